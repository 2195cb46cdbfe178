/*
 * Shows a single static ball image, using the sprite for packIndex and ballId. create sets both
 * fields before buildShape because the sprite name depends on them. reset hides the preview,
 * restores full opacity and a scale of 1, and sets packIndex to 0 without rebuilding the shape.
 */
package app.actor;

import app.game.GameApp;
import app.ui.builder.ImageBuilder;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class BallPreview extends Group {

    public int ballId;
    public int packIndex;
    public Image shape;

    public static BallPreview create(int ballId) {
        BallPreview ballPreview = new BallPreview();
        ballPreview.ballId = ballId;
        ballPreview.packIndex = 0;
        ballPreview.buildShape();
        ballPreview.reset();
        return ballPreview;
    }

    public final void buildShape() {

        ImageBuilder builder = GameApp.getResources().imageBuilder();
        builder.withSprite("p" + packIndex + "_" + ballId);
        shape = builder.build();
        addActor(shape);
        // Set view size based on shape
        setSize(shape.getWidth(), shape.getHeight());
    }

    public void reset() {

        packIndex = 0;
        setVisible(false);
        shape.getColor().a = 1f;
        shape.setScale(1);
    }
}
