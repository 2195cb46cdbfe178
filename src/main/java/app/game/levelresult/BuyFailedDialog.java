/*
 * Builds a singleton modal that reports a failed purchase, laid out like the ad-failure dialog: a
 * centred nine-patch frame, a description and an OK button that closes it when pressed. initLayout
 * positions frame first and calls addOkButton last, because the button's coordinates are offsets
 * from frame. Unlike the ad-failure dialog, the description is neither wrapped nor given a fixed
 * size; it is centred by its preferred width. Both labels register LabelSpecs with Localizer, and
 * open and animateClose add a sound before deferring to AnimatedDialog.
 */
package app.game.levelresult;

import app.core.SoundPlayer;
import app.game.GameApp;
import app.game.ui.LabeledSlot;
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
import com.badlogic.gdx.utils.Align;

public class BuyFailedDialog extends AnimatedDialog {
    /**
     * Created the first time the class is used, so GameApp resources and the stage must already
     * exist by then.
     */
    public static final BuyFailedDialog INSTANCE = new BuyFailedDialog();

    public Image frame;

    public BuyFailedDialog() {
        initLayout();
    }

    public static BuyFailedDialog getInstance() {
        return INSTANCE;
    }


    @Override
    public void animateClose() {
              SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("closeBtn"));
        super.animateClose();
    }

    @Override
    public void open() {
        SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("showPanel"));
        super.open();
    }

    public final void addOkButton() {
        ImageBuilder imageBuilder = GameApp.getResources().imageBuilder();
        imageBuilder.region("btn_cyan");
        Image okButtonImage = imageBuilder.build();
        TextLabelBuilder labelBuilder = GameApp.getResources().labelBuilder();
        labelBuilder.font(Localizer.shortCodes.get(Localizer.languageIndex) + "40");
        labelBuilder.text(TextTable.get("ok"));
        Label okTxt = labelBuilder.build();
        TextureUtils.scaleTo(okTxt, 40, 46);
        okTxt.setColor(Color.valueOf("B64A14"));

        // The spec is built before the slot exists, so it names okButtonImage, not the slot, as
        // its top label.
        LabelSpec spec = LabelSpec.create(okTxt, "ok");
        spec.withFontSize(40);
        spec.withTopLabel(okButtonImage);
        Localizer.getInstance().addListener(spec);
        LabeledSlot slot = new LabeledSlot(okButtonImage);
        slot.setCaption(okTxt);
        // Offsets are taken from frame's corner, which initLayout has positioned before it calls
        // this method.
        slot.setPosition(
                frame.getX() + 99,
                frame.getY() + 240
        );
        addActor(slot);

        slot.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Closes on press rather than on release, then returns the base result so the
                // listener keeps tracking the touch.
                animateClose();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    public final void initLayout() {

        Texture frameTexture = new Texture("frame1.9.png");
        TextureRegion reg = new TextureRegion(frameTexture);
        frame = new Image(new NinePatchDrawable(
                new NinePatch(reg, 50, 50, 50, 50))
        );

        TextLabelBuilder labelBuilder = GameApp.getResources().labelBuilder();
        labelBuilder.font(Localizer.shortCodes.get(Localizer.languageIndex) + "40");
        labelBuilder.text(TextTable.get("p_b_failed_desc"));
        Label descLabel = labelBuilder.build();
        TextureUtils.scaleTo(descLabel, 40, 46);
        descLabel.setColor(Color.valueOf("B6B6B6"));
        LabelSpec spec = LabelSpec.create(descLabel, "p_b_failed_desc");
        spec.withFontSize(40);
        // No scale or size is set on the spec or the label, so the description keeps its
        // single-line preferred width.
        Localizer.getInstance().addListener(spec);
        frame.setSize(483, 390);
        frame.setPosition(
                (GameApp.getStage().getWidth() - frame.getWidth()) / 2,
                (GameApp.getStage().getHeight() - frame.getHeight()) / 2
        );
        // Centres the label horizontally by its preferred width; a 300-wide label in the 483-wide
        // frame starts 91.5 in from the frame's left edge.
        descLabel.setPosition(
                frame.getX() + (frame.getWidth() - descLabel.getPrefWidth()) / 2,
                frame.getY() + 92
        );
        addActor(frame);
        addActor(descLabel);
        setOrigin(Align.center);
        addOkButton();

    }
}
