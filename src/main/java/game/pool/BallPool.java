package game.pool;

import app.actor.BallActor;
import e.d.a.a0.a;
import e.d.a.g_2;
import e.d.a.z.a.e_2;

/**
 * Holds 14 groups of 5 balls, one group per ball type, all added as children of this pool.
 */
public class BallPool extends e_2 {
    public static final BallPool INSTANCE = new BallPool();
    public a<a<BallActor>> balls;
    public static BallPool getInstance(){return INSTANCE;}
    public BallPool(){
        initBalls();
    }
    public BallActor obtain(int id){
        BallActor ball = null;
        // An id outside the group range is logged and gives null instead of throwing.
        if(id<0||id>=balls.b) {
            g_2.a.log("PoolBall - getBall", "id out of bounds");
            return ball;
        }
        for(BallActor b : balls.get(id)){
            // An enabled ball counts as free; handing it out disables it so it is not handed out
            // twice.
            if(b.isEnabled()){
                ball = b;
                break;
            }
        }
        if(ball!=null) {
            ball.setEnabled(false);
            ball.v0(true);
        }
        else g_2.a.log("PoolBall - getBall", "getBall null");

        return ball;
    }
    public final void initBalls(){
        balls = new a<>();

        for (int i = 0; i < 14; i++) {
            a<BallActor> ball = new a<>();
            balls.a(ball);
            for (int j = 0; j < 5; j++) {
                BallActor bI = new BallActor(i);
                ball.a(bI);
                C0(bI);
            }
        }
    }
    public void updateBalls(){
        // Resets every ball, in use or not.
        for(a<BallActor> b : balls){
            for(BallActor ba : b){
                ba.reset();
            }
        }
    }

}
