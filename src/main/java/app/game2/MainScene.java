package app.game2;

import app.GameConfig;
import app.config.Config;
import app.core.MusicPlayer;
import app.game.ActionParams;
import app.game.GameApp;
import app.game.GameScreen;
import app.game.ui.BackgroundPanel;
import app.game.ui.GameControlBar;
import app.game.ui.ResultPanel;
import app.game.ui.SettingMenu;
import app.level.BudgetTracker;
import app.level.LevelBoard;
import app.level.PlayerState;
import e.d.a.g_2;
import e.d.a.z.a.e_2;
import e.d.a.z.a.k.h_2;

/**
 * Screen for the main game, which builds its board group on enter and lays the shared UI
 * singletons out on it.
 */
public class MainScene extends GameScreen {
    public e_2 board;
    public h_2 fpsLabel;

    @Override
    public void a(float delta) {
        super.a(delta);

        if (fpsLabel != null) {
            // The label is optional, so it is refreshed every frame only when it has been
            // assigned.
            fpsLabel.M0("fps: " + g_2.b.c());
        }
        // key code 4: back key
        if (g_2.d.h(4)) {
            System.out.println("event exit back");
        }
    }

    @Override
    public void enter(ActionParams params) {
        // The banner shows only when the remote flag "isShowBanner" is exactly 1 and the step
        // count has reached the configured level threshold. A missing flag defaults to 0, which
        // keeps it off.
        GameConfig.getAdManager().setShowBanner(
                GameConfig.getAdManager().getInt("isShowBanner", 0) == 1
                        && BudgetTracker.getInstance().getStep() >= Config.LEVEL_SHOW_BANNER);
        if (PlayerState.getInstance().isHard()) {
            MusicPlayer.getInstance().setLooping(true).setVolume2(0.25f).applyAndPlay();
        }
        // The board must exist before layoutButtons, which adds children to it and would otherwise
        // hit a null field.
        addBoard();
        layoutButtons();
        LevelBoard.getInstance().startLevel();
    }

    public final void addBoard() {
        board = new e_2();
        stage.N(board);
    }

    public final void layoutButtons() {

        board.C0(BackgroundPanel.getInstance());
        board.C0(ResultPanel.getInstance());
        board.C0(GameControlBar.getInstance());
        board.C0(SettingMenu.getInstance());
        // Centres the control bar horizontally: (stage width - bar width) / 2. For example, a 720
        // stage and a 400 bar give x = 160, with y fixed at 20.
        GameControlBar.getInstance()
                .k0((GameApp.getStage().d0() - GameControlBar.getInstance().L()) / 2, 20);
        // Places the result panel 30 units above the top edge of the control bar, which is its y
        // plus its height.
        ResultPanel.getInstance().k0(0, GameControlBar.getInstance().O() + GameControlBar.getInstance().B() + 30);
    }

    @Override
    public void pause() {
        System.out.println("pause ne");
        super.pause();
    }
}
