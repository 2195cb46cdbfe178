/*
 * Shows one full-screen background image as a singleton group. On construction it loads the region
 * for the background index from UnlockManager, and setBackground later swaps the drawable for
 * indices 1 to 12.
 */
package app.game.ui;

import app.config.Config;
import app.game.GameApp;
import app.level.UnlockManager;
import app.ui.builder.ImageBuilder;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Displays the level background based on current UnlockManager level.
 */
public class BackgroundPanel extends Group {
    public static final BackgroundPanel INSTANCE = new BackgroundPanel();

    /**
     * Background image actor
     */
    public Image background;

    public BackgroundPanel() {
        buildBackground();
    }

    public static BackgroundPanel getInstance() {
        return INSTANCE;
    }

    public void setBackground(int index) {
        // Indices outside 1 to 12 are ignored, so setBackground(0) or setBackground(13) leaves the
        // current image in place.
        if (index <= 0 || index > 12) return;
        TextureRegion region = GameApp.getResources().getRegion("BG_" + index);
        background.setDrawable(new TextureRegionDrawable(region));
    }
    public void setTheme(int index) { setBackground(index); }

    /**
     * Fetch current level and load the “BG_{level}” image.
     */
    public final void buildBackground() {
        int level = UnlockManager.getInstance().getBackground();
        ImageBuilder bgBuilder = GameApp.getResources().imageBuilder();
        bgBuilder.setRegion("BG_" + level);
        background = bgBuilder.build();

        background.setSize(720, 1280);
        background.setOrigin(0, 0);
        // Only the height is stretched, anchored at the bottom-left origin. The group size is
        // taken from the unscaled 720 by 1280 bounds, because getWidth and getHeight do not
        // include scale.
        background.setScaleY(Config.ASPECT_RATIO);
        setSize(background.getWidth(), background.getHeight());
        addActor(background);
    }
}
