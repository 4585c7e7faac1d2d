/*
 * Serves as the libGDX Game root. create() builds the shared sprite batch and skeleton renderer,
 * loads settings and shows the splash screen, and render() advances the play-time counter and an
 * ad cooldown on every frame. Static helpers give the rest of the program one place to fetch
 * textures, atlases, localized strings and styled labels, and to lazily build the progress store,
 * the settings and the parsed world data. dispose() frees GPU resources and resets many static
 * singletons so that create() can run again in the same process; create() calls dispose() itself
 * when assets are still marked loaded. pause(), resume() and dispose() record pauseStartNanos so
 * the time spent away is added to playTime on return.
 */
package app.core;

import app.assets.Assets;
import app.audio.AssetLibrary;
import app.audio.AudioManager;
import app.audio.GameAssets;
import app.audio.MusicTrack;
import app.dailybonus.BonusItems;
import app.dailybonus.CardTextureRenderer;
import app.fx.particle.util.EffectUtils;
import app.effects.particles.ParticleEffects;
import app.events.daily.DailyEvents;
import app.experiment.ExperimentHandler;
import app.game.AdManager;
import app.game.FontManager;
import app.game.Localization;
import app.game.ShaderHolder;
import app.game.TimeSignature;
import app.game.board.BaseScreen;
import app.game.board.BoardScreen;
import app.game.board.ContestScreen;
import app.game.board.SplashScreen;
import app.game.board.TutorialScreen;
import c.g.a.a.d1.loading.InfoProvider;
import c.g.a.a.d1.loading.LoadingScreen;
import app.game.rocket.GridOverlay;
import app.game.runnables.AppUtils;
import app.level.LevelManager;
import app.levels.LegacyData;
import app.marker.Marker;
import app.promotions.PromotionManager;
import app.promotions.PromotionsManager;
import app.render.buffer.FrameBufferPool;
import app.render.buffer.SharedPool;
import app.skeleton.GameRegistry;
import app.spine.actor.GroupedLabel;
import app.spine.actor.ShaderLabel;
import engine.AppScreen;
import app.screens.ScreenRouter;
import app.util.RenderContext;
import support.Bundle2;
import support.RegionRenderer;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TeskinOptimizedPolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TeskinOptimizedSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import com.badlogic.gdx.scenes.scene2d.utils.AtlasRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.gameplay.load.GameInfo;
import com.velnedex.vanEvents.VANSystem;

import java.io.IOException;
import java.util.Iterator;

/**
 * Application root. One instance lives in instance, and statics such as playTime and pauseStartNanos
 * outlive dispose() so that a later create() can continue them.
 */
public class GameApp extends Game {
   /**
    * Created eagerly during static initialization. Every static helper goes through this object,
    * so dispose() clears its fields instead of replacing it.
    */
   public static GameApp instance = new GameApp();
   public static LegacyData legacyData = new LegacyData();
   /**
    * Counted in seconds. render() adds the raw frame delta, and resume() and create() add the time
    * spent paused, so paused time is included.
    */
   public static float playTime;
   /**
    * Zero means no pause is pending. create() and resume() reset it to 0 after adding the gap to
    * playTime.
    */
   public static long pauseStartNanos;
   public static boolean debugMode;
   public static int frameCount;
   /**
    * Set once the static start counter has been raised in this process (GameInitTask).
    */
   public static boolean featureSupportWindowRegion;
   /**
    * Mode of the board screen being played; arcade levels set 3.
    */
   public static ScreenSettings screenSettings = new ScreenSettings();
   /**
    * Passed to the splash screen and, through replaceGameScreen, to the stage of each BaseScreen.
    * It is recreated in create() and nulled in dispose().
    */
   public TeskinOptimizedSpriteBatch spriteBatch;
   public TeskinOptimizedPolygonSpriteBatch polygonBatch;
   public com.esotericsoftware.spine.SkeletonRenderer dataStore;
   public ShapeRenderer shapeRenderer;
   public ImmediateModeRenderer20 immediateRenderer;
   public ScreenRouter layerRouter;
   public RenderContext renderContext;
   public ProgressStore database;
   /**
    * Built lazily by obtainSettings() and nulled in dispose(), so the next getSettings() builds a
    * fresh store.
    */
   public LevelProgressStore flagSettings;
   public GameInfo gameInfo;
   public SessionTracker sessionCounter;
   public PromotionManager gameTimer;
   public TimeSignature sessionClock;
   /**
    * When set, dispose() also frees shapeRenderer and polygonBatch, create() disposes everything
    * first, and resume() may request an interstitial.
    */
   public boolean assetsLoaded;
   public MusicTrack assets;
   public DailyEvents dailyEvents;
   /**
    * Holds a System.nanoTime() value, compared in resume().
    */
   public long lastResumeTime;
   public boolean interstitialEnabled;
   /**
    * Holds a TimeSignature.clock value, read and written only by refreshSessionClock().
    */
   public long lastInterstitialTime;

   public static Screen currentScreen() {
      return instance.getScreen();
   }

   public static LevelProgressStore getSettings() {
      return instance.obtainSettings();
   }

   public static Texture getTexture(String    path) {
      return AssetLibrary.instance.loadTexture(path);
   }

   /**
    * Unlike getTexture, this resolves the path against the first texture directory: "ui/a.png"
    * with the directory "tex" becomes "tex/ui/a.png". A null path returns null.
    */
   public static Texture loadTexture(String  path) {
      AssetLibrary library = AssetLibrary.instance;
      Texture texture;
      if (path == null) {
         texture = null;
      } else {
         String fullPath = library.textureDirs.get(0) + "/" + path;
         // Loads the texture synchronously when it is not in the asset manager yet
         if (!library.assetManager.isLoaded(fullPath, Texture.class)) {
            library.assetManager.load(fullPath, Texture.class);
            // finishLoading() blocks until the asset manager's whole queue is loaded, not only
            // this texture.
            library.assetManager.finishLoading();
         }
         texture = library.assetManager.get(fullPath, Texture.class);
      }
      return texture;
   }

   public static AssetLibrary getAssetCache() {
      return AssetLibrary.instance;
   }

   public static UnifiedTextureAtlas getAtlas(String    name) {
      return AssetLibrary.instance.getAtlas(name);
   }

   public static UnifiedTextureAtlas getAtlasByName(String    name) {
      return AssetLibrary.instance.getAtlas(name);
   }

   public static Drawable createDrawable(UnifiedTextureAtlas atlas, String name) {
      return new AtlasRegionDrawable(atlas.findRegion(name));
   }

   /**
    * The key serves both as the text-style id and as the text-bundle key. The font scale adds
    * handle.size to the font's current scale: a scale of 1.0 with a size of 0.2 gives 1.2.
    */
   public static Label createLabel(String    key) {
      Label.LabelStyle style = new Label.LabelStyle();
      FontManager.FontHandle handle = GameRegistry.getTextStyleById(key);
      style.font = handle.font;
      TransformableLabel label = new TransformableLabel(Localization.instance.textBundle.get(key), style);
      label.setFontScale(style.font.getScaleX() + handle.size, style.font.getScaleY() + handle.size);
      // pack() sizes the label to its text, so fitLabel() can compare the real width.
      label.pack();
      return label;
   }

   public static GroupedLabel createLayerText(CharSequence    text, String    fontName, Color color) {
      GroupedLabel label = new GroupedLabel(text, GameRegistry.getTextStyle(fontName), color, "HYBRID_LAYER");
      return label;
   }

   public static ShaderLabel createStyledText(CharSequence    text, String    fontName) {
      FontManager.FontHandle handle = GameRegistry.getTextStyle(fontName);
      // handle.color is a hex string parsed by Color.valueOf; when it is null the text is white.
      ShaderLabel label = new ShaderLabel(text, handle, handle.color != null ? Color.valueOf(handle.color) : Color.WHITE);
      return label;
   }

   public static String getText(String    key) {
      return Localization.instance.textBundle.get(key);
   }

   public static String getDescription(String    key) {
      // Reads from fontBundle, not textBundle.
      return Localization.instance.fontBundle.get(key);
   }

   public static String getHint(String    key) {
      return Localization.instance.miscBundle.get(key);
   }

   public static String formatText(String    key, Object... args) {
      return Localization.instance.textBundle.format(key, args);
   }

   public static ShaderLabel createLocalizedText(String    key, Color color) {
      return new ShaderLabel(getText(key), GameRegistry.getTextStyleById(key), color);
   }

   public static ShaderLabel createColoredText(CharSequence    text, String    fontName, Color color) {
      ShaderLabel label = new ShaderLabel(text, FontManager.instance.getFont(fontName), color);
      return label;
   }

   public static Label createLabelFromSequence(CharSequence    text, String    fontName) {
      Label.LabelStyle style = new Label.LabelStyle();
      FontManager.FontHandle handle = GameRegistry.getTextStyle(fontName);
      style.font = handle.font;
      TransformableLabel label = new TransformableLabel(text, style);
      label.setFontScale(style.font.getScaleX() + handle.size, style.font.getScaleY() + handle.size);
      label.pack();
      return label;
   }

   /**
    * Only shrinks labels. A label 300 wide with maxWidth 150 gets scale 0.5 about its center. A
    * label that already fits is left unscaled, and any earlier scale on it stays. getWidth()
    * ignores scale, so repeated calls compute the same factor.
    */
   public static Actor fitLabel(Label label, float maxWidth) {
      if (maxWidth < label.getWidth()) {
         float scaleFactor = maxWidth / label.getWidth();
         label.setOrigin(label.getWidth() / 2.0f, label.getHeight() / 2.0f);
         label.setScale(scaleFactor, scaleFactor);
      }

      return label;
   }

   public static GameInfo getGameInfo() {
      GameApp app = instance;
      GameInfo info;
      // Locks on instance, so worlds.json is parsed at most once, and parsing starts only after the
      // settings are available.
      synchronized(app) {
         // Parsed once from worlds.json in the levels directory
         if (app.gameInfo == null) {
            LevelManager levelManager = LevelManager.instance;
            app.gameInfo = GameInfo.fromJson(Gdx.files.internal(getSettings().getLevelsPath() + "/worlds.json").readString("UTF-8"));
         }
         info = app.gameInfo;
      }
      return info;
   }

   public static void showInterstitial(String    key) {
      // Only forwards the key to EventTrackerRegistry.tracker with null parameters.
      EventTrackerRegistry.tracker.track(key, null);
   }

   /**
    * The store is built on the first call. The second null check inside the lock stops two threads
    * that both passed the first check from each building one.
    */
   public static ProgressStore getDatabase() {
      if (instance.database == null) {
         synchronized(ProgressStore.class) {
            if (instance.database == null) {
               instance.database = new ProgressStore();
            }
         }
      }

      return instance.database;
   }

   public static Preferences getPreferences() {
      return getSettings().prefs;
   }

   public static void requestGc() {
      // Collection and finalization run only while the settings flag flag.support.gc is set.
      if (getSettings().getFlag("flag.support.gc")) {
         System.gc();
         System.runFinalization();
      }

   }

   /**
    * The old screen is disposed here, and Game.setScreen then calls hide() on it before showing
    * the new screen.
    */
   public void replaceScreen(AppScreen screen) {
      if (this.getScreen() != null) {
         this.getScreen().dispose();
      }

      super.setScreen(screen);
   }

   public void replaceGameScreen(AppScreen screen) {
      if (this.getScreen() != null) {
         this.getScreen().dispose();
      }

      // The screen must be a BaseScreen or this throws ClassCastException. Its stage gets the
      // shared sprite batch; its content is built once it is shown, after the old screen's hide()
      // has cleared the old popups.
      BaseScreen baseScreen = (BaseScreen)screen;
      baseScreen.initStage(this.spriteBatch);
      super.setScreen(baseScreen);
      baseScreen.build();
   }

   /**
    * Only delegates to Game.setScreen and does not dispose the previous screen, unlike
    * replaceScreen.
    */
   @Override
   public void setScreen(Screen screen) {
      super.setScreen(screen);
   }

   public static TextureAtlas.AtlasRegion getRegion(String    x, String y) {
      return instance.findRegion(x, y);
   }

   public final void initSessionCounter() {
      synchronized(this) {
         if (this.sessionCounter == null) {
            this.sessionCounter = new SessionTracker();
         }

      }
   }

   /**
    * Runs only while the settings report a first session. It records the play date, refreshes
    * experiments, logs first_session_start, and then sends app_install to VANSystem with a bundle
    * filled from InfoProvider.
    */
   public final void trackFirstSession() {
      if (getSettings().isFirstSession()) {
         getSettings().recordFirstPlayDate();
         ExperimentHandler.getInstance().refresh();
         instance.logEvent("first_session_start", (Bundle2)null);
         Bundle2 bundle = Bundle2.obtain();
         bundle.put("total_memory_mbyte", InfoProvider.getProvider().getScreenDensity());
         VANSystem.getInstance().trackEvent("app_install", bundle);
      }

   }

   /**
    * The count is put under event_count, and the named event is then sent through logEvent.
    */
   public void trackEvent(String    event1, int total) {
      Bundle2 params = Bundle2.obtain();
      params.put("event_count", total);
      this.logEvent(event1, params);
   }

   /**
    * A null bundle is replaced by a pooled one. A bundle from the caller is changed in place: its
    * name is set and OneTimeEvent is added before the current tracker receives it.
    */
   public void logEvent(String event1, Bundle2 modifiers) {
      if (modifiers == null) {
         modifiers = Bundle2.obtain();
      }

      modifiers.name = event1;
      modifiers.put("OneTimeEvent", this.obtainSettings().getOneTimeEvent());
      AnalyticsHub.tracker.logNamedEvent(modifiers);
   }

   /**
    * Returns whole seconds since the session started, truncated: 90500 ms gives 90. Without a
    * counter it reports an IllegalStateException to the tracker, creates the counter and returns
    * 0.
    */
   public int getSessionLength() {
      if (this.sessionCounter == null) {
         AnalyticsHub.tracker.recordException(new IllegalStateException("Initialize sessionCounter before calling getSessionLength()"));
         this.initSessionCounter();
         return 0;
      } else {
         return (int)((System.currentTimeMillis() - this.sessionCounter.sessionStartMillis) / 1000L);
      }
   }

   /**
    * Uses the same two-check creation as getDatabase(), locked on LevelProgressStore.class.
    */
   public LevelProgressStore obtainSettings() {
      if (this.flagSettings == null) {
         synchronized(LevelProgressStore.class) {
            if (this.flagSettings == null) {
               this.flagSettings = new LevelProgressStore();
            }
         }
      }

      return this.flagSettings;
   }

   /**
    * Refreshes only when interval is non-negative and more than interval has passed since the last
    * refresh. With interval 60 and the last refresh at 100, now=161 refreshes and now=160 returns
    * the held clock. A negative interval never refreshes. The clock fills a copy, not the object
    * returned earlier.
    */
   public TimeSignature refreshSessionClock(long interval) {
      long now = TimeSignature.clock.now();
      if (interval >= 0L && now - this.lastInterstitialTime > interval) {
         this.sessionClock = this.sessionClock.copy();
         TimeSignature.clock.fill(this.sessionClock);
         this.lastInterstitialTime = now;
      }

      return this.sessionClock;
   }

   @Override
   public void dispose() {
      // Recorded so that the next create() or resume() adds the time since teardown to playTime.
      pauseStartNanos = System.nanoTime();

      // Only database.close() throws IOException here. The exception is swallowed so the rest of
      // teardown still runs.
      try {
         if (this.spriteBatch != null) {
            this.spriteBatch.dispose();
         }

         if (this.database != null) {
            this.database.close();
         }
      } catch (IOException ignored) {
      }

      Assets.dispose();
      // getSettings() builds a settings store if none is held.
      getSettings().clearHints();
      synchronized(Marker.class) {

      }

      // Free and used frame buffers are both disposed before the lists are cleared, so no pooled
      // buffer keeps GPU memory into the next create().
      Iterator iterator = FrameBufferPool.freeBuffers.iterator();

      FrameBuffer fb;
      while(iterator.hasNext()) {
         fb = (FrameBuffer)iterator.next();
         fb.dispose();
      }

      iterator = FrameBufferPool.usedBuffers.iterator();

      while(iterator.hasNext()) {
         fb = (FrameBuffer)iterator.next();
         fb.dispose();
      }

      FrameBufferPool.freeBuffers.clear();
      FrameBufferPool.usedBuffers.clear();
      SharedPool.pool.clear();
      // The shape renderer and polygon batch are disposed only when assetsLoaded is set, but both
      // references are nulled further down in every case.
      if (this.assetsLoaded) {
         MusicTrack track = this.assets;
         if (this.shapeRenderer != null) {
            this.shapeRenderer.dispose();
         }
         if (polygonBatch != null) {
            polygonBatch.dispose();
         }

         this.assetsLoaded = false;
      }

      if (AssetLibrary.instance != null) {
         AssetLibrary.instance.dispose();
      }

      AssetLibrary.instance = null;
      if (FontManager.instance != null) {
         FontManager.instance.dispose();
         FontManager.instance = null;
      }

      Localization.instance = null;
      if (ShaderHolder.shader != null) {
         ShaderHolder.shader.dispose();
      }

      ShaderHolder.shader = null;
      if (GameRegistry.executor != null) {
         // shutdownNow() interrupts running tasks and drops queued ones, and the executor
         // reference is then cleared.
         GameRegistry.executor.shutdownNow();
      }

      GameRegistry.executor = null;
      this.spriteBatch = null;
      this.flagSettings = null;
      this.database = null;
      this.assets = null;
      this.shapeRenderer = null;
      polygonBatch = null;
      // Only in test mode are the ad cooldown reset to 5, the threshold to 10, the mode to 0 and
      // the pending callbacks cleared.
      if (AdManager.testMode) {
         AdManager.interstitialCooldown = 5.0F;
         AdManager.rewardMultiplier = 10.0F;
         AdManager.rewardMode = 0;
         AdManager.pendingCallback = null;
         AdManager.pendingReadyListener = null;
         AdManager.testMode = false;
      }

      GridOverlay.dispose();
      if (GameRegistry.inventory != null) {
         GameRegistry.inventory.dispose();
      }

      GameRegistry.inventory = null;
      // Each group array is emptied, then the map is dropped and initialized is reset so the
      // groups can be rebuilt.
      if (GroupedLabel.initialized) {
         Iterator groupIterator = GroupedLabel.groups.values().iterator();

         while(groupIterator.hasNext()) {
            Array<GroupedLabel> group = (Array)groupIterator.next();
            group.clear();
         }

         GroupedLabel.groups.clear();
         GroupedLabel.groups = null;
         GroupedLabel.initialized = false;
      }

      EffectUtils.disposeStatics();
      // Each renderer in the static list goes back to the libGDX pool and is removed from the
      // list.
      iterator = CardTextureRenderer.pool.iterator();

      CardTextureRenderer cardTextureRenderer;
      while(iterator.hasNext()) {
         cardTextureRenderer = (CardTextureRenderer)iterator.next();
         Pools.free(cardTextureRenderer);
         iterator.remove();
      }

      // getFree() is read once. That many renderers are then taken from the pool and their buffers
      // are disposed; the renderers are not returned to the pool afterwards.
      for(int i = Pools.get(CardTextureRenderer.class).getFree(); i > 0; --i) {
         cardTextureRenderer = (CardTextureRenderer)Pools.obtain(CardTextureRenderer.class);
         cardTextureRenderer.buffer.dispose();
      }

      BonusItems.items.clear();
      BonusItems.adItems.clear();
      BonusItems.initialized = false;
      TutorialScreen.disposeInstance();
      LoadingScreen.instance = null;
      BoardScreen.releaseCurrent();
      RegionRenderer.floatStack.clear();
      ContestScreen.instance = null;
      AudioManager.stopAll();
      ParticleEffects.dispose();
      PromotionsManager gameDb = PromotionsManager.getInstance();
      Iterator entryIterator = gameDb.entries.iterator();

      while(entryIterator.hasNext()) {
         PromotionsManager.PictureEntry entry = (PromotionsManager.PictureEntry)entryIterator.next();
         entry.dispose();
      }

      gameDb.entries.clear();
      // The screen field is cleared directly, so the next setScreen() in create() does not call
      // hide() on a disposed screen.
      this.screen = null;
   }

   @Override
   public void pause() {
      super.pause();
      // Marks the start of the pause that resume() measures.
      pauseStartNanos = System.nanoTime();
      VANSystem.getInstance().pause();
   }

   @Override
   public void resume() {
      super.resume();
      // Counts whole seconds, truncated: a pause of 10.9 s adds 10 to playTime.
      long pauseDurationSeconds = (System.nanoTime() - pauseStartNanos) / 1000000000L;
      playTime += (float)pauseDurationSeconds;
      pauseStartNanos = 0L;
      if (this.assetsLoaded) {
         long secondsSinceLastResume = (System.nanoTime() - this.lastResumeTime) / 1000000000L;
         // An interstitial is requested only when the flag is set, more than 120 s have passed
         // since lastResumeTime and the pause lasted over 10 s. A pause of 11 s qualifies; one of
         // 10 s does not.
         if (getSettings().getFlag("flag.show.int.resume") && secondsSinceLastResume > 120L && pauseDurationSeconds > 10L) {
            this.lastResumeTime = System.nanoTime();
            float chance = InterstitialPolicy.randomChance;
            showInterstitial("show.interstitial");
         }
      }

      VANSystem.getInstance().resume();
   }

   @Override
   public void render() {
      // The raw delta is unsmoothed, so playTime follows real elapsed time.
      playTime += Gdx.graphics.getRawDeltaTime();

      super.render();

      // The ad cooldown advances with the smoothed delta instead.
      float delta = Gdx.graphics.getDeltaTime();
      AdManager.interstitialCooldown += delta;
      // In mode 0, once the cooldown passes the threshold, interstitials are disabled, the
      // threshold doubles and the cooldown restarts. Starting from the values reset in dispose(),
      // it fires after more than 10 s, then after more than 20 s, then after more than 40 s.
      if (AdManager.interstitialCooldown > AdManager.rewardMultiplier && AdManager.rewardMode == 0) {
         AppUtils.setInterstitialEnabled( false);
         AdManager.rewardMultiplier *= 2.0f;
         AdManager.interstitialCooldown = 0.0f;
      }

      VANSystem.getInstance().update();
   }

   @Override
   public void create() {
      // A previous run that left assets loaded is unloaded and fully disposed before the new batch
      // is built.
      if (this.assetsLoaded) {
         if (GameAssets.loaded) {
            GameAssets.unloadInGame();
         }

         if (GameAssets.metaLoaded) {
            GameAssets.unloadMeta();
         }

         this.dispose();
      }

      this.spriteBatch = new TeskinOptimizedSpriteBatch();
      this.dataStore = new com.esotericsoftware.spine.SkeletonRenderer();
      // getSettings() already stores the store in flagSettings; the assignment keeps the same
      // object.
      this.flagSettings = getSettings();
      // Adds the gap since a pause or dispose in fractional seconds, unlike resume(), which
      // truncates.
      if (pauseStartNanos != 0L) {
         playTime += (float)(System.nanoTime() - pauseStartNanos) / 1.0E9F;
         pauseStartNanos = 0L;
      }

      // Calls Game.setScreen directly. The splash screen shares the new sprite batch.
      super.setScreen(new SplashScreen(this.spriteBatch));
      LevelStats.gameRoundId = "";
      VANSystem.getInstance().trackEvent("app_open");
   }

   public static class ScreenSettings {
      public int mode;
   }

   /**
    * Used by the static getRegion(); it needs AssetLibrary.instance, which dispose() sets to null.
    */
   public TextureAtlas.AtlasRegion findRegion(String atlasName, String regionName) {
      return AssetLibrary.instance.findRegion(atlasName, regionName);
   }
}
