/*
 * Builds a singleton level-select screen: a header with title and back button above a vertically
 * scrolling grid of 1000 level items, four per row. Each item's lock state comes from
 * BudgetTracker's step, and its star count from BitPacker, where level n is stored at cell n. open
 * pauses the timer, unlocks items up to the current step, scrolls to the player's level and
 * applies the theme colour. Items are addressed by 1-based level number, so level n is items[n -
 * 1]. The back button's touch counter lets only one of several simultaneous touches close the
 * panel.
 */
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
import com.badlogic.gdx.utils.Array;

public class LevelSelectPanel extends AnimatedDialog {
    public static final LevelSelectPanel INSTANCE = new LevelSelectPanel();

    public Group header;
    public Group gridPanel;
    public Array<LevelResultPanel> items;

    public ScrollPane itemList;
    public Table itemContent;
    public Table scrollArea;
    public Image levelBackground;

    /**
     * Number of touches currently down on the back button; the listener in initHeader raises and
     * lowers it.
     */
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
        // Unlocks items before updateScroll validates the list and sets the scroll position.
        refreshItems();
        updateScroll();
        
        int unlockLevel = UnlockManager.getInstance().getBackground();
      
        ThemeManager.getInstance().applyColor(ThemeManager.colorCodes.get(unlockLevel));
        super.open();

    }

    /**
     * index is a 1-based level number, so level 1 maps to items[0].
     */
    public void setItemState(boolean unlocked, int index) {
        LevelResultPanel panel = items.get(index - 1);
        panel.showUnlockAnimation(unlocked);
    }

    public final void initBackground() {

        int unlockLevel = UnlockManager.getInstance().getBackground();
        ImageBuilder imageBuilder = GameApp.getResources().imageBuilder();
        imageBuilder.region("BG_" + unlockLevel);
        levelBackground = imageBuilder.build();
        // The image is 720 by 1280 with a bottom-left origin, so scaling by ASPECT_RATIO stretches
        // it upward from its bottom edge.
        levelBackground.setSize(720, 1280);
        levelBackground.setOrigin(0, 0);
        levelBackground.setScaleY(Config.ASPECT_RATIO);
        addActor(levelBackground);
        header = new Group();
        gridPanel = new Group();
        addActor(header);
        addActor(gridPanel);
        // initHeader must run first, because initGrid places the grid using the header's y and
        // height.
        initHeader();
        initGrid();

    }

    public void changeBackground(int index) {
        TextureRegion bgReg = GameApp.getResources().getRegion("BG_" + index);
        levelBackground.setDrawable(new TextureRegionDrawable(bgReg));
    }

    public final void initGrid() {
        items = new Array<>();
        gridPanel.setSize(636, 1000);
        // Splits the space left above the header, below a 120-pixel margin, into two halves; on a
        // 1280-high stage with the header spanning y 21 to 103 this gives (1280 - 120 - 103 -
        // 1000) / 2 = 28.5.
        float vertigap = GameApp.getStage().getHeight() - 120 - (header.getY() + header.getHeight()) - gridPanel.getHeight();
        vertigap /= 2;
        gridPanel.setPosition(
                (GameApp.getStage().getWidth() - gridPanel.getWidth()) / 2,
                header.getY() + header.getHeight() + vertigap + 28
        );
        scrollArea = new Table();
        itemContent = new Table();
        // Levels from step + 1 upward get unlock mode 1 and star count -1, and the rest get mode 2
        // with their stored stars; with a step of 5, level 6 (i = 5) is the first in mode 1.
        for (int i = 0; i < 1000; i++) {
            int unlockMode = 2;
            int starCount = BitPacker.getInstance().getCell(i + 1);
            if (i >= BudgetTracker.getInstance().getStep()) {
                starCount = -1;
                unlockMode = 1;
            }
            LevelResultPanel panel = LevelResultPanel.create(i + 1, unlockMode, starCount);
            items.add(panel);
            // Each item is flipped vertically and gridPanel is flipped too, so the two -1 scales
            // cancel for the items' own contents.
            panel.setScaleY(-1);
            panel.setOrigin(Align.center);
            Cell cell = itemContent.add(panel);
            cell.pad(10);
            cell.padTop(20);
            // Ends a table row after every fourth item, so levels 1 to 4 share the first row.
            if ((i + 1) % 4 == 0)
                itemContent.row();

        }
        itemContent.align(Align.top);
        itemList = new ScrollPane(itemContent);
        scrollArea.setFillParent(true);
        Cell cell = scrollArea.add(itemList);
        cell.fill();
        cell.expand();
        gridPanel.addActor(scrollArea);
        gridPanel.setScaleY(-1);
        gridPanel.setOrigin(Align.center);

        // Runs the unlock animation on the best level; getLevel must be at least 1 or index - 1 is
        // negative.
        setItemState(true, PlayerState.getInstance().getLevel());

    }

    public final void initHeader() {
        header.setSize(645, 82);
        header.setPosition(
                38, 21
        );
        ImageBuilder imageBuilder = GameApp.getResources().imageBuilder();
        imageBuilder.region("btn_back_shop");
        Actor backButton = imageBuilder.build();
        TextLabelBuilder labelBuilder = GameApp.getResources().labelBuilder();
        labelBuilder.font(Localizer.shortCodes.get(Localizer.languageIndex) + "40");
        labelBuilder.text(TextTable.get("p_l_title"));
        Label title = labelBuilder.build();
        TextureUtils.scaleTo(title, 40, 50);
        title.setColor(Color.valueOf("FFE03A"));

        ThemeManager.getInstance().addActor(title);
       
        LabelSpec spec = LabelSpec.create(title, "p_l_title");
        spec.withFontSize(40);
        Localizer.getInstance().addListener(spec);
        title.setPosition(
                (header.getWidth() - title.getPrefWidth()) / 2,
                (header.getHeight() - title.getPrefHeight()) / 2 + 50
        );
        backButton.setY(backButton.getY() + 50);
        header.addActor(backButton);
        header.addActor(title);
        backButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                clickCount++;
                // only the first of simultaneous touches closes the panel
                if (clickCount <= 1) {
                              SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("closeBtn"));
                    animateClose();
                    TimerHud.getInstance().setPaused(false);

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

    public final void updateScroll() {
        // Converts the level into full rows past the first 24 levels, rounding up, and then into a
        // scroll fraction; level 30 gives 6 items, 2 rows and 2 / 244 ≈ 0.0082, level 28 gives 1
        // row, and any level up to 24 gives 0.
        int level = PlayerState.getInstance().getLevel();
        // rows of four items past the first 24
        float scrollRows = level > 24 ? (level - 24) % 4 != 0 ?
                (level - 24) / 4 + 1 : (level - 24) / 4 : 0;
        float scrollPercent = scrollRows / 244.0F;
        // Validating first lets the ScrollPane know its content height before the percentage is
        // applied.
        itemList.validate();
        itemList.setScrollPercentY(scrollPercent);

    }

    /**
     * Writes stars only when they beat the stored value; index is 1-based, and setCell takes the
     * value before the index.
     */
    public void updateItemLevel(int index, int starCount) {
        int storedStars = BitPacker.getInstance().getCell(index);
        if (storedStars >= starCount) {
            return;
        }
        BitPacker.getInstance().setCell(starCount, index);

        LevelResultPanel panel = items.get(index - 1);
        panel.setStarCount(starCount);
    }

    /**
     * Calls markUnlocked on levels 1 to step again on each open, so levels reached after
     * construction show as unlocked.
     */
    public final void refreshItems() {
        for (int i = 0; i < BudgetTracker.getInstance().getStep(); i++) {
            LevelResultPanel panel = items.get(i);
            panel.markUnlocked();
        }

    }

}
