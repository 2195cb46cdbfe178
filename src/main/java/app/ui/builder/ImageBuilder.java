package app.ui.builder;

import e.d.a.v.s.n;

/**
 * Uses drawable in preference to texture; with neither set, an empty image is built.
 */
public class ImageBuilder extends AbstractBuilder<e.d.a.z.a.k.e_2> {
    public static final ImageBuilder INSTANCE = new ImageBuilder();
    public n drawable;
    public e.d.a.v.s.e_2 texture;

    public static ImageBuilder create(AssetProvider skin) {
        INSTANCE.skin = skin;
        INSTANCE.reset();
        return INSTANCE;
    }

    @Override
    public void reset() {
        super.reset();
        // Writes INSTANCE rather than this, so other instances never clear these two fields.
        INSTANCE.drawable = null;
        INSTANCE.texture = null;
    }

    @Override
    public e.d.a.z.a.k.e_2 build() {
        e.d.a.z.a.k.e_2 result;
        if (drawable != null) result = new e.d.a.z.a.k.e_2(drawable);
        else if (texture != null) {
            result = new e.d.a.z.a.k.e_2(texture);
            // The origin is set only on the texture path.
            result.h0(originX,originY);
        } else {
            result = new e.d.a.z.a.k.e_2();
        }
        applyImage(result);
        return result;
    }

    public void applyImage(e.d.a.z.a.k.e_2 actor) {
        super.applyTo(actor);
        // Runs after applyTo so cellAlign is applied last.
        actor.E0(cellAlign);
    }
    public ImageBuilder withSprite(String id) {
        this.drawable = skin.getSprite(id);
        // Clears texture so build() uses the sprite.
        texture = null;
        return this;
    }
    public ImageBuilder withRegion(String id) {return withSprite(id);}
    public ImageBuilder setRegion(String id) {return withSprite(id);}
    public ImageBuilder withImage(String id) {return withSprite(id);}
    public ImageBuilder region(String id) {return withSprite(id);}
    public ImageBuilder texture(String id) {return withSprite(id);}


}
