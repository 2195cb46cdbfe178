/*
 * Builds a singleton modal that tells the player an ad could not be shown: a nine-patch frame
 * centred on the stage, a wrapped description and an OK button. The constructor runs initLayout,
 * which creates and positions frame before it calls addOkButton, because the button is placed
 * relative to frame's coordinates. Both labels register a LabelSpec with Localizer, so their text
 * is tied to a text key when the language changes. open and animateClose play a sound before
 * deferring to AnimatedDialog, and pressing the OK button calls animateClose.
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

public class AdsFailedDialog extends AnimatedDialog {
    /**
     * Created the first time the class is used, so GameApp resources and the stage must already be
     * available at that point.
     */
    public static final AdsFailedDialog INSTANCE = new AdsFailedDialog();

    public Image frame;

    public AdsFailedDialog() {
        initLayout();
    }

    public static AdsFailedDialog getInstance() {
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
        // Font names are the current language's short code followed by the pixel size, so a short
        // code "xx" gives "xx40".
        labelBuilder.font(Localizer.shortCodes.get(Localizer.languageIndex) + "40");
        labelBuilder.text(TextTable.get("ok"));
        Label okTxt = labelBuilder.build();
        TextureUtils.scaleTo(okTxt, 40, 46);
        okTxt.setColor(Color.valueOf("B64A14"));
        LabeledSlot slot = new LabeledSlot(okButtonImage);
        slot.setCaption(okTxt);
        LabelSpec spec = LabelSpec.create(okTxt, "ok");
        spec.withTopLabel(slot);
        spec.withFontSize(40);
        // Registering the spec ties the OK text to the "ok" key with the slot as its top label, so
        // Localizer can update it on a language change.
        Localizer.getInstance().addListener(spec);
        // Offsets are measured from frame's bottom-left corner, so frame must already be
        // positioned; initLayout ensures this by calling addOkButton last.
        slot.setPosition(
                frame.getX() + 99,
                frame.getY() + 240
        );
        addActor(slot);

        slot.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                animateClose();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    public final void initLayout() {

        // The nine-patch keeps 50-pixel borders on every side unstretched while frame is resized
        // to 483 by 390.
        Texture frameTexture = new Texture("frame1.9.png");
        TextureRegion reg = new TextureRegion(frameTexture);
        frame = new Image(new NinePatchDrawable(
                new NinePatch(reg, 50, 50, 50, 50))
        );

        TextLabelBuilder labelBuilder = GameApp.getResources().labelBuilder();
        labelBuilder.font(Localizer.shortCodes.get(Localizer.languageIndex) + "40");
        labelBuilder.text(TextTable.get("p_ads_failed_desc"));
        Label descLabel = labelBuilder.build();
        TextureUtils.scaleTo(descLabel, 40, 46);
        descLabel.setColor(Color.valueOf("B6B6B6"));
        LabelSpec spec = LabelSpec.create(descLabel, "p_ads_failed_desc");
        spec.withScale(374);
        spec.withFontSize(40);
        Localizer.getInstance().addListener(spec);
        // A fixed 374 by 128 box with wrapping and centre alignment lets longer translations break
        // into several lines inside the frame.
        descLabel.setSize(374, 128);
        descLabel.setWrap(true);
        descLabel.setAlignment(Align.center);
        frame.setSize(483, 390);
        // Centres the frame on the stage; on a 720 by 1280 stage it lands at (118.5, 445).
        frame.setPosition(
                (GameApp.getStage().getWidth() - frame.getWidth()) / 2,
                (GameApp.getStage().getHeight() - frame.getHeight()) / 2
        );
        descLabel.setPosition(
                frame.getX() + 45,
                frame.getY() + 92
        );
        addActor(frame);
        addActor(descLabel);
        setOrigin(Align.center);
        addOkButton();

    }
}
