package app.game.levelresult;

import e.d.a.a0.a;
import e.d.a.v.s.n;
import e.d.a.z.a.e_2;
import e.d.a.z.a.f_2;
import e.d.a.z.a.k.h_2;
import e.d.a.z.a.k.k;
import e.d.a.z.a.k.p;
import e.d.a.z.a.l.l;
import app.level.PlayerState;
import app.level.UnlockManager;
import app.core.EventReporter;
import app.core.SoundPlayer;
import app.core.ThemeManager;
import app.core.TimerHud;
import app.text.Localizer;
import app.table.BallTable;
import app.table.BottleTable;
import app.table.SkinTable;
import app.util.TextureUtils;
import app.game.firework.FireworkEffect;
import app.game.firework.FireworkOverlay;
import app.game.ui.LabeledSlot;
import app.game.unlock.BackgroundUnlockPanel;
import app.game.unlock.BallUnlockPanel;
import app.game.unlock.BottleUnlockPanel;
import game.reward.FlyCoinEffect;
import app.ui.builder.ImageBuilder;
import app.ui.builder.TextLabelBuilder;
import app.game.GameApp;
import app.config.Config;
import app.AdManager;

import java.io.PrintStream;

/**
 * Singleton shop dialog with three tabs: balls, bottles and backgrounds. The public clickCount
 * field is a shared input gate; every handler here checks it before acting.
 */
public class ShopScreen extends AnimatedDialog {
   public static final ShopScreen instance = new ShopScreen();
   public e.d.a.z.a.k.e_2 background8;
   public e_2 topBar;
   public e_2 panel;
   public e_2 bottomBar;
   public h_2 coinLabel;
   /**
    * Press gate. Each press handler adds one and each release handler subtracts one, so a handler
    * acts only while the count is at most 1, meaning no other press or transition is in progress.
    * switchTab and the reward-ad callback also hold a unit each until they finish.
    */
   public int clickCount = 0;
   /**
    * Index into activeTabs, inactiveTabs and sections. These follow tab order: 0 balls, 1 bottles,
    * 2 backgrounds.
    */
   public int selectedTab = 0;
   public a<e.d.a.z.a.k.e_2> activeTabs;
   public a<e.d.a.z.a.k.e_2> inactiveTabs;
   public a<p> leftColumns;
   public a<p> rightColumns;
   public a<BallUnlockPanel> firstItems;
   public a<BackgroundUnlockPanel> secondItems;
   public a<BottleUnlockPanel> thirdItems;
   public BallUnlockPanel firstSelected;
   public BottleUnlockPanel thirdSelected;
   public BackgroundUnlockPanel secondSelected;
   public final FlyCoinEffect stage;
   public e.d.a.z.a.k.e_2 ballOffTab;
   public e.d.a.z.a.k.e_2 ballOnTab;
   public e.d.a.z.a.k.e_2 bottleOffTab;
   public e.d.a.z.a.k.e_2 bottleOnTab;
   public e.d.a.z.a.k.e_2 bgOffTab;
   public e.d.a.z.a.k.e_2 bgOnTab;
   public e.d.a.z.a.k.e_2 coinLight;
   public a<e_2> sections;

   public ShopScreen() {
      this.stage = FlyCoinEffect.create();
      this.initLayout();
   }

   public static ShopScreen getInstance() {
      return instance;
   }

   // listNumber: 1 = balls, 2 = backgrounds, 3 = bottles
   public void playItemAnimation(int itemIndex, int listNumber) {
      if (listNumber == 1) {
         this.firstItems.get(itemIndex).resetToLocked();
      } else if (listNumber == 2) {
         this.secondItems.get(itemIndex).resetToLocked();
      } else if (listNumber == 3) {
         this.thirdItems.get(itemIndex).resetToLocked();
      }

   }

   public final void refreshTabVisibility() {
      for (e.d.a.z.a.k.e_2 tab : this.activeTabs) {
         tab.v0(false);
      }

      // Guards against a selectedTab outside either tab list, for example before both lists hold
      // their three entries.
      if (this.selectedTab > -1 && this.selectedTab < this.activeTabs.b && this.selectedTab < this.inactiveTabs.b) {
         this.activeTabs.get(this.selectedTab).v0(true);
         this.inactiveTabs.get(this.selectedTab).v0(false);
      }

   }

   public void refreshCoinLabel() {
      this.coinLabel.N0(PlayerState.getInstance().getCoins());
   }

   @Override
   public void animateClose() {
      TimerHud.getInstance().setPaused(false);
      super.animateClose();
   }

   @Override
   public void open() {
      // The level timer is paused for as long as the shop is open and resumed in animateClose.
      TimerHud.getInstance().setPaused(true);
      super.open();
      // The coin count is refreshed on every open because coins may have changed while the dialog
      // was hidden.
      this.refreshCoinLabel();
   }

   public void changeBackground(int level) {
      // Only background numbers 1 to 12 are applied. Any other value leaves every screen
      // unchanged. The same number selects the sprite "BG_<level>" and the theme color for every
      // screen listed below.
      if (level > 0 && level <= 12) {
         n backgroundTexture = GameApp.getResources().findRegion("BG_" + level);
         this.background8.F0(new l(backgroundTexture));
         LevelSelectPanel.getInstance().changeBackground(level);
         RankNameScreen.getInstance().setBackground(level);
         MainMenuScreen.getInstance().showBackground(level);
         LevelResultScreen.getInstance().setBackgroundLevel(level);
         LanguagePanel.getInstance().changeBackground(level);
         ThemeManager.getInstance().applyFont(ThemeManager.colorCodes.get(level));
      }

   }

   public final void switchTab(int targetTab) {
      // Holds one unit of the press gate for the whole transition. It is released only in the
      // final callback, after the new section's 0.3 s step, so other presses are ignored until
      // then.
      ++this.clickCount;
      // The old index is captured here because selectedTab is overwritten at the end, while the
      // callbacks below run later.
      int currentTab = this.selectedTab;
      this.activeTabs.get(currentTab).m(e.d.a.z.a.j.a.s(e.d.a.z.a.j.a.b(0.0F, 0.3F), e.d.a.z.a.j.a.o(() -> {
         this.activeTabs.get(currentTab).v0(false);
         this.activeTabs.get(currentTab).z().d = 1.0F;
      })));
      this.inactiveTabs.get(currentTab).z().d = 0.0F;
      this.inactiveTabs.get(currentTab).v0(true);
      this.inactiveTabs.get(currentTab).m(e.d.a.z.a.j.a.r(e.d.a.z.a.j.a.b(1.0F, 0.3F)));
      this.sections.get(currentTab).m(e.d.a.z.a.j.a.s(e.d.a.z.a.j.a.b(0.0F, 0.3F), e.d.a.z.a.j.a.o(() -> {
         this.sections.get(currentTab).v0(false);
         this.sections.get(currentTab).z().d = 1.0F;
      })));
      this.activeTabs.get(targetTab).z().d = 0.0F;
      this.activeTabs.get(targetTab).v0(true);
      this.activeTabs.get(targetTab).m(e.d.a.z.a.j.a.r(e.d.a.z.a.j.a.b(1.0F, 0.3F)));
      this.inactiveTabs.get(targetTab).m(e.d.a.z.a.j.a.s(e.d.a.z.a.j.a.b(0.0F, 0.3F), e.d.a.z.a.j.a.o(() -> {
         this.inactiveTabs.get(targetTab).v0(false);
         this.inactiveTabs.get(targetTab).z().d = 1.0F;
      })));
      this.sections.get(targetTab).z().d = 0.0F;
      this.sections.get(targetTab).v0(true);
      this.sections.get(targetTab).m(e.d.a.z.a.j.a.s(e.d.a.z.a.j.a.b(1.0F, 0.3F), e.d.a.z.a.j.a.o(() -> {
         --this.clickCount;
      })));
      // Updated immediately, even though the animations are still running.
      this.selectedTab = targetTab;
   }

   /**
    * Builds the ball list as a scrollable grid inside a 535 x 793 section. The section is centered
    * horizontally in the panel and placed 10 units below previousSection.
    */
   public final void buildFirstList(e_2 previousSection) {
      this.firstItems = new a<>();
      e_2 section = new e_2();
      section.r0(535.0F, 793.0F);
      section.k0((this.panel.L() - section.L()) / 2.0F, previousSection.O() + previousSection.B() + 10.0F);
      this.panel.C0(section);
      this.sections.a(section);
      p leftColumn = new p();
      p rightColumn = new p();
      this.leftColumns.a(leftColumn);
      this.rightColumns.a(rightColumn);

      for(int i = 0; i < BallTable.ballTypes.size(); ++i) {
         // State 2 is the default, 1 when the item is locked and 3 for the current choice. The
         // current-choice check comes second, so it overrides locked.
         int state = 2;
         if (!UnlockManager.getInstance().isTenUnlocked(i)) {
            state = 1;
         }

         if (i == UnlockManager.getInstance().getSlot()) {
            state = 3;
         }

         // The table entry is read at i + 1 while the panel keeps the 0-based index i. The loop
         // runs over size(), so the table must also contain key size().
         BallUnlockPanel item = BallUnlockPanel.create(state, BallTable.ballTypes.get(i + 1).name, i);
         if (state == 3) {
            this.firstSelected = item;
         }

         item.q0(-1.0F);
         item.i0(1);
         rightColumn.X0(item).f(5.0F);
         this.firstItems.a(item);
         // Closes a row after every odd index, giving two items per row. For example, indices 0
         // and 1 fill row one and 2 and 3 fill row two.
         if (i % 2 == 1) {
            rightColumn.q1();
         }
      }

      rightColumn.Z0(2);
      k rightScroll = new k(rightColumn);
      leftColumn.W0(true);
      e.d.a.z.a.k.c_2 cell = leftColumn.X0(rightScroll);
      cell.d();
      cell.c();
      section.C0(leftColumn);
      section.q0(-1.0F);
      section.i0(1);
   }

   public final void buildSecondList(e_2 previousSection) {
      this.secondItems = new a<>();
      e_2 section = new e_2();
      section.r0(535.0F, 793.0F);
      section.k0((this.panel.L() - section.L()) / 2.0F, previousSection.O() + previousSection.B() + 10.0F);
      this.panel.C0(section);
      this.sections.a(section);
      p leftColumn = new p();
      p rightColumn = new p();
      this.leftColumns.a(leftColumn);
      this.rightColumns.a(rightColumn);

      for(int i = 0; i < SkinTable.skinTypes.size(); ++i) {
         int state = 2;
         if (!UnlockManager.getInstance().isTwelveUnlocked(i)) {
            state = 1;
         }

         // Background levels are 1-based, unlike the ball slot and bottle lane checks. Item i is
         // current when the level equals i + 1.
         if (i + 1 == UnlockManager.getInstance().getLevel()) {
            state = 3;
         }

         BackgroundUnlockPanel item = BackgroundUnlockPanel.create(state, SkinTable.skinTypes.get(i + 1).name, i);
         if (state == 3) {
            this.secondSelected = item;
         }

         item.q0(-1.0F);
         item.i0(1);
         this.secondItems.a(item);
         rightColumn.X0(item).f(5.0F);
         if (i % 2 == 1) {
            rightColumn.q1();
         }
      }

      rightColumn.Z0(2);
      k rightScroll = new k(rightColumn);
      leftColumn.W0(true);
      e.d.a.z.a.k.c_2 cell = leftColumn.X0(rightScroll);
      cell.d();
      cell.c();
      section.C0(leftColumn);
      section.q0(-1.0F);
      section.i0(1);
   }

   public final void buildThirdList(e_2 previousSection) {
      this.thirdItems = new a<>();
      e_2 section = new e_2();
      section.r0(535.0F, 793.0F);
      section.k0((this.panel.L() - section.L()) / 2.0F, previousSection.O() + previousSection.B() + 10.0F);
      this.panel.C0(section);
      this.sections.a(section);
      p leftColumn = new p();
      p rightColumn = new p();
      this.leftColumns.a(leftColumn);
      this.rightColumns.a(rightColumn);

      for(int i = 0; i < BottleTable.bottleTypes.size(); ++i) {
         int state = 2;
         if (!UnlockManager.getInstance().isSixUnlocked(i)) {
            state = 1;
         }

         if (i == UnlockManager.getInstance().getLane()) {
            state = 3;
         }

         BottleUnlockPanel item = BottleUnlockPanel.create(state, BottleTable.bottleTypes.get(i + 1).name, i);
         if (state == 3) {
            this.thirdSelected = item;
         }

         item.q0(-1.0F);
         item.i0(1);
         this.thirdItems.a(item);
         rightColumn.X0(item).f(5.0F);
         if (i % 2 == 1) {
            rightColumn.q1();
         }
      }

      rightColumn.Z0(2);
      k rightScroll = new k(rightColumn);
      leftColumn.W0(true);
      e.d.a.z.a.k.c_2 cell = leftColumn.X0(rightScroll);
      cell.d();
      cell.c();
      section.C0(leftColumn);
      section.q0(-1.0F);
      section.i0(1);
   }

   /**
    * The build order fixes the section indices: balls at 0, bottles at 1 and backgrounds at 2.
    * This matches the tab order in buildTabBar and the indices passed to switchTab. Each list is
    * placed below the tab bar.
    */
   public final void buildAllLists(e_2 tabBar) {
      this.sections = new a<>();
      this.leftColumns = new a<>();
      this.rightColumns = new a<>();
      this.buildFirstList(tabBar);
      this.buildThirdList(tabBar);
      this.buildSecondList(tabBar);
      // Only section 0 stays shown, matching the initial selectedTab of 0.
      this.sections.get(1).v0(false);
      this.sections.get(2).v0(false);
   }

   public final void initLayout() {
      // The initial background comes from the saved level. Later changes go through
      // changeBackground.
      int backgroundLevel = UnlockManager.getInstance().getLevel();
      ImageBuilder backgroundBuilder = GameApp.getResources().image();
      backgroundBuilder.withSprite("BG_" + backgroundLevel);
      this.background8 = backgroundBuilder.build();
      this.background8.r0(720.0F, 1280.0F);
      this.background8.h0(0.0F, 0.0F);
      this.background8.q0(Config.ASPECT_RATIO);
      this.topBar = new e_2();
      this.panel = new e_2();
      this.bottomBar = new e_2();
      this.C0(this.background8);
      this.C0(this.topBar);
      this.C0(this.panel);
      this.C0(this.bottomBar);
      double diffSize = GameApp.getStage().a0() - (GameApp.getStage().a0() / 2.0F + 576.5);
      int sizeCompare = diffSize < 100.0 ? -1 : diffSize == 100.0 ? 0 : 1;
      PrintStream out = System.out;
      double loggedDiff = GameApp.getStage().a0() - (GameApp.getStage().a0() / 2.0F + 576.5);
      out.println("size ne: " + loggedDiff);
      // Order matters. buildBottomBar positions itself from the panel's final position and height,
      // so it must run after buildPanel.
      this.buildTopBar();
      this.buildPanel();
      this.buildBottomBar();
   }

   public final void buildPanel() {
      e_2 tabBar = new e_2();
      this.panel.C0(tabBar);
      this.panel.r0(649.0F, 905.0F);
      // Centers the panel on the stage, then raises it by 30 units. For a 720-wide stage, x = (720
      // - 649) / 2 = 35.5.
      this.panel.k0((GameApp.getStage().d0() - this.panel.L()) / 2.0F, (GameApp.getStage().a0() - this.panel.B()) / 2.0F - 30.0F);
      this.buildTabBar(tabBar);
      this.buildAllLists(tabBar);
   }

   public final void buildBottomBar() {
      this.bottomBar.r0(645.0F, 94.0F);
      // Placed 10 units below the panel's bottom edge.
      this.bottomBar.k0(38.0F, this.panel.O() + this.panel.B() + 10.0F);
      ImageBuilder buyButtonBuilder = GameApp.getResources().image();
      buyButtonBuilder.withSprite("coin_buy_shop");
      e.d.a.z.a.k.e_2 buyButtonBg = buyButtonBuilder.build();
      ImageBuilder adsButtonBuilder = GameApp.getResources().image();
      adsButtonBuilder.withSprite("btn_ads");
      e.d.a.z.a.k.e_2 adsButtonBg = adsButtonBuilder.build();
      TextLabelBuilder buyButtonTextBuilder = GameApp.getResources().text();
      buyButtonTextBuilder.withFont((String)Localizer.shortCodes.get(Localizer.languageIndex) + "40");
      buyButtonTextBuilder.withText("" + Config.COIN_PACK_COST);
      h_2 btnCost = buyButtonTextBuilder.build();
      TextLabelBuilder rewardTextBuilder = GameApp.getResources().text();
      rewardTextBuilder.withFont((String)Localizer.shortCodes.get(Localizer.languageIndex) + "40");
      rewardTextBuilder.withText("+" + Config.MONEY_REWARD);
      h_2 btnReward = rewardTextBuilder.build();
      TextureUtils.scaleTo(btnCost, 40, 43);
      TextureUtils.scaleTo(btnReward, 40, 43);
      LabeledSlot buyButton = new LabeledSlot(buyButtonBg);
      LabeledSlot adsButton = new LabeledSlot(adsButtonBg);
      buyButton.setCaptionAt(btnCost, new e.d.a.x.l(buyButton.M() + buyButton.L() * 0.35F, buyButton.O() + (buyButton.B() - btnCost.c()) / 2.0F));
      adsButton.setCaptionAt(btnReward, new e.d.a.x.l(adsButton.M() + adsButton.L() * 0.45F, adsButton.O() + (adsButton.B() - btnReward.B()) / 2.0F));
      this.bottomBar.C0(buyButton);
      this.bottomBar.C0(adsButton);
      // The buy button is still built and wired, but it is not shown. Only the ads button is
      // centered: x = (645 - width) / 2.
      buyButton.v0(false);
      adsButton.k0((this.bottomBar.L() - adsButton.L()) / 2.0F, 0.0F);
      buyButton.o(new e.d.a.z.a.l.d() {
         @Override
         public boolean i(f_2 event, float x, float y, int pointer, int button) {
            ShopScreen.this.clickCount++;
            if (ShopScreen.this.clickCount <= 1) {
               System.out.println("btnBuy click");
            }

            if (super.i(event, x, y, pointer, button)) return true;
            ShopScreen.this.clickCount--; // a refused touch down gets no touch up
            return false;
         }

         @Override
         public void k(f_2 event, float x, float y, int pointer, int button) {
            ShopScreen.this.clickCount--;
            super.k(event, x, y, pointer, button);
         }
      });
      adsButton.o(new e.d.a.z.a.l.d() {
         @Override
         public boolean i(f_2 event, float x, float y, int pointer, int button) {
            // The unit taken here is released by the release handler below. The ad takes one unit
            // of its own while it shows, which its callback releases; both places clamp at 0.
            ShopScreen.this.clickCount++;
            if (ShopScreen.this.clickCount <= 1) {
               System.out.println("btnAds click");
               ShopScreen.this.watchAdForCoins();
            }

            if (super.i(event, x, y, pointer, button)) return true;
            ShopScreen.this.clickCount--; // a refused touch down gets no touch up
            return false;
         }

         @Override
         public void k(f_2 event, float x, float y, int pointer, int button) {
            ShopScreen.this.clickCount--;
            if (ShopScreen.this.clickCount < 0) {
               ShopScreen.this.clickCount = 0;
            }

            super.k(event, x, y, pointer, button);
         }
      });
   }

   public final void buildTopBar() {
      this.topBar.r0(645.0F, 82.0F);
      this.topBar.k0(38.0F, 21.0F);
      ImageBuilder backButtonBuilder = GameApp.getResources().image();
      backButtonBuilder.withSprite("btn_back_shop");
      e.d.a.z.a.b btnBack = backButtonBuilder.build();
      ImageBuilder coinBgBuilder = GameApp.getResources().image();
      coinBgBuilder.withSprite("coin_frame_shop");
      // The coin frame sits 312 units to the right of the back button's right edge.
      coinBgBuilder.position(btnBack.M() + btnBack.L() + 312.0F, 0.0F);
      e.d.a.z.a.b coinBg = coinBgBuilder.build();
      ImageBuilder coinFlashBuilder = GameApp.getResources().image();
      coinFlashBuilder.withSprite("coin_light");
      coinFlashBuilder.position(coinBg.M(), coinBg.O());
      this.coinLight = coinFlashBuilder.build();
      TextLabelBuilder coinTextBuilder = GameApp.getResources().text();
      coinTextBuilder.withFont((String)Localizer.shortCodes.get(Localizer.languageIndex) + "40");
      coinTextBuilder.withText("" + PlayerState.getInstance().getCoins());
      this.coinLabel = coinTextBuilder.build();
      TextureUtils.scaleTo(this.coinLabel, 40, 43);
      this.coinLabel.d0(e.d.a.v.b.j("FFE03A"));
      this.coinLabel.k0(coinBg.M() + coinBg.L() * 0.35F, coinBg.O() + (coinBg.B() - this.coinLabel.c()) / 2.0F);
      // The coin frame, its light and its label are all raised by 50 after the label is positioned
      // relative to the frame, so they stay aligned.
      coinBg.y0(coinBg.O() + 50.0F);
      this.coinLight.y0(this.coinLight.O() + 50.0F);
      this.coinLabel.y0(this.coinLabel.O() + 50.0F);
      this.topBar.C0(btnBack);
      this.topBar.C0(coinBg);
      this.topBar.C0(this.coinLight);
      this.topBar.C0(this.coinLabel);
      // The light is built fully transparent. spawnCoinEffect flashes it when no firework effect
      // is available.
      this.coinLight.z().d = 0.0F;
      btnBack.y0(btnBack.O() + 50.0F);
      btnBack.o(new e.d.a.z.a.l.d() {
         @Override
         public boolean i(f_2 event, float x, float y, int pointer, int button) {
            ShopScreen.this.clickCount++;
            if (ShopScreen.this.clickCount <= 1) {
               SoundPlayer.getInstance().playSound(GameApp.getResources().findSound("closeBtn"));
               ShopScreen.this.animateClose();
            }

            if (super.i(event, x, y, pointer, button)) return true;
            ShopScreen.this.clickCount--; // a refused touch down gets no touch up
            return false;
         }

         @Override
         public void k(f_2 event, float x, float y, int pointer, int button) {
            ShopScreen.this.clickCount--;
            super.k(event, x, y, pointer, button);
         }
      });
   }

   /**
    * The "on" images are added after the "off" images and share their positions, so they are drawn
    * above them. activeTabs and inactiveTabs must keep the order ball, bottle, background so their
    * indices match sections.
    */
   public final void buildTabBar(e_2 tabBar) {
      tabBar.r0(645.0F, 94.0F);
      this.activeTabs = new a<>();
      this.inactiveTabs = new a<>();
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
      this.activeTabs.d(this.ballOnTab, this.bottleOnTab, this.bgOnTab);
      this.inactiveTabs.d(this.ballOffTab, this.bottleOffTab, this.bgOffTab);
      tabBar.C0(this.ballOffTab);
      tabBar.C0(this.bottleOffTab);
      tabBar.C0(this.bgOffTab);
      tabBar.C0(this.ballOnTab);
      tabBar.C0(this.bottleOnTab);
      tabBar.C0(this.bgOnTab);
      // The ball tabs stay at the origin, the bottle tabs are centered and the background tabs are
      // right-aligned in the 645-wide bar.
      this.bottleOffTab.k0((tabBar.L() - this.bottleOffTab.L()) / 2.0F, 0.0F);
      this.bottleOnTab.k0(this.bottleOffTab.M(), this.bottleOffTab.O());
      this.bgOffTab.k0(tabBar.L() - this.bgOffTab.L(), 0.0F);
      this.bgOnTab.k0(this.bgOffTab.M(), this.bgOffTab.O());
      this.refreshTabVisibility();
      this.ballOffTab.o(new e.d.a.z.a.l.d() {
         @Override
         public boolean i(f_2 event, float x, float y, int pointer, int button) {
            ShopScreen.this.clickCount++;
            if (ShopScreen.this.clickCount <= 1) {
               System.out.println("tab ball click");
               SoundPlayer.getInstance().playSound(GameApp.getResources().findSound("click"));
               ShopScreen.this.switchTab(0);
            }

            if (super.i(event, x, y, pointer, button)) return true;
            ShopScreen.this.clickCount--; // a refused touch down gets no touch up
            return false;
         }

         @Override
         public void k(f_2 event, float x, float y, int pointer, int button) {
            ShopScreen.this.clickCount--;
            super.k(event, x, y, pointer, button);
         }
      });
      this.bottleOffTab.o(new e.d.a.z.a.l.d() {
         @Override
         public boolean i(f_2 event, float x, float y, int pointer, int button) {
            ShopScreen.this.clickCount++;
            if (ShopScreen.this.clickCount <= 1) {
               SoundPlayer.getInstance().playSound(GameApp.getResources().findSound("click"));
               System.out.println("bottle tab click");
               ShopScreen.this.switchTab(1);
            }

            if (super.i(event, x, y, pointer, button)) return true;
            ShopScreen.this.clickCount--; // a refused touch down gets no touch up
            return false;
         }

         @Override
         public void k(f_2 event, float x, float y, int pointer, int button) {
            ShopScreen.this.clickCount--;
            super.k(event, x, y, pointer, button);
         }
      });
      this.bgOffTab.o(new e.d.a.z.a.l.d() {
         @Override
         public boolean i(f_2 event, float x, float y, int pointer, int button) {
            ShopScreen.this.clickCount++;
            if (ShopScreen.this.clickCount <= 1) {
               SoundPlayer.getInstance().playSound(GameApp.getResources().findSound("click"));
               System.out.println("tab bg click");
               ShopScreen.this.switchTab(2);
            }

            if (super.i(event, x, y, pointer, button)) return true;
            ShopScreen.this.clickCount--; // a refused touch down gets no touch up
            return false;
         }

         @Override
         public void k(f_2 event, float x, float y, int pointer, int button) {
            ShopScreen.this.clickCount--;
            super.k(event, x, y, pointer, button);
         }
      });
   }

   /**
    * A reward is only requested when one is ready. Otherwise a failure dialog opens and the coin
    * count is unchanged.
    */
   public final void watchAdForCoins() {
      if (AdManager.getInstance().isRewardReady()) {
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
               this.coinLabel.N0(PlayerState.getInstance().getCoins());
               this.refreshCoinLabel();
               EventReporter.getInstance().reportReward(1);
               // Coins fly from the stage center to a point 424 units across and 50 units down the
               // top bar, near the coin frame.
               this.stage.playFlyCoins(new e.d.a.x.l(GameApp.getStage().d0() / 2.0F, GameApp.getStage().a0() / 2.0F), new e.d.a.x.l(this.topBar.M() + 424.0F, this.topBar.O() + 50.0F));
               // after a short delay, spawn ten staggered coin effects on the coin counter
               this.m(e.d.a.z.a.j.a.s(e.d.a.z.a.j.a.d(0.5F), e.d.a.z.a.j.a.o(() -> {
                  // The ten effects start at 0.5 s, then every 0.05 s, so the last one starts at
                  // 0.5 + 9 x 0.05 = 0.95 s.
                  for(int i = 0; i < 10; ++i) {
                     this.m(e.d.a.z.a.j.a.s(e.d.a.z.a.j.a.d(i * 0.05F), e.d.a.z.a.j.a.o(() -> {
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
      // The effect is centered on the coin light. Both offsets include topBar because the light's
      // position is relative to the top bar while the effect is added to this dialog.
      FireworkEffect effect = FireworkOverlay.getInstance().getEffect(FireworkOverlay.KEY_FIREWORK_D);
      if (effect != null && this.coinLight != null) {
         effect.k0(this.topBar.M() + this.coinLight.M() + (this.coinLight.L() - effect.L()) / 2.0F, this.topBar.O() + this.coinLight.O() + (this.coinLight.B() - effect.B()) / 2.0F);
         this.C0(effect);
         effect.restart();
      } else {
         // Fallback when no effect is available: the light fades in over 0.1 s, then back out over
         // 0.1 s.
         this.coinLight.m(e.d.a.z.a.j.a.s(e.d.a.z.a.j.a.c(1.0F, 0.1F, e.d.a.x.e_2.e_4), e.d.a.z.a.j.a.c(0.0F, 0.1F, e.d.a.x.e_2.g)));
      }

   }
}
