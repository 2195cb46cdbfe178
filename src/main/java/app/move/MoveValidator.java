package app.move;

import app.level.LevelBoard;

public class MoveValidator {

    /**
     * The top ball of the source bottle has to match the top ball of the target, and the target
     * must hold fewer than 4 balls. An empty target always accepts, and the source is assumed to
     * be non-empty.
     */
    public static boolean isMoveValid(int topBottle, int bottomBottle) {
        int topFilled = LevelBoard.getInstance().levelData.bottles.get(topBottle).balls.b;
        int btmFilled = LevelBoard.getInstance().levelData.bottles.get(bottomBottle).balls.b;
        int btmCap = LevelBoard.getInstance().levelData.bottles.get(bottomBottle).balls.b;
        if (btmCap == 0) {
            return true;
        }

        boolean colorsMatch = LevelBoard.getInstance().levelData.bottles.get(topBottle).balls.get(topFilled - 1).color == LevelBoard.getInstance().levelData.bottles.get(bottomBottle).balls.get(btmFilled - 1).color;
        boolean hasSpace = LevelBoard.getInstance().levelData.bottles.get(bottomBottle).balls.b < 4;
        return colorsMatch && hasSpace;
    }
}
