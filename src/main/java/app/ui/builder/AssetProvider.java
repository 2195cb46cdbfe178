/*
 * Supplies fonts and sprite regions by string id to the builders.
 */
package app.ui.builder;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public interface AssetProvider {
    public BitmapFont getFont(String id);

    public TextureRegion getSprite(String id);
}
