/*
 * Holds the settings for one translated label, which Localizer.setLanguage reads to set that
 * label's font, text and position. Setters store one value and return the same object so calls can
 * be chained, and the alias methods forward to them.
 */
package app.text;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class LabelSpec {
    public Label actor;

    /**
     * Key looked up in TextTable. prefix starts empty rather than null, so setLanguage takes the
     * formatting path and fills "{}" with "" unless prefix is set to null.
     */
    public String key = "";
    public String prefix = "";
    public String suffix = "";

    /**
     * When above zero, setLanguage sets the label's width to this value after sizing it.
     */
    public float scale = 0;
    /**
     * When above zero, the label and its side labels are centered across this width.
     */
    public float width = 0;

    public Actor topLabel;
    public Actor rightLabel;
    public Actor leftLabel;

    public Vector2 leftOffset;
    public Vector2 anchor;

    public int fontSize = 40;
    /**
     * A value of 1 selects fonts from Localizer.shortCodes; any other value uses shortCodesAlt.
     */
    public int kind = 1;

    public static LabelSpec create(Label actor, String key) {
        LabelSpec spec = new LabelSpec();
        spec.actor = actor;
        spec.key = key;
        return spec;
    }
    public static LabelSpec of(Label actor, String key) {return create(actor, key);}

    public LabelSpec withTopLabel(Actor label) {
        topLabel = label;
        return this;
    }

    public LabelSpec withRightLabel(Actor label) {
        this.rightLabel = label;
        return this;
    }
    public LabelSpec setIcon(Actor label) {return withRightLabel(label);}

    /**
     * offset is required whenever a left label is set, because setLanguage reads its x and y.
     */
    public LabelSpec withLeftLabel(Actor label, Vector2 offset) {
        leftLabel = label;
        leftOffset = offset;
        return this;
    }

    public LabelSpec withAnchor(Vector2 position) {
        anchor = position;
        return this;
    }

    public LabelSpec withFontSize(int size) {
        fontSize = size;
        return this;
    }
    public LabelSpec fontSize(int size) {return withFontSize(size);}
    public LabelSpec setFontSize(int size) {return withFontSize(size);}

    public LabelSpec withSuffix(String value) {
        suffix = value;
        return this;
    }

    public LabelSpec withScale(float value) {
        scale = value;
        return this;
    }

    public LabelSpec withWidth(float value) {
        width = value;
        return this;
    }
    public LabelSpec width(float value) {return withWidth(value);}
    public LabelSpec setCenterWidth(float value) {return withWidth(value);}
    public LabelSpec setFitWidth(float value) {return withWidth(value);}
}
