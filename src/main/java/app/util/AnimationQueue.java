package app.util;

import app.config.Config;
import app.game.GameApp;
import app.move.MoveCommand;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

/**
 * Esegue i comandi in coda uno alla volta, evitando sovrapposizioni tra le animazioni
 */
public class AnimationQueue {

    public final Array<MoveCommand> queue = new Array<>();
    public boolean running = false;
    public final static AnimationQueue INSTANCE = new AnimationQueue();

    public static AnimationQueue getInstance(){
        return INSTANCE;
    }


    /**
     * Only starts the chain when nothing is running; otherwise the pending delay picks the command
     * up.
     */
    public void revert(MoveCommand command) {

        queue.add(command);

        if (running) {
            // Coda attiva
            return;
        }

        scheduleNext();
    }

    /**
     * Takes the head of the queue and runs its undo, then waits out delivery plus descent before
     * checking for more. Calling this on an empty queue fails at the removal.
     */
    public void scheduleNext() {

        running = true;
        queue.removeIndex(0).undo();

        // Durata della consegna e della discesa, più un piccolo margine
        float delivDuration = Config.DELIVERY_DURATION + Config.MOVE_DOWN_DURATION + 0.05f;

        GameApp.getStage().addAction(Actions.sequence(
                Actions.delay(delivDuration),
                Actions.run(() -> {
                    if (queue.size > 0) {
                        scheduleNext();
                    } else {
                        running = false;
                    }
                })
        ));
    }

}
