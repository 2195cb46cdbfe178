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
 * Singleton notice shown when a purchase fails, with a message and an OK button that closes it.
 */
public class BuyFailedDialog extends AnimatedDialog {
    public static final BuyFailedDialog INSTANCE = new BuyFailedDialog();

    public e_2 frame;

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
        e_2 recheck = imageBuilder.build();
        TextLabelBuilder labelBuilder = GameApp.getResources().labelBuilder();
        labelBuilder.font(Localizer.shortCodes.get(Localizer.languageIndex) + "40");
        labelBuilder.text(TextTable.get("ok"));
        h_2 okTxt = labelBuilder.build();
        TextureUtils.scaleTo(okTxt, 40, 46);
        okTxt.d0(b.j("B64A14"));

        LabelSpec spec = LabelSpec.create(okTxt, "ok");
        spec.withFontSize(40);
        // The spec here is tied to the button image rather than the slot that wraps it.
        spec.withTopLabel(recheck);
        Localizer.getInstance().addListener(spec);
        LabeledSlot slot = new LabeledSlot(recheck);
        slot.setCaption(okTxt);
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

        m frameTexture = new m("frame1.9.png");
        n reg = new n(frameTexture);
        // A nine-patch with 50-unit borders keeps the frame's corners intact when it is stretched
        // to 483 by 390.
        frame = new e_2(new i_2(
                new e.d.a.v.s.e_2(reg, 50, 50, 50, 50))
        );

        TextLabelBuilder labelBuilder = GameApp.getResources().labelBuilder();
        labelBuilder.font(Localizer.shortCodes.get(Localizer.languageIndex) + "40");
        labelBuilder.text(TextTable.get("p_b_failed_desc"));
        h_2 offers = labelBuilder.build();
        TextureUtils.scaleTo(offers, 40, 46);
        offers.d0(b.j("B6B6B6"));
        LabelSpec spec = LabelSpec.create(offers, "p_b_failed_desc");
        spec.withFontSize(40);
        Localizer.getInstance().addListener(spec);
        frame.r0(483, 390);
        frame.k0(
                (GameApp.getStage().d0() - frame.L()) / 2,
                (GameApp.getStage().a0() - frame.B()) / 2
        );
        // The label is centred horizontally using its current width, so a later change of language
        // can leave it off centre.
        offers.k0(
                frame.M() + (frame.L() - offers.f()) / 2,
                frame.O() + 92
        );
        C0(frame);
        C0(offers);
        i0(1);
        // Runs last, because the button's position depends on where frame has been placed.
        addOkButton();

    }
}
