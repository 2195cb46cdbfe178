/*
 * Plays sound effects only while enabled, a flag read once from the player's sound setting when
 * the singleton is built; play and playAtVolume are aliases.
 */
package app.core;

import app.level.PlayerState;
import com.badlogic.gdx.audio.Sound;

public class SoundPlayer {
    public static final SoundPlayer instance = new SoundPlayer();

    /**
     * This is not re-read from PlayerState after construction, so it only follows later setting
     * changes if something assigns it.
     */
    public boolean enabled = true;

    public SoundPlayer() {
        enabled = PlayerState.getInstance().isSound();
    }

    public static SoundPlayer getInstance() {
        return instance;
    }

    public void playSound(Sound sound) {
        if (enabled) {
            sound.play();
        }
    }
    public void play(Sound sound) {playSound(sound);}

    public void playSoundWithVolume(Sound sound, float volume) {
        if (enabled) {
            sound.play(volume);
        }
    }
    public void playAtVolume(Sound sound, float volume) {playSoundWithVolume(sound, volume);}
}
