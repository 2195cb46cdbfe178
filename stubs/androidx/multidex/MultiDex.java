package androidx.multidex;

import android.content.Context;

/**
 * Stand-in for androidx multidex (outside library, served only as an aar). From API 21 the
 * runtime loads every dex file itself, so install does nothing there; the app's minSdk is 21.
 */
public final class MultiDex {
    /**
     * Unlike the library, this does nothing below API 21 either.
     */
    public static void install(Context context) {
    }
}
