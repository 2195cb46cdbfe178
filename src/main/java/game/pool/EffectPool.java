/*
 * Holds FireworkEffect groups indexed by the order of addEffects calls. getEffect returns the
 * first effect whose ready flag is set in the chosen group, or null if no effect in it is ready.
 */
package game.pool;

import app.game.firework.FireworkEffect;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

public class EffectPool {
    public static final EffectPool INSTANCE = new EffectPool();
    public Array<Array<FireworkEffect>> effects;

    public static EffectPool getInstance(){return INSTANCE;}
    public EffectPool(){
        effects = new Array<>();
    }
    /**
     * option is a group index. Array.get throws for an index that no addEffects call has created.
     */
    public FireworkEffect getEffect(int option){
        FireworkEffect effect = null;
        for(FireworkEffect candidate : effects.get(option)){
            if(candidate.ready) {
                effect = candidate;
                break;
            }
        }
        if(effect==null){
            Gdx.app.error("PoolEffectItem.java - getEffect","effect null");
        }
        return effect;
    }

    /**
     * The new group's index is the number of earlier calls, so the first call creates option 0.
     * count effects are built by name.
     */
    public void addEffects(String name, int count){
        Array<FireworkEffect> group = new Array<>();
        effects.add(group);
        for (int i = 0; i < count; i++) {
            FireworkEffect effect = FireworkEffect.create(name);
            group.add(effect);
        }
    }
}
