package app.game.firework;

import app.game.GameApp;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Một hiệu ứng pháo hoa – dùng được cho cả fullscreen effect
 * lẫn UI element như nút “Tiếp tục”.
 */
public class FireworkEffect extends Actor {

    public boolean drawing;
    public boolean ready;
    public ParticleEffectPool.PooledEffect animation;
    public float baseScaleX = 1f;
    public float baseScaleY = 1f;

    public FireworkEffect() {
        drawing = false;
        // A new effect is ready but not drawn until restart turns drawing on.
        ready = true;
    }

    public static FireworkEffect create(String key) {
        FireworkEffect effect = new FireworkEffect();
        // animation stays null if create is bypassed; restart and act then fail, while resume
        // checks for null.
        effect.animation = GameApp.getResources().getEffectPool(key).obtain();
        return effect;
    }


    public void resume() {
        this.ready = true;
        if (animation != null) animation.allowCompletion();
    }

    /**
     * Đặt scale gốc trước khi chạy hiệu ứng.
     */
    public void setBaseScale(float sx, float sy) {
        this.baseScaleX = sx;
        this.baseScaleY = sy;
    }

    /**
     * Khởi động lại animation với scale gốc, bật vẽ và đánh dấu sẵn sàng sau 1 giây.
     */
    public void restart() {

        // ready stays false for one second after a restart so callers can wait for the effect to
        // settle before reusing it.
        ready = false;
        drawing = true;
        animation.start();

        // The base scale set by setBaseScale is reapplied on every restart, so change it before
        // calling restart.
        animation.scaleEffect(baseScaleX, baseScaleY);

        addAction(Actions.sequence(
                Actions.delay(1f),
                Actions.run(() -> ready = true)
        ));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The animation follows this actor's position each frame before advancing by the frame
        // delta.
        animation.setPosition(getX(), getY());
        animation.update(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (drawing) {
            animation.draw(batch);
        }
    }

}
