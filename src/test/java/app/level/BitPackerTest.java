/*
 * Sets cells on a fresh BitBoard through BitPacker and reads them back, including indices 31, 32,
 * 62 and 63, and 1000.
 */
package app.level;

import static org.junit.Assert.assertEquals;

import app.model.data.BitBoard;
import org.junit.Test;

public class BitPackerTest {

    @Test
    public void starCellsKeepTheirValuesAcrossWordEdges() {
        BitPacker packer = new BitPacker();
        packer.bits = BitBoard.create();
        int[] cells = {1, 31, 32, 62, 63, 1000};
        for (int i = 0; i < cells.length; i++) {
            // i % 3 + 1 cycles through 1, 2, 3, giving cell 1→1, 31→2, 32→3, 62→1, 63→2, 1000→3.
            packer.setCell(i % 3 + 1, cells[i]);
        }
        for (int i = 0; i < cells.length; i++) {
            assertEquals("cell " + cells[i], i % 3 + 1, packer.getCell(cells[i]));
        }
        // Clearing cell 32 must leave its neighbours 31 and 62 holding 2 and 1.
        packer.setCell(0, 32);
        assertEquals(0, packer.getCell(32));
        assertEquals(2, packer.getCell(31));
        assertEquals(1, packer.getCell(62));
    }
}
