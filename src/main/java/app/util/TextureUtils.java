package app.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.Calendar;

public class TextureUtils {

    /**
     * Sets the alpha on a copy of the shared color instance, so other users of that instance keep
     * its opacity.
     */
    public static Image createSolidImage(float opacity) {

        // Changes the alpha of a copy of the shared color instance
        Color color = new Color(Color.BLACK);
        color.a = opacity;

        Texture texture = createSolidTexture(color);

        return new Image(texture);
    }

    /**
     * Builds a 1x1 texture of one color; the pixmap is released once the texture is made from it.
     */
    public static Texture createSolidTexture(Color color) {

        // 1x1 pixel filled with the given color
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);

        pixmap.setColor(color);
        pixmap.fillRectangle(0, 0, 1, 1);
        Texture texture = new Texture(pixmap);
        pixmap.dispose();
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
        return Math.abs(day2 - day1);
    }

    /**
     * Scales by targetSize / baseSize, e.g. base 100 and target 150 give 1.5, applied both as a
     * scale and to width and height. baseSize must not be zero.
     */
    public static Label scaleTo(Label label, int baseSize, int  targetSize) {
        float scale = ((float) targetSize) / baseSize;
        label.setFontScale(scale);
        label.setSize(label.getWidth() * scale, label.getHeight() * scale);
        label.getPrefHeight();
        return label;
    }
    public static Label fitLabel(Label label, int baseSize, int targetSize) { return scaleTo(label, baseSize, targetSize); }

}
