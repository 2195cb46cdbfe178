package app.ui.builder;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Uses drawable in preference to texture; with neither set, an empty image is built.
 */
public class ImageBuilder extends AbstractBuilder<com.badlogic.gdx.scenes.scene2d.ui.Image> {
    public static final ImageBuilder INSTANCE = new ImageBuilder();
    public TextureRegion drawable;
    public com.badlogic.gdx.graphics.g2d.NinePatch texture;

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
    public com.badlogic.gdx.scenes.scene2d.ui.Image build() {
        com.badlogic.gdx.scenes.scene2d.ui.Image result;
        if (drawable != null) result = new com.badlogic.gdx.scenes.scene2d.ui.Image(drawable);
        else if (texture != null) {
            result = new com.badlogic.gdx.scenes.scene2d.ui.Image(texture);
            // The origin is set only on the texture path.
            result.setOrigin(originX,originY);
        } else {
            result = new com.badlogic.gdx.scenes.scene2d.ui.Image();
        }
        applyImage(result);
        return result;
    }

    public void applyImage(com.badlogic.gdx.scenes.scene2d.ui.Image actor) {
        super.applyTo(actor);
        // Runs after applyTo so cellAlign is applied last.
        actor.setAlign(cellAlign);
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
