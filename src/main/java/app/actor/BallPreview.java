package app.actor;

import app.game.GameApp;
import app.ui.builder.ImageBuilder;
import e.d.a.z.a.k.e_2;

/**
 * A single-image view of a ball, using the sprite of pack 0.
 */
public class BallPreview extends e.d.a.z.a.e_2 {

    public int ballId;
    public int packIndex;
    public e_2 shape;

    public static BallPreview create(int ballId) {
        BallPreview ballPreview = new BallPreview();
        ballPreview.ballId = ballId;
        ballPreview.packIndex = 0;
        ballPreview.buildShape();
        ballPreview.reset();
        return ballPreview;
    }

    /**
     * Uses packIndex as set at the time of the call, 0 when called from create.
     */
    public final void buildShape() {

        ImageBuilder builder = GameApp.getResources().imageBuilder();
        builder.withSprite("p" + packIndex + "_" + ballId);
        shape = builder.build();
        C0(shape);
        // Set view size based on shape
        r0(shape.L(), shape.B());
    }

    /**
     * Puts the preview back to hidden, full alpha and unit scale; packIndex is reset but the built
     * shape is not rebuilt.
     */
    public void reset() {

        packIndex = 0;
        v0(false);
        shape.z().d = 1f;
        shape.n0(1);
    }
}
