/*
 * Tracks the current language and re-styles registered labels when it changes. The constructor
 * takes the language from GameConfig and keeps it only if it is in the supported list, otherwise
 * using "en". Code registers LabelSpec entries with addListener, and setLanguage walks them to
 * swap each label's font, reload its text from TextTable and redo its layout. Font names are built
 * by joining a code from shortCodes or shortCodesAlt with a font size.
 */
package app.text;

import app.GameConfig;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

public class Localizer {
    /**
     * Declared before the static block, so the constructor runs before the font-code maps are
     * filled; it does not read them.
     */
    public static final Localizer INSTANCE = new Localizer();

    public Array<LabelSpec> listeners;


    public static IntMap<String> shortCodes;
    public static IntMap<String> shortCodesAlt;


    public static int languageIndex;
    public String language;

    public Localizer() {
        language = GameConfig.getInstance().getLanguage();
        if (
            !language.equals("vi")
                        && !language.equals("ko")
                        && !language.equals("in")
                        && !language.equals("pt")
                        && !language.equals("ja")
                        && !language.equals("de")
                        && !language.equals("ru")
                        && !language.equals("es")
        ) {
            language = "en";
        }

        initListeners();
    }

    public static Localizer getInstance() {
        return INSTANCE;
    }

    public static int indexOf(String lang) {
        return 0;
    }

    /**
     * A null spec is ignored rather than stored.
     */
    public void addListener(LabelSpec spec) {
        if (spec != null) {
            listeners.add(spec);
        }
    }
    public void register(LabelSpec spec) {addListener(spec);}

    public void setLanguage(String lang) {
        language = lang;
        languageIndex = indexOf(lang);

        for (LabelSpec spec: listeners) {
            if (spec.kind == 1) {
                // Font names join the language code and the size, so code "ko" with fontSize 40
                // asks for font "ko40".
                spec.actor.getStyle().font = app.game.GameApp.getResources()
                        .getFont(shortCodes.get(indexOf(lang)) + spec.fontSize);
            } else {
                spec.actor.getStyle().font = app.game.GameApp.getResources()
                        .getFont(shortCodesAlt.get(indexOf(lang)) + spec.fontSize);
            }

            Label targetActor = spec.actor;
            // Passing the style back in makes the label pick up the font that was just assigned to
            // it.
            targetActor.setStyle(targetActor.getStyle());

            if (spec.prefix != null) {
                targetActor.setText(TextTable.getFormatted(spec.key, spec.prefix) + spec.suffix);
            } else {
                targetActor.setText(TextTable.get(spec.key) + spec.suffix);
            }

            // Centers across spec.width. With width 300, text 100 and a right label 40 wide, the
            // content width is 100 + 40 + 20 = 160, so the right label goes to x 70 and the text
            // to x 110.
            if (spec.width > 0) {
                float labelW = 0;
                labelW += targetActor.getPrefWidth();
                if (spec.leftLabel != null) {
                    labelW += spec.leftLabel.getWidth() + 20f;
                }
                if (spec.rightLabel != null) {
                    labelW += spec.rightLabel.getWidth() + 20f;
                    spec.rightLabel.setX((spec.width - labelW) / 2f);
                    targetActor.setX(spec.rightLabel.getX() + spec.rightLabel.getWidth());
                } else {
                    targetActor.setX((spec.width - labelW) / 2f);
                }
            }

            // Centers the text inside the top label's size, replacing any x set by the width step.
            if (spec.topLabel != null) {
                targetActor.setPosition(
                        (spec.topLabel.getWidth() - targetActor.getPrefWidth()) / 2f,
                        (spec.topLabel.getHeight() - targetActor.getPrefHeight()) / 2f
                );
            }

            // Placed just past the text's right edge plus leftOffset, using the text position
            // reached so far; a null leftOffset would throw here.
            if (spec.leftLabel != null) {
                spec.leftLabel.setPosition(
                        targetActor.getX() + targetActor.getPrefWidth() + spec.leftOffset.x,
                        targetActor.getY() + spec.leftOffset.y
                );
            }

            if (spec.anchor != null) {
                float total = 0;
                total += targetActor.getPrefWidth();
                if (spec.leftLabel != null) {
                    total += spec.leftLabel.getWidth();
                }

                // With a left label, that label ends at anchor.x and the text sits 10 units to its
                // left; otherwise the text's right edge lands on anchor.x.
                if (spec.leftLabel != null) {
                    spec.leftLabel.setX(spec.anchor.x - spec.leftLabel.getWidth());
                    targetActor.setX(spec.leftLabel.getX() - targetActor.getPrefWidth() - 10f);
                } else {
                    targetActor.setX(spec.anchor.x - total);
                }
            }

            // Sizing runs last so the bounds match the new text and font.
            targetActor.setSize(targetActor.getPrefWidth(), targetActor.getPrefHeight());

            if (spec.scale > 0) {
                targetActor.setWidth(spec.scale);
            }
        }
    }

    public final void initListeners() {
        listeners = new Array<>();
    }

    static {
        shortCodes = new IntMap<>();
        shortCodes.put(0, "rb");
        shortCodes.put(1, "ko");
        shortCodes.put(2, "ja");

        shortCodesAlt = new IntMap<>();
        shortCodesAlt.put(0, "r");
        shortCodesAlt.put(1, "ko");
        shortCodesAlt.put(2, "ja");

        // Runs after INSTANCE exists, so getInstance already returns a built object here.
        languageIndex = indexOf(getInstance().language);
    }
}
