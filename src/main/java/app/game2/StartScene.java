package app.game2;

import app.game.ActionParams;
import app.game.GameScreen;
import app.ui.builder.ImageBuilder;
import e.d.a.z.a.k.e_2;

/**
 * Start screen that only places one sprite-based image at a fixed position.
 */
public class StartScene extends GameScreen {

    @Override
    public void enter(ActionParams params) {
        System.out.println("hello baby, this is start scene");
        ImageBuilder imageBuilder = resources.imageBuilder();
        imageBuilder.withSprite("spin");
        imageBuilder.position(100, 100);
        // The builder must have its sprite and position set before build, because build returns
        // the finished actor.
        e_2 spine = imageBuilder.build();
        stage.N(spine);
    }

}
