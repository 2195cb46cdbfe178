package game.pool;

import app.actor.BallPreview;
import e.d.a.a0.a;
import e.d.a.z.a.e_2;

public class ItemPool extends e_2 {
    public static ItemPool INSTANCE = new ItemPool();
    public a<a<BallPreview>> items;
    public static ItemPool getInstance(){return INSTANCE;}

    public ItemPool(){
        initItems();
    }
    public final void initItems(){
        // 14 groups of 10 previews; the group index matches the value passed to
        // BallPreview.create.
        items = new a<>();
        int current = 0;
        for (int i = 0; i < 14; i++) {
            a<BallPreview> ball = new a<>();
            items.a(ball);
            for (int j = 0; j < 10; j++) {
                BallPreview item = BallPreview.create(current);
                ball.a(item);
                C0(item);
            }
            current++;
        }
    }
}
