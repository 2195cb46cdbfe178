/*
 * Loads every translation once into a map from language code to a key-to-text map, and looks up
 * text for the current language. Lookups use Localizer's language, or GameConfig's if that is
 * null, and fall back to the "en" pack when the language has no pack. A missing key yields an
 * empty string. load must run before any lookup, since translations stays null until then.
 */
package app.text;

import app.GameConfig;
import com.badlogic.gdx.Gdx;

import java.util.HashMap;

public class TextTable {
    public static HashMap<String, HashMap<String, String>> translations;

    public static String get(String key) {
        HashMap<String, String> langPack;

        if (app.text.Localizer.getInstance().language != null) {
            langPack = translations.get(app.text.Localizer.getInstance().language);
        } else {
            langPack = translations.get(GameConfig.getInstance().getLanguage());
        }


        if (langPack == null) {
            langPack = translations.get("en");
        }

        if (langPack.get(key) == null) {
            return "";
        }

        return langPack.get(key);
    }

    /**
     * Puts pattern in place of every "{}" in the text, so "Level {}" with pattern "5" becomes
     * "Level 5".
     */
    public static String getFormatted(String key, String pattern) {
        HashMap<String, String> langPack;

        if (app.text.Localizer.getInstance().language != null) {
            langPack = translations.get(app.text.Localizer.getInstance().language);
        } else {
            langPack = translations.get(GameConfig.getInstance().getLanguage());
        }

        if (langPack == null) {
            langPack = translations.get("en");
        }

        if (langPack.get(key) == null) {
            return "";
        }

        return langPack.get(key).replace("{}", "" + pattern);
    }

    public static void load() {
        // Returns early once data is present, so calling load again does nothing.
        if (translations != null && translations.size() > 0) {
            return;
        }

        // The first line lists the keys; every other line starts with its language code.
        String data = Gdx.files.internal("resources/language.txt").readString();
        String[] parts = data.split("\n");
        String[] header = parts[0].split("__");

        translations = new HashMap<>();
        for (int i = 1; i < parts.length; i++) {
            // Field 0 is the language code and field j + 1 holds the text for header key j. For a
            // header "title__play" and a row "en__Hi__Start", the en pack maps title to Hi and
            // play to Start. A row with fewer fields than the header throws.
            String[] row = parts[i].split("__");
            HashMap<String, String> map = new HashMap<>();

            for (int j = 0; j < header.length; j++) {
                map.put(header[j], row[j + 1]);
            }

            translations.put(row[0], map);
        }
    }
}
