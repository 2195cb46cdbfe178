/*
 * Builds a 720 by 80 singleton strip of four image buttons that open the level select, rank, shop
 * and language panels. Each image sits inside its own Group, which carries the click listener and
 * the position. The rank, shop and language buttons play the showPanel sound before opening their
 * panel; the level button opens without a sound.
 */
package app.game.ui;

import app.core.SoundPlayer;
import app.game.GameApp;
import app.game.levelresult.LanguagePanel;
import app.game.levelresult.LevelSelectPanel;
import app.game.levelresult.RankNameScreen;
import app.game.levelresult.ShopScreen;
import app.ui.builder.ImageBuilder;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class SettingMenu extends Group {
    /**
     * Built once when the class loads, which needs GameApp resources to be available by then.
     */
    public static SettingMenu INSTANCE = new SettingMenu();

    public SettingMenu() {
        setSize(720, 80);

        buildButtons();
    }

    public static SettingMenu getInstance() {
        return INSTANCE;
    }

    public final void buildButtons() {
        // Each wrapper Group holds one image. Its size is copied from that image below, so the
        // wrapper's bounds match the picture.
        Group btnLv = new Group();
        Group btnRank = new Group();
        Group btnSouvenir = new Group();
        Group btnLanguage = new Group();

        ImageBuilder lvBuilder = GameApp.getResources().imageBuilder();
        lvBuilder.setRegion("setting_lv_btn");
        Actor lvBg = lvBuilder.build();

        ImageBuilder rankBuilder = GameApp.getResources().imageBuilder();
        rankBuilder.setRegion("setting_rank_btn");
        Actor rankBg = rankBuilder.build();

        ImageBuilder souvenirBuilder = GameApp.getResources().imageBuilder();
        souvenirBuilder.setRegion("setting_shop_btn");
        Actor souvenirBg = souvenirBuilder.build();

        ImageBuilder languageBuilder = GameApp.getResources().imageBuilder();
        languageBuilder.setRegion("setting_lan_btn");
        Actor languageBg = languageBuilder.build();

        // Images are added first so their sizes can be copied onto the wrappers. Wrapper positions
        // are relative to this strip.
        btnLv.addActor(lvBg);
        btnRank.addActor(rankBg);
        btnSouvenir.addActor(souvenirBg);
        btnLanguage.addActor(languageBg);

        btnLv.setSize(lvBg.getWidth(), lvBg.getHeight());
        btnRank.setSize(rankBg.getWidth(), rankBg.getHeight());
        btnSouvenir.setSize(souvenirBg.getWidth(), souvenirBg.getHeight());
        btnLanguage.setSize(languageBg.getWidth(), languageBg.getHeight());

        this.addActor(btnLv);
        this.addActor(btnRank);
        this.addActor(btnSouvenir);
        this.addActor(btnLanguage);

        // Left edges are 187 apart: 27, 214, 401 and 588 across the 720-wide strip.
        btnLv.setPosition(27, 0);
        btnRank.setPosition(214, 0);
        btnSouvenir.setPosition(401, 0);
        btnLanguage.setPosition(588, 0);

        // ClickListener calls clicked only for a press that is released over the same button.
        btnLv.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // super.clicked runs before each panel opens, so the base listener handles the
                // click first.
                super.clicked(event, x, y);
                // This button plays no sound, unlike the other three.
                LevelSelectPanel.getInstance().open();
            }
        });

        btnRank.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // The sound is played before the panel opens, and the same order holds for the
                // shop and language buttons.
                SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("showPanel"));
                System.out.println("btnRank click");
                RankNameScreen.getInstance().open();

            }
        });

        btnSouvenir.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("showPanel"));

                ShopScreen.getInstance().open();
            }
        });

        btnLanguage.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("showPanel"));

                System.out.println("btn language click");
                LanguagePanel.getInstance().open();
            }
        });
    }
}
