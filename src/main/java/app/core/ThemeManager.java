package app.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

/**
 * Shared registry of text actors, so a font change can be applied to all of them at once.
 */
public class ThemeManager {
	public static ThemeManager instance = new ThemeManager();
	public Array<Label> actors = new Array<Label>();

	public static ThemeManager getInstance() {
		return instance;
	}

	public void addActor(Label actor) {
		// Null actors are dropped, so applyColor never has to check its elements.
		if (actor != null) {
			actors.add(actor);
		}
	}
	
	public void applyColor(String hexColor) {
		for (Label actor : actors) {
			// The colour is parsed again for every actor, once per registered actor.
			actor.setColor(Color.valueOf(hexColor));
		}
	}
	
	/**
	 * Hex colour strings keyed 1 to 12. Keys 2 to 7 share one colour and keys 1 and 8 to 12 share
	 * another. A key outside 1 to 12 has no entry.
	 */
	public static IntMap<String> colorCodes;
	static {
		colorCodes = new IntMap<String>();
		colorCodes.put(1, "e5e5e5");
        colorCodes.put(2, "3b3b3b");
        colorCodes.put(3, "3b3b3b");
        colorCodes.put(4, "3b3b3b");
        colorCodes.put(5, "3b3b3b");
        colorCodes.put(6, "3b3b3b");
        colorCodes.put(7, "3b3b3b");
        colorCodes.put(8, "e5e5e5");
        colorCodes.put(9, "e5e5e5");
        colorCodes.put(10, "e5e5e5");
        colorCodes.put(11, "e5e5e5");
        colorCodes.put(12, "e5e5e5");
	}
}
