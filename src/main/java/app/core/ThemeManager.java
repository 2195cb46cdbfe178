package app.core;

import e.d.a.a0.a;
import e.d.a.a0.n;
import e.d.a.z.a.k.h_2;

/**
 * Shared registry of text actors, so a font change can be applied to all of them at once.
 */
public class ThemeManager {
	public static ThemeManager instance = new ThemeManager();
	public a<h_2> actors = new a<h_2>();

	public static ThemeManager getInstance() {
		return instance;
	}

	public void addActor(h_2 actor) {
		// Null actors are dropped, so applyFont never has to check its elements.
		if (actor != null) {
			actors.a(actor);
		}
	}
	
	public void applyFont(String fontName) {
		for (h_2 actor : actors) {
			// The font is looked up again for every actor, once per registered actor.
			actor.d0(e.d.a.v.b.j(fontName));
		}
	}
	
	/**
	 * Hex colour strings keyed 1 to 12. Keys 2 to 7 share one colour and keys 1 and 8 to 12 share
	 * another. A key outside 1 to 12 has no entry.
	 */
	public static n<String> colorCodes;
	static {
		colorCodes = new n<String>();
		colorCodes.m(1, "e5e5e5");
        colorCodes.m(2, "3b3b3b");
        colorCodes.m(3, "3b3b3b");
        colorCodes.m(4, "3b3b3b");
        colorCodes.m(5, "3b3b3b");
        colorCodes.m(6, "3b3b3b");
        colorCodes.m(7, "3b3b3b");
        colorCodes.m(8, "e5e5e5");
        colorCodes.m(9, "e5e5e5");
        colorCodes.m(10, "e5e5e5");
        colorCodes.m(11, "e5e5e5");
        colorCodes.m(12, "e5e5e5");
	}
}
