package app.listener;

import app.actor.BallActor;
import e.d.a.a0.a;

/**
 * Receives the current ball groups each time the path changes.
 */
public interface PathUpdater {

    void update(a<a<BallActor>> groups);
    default void animate(a<a<BallActor>> groups) { update(groups); }
}
