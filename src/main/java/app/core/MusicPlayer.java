/*
 * Keeps one music track in a singleton, along with its volume, looping and pause settings. The
 * setters only store values and return this for chaining. applyAndPlay pushes the settings to the
 * current track and starts it unless paused, and setPaused stops or resumes at once.
 */
package app.core;

import app.game.GameApp;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.utils.Array;

public class MusicPlayer {
    /**
     * This is created at class load and the constructor loads the track through GameApp's
     * resources, so those must be ready first.
     */
    public static MusicPlayer instance = new MusicPlayer();

    public int currentTrack;
    public float volume;
    public boolean looping;
    public boolean paused;
    public Array<Music> tracks;

    public MusicPlayer() {
        currentTrack = 0;
        volume = 1.0f;
        looping = true;
        paused = false;
        tracks = new Array<Music>();
      tracks.add(GameApp.getResources().load("music"));
    }

    public static MusicPlayer getInstance() {
        return instance;
    }

    /**
     * Volume and looping set through the setters take effect only when this runs, as in
     * MainScene's setVolume(0.25f).applyAndPlay() chain.
     */
    public void applyAndPlay() {
        tracks.get(currentTrack).setVolume(volume);
        tracks.get(currentTrack).setLooping(looping);
        if (!paused) {
            tracks.get(currentTrack).play();
        }
    }

    public MusicPlayer setLooping(boolean looping) {
        this.looping = looping;
        return this;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        if (this.paused) {
            stop();
        } else {
            applyAndPlay();
        }
    }

    public MusicPlayer setVolume(float volume) {
        this.volume = volume;
        return this;
    }

    public void stop() {
        tracks.get(currentTrack).stop();
    }
}
