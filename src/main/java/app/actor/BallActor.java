package app.actor;

import app.config.Config;
import app.core.SoundPlayer;
import app.level.PlayerState;
import app.game.GameApp;
import app.ui.builder.ImageBuilder;
import e.d.a.a0.a;
import e.d.a.g_2;
import e.d.a.x.l;
import e.d.a.z.a.k.e_2;

/**
 * A group holding ten pack images for one ball id, with only the current one visible, and an
 * action queue played one at a time.
 */
public class BallActor extends e.d.a.z.a.e_2 {
    /**
     * Static accessors let the anonymous squash action read and write the flags of the enclosing
     * ball.
     */
    public static boolean isBallDown(BallActor param0) {
        return param0.ballDown;
    }

    public static boolean setBallDown(BallActor param0, boolean param1) {
        param0.ballDown = param1;
        return param1;
    }

    public static void triggerBallDown(BallActor param0) {
        param0.onBallDown();
    }

    public static boolean isSquashed(BallActor param0) {
        return param0.squashed;
    }

    public static boolean setSquashed(BallActor param0, boolean param1) {
        param0.squashed = param1;
        return param1;
    }

    public boolean enabled = true;
    public final a<Action> actions;
    public boolean processing = false;
    public a<e_2> packs;
    public boolean ballDown = false;
    public boolean squashed = false;
    public int currentPack;
    public final int id;
    public float baseWidth;
    public float baseHeight;

    /**
     * The packs must exist before selectPack, which fails on a null list.
     */
    public BallActor(int id) {

        this.id = id;
        this.actions = new a<>();

        resetPackIndex();
        buildPacks();
        selectPack(this.currentPack);
        reset();

    }

    /**
     * Each queue method appends and then tries to start; a busy ball picks the action up when the
     * current one finishes.
     */
    public void queueBounce(float x, float y, Runnable callback) {

        actions.a(Action.create(Action.BOUNCE, new l(x, y), callback));
        processActions();
    }

    public void queueSquash(float x, float y, Runnable callback) {

        actions.a(Action.create(Action.SQUASH, new l(x, y), callback));
        processActions();
    }

    public void queueSlide(float x, float y, Runnable callback) {

        actions.a(Action.create(Action.SLIDE, new l(x, y), callback));
        processActions();
    }
    public void liftTo(float x, float y, Runnable callback) { queueSlide(x, y, callback); }
    public void slideTo(float x, float y, Runnable callback) { queueBounce(x, y, callback); }
    public void dropTo(float x, float y, Runnable callback) { queueSquash(x, y, callback); }

    public void selectPack(int idPack) {
        // Previeni la selezione di un pack  out of bounds
        if (idPack < 0 || idPack >= 10) { g_2.a.log("Ball.java - changePack","idPack out of bounds"); return;}

        // Imposta questo come pack corrente per il ball da utilizzare
        currentPack = idPack;

        // Imposta visibilità
        for (e_2 item : packs) item.v0(false);
        packs.get(idPack).v0(true);
    }
    public void setBallColor(int idPack) { selectPack(idPack); }

    public boolean isEnabled() {

        return enabled;
    }

    public final void resetPackIndex() {

        currentPack = 0;
    }

    /**
     * Each image is added as a child, so resizing the ball resizes every pack through r0.
     */
    public final void buildPacks() {

        packs = new a<>();

        // Costruisce un'immagine per ogni pack
        for (int i = 0; i < 10; i++) {

            ImageBuilder builder = GameApp.getResources().imageBuilder();
            builder.withSprite("p" + i + "_"  + id);
            e_2 image = builder.build();
            packs.a(image);

            C0(image);
        }

        // A missing first image falls back to a 63x63 size.
        if (packs.get(0) != null) {
            r0(packs.get(0).L(), packs.get(0).B());
        }
        else {
            r0(63, 63);
            g_2.a.log("Ball.java - initUi", "shapes have size = 0");
        }

        // The base size is what reset restores after squash or scaling.
        this.baseWidth = L();
        this.baseHeight = B();
    }

    public void reset() {

        v0(false);
        enabled = true;
        // Select the default pack
        selectPack(0);
        r0(baseWidth, baseHeight);
    }

    /**
     * The processing flag makes this run one action at a time; each completion clears it and
     * starts the next, so actions run in the order they were queued.
     */
    public final void processActions() {

        if (processing || actions.b == 0) return;

        final Action action = actions.t(0);
        processing = true;

        if (action.type == Action.SLIDE) {

            m(e.d.a.z.a.j.a.s(
                    e.d.a.z.a.j.a.i(action.position.a, action.position.b, Config.MOVE_UP_DURATION, e.d.a.x.e_2.g),
                    e.d.a.z.a.j.a.o(() -> {
                        processing = false;
                        m(e.d.a.z.a.j.a.o(action.callback));
                        processActions();
                    })
            ));

        } else if (action.type == Action.BOUNCE) {

            m(e.d.a.z.a.j.a.s(
                    e.d.a.z.a.j.a.i(action.position.a, action.position.b, Config.DELIVERY_DURATION, e.d.a.x.e_2.g),
                    e.d.a.z.a.j.a.o(() -> {
                        processing = false;
                        m(e.d.a.z.a.j.a.o(action.callback));
                        processActions();
                    })
            ));

        } else {
            // Both flags are cleared per squash so the sound and vibration fire once per squash.
            ballDown = false;
            squashed = false;

            e.d.a.z.a.j.f_2 squash = new e.d.a.z.a.j.f_2() {
                @Override
                public void l(float i) {
                    if (!isBallDown(BallActor.this)) {
                        setBallDown(BallActor.this, true);
                        triggerBallDown(BallActor.this);
                        SoundPlayer.getInstance().playSoundWithVolume(GameApp.getResources().getSound("ballDown"), 0.5F);
                    }

                    // Applies the squashed look only in the last third of the move, where 1 - i is
                    // below 0.34.
                    if (1 - i < 0.34) {
                        a_4.i0(1);
                        a_4.p0(1.05f);
                        a_4.q0(0.85f);
                        if (!isSquashed(BallActor.this)) {
                            setSquashed(BallActor.this, true);
                            // Vibration is gated on the music setting, not a separate option.
                            if (PlayerState.getInstance().isMusic())
                                g_2.d.f(Config.VIBRATE_TIME);
                        }
                    }

                    // Restores normal scale when the action completes.
                    if (i == 1) { a_4.p0(1); a_4.q0(1); }
                    super.l(i);
                }
            };

            // Moves to the target over the descent duration with a power curve of exponent 4.
            squash.m(action.position.a, action.position.b);
            squash.k(new e.d.a.x.e_2.f_2(4));
            squash.j(Config.MOVE_DOWN_DURATION);

            m(e.d.a.z.a.j.a.s(squash, e.d.a.z.a.j.a.o(() -> {
                processing = false;
                // The callback runs as a new action after this one, so it sees processing already
                // cleared.
                m(e.d.a.z.a.j.a.o(action.callback));
                processActions();
            })));
        }
    }


    /**
     * Keeps every pack image the same size as the ball.
     */
    @Override
    public void r0(float width, float height) {

        // Dimensiona il Ball
        super.r0(width, height);


        // Dimensiona ogni pack
        for (e_2 item : packs) item.r0(width, height);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void onBallDown() {
    }


    /**
     * SLIDE and BOUNCE only differ in duration; any other type is treated as a squash.
     */
    public static class Action {

        // Action types
        static final int SLIDE = 1;
        static final int BOUNCE = 2;
        static final int SQUASH = 3;

        public int type;
        public l position;
        public Runnable callback;

        public static Action create(int type, l position, Runnable callback) {

            Action action = new Action();
            action.type = type;
            action.position = position;
            action.callback = callback;
            return action;
        }
    }

}
