package app.game;

import java.util.ArrayList;
import java.util.List;

/**
 * Arguments passed to a screen when it is entered
 */
public class ActionParams {

    /**
     * Generic array of args
     */
    public List<Integer> intArgs;

    public List<Float> floatArgs;

    public List<String> stringArgs;

    public String stringArg1;

    public String stringArg2;

    public Object target;

    /**
     * Static instance of this block, for easy access to the data
     */
    public static ActionParams shared = new ActionParams();

    public ActionParams() {
        intArgs = new ArrayList<>();
        floatArgs = new ArrayList<>();
        stringArgs = new ArrayList<>();
    }

    /**
     * Clear all stored data of the shared instance and return it
     */
    public static ActionParams reset() {
        // Strings are reset to empty rather than null, and the lists are cleared but never
        // replaced.
        shared.stringArg1 = "";
        shared.stringArg2 = "";
        shared.target = null;
        shared.intArgs.clear();
        shared.floatArgs.clear();
        shared.stringArgs.clear();
        return shared;
    }
}
