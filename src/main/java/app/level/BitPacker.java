package app.level;

import app.save.SaveData;
import app.model.data.BitBoard;

public class BitPacker {
    public static BitPacker instance = new BitPacker();
    public BitBoard bits;

    public static BitPacker getInstance(){ return instance; }

    // Each word holds 31 two-bit cells; cell indices start at 1.
    public int getCell(int index){
        int b = index / 32;
        // Multiples of 32 would otherwise land one word too high. The following high/low check
        // moves indices past 31 per word into the next word.
        if (index % 32 == 0) {
            b--;
        }
        int next = b+1;
        int high = next*32 - next;
        int low = b*32 - b + 1;

        if (index > high) {
            low = high+1;
            b = next;
        }

        int jump = (index-low)*2;
        long x = bits.words.get(b);
        x = x >> jump;
        // The mask keeps the two bits of this cell only.
        x = x & 3;
        return (int)x;
    }

    public void load(SaveData data){
        bits = data.sessionStore;
    }

    // Rewrites the cell's two bits through a 64-character binary string of its word.
    public void setCell(int val, int index){
        int b = index / 32;
        if (index % 32 == 0) {
            b--;
        }
        int next = b+1;
        int high = next*32 - next;
        int low = b*32 - b + 1;

        if (index > high) {
            low = high+1;
            b = next;
        }

        long packed = bits.words.get(b);
        char[] pchars = new char[64];
        for(int i=0;i<pchars.length;i++) {
            pchars[i] = '0';
        }
        char[] pc = Long.toBinaryString(packed).toCharArray();
        for(int i=pc.length-1,j=pchars.length-1;i>=0;i--,j--){
            pchars[j] = pc[i];
        }

        int jump = (index-low)*2;
        // val is expected in 0..3. Only the first one or two binary digits are written into the
        // low and high bits of the cell.
        String s = Integer.toBinaryString(val);
        char[] chars = s.toCharArray();
        if(chars.length > 1) {
            pchars[(pchars.length - 1) - jump] = chars[1];
            pchars[(pchars.length - 1) -(jump+1)] = chars[0];
        } else {
            pchars[(pchars.length - 1) - jump] = chars[0];
            pchars[(pchars.length - 1) -(jump+1)] = '0';
        }
        String packedNew = new String(pchars);
        bits.words.set(b, Long.parseLong(packedNew, 2));
    }
}
