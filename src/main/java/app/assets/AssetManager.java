/*
 * Finds assets by scanning internal folders for files with a given extension and loads them
 * through a libGDX AssetManager, then caches some of them under short names for lookup. A call to
 * loadAll only queues the loads. Calling isLoaded once per frame advances them until it returns
 * true. loadAssets must run after that, because it reads the loaded atlases, fonts and particle
 * effects into the name-keyed maps. getSprite and getFont read those maps, and sounds and music
 * are fetched straight from the libGDX manager by path. The builder factories pass this object in
 * as their AssetProvider.
 */
package app.assets;

import app.ui.builder.AssetProvider;
import app.ui.builder.ImageBuilder;
import app.ui.builder.LabelBuilder;
import app.ui.builder.TextLabelBuilder;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GLTexture;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.ballsort.assets.loader.ShaderLoader;

import java.util.HashMap;
import java.util.Map;

public class AssetManager implements AssetProvider {
    /**
     * Set by loadAll and read later by loadAssets, so both must use the same value.
     */
    public boolean mipmap = false;
    /**
     * Owns every loaded asset; the maps below only hold references taken from it in loadAssets.
     */
    public final com.badlogic.gdx.assets.AssetManager assets;
    /**
     * Keyed by region name alone across all atlases, so a region name that is repeated in a later
     * atlas replaces the earlier entry.
     */
    public final Map<String,TextureRegion> regions;
    /**
     * Keyed by atlas file name without ".atlas", e.g. "ui.atlas" becomes "ui".
     */
    public final Map<String,TextureAtlas> atlases;
    /**
     * Keyed by font file name up to its first dot.
     */
    public final Map<String,BitmapFont> fonts;
    public final Map<String, ParticleEffectPool> particleEffects;

    public AssetManager(){
        assets = new com.badlogic.gdx.assets.AssetManager();
        regions = new HashMap<>();
        atlases = new HashMap<>();
        fonts = new HashMap<>();
        particleEffects = new HashMap<>();
    }
    /**
     * Builders get this manager as their provider, so their sprite and font lookups only find
     * entries after loadAssets has filled the maps.
     */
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
    public Array<String> listDirectories(String path){
        Array<String> folders = new Array<>();
        for(FileHandle handle : Gdx.files.internal(path).list()) {
            if (!handle.file().isFile()) {
                folders.add(handle.name());
            }
        }
        return folders;
    }

    /**
     * get all files inside folder
     * @param path folder path
     * @param extension depends on type of data
     * @return response
     */
    public Array<String> listFiles(String path, String extension){
        Array<String> files = new Array<>();
        for(FileHandle handle : Gdx.files.internal(path).list()){
            if(!handle.isDirectory()&&handle.extension().equals(extension)){
                files.add(handle.name());
            }
        }
        return files;
    }
    /**
     * cache atlas regions, fonts and particle pools once loading is done
     */
    public void loadAssets(){
        for(String file : listFiles("textureAtlas/","atlas")){
            TextureAtlas atlas = assets.get("textureAtlas/" + file, TextureAtlas.class);
            atlases.put(file.replace(".atlas",""), atlas);
            for(TextureAtlas.AtlasRegion region : atlas.getRegions()){
                TextureAtlas.AtlasRegion found = atlas.findRegion(region.name);
                GLTexture texture = found.getTexture();
                // The filter is set on the atlas page texture, which all regions on that page
                // share.
                Texture.TextureFilter filter = Texture.TextureFilter.Linear;
                texture.setFilter(filter, filter);
                found.flip(false, mipmap);
                regions.put(region.name, found);
            }
        }
        for(String file : listFiles("bitmapFont/","fnt")){
            BitmapFont font = assets.get("bitmapFont/" + file, BitmapFont.class);
            for (int i = 0; i < font.getRegions().size; i++) {
                GLTexture texture = font.getRegions().get(i).getTexture();
                Texture.TextureFilter filter = Texture.TextureFilter.Linear;
                texture.setFilter(filter, filter);
                font.getRegions().get(i);
            }
            // Only the text before the first dot is kept, e.g. "title.fnt" gives "title".
            String[] parts = file.split("\\.");
            fonts.put(parts[0], font);
        }
        for(String file : listFiles("particle/","p")){
            ParticleEffect effect = assets.get("particle/" + file, ParticleEffect.class);
            String[] parts = file.split("\\.");
            // Each pool starts with room for 4 effects and keeps at most 10 freed effects.
            particleEffects.put(parts[0], new ParticleEffectPool(effect, 4, 10));
        }
    }
    /**
     * Only queues loads; getProgress and isLoaded report when they finish, and loadAssets
     * must follow.
     */
    public void loadAll(boolean isMipmap){
        mipmap = isMipmap;
        String dir;
        Array<String> files;
        /* TEXTURE_ATLAS */
        dir = "textureAtlas/";
        files = listFiles(dir,"atlas");
        for(String file : files){
            assets.load(dir + file, TextureAtlas.class);

        }
        /* ANIMATION */
        dir = "animation/";
        files = listFiles(dir,"png");
        for(String file : files) {
            assets.load(dir + file,Texture.class);
        }
        /* SOUND */
        dir = "sound/";
        files = listFiles(dir,"mp3");
        for(String file : files) {
            assets.load(dir + file,Sound.class);
        }
        /* MUSIC */
        dir = "music/";
        files = listFiles(dir,"mp3");
        for(String file : files) {
            assets.load(dir + file, Music.class);
        }
        /* PARTICLE */
        dir = "particle/";
        files = listFiles(dir, "p");
        ParticleEffectLoader.ParticleEffectParameter particleParam = new ParticleEffectLoader.ParticleEffectParameter();
        // Particle images are resolved from this atlas, which the atlas loop above also queues
        // when the file exists.
        particleParam.atlasFile = "textureAtlas/particle.atlas";
        for(String file : files) {
            assets.load(dir + file, ParticleEffect.class, particleParam);
        }
        /* BITMAP_FONT */
        dir = "bitmapFont/";
        files = listFiles(dir,"fnt");
        BitmapFontLoader.BitmapFontParameter fontParam = new BitmapFontLoader.BitmapFontParameter();
        // Font textures get mipmaps only when the flag is set, while filtering is always Linear.
        fontParam.genMipMaps = mipmap;
        fontParam.minFilter = fontParam.magFilter = Texture.TextureFilter.Linear;
        for(String file : files){
            assets.load(dir + file, BitmapFont.class,fontParam);
        }
        /* i18n */
        dir = "i18n/";
        files = listFiles(dir,"properties");
        for(String file : files) {
            // A name such as "lang.properties" splits into two parts and queues "i18n/lang". Names
            // with more than one dot are skipped, because the bundle is loaded by its base path
            // without the extension.
            String[] parts = file.split("\\.");
            if(parts.length!=2) continue;
            assets.load(dir + parts[0], I18NBundle.class);
        }

        /* SHADER */
        Array<String> shaderFolders = listDirectories("shader/");
        // The loader must be registered before the loads below are queued, so that these
        // ShaderProgram assets use it.
        assets.setLoader(ShaderProgram.class, new ShaderLoader(new InternalFileHandleResolver()));
        for(String folder : shaderFolders){
            // Each subfolder of shader/ is queued as one asset whose key is the folder path with a
            // trailing slash.
            assets.load("shader/"+folder+"/",ShaderProgram.class);
        }
    }
    /**
     * Fraction of queued assets already loaded, from 0 to 1.
     */
    public float getProgress(){
        return assets.getProgress();
    }
    /**
     * Each call spends up to 17 ms on queued loading tasks and returns true once the queue is
     * empty. Keep calling it until it does, then call loadAssets.
     */
    public boolean isLoaded() {return assets.update(17); }
    @Override
    public TextureRegion getSprite(String regionName){
        return findRegion(regionName);
    }

    @Override
    public BitmapFont getFont(String fontName){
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
    public TextureRegion findRegion(String name) {
        return regions.get(name);
    }
    public TextureRegion getRegion(String name) {return findRegion(name);}
    /**
     * get loaded font
     * @param name font name
     * @return return font if found, otherwise return null
     */
    public BitmapFont findFont(String name) {
        return fonts.get(name);
    }
    /**
     * get loaded music
     * @param name music name
     * @return return music
     */
    public Music load(String name) {
        return  assets.get("music/" + name + ".mp3");
    }
    /**
     * get loaded particle
     * @param name particle name
     * @return return particle if found, otherwise return null
     */
    public ParticleEffectPool getEffectPool(String name) {
        return particleEffects.get(name);
    }
    /**
     * get loaded sound
     * @param name sound name
     * @return return sound
     */
    public Sound getSound(String name){
        return assets.get("sound/" + name + ".mp3");
    }
    public Sound sound(String name){return getSound(name);}
    public Sound findSound(String name){return getSound(name);}
}
