/*
 * Narrows the builder chain to WidgetGroup actors without adding members.
 */
package app.ui.builder;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

public abstract class SizedBuilder<T extends WidgetGroup> extends PaddedBuilder<T> {
}
