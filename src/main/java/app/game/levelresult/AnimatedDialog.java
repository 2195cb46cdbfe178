package app.game.levelresult;

import app.game.GameApp;
import app.util.TextureUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

/**
 * Base popup: open and animateClose both use 0.3 second steps, so the scale, fade and backdrop
 * changes finish together.
 */
public class AnimatedDialog extends Group {

    public Image background;

    public AnimatedDialog() {
        background = TextureUtils.createSolidImage(1f);
        background.r0(GameApp.getStage().d0(), GameApp.getStage().a0());
        r0(background.L(), background.B());
        i0(Align.center);
        C0(background);
    }

    public void addBackdrop(final float alpha) {
        Actor bg = TextureUtils.createSolidImage(alpha);
        bg.r0(GameApp.getStage().d0(),GameApp.getStage().a0());
        C0(bg);
    }

    public void animateClose() {
        m(Actions.r(Actions.k(Actions.p(1.1f, 1.1f, 0.3f), Actions.b(0f, 0.3f), Actions.o(() -> {
        }))));
        background.m(Actions.s(Actions.e(0.3f), Actions.o(()->Y())));
    }

    public void open() {
        GameApp.getStage().N(this);
        background.r();
        background.q();
        background.m(new TemporalAction(0.3f) {
            @Override
            public void l(float percent) {
                // The backdrop fades from 0 up to 0.8 over the 0.3 seconds; for example, halfway
                // through (percent 0.5) it is at 0.4.
                background.z().d = percent * 0.8f;
            }
        });
        // Tapping the backdrop closes the dialog through animateClose, so subclasses that override
        // it get their close steps too.
        background.o(new ClickListener() {
            @Override
            public boolean i(InputEvent event, float x, float y, int pointer, int button) {
                animateClose();
                return super.i(event, x, y, pointer, button);
            }
        });
        // The dialog starts at 1.1 and fully transparent, so the next action brings it to 1 and
        // full opacity.
        n0(1.1f);
        z().d = 0f;
        m(Actions.r(Actions.j(Actions.p(1f, 1f, 0.3f),
                Actions.b(1f, 0.3f))));
    }
}
