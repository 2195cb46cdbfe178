/*
 * Holds the words that BitPacker reads and writes, 34 zero words by default. ensureWords pads a
 * null list, or one shorter than 34, to that size with zeros, keeping existing values and leaving
 * longer lists as they are.
 */
package app.model.data;

import com.badlogic.gdx.utils.Array;

public class BitBoard {
    public Array<Long> words;

    public static BitBoard create() {
        BitBoard board = new BitBoard();
        board.words = new Array<>();
        for (int i = 0; i < 34; i++) {
            board.words.add(0L);
        }
        return board;
    }

    public void ensureWords() {
        if (words == null) {
            words = new Array<>();
            for (int i = 0; i < 34; i++) {
                words.add(0L);
            }
            return;
        }
        if (words.size < 34) {
            int need = 34 - words.size;
            for (int i = 0; i < need; i++) {
                words.add(0L);
            }
        }
    }
}
