package app.listener;

import app.actor.BallActor;
import e.d.a.a0.a;
import e.d.a.x.l;

/**
 * Keeps one list of ball positions per group, rebuilt on every update.
 */
public class PathRecorder implements PathUpdater {

    public a<a<l>> paths = new a<>();

    @Override
    public void update(a<a<BallActor>> groups) {
        // Rimuove i percorsi registrati in precedenza
        if (paths.b > 0) paths.v(0, paths.b - 1);

        for (a<BallActor> group : groups) {
            a<l> list = new a<>();
            paths.a(list);

            for (BallActor b : group) list.a(new l(b.M(), b.O()));
        }
    }

}
