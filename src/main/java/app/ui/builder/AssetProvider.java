package app.ui.builder;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Resolves fonts and sprites by string id for the builders.
 */
public interface AssetProvider {
    public com.badlogic.gdx.graphics.g2d.BitmapFont getFont(String id);

    public TextureRegion getSprite(String id);
}
