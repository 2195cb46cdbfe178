package com.ballsort.assets.loader;

import e.d.a.r.e_2;
import e.d.a.v.u.q;

/**
 * Loads a ShaderProgram from a folder: the asset name is the folder path ending in "/", for
 * example "shader/blur/", and the folder holds vertex.glsl and fragment.glsl.
 */
public class ShaderLoader extends e.d.a.r.g.p<q, e.d.a.r.c<q>> {

    public ShaderLoader(e.d.a.r.g.e resolver) {
        super(resolver);
    }

    /**
     * A shader needs no other asset.
     */
    @Override
    public e.d.a.a0.a a(String fileName, e.d.a.u.a file, e.d.a.r.c<q> parameter) {
        return null;
    }

    /**
     * Runs on the render thread, where the program is compiled.
     */
    @Override
    public q c(e_2 assets, String fileName, e.d.a.u.a file, e.d.a.r.c<q> parameter) {
        String vertex = b(fileName + "vertex.glsl").r();
        String fragment = b(fileName + "fragment.glsl").r();
        return new q(vertex, fragment);
    }
}
