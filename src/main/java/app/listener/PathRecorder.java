/*
 * Takes a snapshot of ball positions, one list per group in the same order as the groups, and each
 * update replaces the previous snapshot.
 */
package app.listener;

import app.actor.BallActor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class PathRecorder implements PathUpdater {

    public Array<Array<Vector2>> paths = new Array<>();

    @Override
    public void update(Array<Array<BallActor>> groups) {
        // Rimuove i percorsi registrati in precedenza
        if (paths.size > 0) paths.removeRange(0, paths.size - 1);

        for (Array<BallActor> group : groups) {
            Array<Vector2> list = new Array<>();
            paths.add(list);

            for (BallActor ball : group) list.add(new Vector2(ball.getX(), ball.getY()));
        }
    }

}
