/*
 * Builds one row of a ranking list as a group sized to its background image. Ranks 1 to 3 get an
 * icon image and any other rank gets a number label. Every row also gets a name label at x 150 and
 * a score label 400 to its right. Each child is centred vertically against the row's height, in
 * the same text colour for all three labels.
 */
package app.game.unlock;

import app.game.GameApp;
import app.text.Localizer;
import app.ui.builder.ImageBuilder;
import app.ui.builder.TextLabelBuilder;
import app.util.TextureUtils;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class RankEntryPanel extends Group {
    public Image rankFrame;
    public Image rankIcon;
    public Label rankNumberLabel;
    public Label nameLabel;
    public Label scoreLabel;

    /**
     * score arrives as ready-made text and is shown unchanged, while rank only chooses between the
     * icon and the number. Example: rank 2 loads image top_2 and leaves rankNumberLabel null; rank
     * 0 or 7 shows that number and leaves rankIcon null.
     */
    public static RankEntryPanel createRankEntry(int rank, String playerName, String score) {
        RankEntryPanel entry = new RankEntryPanel();
        ImageBuilder bgBuilder = GameApp.getResources().imageBuilder();
        bgBuilder.withImage("rank_entry");

        entry.rankFrame = bgBuilder.build();
        // The entry takes its getWidth() and getHeight() from the background image. This must come
        // before the children are placed, because their vertical centring uses entry.getHeight().
        entry.setSize(entry.rankFrame.getWidth(), entry.rankFrame.getHeight());
        entry.addActor(entry.rankFrame);
        if(rank> 0 && rank<=3){
            ImageBuilder rankBuilder = GameApp.getResources().imageBuilder();
            rankBuilder.withImage("top_"+rank);
            entry.rankIcon = rankBuilder.build();

            entry.addActor(entry.rankIcon);
            // x 30 matches the number label's x, so icons and numbers line up in one column.
            entry.rankIcon.setPosition(30, (entry.getHeight()-entry.rankIcon.getHeight())/2);
        }else {
            TextLabelBuilder rankTextBuilder = GameApp.getResources().labelBuilder();
            rankTextBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex) + "40");
            rankTextBuilder.withText(rank + "");
            entry.rankNumberLabel = rankTextBuilder.build();
            entry.rankNumberLabel.setColor(Color.valueOf("B6B6B6"));
            TextureUtils.scaleTo(entry.rankNumberLabel, 40, 43);


            entry.addActor(entry.rankNumberLabel);
            // Vertical centring of the rank number uses the label's getPrefHeight(), while the
            // other labels use getHeight().
            entry.rankNumberLabel.setPosition(30, (entry.getHeight() - entry.rankNumberLabel.getPrefHeight()) / 2);
        }

        TextLabelBuilder scoreBuilder = GameApp.getResources().labelBuilder();
        scoreBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex)  + "40");
        scoreBuilder.withText(score);
        entry.scoreLabel = scoreBuilder.build();

        TextLabelBuilder nameBuilder = GameApp.getResources().labelBuilder();
        nameBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex) + "40");
        nameBuilder.withText(playerName);
        entry.nameLabel = nameBuilder.build();

        entry.scoreLabel.setColor(Color.valueOf("B6B6B6"));
        entry.nameLabel.setColor(Color.valueOf("B6B6B6"));

        TextureUtils.scaleTo(entry.scoreLabel, 40, 43);
        TextureUtils.scaleTo(entry.nameLabel, 40, 43);

        // Example: the name starts at x 150, so the score starts at x 550.
        entry.nameLabel.setPosition(150, (entry.getHeight() - entry.nameLabel.getHeight()) / 2);
        // The score's offset is 400 plus nameLabel.getX(), so the name must be placed first.
        entry.scoreLabel.setPosition(entry.nameLabel.getX() + 400, (entry.getHeight() - entry.scoreLabel.getHeight()) / 2);
        // Score and name are added after rankFrame, so both draw over the background.
        entry.addActor(entry.scoreLabel);

        entry.addActor(entry.nameLabel);

        return entry;
    }
}
