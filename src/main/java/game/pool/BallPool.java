/*
 * Keeps a fixed set of BallActor children, 14 groups of 5, where the group index equals the id
 * each ball was built with. obtain(id) hands out the first ball in that group whose enabled flag
 * is set, then clears the flag and shows the ball. updateBalls calls reset on every ball.
 */
package game.pool;

import app.actor.BallActor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

public class BallPool extends Group {
    public static final BallPool INSTANCE = new BallPool();
    public Array<Array<BallActor>> balls;
    public static BallPool getInstance(){return INSTANCE;}
    public BallPool(){
        initBalls();
    }
    /**
     * Returns null when id is outside 0 to 13 or when no ball in the group is still enabled.
     */
    public BallActor obtain(int id){
        BallActor ball = null;
        if(id<0||id>=balls.size) {
            Gdx.app.log("PoolBall - getBall", "id out of bounds");
            return ball;
        }
        for(BallActor candidate : balls.get(id)){
            if(candidate.isEnabled()){
                ball = candidate;
                break;
            }
        }
        if(ball!=null) {
            // Clearing the flag marks the ball as handed out, so later obtain calls skip it.
            ball.setEnabled(false);
            ball.setVisible(true);
        }
        else Gdx.app.log("PoolBall - getBall", "getBall null");

        return ball;
    }
    public final void initBalls(){
        balls = new Array<>();

        // Group i holds balls built with id i, which is why obtain indexes the groups by id.
        for (int i = 0; i < 14; i++) {
            Array<BallActor> group = new Array<>();
            balls.add(group);
            for (int j = 0; j < 5; j++) {
                BallActor ball = new BallActor(i);
                group.add(ball);
                addActor(ball);
            }
        }
    }
    public void updateBalls(){
        for(Array<BallActor> group : balls){
            for(BallActor ball : group){
                ball.reset();
            }
        }
    }

}
