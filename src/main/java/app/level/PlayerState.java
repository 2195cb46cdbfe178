/*
 * Wraps the PlayerProfile from SaveData behind getters and setters, plus clamped updates for score
 * and undo count. load must run before any other call, since every method reads profile. load also
 * replaces a placeholder name and stamps the current time as lastPlayed.
 */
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
    public PlayerProfile profile;

    public static PlayerState getInstance() { return instance; }

    public void setMaxLevel(int v) { profile.multiplier = v; }
    public void setName(String v) { profile.name = v; }
    public void setVibrate(boolean v) { profile.soundOn = v; }

    /**
     * Matches only the exact placeholder "_Player"; profile.name must be non-null, or equals
     * throws.
     */
    public final void fixDefaultName() {
        if (profile.name.equals("_Player")) {
            profile.name = PlayerProfile.generateName();
        }
    }

    /**
     * Negative amounts subtract; a score of 5 with amount -8 ends at 0 rather than -3.
     */
    public void addCoins(int amount) {
        profile.score += amount;
        if (profile.score < 0) {
            profile.score = 0;
        }
    }

    /**
     * undoLimit is also what getLives returns, so this refills the count that useUndo spends.
     */
    public void resetHearts() { profile.undoLimit = Config.MAX_STEP_UNDO; }

    public void useUndo(){
        // Stops at zero, so extra calls with no undos left change nothing.
        if (profile.undoLimit > 0) {
            profile.undoLimit--;
        }
    }

    /**
     * These accessors map onto profile fields with other names. For example, getMaxLevel reads
     * multiplier and getStars reads retries. Keep each getter and its setter on the same field.
     */
    public int getMaxLevel() { return profile.multiplier; }
    public Grid getGrid() { return profile.session; }
    public Array<Vector2> getMoves() { return profile.history; }
    public int getLives() { return profile.undoLimit; }
    public long getSavedTime() { return profile.elapsed; }
    public long getCreatedAt() { return profile.id; }
    public int getLevel() { return profile.lives; }
    public boolean isMusic() { return profile.vibrateOn; }
    public boolean isSound() { return profile.musicOn; }
    /**
     * isMusic reads vibrateOn, isVibrate reads soundOn and isSound reads musicOn; each setter
     * writes the field its getter reads.
     */
    public boolean isVibrate() { return profile.soundOn; }
    public int getStars() { return profile.retries; }
    public int getCoins() { return profile.score; }
    public String getName() { return profile.name; }

    public void load(SaveData data){
        profile = data.profile;
        fixDefaultName();

        long now = System.currentTimeMillis();
        // The old lastPlayed is compared before it is overwritten below; a new day only logs a
        // message.
        if (TextureUtils.daysBetween(now, profile.lastPlayed) > 0) {
            System.out.println("new day");
        }

        profile.lastPlayed = now;
    }

    public void setStars(int v) { profile.retries = v; }
    public void setGrid(Grid v) { profile.session = v; }
    public void setMoves(Array<Vector2> v) { profile.history = v; }
    /**
     * Writes combo, not the undoLimit that getLives, useUndo and resetHearts work on.
     */
    public void setUndoCount(int v) { profile.combo = v; }
    public void setSavedTime(long v) { profile.elapsed = v; }
    public void setLevel(int v) { profile.lives = v; }
    public void setMusic(boolean v) { profile.vibrateOn = v; }
    public void setSound(boolean v) { profile.musicOn = v; }
}
