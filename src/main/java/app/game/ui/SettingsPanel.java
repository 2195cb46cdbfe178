/*
 * Runs a three-row toggle panel for sound, music and vibration, where each row is a group holding
 * an on icon and an off icon at the same spot with only one visible. Each toggle flips its flag,
 * swaps the row's icons, plays a feedback sound and writes the new value to PlayerState. Sound and
 * music also switch SoundPlayer.enabled or pause MusicPlayer. togglePanel shows or hides the whole
 * group, sliding the rows out from a shared start at y = -100 and pausing the TimerHud while the
 * panel is open.
 */
package app.game.ui;

import app.core.MusicPlayer;
import app.core.SoundPlayer;
import app.core.TimerHud;
import app.game.GameApp;
import app.level.PlayerState;
import app.ui.builder.ImageBuilder;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * A panel that shows sound, music, and vibration toggles.
 */
public class SettingsPanel extends Group {
    public Group soundRow, musicRow, vibrateRow;
    public Image soundOnIcon, soundOffIcon;
    public Image musicOnIcon, musicOffIcon;
    public Image vibrateOnIcon, vibrateOffIcon;

    /**
     * The three flags are read from PlayerState when the panel is built, and the toggle methods
     * write each change back.
     */
    public boolean soundOn = PlayerState.getInstance().isSound();
    public boolean musicOn = PlayerState.getInstance().isMusic();
    public boolean vibrateOn = PlayerState.getInstance().isVibrate();
    /**
     * Tracks whether togglePanel last opened or closed the panel; showPanel and hidePanel don't
     * change it.
     */
    public boolean isOpen = false;

    /**
     * Built on first use of the class, so GameApp's resources must be loaded by then.
     */
    public static SettingsPanel instance = new SettingsPanel();
  
    
    public static SettingsPanel getInstance() {
        return instance;
    }


    /** Create the settings panel. */
    public SettingsPanel() {
        initLayout();
    }

    /** Set up rows, icons, and click listeners. */
    public final void initLayout() {
        soundRow = new Group();
        musicRow = new Group();
        vibrateRow = new Group();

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

        // The icons get no positions, so each on/off pair overlaps, and updateIcons decides which
        // one shows.
        soundRow.addActor(soundOnIcon);
        soundRow.addActor(soundOffIcon);
        musicRow.addActor(musicOnIcon);
        musicRow.addActor(musicOffIcon);
        vibrateRow.addActor(vibrateOnIcon);
        vibrateRow.addActor(vibrateOffIcon);

        // Add rows
        this.addActor(soundRow);
        this.addActor(musicRow);
        this.addActor(vibrateRow);

        // Place rows
        soundRow.setY(-100);
        musicRow.setY(-100);
        vibrateRow.setY(-100);
        // 115 wide, with one 100-unit slot per row.
        this.setSize(115, 100 * 3);

        // Syncs icon visibility with the flags loaded from PlayerState before the panel is first
        // shown.
        updateIcons();
        addClickListeners();

        // Hide panel at start
        this.setVisible(false);
    }

    /** Add listeners to each row. */
    public final void addClickListeners() {
        // The listeners sit on the row groups, so a click on either icon of a row toggles that
        // row.
        soundRow.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                toggleSound();
            }
        });
        musicRow.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                toggleMusic();
            }
        });
        vibrateRow.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                toggleVibrate();
            }
        });
    }

    /** Toggle the panel open or closed. */
    public void togglePanel() {
        // The TimerHud is paused while the panel is open and resumed when it closes.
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
    	// Each row moves back down by the distance it rose in showPanel, all three over 0.2s
    	// linear.
    	soundRow.addAction(Actions.sequence(
                Actions.moveBy(0, -100, 0.2f, Interpolation.linear)));
        	
        musicRow.addAction(Actions.sequence(
                Actions.moveBy(0, -200, 0.2f, Interpolation.linear)));

        // Visibility goes off only after the vibrate row's move ends; all three moves share the
        // same 0.2s, so by then every row is back at -100.
        vibrateRow.addAction(Actions.sequence(
        		Actions.moveBy(0, -300, 0.2f, Interpolation.linear),
        		Actions.run(() -> setVisible(false))));
    }

    /** Update icons to show correct or current state. */
    public final void updateIcons() {
        // Changes visibility only; unlike the toggle methods it plays no sound and changes no
        // setting.
        if (soundOn) {
        	soundOnIcon.setVisible(true);
        	soundOffIcon.setVisible(false);
        } 
        else {
        	soundOnIcon.setVisible(false);
        	soundOffIcon.setVisible(true);
        }

        if (musicOn) {
        	musicOnIcon.setVisible(true);
        	musicOffIcon.setVisible(false);
        } 
        else {
        	musicOnIcon.setVisible(false);
        	musicOffIcon.setVisible(true);
        }

        if (vibrateOn) {
        	vibrateOnIcon.setVisible(true);
        	vibrateOffIcon.setVisible(false);
        } 
        else {
        	vibrateOnIcon.setVisible(false);
        	vibrateOffIcon.setVisible(true);
        }
    }

    /** Turn sound on or off. */
    public final void toggleSound() {
        // In both directions the feedback sound is played before the enabled flag changes.
        if (soundOn) {
            SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("toggleOff"));
            soundOn = false;
            soundOnIcon.setVisible(false);
            soundOffIcon.setVisible(true);
            SoundPlayer.getInstance().enabled = false;       
            PlayerState.getInstance().setSound(false);      
            System.out.println("Sound off");
        } 
        else {
            SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("toggleOn"));
            soundOn = true;
            soundOffIcon.setVisible(false);
            soundOnIcon.setVisible(true);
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
            musicOnIcon.setVisible(false);
            musicOffIcon.setVisible(true);
            // Music is paused or resumed, not stopped.
            MusicPlayer.getInstance().setPaused(true);
            PlayerState.getInstance().setMusic(false);
            System.out.println("Music off");
        }
        else {
            SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("toggleOn"));
            musicOn = true;
            musicOnIcon.setVisible(true);
            musicOffIcon.setVisible(false);
            MusicPlayer.getInstance().setPaused(false);
            PlayerState.getInstance().setMusic(true);
            System.out.println("Music on");
        }
    }

    /** Turn vibrate on or off. */
    public final void toggleVibrate() {
        // Toggling vibration here only updates the flag, the icons and the saved preference;
        // nothing in this class vibrates the device.
        if (vibrateOn) {
        	SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("toggleOff"));
            vibrateOn = false;
            vibrateOnIcon.setVisible(false);
            vibrateOffIcon.setVisible(true);
            System.out.println("vibrate off");
            PlayerState.getInstance().setVibrate(false);

        } 
        else {
            SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("toggleOn"));
            vibrateOn = true;
            vibrateOnIcon.setVisible(true);
            vibrateOffIcon.setVisible(false);
            System.out.println("vibrate on");
            PlayerState.getInstance().setVibrate(true);

        }
    }
    /** Show the panel and slide the rows down. */
    public void showPanel() {
        
        // The panel is made visible before the moves start so the rows are drawn while they slide,
        // each over 0.35s with fastSlow.
        this.setVisible(true);
        
       
        soundRow.addAction(Actions.sequence(
                Actions.moveBy(0, 100, 0.35f, Interpolation.fastSlow)));

        
        musicRow.addAction(Actions.sequence(
                Actions.moveBy(0, 200, 0.35f, Interpolation.fastSlow)));

        
        vibrateRow.addAction(Actions.sequence(
                Actions.moveBy(0, 300, 0.35f, Interpolation.fastSlow)));
    	}

}
