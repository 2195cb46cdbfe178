package com.ballsort.assets.loader;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Array;

/**
 * Loads a ShaderProgram from a folder: the asset name is the folder path ending in "/", for
 * example "shader/blur/", and the folder holds vertex.glsl and fragment.glsl.
 */
public class ShaderLoader extends SynchronousAssetLoader<ShaderProgram, AssetLoaderParameters<ShaderProgram>> {

    public ShaderLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    /**
     * A shader needs no other asset.
     */
    @Override
    public Array getDependencies(String fileName, FileHandle file, AssetLoaderParameters<ShaderProgram> parameter) {
        // Null tells AssetManager there is nothing to queue first.
        return null;
    }

    /**
     * Runs on the render thread, where the program is compiled.
     */
    @Override
    public ShaderProgram load(AssetManager assets, String fileName, FileHandle file, AssetLoaderParameters<ShaderProgram> parameter) {
        // fileName must end in "/", since plain concatenation would otherwise give a path like
        // "shader/blurvertex.glsl".
        String vertex = resolve(fileName + "vertex.glsl").readString();
        String fragment = resolve(fileName + "fragment.glsl").readString();
        // A compile error does not throw here; check isCompiled() and getLog() on the result.
        return new ShaderProgram(vertex, fragment);
    }
}
