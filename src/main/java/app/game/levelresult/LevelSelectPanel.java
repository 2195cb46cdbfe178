package app.game.levelresult;

import app.config.Config;
import app.core.SoundPlayer;
import app.core.ThemeManager;
import app.core.TimerHud;
import app.game.GameApp;
import app.game.unlock.LevelResultPanel;
import app.level.BitPacker;
import app.level.BudgetTracker;
import app.level.PlayerState;
import app.level.UnlockManager;
import app.text.LabelSpec;
import app.text.Localizer;
import app.text.TextTable;
import app.ui.builder.ImageBuilder;
import app.ui.builder.TextLabelBuilder;
import app.util.TextureUtils;
import e.d.a.a0.a;
import e.d.a.v.s.n;
import e.d.a.z.a.b;
import e.d.a.z.a.e_2;
import e.d.a.z.a.f_2;
import e.d.a.z.a.k.c_2;
import e.d.a.z.a.k.h_2;
import e.d.a.z.a.k.k;
import e.d.a.z.a.k.p;
import e.d.a.z.a.l.d;
import e.d.a.z.a.l.l;

public class LevelSelectPanel extends AnimatedDialog {
    public static final LevelSelectPanel INSTANCE = new LevelSelectPanel();

    public e_2 header;
    public e_2 gridPanel;
    public a<LevelResultPanel> items;

    public k itemList;
    public p itemContent;
    public p scrollArea;
    public e.d.a.z.a.k.e_2 background5;

    public int clickCount = 0;

    public LevelSelectPanel() {
        initBackground();
    }

    public static LevelSelectPanel getInstance() {
        return INSTANCE;
    }

    @Override
    public void animateClose() {
        super.animateClose();
    }

    @Override
    public void open() {
        TimerHud.getInstance().setPaused(true);
        SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("showPanel"));
        refreshItems();
        updateScroll();
        
        int bgImage = UnlockManager.getInstance().getLevel();
      
        ThemeManager.getInstance().applyFont(ThemeManager.colorCodes.get(bgImage));
        super.open();

    }

    /**
     * index is 1-based, so level 1 maps to items[0].
     */
    public void setItemState(boolean unlocked, int index) {
        LevelResultPanel panel = items.get(index - 1);
        panel.showUnlockAnimation(unlocked);
    }

    public final void initBackground() {

        int bgImage = UnlockManager.getInstance().getLevel();
        ImageBuilder imageBuilder = GameApp.getResources().imageBuilder();
        imageBuilder.region("BG_" + bgImage);
        background5 = imageBuilder.build();
        background5.r0(720, 1280);
        background5.h0(0, 0);
        background5.q0(Config.ASPECT_RATIO);
        C0(background5);
        header = new e_2();
        gridPanel = new e_2();
        C0(header);
        C0(gridPanel);
        initHeader();
        initGrid();

    }

    public void changeBackground(int index) {
        n bgReg = GameApp.getResources().getRegion("BG_" + index);
        background5.F0(new l(bgReg));
    }

    public final void initGrid() {
        items = new a<>();
        gridPanel.r0(636, 1000);
        // Half the height left after the header, the grid and a 120-unit margin goes above the
        // grid, plus a fixed offset of 28.
        float vertigap = GameApp.getStage().a0() - 120 - (header.O() + header.B()) - gridPanel.B();
        vertigap /= 2;
        gridPanel.k0(
                (GameApp.getStage().d0() - gridPanel.L()) / 2,
                header.O() + header.B() + vertigap + 28
        );
        scrollArea = new p();
        itemContent = new p();
        // All 1000 level panels are built up front. Levels at or past the budget step show -1
        // stars and use unlock mode 1.
        for (int i = 0; i < 1000; i++) {
            int unLockCount = 2;
            int startCount = BitPacker.getInstance().getCell(i + 1);
            if (i >= BudgetTracker.getInstance().getStep()) {
                startCount = -1;
                unLockCount = 1;
            }
            LevelResultPanel panel = LevelResultPanel.create(i + 1, unLockCount, startCount);
            items.a(panel);
            panel.q0(-1);
            panel.i0(1);
            c_2 cell = itemContent.X0(panel);
            cell.f(10);
            cell.i(20);
            // A new row starts after every fourth panel, so the grid is four columns wide.
            if ((i + 1) % 4 == 0)
                itemContent.q1();

        }
        itemContent.Z0(2);
        itemList = new k(itemContent);
        scrollArea.W0(true);
        c_2 cell = scrollArea.X0(itemList);
        cell.d();
        cell.c();
        gridPanel.C0(scrollArea);
        gridPanel.q0(-1);
        gridPanel.i0(1);

        // Runs the unlock animation on the best level; getBest must be at least 1 or index - 1 is
        // negative.
        setItemState(true, PlayerState.getInstance().getBest());

    }

    public final void initHeader() {
        header.r0(645, 82);
        header.k0(
                38, 21
        );
        ImageBuilder imageBuilder = GameApp.getResources().imageBuilder();
        imageBuilder.region("btn_back_shop");
        b backButton = imageBuilder.build();
        TextLabelBuilder labelBuilder = GameApp.getResources().labelBuilder();
        labelBuilder.font(Localizer.shortCodes.get(Localizer.languageIndex) + "40");
        labelBuilder.text(TextTable.get("p_l_title"));
        h_2 title = labelBuilder.build();
        TextureUtils.scaleTo(title, 40, 50);
        title.d0(e.d.a.v.b.j("FFE03A"));

        ThemeManager.getInstance().addActor(title);
       
        LabelSpec spec = LabelSpec.create(title, "p_l_title");
        spec.withFontSize(40);
        Localizer.getInstance().addListener(spec);
        title.k0(
                (header.L() - title.f()) / 2,
                (header.B() - title.c()) / 2 + 50
        );
        backButton.y0(backButton.O() + 50);
        header.C0(backButton);
        header.C0(title);
        backButton.o(new d() {
            @Override
            public boolean i(f_2 event, float x, float y, int pointer, int button) {
                // clickCount rises on touch down and falls on touch up, so a second finger
                // pressing while the first is still down does not close the panel again.
                clickCount++;
                // only the first of simultaneous touches closes the panel
                if (clickCount <= 1) {
                              SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("closeBtn"));
                    animateClose();
                    TimerHud.getInstance().setPaused(false);

                }

                if (super.i(event, x, y, pointer, button)) return true;
                clickCount--; // a refused touch down gets no touch up
                return false;
            }

            @Override
            public void k(f_2 event, float x, float y, int pointer, int button) {
                clickCount--;
                super.k(event, x, y, pointer, button);
            }
        });
      
    }

    public final void updateScroll() {
        int level = PlayerState.getInstance().getBest();
        // rows of four items past the first 24
        float scrollPos = level > 24 ? (level - 24) % 4 != 0 ?
                (level - 24) / 4 + 1 : (level - 24) / 4 : 0;
        float result = scrollPos / 244.0F;
        // The layout is validated before the scroll is set, so the scroll target is computed from
        // final sizes.
        itemList.V0();
        itemList.l1(result);

    }

    /**
     * Star counts only ever rise. A result equal to or below the stored count is ignored and the
     * panel is left as it is.
     */
    public void updateItemLevel(int index, int starCount) {
        int currentTier = BitPacker.getInstance().getCell(index);
        if (currentTier >= starCount) {
            return;
        }
        BitPacker.getInstance().setCell(starCount, index);

        LevelResultPanel panel = items.get(index - 1);
        panel.setStarCount(starCount);
    }

    public final void refreshItems() {
        // Every level below the budget step is marked unlocked each time the panel opens, which
        // picks up steps gained since the last open.
        for (int i = 0; i < BudgetTracker.getInstance().getStep(); i++) {
            LevelResultPanel panel = items.get(i);
            panel.markUnlocked();
        }

    }

}
