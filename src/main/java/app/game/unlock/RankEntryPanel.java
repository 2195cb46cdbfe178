package app.game.unlock;

import app.game.GameApp;
import app.text.Localizer;
import app.ui.builder.ImageBuilder;
import app.ui.builder.TextLabelBuilder;
import app.util.TextureUtils;
import e.d.a.z.a.k.h_2;

public class RankEntryPanel extends e.d.a.z.a.e_2 {
    public e.d.a.z.a.k.e_2 rankFrame;
    public e.d.a.z.a.k.e_2 rankIcon;
    public h_2 rankNumberLabel;
    public h_2 nameLabel;
    public h_2 scoreLabel;

    public static RankEntryPanel createRankEntry(int rank, String playerName, String finalTime) {
        RankEntryPanel entry = new RankEntryPanel();
        ImageBuilder bgBuilder = GameApp.getResources().imageBuilder();
        bgBuilder.withImage("rank_entry");

        entry.rankFrame = bgBuilder.build();
        // The entry takes its L() and B() from the background image. This must come before the
        // children are placed, because their vertical centring uses entry.B().
        entry.r0(entry.rankFrame.L(), entry.rankFrame.B());
        entry.C0(entry.rankFrame);
        // Ranks 1 to 3 use the images "top_1" to "top_3". Every other rank, including zero and
        // negatives, shows its number as text.
        if(rank> 0 && rank<=3){
            ImageBuilder rankBuilder = GameApp.getResources().imageBuilder();
            rankBuilder.withImage("top_"+rank);
            entry.rankIcon = rankBuilder.build();

            entry.C0(entry.rankIcon);
            entry.rankIcon.k0(30, (entry.B()-entry.rankIcon.B())/2);
        }else {
            TextLabelBuilder rankTextBuilder = GameApp.getResources().labelBuilder();
            // Fonts are the language short code followed by "40", the same as the name and score
            // labels.
            rankTextBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex) + "40");
            rankTextBuilder.withText(rank + "");
            entry.rankNumberLabel = rankTextBuilder.build();
            entry.rankNumberLabel.d0(e.d.a.v.b.j("B6B6B6"));
            h_2 rankLabel = entry.rankNumberLabel;
            TextureUtils.scaleTo(rankLabel, 40, 43);
            entry.rankNumberLabel = rankLabel;


            entry.C0(entry.rankNumberLabel);
            // Vertical centring of the rank number uses the label's c(), while the other labels
            // use B().
            entry.rankNumberLabel.k0(30, (entry.B() - entry.rankNumberLabel.c()) / 2);
        }

        TextLabelBuilder scoreBuilder = GameApp.getResources().labelBuilder();
        scoreBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex)  + "40");
        scoreBuilder.withText(finalTime);
        entry.scoreLabel = scoreBuilder.build();

        TextLabelBuilder nameBuilder = GameApp.getResources().labelBuilder();
        nameBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex) + "40");
        nameBuilder.withText(playerName);
        entry.nameLabel = nameBuilder.build();

        entry.scoreLabel.d0(e.d.a.v.b.j("B6B6B6"));
        entry.nameLabel.d0(e.d.a.v.b.j("B6B6B6"));

        h_2 scaledLabel = entry.scoreLabel;
        TextureUtils.scaleTo(scaledLabel, 40, 43);
        entry.scoreLabel = scaledLabel;
        scaledLabel = entry.nameLabel;
        TextureUtils.scaleTo(scaledLabel, 40, 43);
        entry.nameLabel = scaledLabel;

        entry.nameLabel.k0(150, (entry.B() - entry.nameLabel.B()) / 2);
        // The score's offset is 400 plus nameLabel.M(), so the name must be placed first.
        entry.scoreLabel.k0(entry.nameLabel.M() + 400, (entry.B() - entry.scoreLabel.B()) / 2);
        entry.C0(entry.scoreLabel);

        entry.C0(entry.nameLabel);

        return entry;
    }
}
