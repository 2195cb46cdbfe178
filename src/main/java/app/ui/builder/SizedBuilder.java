package app.ui.builder;

import e.d.a.z.a.k.x;

/**
 * Only narrows the actor type accepted by the padded builders.
 */
public abstract class SizedBuilder<T extends x> extends PaddedBuilder<T> {
}
