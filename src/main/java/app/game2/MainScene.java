/*
 * Sets up the in-game screen on entry. It decides whether to show the banner, starts music if
 * enabled, creates a root group on the stage and adds the shared background, result, control-bar
 * and settings panels to it. Then it starts the level. Each frame it refreshes the fps label when
 * one is set.
 */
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
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class MainScene extends GameScreen {
    public Group board;
    public Label fpsLabel;

    @Override
    public void render(float delta) {
        super.render(delta);

        if (fpsLabel != null) {
            fpsLabel.setText("fps: " + Gdx.graphics.getFramesPerSecond());
        }
        // key code 4: back key
        if (Gdx.input.isKeyPressed(Input.Keys.BACK)) {
            System.out.println("event exit back");
        }
    }

    @Override
    public void enter(ActionParams params) {
        // The banner needs the remote isShowBanner value to be 1, which defaults to 0 and so is
        // off when absent, and BudgetTracker's step to reach Config.LEVEL_SHOW_BANNER.
        GameConfig.getAdManager().setShowBanner(
                GameConfig.getAdManager().getInt("isShowBanner", 0) == 1
                        && BudgetTracker.getInstance().getStep() >= Config.LEVEL_SHOW_BANNER);
        if (PlayerState.getInstance().isMusic()) {
            MusicPlayer.getInstance().setLooping(true).setVolume(0.25f).applyAndPlay();
        }
        addBoard();
        // addBoard must run first, because layoutButtons adds panels to board.
        layoutButtons();
        LevelBoard.getInstance().startLevel();
    }

    public final void addBoard() {
        board = new Group();
        stage.addActor(board);
    }

    public final void layoutButtons() {

        board.addActor(BackgroundPanel.getInstance());
        board.addActor(ResultPanel.getInstance());
        board.addActor(GameControlBar.getInstance());
        board.addActor(SettingMenu.getInstance());
        // Centres the bar horizontally at y 20; a stage width of 720 and a bar width of 600 give x
        // 60.
        GameControlBar.getInstance()
                .setPosition((GameApp.getStage().getWidth() - GameControlBar.getInstance().getWidth()) / 2, 20);
        // This reads the bar's final y, so it must come after the bar is positioned; a bar 100
        // high at y 20 puts the panel at y 150.
        ResultPanel.getInstance().setPosition(0, GameControlBar.getInstance().getY() + GameControlBar.getInstance().getHeight() + 30);
    }

    @Override
    public void pause() {
        System.out.println("pause ne");
        super.pause();
    }
}
