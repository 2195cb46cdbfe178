package app.text;

import app.GameConfig;
import e.d.a.a0.n;
import e.d.a.z.a.k.h_2;

/**
 * Picks the UI language and re-styles registered labels when the language changes.
 */
public class Localizer {
    public static final Localizer INSTANCE = new Localizer();

    public e.d.a.a0.a<LabelSpec> listeners;


    public static n<String> shortCodes;
    public static n<String> shortCodesAlt;


    public static int languageIndex;
    public String language;

    public Localizer() {
        language = GameConfig.getInstance().getLanguage();
        // Any language outside this list falls back to "en".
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

    /**
     * Always returns 0, so every language uses entry 0 of shortCodes and shortCodesAlt.
     */
    public static int indexOf(String lang) {
        int idx = 0;

        return idx;
    }

    /**
     * Null specs are ignored, so setLanguage can read every entry without checking.
     */
    public void addListener(LabelSpec spec) {
        if (spec != null) {
            listeners.a(spec);
        }
    }
    public void register(LabelSpec spec) {addListener(spec);}

    public void setLanguage(String lang) {
        language = lang;
        languageIndex = indexOf(lang);

        // For each label this sets the font, then the text, then the width-based x, top-label
        // centring, the left label, anchor alignment and finally size and scale. Each step reads
        // positions and widths left by the step before it.
        for (LabelSpec spec: listeners) {
            // kind 1 uses shortCodes fonts and any other kind uses shortCodesAlt. The font name is
            // the code followed by the size, for example "rb40".
            if (spec.kind == 1) {
                spec.actor.F0().a = app.game.GameApp.getResources()
                        .getFont(shortCodes.get(indexOf(lang)) + spec.fontSize);
            } else {
                spec.actor.F0().a = app.game.GameApp.getResources()
                        .getFont(shortCodesAlt.get(indexOf(lang)) + spec.fontSize);
            }

            h_2 targetActor = spec.actor;
            targetActor.L0(targetActor.F0());

            // prefix defaults to "" and not null, so the formatted branch runs unless prefix was
            // cleared by hand.
            if (spec.prefix != null) {
                targetActor.M0(TextTable.getFormatted(spec.key, spec.prefix) + spec.suffix);
            } else {
                targetActor.M0(TextTable.get(spec.key) + spec.suffix);
            }

            if (spec.width > 0) {
                float labelW = 0;
                labelW += targetActor.f();
                if (spec.leftLabel != null) {
                    labelW += spec.leftLabel.L() + 20f;
                }
                if (spec.rightLabel != null) {
                    labelW += spec.rightLabel.L() + 20f;
                    // Centres the right label plus the text inside width, then puts the text
                    // directly after it.
                    spec.rightLabel.x0((spec.width - labelW) / 2f);
                    targetActor.x0(spec.rightLabel.M() + spec.rightLabel.L());
                } else {
                    targetActor.x0((spec.width - labelW) / 2f);
                }
            }

            if (spec.topLabel != null) {
                targetActor.k0(
                        (spec.topLabel.L() - targetActor.f()) / 2f,
                        (spec.topLabel.B() - targetActor.c()) / 2f
                );
            }

            if (spec.leftLabel != null) {
                spec.leftLabel.k0(
                        targetActor.M() + targetActor.f() + spec.leftOffset.a,
                        targetActor.O() + spec.leftOffset.b
                );
            }

            if (spec.anchor != null) {
                float total = 0;
                total += targetActor.f();
                if (spec.leftLabel != null) {
                    total += spec.leftLabel.L();
                }

                // With a left label, that label ends at anchor.a and the text sits 10 units to its
                // left; otherwise the text's right edge lands on anchor.a.
                if (spec.leftLabel != null) {
                    spec.leftLabel.x0(spec.anchor.a - spec.leftLabel.L());
                    targetActor.x0(spec.leftLabel.M() - targetActor.f() - 10f);
                } else {
                    targetActor.x0(spec.anchor.a - total);
                }
            }

            targetActor.r0(targetActor.f(), targetActor.c());

            if (spec.scale > 0) {
                targetActor.w0(spec.scale);
            }
        }
    }

    public final void initListeners() {
        listeners = new e.d.a.a0.a<>();
    }

    static {
        shortCodes = new n<>();
        shortCodes.m(0, "rb");
        shortCodes.m(1, "ko");
        shortCodes.m(2, "ja");

        shortCodesAlt = new n<>();
        shortCodesAlt.m(0, "r");
        shortCodesAlt.m(1, "ko");
        shortCodesAlt.m(2, "ja");

        // Runs after both tables are filled, and building INSTANCE here reads GameConfig.
        languageIndex = indexOf(getInstance().language);
    }
}
