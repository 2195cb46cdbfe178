/*
 * Builds the settings screen as one dialog with three parts: a level background that fills the
 * stage, a top bar with a back button and a title, and a centered panel. The panel holds three
 * on/off toggles and four navigation buttons. The static instance does the whole build when the
 * class loads, in this order: background, top bar, panel, settings toggles, then menu buttons and
 * their listeners. The toggles take their starting state from PlayerState and write each change
 * back to it and to the sound or music player. All five button listeners share clickCount, so only
 * one held press at a time can open another screen or close this one.
 */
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
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class MainMenuScreen extends AnimatedDialog {

    /**
     * The instance is built eagerly, so this screen's textures, labels and Localizer registrations
     * are all created the first time the class is loaded. getInstance() only returns this object.
     */
    public static MainMenuScreen instance = new MainMenuScreen();

    /**
     * The four navigation slots are assigned in buildMenuButtons(). addButtonListeners()
     * dereferences them, so it must run after that method or it throws a NullPointerException.
     */
    public LabeledSlot languageButton;
    public LabeledSlot rankButton;
    public LabeledSlot shopButton;
    public LabeledSlot levelButton;
    /**
     * Shared by every button on this screen. Each touchDown() increments it and each touchUp()
     * decrements it, so an action runs only while no other button press is still held.
     */
    public int clickCount = 0;              // click protection

    /**
     * Created in initBackground(). showBackground() later changes its drawable but never replaces
     * the actor.
     */
    public Image levelBackground;
    /**
     * A 626 by 964 container that holds both the toggles and the navigation buttons. Every
     * position given to its children is relative to its own origin, not to the stage.
     */
    public Group panel;

    /**
     * The whole screen is built from here: initBackground() in turn calls buildTopBar() and
     * initPanel().
     */
    public MainMenuScreen() {
        initBackground();
    }

    public static MainMenuScreen getInstance() {
        return instance;
    }

    @Override
    public void animateClose() {
        // Resumes the TimerHud each time this screen closes, whether from the back, shop, language
        // or level button. The rank button never calls animateClose(), so it does not resume the
        // timer.
        super.animateClose();
        TimerHud.getInstance().setPaused(false);
    }

    public final void addButtonListeners() {
        // The same guard pattern is repeated for each button. Its count goes up on touchDown() and
        // back down on touchUp(), and the action runs only when the count is at most 1.
        rankButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Example: a first finger presses rank and the count goes from 0 to 1, so the
                // action runs. A second finger then presses shop while rank is held, the count
                // goes to 2, and shop does nothing. Releasing both brings the count back to 0.
                clickCount++;
                if(clickCount <= 1)
                {
                SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("showPanel"));
                System.out.println("btnRank click");
                // Opens the rank screen over this one without closing it, unlike the shop,
                // language and level buttons.
                RankNameScreen.getInstance().open();
                }
                // The superclass touchDown() is called even when the guard suppressed the action,
                // so the event handling still continues.
                if (super.touchDown(event, x, y, pointer, button)) return true;
                clickCount--; // a refused touch down gets no touch up
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                clickCount--;
                super.touchUp(event, x, y, pointer, button);
            }
        });

        shopButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                clickCount++;
                if(clickCount <= 1)
                {
                SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("showPanel"));
                // Closes this screen first, which also unpauses the timer through the override
                // above, and then opens the shop.
                MainMenuScreen.this.animateClose();
                ShopScreen.getInstance().open();
                }
                if (super.touchDown(event, x, y, pointer, button)) return true;
                clickCount--; // a refused touch down gets no touch up
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                clickCount--;
                super.touchUp(event, x, y, pointer, button);
            }
        });

        languageButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                clickCount++;
                if(clickCount <= 1)
                {
                SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("showPanel"));
                System.out.println("btn language click");
                // The same close-then-open order as the shop button, leading to the language
                // panel.
                MainMenuScreen.this.animateClose();
                LanguagePanel.getInstance().open();
                }
                if (super.touchDown(event, x, y, pointer, button)) return true;
                clickCount--; // a refused touch down gets no touch up
                return false;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                clickCount--;
                super.touchUp(event, x, y, pointer, button);
            }
        });

        levelButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                clickCount++;
                if(clickCount <= 1)
                {
                // The level button plays no sound. It only closes this screen and opens the level
                // selection panel.
                System.out.println("btn level click");
                MainMenuScreen.this.animateClose();
                LevelSelectPanel.getInstance().open();
                }
                if (super.touchDown(event, x, y, pointer, button)) return true;
                clickCount--; // a refused touch down gets no touch up
                return false;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                clickCount--;
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }

    /**
     * Swaps only the drawable, not the actor, so levelBackground keeps its size and position. For
     * example, level 3 loads region "BG_3".
     */
    public void showBackground(int currentLevel)
    {
        // The region name is "BG_" followed by the level number. Nothing here checks that such a
        // region exists before it is wrapped in a new drawable.
        TextureRegion region = GameApp.getResources().getRegion("BG_" + currentLevel);
        levelBackground.setDrawable(new TextureRegionDrawable(region));
    }

    public final void buildMenuButtons() {
        // Each button gets its own Image from its atlas region. Their widths are read further down
        // to place the captions.
        Image rankButtonImage = GameApp.getResources().imageBuilder().withRegion("btn_rank").build();
        Image shopButtonImage = GameApp.getResources().imageBuilder().withRegion("btn_shop").build();
        Image languageButtonImage = GameApp.getResources().imageBuilder().withRegion("btn_language_setting").build();
        Image levelButtonImage = GameApp.getResources().imageBuilder().withRegion("btn_level_setting").build();

        rankButton = new LabeledSlot(rankButtonImage);
        shopButton = new LabeledSlot(shopButtonImage);
        languageButton = new LabeledSlot(languageButtonImage);
        levelButton = new LabeledSlot(levelButtonImage);

        // After they are added to the panel, the setPosition calls below place the slots relative
        // to the panel.
        panel.addActor(rankButton);
        panel.addActor(shopButton);
        panel.addActor(languageButton);
        panel.addActor(levelButton);

        // All four slots use the same layout: the left image at x 20 and a "setting_entry" image
        // on the right. That right image is built separately for each slot because a scene2d actor
        // can have only one parent.
        rankButton.setLeftItemX(20);
        shopButton.setLeftItemX(20);
        languageButton.setLeftItemX(20);
        levelButton.setLeftItemX(20);

        rankButton.setRightItem(GameApp.getResources().imageBuilder().withRegion("setting_entry").build());
        shopButton.setRightItem(GameApp.getResources().imageBuilder().withRegion("setting_entry").build());
        languageButton.setRightItem(GameApp.getResources().imageBuilder().withRegion("setting_entry").build());
        levelButton.setRightItem(GameApp.getResources().imageBuilder().withRegion("setting_entry").build());

        // The slots are 140 apart: level at 420, then rank, shop, and language at 840. They
        // continue the column started by the three toggles at 0, 140 and 280, giving seven rows in
        // the panel.
        rankButton.setPosition(0, 560);
        shopButton.setPosition(0, 700);
        languageButton.setPosition(0, 840);
        levelButton.setPosition(0, 420);

        // The font name is the current language's short code followed by "40", so each caption
        // uses the active language's font as it stands when this runs.
        Label rankLabel = GameApp.getResources().labelBuilder().withFont(Localizer.shortCodes.get(Localizer.languageIndex)+"40").withText(TextTable.get("p_s_rank")).build();
        Label shopLabel = GameApp.getResources().labelBuilder().withFont(Localizer.shortCodes.get(Localizer.languageIndex)+"40").withText(TextTable.get("p_s_shop")).build();
        Label languageLabel = GameApp.getResources().labelBuilder().withFont(Localizer.shortCodes.get(Localizer.languageIndex)+"40").withText(TextTable.get("p_s_language")).build();
        Label levelLabel = GameApp.getResources().labelBuilder().withFont(Localizer.shortCodes.get(Localizer.languageIndex)+"40").withText(TextTable.get("level_low")).build();

        TextureUtils.scaleTo(rankLabel, 40,50);
        TextureUtils.scaleTo(shopLabel, 40,50);
        TextureUtils.scaleTo(languageLabel, 40,50);
        TextureUtils.scaleTo(levelLabel, 40,50);

        // All captions on this screen, toggles and title included, share the grey "B6B6B6".
        rankLabel.setColor(Color.valueOf("B6B6B6"));
        shopLabel.setColor(Color.valueOf("B6B6B6"));
        languageLabel.setColor(Color.valueOf("B6B6B6"));
        levelLabel.setColor(Color.valueOf("B6B6B6"));

        // Each label is paired with the same text key and font size 40 that were used to build it,
        // so the Localizer entry matches the label's initial text and font.
        Localizer.getInstance().addListener(LabelSpec.create(rankLabel, "p_s_rank").withFontSize(40));
        Localizer.getInstance().addListener(LabelSpec.create(shopLabel, "p_s_shop").withFontSize(40));
        Localizer.getInstance().addListener(LabelSpec.create(languageLabel, "p_s_language").withFontSize(40));
        Localizer.getInstance().addListener(LabelSpec.create(levelLabel, "level_low").withFontSize(40));

        // The caption x is 65 past the button image's getWidth(). The y is half of getHeight()
        // minus getPrefHeight(). For example, 140 and 50 give 45.
        rankButton.setCaptionAt(rankLabel, new Vector2(rankButtonImage.getWidth() + 65,
                (rankButton.getHeight() - rankLabel.getPrefHeight()) / 2));
        shopButton.setCaptionAt(shopLabel, new Vector2(shopButtonImage.getWidth() + 65,
                (shopButton.getHeight() - shopLabel.getPrefHeight()) / 2));
        languageButton.setCaptionAt(languageLabel, new Vector2(languageButtonImage.getWidth() + 65,
                (languageButton.getHeight() - languageLabel.getPrefHeight()) / 2));
        levelButton.setCaptionAt(levelLabel, new Vector2(levelButtonImage.getWidth() + 65,
                (levelButton.getHeight() - levelLabel.getPrefHeight()) / 2));
        // The listeners are attached last, once all four slot fields are assigned.
        addButtonListeners();
    }

    public final void buildSettingsPanel() {
        // An on image and an off image for each toggle. ToggleGroup receives them in that order,
        // on first.
        Image soundToggleOn = GameApp.getResources().imageBuilder().withRegion("setting_sound_on").build();
        Image soundToggleOff = GameApp.getResources().imageBuilder().withRegion("setting_sound_off").build();
        Image musicToggleOn = GameApp.getResources().imageBuilder().withRegion("setting_music_on").build();
        Image musicToggleOff = GameApp.getResources().imageBuilder().withRegion("setting_music_off").build();
        Image vibrateToggleOn = GameApp.getResources().imageBuilder().withRegion("setting_vibrate_on").build();
        Image vibrateToggleOff = GameApp.getResources().imageBuilder().withRegion("setting_vibrate_off").build();

        Label soundLabel = GameApp.getResources().labelBuilder().withFont(Localizer.shortCodes.get(Localizer.languageIndex)+"40").withText(TextTable.get("p_s_sound")).build();
        Label musicLabel = GameApp.getResources().labelBuilder().withFont(Localizer.shortCodes.get(Localizer.languageIndex)+"40").withText(TextTable.get("music")).build();
        Label vibrateLabel = GameApp.getResources().labelBuilder().withFont(Localizer.shortCodes.get(Localizer.languageIndex)+"40").withText(TextTable.get("p_s_vibrate")).build();

        TextureUtils.scaleTo(soundLabel, 40,50);
        TextureUtils.scaleTo(musicLabel, 40,50);
        TextureUtils.scaleTo(vibrateLabel, 40,50);

        soundLabel.setColor(Color.valueOf("B6B6B6"));
        musicLabel.setColor(Color.valueOf("B6B6B6"));
        vibrateLabel.setColor(Color.valueOf("B6B6B6"));

        Localizer.getInstance().addListener(LabelSpec.create(soundLabel, "p_s_sound").withFontSize(40));
        Localizer.getInstance().addListener(LabelSpec.create(musicLabel, "music").withFontSize(40));
        Localizer.getInstance().addListener(LabelSpec.create(vibrateLabel, "p_s_vibrate").withFontSize(40));


        ToggleGroup soundToggle = new ToggleGroup(soundToggleOn, soundToggleOff);
        ToggleGroup musicToggle = new ToggleGroup(musicToggleOn, musicToggleOff);
        ToggleGroup vibrateToggle = new ToggleGroup(vibrateToggleOn, vibrateToggleOff);

        // Inside each toggle row the on/off images sit at x 528, the caption at x 45, and the
        // "setting_bar" footer at (430, 18).
        soundToggle.setItemsX(528);
        musicToggle.setItemsX(528);
        vibrateToggle.setItemsX(528);

        soundToggle.setExtraItem(GameApp.getResources().imageBuilder().withRegion("setting_entry").build());
        musicToggle.setExtraItem(GameApp.getResources().imageBuilder().withRegion("setting_entry").build());
        vibrateToggle.setExtraItem(GameApp.getResources().imageBuilder().withRegion("setting_entry").build());


        panel.addActor(soundToggle);
        panel.addActor(musicToggle);
        panel.addActor(vibrateToggle);

        soundToggle.setCaptionAt(soundLabel, new Vector2(45,
                (soundToggle.getHeight() - soundLabel.getPrefHeight()) / 2));
        musicToggle.setCaptionAt(musicLabel, new Vector2(45,
                (musicToggle.getHeight() - musicLabel.getPrefHeight()) / 2));
        vibrateToggle.setCaptionAt(vibrateLabel, new Vector2(45,
                (vibrateToggle.getHeight() - vibrateLabel.getPrefHeight()) / 2));

        // Like "setting_entry", the footer image is built once per toggle because an actor can be
        // attached to only one group.
        soundToggle.setFooter(GameApp.getResources().imageBuilder().withRegion("setting_bar").build());
        musicToggle.setFooter(GameApp.getResources().imageBuilder().withRegion("setting_bar").build());
        vibrateToggle.setFooter(GameApp.getResources().imageBuilder().withRegion("setting_bar").build());

        soundToggle.setFooterPosition(430, 18);
        musicToggle.setFooterPosition(430, 18);
        vibrateToggle.setFooterPosition(430, 18);

        GameApp.getResources().actorBuilder().build();

        // The three toggles take the lowest rows of the panel, with sound at y 0.
        soundToggle.setPosition(0, 0);
        musicToggle.setPosition(0, 140);
        vibrateToggle.setPosition(0, 280);

        // The saved flags are applied before any on or off callback is set. Anything setToggled
        // might trigger at this point therefore has no callback to run, and nothing is written
        // back to PlayerState.
        vibrateToggle.setToggled(PlayerState.getInstance().isVibrate());
        musicToggle.setToggled(PlayerState.getInstance().isMusic());
        soundToggle.setToggled(PlayerState.getInstance().isSound());

        // The sound switch flips SoundPlayer.enabled and saves the choice. The music switch pauses
        // or resumes MusicPlayer instead. The vibrate switch only saves its flag.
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

        musicToggle.setOnToggleOn(() -> {
            MusicPlayer.getInstance().setPaused(false);
            PlayerState.getInstance().setMusic(true);
            System.out.println("Music on");
        });
        musicToggle.setOnToggleOff(() -> {
            MusicPlayer.getInstance().setPaused(true);
            PlayerState.getInstance().setMusic(false);
            System.out.println("Music off");
        });
        vibrateToggle.setOnToggleOn(() -> {
            System.out.println("vibrate on");
            PlayerState.getInstance().setVibrate(true);
        });
        vibrateToggle.setOnToggleOff(() -> {
            System.out.println("vibrate off");
            PlayerState.getInstance().setVibrate(false);
        });
    }

    /**
     * The background uses the unlocked level's region, for example "BG_2". It is sized by the
     * stage's getWidth() and getHeight().
     */
    public final void initBackground() {
        // UnlockManager supplies the level number whose background is shown when the screen is
        // first built. showBackground() can swap it later.
        int currentLevel = UnlockManager.getInstance().getBackground();
        levelBackground = GameApp.getResources().imageBuilder().withRegion("BG_" + currentLevel).build();
        levelBackground.setSize(GameApp.getStage().getWidth(), GameApp.getStage().getHeight());

        // The background is added first because scene2d draws children in the order they were
        // added, so the top bar and panel added afterwards are drawn over it.
        addActor(levelBackground);
        buildTopBar();
        initPanel();

    }

    /**
     * The panel is a fixed 626 by 964 box, centered on the stage. For example, a getWidth() of 720
     * gives an x of (720 - 626) / 2 = 47.
     */
    public final void initPanel()
    {
        panel = new Group();
        panel.setSize(626, 964);
        // The y is centered the same way. For example, a stage height of 1280 gives (1280 - 964) *
        // 0.5 = 158.
        panel.setPosition((GameApp.getStage().getWidth() - (panel.getWidth())) / 2f, ((GameApp.getStage().getHeight() -  panel.getHeight()) * 0.5f));
        addActor(panel);

        // Both build methods add actors to panel, which is why the panel is created and attached
        // before they run. The settings toggles are built before the menu buttons.
        buildSettingsPanel();
        buildMenuButtons();
    }

    public final void buildTopBar(){
        Group topBar = new Group();
        // The bar is 687 by 114, centered horizontally at y 50. For example, a stage width of 720
        // gives an x of (720 - 687) / 2 = 16.5.
        topBar.setSize(687, 114);

        topBar.setPosition((GameApp.getStage().getWidth() - topBar.getWidth()) / 2f, 50);
        addActor(topBar);

        // The back button is a plain Image. Its x stays 0, so it sits at the bar's left edge.
        Actor backButton = GameApp.getResources().imageBuilder().withRegion("btn_back_shop").build();
        // The title uses the "60" font of the current language, larger than the "40" used for the
        // panel captions.
        Label settingLabel = GameApp.getResources().labelBuilder().withFont(Localizer.shortCodes.get(Localizer.languageIndex)+"60").withText(TextTable.get("p_s_setting")).build();
        TextureUtils.scaleTo(settingLabel, 60,55);
        settingLabel.setColor(Color.valueOf("B6B6B6"));
        Localizer.getInstance().addListener(LabelSpec.create(settingLabel, "p_s_setting").withFontSize(60));
        // Only this title label is handed to ThemeManager. None of the panel captions are.
        ThemeManager.getInstance().addActor(settingLabel);

        // Centers the back button vertically in the 114-high bar. For a 74-high image, y = (114 -
        // 74) / 2 = 20.
        backButton.setY((topBar.getHeight() - backButton.getHeight()) / 2f);

        // Centers the title using the bar's getWidth() and getHeight() against the label's
        // getPrefWidth() and getPrefHeight().
        settingLabel.setPosition((topBar.getWidth() - settingLabel.getPrefWidth()) / 2f, (topBar.getHeight() - settingLabel.getPrefHeight()) / 2f);

        topBar.addActor(backButton);
        topBar.addActor(settingLabel);

        backButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The back button shares clickCount with the four menu buttons, so pressing back
                // while a menu button is still held does nothing.
                clickCount++;
                if(clickCount <= 1)
                {
                // Uses the "closeBtn" sound instead of "showPanel" and only closes this screen.
                // The close goes through animateClose(), which also resumes the timer.
                SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("closeBtn"));
                MainMenuScreen.this.animateClose();
                }
                if (super.touchDown(event, x, y, pointer, button)) return true;
                clickCount--; // a refused touch down gets no touch up
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                clickCount--;
                super.touchUp(event, x, y, pointer, button);
            }
        });

    }
}
