/*
 * Packs two-bit values for numbered cells into the 64-bit words of a shared BitBoard, leaving bits
 * 62 and 63 of each word unused. load must run before getCell or setCell, and both of those map an
 * index to a word and a shift the same way.
 */
package app.level;

import app.save.SaveData;
import app.model.data.BitBoard;

public class BitPacker {
    public static BitPacker instance = new BitPacker();
    public BitBoard bits;

    public static BitPacker getInstance(){ return instance; }

    // Each word holds 31 two-bit cells; cell indices start at 1.
    public int getCell(int index){
        int word = index / 32;
        if (index % 32 == 0) {
            word--;
        }
        int next = word+1;
        int high = next*32 - next;
        int low = word*32 - word + 1;

        // index / 32 can fall one word short: index 32 gives word 0 with high 31, so it moves to
        // word 1 with low 32 and shift 0.
        if (index > high) {
            low = high+1;
            word = next;
        }

        // Cell 33 gets shift 2 and cell 31 gets shift 60; the mask keeps just those two bits.
        int shift = (index-low)*2;
        long cell = bits.words.get(word);
        cell = cell >> shift;
        cell = cell & 3;
        return (int)cell;
    }

    public void load(SaveData data){
        bits = data.sessionStore;
    }

    // Rewrites the cell's two bits through a 64-character binary string of its word.
    public void setCell(int val, int index){
        int word = index / 32;
        if (index % 32 == 0) {
            word--;
        }
        int next = word+1;
        int high = next*32 - next;
        int low = word*32 - word + 1;

        if (index > high) {
            low = high+1;
            word = next;
        }

        long packed = bits.words.get(word);
        char[] wordDigits = new char[64];
        for(int i=0;i<wordDigits.length;i++) {
            wordDigits[i] = '0';
        }
        char[] packedDigits = Long.toBinaryString(packed).toCharArray();
        // Right-aligns the digits so that the last character is bit 0.
        for(int i=packedDigits.length-1,j=wordDigits.length-1;i>=0;i--,j--){
            wordDigits[j] = packedDigits[i];
        }

        int shift = (index-low)*2;
        String valBinary = Integer.toBinaryString(val);
        char[] valDigits = valBinary.toCharArray();
        // For value 2 the digits are "10", so bit shift gets 0 and bit shift+1 gets 1; a one-digit
        // value clears the high bit.
        if(valDigits.length > 1) {
            wordDigits[(wordDigits.length - 1) - shift] = valDigits[1];
            wordDigits[(wordDigits.length - 1) -(shift+1)] = valDigits[0];
        } else {
            wordDigits[(wordDigits.length - 1) - shift] = valDigits[0];
            wordDigits[(wordDigits.length - 1) -(shift+1)] = '0';
        }
        String packedNew = new String(wordDigits);
        bits.words.set(word, Long.parseLong(packedNew, 2));
    }
}
