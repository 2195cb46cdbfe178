/*
 * Builds and updates one level tile: a 132 by 132 group holding a level frame, a hidden highlight
 * frame, the level number, a locked frame and up to three star images. create fills the fields,
 * sizes the tile and adds the children, then calls refreshVisibility, bindClickListener and
 * buildStars in that order. The mode field is shared by refreshVisibility, markUnlocked and the
 * click listener. Only mode 2 shows the level frame and makes a click select this level.
 * setStarCount later swaps the star images, reusing the ones that buildStars or markUnlocked made,
 * and showUnlockAnimation loops a pulse on the highlight frame until it is called with false.
 */
package app.game.unlock;

import app.core.SoundPlayer;
import app.game.GameApp;
import app.game.levelresult.LevelSelectPanel;
import app.level.LevelBoard;
import app.level.PlayerState;
import app.model.Grid;
import app.text.Localizer;
import app.ui.builder.ImageBuilder;
import app.ui.builder.TextLabelBuilder;
import app.util.TextureUtils;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class LevelResultPanel extends ResultPanelBase {
    /**
     * Shown only while mode is 2. refreshVisibility and markUnlocked switch it opposite to
     * lockedFrame.
     */
    public Image levelFrame;
    /**
     * Highlight overlay, hidden until showUnlockAnimation(true) runs; that animation scales it
     * around its centre.
     */
    public Image frame;
    /**
     * Shown whenever mode is not 2. It is the last of the four base children added, so it draws
     * over the level number and both frames.
     */
    public Image lockedFrame;
    public Label levelNumberLabel;

    /**
     * These stay null until buildStars (for starCount 0..3), markUnlocked or setStarCount creates
     * them. Each of those paths builds all three at once.
     */
    public Image star1, star2, star3;
    /**
     * -1 means no stars. 0..3 is the number of full stars, and glow stars fill the remaining
     * places.
     */
    public int starCount;
    /**
     * 2 marks the level as unlocked and clickable. Every other value is treated as locked.
     */
    public int mode;
    /**
     * Shown as the label text, and passed to PlayerState.setLevel on click.
     */
    public int levelId;

    /**
     * Example: create(5, 2, 1) gives a tile labelled 5 with the level frame shown, one full star,
     * two glow stars and a click handler that selects level 5. A starCount of -1 leaves the stars
     * out.
     */
    public static LevelResultPanel create(int levelId, int mode, int starCount) {
        LevelResultPanel item = new LevelResultPanel();

        item.levelId = levelId;
        item.mode = mode;
        item.starCount = starCount;

        ImageBuilder levelFrameBuilder = GameApp.getResources().imageBuilder();
        levelFrameBuilder.withImage("lv_frm");
        item.levelFrame = levelFrameBuilder.build();

        ImageBuilder frameBuilder = GameApp.getResources().imageBuilder();
        frameBuilder.withImage("frame1");
        item.frame = frameBuilder.build();

        ImageBuilder lockedBuilder = GameApp.getResources().imageBuilder();
        lockedBuilder.withImage("map_lv_unlock");
        item.lockedFrame = lockedBuilder.build();

        TextLabelBuilder labelBuilder = GameApp.getResources().labelBuilder();
        // The font key is the current language's short code with 60 appended, so the number's font
        // follows Localizer.languageIndex at build time.
        labelBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex) + "60");
        labelBuilder.withText(levelId + "");
        Label label = labelBuilder.build();
        item.levelNumberLabel = label;

        TextureUtils.scaleTo(label, 60, 70);

        label.setColor(Color.valueOf("000000"));

        // Both frames get 132 by 132 before the next line but one reads levelFrame's getWidth() and
        // getHeight(). Swapping the order would take the values from before this call.
        item.levelFrame.setSize(132, 132);
        item.frame.setSize(132, 132);
        // The group takes the tile size, so the label below is placed against a width and height
        // of 132. Example: a label with getPrefWidth() 40 lands at x = (132 - 40) / 2 = 46 and y =
        // 132 * 0.20 = 26.4.
        item.setSize(item.levelFrame.getWidth(), item.levelFrame.getHeight());

        // The number is centred on the horizontal axis and offset by 20% of the panel's
        // getHeight().
        label.setPosition((item.getWidth()-label.getPrefWidth())/2,item.getHeight()*0.20f);

        // The centre origin makes the pulse grow outward from the middle rather than from the
        // bottom-left corner.
        item.frame.setVisible(false);
        item.frame.setOrigin(Align.center);

        // Children draw in the order they are added: level frame, then highlight, then number,
        // then the locked frame on top.
        item.addActor(item.levelFrame);
        item.addActor(item.frame);
        item.addActor(item.levelNumberLabel);
        item.addActor(item.lockedFrame);

        // refreshVisibility needs levelFrame and lockedFrame to be assigned already. buildStars
        // runs last, so its stars are added after the locked frame and draw over it.
        item.refreshVisibility();
        item.bindClickListener();
        item.buildStars();

        return item;
    }

    /**
     * With true, one cycle takes 1.5 s to grow to 1.3x while fading to alpha 0 with pow2In easing,
     * then waits 1 s, for 2.5 s in all. With false, it strips the frame's actions and hides it.
     */
    public void showUnlockAnimation(boolean isShowAnimation){
        if(isShowAnimation==false){
            // Removing the actions includes the queued sequence, whose final run step would
            // otherwise restart the pulse.
            for(Action action: frame.getActions()){
                frame.removeAction(action);
            }
            frame.setVisible(false);
            return;
        }
        frame.setVisible(true);
        // Scale up while fading out, pause, then reset and start over.
        frame.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.scaleTo(1.3f,1.3f,1.5f, Interpolation.pow2In),
                        Actions.alpha(0,1.5f, Interpolation.pow2In)
                ),
                Actions.delay(1f),
                Actions.run(()->{
                    // Alpha and scale go back to 1 before the recursive call, so each new cycle
                    // starts from an unfaded, unscaled frame. The call adds a fresh sequence,
                    // which keeps the loop going until the false branch clears it.
                    frame.getColor().a = 1f;
                    frame.setScale(1f);
                    showUnlockAnimation(true);
                })
        ));
    }

    /**
     * Attached once, from create. On a tile whose mode is not 2, a click does nothing beyond the
     * base ClickListener handling.
     */
    public void bindClickListener() {
        this.addListener(new ClickListener() {
                   @Override
                   public void clicked(InputEvent event, float x, float y) {
                       // Mode is read when the click happens, so a tile that markUnlocked unlocks
                       // later starts responding without being rebound.
                       if (mode == 2) {
                           SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("selectItem"));
                           // This must run before setLevel. getLevel() still returns the previously
                           // selected level here, so that level's item is the one switched off.
                           LevelSelectPanel.getInstance().setItemState(false, PlayerState.getInstance().getLevel());
                           showUnlockAnimation(true);
                           // All four PlayerState updates come before LevelBoard.loadLevel(). The
                           // board is therefore loaded only once the new level id, a fresh grid
                           // and the zeroed time and undo count are in place.
                           PlayerState.getInstance().setLevel(levelId);
                           PlayerState.getInstance().setGrid(Grid.create());
                           PlayerState.getInstance().setSavedTime(0);
                           PlayerState.getInstance().setUndoCount(0);
                           LevelBoard.getInstance().loadLevel();
                           LevelSelectPanel.getInstance().animateClose();
                       }
                       // Runs for every mode; when mode is 2 it runs after the level switch.
                       super.clicked(event, x, y);
                   }
               }
        );
    }

    /**
     * Star images depend on starCount. -1 builds no stars, and so does any value outside 0..3. For
     * counts 0..2, full "ic_star_sm" images come first and glow images fill the rest. Each star is
     * placed after the previous one using that star's getX() + getWidth() plus a gap.
     */
    public final void buildStars() {
        // starCount -1 leaves star1..star3 null, and markUnlocked checks for that case later.
        if (this.starCount == -1) {
            return;
        }
        if (this.starCount == 0) {
            ImageBuilder builder1 = GameApp.getResources().imageBuilder();
            builder1.withImage("ic_glowStar_sm");
            this.star1 = builder1.build();

            ImageBuilder builder2 = GameApp.getResources().imageBuilder();
            builder2.withImage("ic_glowStar_sm");
            this.star2 = builder2.build();

            ImageBuilder builder3 = GameApp.getResources().imageBuilder();
            builder3.withImage("ic_glowStar_sm");
            this.star3 = builder3.build();

            this.addActor(star1);
            this.addActor(star2);
            this.addActor(star3);

            // Example: with each star 30 wide, star2 lands at x = 13 + 30 + 3 = 46 and star3 at 46
            // + 30 + 3 = 79, all at y 87.
            this.star1.setPosition(13F, 87F);
            this.star2.setPosition(star1.getX() + star1.getWidth() + 3F, 87F);
            this.star3.setPosition(star2.getX() + star2.getWidth() + 3F, 87F);
        } else
            if (this.starCount == 1) {
            ImageBuilder builder1 = GameApp.getResources().imageBuilder();
            builder1.withImage("ic_star_sm");
            this.star1 = builder1.build();

            ImageBuilder builder2 = GameApp.getResources().imageBuilder();
            builder2.withImage("ic_glowStar_sm");
            this.star2 = builder2.build();

            ImageBuilder builder3 = GameApp.getResources().imageBuilder();
            builder3.withImage("ic_glowStar_sm");
            this.star3 = builder3.build();

            this.addActor(star1);
            this.addActor(star2);
            this.addActor(star3);

            this.star1.setPosition(13F, 87F);
            this.star2.setPosition(star1.getX() + star1.getWidth() + 3F, 87F);
            this.star3.setPosition(star2.getX() + star2.getWidth() + 3F, 87F);
        } else
            if (this.starCount == 2) {
            ImageBuilder builder1 = GameApp.getResources().imageBuilder();
            builder1.withImage("ic_star_sm");
            this.star1 = builder1.build();

            ImageBuilder builder2 = GameApp.getResources().imageBuilder();
            builder2.withImage("ic_star_sm");
            this.star2 = builder2.build();

            ImageBuilder builder3 = GameApp.getResources().imageBuilder();
            builder3.withImage("ic_glowStar_sm");
            this.star3 = builder3.build();

            this.addActor(star1);
            this.addActor(star2);
            this.addActor(star3);

            this.star1.setPosition(13F, 87F);
            this.star2.setPosition(star1.getX() + star1.getWidth() + 3F, 87F);
            this.star3.setPosition(star2.getX() + star2.getWidth() + 3F, 87F);
        } else
            if (this.starCount == 3) {
            ImageBuilder builder1 = GameApp.getResources().imageBuilder();
            builder1.withImage("ic_star_sm");
            this.star1 = builder1.build();

            ImageBuilder builder2 = GameApp.getResources().imageBuilder();
            builder2.withImage("ic_star_sm");
            this.star2 = builder2.build();

            ImageBuilder builder3 = GameApp.getResources().imageBuilder();
            builder3.withImage("ic_star_sm");
            this.star3 = builder3.build();

            this.addActor(star1);
            this.addActor(star2);
            this.addActor(star3);

            // Three full stars start 5 further right and 4 higher, with gaps of 7. With 30-wide
            // stars that gives x = 18, 55 and 92 at y 91.
            this.star1.setPosition(18F, 91F);
            this.star2.setPosition(star1.getX() + star1.getWidth() + 7F, 91F);
            this.star3.setPosition(star2.getX() + star2.getWidth() + 7F, 91F);
        }
    }

    /**
     * Switches the tile to mode 2 and sets the two frames' visibility directly, as
     * refreshVisibility would. Three glow stars are built only when none exist yet; existing stars
     * keep their images.
     */
    public void markUnlocked(){
        mode = 2;
        lockedFrame.setVisible(false);
        levelFrame.setVisible(true);

        // star1 stands for all three, since each path that builds stars sets star1, star2 and
        // star3 together.
        if(star1 ==null){
            ImageBuilder builder1 = GameApp.getResources().imageBuilder();
            builder1.withImage("ic_glowStar_sm");
            this.star1 = builder1.build();

            ImageBuilder builder2 = GameApp.getResources().imageBuilder();
            builder2.withImage("ic_glowStar_sm");
            this.star2 = builder2.build();

            ImageBuilder builder3 = GameApp.getResources().imageBuilder();
            builder3.withImage("ic_glowStar_sm");
            this.star3 = builder3.build();

            this.addActor(star1);
            this.addActor(star2);
            this.addActor(star3);

            // Uses the same layout as buildStars uses for 0..2 stars: x 13, gaps of 3, y 87.
            this.star1.setPosition(13F, 87F);
            this.star2.setPosition(star1.getX() + star1.getWidth() + 3F, 87F);
            this.star3.setPosition(star2.getX() + star2.getWidth() + 3F, 87F);
        }
    }

    /**
     * Existing star images are reused by swapping in the new region and resizing them to the
     * texture's getRegionWidth() by getRegionHeight(). Missing ones are built and added. Values
     * other than 1..3 change no images and only re-lay out the stars, so star1..star3 must already
     * exist in that case.
     */
    public void setStarCount(int starCount) {
        // Only the field is stored here; mode and frame visibility are left as they are.
        this.starCount = starCount;

        // Example: setStarCount(2) on a tile built with 0 stars swaps star1 and star2 to
        // ic_star_sm. star3 keeps its glow image but is reset to its region size. The stars are
        // then laid out at x 13, y 87 by the code at the end.
        if (starCount == 1) {
            if (star1 == null) {
                ImageBuilder builder = GameApp.getResources().imageBuilder();
                builder.withImage("ic_star_sm");
                this.star1 = builder.build();
                this.addActor(star1);
            } else {
                // The region is looked up by the same name the builder uses. Resetting the size to
                // the region's width and height stops a star from keeping the bounds of its
                // previous image.
                TextureRegion texture = GameApp.getResources().getRegion("ic_star_sm");
                star1.setDrawable(new TextureRegionDrawable(texture));
                star1.setSize(texture.getRegionWidth(), texture.getRegionHeight());
            }

            if (star2 == null) {
                ImageBuilder builder = GameApp.getResources().imageBuilder();
                builder.withImage("ic_glowStar_sm");
                this.star2 = builder.build();
                this.addActor(star2);
            } else {
                TextureRegion texture = GameApp.getResources().getRegion("ic_glowStar_sm");
                star2.setDrawable(new TextureRegionDrawable(texture));
                star2.setSize(texture.getRegionWidth(), texture.getRegionHeight());
            }

            if (star3 == null) {
                ImageBuilder builder = GameApp.getResources().imageBuilder();
                builder.withImage("ic_glowStar_sm");
                this.star3 = builder.build();
                this.addActor(star3);
            } else {
                TextureRegion texture = GameApp.getResources().getRegion("ic_glowStar_sm");
                star3.setDrawable(new TextureRegionDrawable(texture));
                star3.setSize(texture.getRegionWidth(), texture.getRegionHeight());
            }
        } else
            if (starCount == 2) {
            if (star1 == null) {
                ImageBuilder builder = GameApp.getResources().imageBuilder();
                builder.withImage("ic_star_sm");
                this.star1 = builder.build();
                this.addActor(star1);
            } else {
                TextureRegion texture = GameApp.getResources().getRegion("ic_star_sm");
                star1.setDrawable(new TextureRegionDrawable(texture));
                star1.setSize(texture.getRegionWidth(), texture.getRegionHeight());
            }

            if (star2 == null) {
                ImageBuilder builder = GameApp.getResources().imageBuilder();
                builder.withImage("ic_star_sm");
                this.star2 = builder.build();
                this.addActor(star2);
            } else {
                TextureRegion texture = GameApp.getResources().getRegion("ic_star_sm");
                star2.setDrawable(new TextureRegionDrawable(texture));
                star2.setSize(texture.getRegionWidth(), texture.getRegionHeight());
            }

            if (star3 == null) {
                ImageBuilder builder = GameApp.getResources().imageBuilder();
                builder.withImage("ic_glowStar_sm");
                this.star3 = builder.build();
                this.addActor(star3);
            } else {
                TextureRegion texture = GameApp.getResources().getRegion("ic_glowStar_sm");
                star3.setDrawable(new TextureRegionDrawable(texture));
                star3.setSize(texture.getRegionWidth(), texture.getRegionHeight());
            }
        } else
            if (starCount == 3) {
            if (star1 == null) {
                ImageBuilder builder = GameApp.getResources().imageBuilder();
                builder.withImage("ic_star_sm");
                this.star1 = builder.build();
                this.addActor(star1);
            } else {
                TextureRegion texture = GameApp.getResources().getRegion("ic_star_sm");
                star1.setDrawable(new TextureRegionDrawable(texture));
                star1.setSize(texture.getRegionWidth(), texture.getRegionHeight());
            }

            if (star2 == null) {
                ImageBuilder builder = GameApp.getResources().imageBuilder();
                builder.withImage("ic_star_sm");
                this.star2 = builder.build();
                this.addActor(star2);
            } else {
                TextureRegion texture = GameApp.getResources().getRegion("ic_star_sm");
                star2.setDrawable(new TextureRegionDrawable(texture));
                star2.setSize(texture.getRegionWidth(), texture.getRegionHeight());
            }

            if (star3 == null) {
                ImageBuilder builder = GameApp.getResources().imageBuilder();
                builder.withImage("ic_star_sm");
                this.star3 = builder.build();
                this.addActor(star3);
            } else {
                TextureRegion texture = GameApp.getResources().getRegion("ic_star_sm");
                star3.setDrawable(new TextureRegionDrawable(texture));
                star3.setSize(texture.getRegionWidth(), texture.getRegionHeight());
            }

            // Three full stars use a wider layout.
            this.star1.setPosition(18F, 91F);
            this.star2.setPosition(star1.getX() + star1.getWidth() + 7F, 91F);
            this.star3.setPosition(star2.getX() + star2.getWidth() + 7F, 91F);
            return;
        }

        // Reached for 1, 2 and any value outside 1..3. Only 3 returns early, with the wider
        // layout.
        this.star1.setPosition(13F, 87F);
        this.star2.setPosition(star1.getX() + star1.getWidth() + 3F, 87F);
        this.star3.setPosition(star2.getX() + star2.getWidth() + 3F, 87F);
    }

    /**
     * Visibility is derived from mode alone; the highlight frame, the stars and the label are not
     * touched.
     */
    public final void refreshVisibility() {
        boolean unlocked = this.mode == 2;

        this.levelFrame.setVisible(unlocked);
        this.lockedFrame.setVisible(!unlocked);
    }
}
