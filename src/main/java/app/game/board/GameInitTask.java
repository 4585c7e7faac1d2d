/*
 * Sets up the app's shared state when the game starts. It creates the renderers and replaces the
 * asset, localization and font singletons, disposing the old asset and font instances. It loads
 * settings, optionally starts cross-promotion, and counts fresh starts of the static state in
 * preferences. It also resets shop, billing, ad, timer and interstitial state. Finally it swaps
 * the current screen for one built from SplashScreen2 and sets assetsLoaded, even when building
 * that screen throws.
 */
package app.game.board;

import app.audio.AssetLibrary;
import app.audio.MusicTrack;
import app.core.GameApp;
import app.core.GameConstants;
import app.core.InterstitialPolicy;
import app.events.daily.DailyEvents;
import app.game.AdManager;
import app.game.FontManager;
import app.game.GameSetup;
import app.game.Localization;
import app.game.TimeSignature;
import app.game.TimerQueue;
import app.game.runnables.AppUtils;
import app.promotions.PromotionManager;
import app.promotions.PromotionsManager;
import app.screens.ScreenFactory;
import app.screens.ScreenRouter;
import c.g.a.a.shop.ShopCatalog;
import app.util.RenderContext;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.g2d.TeskinOptimizedPolygonSpriteBatch;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public final class GameInitTask implements Runnable {
    public static final GameInitTask INSTANCE = new GameInitTask();

    @Override
    public final void run() {
        GameApp app = GameApp.instance;
        GameSetup.init();
        app.shapeRenderer = new ShapeRenderer();

        app.polygonBatch = new TeskinOptimizedPolygonSpriteBatch();
        // Shared Spine renderer used by every skeleton actor (SpineActor, SkeletonPlayer, bonus cards, bag).
        app.dataStore = new com.esotericsoftware.spine.SkeletonRenderer();

        ImmediateModeRenderer20 renderer2 = new ImmediateModeRenderer20(false, true, 1);
        app.immediateRenderer = renderer2;

        app.layerRouter = new ScreenRouter(app, GameApp.instance);
        app.renderContext = new RenderContext();

        InternalFileHandleResolver resolver = new InternalFileHandleResolver();
        AssetLibrary library = AssetLibrary.instance;
        // An existing library is disposed before it is replaced, so running this again does not
        // leave the old instance's resources behind.
        if (library != null) {
            library.dispose();
        }
        AssetLibrary.instance = new AssetLibrary(resolver);

        InternalFileHandleResolver resolver1 = new InternalFileHandleResolver();
        // The old localization is only dropped, not disposed, before a new one is made and loaded.
        if (Localization.instance != null) {
            Localization.instance = null;
        }
        (Localization.instance = new Localization(resolver1)).load(null);

        InternalFileHandleResolver resolver2 = new InternalFileHandleResolver();
        FontManager fonts = FontManager.instance;
        if (fonts != null) {
            fonts.dispose();
            FontManager.instance = null;
        }
        FontManager.instance = new FontManager(resolver2);

        app.gameInfo = GameApp.getGameInfo();
        app.assets = new MusicTrack();
        app.database = GameApp.getDatabase();
        app.flagSettings = GameApp.getSettings();
        // Settings must be loaded here, before the flag check and preference reads below use them.
        app.flagSettings.load();
        app.flagSettings.trackAdRevenue(0L, "USD");

        if (GameApp.getSettings().getFlag("flag.cross.promo")) {
            // Cross-promotion starts only when the flag is set and Gdx.app.getVersion() differs
            // from GameConstants.levelCount.
            if (Gdx.app.getVersion() != GameConstants.levelCount) {
                app.gameTimer = new PromotionManager();
                PromotionsManager.getInstance();
            }
        }

        // counts each fresh start of the static state
        if (!GameApp.featureSupportWindowRegion) {
            // The static flag makes the counter go up once per lifetime of the static state, even
            // if run() is called again.
            GameApp.featureSupportWindowRegion = true;
            Preferences prefs = GameApp.getSettings().prefs;
            int fc = prefs.getInteger("static.init.counter", 0) + 1;

            prefs.putInteger("static.init.counter", fc).flush();
            // frameCount takes the value just stored; for example, a saved 4 becomes 5 and
            // frameCount is 5.
            GameApp.frameCount = GameApp.getSettings().prefs.getInteger("static.init.counter", 0);
        }

        ShopCatalog.reload(true);
        AppUtils.getBilling().disconnect();
        if (!AdManager.testMode) {
            AdManager.testMode = true;
        }
        AdManager.rewardPrice = 0.0;

        // Clears queued timer ids and marks the queue as not running, so no earlier timer state
        // carries over.
        TimerQueue.pending.usedIds.clear();
        TimerQueue.running = false;

        InterstitialPolicy.resetInterstitialTimer();
        Gdx.input.setCatchBackKey(true);
        app.sessionClock = new TimeSignature();

        // Each fallback is the current static value, so when no preference is stored the built-in
        // default stays.
        InterstitialPolicy.randomChance = GameApp.getSettings().prefs.getFloat("int.always.chance", InterstitialPolicy.randomChance);
        InterstitialPolicy.intervalMs = GameApp.getSettings().prefs.getLong("max.int.time", InterstitialPolicy.intervalMs);

        app.dailyEvents = new DailyEvents();

        ScreenRouter router = app.layerRouter;
        try {
            if (router.game.getScreen() != null) {
                // The previous screen is disposed before the new one is set.
                router.game.getScreen().dispose();
            }
            // SplashScreen2 is created by reflection and cast to ScreenFactory, so it needs an
            // accessible no-argument constructor; any failure is printed and startup goes on.
            ScreenFactory factory = (ScreenFactory) SplashScreen2.class.newInstance();
            router.game.setScreen(factory.create(router.owner));
        } catch (Exception e) {
            e.printStackTrace();
        }

        app.assetsLoaded = true;
    }
}
