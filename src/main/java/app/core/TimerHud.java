/*
 * Shows elapsed play time as a minutes, colon and seconds readout made of three labels in one
 * group, and counts it while unpaused. On each frame act adds the frame delta to a counter; each
 * time that counter reaches one second it adds a whole second, rewrites the labels and stores the
 * total with PlayerState. reset, resetTimer and startFrom set the count and the paused flag that
 * act checks. A single shared instance is built when the class loads.
 */
package app.core;

import app.text.Localizer;
import app.ui.builder.TextLabelBuilder;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class TimerHud extends Group {
    /**
     * Built during class initialization, so GameApp resources and Localizer's font codes must
     * already be usable by then, because buildLabels reads both.
     */
    public static final TimerHud INSTANCE = new TimerHud();

    public Label minuteLabel;
    public Label secondLabel;
    public Label colonLabel;

    /**
     * Whole seconds counted so far; minutes and seconds on screen are both derived from this one
     * value.
     */
    public long elapsedSeconds = 0;
    /**
     * Fraction of a second built up from frame deltas since the last whole-second tick.
     */
    public float accumulator = 0f;
    public boolean paused = false;

    public TimerHud() {
        buildLabels();
        // reset leaves the timer at zero and paused, so nothing counts until startFrom or
        // setPaused(false) is called.
        reset();
    }

    public static TimerHud getInstance() {
        return INSTANCE;
    }

    public long getMinutes() {
        return elapsedSeconds / 60;
    }

    public long getSeconds() {
        return elapsedSeconds % 60;
    }

    public long getElapsed() {
        return elapsedSeconds;
    }

    /**
     * Pads each part to two digits but never cuts it: 125 seconds gives "02:05", and 6005 seconds
     * gives "100:05".
     */
    public String getTimeText() {
        long mins = getMinutes();
        long secs = getSeconds();
        String mPad = mins < 10 ? "0" : "";
        String sPad = secs < 10 ? "0" : "";
        return mPad + mins + ":" + sPad + secs;
    }

    public final void buildLabels() {
        TextLabelBuilder minuteBuilder = app.game.GameApp.getResources().newLabelBuilder();
        minuteBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex) + "40");
        minuteBuilder.withText("00");
        minuteLabel = minuteBuilder.build();

        TextLabelBuilder secondBuilder = app.game.GameApp.getResources().newLabelBuilder();
        secondBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex) + "40");
        secondBuilder.withText("00");
        secondLabel = secondBuilder.build();

        TextLabelBuilder colonBuilder = app.game.GameApp.getResources().newLabelBuilder();
        colonBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex) + "40");
        colonBuilder.withText(":");
        colonLabel = colonBuilder.build();

        app.util.TextureUtils.scaleTo(minuteLabel, 40, 43);
        app.util.TextureUtils.scaleTo(secondLabel, 40, 43);
        app.util.TextureUtils.scaleTo(colonLabel, 40, 43);

        minuteLabel.setColor(Color.valueOf("B6B6B6"));
        secondLabel.setColor(Color.valueOf("B6B6B6"));
        colonLabel.setColor(Color.valueOf("B6B6B6"));

        ThemeManager.getInstance().addActor(minuteLabel);
        ThemeManager.getInstance().addActor(secondLabel);
        ThemeManager.getInstance().addActor(colonLabel);

        // The group's width is the sum of the three preferred widths, and its height is taken from
        // the minute label.
        setSize(minuteLabel.getPrefWidth() + secondLabel.getPrefWidth() + colonLabel.getPrefWidth(), minuteLabel.getHeight());

        // Lays the labels out left to right with 5 units between them: with the minute label at x
        // 0, a minute width of 40 and a colon width of 10, the colon goes to 45 and the seconds to
        // 60.
        colonLabel.setPosition(minuteLabel.getX() + minuteLabel.getPrefWidth() + 5, 0f);
        secondLabel.setPosition(colonLabel.getX() + colonLabel.getPrefWidth() + 5, 0f);

        addActor(minuteLabel);
        addActor(secondLabel);
        addActor(colonLabel);
    }

    public void reset() {
        resetTimer();
        setPaused(true);
    }

    public void setPaused(boolean value) {
        paused = value;
    }

    /**
     * The accumulator is left as it is, so a partial second already built up still counts toward
     * the next tick.
     */
    public void startFrom(long seconds) {
        elapsedSeconds = seconds;
        setPaused(false);
        refreshLabels();
    }

    /**
     * Unpauses as a side effect, which is why reset pauses again afterwards.
     */
    public void resetTimer() {
        setPaused(false);
        accumulator = 0f;
        elapsedSeconds = 0;
        refreshLabels();
    }
    public void start() {resetTimer();}

    public final void refreshLabels() {
        long mins = elapsedSeconds / 60;
        long secs = elapsedSeconds % 60;
        String mPad = mins < 10 ? "0" : "";
        String sPad = secs < 10 ? "0" : "";
        minuteLabel.setText(mPad + mins);
        secondLabel.setText(sPad + secs);
    }

    @Override
    public void act(float delta) {

        if (paused == false) {
            accumulator += delta;
            // When the accumulator reaches one second it restarts at zero, so one frame adds at
            // most one second.
            if (accumulator >= 1f) {
                accumulator = 0f;
                elapsedSeconds++;
                refreshLabels();
                app.level.PlayerState.getInstance().setSavedTime(elapsedSeconds);
            }
        }

        super.act(delta);
    }
}
