package app.game.ui;

import app.core.SoundPlayer;
import app.core.ThemeManager;
import app.core.TimerHud;
import app.game.GameApp;
import app.game.firework.FireworkEffect;
import app.game.firework.FireworkOverlay;
import app.level.PlayerState;
import app.text.Localizer;
import app.text.LabelSpec;
import app.text.TextTable;
import app.ui.builder.ImageBuilder;
import app.ui.builder.TextLabelBuilder;
import app.util.TextureUtils;
import e.d.a.v.b;
import e.d.a.x.l;
import e.d.a.z.a.e_2;
import e.d.a.z.a.j.a;
import e.d.a.z.a.k.h_2;

/**
 * Shows level-up info at round end.
 * Includes level, combo, and coin count. Animates with fade and count-up.
 */

public class ResultPanel extends e_2 {
	/**
	 * Eager singleton. The constructor reads the stage size, resources, the Localizer and
	 * FireworkOverlay, so all of them must be initialised first.
	 */
	public static final ResultPanel instance = new ResultPanel();

	public h_2 levelLabel, levelValue;
	public h_2 timeLabel, timeValue;
	public h_2 stepLabel, stepValue;
	
	public final e.d.a.z.a.k.e_2 priceOverlay;
	public final e.d.a.z.a.k.e_2 coinLight;
	/**
	 * This effect is captured once, at field initialisation. showCoinIcon fetches the effect again
	 * on each call.
	 */
	public FireworkEffect coinImage = FireworkOverlay.getInstance().getEffect(FireworkOverlay.KEY_FIREWORK_D);

	/** Get the singleton instance. */
	public static ResultPanel getInstance() {
	    return instance;
	}
	
	/** Set up layout and colors. */
	public ResultPanel() {
		// Uses the full stage width and a fixed height of 180. The layout below takes its sizes
		// from these.
		this.r0(GameApp.getStage().d0(), 180);
		TextLabelBuilder levelBuilder = GameApp.getResources().textLabelBuilder();
		levelBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex)+"60");
		levelBuilder.withText(TextTable.get("level_up"));
		levelLabel = levelBuilder.build();

		TextLabelBuilder levelValueBuilder = GameApp.getResources().textLabelBuilder();
		levelValueBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex)+"60");
		levelValueBuilder.withText("" + PlayerState.getInstance().getBest());
		levelValue = levelValueBuilder.build();

		TextureUtils.scaleTo(levelLabel, 60, 64);
		TextureUtils.scaleTo(levelValue, 60, 64);

		levelLabel.d0(b.j("B6B6B6"));
		levelValue.d0(b.j("B6B6B6"));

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

        TextLabelBuilder timeValueBuilder = GameApp.getResources().textLabelBuilder();
        timeValueBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex)+"60");
        timeValueBuilder.withText(PlayerState.getInstance().getCoins() + "");
        // Despite the name, this label starts with the player's coin count. animateTimeCountdown
        // later counts it up.
        timeValue = timeValueBuilder.build();
		
        TextureUtils.scaleTo(stepLabel, 40, 43);
        TextureUtils.scaleTo(stepValue, 40, 43);
        TextureUtils.scaleTo(timeLabel, 40, 43);
        TextureUtils.scaleTo(timeValue, 40, 43);

        stepLabel.d0(b.j("B6B6B6"));
        stepValue.d0(b.j("B6B6B6"));
        timeLabel.d0(b.j("B6B6B6"));
        timeValue.d0(b.j("B6B6B6"));

        ThemeManager.getInstance().addActor(stepLabel);
        ThemeManager.getInstance().addActor(stepValue);
        ThemeManager.getInstance().addActor(timeLabel);
        ImageBuilder pb = GameApp.getResources().imageBuilder();
        pb.withSprite("overlay_price");
        priceOverlay = pb.build();
        ImageBuilder lb = GameApp.getResources().imageBuilder();
        lb.withSprite("coin_light");
        coinLight = lb.build();
        // Centers the label horizontally at 60% of the panel height. The value then sits 20 to its
        // right.
        levelLabel.k0((L() - levelLabel.f()) / 2, B() * 0.6f);
        levelValue.k0(levelLabel.M() + levelLabel.L() + 20, levelLabel.O());
        timeLabel.k0(20, 0);
        // TimerHud is a shared instance. It is placed right after timeLabel and added as a child
        // of this panel below.
        TimerHud.getInstance().k0(timeLabel.M() + timeLabel.f(), 0);
        stepLabel.k0(L() - stepLabel.f() - 15 - 50, 0);
        stepValue.k0(stepLabel.M() + stepLabel.f(), 0);
        // Every row is shifted up 30 after the first placement, so the positions above are
        // relative to the final layout.
        levelLabel.y0(levelLabel.O() + 30);
        levelValue.y0(levelValue.O() + 30);
        
        timeLabel.y0(timeLabel.O() + 30);
        TimerHud.getInstance().y0(TimerHud.getInstance().O() + 30);
        
        stepLabel.y0(stepLabel.O() + 30);
        stepValue.y0(stepValue.O() + 30);
        LabelSpec levelLabelSpec = LabelSpec.create(levelLabel, "level_up");
        levelLabelSpec.withLeftLabel(levelValue, new l(20, 0));
        levelLabelSpec.withWidth(L());
        levelLabelSpec.withFontSize(60);
        // Each spec re-lays out its labels when the language changes. The left-label offsets
        // mirror the 20 and 0 spacings used above.
        Localizer.getInstance().addListener(levelLabelSpec);
        LabelSpec stepLabelSpec = LabelSpec.create(stepLabel, "step");
        stepLabelSpec.withSuffix(": ");
        stepLabelSpec.withLeftLabel(stepValue, new l(0, 0));
        stepLabelSpec.withAnchor(new l(L()-50, 0));
        stepLabelSpec.withFontSize(40);
        Localizer.getInstance().addListener(stepLabelSpec);
        LabelSpec timeLabelSpec = LabelSpec.create(timeLabel, "time");
        timeLabelSpec.withSuffix(": ");
        timeLabelSpec.withLeftLabel(TimerHud.getInstance(), new l(0, 0));
        timeLabelSpec.withFontSize(40);
        Localizer.getInstance().addListener(timeLabelSpec);
        priceOverlay.k0((L() - priceOverlay.L()) / 2, -300);
        // Placed 35% across the overlay and centered vertically within it.
        timeValue.k0(priceOverlay.M() + priceOverlay.L() * 0.35f, priceOverlay.O() + (priceOverlay.B() - timeValue.c()) / 2f);
        coinLight.k0(priceOverlay.M() + 17, priceOverlay.O() + 15);
        coinImage.k0(coinLight.M() + (coinLight.L() - coinImage.L()) / 2f, coinLight.O() + (coinLight.B() - coinImage.B()) / 2f);
        this.C0(levelLabel);
        this.C0(levelValue);
        this.C0(timeLabel);
        this.C0(TimerHud.getInstance());
        this.C0(stepLabel);
        this.C0(stepValue);
        this.C0(priceOverlay);
        this.C0(timeValue);
        this.C0(coinLight);
        this.C0(coinImage);
        coinLight.z().d = 0;
        coinImage.setBaseScale(1.5f, 1.5f);
	}

	/** Animate the level-up label moving and centering. */
	public void animateLevelUp() {
	    float containerWidth = GameApp.getStage().d0();
	    // For example, a stage width of 720 with a 200-wide label and a 50-wide value gives startX
	    // = (720 - 270) / 2 = 225.
	    float totalContentWidth = levelLabel.f() + 20 + levelValue.f();
	    float startX = (containerWidth - totalContentWidth) / 2f;
	    float startY = B() * 0.6f;
	    l startPos = new l(startX, startY);
	    l endPos = new l(startX + levelLabel.L() + 20, startY);
	    // Both labels start off-screen to the left before sliding in.
	    levelLabel.k0(-levelLabel.f() - 20 - levelValue.f() - 5, levelLabel.O());
	    levelValue.k0(-levelValue.f() - 20, levelValue.O());
	    
	    levelLabel.m(a.r(
	    	    a.i(startPos.a, startPos.b, 0.5f, e.d.a.x.e_2.g)
	    	));
	    	levelValue.m(a.r(
	    	    a.i(endPos.a, endPos.b, 0.5f, e.d.a.x.e_2.g)
	    	));
	}
    public final void animateTimeCountdown(int startTime, int steps) {
        // For steps = 5 the delay is 0.1s. The loop is inclusive, so it shows startTime through
        // startTime + steps (6 values), the last one at 0.5s.
        float delay = 0.5f / steps;  
        int stepIndex = 0;
        for (int i = startTime; i <= startTime + steps; i++, stepIndex++) {
            final int currentTime = i;
            m(a.s(
                a.d(delay * stepIndex),  
                a.o(() -> {
                	timeValue.N0(currentTime);  
                })
            ));
        }
    }
    
    public void setStep(int combo) {
    	stepValue.M0(combo+"");
    	// Showing the step count also records it as the max combo.
    	PlayerState.getInstance().setMaxCombo(combo);
    }

	/** Update the level shown and re-center the level labels. */
	public void setLevel(int level) {
		levelValue.N0(level);
		// Re-centers using the widths after the new text is set, so call this, not a bare text
		// update.
		levelLabel.k0((GameApp.getStage().d0() - (levelLabel.f() + 20 + levelValue.f())) / 2f, B() * 0.6f);
		levelValue.k0(levelLabel.M() + levelLabel.f() + 20, levelLabel.O());
	}
	
	public final void showCoinIcon() {
		FireworkEffect icon = FireworkOverlay.getInstance().getEffect(FireworkOverlay.KEY_FIREWORK_D);
	    // If the effect is available it is centered on coinLight, added and restarted. Otherwise
	    // coinLight flashes instead.
	    if (icon != null && coinLight != null) {
	        icon.k0(
	            coinLight.M() + (coinLight.L() - icon.L()) / 2f,
	            coinLight.O() + (coinLight.B() - icon.B()) / 2f
	        );
	        C0(icon);
	        icon.restart();
	    }else {
	    	coinLight.m(a.s(
	    			a.c(1.0f, 0.1f, e.d.a.x.e_2.e_4),
	                a.c(0.0f, 0.1f, e.d.a.x.e_2.g)
	            ));
	    }
	}

    public void playResultAnimation(int value) {
        float showDelay = 0.6f;
        float riseDuration = 0.5f;
        float fadeDuration = 0.5f;
        // Each element rises 300 over 0.5s, holds for 0.6s, then drops 300 back to its start, for
        // about 1.6s in total. The 300 offsets must stay equal.
        priceOverlay.m(a.t(
            a.g(0, 300, riseDuration, new e.d.a.x.e_2.m(3)),
            a.d(showDelay),
            a.g(0, -300, fadeDuration, new e.d.a.x.e_2.m(3))
        ));
        timeValue.m(a.t(
        		a.g(0, 300, riseDuration, new e.d.a.x.e_2.m(3)),
                a.d(showDelay),
                a.g(0, -300, fadeDuration, new e.d.a.x.e_2.m(3))
            ));
        coinLight.m(a.t(
        		a.g(0, 300, riseDuration, new e.d.a.x.e_2.m(3)),
                a.d(showDelay),
                a.g(0, -300, fadeDuration, new e.d.a.x.e_2.m(3))
            ));
        coinImage.m(a.t(
        		a.g(0, 300, riseDuration, new e.d.a.x.e_2.m(3)),
                a.d(showDelay),
                a.g(0, -300, fadeDuration, new e.d.a.x.e_2.m(3))
            ));
        m(a.s(
                a.d(1.1f),
                a.o(() -> {		
            		// Plays at 1.1s, which is after the rise and partway through the hold.
            		SoundPlayer.getInstance().playSoundWithVolume(GameApp.getResources().getSound("showPanel"), 0.3f);
                })
            ));
        m(a.s(
                a.d(0.5f),
                a.o(() -> {		
                	// The count starts at coins minus value, so it ends at the current total. For
                	// example, 120 coins and a value of 20 counts 100 up to 120.
                	animateTimeCountdown(PlayerState.getInstance().getCoins() - value, value);
                })
            ));
        m(a.s(
                a.d(0.5f),
                a.o(() -> {    
                    // Ten coin bursts start 0.05s apart, beginning 0.5s after this call and ending
                    // 0.45s later.
                    for (int i = 0; i < 10; i++) {
                        final int index = i;
                        m(a.s(
                            a.d(index * 0.05f),
                            a.o(this::showCoinIcon)
                        ));
                    }
                })
            ));

    }
	public void refreshLevel() {
		setLevel(PlayerState.getInstance().getBest());
	}
	public void reset() { refreshLevel(); }
	public void refresh() { animateLevelUp(); }
}
