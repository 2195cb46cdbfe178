/*
 * Builds and runs a shop dialog with a coin counter, a back button, a watch-ad-for-coins button
 * and three tabbed, scrollable, two-column lists of ball, bottle and background unlock panels. The
 * constructor of the eagerly created singleton lays everything out once through initLayout, which
 * builds the top bar, then the panel with its tab bar and lists, then the bottom bar, whose
 * position depends on the panel. Tab indices 0, 1 and 2 index activeTabs, inactiveTabs and
 * sections alike, and selectedTab tracks which one is shown. The shared clickCount counter gates
 * each touch handler, tab switch and ad playback so that only one action starts at a time. Opening
 * pauses the level timer and closing resumes it.
 */
package app.game.levelresult;

import app.AdManager;
import app.config.Config;
import app.core.EventReporter;
import app.core.SoundPlayer;
import app.core.ThemeManager;
import app.core.TimerHud;
import app.game.GameApp;
import app.game.firework.FireworkEffect;
import app.game.firework.FireworkOverlay;
import app.game.ui.LabeledSlot;
import app.game.unlock.BackgroundUnlockPanel;
import app.game.unlock.BallUnlockPanel;
import app.game.unlock.BottleUnlockPanel;
import app.level.PlayerState;
import app.level.UnlockManager;
import app.table.BallTable;
import app.table.BottleTable;
import app.table.SkinTable;
import app.text.Localizer;
import app.ui.builder.ImageBuilder;
import app.ui.builder.TextLabelBuilder;
import app.util.TextureUtils;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import game.reward.FlyCoinEffect;

public class ShopScreen extends AnimatedDialog {
   /**
    * Created when the class is initialized, so the whole layout is built at that moment and the
    * game's resources and stage must already exist; getInstance returns this same object.
    */
   public static final ShopScreen instance = new ShopScreen();
   public Image levelBackground;
   public Group topBar;
   public Group panel;
   public Group bottomBar;
   public Label coinLabel;
   /**
    * Gate shared by the handlers: each touch down adds 1 and acts only if the count is then at
    * most 1, each touch up removes 1, a tab switch holds 1 until its fade-in ends, and a showing
    * ad holds 1 until its callback runs. Example: a tab fade holds 1, so a second tab tap during
    * it sees 2 and does nothing.
    */
   public int clickCount = 0;
   /**
    * Index into activeTabs, inactiveTabs and sections: 0 balls, 1 bottles, 2 backgrounds; it
    * starts at 0, matching the ball list that buildAllLists leaves visible.
    */
   public int selectedTab = 0;
   /**
    * Highlighted tab images; inactiveTabs holds the plain images at the same spots, and only the
    * plain ones carry click listeners.
    */
   public Array<Image> activeTabs;
   public Array<Image> inactiveTabs;
   /**
    * Filled in build order, ball, bottle, background, with one frame (the table wrapping the
    * scroll pane) and one grid (the item table) per list.
    */
   public Array<Table> frames;
   public Array<Table> grids;
   public Array<BallUnlockPanel> ballItems;
   public Array<BackgroundUnlockPanel> backgroundItems;
   public Array<BottleUnlockPanel> bottleItems;
   /**
    * Set while the lists are built to the panel created in state 3, the current choice; stays null
    * if no index matches.
    */
   public BallUnlockPanel selectedBall;
   public BottleUnlockPanel selectedBottle;
   public BackgroundUnlockPanel selectedBackground;
   public final FlyCoinEffect flyCoins;
   public Image ballOffTab;
   public Image ballOnTab;
   public Image bottleOffTab;
   public Image bottleOnTab;
   public Image bgOffTab;
   public Image bgOnTab;
   public Image coinLight;
   /**
    * One list container per tab, in tab-index order; all sit at the same spot in the panel and
    * only the selected one is visible.
    */
   public Array<Group> sections;

   public ShopScreen() {
      this.flyCoins = FlyCoinEffect.create();
      this.initLayout();
   }

   public static ShopScreen getInstance() {
      return instance;
   }

   // listNumber: 1 = balls, 2 = backgrounds, 3 = bottles
   public void showItemUnlocked(int itemIndex, int listNumber) {
      // itemIndex is the loop index the list was built with; any other listNumber is ignored. This
      // numbering differs from the tab indices, where bottles are 1 and backgrounds 2.
      if (listNumber == 1) {
         this.ballItems.get(itemIndex).markOwned();
      } else if (listNumber == 2) {
         this.backgroundItems.get(itemIndex).markOwned();
      } else if (listNumber == 3) {
         this.bottleItems.get(itemIndex).markOwned();
      }

   }

   public final void refreshTabVisibility() {
      // All highlighted tabs are hidden first; plain tabs are left as they are except the selected
      // one, which is hidden so its highlighted image shows alone.
      for (Image tab : this.activeTabs) {
         tab.setVisible(false);
      }

      // The bounds check keeps an out-of-range selectedTab from throwing; in that case every
      // highlighted tab stays hidden.
      if (this.selectedTab > -1 && this.selectedTab < this.activeTabs.size && this.selectedTab < this.inactiveTabs.size) {
         this.activeTabs.get(this.selectedTab).setVisible(true);
         this.inactiveTabs.get(this.selectedTab).setVisible(false);
      }

   }

   public void refreshCoinLabel() {
      // Reads the balance fresh from PlayerState so the label matches coins changed elsewhere.
      this.coinLabel.setText(PlayerState.getInstance().getCoins());
   }

   @Override
   public void animateClose() {
      // Resumes the level timer that open paused, before the close animation runs.
      TimerHud.getInstance().setPaused(false);
      super.animateClose();
   }

   @Override
   public void open() {
      // Pauses the level timer while the shop is shown; animateClose resumes it.
      TimerHud.getInstance().setPaused(true);
      super.open();
      // Coins may have changed while the dialog was closed, so the label is refreshed on every
      // open.
      this.refreshCoinLabel();
   }

   public void changeBackground(int level) {
      // Only levels 1 through 12 are handled; any other value leaves every screen unchanged.
      // Example: level 5 loads region BG_5 here, passes 5 to each other screen and applies theme
      // colour code 5.
      if (level > 0 && level <= 12) {
         TextureRegion backgroundTexture = GameApp.getResources().findRegion("BG_" + level);
         this.levelBackground.setDrawable(new TextureRegionDrawable(backgroundTexture));
         LevelSelectPanel.getInstance().changeBackground(level);
         RankNameScreen.getInstance().setBackground(level);
         MainMenuScreen.getInstance().showBackground(level);
         LevelResultScreen.getInstance().setBackgroundLevel(level);
         LanguagePanel.getInstance().changeBackground(level);
         ThemeManager.getInstance().applyColor(ThemeManager.colorCodes.get(level));
      }

   }

   public final void switchTab(int targetTab) {
      // Holds one gate unit for the whole 0.3 s transition; the run action at the end of the
      // target section's fade-in releases it, so taps during the fade are ignored.
      ++this.clickCount;
      // Captured before selectedTab changes so the delayed lambdas below still act on the old tab.
      int currentTab = this.selectedTab;
      // After fading out, the old highlight is hidden and its alpha reset to 1, so it is opaque
      // the next time it is shown.
      this.activeTabs.get(currentTab).addAction(Actions.sequence(Actions.alpha(0.0F, 0.3F), Actions.run(() -> {
         this.activeTabs.get(currentTab).setVisible(false);
         this.activeTabs.get(currentTab).getColor().a = 1.0F;
      })));
      // The old tab's plain image starts at alpha 0 and fades in over the same 0.3 s, crossfading
      // with its highlight.
      this.inactiveTabs.get(currentTab).getColor().a = 0.0F;
      this.inactiveTabs.get(currentTab).setVisible(true);
      this.inactiveTabs.get(currentTab).addAction(Actions.sequence(Actions.alpha(1.0F, 0.3F)));
      // The old list fades out, then is hidden and reset to full alpha for its next appearance.
      this.sections.get(currentTab).addAction(Actions.sequence(Actions.alpha(0.0F, 0.3F), Actions.run(() -> {
         this.sections.get(currentTab).setVisible(false);
         this.sections.get(currentTab).getColor().a = 1.0F;
      })));
      this.activeTabs.get(targetTab).getColor().a = 0.0F;
      this.activeTabs.get(targetTab).setVisible(true);
      this.activeTabs.get(targetTab).addAction(Actions.sequence(Actions.alpha(1.0F, 0.3F)));
      // The target's plain image fades out and is hidden, so the selected tab has no clickable
      // plain image.
      this.inactiveTabs.get(targetTab).addAction(Actions.sequence(Actions.alpha(0.0F, 0.3F), Actions.run(() -> {
         this.inactiveTabs.get(targetTab).setVisible(false);
         this.inactiveTabs.get(targetTab).getColor().a = 1.0F;
      })));
      this.sections.get(targetTab).getColor().a = 0.0F;
      this.sections.get(targetTab).setVisible(true);
      this.sections.get(targetTab).addAction(Actions.sequence(Actions.alpha(1.0F, 0.3F), Actions.run(() -> {
         --this.clickCount;
      })));
      // Updated at once, before any fade ends, so later calls already see the new tab.
      this.selectedTab = targetTab;
   }

   public final void buildBallList(Group previousSection) {
      // Builds list section 0. The section is 535 by 793, centred in the panel's width and offset
      // from previousSection by its height plus 10; with the tab bar at y 0, 94 high, in a 649
      // wide panel, that gives x 57 and y 104.
      this.ballItems = new Array<>();
      Group section = new Group();
      section.setSize(535.0F, 793.0F);
      section.setPosition((this.panel.getWidth() - section.getWidth()) / 2.0F, previousSection.getY() + previousSection.getHeight() + 10.0F);
      this.panel.addActor(section);
      this.sections.add(section);
      Table frame = new Table();
      Table grid = new Table();
      this.frames.add(frame);
      this.grids.add(grid);

      for(int i = 0; i < BallTable.ballTypes.size(); ++i) {
         // State 2 when unlocked, 1 when not, and 3 when i is the current ball colour; the state 3
         // check runs last, so it overrides either.
         int state = 2;
         if (!UnlockManager.getInstance().isBallColorUnlocked(i)) {
            state = 1;
         }

         if (i == UnlockManager.getInstance().getBallColor()) {
            state = 3;
         }

         // The display name comes from table entry i + 1 while the panel keeps index i, the same
         // index showItemUnlocked later receives.
         BallUnlockPanel item = BallUnlockPanel.create(state, BallTable.ballTypes.get(i + 1).name, i);
         if (state == 3) {
            this.selectedBall = item;
         }

         // Each item is flipped vertically about its centre, and the whole section is flipped
         // again at the end.
         item.setScaleY(-1.0F);
         item.setOrigin(Align.center);
         grid.add(item).pad(5.0F);
         this.ballItems.add(item);
         // A row break after every odd index gives two columns: items 0 and 1 share the first row,
         // 2 and 3 the second.
         if (i % 2 == 1) {
            grid.row();
         }
      }

      // Top alignment keeps a short list at the top of the scroll area instead of centring it.
      grid.align(Align.top);
      ScrollPane scroll = new ScrollPane(grid);
      // The frame fills the section and its single cell fills and expands, so the scroll pane
      // takes the full 535 by 793 and scrolls the grid when it is taller.
      frame.setFillParent(true);
      Cell cell = frame.add(scroll);
      cell.fill();
      cell.expand();
      section.addActor(frame);
      section.setScaleY(-1.0F);
      section.setOrigin(Align.center);
   }

   public final void buildBackgroundList(Group previousSection) {
      // Builds list section 2 by the same steps as the ball list.
      this.backgroundItems = new Array<>();
      Group section = new Group();
      section.setSize(535.0F, 793.0F);
      section.setPosition((this.panel.getWidth() - section.getWidth()) / 2.0F, previousSection.getY() + previousSection.getHeight() + 10.0F);
      this.panel.addActor(section);
      this.sections.add(section);
      Table frame = new Table();
      Table grid = new Table();
      this.frames.add(frame);
      this.grids.add(grid);

      for(int i = 0; i < SkinTable.skinTypes.size(); ++i) {
         int state = 2;
         if (!UnlockManager.getInstance().isBackgroundUnlocked(i)) {
            state = 1;
         }

         // The stored background is compared with i + 1, so it is 1-based like the BG_ numbers in
         // changeBackground: a stored 3 marks item index 2.
         if (i + 1 == UnlockManager.getInstance().getBackground()) {
            state = 3;
         }

         BackgroundUnlockPanel item = BackgroundUnlockPanel.create(state, SkinTable.skinTypes.get(i + 1).name, i);
         if (state == 3) {
            this.selectedBackground = item;
         }

         item.setScaleY(-1.0F);
         item.setOrigin(Align.center);
         this.backgroundItems.add(item);
         grid.add(item).pad(5.0F);
         if (i % 2 == 1) {
            grid.row();
         }
      }

      grid.align(Align.top);
      ScrollPane scroll = new ScrollPane(grid);
      frame.setFillParent(true);
      Cell cell = frame.add(scroll);
      cell.fill();
      cell.expand();
      section.addActor(frame);
      section.setScaleY(-1.0F);
      section.setOrigin(Align.center);
   }

   public final void buildBottleList(Group previousSection) {
      // Builds list section 1, matching tab index 1, by the same steps as the ball list.
      this.bottleItems = new Array<>();
      Group section = new Group();
      section.setSize(535.0F, 793.0F);
      section.setPosition((this.panel.getWidth() - section.getWidth()) / 2.0F, previousSection.getY() + previousSection.getHeight() + 10.0F);
      this.panel.addActor(section);
      this.sections.add(section);
      Table frame = new Table();
      Table grid = new Table();
      this.frames.add(frame);
      this.grids.add(grid);

      for(int i = 0; i < BottleTable.bottleTypes.size(); ++i) {
         int state = 2;
         if (!UnlockManager.getInstance().isTubeSkinUnlocked(i)) {
            state = 1;
         }

         // The skin index is compared directly with i, 0-based like the ball colour.
         if (i == UnlockManager.getInstance().getTubeSkin()) {
            state = 3;
         }

         BottleUnlockPanel item = BottleUnlockPanel.create(state, BottleTable.bottleTypes.get(i + 1).name, i);
         if (state == 3) {
            this.selectedBottle = item;
         }

         item.setScaleY(-1.0F);
         item.setOrigin(Align.center);
         this.bottleItems.add(item);
         grid.add(item).pad(5.0F);
         if (i % 2 == 1) {
            grid.row();
         }
      }

      grid.align(Align.top);
      ScrollPane scroll = new ScrollPane(grid);
      frame.setFillParent(true);
      Cell cell = frame.add(scroll);
      cell.fill();
      cell.expand();
      section.addActor(frame);
      section.setScaleY(-1.0F);
      section.setOrigin(Align.center);
   }

   public final void buildAllLists(Group tabBar) {
      // Fresh arrays on each call; the build order ball, bottle, background gives sections indices
      // 0, 1, 2, matching the tab indices.
      this.sections = new Array<>();
      this.frames = new Array<>();
      this.grids = new Array<>();
      // All three lists take the tab bar as their reference, so they overlap at the same position.
      this.buildBallList(tabBar);
      this.buildBottleList(tabBar);
      this.buildBackgroundList(tabBar);
      // Only section 0 stays visible, matching the initial selectedTab of 0.
      this.sections.get(1).setVisible(false);
      this.sections.get(2).setVisible(false);
   }

   public final void initLayout() {
      // The stored background serves directly as the BG_ sprite number, the same 1-based number
      // changeBackground takes.
      int backgroundLevel = UnlockManager.getInstance().getBackground();
      ImageBuilder backgroundBuilder = GameApp.getResources().image();
      backgroundBuilder.withSprite("BG_" + backgroundLevel);
      this.levelBackground = backgroundBuilder.build();
      // Sized to 720 by 1280 and stretched vertically from its corner by Config.ASPECT_RATIO.
      this.levelBackground.setSize(720.0F, 1280.0F);
      this.levelBackground.setOrigin(0.0F, 0.0F);
      this.levelBackground.setScaleY(Config.ASPECT_RATIO);
      this.topBar = new Group();
      this.panel = new Group();
      this.bottomBar = new Group();
      // Added first so the background is drawn behind the bars and the panel.
      this.addActor(this.levelBackground);
      this.addActor(this.topBar);
      this.addActor(this.panel);
      this.addActor(this.bottomBar);
      double diffSize = GameApp.getStage().getHeight() - (GameApp.getStage().getHeight() / 2.0F + 576.5);
      System.out.println("size ne: " + diffSize);
      // Order matters: buildBottomBar places the bottom bar from the panel's final position, so
      // buildPanel must run before it.
      this.buildTopBar();
      this.buildPanel();
      this.buildBottomBar();
   }

   public final void buildPanel() {
      Group tabBar = new Group();
      this.panel.addActor(tabBar);
      // The panel size is set before the lists are built, since each list centres itself on
      // panel.getWidth().
      this.panel.setSize(649.0F, 905.0F);
      // Centred on the stage, then moved 30 lower on y; on a 720 by 1280 stage that gives x 35.5
      // and y 157.5.
      this.panel.setPosition((GameApp.getStage().getWidth() - this.panel.getWidth()) / 2.0F, (GameApp.getStage().getHeight() - this.panel.getHeight()) / 2.0F - 30.0F);
      this.buildTabBar(tabBar);
      this.buildAllLists(tabBar);
   }

   public final void buildBottomBar() {
      this.bottomBar.setSize(645.0F, 94.0F);
      // The bottom bar sits 10 past the panel's far edge; with the panel at y 157.5 and 905 high,
      // that is y 1072.5.
      this.bottomBar.setPosition(38.0F, this.panel.getY() + this.panel.getHeight() + 10.0F);
      ImageBuilder buyButtonBuilder = GameApp.getResources().image();
      buyButtonBuilder.withSprite("coin_buy_shop");
      Image buyButtonBg = buyButtonBuilder.build();
      ImageBuilder adsButtonBuilder = GameApp.getResources().image();
      adsButtonBuilder.withSprite("btn_ads");
      Image adsButtonBg = adsButtonBuilder.build();
      TextLabelBuilder buyButtonTextBuilder = GameApp.getResources().text();
      // The font name is the current language's short code followed by 40.
      buyButtonTextBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex) + "40");
      buyButtonTextBuilder.withText("" + Config.COIN_PACK_COST);
      Label costLabel = buyButtonTextBuilder.build();
      TextLabelBuilder rewardTextBuilder = GameApp.getResources().text();
      rewardTextBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex) + "40");
      rewardTextBuilder.withText("+" + Config.MONEY_REWARD);
      Label rewardLabel = rewardTextBuilder.build();
      TextureUtils.scaleTo(costLabel, 40, 43);
      TextureUtils.scaleTo(rewardLabel, 40, 43);
      LabeledSlot buyButton = new LabeledSlot(buyButtonBg);
      LabeledSlot adsButton = new LabeledSlot(adsButtonBg);
      // Captions start 35 percent across the buy button and 45 percent across the ad button and
      // are centred vertically; the buy caption uses its preferred height, the ad caption its
      // current height.
      buyButton.setCaptionAt(costLabel, new Vector2(buyButton.getX() + buyButton.getWidth() * 0.35F, buyButton.getY() + (buyButton.getHeight() - costLabel.getPrefHeight()) / 2.0F));
      adsButton.setCaptionAt(rewardLabel, new Vector2(adsButton.getX() + adsButton.getWidth() * 0.45F, adsButton.getY() + (adsButton.getHeight() - rewardLabel.getHeight()) / 2.0F));
      this.bottomBar.addActor(buyButton);
      this.bottomBar.addActor(adsButton);
      // The buy button is hidden, and hidden actors get no touches, so only the ad button, centred
      // in the 645 wide bar, responds.
      buyButton.setVisible(false);
      adsButton.setPosition((this.bottomBar.getWidth() - adsButton.getWidth()) / 2.0F, 0.0F);
      buyButton.addListener(new ClickListener() {
         @Override
         public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // The gate unit is taken before the check, so a second touch while one is held sees a
            // count above 1 and does nothing.
            ShopScreen.this.clickCount++;
            if (ShopScreen.this.clickCount <= 1) {
               System.out.println("btnBuy click");
            }

            // ClickListener refuses a touch down when it is already pressed or on the wrong
            // button; a refused touch returns false here.
            if (super.touchDown(event, x, y, pointer, button)) return true;
            ShopScreen.this.clickCount--; // a refused touch down gets no touch up
            return false;
         }

         @Override
         public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            ShopScreen.this.clickCount--;
            super.touchUp(event, x, y, pointer, button);
         }
      });
      adsButton.addListener(new ClickListener() {
         @Override
         public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // The unit taken here is released by the release handler below. The ad takes one unit
            // of its own while it shows, which its callback releases; both places clamp at 0.
            ShopScreen.this.clickCount++;
            if (ShopScreen.this.clickCount <= 1) {
               System.out.println("btnAds click");
               // The coin reward starts on touch down, not on click, and only when no other action
               // holds the gate.
               ShopScreen.this.watchAdForCoins();
            }

            if (super.touchDown(event, x, y, pointer, button)) return true;
            ShopScreen.this.clickCount--; // a refused touch down gets no touch up
            return false;
         }

         @Override
         public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            ShopScreen.this.clickCount--;
            if (ShopScreen.this.clickCount < 0) {
               ShopScreen.this.clickCount = 0;
            }

            super.touchUp(event, x, y, pointer, button);
         }
      });
   }

   public final void buildTopBar() {
      // The top bar sits at x 38, y 21 and has the same 645 width as the bottom bar.
      this.topBar.setSize(645.0F, 82.0F);
      this.topBar.setPosition(38.0F, 21.0F);
      ImageBuilder backButtonBuilder = GameApp.getResources().image();
      backButtonBuilder.withSprite("btn_back_shop");
      Actor btnBack = backButtonBuilder.build();
      ImageBuilder coinBgBuilder = GameApp.getResources().image();
      coinBgBuilder.withSprite("coin_frame_shop");
      // The coin frame is placed 312 past the right edge of the back button.
      coinBgBuilder.position(btnBack.getX() + btnBack.getWidth() + 312.0F, 0.0F);
      Actor coinBg = coinBgBuilder.build();
      ImageBuilder coinFlashBuilder = GameApp.getResources().image();
      coinFlashBuilder.withSprite("coin_light");
      // The light sits exactly over the coin frame and starts at alpha 0; spawnCoinEffect centres
      // effects on it or flashes it.
      coinFlashBuilder.position(coinBg.getX(), coinBg.getY());
      this.coinLight = coinFlashBuilder.build();
      TextLabelBuilder coinTextBuilder = GameApp.getResources().text();
      coinTextBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex) + "40");
      coinTextBuilder.withText("" + PlayerState.getInstance().getCoins());
      this.coinLabel = coinTextBuilder.build();
      TextureUtils.scaleTo(this.coinLabel, 40, 43);
      this.coinLabel.setColor(Color.valueOf("FFE03A"));
      // The label starts 35 percent across the frame and is centred vertically by its preferred
      // height; this is computed before the 50 shift below, and the label shifts too, so its place
      // on the frame holds.
      this.coinLabel.setPosition(coinBg.getX() + coinBg.getWidth() * 0.35F, coinBg.getY() + (coinBg.getHeight() - this.coinLabel.getPrefHeight()) / 2.0F);
      // Frame, light, label and back button all move 50 further on y.
      coinBg.setY(coinBg.getY() + 50.0F);
      this.coinLight.setY(this.coinLight.getY() + 50.0F);
      this.coinLabel.setY(this.coinLabel.getY() + 50.0F);
      this.topBar.addActor(btnBack);
      this.topBar.addActor(coinBg);
      this.topBar.addActor(this.coinLight);
      this.topBar.addActor(this.coinLabel);
      this.coinLight.getColor().a = 0.0F;
      btnBack.setY(btnBack.getY() + 50.0F);
      btnBack.addListener(new ClickListener() {
         @Override
         public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            ShopScreen.this.clickCount++;
            if (ShopScreen.this.clickCount <= 1) {
               SoundPlayer.getInstance().playSound(GameApp.getResources().findSound("closeBtn"));
               // Closing goes through animateClose, which resumes the level timer.
               ShopScreen.this.animateClose();
            }

            if (super.touchDown(event, x, y, pointer, button)) return true;
            ShopScreen.this.clickCount--; // a refused touch down gets no touch up
            return false;
         }

         @Override
         public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            ShopScreen.this.clickCount--;
            super.touchUp(event, x, y, pointer, button);
         }
      });
   }

   public final void buildTabBar(Group tabBar) {
      // The tab bar is 645 by 94 and keeps its default position, which the lists use as their
      // reference.
      tabBar.setSize(645.0F, 94.0F);
      this.activeTabs = new Array<>();
      this.inactiveTabs = new Array<>();
      ImageBuilder ballOffBuilder = GameApp.getResources().image();
      ballOffBuilder.withSprite("tab_shop_ball_off");
      this.ballOffTab = ballOffBuilder.build();
      ImageBuilder ballOnBuilder = GameApp.getResources().image();
      ballOnBuilder.withSprite("tab_shop_ball_on");
      this.ballOnTab = ballOnBuilder.build();
      ImageBuilder bottleOffBuilder = GameApp.getResources().image();
      bottleOffBuilder.withSprite("tab_shop_bottle_off");
      this.bottleOffTab = bottleOffBuilder.build();
      ImageBuilder bottleOnBuilder = GameApp.getResources().image();
      bottleOnBuilder.withSprite("tab_shop_bottle_on");
      this.bottleOnTab = bottleOnBuilder.build();
      ImageBuilder bgOffBuilder = GameApp.getResources().image();
      bgOffBuilder.withSprite("tab_shop_bg_off");
      this.bgOffTab = bgOffBuilder.build();
      ImageBuilder bgOnBuilder = GameApp.getResources().image();
      bgOnBuilder.withSprite("tab_shop_bg_on");
      this.bgOnTab = bgOnBuilder.build();
      // Both arrays are in tab-index order: ball 0, bottle 1, background 2.
      this.activeTabs.add(this.ballOnTab, this.bottleOnTab, this.bgOnTab);
      this.inactiveTabs.add(this.ballOffTab, this.bottleOffTab, this.bgOffTab);
      // The plain images are added first, so each highlighted image at the same spot draws over
      // its plain one.
      tabBar.addActor(this.ballOffTab);
      tabBar.addActor(this.bottleOffTab);
      tabBar.addActor(this.bgOffTab);
      tabBar.addActor(this.ballOnTab);
      tabBar.addActor(this.bottleOnTab);
      tabBar.addActor(this.bgOnTab);
      // Ball tabs keep x 0, bottle tabs are centred and background tabs sit flush with the right
      // edge.
      this.bottleOffTab.setPosition((tabBar.getWidth() - this.bottleOffTab.getWidth()) / 2.0F, 0.0F);
      this.bottleOnTab.setPosition(this.bottleOffTab.getX(), this.bottleOffTab.getY());
      this.bgOffTab.setPosition(tabBar.getWidth() - this.bgOffTab.getWidth(), 0.0F);
      this.bgOnTab.setPosition(this.bgOffTab.getX(), this.bgOffTab.getY());
      // With selectedTab 0 this shows only the ball highlight and hides the plain ball tab,
      // leaving the bottle and background plain tabs as the clickable ones.
      this.refreshTabVisibility();
      // Listeners sit on the plain images only, and the selected tab's plain image is hidden, so
      // tapping the selected tab reaches no switch.
      this.ballOffTab.addListener(new ClickListener() {
         @Override
         public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            ShopScreen.this.clickCount++;
            if (ShopScreen.this.clickCount <= 1) {
               System.out.println("tab ball click");
               SoundPlayer.getInstance().playSound(GameApp.getResources().findSound("click"));
               ShopScreen.this.switchTab(0);
            }

            if (super.touchDown(event, x, y, pointer, button)) return true;
            ShopScreen.this.clickCount--; // a refused touch down gets no touch up
            return false;
         }

         @Override
         public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            ShopScreen.this.clickCount--;
            super.touchUp(event, x, y, pointer, button);
         }
      });
      this.bottleOffTab.addListener(new ClickListener() {
         @Override
         public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            ShopScreen.this.clickCount++;
            if (ShopScreen.this.clickCount <= 1) {
               SoundPlayer.getInstance().playSound(GameApp.getResources().findSound("click"));
               System.out.println("bottle tab click");
               ShopScreen.this.switchTab(1);
            }

            if (super.touchDown(event, x, y, pointer, button)) return true;
            ShopScreen.this.clickCount--; // a refused touch down gets no touch up
            return false;
         }

         @Override
         public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            ShopScreen.this.clickCount--;
            super.touchUp(event, x, y, pointer, button);
         }
      });
      this.bgOffTab.addListener(new ClickListener() {
         @Override
         public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            ShopScreen.this.clickCount++;
            if (ShopScreen.this.clickCount <= 1) {
               SoundPlayer.getInstance().playSound(GameApp.getResources().findSound("click"));
               System.out.println("tab bg click");
               ShopScreen.this.switchTab(2);
            }

            if (super.touchDown(event, x, y, pointer, button)) return true;
            ShopScreen.this.clickCount--; // a refused touch down gets no touch up
            return false;
         }

         @Override
         public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            ShopScreen.this.clickCount--;
            super.touchUp(event, x, y, pointer, button);
         }
      });
   }

   public final void watchAdForCoins() {
      // When no reward ad is ready the failure dialog opens instead, and only the touch's own unit
      // is held until touch up.
      if (AdManager.getInstance().isRewardReady()) {
         // A second gate unit is held for as long as the ad shows, so touches after the finger
         // lifts are still blocked.
         ++this.clickCount;
         AdManager.getInstance().showRewardVideo((result) -> {
            // Both outcomes release the gate unit the ad took, clamped at 0. Only a successful
            // result adds Config.MONEY_REWARD, reports the reward and plays the coin feedback.
            if (result) {
               --this.clickCount;
               if (this.clickCount < 0) {
                  this.clickCount = 0;
               }

               PlayerState.getInstance().addCoins(Config.MONEY_REWARD);
               this.coinLabel.setText(PlayerState.getInstance().getCoins());
               this.refreshCoinLabel();
               EventReporter.getInstance().reportReward(1);
               // Coins fly from the stage centre to the point 424, 50 offset from the top bar.
               this.flyCoins.playFlyCoins(new Vector2(GameApp.getStage().getWidth() / 2.0F, GameApp.getStage().getHeight() / 2.0F), new Vector2(this.topBar.getX() + 424.0F, this.topBar.getY() + 50.0F));
               // after a short delay, spawn ten staggered coin effects on the coin counter
               this.addAction(Actions.sequence(Actions.delay(0.5F), Actions.run(() -> {
                  // Ten runs delayed 0, 0.05 up to 0.45 s after the 0.5 s wait, so the last effect
                  // starts 0.95 s after the reward.
                  for(int i = 0; i < 10; ++i) {
                     this.addAction(Actions.sequence(Actions.delay(i * 0.05F), Actions.run(() -> {
                        this.spawnCoinEffect();
                     })));
                  }

               })));
            } else {
               --this.clickCount;
               if (this.clickCount < 0) {
                  this.clickCount = 0;
               }
            }

         });
      } else {
         AdsFailedDialog.getInstance().open();
      }

   }

   public final void spawnCoinEffect() {
      // Takes the effect stored under KEY_FIREWORK_D from the shared overlay; when there is none,
      // the coin light flashes instead.
      FireworkEffect effect = FireworkOverlay.getInstance().getEffect(FireworkOverlay.KEY_FIREWORK_D);
      if (effect != null && this.coinLight != null) {
         // The effect is added to this dialog rather than the top bar, so the top bar's offset is
         // added to the light's position in the bar to centre the effect on the light.
         effect.setPosition(this.topBar.getX() + this.coinLight.getX() + (this.coinLight.getWidth() - effect.getWidth()) / 2.0F, this.topBar.getY() + this.coinLight.getY() + (this.coinLight.getHeight() - effect.getHeight()) / 2.0F);
         this.addActor(effect);
         effect.restart();
      } else {
         // Fallback flash: alpha rises to 1 over 0.1 s on a fade curve, then falls back to 0 over
         // 0.1 s with pow2In.
         this.coinLight.addAction(Actions.sequence(Actions.alpha(1.0F, 0.1F, Interpolation.fade), Actions.alpha(0.0F, 0.1F, Interpolation.pow2In)));
      }

   }
}
