/*
 * Contract for builders whose build method produces a configured actor.
 */
package app.ui.builder;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface Builder<T extends Actor> {
    public T build();
}
