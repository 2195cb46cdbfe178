/*
 * Builds 14 groups of 10 BallPreview children. Each group's previews are created with that group's
 * index, so items.get(i) holds the previews for index i.
 */
package game.pool;

import app.actor.BallPreview;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

public class ItemPool extends Group {
    public static ItemPool INSTANCE = new ItemPool();
    public Array<Array<BallPreview>> items;
    public static ItemPool getInstance(){return INSTANCE;}

    public ItemPool(){
        initItems();
    }
    public final void initItems(){
        items = new Array<>();
        int current = 0;
        // current always equals i when its group's previews are created.
        for (int i = 0; i < 14; i++) {
            Array<BallPreview> group = new Array<>();
            items.add(group);
            for (int j = 0; j < 10; j++) {
                BallPreview item = BallPreview.create(current);
                group.add(item);
                addActor(item);
            }
            current++;
        }
    }
}
