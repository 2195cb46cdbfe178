/*
 * Singleton reward popup built on AnimatedDialog. buildFrames lays out a nine-patch panel, a frame
 * sprite with a second sprite centered inside it, a coin effect at the frame's center and a Claim
 * button. showReward opens the dialog and swaps the inner sprite for a named texture region, sized
 * by its name. Claim pays three times the win reward only if markClaimed was called since the last
 * payout, then closes. open and animateClose also play sounds, drive the coin effect and lift the
 * two sprites above the other children while the dialog is shown.
 */
package app.game.levelresult;

import app.config.Config;
import app.core.SoundPlayer;
import app.game.GameApp;
import app.game.firework.FireworkEffect;
import app.game.firework.FireworkOverlay;
import app.game.ui.LabeledSlot;
import app.level.PlayerState;
import app.text.LabelSpec;
import app.text.Localizer;
import app.text.TextTable;
import app.ui.builder.ImageBuilder;
import app.ui.builder.TextLabelBuilder;
import app.util.TextureUtils;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClaimRewardDialog extends AnimatedDialog {

    public Image frame;
    public Image frameSprite;
    public Image lockedSprite;
    public FireworkEffect coinEffect;
    /**
     * These hold the child indexes of the two sprites, taken in open before the sprites are moved
     * and used again in animateClose.
     */
    public int savedFrameIndex;
    public int savedLockedIndex;
    /**
     * markClaimed sets this flag, and the first Claim click that pays out clears it, so one
     * markClaimed pays at most once.
     */
    public boolean claimed = false;

    /**
     * The dialog is built when the class loads, so the stage and resources of GameApp must already
     * exist by then.
     */
    public static ClaimRewardDialog instance = new ClaimRewardDialog();

    public ClaimRewardDialog() {
        buildFrames();
    }

    public static ClaimRewardDialog getInstance() {
        return instance;
    }

    @Override
    public void animateClose() {
        SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("closeBtn"));
        coinEffect.resume();
        // Puts both sprites back at the indexes saved in open, undoing the reorder done there; the
        // lower index goes back first, so the second restore does not shift it.
        frameSprite.setZIndex(savedFrameIndex);
        lockedSprite.setZIndex(savedLockedIndex);
        super.animateClose();
    }

    @Override
    public void open() {
        SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("buyItem"));
        coinEffect.restart();
        savedFrameIndex = frameSprite.getZIndex();
        savedLockedIndex = lockedSprite.getZIndex();
        // An index past the end puts the actor last. The frame sprite therefore moves above all
        // children, and the inner sprite then moves above it, over the coin effect and the Claim
        // button too.
        frameSprite.setZIndex(getChildren().size + 1);
        lockedSprite.setZIndex(getChildren().size + 2);
        super.open();
    }

    public void markClaimed() {
        claimed = true;
    }

    public final void buildClaimButton() {
        ImageBuilder btnBuilder = GameApp.getResources().newImageBuilder();
        btnBuilder.withSprite("btn_cyan");
        Image image = btnBuilder.build();

        TextLabelBuilder textBuilder = GameApp.getResources().newTextLabelBuilder();
        // The font name is the current language's short code followed by the size 40.
        textBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex)+40);
        textBuilder.withText(TextTable.get("p_b_claim"));
        Label label = textBuilder.build();

        TextureUtils.scaleTo(label,40, 46);
        label.setColor(Color.valueOf("B64A14"));

        LabeledSlot slot = new LabeledSlot(image);
        Localizer localizer = Localizer.getInstance();
        LabelSpec spec = LabelSpec.create(label, "p_b_claim");
        spec.withFontSize(40);
        spec.withWidth(slot.getWidth());
        // This hands the label, its text key, the size 40 and the slot width to the Localizer as a
        // listener.
        localizer.addListener(spec);
        slot.setCaption(label);
        addActor(slot);

        // The slot is placed relative to the frame, so buildFrames must position the frame before
        // it calls this method.
        slot.setPosition(frame.getX() + 123, frame.getY() + 292);

        slot.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (claimed) {
                    claimed = false;

                    // The same amount goes to the saved player state and to the main screen's coin
                    // display.
                    PlayerState.getInstance().addCoins(Config.MONEY_REWARD_WIN * 3);
                    MainScreen.getInstance().addCoins(Config.MONEY_REWARD_WIN * 3);
                }
                System.out.println("claim btn click");
                animateClose();

                super.clicked(event, x, y);
            }
        });

    }

    public final void buildFrames() {
        coinEffect = FireworkOverlay.getInstance().getEffect(FireworkOverlay.KEY_VICTORY2);
        // This adds a fully transparent layer above the background inherited from AnimatedDialog.
        addBackdrop(0);
        Texture texture = new Texture("frame1.9.png");
        TextureRegion region = new TextureRegion(texture);
        int left = 50;
        int right = 50;
        int top = 50;
        int bottom = 50;
        // The 50-pixel borders keep their size when the patch is stretched to 531 by 426.
        NinePatch ninePatch = new NinePatch(region, left, right, top, bottom);
        frame = new Image(new NinePatchDrawable(ninePatch));

        ImageBuilder frameBuilder = GameApp.getResources().newImageBuilder();
        frameBuilder.withSprite("frame1");
        frameSprite = frameBuilder.build();

        ImageBuilder lockedBuilder = GameApp.getResources().newImageBuilder();
        lockedBuilder.withSprite("frame_not_unlock");
        lockedSprite = lockedBuilder.build();

        frame.setSize(531, 426);
        // The frame is centered horizontally and placed at 45% of the free height; for example, a
        // stage 1280 high gives y = (1280 - 426) * 0.45 = 384.3.
        frame.setPosition((GameApp.getStage().getWidth() - frame.getWidth()) / 2, (GameApp.getStage().getHeight() - frame.getHeight()) * 0.45f);
        frameSprite.setPosition(frame.getX() + (frame.getWidth() - frameSprite.getWidth()) / 2, frame.getY() + 25);
        lockedSprite.setPosition(frameSprite.getX() + (frameSprite.getWidth() - lockedSprite.getWidth()) / 2
                , frameSprite.getY() + (frameSprite.getHeight() - lockedSprite.getHeight()) / 2);

        coinEffect.setPosition(frameSprite.getX() + frameSprite.getWidth() /2, frameSprite.getY() + frameSprite.getHeight() / 2);

        // The order of these calls sets the draw order: frame, frame sprite, inner sprite, coin
        // effect, then the Claim button added in buildClaimButton.
        addActor(frame);
        addActor(frameSprite);
        addActor(lockedSprite);
        addActor(coinEffect);
        setOrigin(Align.center);

        buildClaimButton();
    }

    public void showReward(String imageName) {
        // Opening first means the z-order change, the sound and the effect restart all happen
        // before the sprite is swapped.
        open();

        TextureRegion bottleReg = GameApp.getResources().getRegion(imageName);

        lockedSprite.setDrawable(new TextureRegionDrawable(bottleReg));

        Pattern bottlePattern = Pattern.compile("^Bottle");
        Matcher match = bottlePattern.matcher(imageName);
        // bottles get a fixed size, other images keep their region size
        boolean isBottle = match.find();
        // With ^, find matches only at the start of the name, so "Bottle2" gets 67 by 173 while
        // "Gem" keeps the size of its region.
        float width = isBottle? 67f : bottleReg.getRegionWidth();
        float height = isBottle? 173f : bottleReg.getRegionHeight();

        lockedSprite.setSize(width, height);
        // This centers the resized sprite inside the frame sprite again, the same way buildFrames
        // did for the sprite's first size.
        lockedSprite.setPosition(frameSprite.getX() + (frameSprite.getWidth() - lockedSprite.getWidth()) / 2
                , frameSprite.getY() + (frameSprite.getHeight() - lockedSprite.getHeight()) / 2);
    }
}
