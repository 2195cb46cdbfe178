package game.pool;

import app.game.firework.FireworkEffect;
import e.d.a.a0.a;
import e.d.a.g_2;

public class EffectPool {
    public static final EffectPool INSTANCE = new EffectPool();
    /**
     * Groups are indexed in the order addEffects was called, so option must match that order.
     */
    public a<a<FireworkEffect>> effects;

    public static EffectPool getInstance(){return INSTANCE;}
    public EffectPool(){
        effects = new a<>();
    }
    public FireworkEffect getEffect(int option){
        FireworkEffect temp = null;
        // An option past the added groups fails in get rather than returning null.
        for(FireworkEffect b : effects.get(option)){
            // Only effects flagged ready are handed out; this pool never clears the flag itself.
            if(b.ready) {
                temp = b;
                break;
            }
        }
        if(temp==null){
            g_2.a.error("PoolEffectItem.java - getEffect","effect null");
        }
        return temp;
    }

    public void addEffects(String name, int count){
        a<FireworkEffect> pp = new a<>();
        // Each call appends a new group, so calling it twice with one name makes two groups.
        effects.a(pp);
        for (int i = 0; i < count; i++) {
            FireworkEffect bI = FireworkEffect.create(name);
            pp.a(bI);
        }
    }
}
