package app.game.levelresult;

import app.game.GameApp;
import app.ui.builder.ImageBuilder;
import app.ui.builder.TextLabelBuilder;
import app.config.Config;
import app.core.SoundPlayer;
import app.text.LabelSpec;
import app.text.Localizer;
import app.text.TextTable;
import app.util.TextureUtils;
import app.level.PlayerState;
import app.game.firework.FireworkEffect;
import app.game.firework.FireworkOverlay;
import app.game.ui.LabeledSlot;
import e.d.a.v.b;
import e.d.a.v.m;
import e.d.a.v.s.n;
import e.d.a.z.a.f_2;
import e.d.a.z.a.k.e_2;
import e.d.a.z.a.k.h_2;
import e.d.a.z.a.l.d;
import e.d.a.z.a.l.i_2;
import e.d.a.z.a.l.l;
import com.badlogic.gdx.utils.Align;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClaimRewardDialog extends AnimatedDialog {

    public e_2 frame;
    public e_2 frameSprite;
    public e_2 lockedSprite;
    public FireworkEffect coinEffect;
    public int savedFrameIndex;
    public int savedLockedIndex;
    public boolean claimed = false;

    /**
     * Created eagerly when the class loads, so the GameApp stage and resources must already be
     * available by then.
     */
    public static ClaimRewardDialog _instance = new ClaimRewardDialog();

    public ClaimRewardDialog() {
        buildFrames();
    }

    public static ClaimRewardDialog getInstance() {
        return _instance;
    }

    @Override
    public void animateClose() {
        SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("closeBtn"));
        coinEffect.resume();
        // Puts both sprites back at the indexes saved in open, undoing the reorder done there; the
        // lower index goes back first, so the second restore does not shift it.
        frameSprite.z0(savedFrameIndex);
        lockedSprite.z0(savedLockedIndex);
        super.animateClose();
    }

    @Override
    public void open() {
        SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("buyItem"));
        coinEffect.restart();
        // The indexes are saved before they are changed so that animateClose can restore them.
        savedFrameIndex = frameSprite.Q();
        savedLockedIndex = lockedSprite.Q();
        // Both sprites are placed above the current last child, with the locked sprite on top of
        // the frame sprite.
        frameSprite.z0(L0().b + 1);
        lockedSprite.z0(L0().b + 2);
        super.open();
    }

    public void markClaimed() {
        claimed = true;
    }

    public final void buildClaimButton() {
        ImageBuilder btnBuilder = GameApp.getResources().newImageBuilder();
        btnBuilder.withSprite("btn_cyan");
        e_2 image = btnBuilder.build();

        TextLabelBuilder textBuilder = GameApp.getResources().newTextLabelBuilder();
        textBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex)+40);
        textBuilder.withText(TextTable.get("p_b_claim"));
        h_2 label = textBuilder.build();

        TextureUtils.scaleTo(label,40, 46);
        label.d0(b.j("B64A14"));

        LabeledSlot slot = new LabeledSlot(image);
        Localizer localizer = Localizer.getInstance();
        LabelSpec spec = LabelSpec.create(label, "p_b_claim");
        spec.withFontSize(40);
        spec.withWidth(slot.L());
        localizer.addListener(spec);
        slot.setCaption(label);
        C0(slot);

        // The position is an offset from the frame, so the frame must already be placed;
        // buildFrames positions it before calling this.
        slot.k0(frame.M() + 123, frame.O() + 292);

        slot.o(new d() {
            @Override
            public void l(f_2 event, float x, float y) {
                // The claimed flag allows one payout per markClaimed. The dialog still closes when
                // nothing was claimed. The payout is three win rewards, added to both the player
                // state and the gift scene.
                if (claimed) {
                    claimed = false;

                    PlayerState.getInstance().addCoins(Config.MONEY_REWARD_WIN * 3);
                    MainScreen.getInstance().addCoins(Config.MONEY_REWARD_WIN * 3);
                }
                System.out.println("claim btn click");
                animateClose();

                super.l(event, x, y);
            }
        });

    }

    public final void buildFrames() {
        coinEffect = FireworkOverlay.getInstance().getEffect(FireworkOverlay.KEY_VICTORY2);
        addBackdrop(0);
        m texture = new m("frame1.9.png");
        n region = new n(texture);
        int fx = 50;
        int fy = 50;
        int fw = 50;
        int fh = 50;
        e.d.a.v.s.e_2 nd = new e.d.a.v.s.e_2(region, fx, fy, fw, fh);
        frame = new e_2(new i_2(nd));

        ImageBuilder frameBuilder = GameApp.getResources().newImageBuilder();
        frameBuilder.withSprite("frame1");
        frameSprite = frameBuilder.build();

        ImageBuilder lockedBuilder = GameApp.getResources().newImageBuilder();
        lockedBuilder.withSprite("frame_not_unlock");
        lockedSprite = lockedBuilder.build();

        frame.r0(531, 426);
        // Centred horizontally; vertically it sits at 45% of the free space rather than at the
        // middle.
        frame.k0((GameApp.getStage().d0() - frame.L()) / 2, (GameApp.getStage().a0() - frame.B()) * 0.45f);
        frameSprite.k0(frame.M() + (frame.L() - frameSprite.L()) / 2, frame.O() + 25);
        lockedSprite.k0(frameSprite.M() + (frameSprite.L() - lockedSprite.L()) / 2
                , frameSprite.O() + (frameSprite.B() - lockedSprite.B()) / 2);

        coinEffect.k0(frameSprite.M() + frameSprite.L() /2, frameSprite.O() + frameSprite.B() / 2);

        C0(frame);
        C0(frameSprite);
        C0(lockedSprite);
        C0(coinEffect);
        i0(Align.center);

        // Must run after the frame is positioned, because the button is placed relative to it.
        buildClaimButton();
    }

    public void setBottleImage(String image) {
        // The dialog opens before the sprite is swapped, so the open sound and effect start first.
        open();

        n bottleReg = GameApp.getResources().getRegion(image);

        lockedSprite.F0(new l(bottleReg));

        // Image names starting with "Bottle" get a fixed size of 67 by 173; any other name keeps
        // its region's own size.
        Pattern p = Pattern.compile("^Bottle");
        Matcher match = p.matcher(image);
        // bottles get a fixed size, other images keep their region size
        boolean isBottle = match.find();
        float width = isBottle? 67f : bottleReg.c();
        float height = isBottle? 173f : bottleReg.b();

        lockedSprite.r0(width, height);
        // The sprite is centred in the frame sprite again because its size may just have changed.
        lockedSprite.k0(frameSprite.M() + (frameSprite.L() - lockedSprite.L()) / 2
                , frameSprite.O() + (frameSprite.B() - lockedSprite.B()) / 2);
    }
}
