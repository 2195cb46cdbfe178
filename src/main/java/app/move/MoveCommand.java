package app.move;

import app.level.LevelBoard;
import com.badlogic.gdx.math.Vector2;

/**
 * Holds a source/target bottle pair in position.a and position.b.
 */
public class MoveCommand implements Command {

    public Vector2 position;

    public MoveCommand(Vector2 position) {
        this.position = position;
    }

    @Override
    public void execute() {
        LevelBoard.getInstance().slideBallOut((int) position.x,(int) position.y,false);
        System.out.println("exec");
    }

    /**
     * Moves the top ball back from b to a. undo is not part of Command.
     */
    public void undo() {
        LevelBoard.getInstance().moveTopBall((int) position.y, (int) position.x);
        System.out.println("undo");
    }
}
