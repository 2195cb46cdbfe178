package app.level;

import app.config.Config;
import app.model.Grid;
import app.save.SaveData;
import app.save.profile.PlayerProfile;
import app.util.TextureUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class PlayerState {
    public static final PlayerState instance = new PlayerState();
    public PlayerProfile state;

    public static PlayerState getInstance() { return instance; }

    public void setMaxLevel(int v) { state.multiplier = v; }
    public void setName(String v) { state.name = v; }
    public void setMusic(boolean v) { state.soundOn = v; }

    /**
     * Only the exact placeholder "_Player" is replaced. Any other name is kept as it is.
     */
    public final void fixDefaultName() {
        if (state.name.equals("_Player")) {
            state.name = PlayerProfile.generateName();
        }
    }

    /**
     * A negative amount can lower the score, but the score never drops below zero.
     */
    public void addCoins(int amount) {
        state.score += amount;
        if (state.score < 0) {
            state.score = 0;
        }
    }

    public void resetHearts() { state.undoLimit = Config.MAX_STEP_UNDO; }

    /**
     * The count stops at zero, so extra calls have no effect once it is zero.
     */
    public void useUndo(){
        if (state.undoLimit > 0) {
            state.undoLimit--;
        }
    }

    /**
     * These accessors map onto profile fields with other names. For example, getMaxLevel reads
     * multiplier and getStars reads retries. Keep each getter and its setter on the same field.
     */
    public int getMaxLevel() { return state.multiplier; }
    public Grid getGrid() { return state.session; }
    public Array<Vector2> getMoves() { return state.history; }
    public int getLives() { return state.undoLimit; }
    public long getSavedTime() { return state.elapsed; }
    public long getCreatedAt() { return state.id; }
    public int getBest() { return state.lives; }
    public int getLevel() { return getBest(); }
    public boolean isHard() { return state.vibrateOn; }
    public boolean isSound() { return state.musicOn; }
    /**
     * isMusic reads soundOn and isSound reads musicOn. setMusic writes soundOn and setSound writes
     * musicOn, so each pair stays consistent.
     */
    public boolean isMusic() { return state.soundOn; }
    public int getStars() { return state.retries; }
    public int getCoins() { return state.score; }
    public String getName() { return state.name; }

    /**
     * The default name is replaced before the timestamp changes. lastPlayed is compared with the
     * previous session before it is overwritten with now.
     */
    public void load(SaveData data){
        state = data.profile;
        fixDefaultName();

        long now = System.currentTimeMillis();
        if (TextureUtils.daysBetween(now, state.lastPlayed) > 0) {
            System.out.println("new day");
        }

        state.lastPlayed = now;
    }

    public void setStars(int v) { state.retries = v; }
    public void setBoard(Grid v) { state.session = v; }
    public void setGrid(Grid v) { setBoard(v); }
    public void setMoves(Array<Vector2> v) { state.history = v; }
    public void setMaxCombo(int v) { state.combo = v; }
    public void setUndoCount(int v) { setMaxCombo(v); }
    public void setLastTime(long v) { state.elapsed = v; }
    public void setSavedTime(long v) { setLastTime(v); }
    public void setBest(int v) { state.lives = v; }
    public void setLevel(int v) { setBest(v); }
    public void setHard(boolean v) { state.vibrateOn = v; }
    public void setSound(boolean v) { state.musicOn = v; }
}
