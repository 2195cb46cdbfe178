/*
 * Draws a tube as six bottle images, each paired with a hidden cap image, with one bottle visible
 * at a time. A click reports bottleIndex to LevelBoard. setSize keeps all twelve images the same
 * size as the group, and playFullEffect hands the bottle to BottleEffects.
 */
package app.actor;

import app.actor.effect.BottleEffects;
import app.game.GameApp;
import app.level.LevelBoard;
import app.ui.builder.ImageBuilder;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

public class BottleActor extends Group {
    public float baseWidth;
    public float baseHeight;
    public Array<Image> bottles;
    public int bottleIndex;
    public Array<Image> bottleCaps;
    public boolean enabled = true;

    public BottleActor() {

        // buildBottles must come first, because selectBottle, reset and the setSize override all
        // use the arrays it creates.
        buildBottles();
        selectBottle(0);
        reset();
        addClickListener();
    }

    public void playFullEffect() {
        BottleEffects.getInstance().applyEffect(this);
    }

    public final void addClickListener() {
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // bottleIndex stays at 0 until setBottleIndex or setIndex assigns this tube's
                // position.
                LevelBoard.getInstance().onTubeClicked(BottleActor.this.bottleIndex);
                super.clicked(event, x, y);
            }
        });
    }

    public void selectBottle(int bottle) {
        // Ids outside 0..5 are logged and ignored, so the visible bottle stays as it was.
        if (bottle < 0 || bottle >= 6) {
            Gdx.app.log("Bottle.java - changeBottle", "id bottle out ofbounds");
            return;
        }

        for (Image image : bottles) image.setVisible(false);
        bottles.get(bottle).setVisible(true);
    }
    public void setSkin(int bottle) { selectBottle(bottle); }

    public boolean isEnabled() { return enabled; }

    public final void buildBottles() {

        bottles = new Array<>();
        bottleCaps = new Array<>();

        for (int i = 0; i < 6; i++) {
            ImageBuilder builder = GameApp.getResources().imageBuilder();
            builder.withSprite("Bottle_" + i);
            Image bottle = builder.build();

            ImageBuilder capBuilder = GameApp.getResources().imageBuilder();
            // The cap uses the same sprite name as the bottle and starts hidden, and the code
            // shown here never makes it visible.
            capBuilder.withSprite("Bottle_" + i);
            Image cap = capBuilder.build();
            cap.setVisible(false);
            bottles.add(bottle);
            bottleCaps.add(cap);

            addActor(bottle);
            addActor(cap);
        }

        // The group takes its size from the first bottle, and the 109x308 size is used only when
        // that entry is null.
        if (bottles.get(0) != null) {
            setSize(bottles.get(0).getWidth(), bottles.get(0).getHeight());
        }
        else {
            setSize(109, 308);
            Gdx.app.log("Bottle.java - initUi", "bottles have size == 0 ");
        }

        this.baseWidth = getWidth();
        this.baseHeight = getHeight();
    }

    public void reset() {

        // Touch and enabled are turned back on, so a reused bottle accepts clicks again.
        setTouchable(Touchable.enabled);
        setVisible(false);
        enabled = true;

        // Select the default bottle
        selectBottle(0);
        setSize(baseWidth, baseHeight);
    }

    public void setBottleIndex(int index) {

        bottleIndex = index;
    }
    public void setIndex(int index) { setBottleIndex(index); }

    public void setEnabled(boolean enabled) {

        this.enabled = enabled;
    }

    /**
     * Both arrays must already exist when this runs.
     */
    @Override
    public void setSize(float width, float height) {

        // Resize the tube
        super.setSize(width, height);

        // Resize the bottle images
        for (Image item : bottles) item.setSize(width, height);


        // Resize the bottleCap images
        for (Image cap : bottleCaps)
            cap.setSize(width, height);
    }
}
