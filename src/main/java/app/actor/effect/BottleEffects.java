/*
 * Shared stateless singleton that attaches the firework effect from FireworkOverlay to a bottle
 * and restarts it. It does nothing if either the effect or the bottle is null.
 */
package app.actor.effect;

import app.actor.BottleActor;
import app.game.firework.FireworkEffect;
import app.game.firework.FireworkOverlay;

public class BottleEffects implements BottleEffect {

    public final  static BottleEffects INSTANCE = new BottleEffects();
    public static BottleEffects getInstance() {
        return INSTANCE;
    }

    @Override
    public void applyEffect(BottleActor bottle) {
        FireworkEffect fireworkEffect = FireworkOverlay.getInstance().getEffect(FireworkOverlay.KEY_FIREWORK_A);
        if (fireworkEffect != null && bottle != null) {
            // The position is in the bottle's local coordinates, because the effect becomes its
            // child. A 109x308 bottle puts it at (43.6, 308), on the top edge.
            fireworkEffect.setPosition(
                bottle.getWidth() * 0.4f + 0,
                bottle.getHeight()
            );
            bottle.addActor(fireworkEffect);
            fireworkEffect.restart();
        }
    }
}
