/*
 * Shows a texture region as a scene2d group, optionally drawn over a background image, and lets it
 * act as a bar that fills by percent. The constructors copy the region so that setProgress can
 * trim the copy's width or height, and updateSize fits the group to the union of both images.
 */
package app.core;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class BoardGroup extends Group {
    public Image mainView;
    public Image background;

    public TextureRegion region;
    public int fullWidth;
    public int fullHeight;

    public BoardGroup(TextureRegion region) {
        // Working on a copy means setProgress leaves the region passed in untouched.
        this.region = new TextureRegion(region);
        // The full size is captured once here, and setProgress always scales from it rather than
        // from the current trimmed size.
        fullWidth = this.region.getRegionWidth();
        fullHeight = this.region.getRegionHeight();
        mainView = new Image(this.region);
        mainView.setDrawable(new TextureRegionDrawable(this.region));
        addActor(mainView);
        updateSize();
    }

    public final void updateSize() {
        if (background != null) {
            int minX = (int) Math.min(background.getX(), mainView.getX());
            // The size is the bounding box of both images; a background spanning 0 to 200 and a
            // main image spanning 10 to 210 give a minimum of 0, a maximum of 210 and a width of
            // 210.
            int absX = Math.abs((int) Math.max(background.getX() + background.getWidth(), mainView.getX() + mainView.getWidth()) - minX);
            int minY = (int) Math.min(background.getY(), mainView.getY());
            int absY = Math.abs((int) Math.max(background.getY() + background.getHeight(), mainView.getY() + mainView.getHeight()) - minY);
            setSize(absX, absY);
        } else {
            setSize(mainView.getWidth(), mainView.getHeight());
        }
    }

    /**
     * A direction of 1 trims the width and any other value trims the height. Integer division
     * floors, so 33% of 250 is 8250/100 = 82. A percent of 0 hides the image instead of making an
     * empty region. The group's own size is not recomputed here.
     */
    public void setProgress(int percent, int direction) {
        if (percent == 0) {
            mainView.setVisible(false);
            return;
        }
        mainView.setVisible(true);
        if (direction == 1) {
            int newWidth = (percent * fullWidth) / 100;
            region.setRegionWidth(newWidth);
            mainView.setWidth(region.getRegionWidth());
        } else {
            int newHeight = (percent * fullHeight) / 100;
            region.setRegionHeight(newHeight);
            mainView.setHeight(region.getRegionHeight());
        }
    }

    public BoardGroup(TextureRegion background, TextureRegion region, float x, float y) {
        super();
        new TextureRegion(background);
        this.region = new TextureRegion(region);
        this.fullWidth = this.region.getRegionWidth();
        this.fullHeight = this.region.getRegionHeight();
        this.background = new Image(background);
        this.mainView = new Image(region);
        this.mainView.setDrawable(new TextureRegionDrawable(this.region));
        // x and y offset the main image from the background's origin.
        this.mainView.setPosition(this.background.getX() + x, this.background.getY() + y);

        addActor(this.background);
        addActor(mainView);
        updateSize();
    }
}
