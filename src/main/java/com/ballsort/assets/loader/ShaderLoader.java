package com.ballsort.assets.loader;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Loads a ShaderProgram from a folder: the asset name is the folder path ending in "/", for
 * example "shader/blur/", and the folder holds vertex.glsl and fragment.glsl.
 */
public class ShaderLoader extends com.badlogic.gdx.assets.loaders.SynchronousAssetLoader<ShaderProgram, com.badlogic.gdx.assets.AssetLoaderParameters<ShaderProgram>> {

    public ShaderLoader(com.badlogic.gdx.assets.loaders.FileHandleResolver resolver) {
        super(resolver);
    }

    /**
     * A shader needs no other asset.
     */
    @Override
    public com.badlogic.gdx.utils.Array getDependencies(String fileName, com.badlogic.gdx.files.FileHandle file, com.badlogic.gdx.assets.AssetLoaderParameters<ShaderProgram> parameter) {
        return null;
    }

    /**
     * Runs on the render thread, where the program is compiled.
     */
    @Override
    public ShaderProgram load(AssetManager assets, String fileName, com.badlogic.gdx.files.FileHandle file, com.badlogic.gdx.assets.AssetLoaderParameters<ShaderProgram> parameter) {
        String vertex = resolve(fileName + "vertex.glsl").readString();
        String fragment = resolve(fileName + "fragment.glsl").readString();
        return new ShaderProgram(vertex, fragment);
    }
}
