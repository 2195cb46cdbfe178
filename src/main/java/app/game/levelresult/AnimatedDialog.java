package app.game.levelresult;

import app.game.GameApp;
import app.util.TextureUtils;
import e.d.a.z.a.b;
import e.d.a.z.a.f_2;
import e.d.a.z.a.j.a;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import e.d.a.z.a.k.e_2;
import e.d.a.z.a.l.d;
import com.badlogic.gdx.utils.Align;

/**
 * Base popup: open and animateClose both use 0.3 second steps, so the scale, fade and backdrop
 * changes finish together.
 */
public class AnimatedDialog extends e.d.a.z.a.e_2 {

    public e_2 background;

    public AnimatedDialog() {
        background = TextureUtils.createSolidImage(1f);
        background.r0(GameApp.getStage().d0(), GameApp.getStage().a0());
        r0(background.L(), background.B());
        i0(Align.center);
        C0(background);
    }

    public void addBackdrop(final float alpha) {
        b bg = TextureUtils.createSolidImage(alpha);
        bg.r0(GameApp.getStage().d0(),GameApp.getStage().a0());
        C0(bg);
    }

    public void animateClose() {
        m(a.r(a.k(a.p(1.1f, 1.1f, 0.3f), a.b(0f, 0.3f), a.o(() -> {
        }))));
        background.m(a.s(a.e(0.3f), a.o(()->Y())));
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
        background.o(new d() {
            @Override
            public boolean i(f_2 event, float x, float y, int pointer, int button) {
                animateClose();
                return super.i(event, x, y, pointer, button);
            }
        });
        // The dialog starts at 1.1 and fully transparent, so the next action brings it to 1 and
        // full opacity.
        n0(1.1f);
        z().d = 0f;
        m(a.r(a.j(a.p(1f, 1f, 0.3f),
                a.b(1f, 0.3f))));
    }
}
