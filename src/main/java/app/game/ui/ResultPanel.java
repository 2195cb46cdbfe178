/*
 * Builds the round-end result panel as one shared scene2d group: a centered level line, a time
 * label beside the shared TimerHud, a step counter on the right, and a coin plate with a glow
 * image and firework effect parked 300 units below the panel. The constructor lays everything out
 * once. animateLevelUp (through refresh) slides the level line in, setLevel (through reset or
 * refreshLevel) re-centers it without motion, and setStep updates the step label.
 * playResultAnimation moves the coin plate up and back down and schedules the count-up, the
 * firework bursts and a sound on the panel's own action queue, so they run only while the panel is
 * on a stage that is acting.
 */
package app.game.ui;

import app.core.SoundPlayer;
import app.core.ThemeManager;
import app.core.TimerHud;
import app.game.GameApp;
import app.game.firework.FireworkEffect;
import app.game.firework.FireworkOverlay;
import app.level.PlayerState;
import app.text.LabelSpec;
import app.text.Localizer;
import app.text.TextTable;
import app.ui.builder.ImageBuilder;
import app.ui.builder.TextLabelBuilder;
import app.util.TextureUtils;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Shows level-up info at round end.
 * Includes level, combo, and coin count. Animates with fade and count-up.
 */

public class ResultPanel extends Group {
	/**
	 * Created on first use of the class; the constructor reads GameApp's stage and resources, so
	 * both must exist before anything touches ResultPanel.
	 */
	public static final ResultPanel instance = new ResultPanel();

	public Label levelLabel, levelValue;
	public Label timeLabel, coinValue;
	public Label stepLabel, stepValue;
	
	public final Image priceOverlay;
	public final Image coinLight;
	/**
	 * Fetched from the firework overlay during field initialization, before the constructor body
	 * runs, and then positioned over coinLight there; it travels with the coin plate in
	 * playResultAnimation.
	 */
	public FireworkEffect coinEffect = FireworkOverlay.getInstance().getEffect(FireworkOverlay.KEY_FIREWORK_D);

	/** Get the singleton instance. */
	public static ResultPanel getInstance() {
	    return instance;
	}
	
	/** Set up layout and colors. */
	public ResultPanel() {
		// Full stage width and a fixed height of 180; later placement depends on this size being
		// set first, e.g. the level line goes to 0.6 × 180 = 108 and is then lifted 30 to 138.
		this.setSize(GameApp.getStage().getWidth(), 180);
		TextLabelBuilder levelBuilder = GameApp.getResources().textLabelBuilder();
		// Font names are the current language's short code followed by the size, so the 60 and 40
		// labels ask for different fonts per language.
		levelBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex)+"60");
		levelBuilder.withText(TextTable.get("level_up"));
		levelLabel = levelBuilder.build();

		TextLabelBuilder levelValueBuilder = GameApp.getResources().textLabelBuilder();
		levelValueBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex)+"60");
		// Shows the level at construction time; setLevel replaces it later.
		levelValueBuilder.withText("" + PlayerState.getInstance().getLevel());
		levelValue = levelValueBuilder.build();

		TextureUtils.scaleTo(levelLabel, 60, 64);
		TextureUtils.scaleTo(levelValue, 60, 64);

		levelLabel.setColor(Color.valueOf("B6B6B6"));
		levelValue.setColor(Color.valueOf("B6B6B6"));

		ThemeManager.getInstance().addActor(levelLabel);
		ThemeManager.getInstance().addActor(levelValue);
		
        TextLabelBuilder stepLabelBuilder = GameApp.getResources().textLabelBuilder();
        stepLabelBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex)+"40");
        stepLabelBuilder.withText(TextTable.get("step") + " ");
        stepLabel = stepLabelBuilder.build();

        TextLabelBuilder stepValueBuilder = GameApp.getResources().textLabelBuilder();
        stepValueBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex)+"40");
        stepValueBuilder.withText("0");
        stepValue = stepValueBuilder.build();

        TextLabelBuilder timeBuilder = GameApp.getResources().textLabelBuilder();
        timeBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex)+"40");
        timeBuilder.withText(TextTable.get("time") + " ");
        timeLabel = timeBuilder.build();

        TextLabelBuilder coinValueBuilder = GameApp.getResources().textLabelBuilder();
        coinValueBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex)+"60");
        coinValueBuilder.withText(PlayerState.getInstance().getCoins() + "");
        // This label starts with the player's coin count. animateCoinCount later counts it up.
        coinValue = coinValueBuilder.build();
		
        TextureUtils.scaleTo(stepLabel, 40, 43);
        TextureUtils.scaleTo(stepValue, 40, 43);
        TextureUtils.scaleTo(timeLabel, 40, 43);
        TextureUtils.scaleTo(coinValue, 40, 43);

        stepLabel.setColor(Color.valueOf("B6B6B6"));
        stepValue.setColor(Color.valueOf("B6B6B6"));
        timeLabel.setColor(Color.valueOf("B6B6B6"));
        coinValue.setColor(Color.valueOf("B6B6B6"));

        ThemeManager.getInstance().addActor(stepLabel);
        ThemeManager.getInstance().addActor(stepValue);
        ThemeManager.getInstance().addActor(timeLabel);
        ImageBuilder priceBuilder = GameApp.getResources().imageBuilder();
        priceBuilder.withSprite("overlay_price");
        priceOverlay = priceBuilder.build();
        ImageBuilder lightBuilder = GameApp.getResources().imageBuilder();
        lightBuilder.withSprite("coin_light");
        coinLight = lightBuilder.build();
        // Centers the level label alone; setLevel and animateLevelUp later center label and value
        // together with their 20-unit gap.
        levelLabel.setPosition((getWidth() - levelLabel.getPrefWidth()) / 2, getHeight() * 0.6f);
        levelValue.setPosition(levelLabel.getX() + levelLabel.getWidth() + 20, levelLabel.getY());
        timeLabel.setPosition(20, 0);
        // The shared TimerHud starts right where the time label's text ends, so the two read as
        // one line.
        TimerHud.getInstance().setPosition(timeLabel.getX() + timeLabel.getPrefWidth(), 0);
        // Right-aligns the step label with a 65-unit margin (15 + 50), leaving room for the value
        // placed after it.
        stepLabel.setPosition(getWidth() - stepLabel.getPrefWidth() - 15 - 50, 0);
        stepValue.setPosition(stepLabel.getX() + stepLabel.getPrefWidth(), 0);
        // All three rows are raised 30 after placement, and the TimerHud gets the same lift to
        // stay level with the time label.
        levelLabel.setY(levelLabel.getY() + 30);
        levelValue.setY(levelValue.getY() + 30);
        
        timeLabel.setY(timeLabel.getY() + 30);
        TimerHud.getInstance().setY(TimerHud.getInstance().getY() + 30);
        
        stepLabel.setY(stepLabel.getY() + 30);
        stepValue.setY(stepValue.getY() + 30);
        // Each spec pairs a label with its text key, the actor beside it and the offset between
        // them, and is registered as a listener with the localizer; the level spec keeps the same
        // 20-unit gap used in setLevel.
        LabelSpec levelLabelSpec = LabelSpec.create(levelLabel, "level_up");
        levelLabelSpec.withLeftLabel(levelValue, new Vector2(20, 0));
        levelLabelSpec.withWidth(getWidth());
        levelLabelSpec.withFontSize(60);
        Localizer.getInstance().addListener(levelLabelSpec);
        LabelSpec stepLabelSpec = LabelSpec.create(stepLabel, "step");
        stepLabelSpec.withSuffix(": ");
        stepLabelSpec.withLeftLabel(stepValue, new Vector2(0, 0));
        stepLabelSpec.withAnchor(new Vector2(getWidth()-50, 0));
        stepLabelSpec.withFontSize(40);
        Localizer.getInstance().addListener(stepLabelSpec);
        LabelSpec timeLabelSpec = LabelSpec.create(timeLabel, "time");
        timeLabelSpec.withSuffix(": ");
        timeLabelSpec.withLeftLabel(TimerHud.getInstance(), new Vector2(0, 0));
        timeLabelSpec.withFontSize(40);
        Localizer.getInstance().addListener(timeLabelSpec);
        // The coin plate starts 300 below the panel's origin, and playResultAnimation lifts it by
        // exactly 300 to y = 0 and then drops it back.
        priceOverlay.setPosition((getWidth() - priceOverlay.getWidth()) / 2, -300);
        // The coin count starts at 35% of the plate's width and is centered vertically on it.
        coinValue.setPosition(priceOverlay.getX() + priceOverlay.getWidth() * 0.35f, priceOverlay.getY() + (priceOverlay.getHeight() - coinValue.getPrefHeight()) / 2f);
        coinLight.setPosition(priceOverlay.getX() + 17, priceOverlay.getY() + 15);
        // Centers the effect on the coin light with the same formula that showCoinIcon uses.
        coinEffect.setPosition(coinLight.getX() + (coinLight.getWidth() - coinEffect.getWidth()) / 2f, coinLight.getY() + (coinLight.getHeight() - coinEffect.getHeight()) / 2f);
        this.addActor(levelLabel);
        this.addActor(levelValue);
        this.addActor(timeLabel);
        // scene2d takes an actor out of any previous parent on addActor, so the shared TimerHud
        // becomes a child of this panel here.
        this.addActor(TimerHud.getInstance());
        this.addActor(stepLabel);
        this.addActor(stepValue);
        this.addActor(priceOverlay);
        this.addActor(coinValue);
        this.addActor(coinLight);
        this.addActor(coinEffect);
        // The coin light starts fully transparent; only the flash in showCoinIcon raises its
        // alpha, and only for 0.1s.
        coinLight.getColor().a = 0;
        coinEffect.setBaseScale(1.5f, 1.5f);
	}

	/** Animate the level-up label moving and centering. */
	public void animateLevelUp() {
	    // Centers the combined width of label, 20-unit gap and value on the stage; e.g. on a
	    // 720-wide stage with widths 300 and 40, startX = (720 - 360) / 2 = 180.
	    float containerWidth = GameApp.getStage().getWidth();
	    float totalContentWidth = levelLabel.getPrefWidth() + 20 + levelValue.getPrefWidth();
	    float startX = (containerWidth - totalContentWidth) / 2f;
	    float startY = getHeight() * 0.6f;
	    Vector2 startPos = new Vector2(startX, startY);
	    Vector2 endPos = new Vector2(startX + levelLabel.getWidth() + 20, startY);
	    // Parks both labels past the left edge, the label farther out than the value, so they
	    // slide in from the left in their final order.
	    levelLabel.setPosition(-levelLabel.getPrefWidth() - 20 - levelValue.getPrefWidth() - 5, levelLabel.getY());
	    levelValue.setPosition(-levelValue.getPrefWidth() - 20, levelValue.getY());
	    
	    // Both moves take 0.5s with pow2In, starting slow and finishing fast, so the pair arrives
	    // together.
	    levelLabel.addAction(Actions.sequence(
	    	    Actions.moveTo(startPos.x, startPos.y, 0.5f, Interpolation.pow2In)
	    	));
	    	levelValue.addAction(Actions.sequence(
	    	    Actions.moveTo(endPos.x, endPos.y, 0.5f, Interpolation.pow2In)
	    	));
	}
    /**
     * Schedules one run action per coin value on the panel, spaced evenly across 0.5s, so the
     * label ticks from startCoins up to startCoins + steps.
     */
    public final void animateCoinCount(int startCoins, int steps) {
        // For steps = 5 the delay is 0.1s. The loop is inclusive, so it shows startCoins through
        // startCoins + steps (6 values), the last one at 0.5s.
        float delay = 0.5f / steps;  
        int stepIndex = 0;
        for (int i = startCoins; i <= startCoins + steps; i++, stepIndex++) {
            final int currentCoins = i;
            addAction(Actions.sequence(
                Actions.delay(delay * stepIndex),  
                Actions.run(() -> {
                	coinValue.setText(currentCoins);  
                })
            ));
        }
    }
    
    /**
     * Shows the step count and also stores the same number as the player's undo count.
     */
    public void setStep(int combo) {
    	stepValue.setText(combo+"");
    	PlayerState.getInstance().setUndoCount(combo);
    }

	/** Update the level shown and re-center the level labels. */
	public void setLevel(int level) {
		levelValue.setText(level);
		// Re-centers label, gap and value as one line using preferred widths, because the new
		// number can change the value's width.
		levelLabel.setPosition((GameApp.getStage().getWidth() - (levelLabel.getPrefWidth() + 20 + levelValue.getPrefWidth())) / 2f, getHeight() * 0.6f);
		levelValue.setPosition(levelLabel.getX() + levelLabel.getPrefWidth() + 20, levelLabel.getY());
	}
	
	/**
	 * Fires one firework burst on the coin light; when the overlay has no effect for that key, the
	 * coin light instead flashes to full alpha and back, 0.2s in total.
	 */
	public final void showCoinIcon() {
		FireworkEffect icon = FireworkOverlay.getInstance().getEffect(FireworkOverlay.KEY_FIREWORK_D);
	    if (icon != null && coinLight != null) {
	        icon.setPosition(
	            coinLight.getX() + (coinLight.getWidth() - icon.getWidth()) / 2f,
	            coinLight.getY() + (coinLight.getHeight() - icon.getHeight()) / 2f
	        );
	        // The effect is added to this panel on each call, before it is restarted.
	        addActor(icon);
	        icon.restart();
	    }else {
	    	coinLight.addAction(Actions.sequence(
	    			Actions.alpha(1.0f, 0.1f, Interpolation.fade),
	                Actions.alpha(0.0f, 0.1f, Interpolation.pow2In)
	            ));
	    }
	}

    /**
     * value is the number of coins just awarded; the count-up starts at the current total minus
     * value, so the player's total must already include the award when this is called.
     */
    public void playResultAnimation(int value) {
        float showDelay = 0.6f;
        float riseDuration = 0.5f;
        float fadeDuration = 0.5f;
        // Each coin-plate actor rises 300 over 0.5s, holds 0.6s and drops 300 over 0.5s, so the
        // four stay together for a 1.6s round trip.
        priceOverlay.addAction(Actions.sequence(
            Actions.moveBy(0, 300, riseDuration, new Interpolation.PowOut(3)),
            Actions.delay(showDelay),
            Actions.moveBy(0, -300, fadeDuration, new Interpolation.PowOut(3))
        ));
        coinValue.addAction(Actions.sequence(
        		Actions.moveBy(0, 300, riseDuration, new Interpolation.PowOut(3)),
                Actions.delay(showDelay),
                Actions.moveBy(0, -300, fadeDuration, new Interpolation.PowOut(3))
            ));
        coinLight.addAction(Actions.sequence(
        		Actions.moveBy(0, 300, riseDuration, new Interpolation.PowOut(3)),
                Actions.delay(showDelay),
                Actions.moveBy(0, -300, fadeDuration, new Interpolation.PowOut(3))
            ));
        coinEffect.addAction(Actions.sequence(
        		Actions.moveBy(0, 300, riseDuration, new Interpolation.PowOut(3)),
                Actions.delay(showDelay),
                Actions.moveBy(0, -300, fadeDuration, new Interpolation.PowOut(3))
            ));
        // The sound plays at 1.1s, when the hold ends and the plate starts to drop (0.5 rise + 0.6
        // hold).
        addAction(Actions.sequence(
                Actions.delay(1.1f),
                Actions.run(() -> {		
            		SoundPlayer.getInstance().playSoundWithVolume(GameApp.getResources().getSound("showPanel"), 0.3f);
                })
            ));
        // The count-up starts at 0.5s, once the plate has risen, and ends near 1.0s, during the
        // hold.
        addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.run(() -> {		
                	animateCoinCount(PlayerState.getInstance().getCoins() - value, value);
                })
            ));
        // Ten bursts 0.05s apart, from 0.5s to 0.95s, overlapping the count-up.
        addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.run(() -> {    
                    for (int i = 0; i < 10; i++) {
                        addAction(Actions.sequence(
                            Actions.delay(i * 0.05f),
                            Actions.run(this::showCoinIcon)
                        ));
                    }
                })
            ));

    }
	public void refreshLevel() {
		setLevel(PlayerState.getInstance().getLevel());
	}
	/**
	 * reset re-centers the level line with no motion, while refresh plays the slide-in instead.
	 */
	public void reset() { refreshLevel(); }
	public void refresh() { animateLevelUp(); }
}
