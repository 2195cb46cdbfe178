/*
 * Shows a leaderboard dialog over the current level background, with a header and back button on
 * top, a scrolling list of ranked rows in the middle and a footer that shows the player's place,
 * name and score. The constructor builds all actors once, and the shared INSTANCE is reused on
 * every opening. open shows a spinning loading overlay, starts a leaderboard fetch after one
 * second and arms a five second timeout. loadRanks fills the list and footer and hides the
 * overlay. animateClose tears the list down again. The dialog is also the text-input listener, so
 * names typed in the system dialog arrive in input and are cut to 17 characters.
 */
package app.game.levelresult;

import app.config.Config;
import app.core.SoundPlayer;
import app.core.ThemeManager;
import app.game.GameApp;
import app.game.ui.LabeledSlot;
import app.game.unlock.RankEntryPanel;
import app.leaderboard.Fetchable;
import app.leaderboard.LeaderRow;
import app.leaderboard.LeaderboardFetcher;
import app.level.BudgetTracker;
import app.level.PlayerState;
import app.level.UnlockManager;
import app.text.LabelSpec;
import app.text.Localizer;
import app.text.TextTable;
import app.ui.builder.ImageBuilder;
import app.ui.builder.TextLabelBuilder;
import app.util.TextureUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

/**
 * Singleton leaderboard dialog. It implements Input.TextInputListener, so input(String) takes the
 * name typed in the text-input dialog and canceled() is called when that dialog is cancelled.
 */
public class RankNameScreen extends AnimatedDialog implements Input.TextInputListener {
    /**
     * Built when the class is first used, so GameApp resources and the stage must already exist at
     * that point, because the constructor reads both.
     */
    public static final RankNameScreen INSTANCE = new RankNameScreen();

    public Group headerGroup;
    public Image levelBackground;
    public Group panelGroup;
    public Group footerGroup;
    public Group listGroup;

    /**
     * Set true by open and false by animateClose.
     */
    public boolean active;
    public ScrollPane listScroll;
    public Image darkOverlay;
    public Image loadingSpinner;
    /**
     * True from showLoading until hideLoading; both the spin loop and the timeout read it.
     */
    public boolean loading;
    /**
     * One DelayAction reused across openings; open gives it a fresh five second delay each time,
     * and animateClose finishes it.
     */
    public DelayAction closeTimeout;
    public Image backButton;
    public Label placeLabel;
    public Label nameLabel;
    public Label scoreLabel;
    public Image footerImage;
    public Table listFrame;
    public Table listContent;


    /**
     * Leaderboard source whose fetch() open calls one second after opening.
     */
    public final Fetchable leaderboard = LeaderboardFetcher.getInstance();
    /**
     * Shared by the back button and the name slot listeners, so a press held on one blocks the
     * other until it is released; for example, touchDown moves it 0 to 1 and acts, and a second
     * finger moves it 1 to 2 and is ignored.
     */
    public int tapCount = 0;


    /**
     * Written into placeLabel as the initial footer value; a row that matches the player then
     * writes its own place there.
     */
    public long playerPlace = 1L;

    /**
     * Order matters: createGroups must run before buildLayout because the builders size and fill
     * those groups. The loading overlay is added last, so it sits above every other actor in this
     * dialog.
     */
    public RankNameScreen() {
        int levelIndex = UnlockManager.getInstance().getBackground();

        ImageBuilder builder = GameApp.getResources().imageBuilder();
        builder.withSprite("BG_"+levelIndex);
        levelBackground = builder.build();
        // A 720x1280 image whose height is stretched by Config.ASPECT_RATIO around its bottom-left
        // origin.
        levelBackground.setSize(720.0f, 1280.0f);
        levelBackground.setOrigin(0f, 0f);
        levelBackground.setScaleY(Config.ASPECT_RATIO);
        addActor(levelBackground);
        createGroups();
        buildLayout();
        buildLoadingOverlay();
    }

    public static RankNameScreen getInstance() {
        return INSTANCE;
    }

    @Override
    public void animateClose() {
        // The list is emptied first, so the next open starts from a bare list. Clearing the
        // spinner's actions breaks the rotate-and-requeue chain at once.
        SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("closeBtn"));
        clearListItems();
        active = false;
        // finish() ends the timeout's delay early instead of letting it wait out its remaining
        // time.
        closeTimeout.finish();
        loadingSpinner.clearActions();
        super.animateClose();
    }

    @Override
    public void open() {

        super.open();
        active = true;

        showLoading();

        // fetch the leaderboard after a 1 second delay
        addAction(Actions.sequence(
            Actions.delay(1f),
            Actions.run(() -> {
                leaderboard.fetch();
            })
        ));

        // Timeout: if loading is still shown (loading stays true) after 5 seconds, the dialog closes
        // by itself.
        closeTimeout.setAction(Actions.delay(5f));
        addAction(Actions.sequence(
            closeTimeout,
            Actions.run(() -> {
                // loadRanks clears loading through hideLoading, so this close only fires when no
                // result arrived within five seconds.
                if (loading) {
                    animateClose();

                }
            })
        ));

        System.out.println("isValidname: "+isValidName());
        // When the stored name is "_Player" or empty, the name dialog opens straight away; its
        // hint says 17 characters, which matches the cut in input.
        if(!isValidName())
            Gdx.input.getTextInput(this, TextTable.get("titleChangeName"),PlayerState.getInstance().getName(), "max 17 characters");

        int levelIndex = UnlockManager.getInstance().getBackground();
        // Tints themed actors with the colour mapped to the current background index, the same
        // index the constructor used for the background sprite.
        ThemeManager.getInstance().applyColor(ThemeManager.colorCodes.get(levelIndex));

    }

    // keeps rotating the spinner while loading is shown
    public final void spinLoading() {
        // The loop stops once hideLoading clears loading: each 1 second 360-degree turn queues the
        // next turn only while loading is true.
        if (loading) {
            // Each turn adds a full 360 degrees to the rotation, so the angle keeps growing while
            // loading lasts; clearActions in animateClose cancels the pending turn.
            loadingSpinner.addAction(
                Actions.sequence(
                    Actions.rotateBy(360f, 1f),
                    Actions.run(() -> spinLoading())
                )
            );

        }
    }


    /**
     * Only the drawable changes; the 720x1280 size and the aspect-ratio Y scale set in the
     * constructor stay in place.
     */
    public void setBackground(int levelIndex) {
        TextureRegion region =GameApp.getResources().findRegion("BG_"+levelIndex);
        levelBackground.setDrawable(new TextureRegionDrawable(region));

    }

    /**
     * Empties the rows and detaches both listContent and listScroll. loadRanks wraps listContent
     * in a new ScrollPane each time, so the old pane must come off first.
     */
    public final void clearListItems() {
        // remove and clear every child
        for (Actor child : listContent.getChildren()) {
            child.clearActions();
            child.remove();
        }
        // clear the array backing the children
        if (listContent.getChildren().size > 0) {
            // Array.removeRange takes an inclusive end index, so 0 to size-1 covers every element.
            listContent.getChildren().removeRange(0, listContent.getChildren().size - 1);
        }
        if (listContent.getCells().size > 0) {
            listContent.getCells().removeRange(0, listContent.getCells().size - 1);
        }
        // Clears children and cells through the Table API as well, then detaches the table from
        // its scroll pane.
        listContent.clear();
        listContent.remove();

        // clean up the scroll pane
        listScroll.clear();
        // Detaches the old pane from listFrame so only the pane from the next loadRanks is shown.
        listScroll.remove();
    }

    @Override
    public void input(String newName) {

        // Cut at 17 characters; for example, a 20-character entry keeps its first 17, and a
        // 5-character entry is kept whole.
        String limitedName = (newName.length() > 17) ? newName.substring(0, 17) : newName;

        PlayerState.getInstance().setName(limitedName);
        // Reads the name back from PlayerState so the footer shows what was stored.
        nameLabel.setText(PlayerState.getInstance().getName());
    }



    public final void hideLoading() {
        darkOverlay.setVisible(false);
        loadingSpinner.setVisible(false);
        // Clearing loading stops spinLoading and makes the 5 second timeout do nothing.
        loading = false;
    }

    public final void buildPanels() {
        listFrame = new Table();
        listContent = new Table();
        // A 700x650 panel centred horizontally, with its y at 20% of the stage height; on a
        // 720-wide stage x is (720-700)/2 = 10.
        panelGroup.setSize(700.0f, 650.0f);
        panelGroup.setPosition(
            (GameApp.getStage().getWidth() - panelGroup.getWidth()) / 2f,
            GameApp.getStage().getHeight() * 0.2f
        );
        buildList();
    }

    public final void buildList() {
        // The list group covers the whole panel, so listFrame's fillParent sizes the scroll pane
        // to 700x650.
        listGroup.setSize(panelGroup.getWidth(), panelGroup.getHeight()); // match list group size to panel

        // Aligns the table's content to the top before rows are added.
        listContent.align(Align.top);

        listScroll = new ScrollPane(listContent);
        listFrame.setFillParent(true);
        Cell scrollCell = listFrame.add(listScroll);
        scrollCell.fill();
        scrollCell.expand();

        listGroup.addActor(listFrame);
        // Flipping the list group about its centre turns the list upside down. loadRanks flips
        // each entry too, so the two flips cancel for the row content.
        listGroup.setScaleY(-1.0f);
        listGroup.setOrigin(Align.center);
        // This detaches the pane just built, so the list stays empty until loadRanks builds a new
        // one.
        clearListItems();
    }

    public final void buildFooter() {
        ImageBuilder builder = GameApp.getResources().imageBuilder();

        builder.withSprite("rank_footer_entry");
        footerImage = builder.build();

        // 120 px are added below the footer sprite, and the sprite is moved to the top of the
        // group further down; the group itself sits 120 px above the stage's far edge.
        footerGroup.setSize(footerImage.getWidth(), footerImage.getHeight()+120f);
        footerGroup.setPosition((GameApp.getStage().getWidth() - footerGroup.getWidth()) / 2f,
            GameApp.getStage().getHeight() - footerGroup.getHeight() - 120f);


        // footer labels: rank, player name, score
        TextLabelBuilder placeBuilder = GameApp.getResources().textBuilder();

        // Font names join the language short code and a size, so each language loads its own 40 px
        // font.
        String shortCode = Localizer.shortCodes.get(Localizer.languageIndex);
        placeBuilder.withFont(shortCode +"40");
        placeBuilder.withText("");
        placeLabel=placeBuilder.build();
        TextLabelBuilder nameBuilder = GameApp.getResources().textBuilder();


        nameBuilder.withFont(shortCode +"40");
        nameBuilder.withText("");
        nameLabel=nameBuilder.build();

        TextLabelBuilder scoreBuilder = GameApp.getResources().textBuilder();



        scoreBuilder.withFont(shortCode +"40");
        scoreBuilder.withText("");
        scoreLabel=scoreBuilder.build();

        TextureUtils.scaleTo(placeLabel, 40, 43);
        TextureUtils.scaleTo(nameLabel, 40, 43);
        TextureUtils.scaleTo(scoreLabel, 40, 43);
        placeLabel.setColor(Color.valueOf("B6B6B6"));
        nameLabel.setColor(Color.valueOf("B6B6B6"));
        scoreLabel.setColor(Color.valueOf("B6B6B6"));


        // Pins the sprite to the top of the group, leaving the 120 px strip below it.
        footerImage.setY(footerGroup.getHeight()-footerImage.getHeight());

        // All three labels are centered vertically on the footer sprite using placeLabel's height;
        // loadRanks centers them again using each label's own height.
        placeLabel.setPosition(30, (footerImage.getHeight() -  placeLabel.getPrefHeight()) / 2f + (footerImage.getY()));
        nameLabel.setPosition(150, (footerImage.getHeight() -  placeLabel.getPrefHeight()) / 2f + (footerImage.getY()));
        // Score starts 400 px right of the name, at x = 150 + 400 = 550.
        scoreLabel.setPosition(nameLabel.getX()+400, (footerImage.getHeight() -  placeLabel.getPrefHeight()) / 2f + (footerImage.getY()));


        // add to footer group
        footerGroup.addActor(footerImage);
        footerGroup.addActor(placeLabel);
        footerGroup.addActor(nameLabel);
        footerGroup.addActor(scoreLabel);


        // The name button is sized from footerGroup's width, so it has to be built after the
        // footer size is set above.
        buildNameButton();

    }

    public final void createGroups() {
        headerGroup = new Group();
        panelGroup = new Group();
        footerGroup = new Group();
        listGroup = new Group(); // new group for the list

        addActor(headerGroup);
        addActor(panelGroup);
        addActor(footerGroup);
        // listGroup lives inside panelGroup, so its position is relative to the panel.
        panelGroup.addActor(listGroup);
    }

    public final void buildBackButton() {
        // 90% of the stage width and 188 px tall.
        headerGroup.setSize(GameApp.getStage().getWidth() * 0.9f, 188f);

        ImageBuilder builder = GameApp.getResources().imageBuilder();
        builder.withSprite("btn_back_shop");
        backButton = builder.build();

        ImageBuilder iconBuilder = GameApp.getResources().imageBuilder();
        iconBuilder.withSprite("rank_icon");
        Actor icon = iconBuilder.build();

        TextLabelBuilder titleBuilder = GameApp.getResources().textBuilder();

        String shortCode = Localizer.shortCodes.get(Localizer.languageIndex);
        titleBuilder.withFont(shortCode +"60");
        titleBuilder.withText(TextTable.get("p_r_rank"));
        Label title = titleBuilder.build();

        TextureUtils.scaleTo(title, 60, 64);
        title.setColor(Color.valueOf("B6B6B6"));

        ThemeManager.getInstance().addActor(title);

        // Centres the icon and title as one unit with a 10 px gap; for example, header 648, icon
        // 80 and title 200 give icon x = (648 - 290) / 2 = 179 and title x = 179 + 80 + 10 = 269.
        icon.setPosition(
            (headerGroup.getWidth() - (icon.getWidth() + 10f + title.getPrefWidth())) / 2f,
            headerGroup.getHeight() - icon.getHeight()
        );
        title.setPosition(
            icon.getX() + icon.getWidth() + 10f,
            icon.getY() + (icon.getHeight() - title.getPrefHeight()) / 2f
        );

        Localizer localizer = Localizer.getInstance();
        // Registers the title with Localizer under p_r_rank at size 60, with the header width as
        // its centring width and the icon beside it.
        LabelSpec titleSpec = LabelSpec.of(title, "p_r_rank");
        titleSpec.setFontSize(60);
        titleSpec.setCenterWidth(headerGroup.getWidth());
        titleSpec.setIcon(icon);
        localizer.register(titleSpec);

        headerGroup.addActor(backButton);
        headerGroup.addActor(title);

        headerGroup.setPosition(
            (GameApp.getStage().getWidth() - headerGroup.getWidth()) / 2f,
            20f
        );

        // The back button is raised 50 px from its built position inside the header.
        backButton.setY(backButton.getY() + 50f);


        // tapCount ignores further touches while one press is held
        backButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The increment in touchDown is undone in touchUp; tapCount is clamped at 0 so an
                // extra release cannot push it negative.
                tapCount++;
                // Only the first concurrent touch closes the dialog.
                if(tapCount<=1)
                animateClose();

                if (super.touchDown(event, x, y, pointer, button)) return true;
                tapCount--; // a refused touch down gets no touch up
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                tapCount--;
                if (tapCount <= 0) {
                    tapCount = 0;
                }
                super.touchUp(event, x, y, pointer, button);
            }
        });

    }

    public final void buildLoadingOverlay() {
        // A full-size dark layer behind the spinner, hidden until showLoading.
        darkOverlay = TextureUtils.createSolidImage(0.8f);
        ImageBuilder builder = GameApp.getResources().imageBuilder();
        builder.withSprite("loading");
        loadingSpinner = builder.build();
        // A centre origin makes the spinner rotate about its middle; the Y flip uses the same
        // centre.
        loadingSpinner.setOrigin(Align.center);
        loadingSpinner.setScaleY(-1.0f);

        // Both axes are scaled by Config.ASPECT_RATIO, so the overlay is at least as large as the
        // stretched background.
        darkOverlay.setSize(720.0f*Config.ASPECT_RATIO, Config.ASPECT_RATIO*1280.0f);
        loadingSpinner.setPosition(
            (GameApp.getStage().getWidth() - loadingSpinner.getWidth()) / 2f,
            (GameApp.getStage().getHeight() - loadingSpinner.getHeight()) / 2f
        );
        addActor(darkOverlay);
        addActor(loadingSpinner);
        // Created here so open and animateClose always find a non-null timeout.
        closeTimeout = new DelayAction();

    }

    public final void buildNameButton() {
        // nine-patch background with 50px borders on every side
        Texture buttonTexture = new Texture("btn.png");


        TextureRegion region = new TextureRegion(buttonTexture);
        // With 50 px fixed borders, the corners stay unstretched when the slot is widened to the
        // footer width.
        NinePatchDrawable patch = new NinePatchDrawable(
            new NinePatch(
                region,
                50, 50,
                50, 50
            )
        );

        Image slot = new Image(patch);
        // Spans the full footer width; the slot is added at the group's origin, in the 120 px
        // strip that buildFooter reserves.
        slot.setWidth(footerGroup.getWidth());
        slot.setOrigin(Align.center);
        slot.setScaleY(-1.0f);

        LabeledSlot nameSlot = new LabeledSlot(slot);


        TextLabelBuilder tbChange = GameApp.getResources().textBuilder();
        String shortCode = Localizer.shortCodes.get(Localizer.languageIndex);
        tbChange.withFont(shortCode + "40");
        tbChange.withText(TextTable.get("changeName"));
        Label changeLbl = tbChange.build();
        TextureUtils.scaleTo(changeLbl, 40, 43);
        nameSlot.setCaption(changeLbl);


        Localizer localizer = Localizer.getInstance();
        LabelSpec changeSpec = LabelSpec.of(changeLbl, "changeName");
        // Localizer fits the caption into the slot's width at size 40 when the text is registered
        // under changeName.
        changeSpec.setFitWidth(nameSlot.getWidth());
        changeSpec.setFontSize(40);
        localizer.register(changeSpec);


        // add everything to the footer group
        footerGroup.addActor(nameSlot);

        ImageBuilder builder = GameApp.getResources().imageBuilder();
        builder.withSprite("pencil");
        Actor icon = builder.build();
        nameSlot.addActor(icon);
        // The pencil sits 30 px in from the slot's left edge, centred vertically.
        icon.setPosition(30, (nameSlot.getHeight()-icon.getHeight())/2f);

        nameSlot.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                tapCount++;
                // Passes this dialog as listener, so the typed name goes through input and its 17
                // character cut.
                if(tapCount<=1)
                Gdx.input.getTextInput(RankNameScreen.this, TextTable.get("titleChangeName"),PlayerState.getInstance().getName(), "max 10 characters");
                if (super.touchDown(event, x, y, pointer, button)) return true;
                tapCount--; // a refused touch down gets no touch up
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                tapCount--;
                if (tapCount <= 0) {
                    tapCount = 0;
                }
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }


    /**
     * Header first, then the footer, whose buildNameButton needs footerGroup's size, then the
     * panel and list.
     */
    public final void buildLayout() {
        buildBackButton();
        buildFooter();
        buildPanels();
    }

    public final boolean isValidName()
    {
        String name =PlayerState.getInstance().getName();
        System.out.println("name: "+name);

        // "_Player" and the empty string count as no name; any other value, even whitespace,
        // passes.
        if(name.equals("_Player") || name.equals(""))
            return false;
        else
            return true;

    }
    /**
     * Fills the footer from PlayerState and BudgetTracker, adds one entry per row, then hides the
     * loading overlay.
     */
    public void loadRanks(Array<LeaderRow> rows) {
        nameLabel.setText(PlayerState.getInstance().getName());
        scoreLabel.setText(BudgetTracker.getInstance().getStep());
        // Shows playerPlace for now; the loop below replaces it if a row matches the player.
        placeLabel.setText(""+playerPlace);
        nameLabel.setSize(nameLabel.getPrefWidth(), nameLabel.getPrefHeight());
        scoreLabel.setSize(scoreLabel.getPrefWidth(), scoreLabel.getPrefHeight());
        placeLabel.setSize(placeLabel.getPrefWidth(), placeLabel.getPrefHeight());

        // Recentres each label on the footer sprite with its own height; for example, sprite
        // height 100 at y 120 with label height 46 gives y = (100 - 46) / 2 + 120 = 147.
        nameLabel.setY((footerImage.getHeight() -  nameLabel.getPrefHeight()) / 2f + (footerImage.getY()));
        scoreLabel.setY((footerImage.getHeight() -  scoreLabel.getPrefHeight()) / 2f + (footerImage.getY()));
        placeLabel.setY((footerImage.getHeight() -  placeLabel.getPrefHeight()) / 2f + (footerImage.getY()));


        // One table row per entry, 5 px padding; row() ends the row so entries stack vertically.
        for (int i = 0; i < rows.size; i++) {
            // RankEntryPanel builds the row from rank, name and score, with the score turned into
            // a string.
            Actor entry =  RankEntryPanel.createRankEntry(rows.get(i).rank, rows.get(i).name, ""+rows.get(i).score);
            // Flipped about its centre to cancel the list group's flip.
            entry.setScaleY(-1.0f);
            entry.setOrigin(Align.center);


            listContent.add(entry).pad(5f);
            listContent.row(); // end this row


            // Matches the player's row by comparing creation time with the row's playerId field,
            // and shows that row's place in the list.
            if(rows.get(i).playerId== PlayerState.getInstance().getCreatedAt())
            {
                // With several matching rows, the last one wins.
                placeLabel.setText(""+rows.get(i).rank);
            }

        }

        // wrap the list content in a new scroll pane
        listScroll = new ScrollPane(listContent);

        listFrame.setFillParent(true);

        // add it to the table, expanded and filled
        Cell scrollCell = listFrame.add(listScroll);
        scrollCell.fill();
        scrollCell.expand();

        // add the pane into the list group
        listGroup.addActor(listFrame);

        // Repeats buildList's flip and origin; scaleY is set to -1, not multiplied, so calling
        // this again does not flip the list back.
        listGroup.setScaleY(-1.0f);
        listGroup.setOrigin(Align.center);


        System.out.println("size dts ne ne: "+rows.size);
        // Also clears loading, so the pending five second timeout finds nothing to close.
        hideLoading(); // show UI once loaded
    }

    public final void showLoading() {
        darkOverlay.setVisible(true);
        loadingSpinner.setVisible(true);
        // loading must be true before spinLoading runs, or the spin loop never starts.
        loading = true;
        spinLoading();

    }

    /**
     * Cancelling leaves the stored name and nameLabel unchanged.
     */
    @Override
    public void canceled() {

    }

}
