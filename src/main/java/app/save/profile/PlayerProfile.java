/*
 * Player profile stored inside SaveData: createDefault() fills every field for a new player, and
 * validate(), called from SaveData.ensureInitialized() after loading, repairs fields that are
 * missing or out of range so the rest of the game can rely on them. Both build the id with the
 * same formula and take the name from generateName(), which picks one random word from each of two
 * text files bundled with the game.
 */
package app.save.profile;

import app.config.Config;
import app.model.Grid;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Player profile with limited state
 */
public class PlayerProfile {

    public long id;

    public String name;

    public int score;

    public int multiplier;

    public int lives;

    public boolean soundOn = true;

    public boolean musicOn = true;

    public boolean vibrateOn = true;

    public Grid session;

    public Array<Vector2> history;

    public long lastPlayed;

    public long elapsed;

    public int retries;

    public int combo;

    public int undoLimit;

    /**
     * Generate a random name
     *
     * @return Name string
     */
    public static String generateName() {
        // Each line of the files is one candidate word.
        String[] adjs = Gdx.files.internal("name/adj.txt").readString().split("\n");
        String[] nouns = Gdx.files.internal("name/noun.txt").readString().split("\n");

        String firstName = adjs[(int) Math.floor(Math
                .random() * adjs.length)];
        String lastName = nouns[(int) Math.floor(Math
                .random() * nouns.length)];

        firstName = firstName.substring(0, 1).toUpperCase()
                + firstName.substring(1, firstName.length() - 1);
        lastName = lastName.substring(0, 1).toUpperCase()
                + lastName.substring(1, lastName.length() - 1);

        return firstName + " " + lastName;
    }

    /**
     * Create new default game data
     *
     * @return Blank player profile
     */
    public static PlayerProfile createDefault() {
        PlayerProfile profile = new PlayerProfile();

        // Millisecond time shifted left 20 bits, OR'd with nanoTime masked to its sign bit and low
        // 19 bits; with millis = 1 the time part is 1048576, while the nano part stays below
        // 524288, so bit 19 is always zero.
        profile.id = (System.currentTimeMillis() << 20) | (System.nanoTime() & 0x800000000007FFFFL);
        profile.name = generateName();
        profile.score = 0;
        profile.multiplier = 1;
        profile.lives = 1;
        profile.session = Grid.create();
        profile.lastPlayed = 0;
        profile.undoLimit = Config.MAX_STEP_UNDO;
        profile.elapsed = 0;
        profile.combo = 0;
        profile.history = new Array<>();
        profile.retries = 0;
        profile.soundOn = true;
        profile.musicOn = true;
        profile.vibrateOn = true;

        return profile;
    }

    /**
     * Validate data and fix any missing field
     */
    public void validate() {
        // An id of zero is taken to mean none was stored.
        if (id == 0) {
            id = (System.currentTimeMillis() << 20) | (System.nanoTime() & 0x800000000007FFFFL);
        }

        if (name == null || name.equals("") || name.equals("_Player")) {
            name = generateName();
        }

        if (multiplier < 1) {
            multiplier = 1;
        }

        if (lives < 1) {
            lives = 1;
        }

        if (session == null) {
            session = Grid.create();
        }

        // Limit undo steps
        if (undoLimit < 0 || undoLimit > Config.MAX_STEP_UNDO) {
            // Both negative and too large values reset to the maximum, e.g. with MAX_STEP_UNDO 5,
            // both -1 and 9 become 5.
            undoLimit = Config.MAX_STEP_UNDO;
        }

        if (elapsed < 0) {
            elapsed = 0;
        }

        if (combo < 0) {
            combo = 0;
        }

        if (history == null) {
            history = new Array<>();
        }

        if (retries < 0) {
            retries = 0;
        }
    }
}
