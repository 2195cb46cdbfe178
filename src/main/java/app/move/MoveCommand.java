package app.move;

import app.level.LevelBoard;
import com.badlogic.gdx.math.Vector2;

/**
 * Holds a source/target bottle pair in tubes.x and tubes.y.
 */
public class MoveCommand implements Command {

    public Vector2 tubes;

    public MoveCommand(Vector2 tubes) {
        this.tubes = tubes;
    }

    @Override
    public void execute() {
        LevelBoard.getInstance().slideBallOut((int) tubes.x,(int) tubes.y,false);
        System.out.println("exec");
    }

    /**
     * Moves the top ball back from y to x. undo is not part of Command.
     */
    public void undo() {
        LevelBoard.getInstance().moveTopBall((int) tubes.y, (int) tubes.x);
        System.out.println("undo");
    }
}
