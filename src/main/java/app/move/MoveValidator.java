/*
 * Decides whether the top ball of one bottle may go onto another, reading the tile cells from
 * LevelBoard's level data.
 */
package app.move;

import app.level.LevelBoard;

public class MoveValidator {

    public static boolean isValid(int sourceBottle, int targetBottle) {
        int sourceCount = LevelBoard.getInstance().levelData.tiles.get(sourceBottle).cells.size;
        int targetCount = LevelBoard.getInstance().levelData.tiles.get(targetBottle).cells.size;
        int targetSize = LevelBoard.getInstance().levelData.tiles.get(targetBottle).cells.size;
        // An empty target always accepts. Otherwise the top types must match and the target must
        // hold fewer than four cells, so a full target with a matching top returns false.
        if (targetSize == 0) {
            return true;
        }

        boolean colorsMatch = LevelBoard.getInstance().levelData.tiles.get(sourceBottle).cells.get(sourceCount - 1).type == LevelBoard.getInstance().levelData.tiles.get(targetBottle).cells.get(targetCount - 1).type;
        boolean hasSpace = LevelBoard.getInstance().levelData.tiles.get(targetBottle).cells.size < 4;
        return colorsMatch && hasSpace;
    }
}
