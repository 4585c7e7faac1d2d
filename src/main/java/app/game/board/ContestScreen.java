/*
 * Runs the contest screen as one shared instance. Its stage holds a header strip with a title and
 * an exit button, an overlay group that popups attach to, and a content layer. The content layer
 * is rebuilt for one of three views: enter, pending or finished. openContest builds the screen,
 * makes it current and attaches popups to the overlay. build picks the view from whether a local
 * contest data file exists and, when it does, whether ContestManager reports the contest ended.
 * refresh repeats that last choice without rebuilding the header. Each show method first calls
 * rebuildContentLayer, which discards the old layer and re-adds the overlay above the new one.
 */
package app.game.board;

import app.core.GameApp;
import app.core.GameConstants;
import app.effect.EffectGroup;
import app.effects.particles.ParticleEffects;
import app.selrolia.ContestEntry;
import app.selrolia.ContestManager;
import app.selrolia.Reward;
import app.game.ScreenScale;
import app.game.runnables.AppUtils;
import app.skeleton.GameRegistry;
import app.spine.actor.GroupedLabel;
import app.ui.menu.actions.CountdownLabel;
import app.ui.menu.actions.RankingList;
import app.ui.popup.PopupManager;
import c.g.a.a.b1.widgets.NinePatchActor;
import game.board.hud.AtlasImageActor;
import game.board.styles.TextStyles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ScalableNonTransformableGroup;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;

public class ContestScreen extends BaseScreen {
    /**
     * Rebuilt by build. The pending and finished views hang their content from its bottom edge, so
     * build must run before either of them.
     */
    public Group header;
    /**
     * Replaced by build, and re-added on top of shared by every rebuildContentLayer call so popups
     * stay above the content.
     */
    public Group overlay;
    /**
     * The current view's layer. rebuildContentLayer replaces it, and hide clears it and sets it to
     * null.
     */
    public Group content;
    public boolean ended;

    public static ContestScreen instance;
    /**
     * Creates the instance on first use only, and sets up its stage with the app's sprite batch
     * that one time.
     */
    public static ContestScreen getInstance() {
        if (instance == null) {
            instance = new ContestScreen();
            instance.initStage(GameApp.instance.spriteBatch);
        }
        return instance;
    }

    /**
     * build comes first because it replaces the overlay group. Attaching popups after it makes
     * PopupManager target the new overlay and not a removed one.
     */
    public static void openContest() {
        getInstance().build();
        GameApp.instance.setScreen(getInstance());
        PopupManager.attach(getInstance().overlay);
    }

    @Override
    public void build() {
        ended = false;
        Group header = new Group();
        header.setTransform(false);
        AtlasImageActor titleImage = new AtlasImageActor("champions_league_atlas", "champion_title_cont");
        // Measures how far the title image is wider than the world, clamped at zero. With a
        // 520-wide title and a 480 world this is 40, so the exit button's right edge lands at 520
        // - 20 - 10 = 490, ten units inside the visible edge once the header is centred. With a
        // narrower title it stays 10 inside the title's right edge.
        float widthRemainder = titleImage.getWidth() - ScreenScale.getWorldWidth();
        if (widthRemainder < 0) {
            widthRemainder = 0;
        }
        AtlasImageActor exitBtn = new AtlasImageActor("champions_league_atlas", "exit_btn");
        exitBtn.setY(titleImage.getHeight() / 2f, Align.bottom);
        exitBtn.setX(titleImage.getWidth() - widthRemainder / 2f - 10, Align.right);
        AppUtils.addClickListenerWithLabel(exitBtn, "champions_league_x_btn", new ClearTask(this));
        header.addActor(titleImage);
        header.addActor(exitBtn);
        
        Label titleLabel = GameApp.createLabel("champions_league_enter_screen_title");
        GameApp.fitLabel(titleLabel, 345.3333f);
        titleLabel.setX((titleImage.getWidth() / 2f) - 10, Align.bottom);
        titleLabel.setY((titleImage.getHeight()/ 2f) + 7 , Align.bottom);
        header.addActor(titleLabel);
        
        header.setSize(titleImage.getWidth(), titleImage.getHeight());
        // Drops the previous header so that repeated builds do not stack headers on the stage.
        if (this.header != null) {
            this.header.remove();
        }
        this.header = header;
        header.setX(GameConstants.designWidth / 2f - header.getWidth() / 2f);
        // Puts the header's top 8 units below the 800-unit design top, offset by the screen's Y
        // scale margin and the GameRegistry base height.
        this.header.setY(ScreenScale.getScaleY() + 800 - 8f - GameRegistry.getBaseHeight(), Align.top);
        shared.addActor(this.header);
        
        // The old overlay is removed and a fresh one is created here, which is why openContest
        // attaches popups only after build.
        if (overlay != null) {
            overlay.remove();
        }
        overlay = new Group();
        shared.addActor(overlay);
        content = rebuildContentLayer();
        shared.addActor(content);

        Reward coins5000Reward = ContestManager.coins5000Reward;
        
        // A missing local selroLiaContestData.json selects the enter view. Otherwise the manager
        // is updated before isEnded is read, so the choice between finished and pending uses
        // current state.
        FileHandle contestFile = Gdx.files.local("selroLiaContestData.json");
        if (!contestFile.exists()) {
            showEnterContest();
        } else {
            ContestManager.getInstance().update();
            if (ContestManager.getInstance().isEnded()) {
                showFinishedContest();
            } else {
                showPendingContest();
            }
        }
    }

    @Override
    public void onBack() {
        // Back leaves the contest and opens the tutorial screen.
        TutorialScreen.openTutorial();
    }

    public final void refresh() {
        // Same state choice as the second half of build, used to redraw the view while the header
        // and overlay are kept.
        ContestManager.getInstance().update();
        if (ContestManager.getInstance().isEnded()) {
            showFinishedContest();
        } else {
            showPendingContest();
        }
    }

    /**
     * Removes the current content, then returns a new untransformed group that is already added to
     * shared. The group's draw renders the GroupedLabel groups of HYBRID_LAYER after its children,
     * so the styled labels the show methods create on that layer are drawn with it. overlay must
     * not be null, so build has to run first.
     */
    public final Group rebuildContentLayer() {
        if (content != null) {
            content.remove();
            content = null;
        }
        Group result = new Group() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                GroupedLabel.renderGroups(batch, "HYBRID_LAYER");
            }
        };
        result.setTransform(false);
        shared.addActor(result);

        // Moving the overlay after the new layer keeps popups drawn above the content.
        overlay.remove();
        shared.addActor(overlay);
        return result;
    }

    /**
     * Builds a world-wide panel of height sceneH plus the Y scale margin. A nine-patch strip sits
     * at the bottom with the action button on its top edge. Above the strip, a scroll pane holds
     * the contest ranking list and fills the space up to the panel top. extraListHeight adds to
     * the list's own height. btnAction runs when the button is clicked.
     */
    public final Group createBottomPanel(float sceneH, String btnLabelKey, final Runnable btnAction, float extraListHeight) {
        Group result = new Group();
        result.setTransform(false);
        
        final float panelHeight = ScreenScale.getScaleY() + sceneH;
        float tmpSpecialMargins = GameRegistry.getScaledWidth();
        // The strip's height is base width plus 95, with the GameRegistry scaled width added only
        // when the adsFree setting is off.
        float panelPortraitHeight = GameRegistry.getBaseWidth() + 95f;

        if (!GameApp.getSettings().adsFree) {
            panelPortraitHeight += tmpSpecialMargins;
        }
        
        NinePatch bottomPanelNinePatch = GameApp.getAtlasByName("champions_league_atlas").createPatch("bottom_panel");
        Actor bottomPanel = new NinePatchActor(bottomPanelNinePatch, ScreenScale.getWorldWidth(), panelPortraitHeight);
        
        ScalableNonTransformableGroup bottomBtn = new ScalableNonTransformableGroup();
        NinePatch btnNinePatch = GameApp.getAtlasByName("champions_league_atlas").createPatch("action_button");
        final Label btnLabel = GameApp.createLabel(btnLabelKey);
        NinePatchActor btnBack = new NinePatchActor(btnNinePatch, 200f, 0);

        btnBack.setY(0, Align.bottom);
        btnBack.setX(0, Align.left);
        btnLabel.setAlignment(Align.center);
        btnLabel.setX(btnBack.getWidth() / 2f, Align.center);
        
        btnLabel.setY(btnBack.getHeight() / 2f - AppUtils.multiplyByOne(-15f), Align.center);
        
        bottomBtn.addActor(btnBack);
        bottomBtn.addActor(btnLabel);
        bottomBtn.setSize(btnBack.getWidth(), btnBack.getHeight());
        
        bottomBtn.setX(bottomPanel.getX(Align.center), Align.center);
        // The strip sits at x 0, so its centre is half the world width. The button is centred
        // there, with its top 16 units below the strip's top.
        bottomBtn.setY(bottomPanel.getTop() - 16, Align.top);
        
        AppUtils.addClickListenerWithLabel(bottomBtn, btnLabelKey, new Runnable() {
            @Override
            public void run() {
                btnAction.run();
            }
        });


        final RankingList rankingList = new RankingList(ContestManager.getInstance(), 440f);
        rankingList.setSize(rankingList.getWidth(), rankingList.getHeight() + extraListHeight);
        // scaleY is the free height between the strip top and the panel top, and the pane takes
        // the smaller of that and the list height. The pane's bottom is then raised so its top
        // touches the panel top. Example: with a panel height of 700 and a strip top of 200, the
        // space is 500. A 440 list gives a pane from 260 to 700. A 600 list is cut to 500 and
        // starts at 200.
        float scaleY = panelHeight - bottomPanel.getTop();
        float listHeight = Math.min(scaleY, rankingList.getHeight());
        float btnTop = scaleY - listHeight + bottomPanel.getTop();
        
        ScrollPane scrollPane = new ScrollPane(rankingList);
        scrollPane.setHeight(listHeight);
        scrollPane.setWidth(rankingList.getWidth());
        scrollPane.setY(btnTop, Align.bottom);
        scrollPane.setX(bottomPanel.getWidth() / 2f, Align.center);
        
        int userPlace = ContestManager.getInstance().getUserPlace();
        // the ranking list always holds 20 rows
        float rowHeight = rankingList.getHeight() / 20f;
        // Scrolls only when the user's row ends below the visible part. Example: list 600, row 30,
        // view 300, place 12 gives 360 > 300. The view shows 10 rows, so preferedRows is 5 + 12 =
        // 17. The scroll target is y = (20 - 17) * 30 = 90, the bottom edge of row 17 measured
        // upward from the list bottom. A place of 15 reaches 20 and targets y 0.
        if (userPlace * rowHeight > listHeight) {
            int topRowsToShow = (int) (listHeight / rowHeight);
            int preferedRows = topRowsToShow / 2 + userPlace;
            if (preferedRows >= topRowsToShow) {
                if (preferedRows > 20) {
                    preferedRows = 20;
                }
                topRowsToShow = preferedRows;
            }
            float scrollTo = (20 - topRowsToShow) * rowHeight;
            scrollPane.scrollTo(0, scrollTo, rankingList.getWidth(), rankingList.getHeight());
        }
        // Applies the scroll position at once so the pane does not animate from the top when
        // shown.
        scrollPane.updateVisualScroll();
        // The list goes in first, so the strip and button are drawn over its lower part.
        result.addActor(scrollPane);
        
        result.addActor(bottomPanel);
        result.addActor(bottomBtn);

        result.setSize(ScreenScale.getWorldWidth(), panelHeight);
        return result;
    }

    @Override
    public void hide() {
        super.hide();
        if (content != null) {
            // Once content is cleared here, the next view needs build or a show method to create a
            // new layer.
            content.clear();
            content = null;
        }
    }

    /**
     * Lays out the active-contest view. On the left is a decorative group with a pillow, light
     * rays and a countdown. To its right are the score panel with a crown and, optionally, a prize
     * panel. All of it is centred on a full-width shadow strip hanging below the header. Under
     * that, the bottom panel holds the ranking list and a play button that runs PickLevelTask.
     */
    public final void showPendingContest() {
        content = rebuildContentLayer();

        Group root = new Group();
        // The whole group ignores touches. The only interactive control in this view is the bottom
        // panel's button.
        root.setTouchable(Touchable.disabled);
        root.setTransform(false);

        AtlasImageActor pillow = new AtlasImageActor("champions_league_atlas", "pillow");
        // Scaling about the bottom-left keeps the pillow at (15, 35). getWidth still returns the
        // unscaled size, which is why later code multiplies by 0.8.
        pillow.setOrigin(Align.bottomLeft);
        pillow.setScale(0.8f, 0.8f);
        pillow.setY(35);
        pillow.setX(15);

        TeskinParticleEffectPool.PooledEffect trophyEffect = ParticleEffects.championLeagueLightRaysPool.obtain();
        EffectGroup effectGroup = new EffectGroup();
        effectGroup.addEffect(trophyEffect);
        effectGroup.setX(pillow.getX() + 108, Align.center);
        effectGroup.setY(pillow.getY() + 135, Align.center);
        
        Group timer = new Group();
        timer.setTransform(false);
        timer.setTouchable(Touchable.disabled);
        Actor timerImage = new AtlasImageActor("champions_league_atlas", "timer_b");

        ContestManager contestManager = ContestManager.getInstance();
        // Counts down from the time left on the manager's end timer, measured against GameApp's
        // session clock, or from 0 once ended. When the countdown completes, the runnable switches
        // to the finished view.
        long timerStart = contestManager.isEnded() ? 0L : contestManager.endTimer.timeUntil(GameApp.instance.refreshSessionClock(500L));
        int defaultTextSize = TextStyles.defaultSize;
        final CountdownLabel timerLabel = new CountdownLabel(timerStart, "champions_league_timer_font", GameConstants.colorCream, "HYBRID_LAYER", new Runnable() {
            @Override
            public void run() {
                showFinishedContest();
            }
        });

        // Centres the label in the part of the image right of its first 40 units. Example: a
        // 200-wide image and a 100-wide label give (200 - 40 - 100) / 2 + 40 = 70, leaving 30 on
        // each side.
        timerLabel.setX(((timerImage.getWidth() - 40 - timerLabel.getWidth()) / 2f) + 40, Align.left);
        timerLabel.setY(timerImage.getHeight() / 2f, Align.center);
        
        timer.addActor(timerImage);
        timer.addActor(timerLabel);
        timer.setSize(timerImage.getWidth(), timerImage.getHeight());
        timer.setX(((pillow.getWidth() * 0.8f) / 2f) + 15, Align.center);
        timer.setY(20);

        root.addActor(effectGroup);
        root.addActor(pillow);
        root.addActor(timer);

        // Left edge of the right-hand column: the scaled pillow width plus 20, for example 250 *
        // 0.8 + 20 = 220.
        float tmpSpecialMargins = pillow.getWidth() * 0.8f + 20;

        NinePatch scorePanelNinePatch = GameApp.getAtlasByName("champions_league_atlas").createPatch("info_cont");
        ContestEntry userContestant = ContestManager.getInstance().getUserContestant();
        Reward rewardForPlayer = ContestManager.getInstance().getRewardForPlayer();

        AtlasImageActor crown = new AtlasImageActor("champions_league_atlas", "crown_middle");
        crown.setX(tmpSpecialMargins, Align.left);
        crown.setY(130);

        float scorePanelWidth = 145.3f;
        float scorePanelHeight = 49.3f;
        Actor scorePanel = new NinePatchActor(scorePanelNinePatch, scorePanelWidth, scorePanelHeight);

        scorePanel.setY(crown.getY());
        // The panel starts at the crown's horizontal centre. The crown is added after it, so it
        // overlaps the panel's left end.
        scorePanel.setX(crown.getX(Align.center), Align.left);

        
        GroupedLabel scoreTitleLabel = GameRegistry.createStyledPackageText("champions_league_contest_active_rank_label", GameConstants.colorCream, "HYBRID_LAYER");
        scoreTitleLabel.setX(tmpSpecialMargins + 100);
        scoreTitleLabel.setY(190f, Align.bottom);
        GroupedLabel scoreTitleValue = GameRegistry.createStyledText(userContestant.getScore().toString(), GameApp.getDescription("champions_league_contest_active_rank_value"), GameConstants.colorCream, "HYBRID_LAYER");
        // Centres the score between the crown's right edge and the panel's right edge, nudged 10
        // left.
        scoreTitleValue.setX((scorePanel.getRight() + crown.getRight()) / 2f - 10, Align.center);
        scoreTitleValue.setY(scorePanel.getY(Align.center), Align.center);

        
        GroupedLabel prizesLabel = GameRegistry.createStyledPackageText("champions_league_contest_active_results_label", GameConstants.colorCream, "HYBRID_LAYER");
        prizesLabel.setX((scorePanel.getRight() + tmpSpecialMargins) / 2f, Align.center);
        prizesLabel.setY(crown.getY() + crown.getHeight() + 20, Align.bottom);
        
        // The prize panel appears only when the manager returns a reward whose id is COINS_ID or
        // HAMMER_ID. Any other id leaves the logo null, and nothing is added for the prize.
        if (rewardForPlayer != null) {
            float prizePanelWidth = 145.3f;
            float prizePanelHeight = 49.3f;
            final String rewardTypeId = rewardForPlayer.id;
            AtlasImageActor prizeKindLogo = null;
            if ("COINS_ID".equals(rewardTypeId)) {
                prizeKindLogo = new AtlasImageActor("champions_league_atlas", "coins_middle");
                prizeKindLogo.setX(tmpSpecialMargins);
                prizeKindLogo.setY(35);
            } else if ("HAMMER_ID".equals(rewardTypeId)) {
                prizeKindLogo = new AtlasImageActor("champions_league_atlas", "hammer_middle");
                prizeKindLogo.setRotation(15f);
                prizeKindLogo.setX(tmpSpecialMargins + 35);
                prizeKindLogo.setY(30);
            }
            if (prizeKindLogo != null) {
                Actor prizePanel = new NinePatchActor(scorePanelNinePatch, prizePanelWidth, prizePanelHeight);
                prizePanel.setY(40);
                prizePanel.setX(scorePanel.getX());
                GroupedLabel prizeTitleLabel = GameRegistry.createStyledPackageText("champions_league_contest_active_prize_label", GameConstants.colorCream, "HYBRID_LAYER");
                prizeTitleLabel.setX(tmpSpecialMargins + 100);
                prizeTitleLabel.setY(95, Align.bottom);
                GroupedLabel prizeValue = GameRegistry.createStyledText(String.valueOf(rewardForPlayer.amount), GameApp.getDescription("champions_league_contest_active_prize_value"), GameConstants.colorCream, "HYBRID_LAYER");
                prizeValue.setX((prizePanel.getRight() + prizeKindLogo.getRight()) / 2f - 10, Align.center);
                prizeValue.setY(prizePanel.getY(Align.center), Align.center);
                
                prizeValue.setAlignment(Align.center);
                
                root.addActor(prizePanel);
                root.addActor(prizeKindLogo);
                root.addActor(prizeTitleLabel);
                root.addActor(prizeValue);
            }
        }
        
        root.addActor(scorePanel);
        root.addActor(crown);
        root.addActor(prizesLabel);
        root.addActor(scoreTitleLabel);
        root.addActor(scoreTitleValue);


        // Sizes the group so it can be centred on the strip: as wide as the score panel's right
        // edge, and as tall as the higher of the pillow and the effect.
        float rootWidth = scorePanel.getRight();
        float rootHeight = Math.max(pillow.getTop(), effectGroup.getTop());

        root.setSize(rootWidth, rootHeight);

        Group occluderProxy = new Group();
        NinePatch occluderNinePatch = GameApp.getAtlasByName("champions_league_atlas").createPatch("middle_shadow");
        float occluderWidth = ScreenScale.getWorldWidth();
        // The strip's height is the pillow's scaled height plus its 35-unit Y offset.
        float occluderHeight = pillow.getHeight() * 0.8f + 35;

        Actor occluder = new NinePatchActor(occluderNinePatch, occluderWidth, occluderHeight);
        occluder.setY(0, Align.bottom);
        occluder.setX(0, Align.left);
        root.setX(occluder.getWidth() / 2f, Align.center);
        
        occluderProxy.setSize(occluder.getWidth(), occluder.getHeight());
        occluderProxy.addActor(occluder);
        occluderProxy.addActor(root);
        // Centres the strip on the 480-unit design width, with its top at the header's bottom.
        occluderProxy.setX(480 / 2f, Align.center);
        occluderProxy.setY(header.getY(Align.bottom), Align.top);

        
        // sceneH is the strip's bottom, so the panel fills from the screen bottom up to the strip.
        Actor bottomPanel = createBottomPanel(occluderProxy.getY(), "champions_league_contest_active_play_btn", new PickLevelTask(this), 0);
        // correction
        bottomPanel.setPosition(-ScreenScale.getScaleX(), -ScreenScale.getScaleY());

        content.addActor(occluderProxy);
        content.addActor(bottomPanel);
    }

    /**
     * Updates the manager, then shows a pale coins picture with light rays under the header. A
     * timer_a badge sits on the picture's bottom edge with the finished text beside it. The bottom
     * panel's button claims through ExitTask when getRewardForPlayer is non-null, and otherwise
     * finishes through ProceedTask. Half the badge height is added to the list.
     */
    public final void showFinishedContest() {
        ContestManager.getInstance().update();
        content = rebuildContentLayer();

        Group timerGroup = new Group();

        Actor timerBase = new AtlasImageActor("champions_league_atlas", "coins_pale");

        TeskinParticleEffectPool.PooledEffect claimParticles = ParticleEffects.championLeagueLightRaysPool.obtain();
        EffectGroup effectGroup = new EffectGroup();
        effectGroup.addEffect(claimParticles);

        effectGroup.setX(timerBase.getX() + 285, Align.center);
        effectGroup.setY(timerBase.getY() + 195, Align.center);

        timerGroup.addActor(effectGroup);
        timerGroup.addActor(timerBase);
        float timerGroupWidth = Math.max(effectGroup.getRight(), timerBase.getRight());
        // The height follows only the picture, so the group's bottom edge is the picture's bottom.
        float timerGroupHeight = timerBase.getTop();
        timerGroup.setSize(timerGroupWidth, timerGroupHeight);
        timerGroup.setX(480 / 2f, Align.center);
        timerGroup.setY(header.getY(Align.bottom), Align.top);


        Actor contestLogo = new AtlasImageActor("champions_league_atlas", "timer_a");
        // Centred on the picture's bottom edge, the badge straddles the join between the picture
        // and the list.
        contestLogo.setY(timerGroup.getY(Align.bottom), Align.center);
        contestLogo.setX(timerGroup.getX(Align.center), Align.center);


        int defaultTextSize = TextStyles.defaultSize;
        GroupedLabel timerText = GameRegistry.createStyledPackageText("champions_league_contest_finished_timer_text", GameConstants.colorCream, "HYBRID_LAYER");
        timerText.setAlignment(Align.center);
        timerText.setX(contestLogo.getX() + 55, Align.left);
        timerText.setY(contestLogo.getY(Align.center), Align.center);


        Actor bottomPanel;
        if (ContestManager.getInstance().getRewardForPlayer() != null) {
           bottomPanel = createBottomPanel(timerGroup.getY(Align.bottom), "champions_league_contest_finished_claim_btn", ExitTask.INSTANCE, contestLogo.getHeight() / 2f);
        } else {
           bottomPanel = createBottomPanel(timerGroup.getY(Align.bottom), "champions_league_contest_finished_finish_btn", new ProceedTask(this), contestLogo.getHeight() / 2f);
        }
        bottomPanel.setX(-ScreenScale.getScaleX());
        // The panel's top meets the picture's bottom, and it is shifted left by the X scale
        // margin.
        bottomPanel.setY(timerGroup.getY(Align.bottom), Align.top);



        // The badge and text are added last so they draw over the list and the picture.
        content.addActor(bottomPanel);
        content.addActor(timerGroup);
        content.addActor(contestLogo);
        content.addActor(timerText);
    }

    /**
     * Shows the join prompt: a pedestal image with light rays, explanatory text, and a yellow
     * button that runs ContinueTask. They are stacked from the bottom up and centred vertically
     * between a lower bound and the header's bottom edge.
     */
    public void showEnterContest() {
        content = rebuildContentLayer();
        
        Actor image = new AtlasImageActor("champions_league_atlas", "pedestal_with_crown");
        
        TeskinParticleEffectPool.PooledEffect effect = ParticleEffects.championLeagueLightRaysPool.obtain();
        EffectGroup effectGroup = new EffectGroup();
        effectGroup.addEffect(effect);
        
        int defaultTextSize = TextStyles.defaultSize;
        GroupedLabel label = GameRegistry.createStyledPackageText("champions_league_enter_screen_text", GameConstants.colorCream, "HYBRID_LAYER");
        label.setAlignment(Align.center);

        final ScalableNonTransformableGroup group = new ScalableNonTransformableGroup();
        Label btnLabel = GameApp.createLabel("champions_league_enter_screen_btn");
        Actor yellowBtn = new AtlasImageActor("champions_league_atlas", "yellow_btn");

        
        yellowBtn.setY(0, Align.bottom);
        yellowBtn.setX(0, Align.left);
        btnLabel.setAlignment(Align.center);
        btnLabel.setX(yellowBtn.getWidth() / 2f, Align.center);
        btnLabel.setY(yellowBtn.getHeight() / 2f - AppUtils.multiplyByOne(-15f), Align.center);
        
        group.addActor(yellowBtn);
        group.addActor(btnLabel);
        group.setSize(yellowBtn.getWidth(), yellowBtn.getHeight());

        
        AppUtils.addClickListenerWithLabel(group, "champions_league_enter_screen_btn", new ContinueTask(this));

//        set positions
        label.setY(group.getTop() + 10, Align.bottom);
        // The stack runs button at y 0, then the text 10 above it, then the image 10 above the
        // text. All are centred on the image width.
        image.setY(label.getTop() + 10, Align.bottom);
        group.setX(image.getWidth() / 2f, Align.center);
        label.setX(image.getWidth() / 2f, Align.center);
        effectGroup.setX(image.getX() + 283.3f, Align.center);
        effectGroup.setY(image.getY() + 324.3f, Align.center);
        
        

        Group outerGroup = new Group();

        
        outerGroup.addActor(group);
        outerGroup.addActor(label);
        outerGroup.addActor(effectGroup);
        outerGroup.addActor(image);
        float groupWidth = image.getWidth();
        // The height covers whichever is higher, the image top or the light rays.
        float groupHeight = Math.max(image.getTop(), effectGroup.getTop());
        outerGroup.setSize(groupWidth, groupHeight);
        float groupX = 480 / 2f;
        outerGroup.setX(groupX, Align.center);
        
        // Lower bound: base width minus the Y scale margin, raised by the scaled width when
        // adsFree is off, matching the extra strip height in createBottomPanel.
        float groupY = -ScreenScale.getScaleY() + GameRegistry.getBaseWidth();
        float scaledWidth = GameRegistry.getScaledWidth();
        if (!GameApp.getSettings().adsFree) {
            groupY += scaledWidth;
        }
        float bottomBound = groupY;
        float topBound = header.getY(Align.bottom);
        // Midpoint between the bounds. With a bound at 100 and the header bottom at 700, the
        // group's centre goes to 400.
        float originY = bottomBound + (topBound - bottomBound) / 2f;
        outerGroup.setY(originY, Align.center);
        

        content.addActor(outerGroup);

        shared.addActor(content);
        // Re-adding content moves it to the top of shared, so the overlay is brought back in front
        // to keep popups visible.
        overlay.toFront();
    }


}
