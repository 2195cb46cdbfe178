/*
 * Receives ball groups. animate defaults to calling update.
 */
package app.listener;

import app.actor.BallActor;
import com.badlogic.gdx.utils.Array;

public interface PathUpdater {

    void update(Array<Array<BallActor>> groups);
    default void animate(Array<Array<BallActor>> groups) { update(groups); }
}
