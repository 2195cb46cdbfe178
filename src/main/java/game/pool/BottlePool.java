/*
 * Keeps a fixed set of 20 BottleActor children. obtain returns the first bottle whose enabled flag
 * is set, then clears the flag and makes the bottle visible. updateBottles calls reset on every
 * bottle.
 */
package game.pool;

import app.actor.BottleActor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

public class BottlePool extends Group {
    public static final BottlePool INSTANCE = new BottlePool();
    public Array<BottleActor> bottles;

    public static BottlePool getInstance(){return INSTANCE;}
    public BottlePool(){
        initBottles();
    }
    /**
     * Returns null and logs when none of the 20 bottles is still enabled.
     */
    public BottleActor obtain(){
        BottleActor bottle = null;
        for(BottleActor candidate : bottles){
            if(candidate.isEnabled()) {
                bottle = candidate;
                break;
            }
        }
        if(bottle!=null){
            bottle.setVisible(true);
            // Clearing the flag marks the bottle as handed out, so the next obtain skips it.
            bottle.setEnabled(false);
        }
        else Gdx.app.log("PoolBottle.java - getBottle","bottle null");
        return bottle;
    }
    public final void initBottles(){
        bottles = new Array<>();
        for (int j = 0; j < 20; j++) {
            BottleActor bottle = new BottleActor();
            bottles.add(bottle);
            addActor(bottle);
        }
    }
    public void updateBottles(){
        for(BottleActor bottle : bottles){
            bottle.reset();
        }
    }
}
