package app.game.levelresult;

import e.d.a.g_2;
import e.d.a.i_2;
import e.d.a.z.a.b;
import e.d.a.z.a.e_2;
import e.d.a.z.a.k.h_2;
import e.d.a.z.a.k.k;
import e.d.a.z.a.k.p;
import e.d.a.z.a.l.l;
import app.game.GameApp;
import app.level.PlayerState;
import app.level.UnlockManager;
import app.level.BudgetTracker;
import app.leaderboard.LeaderboardFetcher;
import app.leaderboard.Fetchable;
import app.leaderboard.LeaderRow;
import app.core.SoundPlayer;
import app.core.ThemeManager;
import app.text.Localizer;
import app.text.LabelSpec;
import app.text.TextTable;
import app.util.TextureUtils;
import app.game.ui.LabeledSlot;
import app.game.unlock.RankEntryPanel;
import app.config.Config;
import app.ui.builder.ImageBuilder;
import app.ui.builder.TextLabelBuilder;

/**
 * Singleton leaderboard dialog. It implements i_2.b, so g(String) takes the name typed in the
 * text-input dialog and j() is called when that dialog is cancelled.
 */
public class RankNameScreen extends AnimatedDialog implements i_2.b {
    /**
     * Created eagerly, so the constructor runs when the class loads and reads the current level
     * from UnlockManager at that moment.
     */
    public static final RankNameScreen INSTANCE = new RankNameScreen();

    public e_2 headerGroup;
    public e.d.a.z.a.k.e_2 background6;
    public e_2 panelGroup;
    public e_2 footerGroup;
    public e_2 listGroup;

    public boolean active;
    public k scrollAdapter;
    public e.d.a.z.a.k.e_2 darkOverlay;
    public e.d.a.z.a.k.e_2 loadingSpinner;
    public boolean ready;
    public e.d.a.z.a.j.c_2 actionQueue;
    public e.d.a.z.a.k.e_2 backButton;
    public e.d.a.z.a.k.h_2 countLabel;
    public e.d.a.z.a.k.h_2 nameLabel;
    public e.d.a.z.a.k.h_2 rankLabel;
    public e.d.a.z.a.k.e_2 footerLabel;
    public p scrollPane;
    public p listContent;


    public final Fetchable eventHub = LeaderboardFetcher.getInstance();
    /**
     * Counts presses held at once, shared by the back button and the name button; only the first
     * press of a burst acts.
     */
    public int tapCount = 0;


    /**
     * Written into countLabel as the initial footer value; a row that matches the player then
     * writes its own place there.
     */
    public long pageIndex = 1L;

    public RankNameScreen() {
        int levelIndex = UnlockManager.getInstance().getLevel();

        ImageBuilder builder = GameApp.getResources().imageBuilder();
        builder.withSprite("BG_"+levelIndex);
        background6 = builder.build();
        // Sized for a 720x1280 layout and then scaled by Config.ASPECT_RATIO from the bottom-left
        // origin.
        background6.r0(720.0f, 1280.0f);
        background6.h0(0f, 0f);
        background6.q0(Config.ASPECT_RATIO);
        C0(background6);
        // Groups must exist before buildLayout, which sizes and fills them; the loading overlay is
        // added last so it draws above everything.
        createGroups();
        buildLayout();
        buildLoadingOverlay();
    }

    public static RankNameScreen getInstance() {
        return INSTANCE;
    }

    @Override
    public void animateClose() {
        SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("closeBtn"));
        clearListItems();
        active = false;
        // Clears the pending 5 second close so it cannot run after the dialog has already closed.
        actionQueue.j();
        // Drops any queued rotation on the spinner.
        loadingSpinner.q();
        super.animateClose();
    }

    @Override
    public void open() {

        super.open();
        active = true;

        showLoading();

        // fetch the leaderboard after a 1 second delay
        m(e.d.a.z.a.j.a.s(
            e.d.a.z.a.j.a.d(1f),
            e.d.a.z.a.j.a.o(() -> {
                eventHub.fetch();
            })
        ));

        // Timeout: if loading is still shown (ready stays true) after 5 seconds, the dialog closes
        // by itself.
        actionQueue.i(e.d.a.z.a.j.a.d(5f));
        m(e.d.a.z.a.j.a.s(
            actionQueue,
            e.d.a.z.a.j.a.o(() -> {
                if (ready) {
                    animateClose();

                }
            })
        ));

        System.out.println("isValidname: "+isValidName());
        // When the stored name is "_Player" or empty, the name dialog opens straight away; its
        // hint says 17 characters, which matches the cut in g.
        if(!isValidName())
            g_2.d.a(this, TextTable.get("titleChangeName"),PlayerState.getInstance().getName(), "max 17 characters");

        int levelIndex = UnlockManager.getInstance().getLevel();
        ThemeManager.getInstance().applyFont(ThemeManager.colorCodes.get(levelIndex));

    }

    // keeps rotating the spinner while loading is shown
    public final void spinLoading() {
        // The loop stops once hideLoading clears ready: each 1 second 360-degree turn queues the
        // next turn only while ready is true.
        if (ready) {
            loadingSpinner.m(
                e.d.a.z.a.j.a.s(
                    e.d.a.z.a.j.a.l(360f, 1f),
                    e.d.a.z.a.j.a.o(() -> spinLoading())
                )
            );

        }
    }


    public void setBackground(int levelIndex) {
        e.d.a.v.s.n region =GameApp.getResources().findRegion("BG_"+levelIndex);
        background6.F0(new l(region));

    }

    public final void clearListItems() {
        // remove and clear every child
        for (b child : listContent.L0()) {
            child.q();
            child.Y();
        }
        // clear the array backing the children
        if (listContent.L0().b > 0) {
            // Removes the range 0..size-1, emptying the child array after each child has been
            // detached.
            listContent.L0().v(0, listContent.L0().b - 1);
        }
        // The second array of the table is emptied in the same way.
        if (listContent.j1().b > 0) {
            listContent.j1().v(0, listContent.j1().b - 1);
        }
        listContent.p();
        listContent.Y();

        // clean up the scroll pane
        scrollAdapter.p();
        scrollAdapter.Y();
    }

    @Override
    public void g(String newName) {

        // Longer input is cut to 17 characters, e.g. a 20-char name keeps its first 17. The name
        // button's hint says 10, but only 17 is enforced here.
        String limitedName = (newName.length() > 17) ? newName.substring(0, 17) : newName;

        PlayerState.getInstance().setName(limitedName);
        nameLabel.M0(PlayerState.getInstance().getName());
    }



    public final void hideLoading() {
        darkOverlay.v0(false);
        loadingSpinner.v0(false);
        // ready is false once loading ends; this stops spinLoading and makes the 5 second timeout
        // do nothing.
        ready = false;
    }

    public final void buildPanels() {
        scrollPane = new p();
        listContent = new p();
        panelGroup.r0(700.0f, 650.0f);
        // Centered horizontally; its bottom edge sits at 20% of the stage height.
        panelGroup.k0(
            (GameApp.getStage().d0() - panelGroup.L()) / 2f,
            GameApp.getStage().a0() * 0.2f
        );
        buildList();
    }

    public final void buildList() {
        listGroup.r0(panelGroup.L(), panelGroup.B()); // match list group size to panel

        // Sets the table's alignment to the value 2 before rows are added.
        listContent.Z0(2);

        scrollAdapter = new k(listContent);
        scrollPane.W0(true);
        e.d.a.z.a.k.c_2 scrollCell = scrollPane.X0(scrollAdapter);
        scrollCell.d();
        scrollCell.c();

        listGroup.C0(scrollPane);
        listGroup.q0(-1.0f);
        listGroup.i0(1);
        clearListItems();
    }

    public final void buildFooter() {
        ImageBuilder builder = GameApp.getResources().imageBuilder();

        builder.withSprite("rank_footer_entry");
        footerLabel = builder.build();

        // 120 px taller than the footer sprite to leave room for the name button below it.
        footerGroup.r0(footerLabel.L(), footerLabel.B()+120f);
        // The top edge sits 120 px below the top of the stage.
        footerGroup.k0((GameApp.getStage().d0() - footerGroup.L()) / 2f,
            GameApp.getStage().a0() - footerGroup.B() - 120f);


        // footer labels: rank, player name, score
        TextLabelBuilder tb2 = GameApp.getResources().textBuilder();

        String shortCode = Localizer.shortCodes.get(Localizer.languageIndex);
        tb2.withFont(shortCode +"40");
        tb2.withText("");
        countLabel=tb2.build();
        TextLabelBuilder tb = GameApp.getResources().textBuilder();


        tb.withFont(shortCode +"40");
        tb.withText("");
        nameLabel=tb.build();

        TextLabelBuilder tb3 = GameApp.getResources().textBuilder();



        tb3.withFont(shortCode +"40");
        tb3.withText("");
        rankLabel=tb3.build();

        TextureUtils.scaleTo(countLabel, 40, 43);
        TextureUtils.scaleTo(nameLabel, 40, 43);
        TextureUtils.scaleTo(rankLabel, 40, 43);
        countLabel.d0(e.d.a.v.b.j("B6B6B6"));
        nameLabel.d0(e.d.a.v.b.j("B6B6B6"));
        rankLabel.d0(e.d.a.v.b.j("B6B6B6"));


        // Moves the sprite to the top of the footer group, above the name button area.
        footerLabel.y0(footerGroup.B()-footerLabel.B());

        // All three labels are centered vertically on the footer sprite using countLabel's height;
        // loadRanks centers them again using each label's own height.
        countLabel.k0(30, (footerLabel.B() -  countLabel.c()) / 2f + (footerLabel.O()));
        nameLabel.k0(150, (footerLabel.B() -  countLabel.c()) / 2f + (footerLabel.O()));
        // The third label is placed 400 px to the right of where nameLabel starts.
        rankLabel.k0(nameLabel.M()+400, (footerLabel.B() -  countLabel.c()) / 2f + (footerLabel.O()));


        // add to footer group
        footerGroup.C0(footerLabel);
        footerGroup.C0(countLabel);
        footerGroup.C0(nameLabel);
        footerGroup.C0(rankLabel);


        buildNameButton();

    }

    public final void createGroups() {
        headerGroup = new e_2();
        panelGroup = new e_2();
        footerGroup = new e_2();
        listGroup = new e_2(); // new group for the list

        C0(headerGroup);
        C0(panelGroup);
        C0(footerGroup);
        // The list lives inside panelGroup, so its position is relative to the panel.
        panelGroup.C0(listGroup);
    }

    public final void buildBackButton() {
        headerGroup.r0(GameApp.getStage().d0() * 0.9f, 188f);

        ImageBuilder builder = GameApp.getResources().imageBuilder();
        builder.withSprite("btn_back_shop");
        backButton = builder.build();

        ImageBuilder builder2 = GameApp.getResources().imageBuilder();
        builder2.withSprite("rank_icon");
        b icon = builder2.build();

        TextLabelBuilder builder3 = GameApp.getResources().textBuilder();

        String shortCode = Localizer.shortCodes.get(Localizer.languageIndex);
        builder3.withFont(shortCode +"60");
        builder3.withText(TextTable.get("p_r_rank"));
        h_2 title = builder3.build();

        TextureUtils.scaleTo(title, 60, 64);
        title.d0(e.d.a.v.b.j("B6B6B6"));

        ThemeManager.getInstance().addActor(title);

        float y;
        // Icon and title are centered as one unit with a 10 px gap: x = (groupWidth - (iconW + 10
        // + titleW)) / 2.
        icon.k0(
            (headerGroup.L() - (icon.L() + 10f + title.f())) / 2f,
            headerGroup.B() - icon.B()
        );
        title.k0(
            icon.M() + icon.L() + 10f,
            icon.O() + (icon.B() - title.c()) / 2f
        );

        Localizer localizer = Localizer.getInstance();
        LabelSpec titleSpec = LabelSpec.of(title, "p_r_rank");
        titleSpec.setFontSize(60);
        titleSpec.setCenterWidth(headerGroup.L());
        titleSpec.setIcon(icon);
        // Registered so the title is refitted and recentered with its icon when the language
        // changes.
        localizer.register(titleSpec);

        headerGroup.C0(backButton);
        headerGroup.C0(title);

        headerGroup.k0(
            (GameApp.getStage().d0() - headerGroup.L()) / 2f,
            20f
        );

        y = backButton.O();
        // Raised 50 px from its placed y.
        backButton.y0(y + 50f);


        // tapCount ignores further touches while one press is held
        backButton.o(new e.d.a.z.a.l.d() {
            @Override
            public boolean i(e.d.a.z.a.f_2 event, float x, float y, int pointer, int button) {
                // The increment in i is undone in k; tapCount is clamped at 0 so an extra release
                // cannot push it negative.
                tapCount++;
                if(tapCount<=1)
                animateClose();

                if (super.i(event, x, y, pointer, button)) return true;
                tapCount--; // a refused touch down gets no touch up
                return false;
            }

            @Override
            public void k(e.d.a.z.a.f_2 event, float x, float y, int pointer, int button) {
                tapCount--;
                if (tapCount <= 0) {
                    tapCount = 0;
                }
                super.k(event, x, y, pointer, button);
            }
        });

    }

    public final void buildLoadingOverlay() {
        // Covers the scaled 720x1280 area at 0.8 alpha behind the spinner.
        darkOverlay = TextureUtils.createSolidImage(0.8f);
        ImageBuilder builder = GameApp.getResources().imageBuilder();
        builder.withSprite("loading");
        loadingSpinner = builder.build();
        // Scale and rotation are about the center, so the spinner turns in place.
        loadingSpinner.i0(1);
        loadingSpinner.q0(-1.0f);

        darkOverlay.r0(720.0f*Config.ASPECT_RATIO, Config.ASPECT_RATIO*1280.0f);
        loadingSpinner.k0(
            (GameApp.getStage().d0() - loadingSpinner.L()) / 2f,
            (GameApp.getStage().a0() - loadingSpinner.B()) / 2f
        );
        C0(darkOverlay);
        C0(loadingSpinner);
        // Created here and reused by open; a delay is stored into it before each use.
        actionQueue = new e.d.a.z.a.j.c_2();

    }

    public final void buildNameButton() {
        // nine-patch background with 50px borders on every side
        e.d.a.v.m buttonTexture = new e.d.a.v.m("btn.png");


        e.d.a.v.s.n region = new e.d.a.v.s.n(buttonTexture);
        // The stretchable borders are 50 px on every side, so the texture should be at least 100
        // px in each dimension.
        e.d.a.z.a.l.i_2 patch = new e.d.a.z.a.l.i_2(
            new e.d.a.v.s.e_2(
                region,
                50, 50,
                50, 50
            )
        );

        e.d.a.z.a.k.e_2 slot = new e.d.a.z.a.k.e_2(patch);
        // As wide as the footer group, so the button spans the footer.
        slot.w0(footerGroup.L());
        slot.i0(1);
        slot.q0(-1.0f);

        LabeledSlot nameSlot = new LabeledSlot(slot);


        TextLabelBuilder tbChange = GameApp.getResources().textBuilder();
        String shortCode = Localizer.shortCodes.get(Localizer.languageIndex);
        tbChange.withFont(shortCode + "40");
        tbChange.withText(TextTable.get("changeName"));
        h_2 changeLbl = tbChange.build();
        TextureUtils.scaleTo(changeLbl, 40, 43);
        nameSlot.setCaption(changeLbl);


        Localizer localizer = Localizer.getInstance();
        LabelSpec changeSpec = LabelSpec.of(changeLbl, "changeName");
        changeSpec.setFitWidth(nameSlot.L());
        changeSpec.setFontSize(40);
        localizer.register(changeSpec);


        // add everything to the footer group
        footerGroup.C0(nameSlot);

        ImageBuilder builder = GameApp.getResources().imageBuilder();
        builder.withSprite("pencil");
        b icon = builder.build();
        nameSlot.C0(icon);
        icon.k0(30, (nameSlot.B()-icon.B())/2f);

        nameSlot.o(new e.d.a.z.a.l.d() {
            @Override
            public boolean i(e.d.a.z.a.f_2 event, float x, float y, int pointer, int button) {
                tapCount++;
                if(tapCount<=1)
                g_2.d.a(RankNameScreen.this, TextTable.get("titleChangeName"),PlayerState.getInstance().getName(), "max 10 characters");
                if (super.i(event, x, y, pointer, button)) return true;
                tapCount--; // a refused touch down gets no touch up
                return false;
            }

            @Override
            public void k(e.d.a.z.a.f_2 event, float x, float y, int pointer, int button) {
                tapCount--;
                if (tapCount <= 0) {
                    tapCount = 0;
                }
                super.k(event, x, y, pointer, button);
            }
        });
    }


    public final void buildLayout() {
        buildBackButton();
        buildFooter();
        buildPanels();
    }

    public final boolean isValidName()
    {
        String name =PlayerState.getInstance().getName();
        System.out.println("name: "+name);

        // "_Player" and "" count as no name set; a null name would throw here.
        if(name.equals("_Player") || name.equals(""))
            return false;
        else
            return true;

    }
    public void loadRanks(e.d.a.a0.a<LeaderRow> rows) {
        nameLabel.M0(PlayerState.getInstance().getName());
        rankLabel.N0(BudgetTracker.getInstance().getStep());
        countLabel.M0(""+pageIndex);
        // Each label is resized to its text's preferred size before being recentered.
        nameLabel.r0(nameLabel.f(), nameLabel.c());
        rankLabel.r0(rankLabel.f(), rankLabel.c());
        countLabel.r0(countLabel.f(), countLabel.c());

        nameLabel.y0((footerLabel.B() -  nameLabel.c()) / 2f + (footerLabel.O()));
        rankLabel.y0((footerLabel.B() -  rankLabel.c()) / 2f + (footerLabel.O()));
        countLabel.y0((footerLabel.B() -  countLabel.c()) / 2f + (footerLabel.O()));


        // One table row per entry, 5 px padding; q1 ends the row so entries stack vertically.
        for (int i = 0; i < rows.b; i++) {
            b entry =  RankEntryPanel.createRankEntry(rows.get(i).rank, rows.get(i).name, ""+rows.get(i).score);
            entry.q0(-1.0f);
            entry.i0(1);


            listContent.X0(entry).f(5f);
            listContent.q1(); // end this row


            // Matches the player's row by comparing creation time with the row's playerId field,
            // and shows that row's place in the list.
            if(rows.get(i).playerId== PlayerState.getInstance().getCreatedAt())
            {
                countLabel.M0(""+rows.get(i).rank);
            }

        }

        // wrap the list content in a new scroll pane
        scrollAdapter = new k(listContent);

        scrollPane.W0(true);

        // add it to the table, expanded and filled
        e.d.a.z.a.k.c_2 scrollCell = scrollPane.X0(scrollAdapter);
        scrollCell.d();
        scrollCell.c();

        // add the pane into the list group
        listGroup.C0(scrollPane);

        listGroup.q0(-1.0f);
        listGroup.i0(1);


        System.out.println("size dts ne ne: "+rows.b);
        hideLoading(); // show UI once loaded
    }

    public final void showLoading() {
        darkOverlay.v0(true);
        loadingSpinner.v0(true);
        ready = true;
        spinLoading();

    }

    @Override
    public void j() {

    }

}
