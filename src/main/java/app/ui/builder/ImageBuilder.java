/*
 * Builds scene2d Image actors from a shared singleton that create resets and binds to an asset
 * provider. The image source is a texture region, a nine-patch or nothing, and applyImage then
 * applies the common settings plus cell alignment.
 */
package app.ui.builder;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ImageBuilder extends AbstractBuilder<Image> {
    public static final ImageBuilder INSTANCE = new ImageBuilder();
    public TextureRegion drawable;
    public NinePatch texture;

    /**
     * Every call returns the same instance with its previous configuration wiped, so one image
     * must be built before another is configured.
     */
    public static ImageBuilder create(AssetProvider skin) {
        INSTANCE.skin = skin;
        INSTANCE.reset();
        return INSTANCE;
    }

    @Override
    public void reset() {
        super.reset();
        INSTANCE.drawable = null;
        INSTANCE.texture = null;
    }

    @Override
    public Image build() {
        Image result;
        // The region wins when both sources are set, and withSprite also clears the nine-patch.
        if (drawable != null) result = new Image(drawable);
        else if (texture != null) {
            result = new Image(texture);
            result.setOrigin(originX,originY);
        } else {
            result = new Image();
        }
        applyImage(result);
        return result;
    }

    public void applyImage(Image actor) {
        super.applyTo(actor);
        actor.setAlign(cellAlign);
    }
    public ImageBuilder withSprite(String id) {
        this.drawable = skin.getSprite(id);
        texture = null;
        return this;
    }
    public ImageBuilder withRegion(String id) {return withSprite(id);}
    public ImageBuilder setRegion(String id) {return withSprite(id);}
    public ImageBuilder withImage(String id) {return withSprite(id);}
    public ImageBuilder region(String id) {return withSprite(id);}
    public ImageBuilder texture(String id) {return withSprite(id);}


}
