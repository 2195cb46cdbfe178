package app.core;

import app.level.PlayerState;
import e.d.a.s.b;

/**
 * Singleton that plays sound effects only while enabled.
 */
public class SoundPlayer {
    public static final SoundPlayer instance = new SoundPlayer();

    public boolean enabled = true;

    public SoundPlayer() {
        // The flag is read once, when the singleton is built. Later changes to the setting must
        // assign enabled directly.
        enabled = PlayerState.getInstance().isSound();
    }

    public static SoundPlayer getInstance() {
        return instance;
    }

    public void playSound(b sound) {
        if (enabled) {
            sound.play();
        }
    }
    public void play(b sound) {playSound(sound);}

    /**
     * Plays at the given volume, subject to the same enabled check as playSound.
     */
    public void playSoundWithVolume(b sound, float volume) {
        if (enabled) {
            sound.o(volume);
        }
    }
    public void playAtVolume(b sound, float volume) {playSoundWithVolume(sound, volume);}
}
