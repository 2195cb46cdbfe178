package app.move;

import app.level.LevelBoard;

public class MoveValidator {

    /**
     * The top ball of the source bottle has to match the top ball of the target, and the target
     * must hold fewer than 4 balls. An empty target always accepts, and the source is assumed to
     * be non-empty.
     */
    public static boolean isValid(int topBottle, int bottomBottle) {
        int topFilled = LevelBoard.getInstance().levelData.tiles.get(topBottle).cells.size;
        int btmFilled = LevelBoard.getInstance().levelData.tiles.get(bottomBottle).cells.size;
        int btmCap = LevelBoard.getInstance().levelData.tiles.get(bottomBottle).cells.size;
        if (btmCap == 0) {
            return true;
        }

        boolean colorsMatch = LevelBoard.getInstance().levelData.tiles.get(topBottle).cells.get(topFilled - 1).type == LevelBoard.getInstance().levelData.tiles.get(bottomBottle).cells.get(btmFilled - 1).type;
        boolean hasSpace = LevelBoard.getInstance().levelData.tiles.get(bottomBottle).cells.size < 4;
        return colorsMatch && hasSpace;
    }
}
