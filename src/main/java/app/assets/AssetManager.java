package app.assets;

import app.ui.builder.AssetProvider;
import app.ui.builder.ImageBuilder;
import app.ui.builder.LabelBuilder;
import app.ui.builder.TextLabelBuilder;
import com.ballsort.assets.loader.ShaderLoader;
import e.d.a.a0.l;
import e.d.a.r.g.c_2;
import e.d.a.s.a;
import e.d.a.v.h_2;
import e.d.a.v.s.b;
import e.d.a.v.s.g_2;
import e.d.a.v.s.m;
import e.d.a.v.s.n;
import e.d.a.v.u.q;

import java.util.HashMap;
import java.util.Map;

public class AssetManager implements AssetProvider {
    /**
     * Set by loadAll and read later by loadAssets, so both must use the same value.
     */
    public boolean mipmap = false;
    public final e.d.a.r.e_2 assets;
    public final Map<String,n> regions;
    public final Map<String,m> atlases;
    public final Map<String,b> fonts;
    public final Map<String, g_2> particleEffects;

    public AssetManager(){
        assets = new e.d.a.r.e_2();
        regions = new HashMap<>();
        atlases = new HashMap<>();
        fonts = new HashMap<>();
        particleEffects = new HashMap<>();
    }
    public ImageBuilder getActorBuilder(){
        return ImageBuilder.create(this);
    }
    public ImageBuilder imageBuilder(){return getActorBuilder();}
    public ImageBuilder newImageBuilder(){return getActorBuilder();}
    public ImageBuilder image(){return getActorBuilder();}
    public ImageBuilder actorBuilder(){return getActorBuilder();}
    public TextLabelBuilder labelBuilder(){return TextLabelBuilder.create(this);}
    public TextLabelBuilder textBuilder(){return labelBuilder();}
    public TextLabelBuilder textLabelBuilder(){return labelBuilder();}
    public TextLabelBuilder newTextLabelBuilder(){return labelBuilder();}
    public TextLabelBuilder newLabelBuilder(){return labelBuilder();}
    public TextLabelBuilder text(){return labelBuilder();}
    /**
     * get all directories inside folder
     * @param path folder path
     * @return response
     */
    public e.d.a.a0.a<String> listDirectories(String path){
        e.d.a.a0.a<String> folder = new e.d.a.a0.a<>();
        // Directories are found by checking that the underlying file is not a regular file.
        for(e.d.a.u.a fi : e.d.a.g_2.e.a(path).h()) {
            if (!fi.e().isFile()) {
                folder.a(fi.j());
            }
        }
        return folder;
    }

    /**
     * get all files inside folder
     * @param path folder path
     * @param extension depends on type of data
     * @return response
     */
    public e.d.a.a0.a<String> listFiles(String path, String extension){
        e.d.a.a0.a<String> list = new e.d.a.a0.a<>();
        for(e.d.a.u.a fi : e.d.a.g_2.e.a(path).h()){
            // The extension is compared without the dot and is case-sensitive, so "PNG" will not
            // match "png".
            if(!fi.f()&&fi.d().equals(extension)){
                list.a(fi.j());
            }
        }
        return list;
    }
    /**
     * cache atlas regions, fonts and particle pools once loading is done
     */
    public void loadAssets(){
        for(String file : listFiles("textureAtlas/","atlas")){
            m atlas = assets.x("textureAtlas/" + file, m.class);
            // Atlases are keyed by file name without ".atlas"; regions are keyed by region name
            // alone, so a name used in two atlases keeps the last one read.
            atlases.put(file.replace(".atlas",""), atlas);
            for(m.b region : atlas.l()){
                m.b found = atlas.k(region.i);
                h_2 texture = found.f();
                e.d.a.v.m.b filter = e.d.a.v.m.b.Linear;
                // Linear filtering is set on the texture of every region, so a texture shared by
                // many regions is set many times.
                texture.y(filter, filter);
                found.a(false, mipmap);
                regions.put(region.i, found);
            }
        }
        for(String file : listFiles("bitmapFont/","fnt")){
            b font = assets.x("bitmapFont/" + file, b.class);
            for (int i = 0; i < font.r().b; i++) {
                h_2 texture = font.r().get(i).f();
                e.d.a.v.m.b filter = e.d.a.v.m.b.Linear;
                texture.y(filter, filter);
                font.r().get(i);
            }
            // The font key is the text before the first dot, so "title.big.fnt" is stored as
            // "title".
            String[] parts = file.split("\\.");
            fonts.put(parts[0], font);
        }
        for(String file : listFiles("particle/","p")){
            e.d.a.v.s.f_2 effect = assets.x("particle/" + file, e.d.a.v.s.f_2.class);
            String[] parts = file.split("\\.");
            // Each particle pool starts with 4 effects and holds at most 10.
            particleEffects.put(parts[0], new g_2(effect, 4, 10));
        }
    }
    /**
     * Only queues loads; getProgress and isLoaded report when they finish, and loadAssets
     * must follow.
     */
    public void loadAll(boolean isMipmap){
        mipmap = isMipmap;
        String dir;
        e.d.a.a0.a<String> files;
        /* TEXTURE_ATLAS */
        dir = "textureAtlas/";
        files = listFiles(dir,"atlas");
        for(String file : files){
            assets.U(dir + file, m.class);

        }
        /* ANIMATION */
        dir = "animation/";
        files = listFiles(dir,"png");
        for(String file : files) {
            assets.U(dir + file,e.d.a.v.m.class);
        }
        /* SOUND */
        dir = "sound/";
        files = listFiles(dir,"mp3");
        for(String file : files) {
            assets.U(dir + file,e.d.a.s.b.class);
        }
        /* MUSIC */
        dir = "music/";
        files = listFiles(dir,"mp3");
        for(String file : files) {
            assets.U(dir + file, a.class);
        }
        /* PARTICLE */
        dir = "particle/";
        files = listFiles(dir, "p");
        e.d.a.r.g.i_2.a particleParam = new e.d.a.r.g.i_2.a();
        // Particle images are taken from this atlas, so particle.atlas must be among the queued
        // atlases.
        particleParam.b = "textureAtlas/particle.atlas";
        for(String file : files) {
            assets.V(dir + file, e.d.a.v.s.f_2.class, particleParam);
        }
        /* BITMAP_FONT */
        dir = "bitmapFont/";
        files = listFiles(dir,"fnt");
        c_2.a fontParam = new c_2.a();
        fontParam.b_3 = mipmap;
        fontParam.e_4 = fontParam.d = e.d.a.v.m.b.Linear;
        for(String file : files){
            assets.V(dir + file, b.class,fontParam);
        }
        /* i18n */
        dir = "i18n/";
        files = listFiles(dir,"properties");
        for(String file : files) {
            String[] a = file.split("\\.");
            // Only names with exactly one dot are queued, so locale files such as
            // "strings_de.properties" pass but "a.b.properties" is skipped; the path is queued
            // without its extension.
            if(a.length!=2) continue;
            assets.U(dir + a[0], l.class);
        }

        /* SHADER */
        e.d.a.a0.a<String> flesFolder = listDirectories("shader/");
        // The shader loader is registered before any shader path is queued so those paths use it.
        assets.X(q.class, new ShaderLoader(new e.d.a.r.g.q.b()));
        for(String folder : flesFolder){
            assets.U("shader/"+folder+"/",q.class);
        }
    }
    public float getProgress(){
        return assets.N();
    }
    /**
     * The value 17 is passed straight to the asset manager on each call.
     */
    public boolean isLoaded() {return assets.d0(17); }
    @Override
    public n getSprite(String regionName){
        return findRegion(regionName);
    }

    @Override
    public b getFont(String fontName){
        return findFont(fontName);
    }
    public LabelBuilder getSkins(){
        return LabelBuilder.create(this);
    }
    /**
     * find atlas region
     * @param name region name
     * @return return region if found, otherwise return null
     */
    public n findRegion(String name) {
        return regions.get(name);
    }
    public n getRegion(String name) {return findRegion(name);}
    /**
     * get loaded font
     * @param name font name
     * @return return font if found, otherwise return null
     */
    public b findFont(String name) {
        return fonts.get(name);
    }
    /**
     * get loaded music
     * @param name music name
     * @return return music
     */
    public a load(String name) {
        // Names are given without folder or extension: "bgm" resolves to "music/bgm.mp3".
        return  assets.s("music/" + name + ".mp3");
    }
    /**
     * get loaded particle
     * @param name particle name
     * @return return particle if found, otherwise return null
     */
    public g_2 getEffectPool(String name) {
        return particleEffects.get(name);
    }
    /**
     * get loaded sound
     * @param name sound name
     * @return return sound
     */
    public e.d.a.s.b getSound(String name){
        return assets.s("sound/" + name + ".mp3");
    }
    public e.d.a.s.b sound(String name){return getSound(name);}
    public e.d.a.s.b findSound(String name){return getSound(name);}
}
