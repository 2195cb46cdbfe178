package app.game.firework;

import app.game.GameApp;
import e.d.a.v.s.g_2;
import e.d.a.z.a.b;

/**
 * Một hiệu ứng pháo hoa – dùng được cho cả fullscreen effect
 * lẫn UI element như nút “Tiếp tục”.
 */
public class FireworkEffect extends b {

    public boolean drawing;
    public boolean ready;
    public g_2.a animation;
    public float scaleX = 1f;
    public float scaleY = 1f;

    public FireworkEffect() {
        drawing = false;
        // A new effect is ready but not drawn until restart turns drawing on.
        ready = true;
    }

    public static FireworkEffect create(String key) {
        FireworkEffect ef = new FireworkEffect();
        // animation stays null if create is bypassed; l and u then fail, while resume checks for
        // null.
        ef.animation = GameApp.getResources().getEffectPool(key).d();
        return ef;
    }


    public void resume() {
        this.ready = true;
        if (animation != null) animation.U();
    }

    /**
     * Đặt scale gốc trước khi chạy hiệu ứng.
     */
    public void setBaseScale(float sx, float sy) {
        this.scaleX = sx;
        this.scaleY = sy;
    }

    /**
     * Khởi động lại animation với scale gốc, bật vẽ và đánh dấu sẵn sàng sau 1 giây.
     */
    public void restart() {

        // ready stays false for one second after a restart so callers can wait for the effect to
        // settle before reusing it.
        ready = false;
        drawing = true;
        animation.N();

        // The base scale set by setBaseScale is reapplied on every restart, so change it before
        // calling restart.
        animation.P(scaleX, scaleY);

        m(e.d.a.z.a.j.a.s(
                e.d.a.z.a.j.a.d(1f),
                e.d.a.z.a.j.a.o(() -> ready = true)
        ));
    }

    @Override
    public void l(float d) {
        super.l(d);
        // The animation follows this actor's position each frame before advancing by the frame
        // delta.
        animation.R(M(), O());
        animation.T(d);
    }

    @Override
    public void u(e.d.a.v.s.a b, float p) {
        super.u(b, p);
        if (drawing) {
            animation.j(b);
        }
    }

}
