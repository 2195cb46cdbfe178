/*
 * Root of the saved game, made of a profile and three other sections. create() builds a fresh save
 * with every section at its default; ensureInitialized(), run by PersistentLoader after loading,
 * replaces any null section with a new one and then lets each section repair its own values.
 */
package app.save;

import app.model.data.BitBoard;
import app.model.data.Budget;
import app.model.data.UnlockData;
import app.save.api.Persistable;
import app.save.profile.PlayerProfile;

/**
 * Save file structure
 */
public class SaveData implements Persistable<SaveData> {

    public PlayerProfile profile;

    public UnlockData statsTracker;

    public Budget achievements;

    public BitBoard sessionStore;

    public static SaveData create() {
        SaveData data = new SaveData();
        data.profile = PlayerProfile.createDefault();
        data.statsTracker = UnlockData.create();
        data.achievements = Budget.create();
        data.sessionStore = BitBoard.create();
        return data;
    }

    @Override
    public void ensureInitialized() {
        // Sections absent from the stored JSON come back null, so each is rebuilt before its
        // repair call dereferences it.
        if (profile == null) {
            profile = PlayerProfile.createDefault();
        }
        profile.validate();

        if (statsTracker == null) {
            statsTracker = UnlockData.create();
        }
        statsTracker.normalize();

        if (achievements == null) {
            achievements = Budget.create();
        }
        achievements.clampValues();

        if (sessionStore == null) {
            sessionStore = BitBoard.create();
        }
        sessionStore.ensureWords();
    }
}
