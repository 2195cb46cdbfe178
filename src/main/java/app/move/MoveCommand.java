package app.move;

import app.level.LevelBoard;
import e.d.a.x.l;

/**
 * Holds a source/target bottle pair in position.a and position.b.
 */
public class MoveCommand implements Command {

    public l position;

    public MoveCommand(l position) {
        this.position = position;
    }

    @Override
    public void execute() {
        LevelBoard.getInstance().slideBallOut((int) position.a,(int) position.b,false);
        System.out.println("exec");
    }

    /**
     * Moves the top ball back from b to a. undo is not part of Command.
     */
    public void undo() {
        LevelBoard.getInstance().moveTopBall((int) position.b, (int) position.a);
        System.out.println("undo");
    }
}
