package app.actor;

import app.level.LevelBoard;
import app.actor.effect.BottleEffects;
import app.game.GameApp;
import app.ui.builder.ImageBuilder;
import e.d.a.a0.a;
import e.d.a.g_2;
import e.d.a.z.a.i_2;
import e.d.a.z.a.k.e_2;

/**
 * A group of six bottle images and six cap images, with one bottle visible; a click reports its
 * index to the board.
 */
public class BottleActor extends e.d.a.z.a.e_2 {
    public static int getBottleIndex(BottleActor param0) {
        return param0.bottleIndex;
    }

    public float baseWidth;
    public float baseHeight;
    public a<e_2> bottles;
    public int bottleIndex;
    public a<e_2> bottleCaps;
    public boolean enabled = true;

    /**
     * Images are built before selecting so selectBottle has a list to index.
     */
    public BottleActor() {

        buildBottles();
        selectBottle(0);
        reset();
        addClickListener();
    }

    public void playFullEffect() {
        BottleEffects.getInstance().applyEffect(this);
    }

    public final void addClickListener() {
        o(new e.d.a.z.a.l.d() {
            @Override
            public void l(e.d.a.z.a.f_2 event, float x, float y) {
                // Reports the index set through setBottleIndex, not a position derived from the
                // actor.
                LevelBoard.getInstance().onTubeClicked(BottleActor.getBottleIndex(BottleActor.this));
                super.l(event, x, y);
            }
        });
    }

    public void selectBottle(int bottle) {
        // Valid range is 0 to 5, matching the six bottles built; other values are logged and
        // ignored.
        if (bottle < 0 || bottle >= 6) {
            g_2.a.log("Bottle.java - changeBottle", "id bottle out ofbounds");
            return;
        }

        for (e_2 image : bottles) image.v0(false);
        bottles.get(bottle).v0(true);
    }
    public void setSkin(int bottle) { selectBottle(bottle); }

    public boolean isEnabled() { return enabled; }

    public final void buildBottles() {

        bottles = new a<>();
        bottleCaps = new a<>();

        for (int i = 0; i < 6; i++) {
            ImageBuilder builder = GameApp.getResources().imageBuilder();
            builder.withSprite("Bottle_" + i);
            e_2 bottle = builder.build();

            // Caps use the same sprite names as bottles and start hidden.
            ImageBuilder bcb = GameApp.getResources().imageBuilder();
            bcb.withSprite("Bottle_" + i);
            e_2 cap = bcb.build();
            cap.v0(false);
            bottles.a(bottle);
            bottleCaps.a(cap);

            C0(bottle);
            C0(cap);
        }

        // A missing first image falls back to a 109x308 size.
        if (bottles.get(0) != null) {
            r0(bottles.get(0).L(), bottles.get(0).B());
        }
        else {
            r0(109, 308);
            g_2.a.log("Bottle.java - initUi", "bottles have size == 0 ");
        }

        this.baseWidth = L();
        this.baseHeight = B();
    }

    /**
     * Restores touch, hides the bottle, selects bottle 0 and the base size.
     */
    public void reset() {

        t0(i_2.enabled);
        v0(false);
        enabled = true;

        // Select the default bottle
        selectBottle(0);
        r0(baseWidth, baseHeight);
    }

    public void setBottleIndex(int i) {

        bottleIndex = i;
    }
    public void setIndex(int i) { setBottleIndex(i); }

    public void setEnabled(boolean enabled) {

        this.enabled = enabled;
    }

    /**
     * Keeps bottles and caps the same size as the group.
     */
    @Override
    public void r0(float width, float height) {

        // Resize the tube
        super.r0(width, height);

        // Resize the bottle images
        for (e_2 item : bottles) item.r0(width, height);


        // Resize the bottleCap images
        for (e_2 cap : bottleCaps)
            cap.r0(width, height);
    }
}
