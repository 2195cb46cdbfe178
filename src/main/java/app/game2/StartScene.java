/*
 * On entry, adds one image built from the "spin" sprite at position 100, 100 to the stage.
 */
package app.game2;

import app.game.ActionParams;
import app.game.GameScreen;
import app.ui.builder.ImageBuilder;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class StartScene extends GameScreen {

    @Override
    public void enter(ActionParams params) {
        System.out.println("hello baby, this is start scene");
        ImageBuilder imageBuilder = resources.imageBuilder();
        imageBuilder.withSprite("spin");
        imageBuilder.position(100, 100);
        Image spine = imageBuilder.build();
        stage.addActor(spine);
    }

}
