package game.pool;

import app.actor.BallActor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

/**
 * Holds 14 groups of 5 balls, one group per ball type, all added as children of this pool.
 */
public class BallPool extends Group {
    public static final BallPool INSTANCE = new BallPool();
    public Array<Array<BallActor>> balls;
    public static BallPool getInstance(){return INSTANCE;}
    public BallPool(){
        initBalls();
    }
    public BallActor obtain(int id){
        BallActor ball = null;
        // An id outside the group range is logged and gives null instead of throwing.
        if(id<0||id>=balls.size) {
            Gdx.app.log("PoolBall - getBall", "id out of bounds");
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
            ball.setVisible(true);
        }
        else Gdx.app.log("PoolBall - getBall", "getBall null");

        return ball;
    }
    public final void initBalls(){
        balls = new Array<>();

        for (int i = 0; i < 14; i++) {
            Array<BallActor> ball = new Array<>();
            balls.add(ball);
            for (int j = 0; j < 5; j++) {
                BallActor bI = new BallActor(i);
                ball.add(bI);
                addActor(bI);
            }
        }
    }
    public void updateBalls(){
        // Resets every ball, in use or not.
        for(Array<BallActor> b : balls){
            for(BallActor ba : b){
                ba.reset();
            }
        }
    }

}
