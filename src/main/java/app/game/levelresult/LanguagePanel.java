/*
 * Builds a singleton full-screen panel where the player picks the interface language from a
 * vertical scrolling list. The constructor adds a background and a centred 720 by 1280 group,
 * fills the languages map, and then builds the title, the list and the back button. Each
 * LanguageEntry is a group with a background and a name; a click clears the selection across the
 * singleton's entries, marks the clicked one, and passes its code to Localizer. open pauses the
 * timer and applies the theme colour, and animateClose resumes the timer.
 */
package app.game.levelresult;

import app.GameConfig;
import app.core.SoundPlayer;
import app.core.ThemeManager;
import app.core.TimerHud;
import app.game.GameApp;
import app.level.UnlockManager;
import app.text.LabelSpec;
import app.text.Localizer;
import app.text.TextTable;
import app.ui.builder.ImageBuilder;
import app.ui.builder.TextLabelBuilder;
import app.util.TextureUtils;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.HashMap;

public class LanguagePanel extends AnimatedDialog {
    /**
     * Created the first time the class is used, so resources, UnlockManager and the stage must
     * already be ready.
     */
    public static final LanguagePanel INSTANCE = new LanguagePanel();

    public Group panel;
    public Image levelBackground;
    public Table languageContent;
    public ScrollPane languageList;
    /**
     * Keys run from 0 to 8 without gaps, which the index loops in initLanguageList and deselectAll
     * need in order to reach every entry.
     */
    public HashMap<Integer, LanguageEntry> languages;

    public LanguagePanel() {
        int unlockLevel = UnlockManager.getInstance().getBackground();
        ImageBuilder imageBuilder = GameApp.getResources().imageBuilder();
        imageBuilder.region("BG_" + unlockLevel);
        levelBackground = imageBuilder.build();
        levelBackground.setSize(GameApp.getStage().getWidth(), GameApp.getStage().getHeight());
        addActor(levelBackground);
        panel = new Group();
        // Centres the 720 by 1280 group; on a stage of the same size it sits at (0, 0).
        panel.setSize(720, 1280);
        addActor(panel);
        panel.setPosition(
                (GameApp.getStage().getWidth() - panel.getWidth()) / 2,
                (GameApp.getStage().getHeight() - panel.getHeight()) / 2
        );
        // initLanguages must run first, because initButtons calls initLanguageList, which reads
        // the languages map.
        initLanguages();
        initButtons();

    }

    public static LanguagePanel getInstance() {
        return INSTANCE;
    }

    /**
     * Resumes the timer that open paused, then plays the close sound and runs the base close
     * animation.
     */
    @Override
    public void animateClose() {
        TimerHud.getInstance().setPaused(false);
             SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("closeBtn"));
        super.animateClose();
    }


    /**
     * Pauses the timer and reapplies the theme colour for the current unlock background on every
     * open, so the colour follows progress made since construction.
     */
    @Override
    public void open() {
        TimerHud.getInstance().setPaused(true);
        int unlockLevel = UnlockManager.getInstance().getBackground();

      
        ThemeManager.getInstance().applyColor(ThemeManager.colorCodes.get(unlockLevel));
        super.open();
    }

    /**
     * Swaps only the drawable; the image keeps its stage-sized bounds.
     */
    public void changeBackground(int index) {
        TextureRegion bgReg = GameApp.getResources().getRegion("BG_" + index);
        levelBackground.setDrawable(new TextureRegionDrawable(bgReg));
    }

    public void initLanguages() {
        languages = new HashMap<>();
        languages.put(0, LanguageEntry.create("English", "en"));
        languages.put(1, LanguageEntry.create("Tiếng Việt", "vi"));
        languages.put(2, LanguageEntry.create("한국어", "ko"));
        languages.put(3, LanguageEntry.create("Indonesia", "in"));
        languages.put(4, LanguageEntry.create("Português", "pt"));
        languages.put(5, LanguageEntry.create("日本", "ja"));
        languages.put(6, LanguageEntry.create("Deutsche", "de"));
        languages.put(7, LanguageEntry.create("P\u0443\u0441\u0441\u043a\u0438\u0439", "ru"));
        languages.put(8, LanguageEntry.create("Espanol", "es"));
    }

    /**
     * Builds the scroll list inside panel, then marks the saved language as selected, falling back
     * to key 0 when none matches.
     */
    public final void initLanguageList() {
        languageContent = new Table();
        languageContent.setSize(630, 883);
        languageList = new ScrollPane(languageContent);
        languageList.setScrollingDisabled(true, false);
        languageList.setSize(630, 883);
        languageList.setPosition(47, 183);
        panel.addActor(languageList);
        // Iterates from the highest key down, so key 8 forms the first row and key 0, English, the
        // last.
        for (int i = languages.size() - 1; i >= 0; i--) {
            Cell cell = languageContent.add(languages.get(i));
            cell.padBottom(10);
            cell.row();

        }
        // Zero percent is the top of the list; updateVisualScroll makes the view jump there
        // instead of scrolling smoothly.
        languageList.setScrollPercentY(0);
        languageList.updateVisualScroll();
        // A null code and a code that matches no entry both lead to key 0 being selected.
        String curCode = GameConfig.getAdManager().getSavedLanguage();
        if (curCode != null) {
            for (int i = 0; i < languages.size(); i++) {
                if (curCode.equals(LanguageEntry.getCode(languages.get(i)))) {
                    languages.get(i).setSelected(true);
                    break;
                } else if (i == languages.size() - 1) {
                    languages.get(0).setSelected(true);
                }
            }
        } else {
            languages.get(0).setSelected(true);
        }

    }

    /**
     * Lays out the title row and back button, and calls initLanguageList, which needs panel from
     * the constructor.
     */
    public final void initButtons() {
        ImageBuilder imageBuilder = GameApp.getResources().imageBuilder();
        imageBuilder.region("btn_language_setting");
        Actor icon = imageBuilder.build();
        TextLabelBuilder labelBuilder = GameApp.getResources().labelBuilder();
        labelBuilder.font(Localizer.shortCodes.get(Localizer.languageIndex) + "60");
        labelBuilder.text(TextTable.get("p_la_title"));
        Label languageSelection = labelBuilder.build();
        TextureUtils.scaleTo(languageSelection, 60, 55);
        languageSelection.setAlignment(Align.center);
        languageSelection.setColor(Color.valueOf("e5e5e5"));
        // Registers the title with ThemeManager, whose applyColor is called from open with the
        // unlock level's colour.
        ThemeManager.getInstance().addActor(languageSelection);
        LabelSpec spec = LabelSpec.create(languageSelection, "p_la_title");
        spec.withFontSize(60);
        Localizer.getInstance().addListener(spec);
        // The background was sized to the stage, so centring it places it at (0, 0), and the icon
        // offsets below are effectively from the stage corner.
        levelBackground.setPosition(
                (GameApp.getStage().getWidth() - levelBackground.getWidth()) / 2,
                (GameApp.getStage().getHeight() - levelBackground.getHeight()) / 2
        );

        icon.setPosition(
                levelBackground.getX() + 132,
                levelBackground.getY() + 36
        );

        // Puts the title 30 pixels right of the icon, centres it vertically on the icon by its
        // preferred height, and then raises it by 50.
        languageSelection.setPosition(
                icon.getX() + icon.getWidth() + 30,
                icon.getY() + (icon.getHeight() - languageSelection.getPrefHeight()) / 2 + 50
        );


        addActor(levelBackground);
        addActor(icon);
        addActor(languageSelection);
        // Calls initLanguageList only after levelBackground has been placed, because the list is
        // added to panel, which covers it.
        setOrigin(Align.center);
        initLanguageList();

        ImageBuilder backButtonBuilder = GameApp.getResources().imageBuilder();
        backButtonBuilder.region("btn_back_shop");

        Actor backButton = backButtonBuilder.build();
        addActor(backButton);
        backButton.setPosition(16, 69);

        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                animateClose();
            }
        });
    }


    /**
     * Clears the highlight on every entry; relies on keys 0 to size minus 1 all being present.
     */
    public void deselectAll() {
        for (int i = 0; i < languages.size(); i++) {
            languages.get(i).setSelected(false);
        }
    }


    /**
     * One selectable row holding a background image and a language name; selected only tracks
     * which background is shown.
     */
    public static class LanguageEntry extends Group {
        public Image background;
        public Label label;
        public String code;
        public boolean selected;

        public static LanguageEntry create(String labelText, String code) {
            LanguageEntry entry = new LanguageEntry();
            ImageBuilder imageBuilder = GameApp.getResources().imageBuilder();
            imageBuilder.region("setting_entry");
            entry.background = imageBuilder.build();
            TextLabelBuilder labelBuilder = GameApp.getResources().labelBuilder();
            // Every entry uses the font for short code 0, not the current language's, and
            // registers no LabelSpec, so the names stay as written after a language switch.
            labelBuilder.font(Localizer.shortCodes.get(0) + "40");
            labelBuilder.text(labelText);
            entry.label = labelBuilder.build();
            System.out.println("code ne : " + Localizer.shortCodes.get(0));
            TextureUtils.scaleTo(entry.label, 40, 35);
            entry.label.setColor(Color.valueOf("e5e5e5"));
            entry.code = code;
            // The entry's size is fixed here from the unselected background; setSelected later
            // centres other backgrounds inside this size.
            entry.setSize(entry.background.getWidth(), entry.background.getHeight());
            entry.background.setPosition(
                    (entry.getWidth() - entry.background.getWidth()) / 2,
                    (entry.getHeight() - entry.background.getHeight()) / 2
            );
            entry.label.setPosition(
                    (entry.getWidth() - entry.label.getWidth()) / 2,
                    (entry.getHeight() - entry.label.getHeight()) / 2
            );
            entry.addActor(entry.background);
            entry.addActor(entry.label);
            entry.selected = false;
            entry.attachClickListener();
            return entry;
        }
        public static String getCode(LanguageEntry languageEntry) {
            return languageEntry.code;
        }

        public void attachClickListener() {
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("selectItem"));
                    // getInstance resolves to LanguagePanel's, so every entry of the singleton is
                    // cleared before this one is marked.
                    getInstance().deselectAll();
                    setSelected(true);
                    // Localizer receives this entry's code, for example "vi" for key 1.
                    Localizer.getInstance().setLanguage(LanguageEntry.getCode(LanguageEntry.this));
                }
            });
        }

        /**
         * Swaps between the two background regions, resizes the image to the region and recentres
         * it inside the entry's fixed bounds.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
            String style = selected ? "entry_select" : "setting_entry";
            TextureRegion bgReg = GameApp.getResources().getRegion(style);
            background.setDrawable(new TextureRegionDrawable(bgReg));
            background.setSize(bgReg.getRegionWidth(), bgReg.getRegionHeight());
            background.setPosition(
                    (getWidth() - background.getWidth()) / 2,
                    (getHeight() - background.getHeight()) / 2
            );
        }
    }
}
