/*
 * Loads and releases two groups of game assets, a meta group and an in-game group, and hands the
 * loaded atlases, regions, animations, particle pools and screen singletons to other classes
 * through their static fields. init switches to the in-game set, releasing the meta group first
 * when it is live. loadInGame fills those statics and unloadInGame sets most of them back to null.
 * The loaded and metaLoaded flags record which group is live: the load methods set their flag last
 * and the unload methods clear it first. Code that reads the shared statics must run only while
 * the matching group is loaded.
 */
package app.audio;

import app.core.AssetLoader;
import app.core.GameApp;
import app.core.GameConstants;
import app.core.GameSpeed;
import app.board.GameBoard;
import app.board.swap.MapGrid;
import app.board.swap.SwapAnimation;
import app.fx.assets.FxAssets;
import com.game.match.app.play.effects.collect.ImageGroup;
import com.game.match.app.play.effects.collect.OverlayGroup;
import app.render.move.ChainMoveAction;
import app.fx.particle.task.SecondaryLayer;
import app.fx.trails.TrailActor;
import app.fx.particle.util.EffectUtils;
import game.gem.GemUtils;
import app.skeleton.GameRegistry;
import app.game.rocket.Textures;
import app.game.board.BoardScreen;
import app.game.board.TutorialScreen;
import app.game.celebration.MessageOverlay;
import app.dailybonus.BonusItems;
import app.ui.panel.MainPanelGroup;
import app.game.FontManager;
import app.spine.actor.GroupedLabel;
import app.spine.actor.SymmetricInterpolation;
import app.assets.Assets;
import app.util.TextUtils2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffect;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

/**
 * Has no instance state; every member is static, so all callers share one copy of the asset state.
 */
public class GameAssets {

    /**
     * Aliases of Assets.gameAtlas and Assets.effectAtlas. loadInGame sets them before the region
     * lookups below that read them, and unloadInGame sets them to null.
     */
    public static UnifiedTextureAtlas inGameAtlas, effectsAtlas;
    /**
     * Drawn red at 1.2 times its size around its own centre, as set up in loadInGame.
     */
    public static Sprite intersectionSprite;

    // Board rendering helpers
    public static NinePatch patchOne, patchTwo, patchThree, matchCirclePatch;
    /**
     * Centre and right slices of the match circle region, cut at its nine-patch splits so each
     * part can be drawn apart from the patch.
     */
    public static TextureRegion matchCircleCenter, matchCircleRight;
    /**
     * Pool of copies of the match_circles particle effect, built with 16 and 32 as its pool sizes;
     * unloadInGame clears it before dropping it.
     */
    public static TeskinParticleEffectPool matchParticlePool;
    /**
     * loaded tracks the in-game group and metaLoaded tracks the meta group; init reads both to
     * decide what to load or release.
     */
    public static boolean loaded, metaLoaded;


    /**
     * Switches to the in-game asset set: the meta group is released if it is loaded, and the
     * in-game group is loaded unless it already is.
     */
    public static void init(){
        // The meta group is released before the in-game group is loaded, so the two groups are not
        // held in memory together during the switch.
        if (metaLoaded) unloadMeta();
        if (!loaded) loadInGame();
    }

    /**
     * Loads the meta group: the bonuses atlas, the reserved and fallback atlases, the meta fonts,
     * bonus items when Assets asks for them, and one TutorialScreen. The method does not check
     * metaLoaded before it runs.
     */
    public static void loadMeta(){
        Assets.bonusesAtlas = AssetLibrary.instance.getAtlas("bonuses");
        // Return values are discarded, so these loops matter only for what the lookups do inside
        // GameApp; unloadMeta releases the same names.
        for(String s : AssetLoader.FA_RESERVED) GameApp.getAtlas(s);
        for(String s : AssetLoader.FA_FALLBACK) GameApp.getAtlasByName(s);
        FontManager.instance.loadGroup("meta");
        if (Assets.needsBonusLoad()) {
            BonusItems.loadItems();
        }
        // A screen is built only when none exists; unloadMeta disposes the instance, so the next
        // loadMeta builds a fresh one.
        if(TutorialScreen.instance == null) {
            final TutorialScreen instance = new TutorialScreen();
            // The stage is given the shared sprite batch before build runs.
            instance.initStage(GameApp.instance.spriteBatch);
            instance.build();
        }
        metaLoaded = true;
    }
    public static void unloadMeta(){
        // The flag is cleared before anything is released.
        metaLoaded = false;
        // Reserved atlases are released through AssetLibrary and fallback atlases through the
        // asset cache, the same split loadMeta used when it fetched them.
        for(String s : AssetLoader.FA_RESERVED) AssetLibrary.instance.unloadAtlas(s);
        for(String s : AssetLoader.FA_FALLBACK) GameApp.getAssetCache().unloadAtlas(s);
        FontManager.instance.disposeGroup("meta");
        GroupedLabel.clearGroup("world_info_text");
        // Emptying both item lists and resetting the initialized flag leaves BonusItems in its
        // unloaded state.
        BonusItems.items.clear();
        BonusItems.adItems.clear();
        BonusItems.initialized = false;
        TutorialScreen.disposeInstance();
        GameApp.requestGc();
    }

    /**
     * Loads every in-game atlas and assigns the regions, animations and pools that board and
     * effect code read through static fields. The meta group is not needed here, but
     * Assets.atlas must already be loaded for the one-time block below.
     */
    public static void loadInGame(){
        // Six atlases are fetched by name and stored on Assets. unloadInGame releases these names
        // and sets the fields to null.
        Assets.gameAtlas = AssetLibrary.instance.getAtlas("in_game");
        Assets.bookAtlas = AssetLibrary.instance.getAtlas("in_game_books");
        Assets.effectAtlas = AssetLibrary.instance.getAtlas("in_game_effects");
        Assets.uiAtlas = AssetLibrary.instance.getAtlas("density_in_game_ui");
        Assets.victoryAtlas = AssetLibrary.instance.getAtlas("victory");
        Assets.powerupAtlas = AssetLibrary.instance.getAtlas("powerup_anim");
        matchCirclePatch = Assets.gameAtlas.createPatch("match_circle");
        final TextureAtlas.AtlasRegion matchCircleRegion = Assets.gameAtlas.findRegion("match_circle");
        intersectionSprite = Assets.gameAtlas.createSprite("intersection");
        // Setting the origin to the centre makes the 1.2 scale grow the sprite evenly around its
        // middle.
        intersectionSprite.setColor(Color.RED);
        intersectionSprite.setScale(1.2f);
        intersectionSprite.setOriginCenter();
        // Slices of the match circle region cut at its nine-patch splits (left, right, top, bottom)
        final int[] splits = matchCircleRegion.findValue("split");
        // Worked example: a region 100 pixels wide with splits[0] = 20 and splits[1] = 30 gives a
        // centre slice starting 20 pixels in and 50 wide, and a right slice starting at 70 and 30
        // wide. Each slice keeps the full region height.
        matchCircleCenter = new TextureRegion(matchCircleRegion.getTexture(), matchCircleRegion.getRegionX() + splits[0], matchCircleRegion.getRegionY(), matchCircleRegion.getRegionWidth() - splits[0] - splits[1], matchCircleRegion.getRegionHeight());
        final TextureRegion matchCircleLeft = new TextureRegion(matchCircleRegion.getTexture(), matchCircleRegion.getRegionX(), matchCircleRegion.getRegionY(), splits[0], matchCircleRegion.getRegionHeight());
        matchCircleRight = new TextureRegion(matchCircleRegion.getTexture(), matchCircleRegion.getRegionX() + matchCircleRegion.getRegionWidth() - splits[1], matchCircleRegion.getRegionY(), splits[1], matchCircleRegion.getRegionHeight());
        // Scales the patch by the ratio of the cell size to the region size on each axis, so a
        // full region matches one board cell.
        matchCirclePatch.scale(GameConstants.cellSize / matchCircleRegion.getRegionWidth(), GameConstants.cellSize / matchCircleRegion.getRegionHeight());

        TeskinParticleEffect tpe = new TeskinParticleEffect();
        // The effect takes its images from the game atlas, so that atlas must be loaded before
        // this call.
        tpe.load(Gdx.files.internal("particles/match_circles.p"), Assets.gameAtlas);
        // Turns off the emitters' blend-function cleanup after drawing.
        tpe.setEmittersCleanUpBlendFunction(false);
        matchParticlePool = new TeskinParticleEffectPool(tpe, 16, 32);

        // Return values are discarded. unloadInGame releases the same placeholder names through
        // the asset cache.
        for(String s : AssetLoader.FA_PLACEHOLDERS) GameApp.getAtlasByName(s);
        FontManager.instance.loadGroup("in_game");

        inGameAtlas = Assets.gameAtlas;
        effectsAtlas = Assets.effectAtlas;
        Array<TextureAtlas.AtlasRegion> region = inGameAtlas.findRegions("object1_fx");
        new Animation<TextureAtlas.AtlasRegion>(0.08f, region, Animation.PlayMode.LOOP);

        region = inGameAtlas.findRegions("object2_fx");
        new Animation<TextureAtlas.AtlasRegion>(0.08f, region, Animation.PlayMode.LOOP);

        // Plays at 0.008 seconds per frame.
        region = inGameAtlas.findRegions("shell_transform");
        GemUtils.animation = new Animation(0.008f, region);
        GemUtils.fallPosition = inGameAtlas.findRegion("fall_position");
        GemUtils.hinter = inGameAtlas.findRegion("hinter");
        GemUtils.selector = inGameAtlas.findRegion("selector");

        // Each gem region uses the same suffixed name and is told apart by its atlas index, 0
        // through 6.
        GemUtils.gemRegion0 = inGameAtlas.findRegion(TextUtils2.newBuilder("gem").append(AssetLoader.getResolutionSuffix()).toString(), 0);
        GemUtils.gemRegion1 = inGameAtlas.findRegion(TextUtils2.newBuilder("gem").append(AssetLoader.getResolutionSuffix()).toString(), 1);
        GemUtils.gemRegion2 = inGameAtlas.findRegion(TextUtils2.newBuilder("gem").append(AssetLoader.getResolutionSuffix()).toString(), 2);
        GemUtils.gemRegion3 = inGameAtlas.findRegion(TextUtils2.newBuilder("gem").append(AssetLoader.getResolutionSuffix()).toString(), 3);
        GemUtils.gemRegion4 = inGameAtlas.findRegion(TextUtils2.newBuilder("gem").append(AssetLoader.getResolutionSuffix()).toString(), 4);
        GemUtils.gemRegion5 = inGameAtlas.findRegion(TextUtils2.newBuilder("gem").append(AssetLoader.getResolutionSuffix()).toString(), 5);
        GemUtils.gemRegion6 = inGameAtlas.findRegion(TextUtils2.newBuilder("gem").append(AssetLoader.getResolutionSuffix()).toString(), 6);
        GemUtils.hyperRegion = inGameAtlas.findRegion(AssetLoader.withResolutionSuffix("hyper"));
        // loadRegions runs only when regionsLoaded is already true. unloadInGame sets the flag to
        // false, so the next loadInGame skips this call unless something sets the flag again.
        if(GemUtils.regionsLoaded) GemUtils.loadRegions();

        UnifiedTextureAtlas t = Assets.gameAtlas;
        FxAssets.atlas = t;
        FxAssets.glowRegion = t.findRegion("circle_fragment");

        // One fragment set per gem colour (tile types except the last), read by colour on hits.
        for (int i = 0; i < GameConstants.tileTypes - 1; i++)
            FxAssets.frameSets[i] = FxAssets.atlas.findRegions("affected_colorful_frag_" + i);
        FxAssets.sparkRegions = FxAssets.atlas.findRegions("hyper_fragment");
        FxAssets.smokeRegions = FxAssets.atlas.findRegions("affected_fragment");
        FxAssets.dustRegions = FxAssets.atlas.findRegions("shield_fragment");
        FxAssets.ringRegions = FxAssets.atlas.findRegions("affected_x2");
        FxAssets.beamRegions = FxAssets.atlas.findRegions("affected_double_frag");
        FxAssets.flareRegions = FxAssets.atlas.findRegions("barrels_cont_frag");
        // Index 0, 1 and 2 hold the A, B and C fragment sets of the three-match destroy effect.
        FxAssets.destroyFragments = new Array[3];
        FxAssets.destroyFragments[0] = FxAssets.atlas.findRegions("destroy_3matches_A_fragment");
        FxAssets.destroyFragments[1] = FxAssets.atlas.findRegions("destroy_3matches_B_fragment");
        FxAssets.destroyFragments[2] = FxAssets.atlas.findRegions("destroy_3matches_C_fragment");

        region = Assets.gameAtlas.findRegions("match_lines");
        // Frame time is 0.2 divided by the frame count, so the whole cycle always lasts 0.2
        // seconds. For example, 10 frames give 0.02 seconds each.
        GemUtils.burstAnimation = new Animation<TextureAtlas.AtlasRegion>(0.2f / region.size, region);
        region = effectsAtlas.findRegions("explosion");
        EffectUtils.flashAnim = new Animation<TextureAtlas.AtlasRegion>(0.04f, region);
        region = Assets.powerupAtlas.findRegions("arrow");
        EffectUtils.castAnim = new Animation<TextureAtlas.AtlasRegion>(0.02f, region);
        EffectUtils.regions = Assets.powerupAtlas.findRegions("arrow_frag");
        EffectUtils.sparkRegion = Assets.powerupAtlas.findRegion("rocket");
        region = effectsAtlas.findRegions("effect_lightning");
        // Dividing by speedScale shortens frames as speed rises. With speedScale 2, each frame
        // lasts 0.011 seconds instead of 0.022.
        EffectUtils.glowAnim = new Animation<TextureAtlas.AtlasRegion>(0.022f / GameSpeed.getInstance().speedScale, region);
        region = effectsAtlas.findRegions("effect_lightningx");
        EffectUtils.chargeAnim = new Animation<TextureAtlas.AtlasRegion>(EffectUtils.getFrameScale(), region);
        // The hit and clock regions are frames 0 and 1 of the same hyper_particle name.
        EffectUtils.hitRegion = Assets.gameAtlas.findRegion("hyper_particle", 0);
        EffectUtils.clockRegion = Assets.gameAtlas.findRegion("hyper_particle", 1);
        region = effectsAtlas.findRegions("effect_lightning");
        EffectUtils.reverseAnim = new Animation<TextureAtlas.AtlasRegion>(0.022f / GameSpeed.getInstance().speedScale, region);
        region = effectsAtlas.findRegions("effect_lightningx");
        EffectUtils.spinAnim = new Animation<TextureAtlas.AtlasRegion>(0.04f / GameSpeed.getInstance().speedScale, region);

        GameRegistry.largeRegion = inGameAtlas.findRegion("wall_v");
        GameRegistry.smallRegion = inGameAtlas.findRegion("wall_h");

        t = inGameAtlas;
        Textures.propBox = t.findRegion(AssetLoader.withResolutionSuffix("prop_box"));
        Textures.propBox2 = t.findRegion(AssetLoader.withResolutionSuffix("prop_box2"));
        Textures.propBox3 = t.findRegion(AssetLoader.withResolutionSuffix("prop_box3"));
        Textures.propChest = t.findRegion(AssetLoader.withResolutionSuffix("prop_chest"));
        Textures.cellRectangle = t.findRegion("cell_rectangle");

        // Slots 0 to 2 hold under_object1 to under_object3, each with the resolution suffix.
        Textures.underObjects[0] = t.findRegion(AssetLoader.withResolutionSuffix("under_object1"));
        Textures.underObjects[1] = t.findRegion(AssetLoader.withResolutionSuffix("under_object2"));
        Textures.underObjects[2] = t.findRegion(AssetLoader.withResolutionSuffix("under_object3"));
        // Uses the same bound as the fragment loop above, one entry per gem colour. unloadInGame
        // clears the same range.
        for (int i = 0; i < GameConstants.tileTypes - 1; i++) {
            Textures.coloredBoxes[i] = t.findRegion(TextUtils2.newBuilder("prop_colored_box").append(AssetLoader.getResolutionSuffix()).toString(), i);
            Textures.coloredBoxFragments[i] = t.findRegions("prop_colored_box_frag_" + i);
        }
        Textures.propBoxFragments = t.findRegions("prop_box_fragment");
        Textures.propChestFragments = t.findRegions("prop_chest_fragment");
        t.findRegion(AssetLoader.withResolutionSuffix("collector_front"));
        Textures.collectorBack = t.findRegion(AssetLoader.withResolutionSuffix("collector_back"));
        Textures.collectedX10 = t.findRegion("collected_x10");
        // Atlas indices 1 to 3 are stored in slots 0 to 2.
        for(int i = 1; i <= 3; i++) Textures.cells[i - 1] = t.findRegion(TextUtils2.newBuilder("cell").append(AssetLoader.getResolutionSuffix()).toString(), i);
        Textures.propChain = t.findRegion(AssetLoader.withResolutionSuffix("prop_chain"));
        Textures.chainFragments = t.findRegions("prop_chain_fragment");
        Textures.propMetalBars = t.findRegion(AssetLoader.withResolutionSuffix("prop_metal_bars"));
        Textures.metalBarsFragments = t.findRegions("prop_metal_bars_fragment");
        Textures.hyperSafeBack = t.findRegion(AssetLoader.withResolutionSuffix("hyper_safe_back"));
        Textures.safeFragments = t.findRegions("safe_fragment");

        Array<TextureAtlas.AtlasRegion> aArr = inGameAtlas.findRegions("hyper_safe_front_x20");

        // Plays at 0.016 seconds per frame.
        Textures.hyperSafeFrontAnim = new Animation<TextureAtlas.AtlasRegion>(0.016f, aArr);
        Textures.pyramidWoodFragments = t.findRegions("fragment_pyramid_wood");

        // Builds the flip_0, flip_1 and flip_2 animations at 0.03 seconds per frame.
        for (int i = 0; i < 3; i++) {
            aArr = t.findRegions("flip_" + i);
            Animation anim = new Animation<TextureAtlas.AtlasRegion>(0.03f, aArr);
            Textures.flipAnims[i] = anim;
        }
        Textures.propIce = t.findRegion(AssetLoader.withResolutionSuffix("prop_ice"));
        Textures.iceFragments = t.findRegions("prop_ice_fragment");
        Textures.missileBox = t.findRegion(AssetLoader.withResolutionSuffix("missile_box"));
        Textures.missileTriplex = t.findRegion(AssetLoader.withResolutionSuffix("missile_triplex"));
        Textures.missileX15 = t.findRegion("missile_x15");
        Textures.missileBoxFragments = t.findRegions("missile_box_fragment");
        Textures.rocketFragments = t.findRegions("rocket_fragment");
        Textures.missileRibbonFragments = t.findRegions("missile_ribbon_fragment");

        SecondaryLayer.texture = inGameAtlas.findRegion("outer_circle");

        // These two are loaded as standalone textures rather than atlas regions; unloadInGame only
        // sets the fields to null.
        TrailActor.trailTexture = AssetLibrary.instance.loadTexture("trail");
        TrailActor.glowTexture = AssetLibrary.instance.loadTexture("target");

        // One-time setup shared by all in-game sessions: the statics of an earlier session are
        // dropped first, then set again.
        EffectUtils.disposeStatics();
        // Guarded by EffectUtils.loaded, so the block runs only while that flag is false. It sets
        // the flag itself at the end.
        if (!EffectUtils.loaded) {
            // Vertical offsets in cells, in order: 5 cells down, none, then 1.5, 2.5, 2 and 1
            // cells up.
            EffectUtils.vectors = new Vector2[]{
                    new Vector2(0, -5 * GameConstants.cellSize),
                    new Vector2(0, 0),
                    new Vector2(0, 1.5f * GameConstants.cellSize),
                    new Vector2(0, 2.5f * GameConstants.cellSize),
                    new Vector2(0, 2f * GameConstants.cellSize),
                    new Vector2(0, GameConstants.cellSize),};
            EffectUtils.glow = Assets.atlas.findRegion("shadow");
            // SwingOut with 0.8 as its overshoot amount.
            EffectUtils.fadeInterp = new Interpolation.SwingOut(0.8f);
            EffectUtils.interp = new SymmetricInterpolation(0.8f, 0.1f);
            // Pools.get creates and registers a pool for the class with a maximum of boardHeight ×
            // tileTypes. The returned pool is discarded, but later requests for the same class
            // find the registered one.
            Pools.get(ImageGroup.class, GameConstants.boardHeight * GameConstants.tileTypes);
            Pools.get(OverlayGroup.class, GameConstants.boardHeight * GameConstants.tileTypes);
            EffectUtils.loaded = true;
        }

        Assets.barrelsContRegion = inGameAtlas.findRegion(AssetLoader.withResolutionSuffix("barrels_cont"));
        Assets.barrelRegion = inGameAtlas.findRegion(AssetLoader.withResolutionSuffix("barrel"));
        Assets.barrelX10Region = inGameAtlas.findRegion("barrel_x10");
        Assets.barrelShadowRegion = inGameAtlas.findRegion("barrel_shadow");

        EffectUtils.dot = GameApp.getRegion("in_game_books", AssetLoader.withResolutionSuffix("books_shelf"));
        // Five book frames are read by atlas index 0 to 4. The animation array below takes its
        // length from this array, so the two stay the same size.
        EffectUtils.dotFrames = new TextureRegion[5];
        int i5 = 0;
        while (i5 < EffectUtils.dotFrames.length) {
            EffectUtils.dotFrames[i5] = AssetLibrary.instance.getAtlas("in_game_books").findRegion(AssetLoader.withResolutionSuffix("book"), i5);
            ++i5;
        }
        EffectUtils.animations = new Animation[EffectUtils.dotFrames.length];
        i5 = 0;
        while (i5 < EffectUtils.dotFrames.length) {
            // Animation i is built from the sprites named book_fall_i in the book atlas, at 0.03
            // seconds per frame.
            EffectUtils.animations[i5] = new Animation(0.03f, Assets.bookAtlas.createSprites("book_fall_" + i5));
            ++i5;
        }

        final TeskinParticleEffect tpe2 = new TeskinParticleEffect();
        // Unlike the match effect, this one takes its images from the separate particles atlas.
        tpe2.load(Gdx.files.internal("particles/books.p"), GameApp.getAtlas("particles"));
        tpe2.setEmittersCleanUpBlendFunction(false);
        // Pool sizes are 64 and 1024.
        EffectUtils.pool = new TeskinParticleEffectPool(tpe2, 64, 1024);
        EffectUtils.sparks = Assets.bookAtlas.findRegions("books_shelf_fragment");

        // The speed scale is read once and used for all swap timings below. With speedScale 1 the
        // values are 0.17 s, 1.11 and 0.9. With speedScale 2 they become 0.085 s, 2.22 and 0.45.
        // Note that bounceScale is multiplied by the scale while the other two are divided by it.
        final float speedScale = GameSpeed.getInstance().speedScale;
        MapGrid.configure(speedScale);
        SwapAnimation.swapDuration = 0.17f / speedScale;
        SwapAnimation.bounceScale = 1.11f * speedScale;
        SwapAnimation.normalScale = 0.9f / speedScale;

        // Called after every speed-dependent animation above has been created.
        EffectUtils.updateFrameDurations();
        ChainMoveAction.updateScale();

        // An existing inventory is reset and reused; a new one is made only when none exists.
        if(GameRegistry.inventory != null) GameRegistry.inventory.reset();
        else GameRegistry.inventory = new MainPanelGroup();
        // Called for its effect and the result is discarded. unloadInGame sets GameBoard.instance
        // to null.
        GameBoard.getInstance();
        // The previous overlay hides everything it shows before it is replaced.
        if(MessageOverlay.instance != null) MessageOverlay.instance.hideAll();
        MessageOverlay.instance = new MessageOverlay();
        // Set only after every step above has finished, so an exception part way through leaves
        // the flag false.
        loaded = true;
    }
    /**
     * Releases the in-game atlases, fonts and placeholder atlases and sets the statics filled by
     * loadInGame back to null. After this, code that reads those fields sees null until loadInGame
     * runs again.
     */
    public static void unloadInGame(){
        // Cleared first, so init will load the group again on its next call.
        loaded = false;
        AssetLibrary.instance.unloadAtlas("in_game");
        AssetLibrary.instance.unloadAtlas("in_game_books");
        AssetLibrary.instance.unloadAtlas("in_game_effects");
        AssetLibrary.instance.unloadAtlas("in_game_matches");
        AssetLibrary.instance.unloadAtlas("density_in_game_ui");
        AssetLibrary.instance.unloadAtlas("victory");
        AssetLibrary.instance.unloadAtlas("powerup_anim");
        // The Assets fields are set to null only after their atlases have been released above.
        Assets.gameAtlas = null;
        Assets.bookAtlas = null;
        Assets.effectAtlas = null;
        Assets.uiAtlas = null;
        Assets.victoryAtlas = null;
        Assets.powerupAtlas = null;
        GameAssets.matchCirclePatch = null;
        // The pool is cleared before the reference is dropped, so pooled effects are discarded
        // along with it.
        matchParticlePool.clear();
        matchParticlePool = null;

        for(String s : AssetLoader.FA_PLACEHOLDERS) GameApp.getAssetCache().unloadAtlas(s);
        FontManager.instance.disposeGroup("in_game");
        inGameAtlas = null;
        effectsAtlas = null;
        GroupedLabel.clearGroup("HYBRID_LAYER");
        // The current board screen is released before the gem and effect regions it may draw are
        // set to null.
        BoardScreen.releaseCurrent();
        GemUtils.animation = null;
        GemUtils.fallPosition = null;
        GemUtils.hinter = null;
        GemUtils.selector = null;
        GemUtils.gemRegion0 = null;
        GemUtils.gemRegion1 = null;
        GemUtils.gemRegion2 = null;
        GemUtils.gemRegion3 = null;
        GemUtils.gemRegion4 = null;
        GemUtils.gemRegion5 = null;
        GemUtils.gemRegion6 = null;
        GemUtils.hyperRegion = null;
        GemUtils.coralRegion0 = null;
        GemUtils.coralRegion1 = null;
        GemUtils.coralRegion2 = null;
        GemUtils.coralRegion3 = null;
        GemUtils.coralRegion4 = null;
        GemUtils.coralRegion5 = null;
        GemUtils.coralRegion6 = null;
        GemUtils.coralV1Region = null;
        GemUtils.bubbleExplodeRegion = null;
        GemUtils.regionsLoaded = false;
        for(int i = 0; i < GameConstants.tileTypes - 1; i++) {
            FxAssets.glowRegion = null;
            FxAssets.frameSets[i] = null;
        }
        FxAssets.glowRegion = null;
        FxAssets.sparkRegions = null;
        FxAssets.smokeRegions = null;
        FxAssets.dustRegions = null;
        FxAssets.ringRegions = null;
        FxAssets.beamRegions = null;
        FxAssets.flareRegions = null;
        // The whole three-slot array is dropped; loadInGame allocates a new one.
        FxAssets.destroyFragments = null;
        GemUtils.burstAnimation = null;
        EffectUtils.castAnim = null;
        EffectUtils.regions = null;
        EffectUtils.glowAnim = null;
        EffectUtils.chargeAnim = null;
        EffectUtils.clockRegion = null;
        EffectUtils.hitRegion = null;
        EffectUtils.reverseAnim = null;
        EffectUtils.spinAnim = null;
        GameRegistry.smallRegion = null;
        GameRegistry.largeRegion = null;
        Textures.propBox = null;
        Textures.propBox2 = null;
        Textures.propBox3 = null;
        Textures.propChest = null;
        Textures.cellRectangle = null;
        Textures.underObjects[0] = null;
        Textures.underObjects[1] = null;
        Textures.underObjects[2] = null;
        for (int i = 0; i < GameConstants.tileTypes - 1; i++){
            Textures.coloredBoxes[i] = null;
            Textures.coloredBoxFragments[i] = null;
        }
        Textures.propBoxFragments = null;
        Textures.propChestFragments = null;
        Textures.collectorBack = null;
        Textures.collectedX10 = null;
        for(int i = 1; i <= 3; i++) Textures.cells[i - 1] = null;
        Textures.propChain = null;
        Textures.chainFragments = null;
        Textures.propMetalBars = null;
        Textures.metalBarsFragments = null;
        for (int i = 0; i < 3; i++) Textures.flipAnims[i] = null;
        Textures.propIce = null;
        Textures.iceFragments = null;
        Textures.safeFragments = null;
        Textures.hyperSafeBack = null;
        Textures.hyperSafeFrontAnim = null;
        Textures.pyramidWoodFragments = null;
        SecondaryLayer.texture = null;
        // The remaining EffectUtils resources are released through its own method rather than
        // field by field here.
        EffectUtils.unloadResources();
        Assets.barrelsContRegion = null;
        Assets.barrelRegion = null;
        Assets.barrelX10Region = null;
        Assets.barrelShadowRegion = null;
        MessageOverlay.instance = null;
        // Dropping the singleton lets GameBoard.getInstance in the next loadInGame find no
        // existing board.
        GameBoard.instance = null;
        TrailActor.trailTexture = null;
        TrailActor.glowTexture = null;
        // The inventory is disposed before its reference is cleared. loadInGame then creates a new
        // MainPanelGroup instead of resetting this one.
        if(GameRegistry.inventory != null) GameRegistry.inventory.dispose();
        GameRegistry.inventory = null;
        // Both unload paths end by asking for a collection of the freed memory.
        GameApp.requestGc();
        // These three skeleton references are set to null after the collection request.
        GameRegistry.rocketSkeleton = null;
        GameRegistry.planeSkeleton = null;
        GameRegistry.pyramidSkeleton = null;
    }
}
