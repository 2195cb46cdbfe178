/*
 * Tests the menus around the board by tapping their actors through GameHarness and reading the
 * public state of singleton panels. start() raises BudgetTracker's step to the wanted level before
 * loading finishes, so the board opens on that level. settle() spreads frames over real time so
 * that timed open and close actions finish. touch() builds raw multi-pointer MotionEvents for
 * cases a single tap cannot express. The singletons outlive a test, so restore() puts the ad flags
 * and the language back after each one.
 */
package com.jk.ballsort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import app.core.MusicPlayer;
import app.core.SoundPlayer;
import app.game.GameApp;
import app.game.levelresult.*;
import app.game.ui.*;
import app.game.unlock.LevelResultPanel;
import app.level.*;
import app.save.SaveData;
import app.save.persist.PersistentLoader;
import app.table.*;
import app.text.Localizer;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The board's menus, the main menu, shop, level select, language and settings, driven by taps. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    /** Starts with the save's reached level (the budget step) set before loading ends; that level is played. */
    static GameHarness start(int level) {
        // The harness exists before BudgetTracker loads from the session. The step is raised one
        // increment at a time until getStep reaches level; a step already at or above level is
        // left alone.
        GameHarness h = new GameHarness();
        BudgetTracker.getInstance().load(GameApp.getSession());
        while (BudgetTracker.getInstance().getStep() < level) {
            BudgetTracker.getInstance().increment();
        }
        return settle(h.loaded());
    }

    /** Frames over about 0.6 s of wall time, so the 0.3-0.35 s open and close actions finish. */
    static GameHarness settle(GameHarness h) {
        // 40 frames with a 15 ms sleep after each give at least 600 ms of wall time. Frame deltas
        // come from the clock, so frames without sleeps would not let the actions finish.
        for (int i = 0; i < 40; i++) {
            h.frames(1);
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of cutting the wait short.
                throw new AssertionError(e);
            }
        }
        return h;
    }

    static boolean shown(Actor actor) {
        // Visibility is not consulted: a panel counts as shown only while it is attached to a
        // stage.
        return actor.getStage() != null;
    }

    /** The atlas region of the first visible image in a group, e.g. a ball's colour pack. */
    static String region(Group group) {
        // Children are checked in order, so the first visible Image wins. Hidden images and other
        // actors are skipped, and a group with none returns null.
        for (Actor child : group.getChildren()) {
            if (child.isVisible() && child instanceof Image) {
                return region((Image) child);
            }
        }
        return null;
    }

    static Vector2 middle(Actor actor) {
        // Returns the actor's centre in stage coordinates, used as a touch point for touch().
        return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
    }

    /** One multi-touch event: a finger per (x, y) pair, with ids 0, 1, ... */
    static void touch(GameHarness h, int action, float... xy) {
        // Integer division drops an odd trailing value; for example, six values give three
        // pointers and five give two.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time and event time share one uptime. The remaining obtain arguments, in order, are
        // meta state 0, button state 0, x and y precision 1, device 0, edge flags 0, source 0 and
        // flags 0.
        long t = SystemClock.uptimeMillis();
        // The event is sent to the libGDX view, so it takes the same input path as a screen touch.
        // One frame then lets the game handle it.
        h.graphics.getView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        h.frames(1);
    }

    @After
    public void restore() {
        AppLovinSdk.failLoads = false;
        MaxRewardedAd.getInstance("YOUR_MAX_REWARDED_AD_UNIT_ID", null).ready = false;
        // Switches back only when the language panel has listeners and the language is not
        // English. Entry 0 is marked selected again so the next test starts from the same panel
        // state.
        if (Localizer.getInstance().listeners.size > 0 && !"en".equals(Localizer.getInstance().language)) {
            Localizer.getInstance().setLanguage("en");
            LanguagePanel.getInstance().deselectAll();
            LanguagePanel.getInstance().languages.get(0).setSelected(true);
        }
    }

    @Test
    public void mainMenuAndBoardMenuOpenTheirPanelsOnePressAtATime() {
        // Level 3 is used so that the board's menu strip is visible, as the later assertion
        // requires.
        GameHarness h = start(3);
        // Nothing in the program opens the main menu screen; its buttons are driven once it stands.
        MainMenuScreen main = MainMenuScreen.getInstance();
        main.open();
        // The level button hands over to the level select panel and takes the main menu off the
        // stage.
        settle(h.tap(main.levelButton));
        assertTrue(shown(LevelSelectPanel.getInstance()));
        assertFalse(shown(main));
        // The first child of the level select header is tapped here as its close control.
        settle(h.tap(LevelSelectPanel.getInstance().header.getChildren().get(0)));
        main.open();
        settle(h);
        // A second finger on the shop button while the first holds the back button does nothing.
        Vector2 back = middle(((Group) main.getChildren().get(2)).getChildren().get(0)), shop = middle(main.shopButton);
        touch(h, MotionEvent.ACTION_DOWN, back.x, back.y);
        // Pointer index 1 is shifted into the action's index bits, so this is a second finger
        // going down on shop while finger 0 stays on back.
        touch(h, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), back.x, back.y, shop.x, shop.y);
        touch(h, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), back.x, back.y, shop.x, shop.y);
        touch(h, MotionEvent.ACTION_UP, back.x, back.y);
        settle(h);
        // Only the back press completes, so the main menu closes, no shop opens, and clickCount is
        // back at 0.
        assertFalse(shown(main));
        assertFalse(shown(ShopScreen.getInstance()));
        assertEquals(0, main.clickCount);
        // A second finger on the held button itself is refused, and the count still comes back down.
        main.open();
        settle(h);
        touch(h, MotionEvent.ACTION_DOWN, back.x, back.y);
        // Both fingers land on the back button this time.
        touch(h, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), back.x, back.y, back.x, back.y);
        touch(h, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), back.x, back.y, back.x, back.y);
        touch(h, MotionEvent.ACTION_UP, back.x, back.y);
        settle(h);
        assertEquals(0, main.clickCount);
        main.open();
        // A later single tap still opens its panel, so the refused presses left nothing stuck.
        settle(h.tap(main.languageButton));
        assertTrue("a later single press acts", shown(LanguagePanel.getInstance()));
        // The language panel's last child is tapped to close it.
        settle(h.tap(LanguagePanel.getInstance().getChildren().get(LanguagePanel.getInstance().getChildren().size - 1)));

        // The board's menu: level, shop, language, rank.
        Group menu = SettingMenu.getInstance();
        assertTrue("level 3 shows the menu", menu.isVisible());
        // Menu child indices as tapped below: 0 level select, 1 ranks, 2 shop, 3 language.
        settle(h.tap(menu.getChildren().get(0)));
        assertTrue(shown(LevelSelectPanel.getInstance()));
        settle(h.tap(LevelSelectPanel.getInstance().header.getChildren().get(0)));
        settle(h.tap(menu.getChildren().get(2)));
        assertTrue(shown(ShopScreen.getInstance()));
        // The shop's top bar child 0 closes the shop.
        settle(h.tap(ShopScreen.getInstance().topBar.getChildren().get(0)));
        settle(h.tap(menu.getChildren().get(3)));
        assertTrue(shown(LanguagePanel.getInstance()));
        settle(h.tap(LanguagePanel.getInstance().getChildren().get(LanguagePanel.getInstance().getChildren().size - 1)));
        settle(h.tap(menu.getChildren().get(1)));
        assertTrue(shown(RankNameScreen.getInstance()));
    }

    @Test
    public void shopBuysAppliesChoosesAndEarnsCoinsFromAds() {
        GameHarness h = start(3);
        ShopScreen shop = ShopScreen.getInstance();
        UnlockManager unlocks = UnlockManager.getInstance();
        PlayerState player = PlayerState.getInstance();
        settle(h.tap(SettingMenu.getInstance().getChildren().get(2)));
        assertTrue(shown(shop));

        // Balls: exactly the price buys and applies ball 2 on the board.
        player.addCoins(BallTable.ballTypes.get(2).price);
        settle(h.tap(shop.ballItems.get(1)));
        assertTrue(unlocks.isBallColorUnlocked(1));
        assertEquals("p1_", region(LevelBoard.getInstance().ballViews.get(0).get(0)).substring(0, 3));
        assertEquals(0, player.getCoins());
        assertEquals("0", shop.coinLabel.getText().toString());
        // A Claim dialog follows the purchase and is closed before the next tap.
        settle(h.tap(h.label("Claim")));
        // One coin short: refused, nothing changes.
        player.addCoins(BallTable.ballTypes.get(3).price - 1);
        settle(h.tap(shop.ballItems.get(2)));
        assertTrue(shown(BuyFailedDialog.getInstance()));
        assertFalse(unlocks.isBallColorUnlocked(2));
        assertEquals(1, unlocks.getBallColor());
        assertEquals(BallTable.ballTypes.get(3).price - 1, player.getCoins());
        settle(h.tap(h.label("OK")));
        assertFalse(shown(BuyFailedDialog.getInstance()));
        // An owned ball is chosen without paying.
        settle(h.tap(shop.ballItems.get(0)));
        assertEquals("p0_", region(LevelBoard.getInstance().ballViews.get(0).get(0)).substring(0, 3));
        // Adding the negative balance sets coins to 0 for the bottle step.
        player.addCoins(-player.getCoins());

        // Bottles: above the price leaves the rest.
        settle(h.tap(shop.bottleOffTab));
        // The bottle tab shows section 1 and hides section 0.
        assertTrue(shop.sections.get(1).isVisible());
        assertFalse(shop.sections.get(0).isVisible());
        // Price plus one buys bottle item 1 and leaves 1 coin; the first tube view then uses
        // Bottle_1.
        player.addCoins(BottleTable.bottleTypes.get(2).price + 1);
        settle(h.tap(shop.bottleItems.get(1)));
        settle(h.tap(h.label("Claim")));
        assertTrue(unlocks.isTubeSkinUnlocked(1));
        assertEquals("Bottle_1", region(LevelBoard.getInstance().tubeViews.get(0)));
        assertEquals(1, player.getCoins());

        // Backgrounds: the rest topped up to exactly the price.
        settle(h.tap(shop.bgOffTab));
        assertTrue(shop.sections.get(2).isVisible());
        // The 1 coin left plus price minus 1 equals the price exactly, so the balance ends at 0.
        player.addCoins(SkinTable.skinTypes.get(2).price - 1);
        settle(h.tap(shop.backgroundItems.get(1)));
        settle(h.tap(h.label("Claim")));
        assertTrue(unlocks.isBackgroundUnlocked(1));
        assertEquals("BG_2", region(BackgroundPanel.getInstance()));
        assertEquals(0, player.getCoins());

        // An ad for coins, then no ad ready.
        settle(h.tap(shop.bottomBar.getChildren().get(1)));
        assertEquals(app.config.Config.MONEY_REWARD, player.getCoins());
        assertEquals("" + player.getCoins(), shop.coinLabel.getText().toString());
        // With no ad ready and loads failing, the press opens AdsFailedDialog and the balance
        // stays the same.
        MaxRewardedAd.getInstance("YOUR_MAX_REWARDED_AD_UNIT_ID", null).ready = false;
        AppLovinSdk.failLoads = true;
        settle(h.tap(shop.bottomBar.getChildren().get(1)));
        assertTrue(shown(AdsFailedDialog.getInstance()));
        assertEquals(app.config.Config.MONEY_REWARD, player.getCoins());
    }

    @Test
    public void levelSelectShowsStarsAndLocksAndPlaysATappedLevel() {
        // Reached level 4, so level 5 is locked and level 3 can be played.
        GameHarness h = start(4);
        LevelSelectPanel select = LevelSelectPanel.getInstance();
        // What a win with two stars on level 3 records; a later lower result is not kept.
        select.updateItemLevel(3, 2);
        select.updateItemLevel(3, 1);
        settle(h.tap(SettingMenu.getInstance().getChildren().get(0)));
        assertTrue(shown(select));
        // Item indices are level minus 1.
        LevelResultPanel three = select.items.get(2), five = select.items.get(4);
        assertEquals("ic_star_sm", region(three.star2));
        assertEquals("ic_glowStar_sm", region(three.star3));
        assertFalse(three.lockedFrame.isVisible());
        assertTrue("level 5 is past the reached level", five.lockedFrame.isVisible());
        // Tapping locked level 5 changes nothing: the level stays 4 and the panel stays open.
        settle(h.tap(five));
        assertEquals(4, PlayerState.getInstance().getLevel());
        assertTrue(shown(select));
        // Tapping level 3 plays it: PlayerState and the board's level data both move to 3, and the
        // panel closes.
        settle(h.tap(three));
        assertEquals(3, PlayerState.getInstance().getLevel());
        assertEquals(3, LevelBoard.getInstance().levelData.count);
        assertFalse(shown(select));
    }

    static String region(Image image) {
        // Both casts assume a TextureRegionDrawable cut from a TextureAtlas; any other drawable
        // throws ClassCastException.
        return ((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) image.getDrawable()).getRegion()).name;
    }

    @Test
    public void languageChoiceRelabelsIsKeptAndFallsBackToEnglish() {
        GameHarness h = start(3);
        LanguagePanel panel = LanguagePanel.getInstance();
        settle(h.tap(SettingMenu.getInstance().getChildren().get(3)));
        assertNotNull(h.label("Level"));
        // The list starts scrolled so Tiếng Việt is only partly in view: tap its visible part.
        LanguagePanel.LanguageEntry vi = panel.languages.get(1);
        Vector2 viPart = vi.localToStageCoordinates(new Vector2(vi.getWidth() / 2, vi.getHeight() * 0.8f));
        settle(h.tap(viPart.x, viPart.y));
        assertEquals("vi", Localizer.getInstance().language);
        assertTrue(vi.selected);
        // The board and the panel title both switch to Vietnamese texts at once, and no English
        // "Level" label remains.
        assertNotNull("the board relabelled", h.label("Cấp độ"));
        assertNotNull("the panel title relabelled", h.label("Ngôn ngữ"));
        assertNull(h.label("Level"));
        // The panel is closed and reopened to check that the choice is kept.
        settle(h.tap(panel.getChildren().get(panel.getChildren().size - 1)));
        assertFalse(shown(panel));
        settle(h.tap(SettingMenu.getInstance().getChildren().get(3)));
        assertTrue("kept", vi.selected && h.label("Ngôn ngữ") != null);
        // Korean has no texts: every label falls back to English.
        settle(h.tap(panel.languages.get(2)));
        assertEquals("ko", Localizer.getInstance().language);
        assertNotNull(h.label("Level"));
        assertNotNull(h.label("Language"));
    }

    @Test
    public void settingsTogglesChangeWhatPlaysAndAreSaved() throws InterruptedException {
        GameHarness h = start(3);
        SettingsPanel settings = SettingsPanel.getInstance();
        // The starting toggle states are read first, so each tap below flips whichever icon is
        // showing, whatever the save held.
        boolean sound = settings.soundOn, music = settings.musicOn, vibrate = settings.vibrateOn;
        settle(h.tap(GameControlBar.getInstance().settingButton));
        assertTrue(settings.isOpen && settings.isVisible());
        h.tap(sound ? settings.soundOnIcon : settings.soundOffIcon);
        h.tap(music ? settings.musicOnIcon : settings.musicOffIcon);
        h.tap(vibrate ? settings.vibrateOnIcon : settings.vibrateOffIcon);
        // The sound tap changes SoundPlayer.enabled, and the music tap starts or stops track 0 at
        // once.
        assertEquals(!sound, SoundPlayer.getInstance().enabled);
        assertEquals(!music, MusicPlayer.getInstance().tracks.get(0).isPlaying());
        settle(h.tap(GameControlBar.getInstance().settingButton));
        assertFalse(settings.isOpen || settings.isVisible());
        // Pausing writes the save. A fresh PlayerState loaded through a new PersistentLoader with
        // the same key reads the values back from storage.
        h.pause();
        PlayerState saved = new PlayerState();
        saved.load(new PersistentLoader<>(1, GameApp.getSaveLoader().key, SaveData.create(), SaveData.class).load());
        assertEquals(!sound, saved.isSound());
        assertEquals(!music, saved.isMusic());
        assertEquals(!vibrate, saved.isVibrate());
        // Flipping all three back restores the settings for later tests in the same process.
        settings.toggleSound();
        settings.toggleMusic();
        settings.toggleVibrate();
    }
}
