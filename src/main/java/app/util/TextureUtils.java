package app.util;

import e.d.a.v.b;
import e.d.a.v.k;
import e.d.a.v.m;
import e.d.a.z.a.k.e_2;
import e.d.a.z.a.k.h_2;

import java.util.Calendar;

public class TextureUtils {

    /**
     * Sets the alpha on a copy of the shared color instance, so other users of that instance keep
     * its opacity.
     */
    public static e_2 createSolidImage(float opacity) {

        // Changes the alpha of a copy of the shared color instance
        b color = new b(b.i);
        color.d = opacity;

        m texture = createSolidTexture(color);

        return new e_2(texture);
    }

    /**
     * Builds a 1x1 texture of one color; the pixmap is released once the texture is made from it.
     */
    public static m createSolidTexture(b color) {

        // 1x1 pixel filled with the given color
        k pixmap = new k(1, 1, k.c_2.RGBA8888);

        pixmap.n(color);
        pixmap.r(0, 0, 1, 1);
        m texture = new m(pixmap);
        pixmap.a();
        return texture;
    }

    /**
     * Compares calendar days, not elapsed time, in the default time zone. If date2 is in a later
     * year the result is always 1; otherwise it is the absolute difference in day of year, e.g.
     * day 10 and day 3 give 7.
     */
    public static int daysBetween(long date1, long date2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(date1);
        int day1 = calendar1.get(Calendar.DAY_OF_YEAR);
        int year1 = calendar1.get(Calendar.YEAR);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(date2);
        int day2 = calendar2.get(Calendar.DAY_OF_YEAR);
        // A later year always counts as one day
        if ( calendar2.get(Calendar.YEAR) > year1) return 1;
        int diff = Math.abs(day2 - day1);
        return diff;
    }

    /**
     * Scales by targetSize / baseSize, e.g. base 100 and target 150 give 1.5, applied both as a
     * scale and to width and height. baseSize must not be zero.
     */
    public static h_2 scaleTo(h_2 image, int baseSize, int  targetSize) {
        float scale = ((float) targetSize) / baseSize;
        image.J0(scale);
        image.r0(image.L() * scale, image.B() * scale);
        image.c();
        return image;
    }
    public static h_2 fitLabel(h_2 image, int baseSize, int targetSize) { return scaleTo(image, baseSize, targetSize); }

}
