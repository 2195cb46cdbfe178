package app.game.ui;

import app.config.Config;
import app.game.GameApp;
import app.level.UnlockManager;
import app.ui.builder.ImageBuilder;
import e.d.a.v.s.n;
import e.d.a.z.a.e_2;
import e.d.a.z.a.l.l;

/**
 * Displays the level background based on current UnlockManager level.
 */
public class BackgroundPanel extends e_2 {
    public static final BackgroundPanel INSTANCE = new BackgroundPanel();

    /**
     * Background image actor
     */
    public e.d.a.z.a.k.e_2 background;

    public BackgroundPanel() {
        buildBackground();
    }

    public static BackgroundPanel getInstance() {
        return INSTANCE;
    }

    public void setBackground(int indx) {
        // Only indexes 1 to 12 are accepted; anything else leaves the current image unchanged.
        if (indx <= 0 || indx > 12) return;
        n r = GameApp.getResources().getRegion("BG_" + indx);
        background.F0(new l(r));
    }
    public void setTheme(int indx) { setBackground(indx); }

    /**
     * Fetch current level and load the “BG_{level}” image.
     */
    public final void buildBackground() {
        // The first image follows the current unlock level and is loaded without the 1 to 12 bound
        // used by setBackground.
        int level = UnlockManager.getInstance().getLevel();
        ImageBuilder bgBbuilder = GameApp.getResources().imageBuilder();
        bgBbuilder.setRegion("BG_" + level);
        background = bgBbuilder.build();

        // The image is sized to 720 by 1280 and scaled from its origin at (0, 0) by the aspect
        // ratio.
        background.r0(720, 1280);
        background.h0(0, 0);
        background.q0(Config.ASPECT_RATIO);
        // The panel takes the background's width and height so it matches the image.
        r0(background.L(), background.B());
        C0(background);
    }
}
