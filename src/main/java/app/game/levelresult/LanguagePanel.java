package app.game.levelresult;

import app.core.SoundPlayer;
import app.core.ThemeManager;
import app.core.TimerHud;
import app.game.GameApp;
import app.GameConfig;
import app.level.UnlockManager;
import app.text.LabelSpec;
import app.text.Localizer;
import app.text.TextTable;
import app.ui.builder.ImageBuilder;
import app.ui.builder.TextLabelBuilder;
import app.util.TextureUtils;
import e.d.a.v.s.n;
import e.d.a.z.a.b;
import e.d.a.z.a.f_2;
import e.d.a.z.a.k.c_2;
import e.d.a.z.a.k.e_2;
import e.d.a.z.a.k.h_2;
import e.d.a.z.a.k.k;
import e.d.a.z.a.k.p;
import e.d.a.z.a.l.d;
import e.d.a.z.a.l.l;

import java.util.HashMap;

/**
 * Singleton language picker; INSTANCE is built during class initialisation, so the resources and
 * stage must already exist when the class is first touched.
 */
public class LanguagePanel extends AnimatedDialog {
    public static final LanguagePanel INSTANCE = new LanguagePanel();

    public e.d.a.z.a.e_2 panel;
    public e_2 background4;
    public p languageContent;
    public k languageList;
    /**
     * Keys are 0 to size-1 with no gaps; initLanguageList, deselectAll and the saved-code lookup
     * all walk them by index and read null for any missing key.
     */
    public HashMap<Integer, LanguageEntry> languages;

    public LanguagePanel() {
        // The unlock level is read only once, at construction, to pick the starting background;
        // changeBackground swaps the region later.
        int bgImage = UnlockManager.getInstance().getLevel();
        ImageBuilder imageBuilder = GameApp.getResources().imageBuilder();
        imageBuilder.region("BG_" + bgImage);
        background4 = imageBuilder.build();
        background4.r0(GameApp.getStage().d0(), GameApp.getStage().a0());
        C0(background4);
        panel = new e.d.a.z.a.e_2();
        panel.r0(720, 1280);
        C0(panel);
        panel.k0(
                (GameApp.getStage().d0() - panel.L()) / 2,
                (GameApp.getStage().a0() - panel.B()) / 2
        );
        initLanguages();
        initButtons();

    }

    public static LanguagePanel getInstance() {
        return INSTANCE;
    }

    @Override
    public void animateClose() {
        // The HUD timer is paused in open and resumed here, so each open must be paired with one
        // close.
        TimerHud.getInstance().setPaused(false);
             SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("closeBtn"));
        super.animateClose();
    }


    @Override
    public void open() {
        TimerHud.getInstance().setPaused(true);
        int bgImage = UnlockManager.getInstance().getLevel();

      
        // Applies the font colour for the current unlock level on every open, because the level
        // can change after construction.
        ThemeManager.getInstance().applyFont(ThemeManager.colorCodes.get(bgImage));
        super.open();
    }

    public void changeBackground(int index) {
        n bgReg = GameApp.getResources().getRegion("BG_" + index);
        background4.F0(new l(bgReg));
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
     * Builds the scrolling list of entries and marks one as selected; languages must be filled
     * beforehand.
     */
    public final void initLanguageList() {
        languageContent = new p();
        languageContent.r0(630, 883);
        languageList = new k(languageContent);
        languageList.p1(true, false);
        languageList.r0(630, 883);
        languageList.k0(47, 183);
        panel.C0(languageList);
        // Cells are added from the highest key down, so the entry under the last key sits at the
        // top of the list and English, key 0, at the bottom; the loop also assumes keys run 0 to
        // size-1 with no gaps.
        for (int i = languages.size() - 1; i >= 0; i--) {
            c_2 cell = languageContent.X0(languages.get(i));
            cell.h(10);
            cell.j();

        }
        languageList.l1(0);
        languageList.q1();
        // A saved code that matches no entry falls through to the last iteration and selects
        // English, the same as when nothing is saved, so exactly one entry starts selected.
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

    public final void initButtons() {
        ImageBuilder imageBuilder = GameApp.getResources().imageBuilder();
        imageBuilder.region("btn_language_setting");
        b back = imageBuilder.build();
        TextLabelBuilder labelBuilder = GameApp.getResources().labelBuilder();
        // The title font name is the short code for the active language plus the pixel size, for
        // example a code of "en" gives "en60".
        labelBuilder.font(Localizer.shortCodes.get(Localizer.languageIndex) + "60");
        labelBuilder.text(TextTable.get("p_la_title"));
        h_2 languageSelection = labelBuilder.build();
        TextureUtils.scaleTo(languageSelection, 60, 55);
        languageSelection.H0(1);
        languageSelection.d0(e.d.a.v.b.j("e5e5e5"));
        ThemeManager.getInstance().addActor(languageSelection);
        LabelSpec spec = LabelSpec.create(languageSelection, "p_la_title");
        spec.withFontSize(60);
        // The listener redraws this title in size 60 whenever the language changes.
        Localizer.getInstance().addListener(spec);
        background4.k0(
                (GameApp.getStage().d0() - background4.L()) / 2,
                (GameApp.getStage().a0() - background4.B()) / 2
        );

        back.k0(
                background4.M() + 132,
                background4.O() + 36
        );

        languageSelection.k0(
                back.M() + back.L() + 30,
                back.O() + (back.B() - languageSelection.c()) / 2 + 50
        );


        C0(background4);
        C0(back);
        C0(languageSelection);
        // Calls initLanguageList only after background4 has been placed, because the list is added
        // to panel, which covers it.
        i0(1);
        initLanguageList();

        ImageBuilder indicatorBuilder = GameApp.getResources().imageBuilder();
        indicatorBuilder.region("btn_back_shop");

        b indicatorImage = indicatorBuilder.build();
        C0(indicatorImage);
        indicatorImage.k0(16, 69);

        indicatorImage.o(new d() {
            @Override
            public void l(f_2 event, float x, float y) {
                super.l(event, x, y);
                animateClose();
            }
        });
    }


    /**
     * Clears every entry before one is selected, so a click leaves only one highlighted.
     */
    public void deselectAll() {
        for (int i = 0; i < languages.size(); i++) {
            languages.get(i).setSelected(false);
        }
    }


    public static class LanguageEntry extends e.d.a.z.a.e_2 {
        public e_2 background;
        public h_2 label;
        public String code;
        public boolean selected;

        public static LanguageEntry create(String labelText, String code) {
            LanguageEntry entry = new LanguageEntry();
            ImageBuilder imageBuilder = GameApp.getResources().imageBuilder();
            imageBuilder.region("setting_entry");
            entry.background = imageBuilder.build();
            TextLabelBuilder labelBuilder = GameApp.getResources().labelBuilder();
            // Entry labels always use the font for short code 0 whatever the active language,
            // since each name is written in its own script.
            labelBuilder.font(Localizer.shortCodes.get(0) + "40");
            labelBuilder.text(labelText);
            entry.label = labelBuilder.build();
            System.out.println("code ne : " + Localizer.shortCodes.get(0));
            TextureUtils.scaleTo(entry.label, 40, 35);
            entry.label.d0(e.d.a.v.b.j("e5e5e5"));
            entry.code = code;
            // The entry is sized to its unselected background; setSelected keeps the new
            // background centred within that fixed size.
            entry.r0(entry.background.L(), entry.background.B());
            entry.background.k0(
                    (entry.L() - entry.background.L()) / 2,
                    (entry.B() - entry.background.B()) / 2
            );
            entry.label.k0(
                    (entry.L() - entry.label.L()) / 2,
                    (entry.B() - entry.label.B()) / 2
            );
            entry.C0(entry.background);
            entry.C0(entry.label);
            entry.selected = false;
            entry.attachClickListener();
            return entry;
        }
        public static String getCode(LanguageEntry languageEntry) {
            return languageEntry.code;
        }

        public void attachClickListener() {
            o(new d() {
                @Override
                public void l(f_2 event, float x, float y) {
                    super.l(event, x, y);
                    SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("selectItem"));
                    getInstance().deselectAll();
                    setSelected(true);
                    // The selected code goes to the Localizer, which triggers the listeners
                    // registered for each label.
                    Localizer.getInstance().setLanguage(LanguageEntry.getCode(LanguageEntry.this));
                }
            });
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
            String style = selected ? "entry_select" : "setting_entry";
            n bgReg = GameApp.getResources().getRegion(style);
            background.F0(new l(bgReg));
            // The selected and unselected regions may differ in size, so the background is resized
            // to the new region and centred again.
            background.r0(bgReg.c(), bgReg.b());
            background.k0(
                    (L() - background.L()) / 2,
                    (B() - background.B()) / 2
            );
        }
    }
}
