package app.game.levelresult;

import app.core.MusicPlayer;
import app.core.SoundPlayer;
import app.core.ThemeManager;
import app.core.TimerHud;
import app.game.GameApp;
import app.game.ui.LabeledSlot;
import app.game.ui.ToggleGroup;
import app.level.PlayerState;
import app.level.UnlockManager;
import app.text.LabelSpec;
import app.text.Localizer;
import app.text.TextTable;
import app.util.TextureUtils;
import e.d.a.v.b;
import e.d.a.v.s.n;
import e.d.a.z.a.e_2;
import e.d.a.z.a.f_2;
import e.d.a.z.a.k.h_2;
import e.d.a.z.a.l.d;
import e.d.a.z.a.l.l;

public class MainMenuScreen extends AnimatedDialog {

    /**
     * Created eagerly when the class loads, so the constructor's resource and stage lookups run at
     * that point. Callers reach it through getInstance().
     */
    public static MainMenuScreen instance = new MainMenuScreen();

    public LabeledSlot languageButton;
    public LabeledSlot rankButton;
    public LabeledSlot shopButton;
    public LabeledSlot levelButton;
    /**
     * Shared by every button on this screen. Each i() increments it and each k() decrements it, so
     * an action runs only while no other button press is still held.
     */
    public int clickCount = 0;              // click protection

    public e.d.a.z.a.k.e_2 background7;
    public e_2 panel;

    /**
     * All layout is built here, once per instance. Later changes go through showBackground or the
     * button callbacks.
     */
    public MainMenuScreen() {
        initBackground();
    }

    public static MainMenuScreen getInstance() {
        return instance;
    }

    /**
     * Closing this screen also unpauses the TimerHud.
     */
    @Override
    public void animateClose() {
        super.animateClose();
        TimerHud.getInstance().setPaused(false);
    }

    public final void addButtonListeners() {
        // The same guard pattern is repeated for each button. Its count goes up on i() and back
        // down on k(), and the action runs only when the count is at most 1.
        rankButton.o(new d() {
            @Override
            public boolean i(f_2 event, float x, float y, int pointer, int button) {
                clickCount++;
                if(clickCount <= 1)
                {
                SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("showPanel"));
                System.out.println("btnRank click");
                // Rank opens on top of this screen without closing it first. The other buttons
                // close this screen before opening their panel.
                RankNameScreen.getInstance().open();
                }
                // The superclass i() is called even when the guard suppressed the action, so the
                // event handling still continues.
                if (super.i(event, x, y, pointer, button)) return true;
                clickCount--; // a refused touch down gets no touch up
                return false;
            }

            // Without this decrement, clickCount would stay raised and every later press on any
            // button would be ignored.
            @Override
            public void k(f_2 event, float x, float y, int pointer, int button) {
                clickCount--;
                super.k(event, x, y, pointer, button);
            }
        });

        shopButton.o(new d() {
            @Override
            public boolean i(f_2 event, float x, float y, int pointer, int button) {
                clickCount++;
                if(clickCount <= 1)
                {
                SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("showPanel"));
                MainMenuScreen.this.animateClose();
                ShopScreen.getInstance().open();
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

        languageButton.o(new d() {
            @Override
            public boolean i(f_2 event, float x, float y, int pointer, int button) {
                clickCount++;
                if(clickCount <= 1)
                {
                SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("showPanel"));
                System.out.println("btn language click");
                MainMenuScreen.this.animateClose();
                LanguagePanel.getInstance().open();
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

        levelButton.o(new d() {
            @Override
            public boolean i(f_2 event, float x, float y, int pointer, int button) {
                clickCount++;
                if(clickCount <= 1)
                {
                System.out.println("btn level click");
                MainMenuScreen.this.animateClose();
                LevelSelectPanel.getInstance().open();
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

    /**
     * Swaps only the drawable, not the actor, so background7 keeps its size and position. For
     * example, level 3 loads region "BG_3".
     */
    public void showBackground(int currentLevel)
    {
        n region = GameApp.getResources().getRegion("BG_" + currentLevel);
        background7.F0(new l(region));
    }

    /**
     * Needs panel to be set already, because every slot is added to it. Listeners are attached
     * last, after all four slot fields are assigned.
     */
    public final void buildMenuButtons() {
        e.d.a.z.a.k.e_2 rankButtonImage = GameApp.getResources().imageBuilder().withRegion("btn_rank").build();
        e.d.a.z.a.k.e_2 shopButtonImage = GameApp.getResources().imageBuilder().withRegion("btn_shop").build();
        e.d.a.z.a.k.e_2 languageButtonImage = GameApp.getResources().imageBuilder().withRegion("btn_language_setting").build();
        e.d.a.z.a.k.e_2 levelButtonImage = GameApp.getResources().imageBuilder().withRegion("btn_level_setting").build();

        rankButton = new LabeledSlot(rankButtonImage);
        shopButton = new LabeledSlot(shopButtonImage);
        languageButton = new LabeledSlot(languageButtonImage);
        levelButton = new LabeledSlot(levelButtonImage);

        panel.C0(rankButton);
        panel.C0(shopButton);
        panel.C0(languageButton);
        panel.C0(levelButton);

        rankButton.setLeftItemX(20);
        shopButton.setLeftItemX(20);
        languageButton.setLeftItemX(20);
        levelButton.setLeftItemX(20);

        rankButton.setRightItem(GameApp.getResources().imageBuilder().withRegion("setting_entry").build());
        shopButton.setRightItem(GameApp.getResources().imageBuilder().withRegion("setting_entry").build());
        languageButton.setRightItem(GameApp.getResources().imageBuilder().withRegion("setting_entry").build());
        levelButton.setRightItem(GameApp.getResources().imageBuilder().withRegion("setting_entry").build());

        // Rows sit 140 apart: level at 420, rank at 560, shop at 700 and language at 840. This
        // leaves 0, 140 and 280 for the settings toggles.
        rankButton.k0(0, 560);
        shopButton.k0(0, 700);
        languageButton.k0(0, 840);
        levelButton.k0(0, 420);

        // The font name is the current language's short code plus the size, for example code +
        // "40". The Localizer listeners below rebuild these labels at that same size when the
        // language changes.
        h_2 rankLabel = GameApp.getResources().labelBuilder().withFont(Localizer.shortCodes.get(Localizer.languageIndex)+"40").withText(TextTable.get("p_s_rank")).build();
        h_2 shopLabel = GameApp.getResources().labelBuilder().withFont(Localizer.shortCodes.get(Localizer.languageIndex)+"40").withText(TextTable.get("p_s_shop")).build();
        h_2 languageLabel = GameApp.getResources().labelBuilder().withFont(Localizer.shortCodes.get(Localizer.languageIndex)+"40").withText(TextTable.get("p_s_language")).build();
        h_2 levelLabel = GameApp.getResources().labelBuilder().withFont(Localizer.shortCodes.get(Localizer.languageIndex)+"40").withText(TextTable.get("level_low")).build();

        TextureUtils.scaleTo(rankLabel, 40,50);
        TextureUtils.scaleTo(shopLabel, 40,50);
        TextureUtils.scaleTo(languageLabel, 40,50);
        TextureUtils.scaleTo(levelLabel, 40,50);

        rankLabel.d0(b.j("B6B6B6"));
        shopLabel.d0(b.j("B6B6B6"));
        languageLabel.d0(b.j("B6B6B6"));
        levelLabel.d0(b.j("B6B6B6"));

        Localizer.getInstance().addListener(LabelSpec.create(rankLabel, "p_s_rank").withFontSize(40));
        Localizer.getInstance().addListener(LabelSpec.create(shopLabel, "p_s_shop").withFontSize(40));
        Localizer.getInstance().addListener(LabelSpec.create(languageLabel, "p_s_language").withFontSize(40));
        Localizer.getInstance().addListener(LabelSpec.create(levelLabel, "level_low").withFontSize(40));

        // The caption x is 65 past the button image's L(). The y is half of B() minus c(). For
        // example, 140 and 50 give 45.
        rankButton.setCaptionAt(rankLabel, new e.d.a.x.l(rankButtonImage.L() + 65,
                (rankButton.B() - rankLabel.c()) / 2));
        shopButton.setCaptionAt(shopLabel, new e.d.a.x.l(shopButtonImage.L() + 65,
                (shopButton.B() - shopLabel.c()) / 2));
        languageButton.setCaptionAt(languageLabel, new e.d.a.x.l(languageButtonImage.L() + 65,
                (languageButton.B() - languageLabel.c()) / 2));
        levelButton.setCaptionAt(levelLabel, new e.d.a.x.l(levelButtonImage.L() + 65,
                (levelButton.B() - levelLabel.c()) / 2));
        // This must run after the slots are assigned, because the listeners attach to those
        // fields.
        addButtonListeners();
    }

    /**
     * Must run after initPanel has created panel. The three toggles take rows 0, 140 and 280,
     * which sit below the menu buttons.
     */
    public final void buildSettingsPanel() {
        e.d.a.z.a.k.e_2 soundToggleOn = GameApp.getResources().imageBuilder().withRegion("setting_sound_on").build();
        e.d.a.z.a.k.e_2 soundToggleOff = GameApp.getResources().imageBuilder().withRegion("setting_sound_off").build();
        e.d.a.z.a.k.e_2 musicToggleOn = GameApp.getResources().imageBuilder().withRegion("setting_music_on").build();
        e.d.a.z.a.k.e_2 musicToggleOff = GameApp.getResources().imageBuilder().withRegion("setting_music_off").build();
        e.d.a.z.a.k.e_2 hardToggleOn = GameApp.getResources().imageBuilder().withRegion("setting_vibrate_on").build();
        e.d.a.z.a.k.e_2 hardToggleOff = GameApp.getResources().imageBuilder().withRegion("setting_vibrate_off").build();

        h_2 soundLabel = GameApp.getResources().labelBuilder().withFont(Localizer.shortCodes.get(Localizer.languageIndex)+"40").withText(TextTable.get("p_s_sound")).build();
        h_2 musicLabel = GameApp.getResources().labelBuilder().withFont(Localizer.shortCodes.get(Localizer.languageIndex)+"40").withText(TextTable.get("music")).build();
        h_2 vibrateLabel = GameApp.getResources().labelBuilder().withFont(Localizer.shortCodes.get(Localizer.languageIndex)+"40").withText(TextTable.get("p_s_vibrate")).build();

        TextureUtils.scaleTo(soundLabel, 40,50);
        TextureUtils.scaleTo(musicLabel, 40,50);
        TextureUtils.scaleTo(vibrateLabel, 40,50);

        soundLabel.d0(b.j("B6B6B6"));
        musicLabel.d0(b.j("B6B6B6"));
        vibrateLabel.d0(b.j("B6B6B6"));

        Localizer.getInstance().addListener(LabelSpec.create(soundLabel, "p_s_sound").withFontSize(40));
        Localizer.getInstance().addListener(LabelSpec.create(musicLabel, "music").withFontSize(40));
        Localizer.getInstance().addListener(LabelSpec.create(vibrateLabel, "p_s_vibrate").withFontSize(40));


        ToggleGroup soundToggle = new ToggleGroup(soundToggleOn, soundToggleOff);
        ToggleGroup musicToggle = new ToggleGroup(musicToggleOn, musicToggleOff);
        ToggleGroup hardToggle = new ToggleGroup(hardToggleOn, hardToggleOff);

        // All toggle items share x 528 and a footer at (430, 18), so the rows line up in one
        // column.
        soundToggle.setItemsX(528);
        musicToggle.setItemsX(528);
        hardToggle.setItemsX(528);

        soundToggle.setExtraItem(GameApp.getResources().imageBuilder().withRegion("setting_entry").build());
        musicToggle.setExtraItem(GameApp.getResources().imageBuilder().withRegion("setting_entry").build());
        hardToggle.setExtraItem(GameApp.getResources().imageBuilder().withRegion("setting_entry").build());


        panel.C0(soundToggle);
        panel.C0(musicToggle);
        panel.C0(hardToggle);

        // The caption uses a fixed x of 45. The y centers the label the same way the menu buttons
        // do.
        soundToggle.setCaptionAt(soundLabel, new e.d.a.x.l(45,
                (soundToggle.B() - soundLabel.c()) / 2));
        musicToggle.setCaptionAt(musicLabel, new e.d.a.x.l(45,
                (musicToggle.B() - musicLabel.c()) / 2));
        hardToggle.setCaptionAt(vibrateLabel, new e.d.a.x.l(45,
                (hardToggle.B() - vibrateLabel.c()) / 2));

        soundToggle.setFooter(GameApp.getResources().imageBuilder().withRegion("setting_bar").build());
        musicToggle.setFooter(GameApp.getResources().imageBuilder().withRegion("setting_bar").build());
        hardToggle.setFooter(GameApp.getResources().imageBuilder().withRegion("setting_bar").build());

        soundToggle.setFooterPosition(430, 18);
        musicToggle.setFooterPosition(430, 18);
        hardToggle.setFooterPosition(430, 18);

        GameApp.getResources().actorBuilder().build();

        soundToggle.k0(0, 0);
        musicToggle.k0(0, 140);
        hardToggle.k0(0, 280);

        // The initial state comes from PlayerState, so the switches reflect the saved settings
        // when the screen opens.
        hardToggle.setToggled(PlayerState.getInstance().isMusic());
        musicToggle.setToggled(PlayerState.getInstance().isHard());
        soundToggle.setToggled(PlayerState.getInstance().isSound());

        // Sound on or off updates both the live SoundPlayer flag and the persisted PlayerState.
        soundToggle.setOnToggleOn(() ->{
            SoundPlayer.getInstance().enabled = true;
            PlayerState.getInstance().setSound(true);
            System.out.println("Sound on");
        });
        soundToggle.setOnToggleOff(() -> {
            SoundPlayer.getInstance().enabled = false;
            PlayerState.getInstance().setSound(false);
            System.out.println("Sound off");
        });

        // Music on or off pauses or resumes the MusicPlayer directly and also records the choice
        // in PlayerState.
        musicToggle.setOnToggleOn(() -> {
            MusicPlayer.getInstance().setPaused(false);
            PlayerState.getInstance().setHard(true);
            System.out.println("Music on");
        });
        musicToggle.setOnToggleOff(() -> {
            MusicPlayer.getInstance().setPaused(true);
            PlayerState.getInstance().setHard(false);
            System.out.println("Music off");
        });
        hardToggle.setOnToggleOn(() -> {
            System.out.println("vibrate on");
            PlayerState.getInstance().setMusic(true);
        });
        hardToggle.setOnToggleOff(() -> {
            System.out.println("vibrate off");
            PlayerState.getInstance().setMusic(false);
        });
    }

    /**
     * The background uses the unlocked level's region, for example "BG_2". It is sized by the
     * stage's d0() and a0().
     */
    public final void initBackground() {
        int currentLevel = UnlockManager.getInstance().getLevel();
        e.d.a.z.a.k.e_2 backgroundImage = GameApp.getResources().imageBuilder().withRegion("BG_" + currentLevel).build();
        backgroundImage.r0(GameApp.getStage().d0(), GameApp.getStage().a0());

        background7 = backgroundImage;

        // The background is added first so it sits beneath the top bar and the panel that are
        // added after it.
        C0(background7);
        buildTopBar();
        initPanel();

    }

    /**
     * The panel is a fixed 626 by 964 box, centered on the stage. For example, a d0() of 720 gives
     * an x of (720 - 626) / 2 = 47.
     */
    public final void initPanel()
    {
        panel = new e_2();
        panel.r0(626, 964);
        panel.k0((GameApp.getStage().d0() - (panel.L())) / 2f, ((GameApp.getStage().a0() -  panel.B()) * 0.5f));
        C0(panel);

        // Settings are built before the menu buttons. Both need panel to exist already.
        buildSettingsPanel();
        buildMenuButtons();
    }

    /**
     * The bar is 687 by 114, centered horizontally and placed 50 from the stage origin. The back
     * button and the title are centered vertically inside it.
     */
    public final void buildTopBar(){
        e_2 topBar = new e_2();
        topBar.r0(687, 114);

        topBar.k0((GameApp.getStage().d0() - topBar.L()) / 2f, 50);
        C0(topBar);

        e.d.a.z.a.b backButton = GameApp.getResources().imageBuilder().withRegion("btn_back_shop").build();
        h_2 settingLabel = GameApp.getResources().labelBuilder().withFont(Localizer.shortCodes.get(Localizer.languageIndex)+"60").withText(TextTable.get("p_s_setting")).build();
        TextureUtils.scaleTo(settingLabel, 60,55);
        settingLabel.d0(b.j("B6B6B6"));
        Localizer.getInstance().addListener(LabelSpec.create(settingLabel, "p_s_setting").withFontSize(60));
        // Registered with ThemeManager in addition to the Localizer, so the title also follows
        // theme updates.
        ThemeManager.getInstance().addActor(settingLabel);

        backButton.y0((topBar.B() - backButton.B()) / 2f);

        // Centers the title using the bar's L() and B() against the label's f() and c().
        settingLabel.k0((topBar.L() - settingLabel.f()) / 2f, (topBar.B() - settingLabel.c()) / 2f);

        topBar.C0(backButton);
        topBar.C0(settingLabel);

        // Uses the same shared clickCount guard as the menu buttons. It only closes this screen,
        // which also unpauses the TimerHud through animateClose.
        backButton.o(new d() {
            @Override
            public boolean i(f_2 event, float x, float y, int pointer, int button) {
                clickCount++;
                if(clickCount <= 1)
                {
                SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("closeBtn"));
                MainMenuScreen.this.animateClose();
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
}
