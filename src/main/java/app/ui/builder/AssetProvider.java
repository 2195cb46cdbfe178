package app.ui.builder;

import e.d.a.v.s.n;

/**
 * Resolves fonts and sprites by string id for the builders.
 */
public interface AssetProvider {
    public e.d.a.v.s.b getFont(String id);

    public n getSprite(String id);
}
