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
import e.d.a.v.b;
import e.d.a.v.m;
import e.d.a.v.s.n;
import e.d.a.z.a.f_2;
import e.d.a.z.a.k.e_2;
import e.d.a.z.a.k.h_2;
import e.d.a.z.a.l.d;
import e.d.a.z.a.l.i_2;

/**
 * Singleton notice shown when an ad fails, with a message and an OK button that closes it.
 */
public class AdsFailedDialog extends AnimatedDialog {
    public static final AdsFailedDialog INSTANCE = new AdsFailedDialog();

    public e_2 frame;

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

    /**
     * The OK slot is placed relative to frame, so initLayout must position frame first.
     */
    public final void addOkButton() {
        ImageBuilder imageBuilder = GameApp.getResources().imageBuilder();
        imageBuilder.region("btn_cyan");
        e_2 recheck = imageBuilder.build();
        TextLabelBuilder labelBuilder = GameApp.getResources().labelBuilder();
        labelBuilder.font(Localizer.shortCodes.get(Localizer.languageIndex) + "40");
        labelBuilder.text(TextTable.get("ok"));
        h_2 okTxt = labelBuilder.build();
        TextureUtils.scaleTo(okTxt, 40, 46);
        okTxt.d0(b.j("B64A14"));
        LabeledSlot slot = new LabeledSlot(recheck);
        slot.setCaption(okTxt);
        LabelSpec spec = LabelSpec.create(okTxt, "ok");
        // The spec is tied to the slot so a language change can resize the caption within the
        // button.
        spec.withTopLabel(slot);
        spec.withFontSize(40);
        Localizer.getInstance().addListener(spec);
        slot.k0(
                frame.M() + 99,
                frame.O() + 240
        );
        C0(slot);

        // Closing happens on touch down rather than on release.
        slot.o(new d() {
            @Override
            public boolean i(f_2 event, float x, float y, int pointer, int button) {
                animateClose();
                return super.i(event, x, y, pointer, button);
            }
        });
    }

    public final void initLayout() {

        // A nine-patch with 50-unit borders lets the 483 by 390 frame stretch without distorting
        // its corners.
        m frameTexture = new m("frame1.9.png");
        n reg = new n(frameTexture);
        frame = new e_2(new i_2(
                new e.d.a.v.s.e_2(reg, 50, 50, 50, 50))
        );

        TextLabelBuilder labelBuilder = GameApp.getResources().labelBuilder();
        labelBuilder.font(Localizer.shortCodes.get(Localizer.languageIndex) + "40");
        labelBuilder.text(TextTable.get("p_ads_failed_desc"));
        h_2 offers = labelBuilder.build();
        TextureUtils.scaleTo(offers, 40, 46);
        offers.d0(b.j("B6B6B6"));
        LabelSpec spec = LabelSpec.create(offers, "p_ads_failed_desc");
        // The description wraps at a width of 374. The spec is given the same width so
        // retranslated text keeps the same wrap.
        spec.withScale(374);
        spec.withFontSize(40);
        Localizer.getInstance().addListener(spec);
        offers.r0(374, 128);
        offers.O0(true);
        offers.H0(1);
        frame.r0(483, 390);
        frame.k0(
                (GameApp.getStage().d0() - frame.L()) / 2,
                (GameApp.getStage().a0() - frame.B()) / 2
        );
        // The label is placed 45 from the frame's left edge, which centres a 374-wide label in the
        // 483-wide frame.
        offers.k0(
                frame.M() + 45,
                frame.O() + 92
        );
        C0(frame);
        C0(offers);
        i0(1);
        // Runs last, because the button's position depends on where frame has been placed.
        addOkButton();

    }
}
