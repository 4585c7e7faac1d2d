package app.game.board;

import app.core.GameApp;
import app.core.GameConstants;
import app.audio.GameAssets;
import app.stage.GameStage;
import game.tasks.FadeInTask;
import game.tasks.MenuPopupTask;
import game.tasks.SimplePopupTask;
import game.tasks.Task2;
import game.tasks.TaskManager;
import app.contest.race.RaceHandler;
import app.contest.weekly.WeeklyContest;
import app.effects2.NamedGroup;
import app.ui.menu.actions.HudLayout;
import app.ui.menu.actions.LevelPage;
import app.ui.menu.actions.LevelPager;
import app.ui.menu.actions.LevelsWindow;
import app.ui.menu.actions.MoneyCounter;
import app.ui.menu.actions.UpperPanel;
import app.ui.popup.PopupManager;
import app.popup.actions.ExitSessionPopup;
import app.assets.Assets;
import app.game.ScreenScale;
import support.IdGenerator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.tutorial.TutorialLayer;

/**
 * Screen hosting the level pager, the HUD and the tutorial overlay.
 */
public class TutorialScreen extends BaseScreen {

    public static TutorialScreen instance; // Singleton instance.

    public Group rootGroup;

    public Group contentLayer = new Group();
    public Group overlayLayer = new Group();
    public Group decorLayer = new Group();
    public IdGenerator transitionGuard = new IdGenerator();

    public HudLayout topBar; // Header UI.
    public LevelPager reel;
    public LevelsWindow introPage;

    public TutorialLayer tutorialLayer;

    /**
     * Clears the stage and drops the singleton.
     */
    public static void disposeInstance() {
        if (instance != null) {
            ((GameStage) instance.shared).clear();
        }
        instance = null;
    }

    /**
     * Builds the screen if needed, queues the startup tasks and shows it.
     */
    public static void openTutorial() {
        GameApp.instance.dailyEvents.scheduleNextDay();

        // The champions league is due once the last level of the last world is passed: it opens first.
        if (ContestScreen.instance == null && GameApp.getSettings().getLevelStatus(GameApp.getGameInfo().worlds.peek().index, GameApp.getGameInfo().worlds.peek().levels.size) > 0) ContestScreen.getInstance().ended = true;
        if (ContestScreen.instance != null && ContestScreen.instance.ended) {
            // Reopen the flagged contest screen instead of this one.
            ContestScreen.instance.ended = false;
            ContestScreen.openContest();
            return;
        }

        if (!GameAssets.metaLoaded) {
            GameAssets.loadMeta();
            GameAssets.unloadInGame();
        }

        if (instance == null && instance == null) {
            // build() registers the new screen as the instance.
            TutorialScreen created = new TutorialScreen();
            created.initStage(GameApp.instance.spriteBatch);
            created.build();
        }

        TutorialScreen screen = instance;
        GameApp.getSettings().save();

        // The overlay is emptied and hidden at once so a reopened screen never shows an earlier
        // tutorial step.
        instance.tutorialLayer.clear();
        instance.tutorialLayer.fadeOut(0f);

        int next_next_rate_request = GameApp.getSettings().getCumulativeLevel();
        // The rate popup is queued once the play count reaches the stored threshold. With no
        // stored value, the threshold is GameConstants.maxPoints.
        if (GameApp.getSettings().prefs.getInteger("next.rate.request", GameConstants.maxPoints) <= next_next_rate_request) {
            Task2 rateTask = Pools.obtain(SimplePopupTask.class);
            TaskManager.pending.add(rateTask);
        }
        if (Assets.shouldShowFadeIn()) {
            TaskManager.pending.add(new FadeInTask());
        }
        // A race starts once a day; the weekly contest always runs. An ended one pays its reward and is dropped.
        if (!RaceHandler.isInstanceCreated() && !GameApp.getSettings().prefs.getBoolean("RaceHandler_IS_RACED_TODAY", false)) RaceHandler.getInstance();
        if (WeeklyContest.getInstance().claim()) WeeklyContest.instance = null;
        if (RaceHandler.isInstanceCreated()) {
            RaceHandler.getInstance().finish();
            if (RaceHandler.raceContest.claim()) RaceHandler.raceContest = null;
        }
        // Queued after the optional rate and fade-in tasks. Render starts them one at a time.
        TaskManager.pending.add(new MenuPopupTask());

        screen.topBar.reset();
        screen.topBar.upperPanel.refresh();
        screen.reel.reset();

        // Stale guard ids would make onBack ignore the back key after reopening.
        screen.transitionGuard.usedIds.clear();
        screen.refreshMoneyDisplay();
        GameApp.instance.setScreen(instance);
    }

    /**
     * Build the static scene graph once.
     */
    @Override
    public void build() {
        // Only the first build creates the scene graph and sets instance. Later calls only
        // re-activate the current slide.
        if (instance == null) {
            // Non-transform groups skip pushing a matrix for their children, so scale and rotation
            // set on these layers are not applied.
            contentLayer.setTransform(false);
            overlayLayer.setTransform(false);
            decorLayer.setTransform(false);

            instance = this;

            transitionGuard.usedIds.clear();

            topBar = new HudLayout();

            introPage = new LevelsWindow();

            introPage.setPosition(480 / 2.0f, 800 / 2.0f, Align.center);

            // Single-page pager with the intro page as its main window.
            LevelPager pager = new LevelPager(1, null);
            LevelPage[] pages = pager.pages;
            pages[0] = introPage;
            pager.targetIndex = 0;
            pager.currentIndex = 0;
            pager.front.addActor(introPage);
            if (pager.targetIndex == -1) {
                throw new GdxRuntimeException("main window was not set");
            }
            for (int i = 0; i < 1; i++) {
                // Each page sits one slot (480 plus a getScaleX() margin on both sides) from the
                // main page. With the single page at index 0 and scaleX 40, pageX is -40, and a
                // page at index 1 would sit at 520.
                float pageX = -ScreenScale.getScaleX() + (ScreenScale.getScaleX() * 2.0f + 480) * (float) (i - pager.targetIndex);
                pager.pages[i].setX(pageX);
            }
            reel = pager;

            pager.setPosition(-ScreenScale.getScaleX(), -ScreenScale.getScaleY());

            // Tutorial overlay starts hidden.
            tutorialLayer = new TutorialLayer();
            tutorialLayer.fadeOut(0.0f);

            /**
             * Root group that forwards input to tutorial highlight overlay.
             */
            rootGroup = new Group() {
                // Events still reach the normal children after the tutorial layer has seen them,
                // because the layer's return value does not stop propagation.
                @Override
                public boolean notify(Event event, boolean capture) {
                    // Forward touches to tutorial highlight when active.
                    if (tutorialLayer != null && tutorialLayer.isLayerVisible()) {
                        tutorialLayer.notify(event, capture);
                    }
                    return super.notify(event, capture);
                }
            };
            rootGroup.setPosition(0, 0);
            // Height covers the 800-unit layout plus a getScaleY() margin above and below,
            // matching the pager's negative offset.
            rootGroup.setSize(ScreenScale.getWorldWidth(), ScreenScale.getScaleY() * 2.0f + 800);

            shared.addActor(rootGroup);

            rootGroup.addActor(reel);

            rootGroup.addActor(decorLayer);

            rootGroup.addActor(topBar);

            rootGroup.addActor(contentLayer);

            // Popups attached after the content above.
            rootGroup.addActor(overlayLayer);

            // Added last so the tutorial overlay draws above popups and the HUD and is hit first
            // by touches.
            rootGroup.addActor(tutorialLayer);
        }

        showCurrentSlide();
    }

    @Override
    public void onBack() {
        // Ignore back while the transition guard holds ids.
        if (transitionGuard.hasIds()) {
            return;
        }

        // A visible tutorial consumes back by closing itself, so popups and the exit prompt are
        // not reached.
        if (tutorialLayer.isLayerVisible()) {
            tutorialLayer.clear();
            tutorialLayer.fadeOut();
            return;
        }

        // Let any open popup handle the back action first.
        if (PopupManager.getInstance().dismissTop()) return;

        // Otherwise, ask the user to confirm session exit.
        PopupManager.getInstance().push(new ExitSessionPopup());
    }

    public void hideCurrentSlide() {
        LevelPage page;
        int currentIndex = reel.currentIndex;
        page = reel.pages[currentIndex];
        page.hideChildren();
    }

    public void showCurrentSlide() {
        LevelPage page;
        int currentIndex = reel.currentIndex;
        page = reel.pages[currentIndex];
        page.activatePage();
        // Re-attached on every activation so popups open in this screen's overlay layer.
        PopupManager.attach(overlayLayer);
    }

    @Override
    public void hide() {
        // Reset to a clean state when leaving the screen.
        if (TaskManager.getInstance().current != null) {
            TaskManager.getInstance().current.reset();
        }
        TaskManager.getInstance().current = null;
        // Task state restarts here, and coinsPerStep is seeded from the play count.
        TaskManager.coinTotal = 0;
        TaskManager.coinsPerStep = GameApp.getSettings().getCumulativeLevel();
        TaskManager.pending.clear();

        // Drops the singleton so the next openTutorial builds a fresh stage.
        disposeInstance();

        super.hide();
    }

    /**
     * Push the latest coin total into the HUD.
     */
    public void refreshMoneyDisplay() {
        float upperOffset = HudLayout.upperOffset;
        NamedGroup upperPanel = (NamedGroup) topBar.children.get("UPPER_PANEL");
        float topPadding = UpperPanel.topPadding;
        MoneyCounter moneyCounter = (MoneyCounter) upperPanel.children.get("money_item");
        int preUpdateCoinTotal = Assets.getCoins();
        int deltaCoinTotal = TaskManager.coinTotal;
        // Shows stored coins minus TaskManager.coinTotal. For example, 500 stored and 120 tracked
        // shows 380.
        moneyCounter.setCoins(preUpdateCoinTotal - deltaCoinTotal);
    }

    /**
     * Runs the current task and starts the next queued one once it has finished.
     */
    @Override
    public void render(float delta) {
        super.render(delta);
        boolean current_finished = false;

        if (TaskManager.getInstance().current != null) {
            TaskManager.getInstance().current.act(delta);
            if (TaskManager.getInstance().current.isFinished()) {
                current_finished = true;
                Task2 task = TaskManager.getInstance().current;
                Pools.free(task);
            }
        }

        // The finished task was returned to the pool above, so it is replaced in the same frame
        // and never acts again. An empty queue leaves current null.
        if (TaskManager.getInstance().current == null || current_finished) {
            TaskManager.getInstance().current = TaskManager.pending.poll();
            if (TaskManager.getInstance().current != null) {
                TaskManager.getInstance().current.start();
            }
        }
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(shared);
        GameApp.getSettings().save();
        PopupManager.attach(overlayLayer);
    }

}
