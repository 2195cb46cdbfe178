package app.game.ui;

import app.core.SoundPlayer;
import app.game.GameApp;
import app.game.levelresult.LanguagePanel;
import app.game.levelresult.LevelSelectPanel;
import app.game.levelresult.RankNameScreen;
import app.game.levelresult.ShopScreen;
import app.ui.builder.ImageBuilder;
import e.d.a.z.a.b;
import e.d.a.z.a.e_2;
import e.d.a.z.a.f_2;
import e.d.a.z.a.l.d;

public class SettingMenu extends e_2 {
    public static SettingMenu INSTANCE = new SettingMenu();

    public SettingMenu() {
        // A fixed 720 by 80 strip holding four buttons.
        r0(720, 80);

        // The buttons are built in the constructor, so building SettingMenu.INSTANCE loads the
        // four button images.
        buildButtons();
    }

    public static SettingMenu getInstance() {
        return INSTANCE;
    }

    public final void buildButtons() {
        e_2 btnLv = new e_2();
        e_2 btnRank = new e_2();
        e_2 btnSouvenir = new e_2();
        e_2 btnLanguage = new e_2();

        ImageBuilder lvBtn = GameApp.getResources().imageBuilder();
        lvBtn.setRegion("setting_lv_btn");
        b lvBg = lvBtn.build();

        ImageBuilder rankBtn = GameApp.getResources().imageBuilder();
        rankBtn.setRegion("setting_rank_btn");
        b rankBg = rankBtn.build();

        ImageBuilder souveBtn = GameApp.getResources().imageBuilder();
        souveBtn.setRegion("setting_shop_btn");
        b souveBg = souveBtn.build();

        ImageBuilder lanBtn = GameApp.getResources().imageBuilder();
        lanBtn.setRegion("setting_lan_btn");
        b languageBg = lanBtn.build();

        btnLv.C0(lvBg);
        btnRank.C0(rankBg);
        btnSouvenir.C0(souveBg);
        btnLanguage.C0(languageBg);

        btnLv.r0(lvBg.L(), lvBg.B());
        btnRank.r0(rankBg.L(), rankBg.B());
        btnSouvenir.r0(souveBg.L(), souveBg.B());
        btnLanguage.r0(languageBg.L(), languageBg.B());

        this.C0(btnLv);
        this.C0(btnRank);
        this.C0(btnSouvenir);
        this.C0(btnLanguage);

        // Buttons start at x 27 and are spaced 187 apart: 27, 214, 401, 588.
        btnLv.k0(27, 0);
        btnRank.k0(214, 0);
        btnSouvenir.k0(401, 0);
        btnLanguage.k0(588, 0);

        // Only the level button opens its panel without playing the "showPanel" sound.
        btnLv.o(new d(){
            @Override
            public void l(f_2 event, float x, float y) {
                // super.l runs before each panel opens, so the base listener handles the click
                // first.
                super.l(event, x, y);
                LevelSelectPanel.getInstance().open();
            }
        });

        btnRank.o(new d(){
            @Override
            public void l(f_2 event, float x, float y) {
                super.l(event, x, y);

                SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("showPanel"));
                System.out.println("btnRank click");
                RankNameScreen.getInstance().open();

            }
        });

        btnSouvenir.o(new d(){
            @Override
            public void l(f_2 event, float x, float y) {
                super.l(event, x, y);
                SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("showPanel"));

                ShopScreen.getInstance().open();
            }
        });

        btnLanguage.o(new d(){
            @Override
            public void l(f_2 event, float x, float y) {
                super.l(event, x, y);
                SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("showPanel"));

                System.out.println("btn language click");
                LanguagePanel.getInstance().open();
            }
        });
    }
}
