/*
 * Plays a coin burst on the stage: one sound, then 10 coin images that start at begin, each move
 * to a random nearby point, pause, fly to end and remove themselves. A separate timer on the first
 * coin plays a collect sound once. The group itself never receives the coins.
 */
package game.reward;

import app.core.SoundPlayer;
import app.game.GameApp;
import app.ui.builder.ImageBuilder;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class FlyCoinEffect extends Group {
    public static FlyCoinEffect create(){
        return new FlyCoinEffect();
    }
    public FlyCoinEffect(){
    }
    public void playFlyCoins(Vector2 begin, Vector2 end){
        SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("flyCoin"));
        for (int i = 0; i < 10; i++) {
            ImageBuilder builder = GameApp.getResources().getActorBuilder();
            builder.region("icon_coin");
            Image coin = builder.build();
            // The offset on each axis is drawn from -60 to 60.
            float x = MathUtils.random(-60f,60f);
            float y = MathUtils.random(-60f,60f);
            Vector2 target = begin.cpy();
            target.set(begin.x+x,begin.y+y);
            // Burst speed is 300 units per second: an offset of (30, 40) is 50 away and takes
            // about 0.167 s, and the delay that follows waits the same time.
            float time = begin.dst(target)/300;
            // Flight speed is 1280 units per second: a distance of 640 takes 0.5 s, the same for
            // every coin of one call.
            float flightTime = begin.dst(end)/1280;
            coin.setPosition(begin.x, begin.y);
            coin.setOrigin(Align.center);
            coin.setScale(1f);
            coin.addAction(Actions.sequence(
                            Actions.moveTo(begin.x+x,begin.y+y,time),
                            Actions.delay(time),
                            Actions.moveTo(end.x,end.y,flightTime, Interpolation.pow2Out),
                            Actions.run(()->{
                                coin.remove();
                            })
                    )
            );
            // Copies the loop index so the lambda can capture it.
            int coinIndex = i;
            coin.addAction(Actions.sequence(
                    Actions.delay(0.5f),
                    Actions.run(()->{
                        // Only coin 0 plays this sound, so it sounds once per call, 0.5 s after
                        // the start whatever the flight length.
                        if(coinIndex == 0) SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("collectGems"));
                    })
            ));
            // The coins go onto the stage directly, so they show even when this group is not on
            // the stage.
            GameApp.getStage().addActor(coin);
        }

    }
}
