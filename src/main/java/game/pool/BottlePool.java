package game.pool;

import app.actor.BottleActor;
import e.d.a.a0.a;
import e.d.a.g_2;
import e.d.a.z.a.e_2;

/**
 * A fixed set of 20 bottles, all added as children of this pool.
 */
public class BottlePool extends e_2 {
    public static final BottlePool INSTANCE = new BottlePool();
    public a<BottleActor> bottles;

    public static BottlePool getInstance(){return INSTANCE;}
    public BottlePool(){
        initBottles();
    }
    public BottleActor obtain(){
        BottleActor bottle = null;
        for(BottleActor b : bottles){
            // An enabled bottle is free; it is disabled on hand-out so the next call skips it.
            if(b.isEnabled()) {
                bottle = b;
                break;
            }
        }
        if(bottle!=null){
            bottle.v0(true);
            bottle.setEnabled(false);
        }
        else g_2.a.log("PoolBottle.java - getBottle","bottle null");
        return bottle;
    }
    public final void initBottles(){
        bottles = new a<>();
        for (int j = 0; j < 20; j++) {
            BottleActor bI = new BottleActor();
            bottles.a(bI);
            C0(bI);
        }
    }
    public void updateBottles(){
        for(BottleActor b : bottles){
            b.reset();
        }
    }
}
