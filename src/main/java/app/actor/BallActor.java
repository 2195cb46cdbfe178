/*
 * Draws one ball as ten stacked pack images, only one of them visible at a time, and moves it
 * through a first-in, first-out queue of slide, bounce and squash moves. Each queue method appends
 * an Action and calls processActions, which starts a move only when no other move is running. When
 * a move ends, processing is cleared, the callback is scheduled, and the next queued move starts,
 * so moves never overlap and callbacks fire in queue order. The squash move also plays a sound,
 * flattens the ball near the end of its travel, and may vibrate the device. setSize is overridden
 * so every pack image keeps the group's size.
 */
package app.actor;

import app.config.Config;
import app.core.SoundPlayer;
import app.game.GameApp;
import app.level.PlayerState;
import app.ui.builder.ImageBuilder;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class BallActor extends Group {
    public boolean enabled = true;
    public final Array<Action> actions;
    public boolean processing = false;
    public Array<Image> packs;
    public boolean ballDown = false;
    public boolean squashed = false;
    public int currentPack;
    public final int id;
    public float baseWidth;
    public float baseHeight;

    public BallActor(int id) {

        this.id = id;
        this.actions = new Array<>();

        // Index 0 is set before any pack is chosen.
        resetPackIndex();
        // buildPacks must run before selectPack and reset, because both read packs, and reset also
        // reads baseWidth and baseHeight, which buildPacks fills in.
        buildPacks();
        selectPack(this.currentPack);
        // reset hides the ball, so a freshly built ball starts invisible with pack 0 showing.
        reset();

    }

    public void queueBounce(float x, float y, Runnable callback) {

        // The move is only queued here; processActions returns at once if another move is still
        // running.
        actions.add(Action.create(Action.BOUNCE, new Vector2(x, y), callback));
        processActions();
    }

    public void queueSquash(float x, float y, Runnable callback) {

        actions.add(Action.create(Action.SQUASH, new Vector2(x, y), callback));
        processActions();
    }

    public void queueSlide(float x, float y, Runnable callback) {

        actions.add(Action.create(Action.SLIDE, new Vector2(x, y), callback));
        processActions();
    }
    /**
     * liftTo queues a SLIDE, which runs over MOVE_UP_DURATION.
     */
    public void liftTo(float x, float y, Runnable callback) { queueSlide(x, y, callback); }
    /**
     * slideTo queues a BOUNCE, which runs over DELIVERY_DURATION.
     */
    public void slideTo(float x, float y, Runnable callback) { queueBounce(x, y, callback); }
    /**
     * dropTo queues a SQUASH, which runs over MOVE_DOWN_DURATION with the squash effects.
     */
    public void dropTo(float x, float y, Runnable callback) { queueSquash(x, y, callback); }

    /**
     * Ids outside 0..9 are logged and ignored, so the current pack stays as it was. Otherwise
     * every pack is hidden and one is shown: selectPack(3) hides all ten and shows packs[3].
     */
    public void selectPack(int idPack) {
        // Previeni la selezione di un pack  out of bounds
        if (idPack < 0 || idPack >= 10) { Gdx.app.log("Ball.java - changePack","idPack out of bounds"); return;}

        // Imposta questo come pack corrente per il ball da utilizzare
        currentPack = idPack;

        // Imposta visibilità
        for (Image item : packs) item.setVisible(false);
        packs.get(idPack).setVisible(true);
    }
    public void setBallColor(int idPack) { selectPack(idPack); }

    public boolean isEnabled() {

        return enabled;
    }

    public final void resetPackIndex() {

        currentPack = 0;
    }

    /**
     * Each image is added as a child, so resizing the ball resizes every pack through setSize.
     */
    public final void buildPacks() {

        packs = new Array<>();

        // Costruisce un'immagine per ogni pack
        for (int i = 0; i < 10; i++) {

            // Sprite names combine pack and ball id, so ball 2 uses p0_2 through p9_2.
            ImageBuilder builder = GameApp.getResources().imageBuilder();
            builder.withSprite("p" + i + "_"  + id);
            Image image = builder.build();
            packs.add(image);

            addActor(image);
        }

        // The group takes its size from the first pack image, and the 63x63 size is used only when
        // that entry is null.
        if (packs.get(0) != null) {
            setSize(packs.get(0).getWidth(), packs.get(0).getHeight());
        }
        else {
            setSize(63, 63);
            Gdx.app.log("Ball.java - initUi", "shapes have size = 0");
        }

        // These base sizes are what reset restores.
        this.baseWidth = getWidth();
        this.baseHeight = getHeight();
    }

    public void reset() {

        setVisible(false);
        enabled = true;
        // Select the default pack
        selectPack(0);
        // Undoes any resize made through setSize since the ball was built.
        setSize(baseWidth, baseHeight);
    }

    public final void processActions() {

        // This guard keeps one move running at a time. Each move's completion calls processActions
        // again to drain the queue.
        if (processing || actions.size == 0) return;

        // Moves run in the order they were queued.
        final Action action = actions.removeIndex(0);
        processing = true;

        if (action.type == Action.SLIDE) {

            addAction(Actions.sequence(
                    Actions.moveTo(action.position.x, action.position.y, Config.MOVE_UP_DURATION, Interpolation.pow2In),
                    Actions.run(() -> {
                        processing = false;
                        // The callback is added as its own action rather than called here, so it
                        // runs on a later act of this actor, after processing has been cleared.
                        addAction(Actions.run(action.callback));
                        // Starts the next queued move at once. Because the callback action was
                        // added first, it sits ahead of the new move in this actor's action list.
                        processActions();
                    })
            ));

        } else if (action.type == Action.BOUNCE) {

            addAction(Actions.sequence(
                    Actions.moveTo(action.position.x, action.position.y, Config.DELIVERY_DURATION, Interpolation.pow2In),
                    Actions.run(() -> {
                        processing = false;
                        addAction(Actions.run(action.callback));
                        processActions();
                    })
            ));

        } else {
            // Both flags are reset for each squash move, so the sound and the vibration fire once
            // per move.
            ballDown = false;
            squashed = false;

            MoveToAction squash = new MoveToAction() {
                @Override
                public void update(float percent) {
                    // The first update of the move calls onBallDown and plays the ballDown sound
                    // at half volume.
                    if (!ballDown) {
                        ballDown = true;
                        onBallDown();
                        SoundPlayer.getInstance().playSoundWithVolume(GameApp.getResources().getSound("ballDown"), 0.5F);
                    }

                    // Applies the squashed look only in the last third of the move, where 1 - percent
                    // is below 0.34.
                    if (1 - percent < 0.34) {
                        // A center origin makes the scale grow around the middle, giving 105%
                        // width and 85% height.
                        actor.setOrigin(Align.center);
                        actor.setScaleX(1.05f);
                        actor.setScaleY(0.85f);
                        // Vibrates only the first time the squash look is applied in this move,
                        // and only if the player has vibration turned on.
                        if (!squashed) {
                            squashed = true;
                            if (PlayerState.getInstance().isVibrate())
                                Gdx.input.vibrate(Config.VIBRATE_TIME);
                        }
                    }

                    // At the end of the move the scale goes back to normal, so the ball does not
                    // stay flattened.
                    if (percent == 1) { actor.setScaleX(1); actor.setScaleY(1); }
                    // The parent update does the actual interpolated move toward the target.
                    super.update(percent);
                }
            };

            // Sets the target position of the move.
            squash.setPosition(action.position.x, action.position.y);
            // update receives the interpolated percent. With PowIn(4), 1 - percent < 0.34 means
            // percent > 0.66, which happens when elapsed time passes about 0.9 of the duration
            // (0.9^4 ≈ 0.66), so the squash shows only in roughly the last tenth of the move.
            squash.setInterpolation(new Interpolation.PowIn(4));
            squash.setDuration(Config.MOVE_DOWN_DURATION);

            // The completion step is the same as for the other two move types.
            addAction(Actions.sequence(squash, Actions.run(() -> {
                processing = false;
                addAction(Actions.run(action.callback));
                processActions();
            })));
        }
    }


    /**
     * packs must already exist when this runs, and the constructor ensures that by calling
     * buildPacks before any resize.
     */
    @Override
    public void setSize(float width, float height) {

        // Dimensiona il Ball
        super.setSize(width, height);


        // Dimensiona ogni pack
        for (Image item : packs) item.setSize(width, height);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Called once at the start of each squash move. The body is empty.
     */
    public final void onBallDown() {
    }


    /**
     * A queued move. In processActions, any type other than SLIDE or BOUNCE runs as a squash.
     */
    public static class Action {

        // Action types
        static final int SLIDE = 1;
        static final int BOUNCE = 2;
        static final int SQUASH = 3;

        public int type;
        public Vector2 position;
        public Runnable callback;

        public static Action create(int type, Vector2 position, Runnable callback) {

            Action action = new Action();
            action.type = type;
            // The vector is stored as given, and each queue method passes a new one.
            action.position = position;
            action.callback = callback;
            return action;
        }
    }

}
