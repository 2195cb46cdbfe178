/*
 * Base for full-stage popups. A solid image sized to the stage sits under whatever a subclass
 * adds. open puts the group on the stage and plays a 0.3 s grow-in and fade-in; animateClose plays
 * the reverse and then removes the group. Subclasses do their own work in these two methods and
 * then call through to them.
 */
package app.game.levelresult;

import app.game.GameApp;
import app.util.TextureUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class AnimatedDialog extends Group {

    public Image background;

    public AnimatedDialog() {
        background = TextureUtils.createSolidImage(1f);
        background.setSize(GameApp.getStage().getWidth(), GameApp.getStage().getHeight());
        setSize(background.getWidth(), background.getHeight());
        // A centered origin makes the 1.1 scale used in open and animateClose grow from the middle
        // of the stage rather than from the bottom-left corner.
        setOrigin(Align.center);
        addActor(background);
    }

    public void addBackdrop(final float alpha) {
        Actor bg = TextureUtils.createSolidImage(alpha);
        bg.setSize(GameApp.getStage().getWidth(),GameApp.getStage().getHeight());
        addActor(bg);
    }

    public void animateClose() {
        addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1.1f, 1.1f, 0.3f), Actions.alpha(0f, 0.3f), Actions.run(() -> {
        }))));
        // remove() here acts on the dialog itself, so the whole group leaves the stage when the
        // 0.3 s background fade ends.
        background.addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.run(()->remove())));
    }

    public void open() {
        GameApp.getStage().addActor(this);
        // A reused dialog is opened many times, so clearing first keeps click listeners and old
        // fade actions from piling up on the background.
        background.clearListeners();
        background.clearActions();
        background.addAction(new TemporalAction(0.3f) {
            @Override
            public void update(float percent) {
                // percent runs from 0 to 1 over 0.3 s, so the alpha goes from 0 to 0.8; for
                // example, at 0.15 s it is 0.4.
                background.getColor().a = percent * 0.8f;
            }
        });
        background.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                animateClose();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        setScale(1.1f);
        getColor().a = 0f;
        addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1f, 1f, 0.3f),
                Actions.alpha(1f, 0.3f))));
    }
}
