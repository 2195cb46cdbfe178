package app.game.ui;

import app.core.MusicPlayer;
import app.core.SoundPlayer;
import app.core.TimerHud;
import app.game.GameApp;
import app.level.PlayerState;
import app.ui.builder.ImageBuilder;
import e.d.a.z.a.e_2;
import e.d.a.z.a.f_2;
import e.d.a.z.a.j.a;
import e.d.a.z.a.l.d;

/**
 * A panel that shows sound, music, and vibration toggles.
 */
public class SettingsPanel extends e_2 {
    public e_2 soundRow, musicRow, vibrateRow;
    public e.d.a.z.a.k.e_2 soundOnIcon, soundOffIcon;
    public e.d.a.z.a.k.e_2 musicOnIcon, musicOffIcon;
    public e.d.a.z.a.k.e_2 vibrateOnIcon, vibrateOffIcon;

    /**
     * These flags are read from PlayerState once, at construction. A later change made elsewhere
     * in PlayerState does not show here until a toggle method runs.
     */
    public boolean soundOn = PlayerState.getInstance().isSound();
    public boolean musicOn = PlayerState.getInstance().isHard();;
    public boolean vibrateOn = PlayerState.getInstance().isMusic();;
    public boolean isOpen = false;

    /**
     * Created eagerly when the class loads. The constructor reads PlayerState and GameApp
     * resources, so both must be ready before this class is first touched.
     */
    public static SettingsPanel instance = new SettingsPanel();
  
    
    public static SettingsPanel getInstance() {
        return instance;
    }


    /** Create the settings panel. */
    public SettingsPanel() {
        // All rows, icons and listeners exist once the constructor returns, so the other methods
        // may assume non-null fields.
        initLayout();
    }

    /** Set up rows, icons, and click listeners. */
    public final void initLayout() {
        soundRow = new e_2();
        musicRow = new e_2();
        vibrateRow = new e_2();

        // Sound icons
        ImageBuilder soundOnBuilder = GameApp.getResources().imageBuilder();
        soundOnBuilder.withSprite("setting_sound_on_v2");
        soundOnIcon = soundOnBuilder.build();
        ImageBuilder soundOffBuilder = GameApp.getResources().imageBuilder();
        soundOffBuilder.withSprite("setting_sound_off_v2");
        soundOffIcon = soundOffBuilder.build();

        // Music icons
        ImageBuilder musicOnBuilder = GameApp.getResources().imageBuilder();
        musicOnBuilder.withSprite("setting_music_on_v2");
        musicOnIcon = musicOnBuilder.build();
        ImageBuilder musicOffBuilder = GameApp.getResources().imageBuilder();
        musicOffBuilder.withSprite("setting_music_off_v2");
        musicOffIcon = musicOffBuilder.build();

        // Vibrate icons
        ImageBuilder vibrateOnBuilder = GameApp.getResources().imageBuilder();
        vibrateOnBuilder.withSprite("setting_vibrate_on_v2");
        vibrateOnIcon = vibrateOnBuilder.build();
        ImageBuilder vibrateOffBuilder = GameApp.getResources().imageBuilder();
        vibrateOffBuilder.withSprite("setting_vibrate_off_v2");
        vibrateOffIcon = vibrateOffBuilder.build();

        // Each row holds both its on and its off icon. updateIcons and the toggles keep exactly
        // one of each pair visible.
        soundRow.C0(soundOnIcon);
        soundRow.C0(soundOffIcon);
        musicRow.C0(musicOnIcon);
        musicRow.C0(musicOffIcon);
        vibrateRow.C0(vibrateOnIcon);
        vibrateRow.C0(vibrateOffIcon);

        // Add rows
        this.C0(soundRow);
        this.C0(musicRow);
        this.C0(vibrateRow);

        // Place rows
        soundRow.y0(-100);
        musicRow.y0(-100);
        vibrateRow.y0(-100);
        // The height allows room for three rows of 100 each.
        this.r0(115, 100 * 3);

        // This must run after all six icons are built, or it would dereference null fields.
        updateIcons();
        addClickListeners();

        // Hide panel at start
        this.v0(false);
    }

    /** Add listeners to each row. */
    public final void addClickListeners() {
        soundRow.o(new d() {
            @Override
            public void l(f_2 event, float x, float y) {
                super.l(event, x, y);
                toggleSound();
            }
        });
        musicRow.o(new d() {
            @Override
            public void l(f_2 event, float x, float y) {
                super.l(event, x, y);
                toggleMusic();
            }
        });
        vibrateRow.o(new d() {
            @Override
            public void l(f_2 event, float x, float y) {
                super.l(event, x, y);
                toggleVibrate();
            }
        });
    }

    /** Toggle the panel open or closed. */
    public void togglePanel() {
        // Opening pauses TimerHud and closing resumes it. Calling showPanel or hidePanel directly
        // leaves isOpen and the timer unchanged, so open and close through this method.
        if (!isOpen) {
        	TimerHud.getInstance().setPaused(true);
            isOpen = true;
            showPanel();
        }
        else {
        	TimerHud.getInstance().setPaused(false);
            isOpen = false;
            hidePanel();
        }
    }
  

    /** Slide the rows back up, then hide the panel. */
    public void hidePanel() {
    	// These offsets of -100, -200 and -300 exactly undo showPanel's +100, +200 and +300. Rows
    	// return to where they started only if both sets stay in step.
    	soundRow.m(a.r(
                a.g(0, -100, 0.2f, e.d.a.x.e_2.a)));
        	
        musicRow.m(a.r(
                a.g(0, -200, 0.2f, e.d.a.x.e_2.a)));

        // All three moves last 0.2s, so the last row's sequence ends with the others. The panel
        // callback runs only after that row's move completes.
        vibrateRow.m(a.s(
        		a.g(0, -300, 0.2f, e.d.a.x.e_2.a),
        		a.o(() -> v0(false))));
    }

    /** Update icons to show correct or current state. */
    public final void updateIcons() {
        // Sets visibility from the flags alone, without touching players or PlayerState. It is
        // safe to call to resync the icons.
        if (soundOn) {
        	soundOnIcon.v0(true);
        	soundOffIcon.v0(false);
        } 
        else {
        	soundOnIcon.v0(false);
        	soundOffIcon.v0(true);
        }

        if (musicOn) {
        	musicOnIcon.v0(true);
        	musicOffIcon.v0(false);
        } 
        else {
        	musicOnIcon.v0(false);
        	musicOffIcon.v0(true);
        }

        if (vibrateOn) {
        	vibrateOnIcon.v0(true);
        	vibrateOffIcon.v0(false);
        } 
        else {
        	vibrateOnIcon.v0(false);
        	vibrateOffIcon.v0(true);
        }
    }

    /** Turn sound on or off. */
    public final void toggleSound() {
        // The click sound plays before the flag and the player state change. The feedback for
        // turning sound off is requested while sound is still enabled.
        if (soundOn) {
            SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("toggleOff"));
            soundOn = false;
            soundOnIcon.v0(false);
            soundOffIcon.v0(true);
            // The player's enabled flag and the stored preference are updated together. A toggle
            // always leaves both matching soundOn.
            SoundPlayer.getInstance().enabled = false;       
            PlayerState.getInstance().setSound(false);      
            System.out.println("Sound off");
        } 
        else {
            SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("toggleOn"));
            soundOn = true;
            soundOffIcon.v0(false);
            soundOnIcon.v0(true);
            SoundPlayer.getInstance().enabled = true;
            PlayerState.getInstance().setSound(true);
            System.out.println("Sound on");
        }
    }

    /** Turn music on or off. */
    public final void toggleMusic() {
        if (musicOn) {
            SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("toggleOff"));
            musicOn = false;
            musicOnIcon.v0(false);
            musicOffIcon.v0(true);
            // Music is paused, not stopped, so turning it back on resumes from the same point.
            MusicPlayer.getInstance().setPaused(true);
            PlayerState.getInstance().setHard(false);
            System.out.println("Music off");
        }
        else {
            SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("toggleOn"));
            musicOn = true;
            musicOnIcon.v0(true);
            musicOffIcon.v0(false);
            MusicPlayer.getInstance().setPaused(false);
            PlayerState.getInstance().setHard(true);
            System.out.println("Music on");
        }
    }

    /** Turn vibrate on or off. */
    public final void toggleVibrate() {
        // This only records the preference and swaps the icons. Nothing here triggers vibration.
        if (vibrateOn) {
        	SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("toggleOff"));
            vibrateOn = false;
            vibrateOnIcon.v0(false);
            vibrateOffIcon.v0(true);
            System.out.println("vibrate off");
            PlayerState.getInstance().setMusic(false);

        } 
        else {
            SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("toggleOn"));
            vibrateOn = true;
            vibrateOnIcon.v0(true);
            vibrateOffIcon.v0(false);
            System.out.println("vibrate on");
            PlayerState.getInstance().setMusic(true);

        }
    }
    /** Show the panel and slide the rows down. */
    public void showPanel() {
        
        this.v0(true);
        
       
        // Rows move by relative offsets, not to fixed positions. Opening twice without closing
        // would push them further down each time.
        soundRow.m(a.r(
                a.g(0, 100, 0.35f, e.d.a.x.e_2.j)));

        
        musicRow.m(a.r(
                a.g(0, 200, 0.35f, e.d.a.x.e_2.j)));

        
        vibrateRow.m(a.r(
                a.g(0, 300, 0.35f, e.d.a.x.e_2.j)));
    	}

}
