/*
 * Contract for a visual effect applied to one bottle actor.
 */
package app.actor.effect;

import app.actor.BottleActor;

public interface BottleEffect {
    void applyEffect(BottleActor bottle);
}
