/*
 * Shows a centred square logo on a white screen and, once the game database has finished loading
 * or has failed to load, performs the game's one-time startup work before handing over to
 * IntroScreen. `create` must run first: it sets up the stage and loads the logo, and `render` then
 * draws that logo every frame. The startup block in `render` works almost entirely through static
 * state on other classes. It resets the task queue, grants starting power-ups, loads the current
 * or bonus level and restores the saved race contest. It then registers and loads sounds, rebuilds
 * the particle pools and the grid overlay buffer, starts music preloading and opens contests that
 * have save files.
 */
package app.game.board;

import app.game.board.BaseScreen;
import app.assets.Assets;
import app.core.AnalyticsHub;
import app.core.AssetLoader;
import app.core.GameApp;
import app.screens.ScreenFactory;
import com.badlogic.gdx.Screen;
import app.core.GameConstants;
import app.audio.AudioManager;
import app.audio.GameAssets;
import app.audio.MusicPreloadBatch;
import app.audio.SoundBank;
import game.tasks.ByPriority;
import game.tasks.TaskManager;
import app.selrolia.ContestManager;
import app.selrolia.Reward;
import app.contest.race.RaceContest;
import app.contest.race.RaceHandler;
import app.contest.weekly.WeeklyContest;
import app.effects.particles.ParticleEffects;
import app.level.LevelManager;
import app.levels.LevelLoader;
import app.game.rocket.GridOverlay;
import app.spine.actor.GroupedLabel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffect;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.IntMap;

import java.util.HashMap;
import java.util.PriorityQueue;

public class SplashScreen2 extends BaseScreen implements ScreenFactory {
    /**
     * Set from the settings' level key during startup, after the current level has been reset to
     * the cumulative level; it is public and static so other code can read it without holding this
     * screen.
     */
    public static String currentLevelKey;
    public Texture logoTexture;
    public float logoWidth, logoHeight, logoX, logoY;
    /**
     * The logo side is the smaller screen dimension, and the logo is centred on both axes. For
     * example, on a 1080x1920 screen the side is 1080, logoX is 0 and logoY is (1920-1080)/2 =
     * 420.
     */
    public SplashScreen2() {
        super();
        logoWidth = logoHeight = Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        logoX = (Gdx.graphics.getWidth() - logoWidth) / 2f;
        logoY = (Gdx.graphics.getHeight() - logoHeight) / 2f;
    }

    /**
     * GameInitTask makes this screen by class: its stage takes the application's sprite batch and
     * the logo is loaded before it is shown.
     */
    @Override
    public Screen create(GameApp owner) {
        // The stage must exist before `build` and `render`, because `render` acts on it and draws
        // through its batch.
        initStage(owner.spriteBatch);
        build();
        return this;
    }

    @Override
    public void build() {
        // Until this assignment runs, `render` skips the logo because the null check fails.
        logoTexture = GameApp.loadTexture("logo.png");
        // The logo is scaled to the screen-derived square, which will rarely match the file's
        // pixel size, so linear filtering smooths that scaling.
        logoTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);


    }

    @Override
    public void render(float delta) {
        // Clears to opaque white and also clears depth, so each frame starts from a blank
        // background before the logo is drawn.
        Gdx.gl20.glClearColor(1.0f, 1.0f, 1.0f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        // Advances stage actions with the frame delta; this method draws only the logo, not the
        // stage's actors.
        shared.act(delta);


        // Draw logo
        if (logoTexture != null) {
            // SpriteBatch draws must sit between `begin` and `end`; the batch is taken from the
            // stage set up in `create`.
            shared.getBatch().begin();
            shared.getBatch().draw(logoTexture, logoX, logoY, logoWidth, logoHeight);
            shared.getBatch().end();
        }

        // The startup work waits until the database reports loaded or failed, so it runs on a
        // failed load too; until then each frame only redraws the logo. The block ends by
        // replacing this screen.
        if (GameApp.getDatabase().loaded || GameApp.getDatabase().loadFailed) {
            // Replaces any earlier pending queue with an empty one of initial capacity 24, ordered
            // by ByPriority.ORDER.
            TaskManager.pending = new PriorityQueue<>(24, ByPriority.ORDER);
            // The power-up thresholds below compare against this value, which is the saved
            // cumulative level; the coin total starts again at zero.
            TaskManager.coinsPerStep = GameApp.getSettings().getCumulativeLevel();
            TaskManager.coinTotal = 0;

            // Each of the four basic power-ups is unlocked with a count of 4 only if it is not yet
            // unlocked and the level is at least 0. Items already unlocked keep their stored
            // count, so a restart does not refill them; a level of -1 skips all four.
            if (TaskManager.coinsPerStep >= 0 && !Assets.isUnlocked("ARROW_ID")) {
                Assets.unlock("ARROW_ID");
                Assets.putInt("ARROW_ID", 4);
            }

            if (TaskManager.coinsPerStep >= 0 && !Assets.isUnlocked("HAMMER_ID")) {
                Assets.unlock("HAMMER_ID");
                Assets.putInt("HAMMER_ID", 4);
            }

            if (TaskManager.coinsPerStep >= 0 && !Assets.isUnlocked("ROCKET_ID")) {
                Assets.unlock("ROCKET_ID");
                Assets.putInt("ROCKET_ID", 4);
            }

            if (TaskManager.coinsPerStep >= 0 && !Assets.isUnlocked("SHUFFLE_ID")) {
                Assets.unlock("SHUFFLE_ID");
                Assets.putInt("SHUFFLE_ID", 4);
            }

            // The three special items are tested as one group. If the level is at least 3 and any
            // one of them is missing, all three are unlocked and set to 3. That also overwrites
            // the count of any already unlocked: for example, DYNAMITE_ID at 7 with LIGHTENING_ID
            // missing leaves DYNAMITE_ID at 3.
            boolean hasSpecialItems =
                    Assets.isUnlocked("DYNAMITE_ID") &&
                            Assets.isUnlocked("LIGHTENING_ID") &&
                            Assets.isUnlocked("HYPER_ID");

            if (TaskManager.coinsPerStep >= 3 && !hasSpecialItems) {
                Assets.unlock("DYNAMITE_ID");
                Assets.unlock("LIGHTENING_ID");
                Assets.unlock("HYPER_ID");

                Assets.putInt("DYNAMITE_ID", 3);
                Assets.putInt("LIGHTENING_ID", 3);
                Assets.putInt("HYPER_ID", 3);
            }
            // Play starts from the furthest level reached, and the level key is read only after
            // this reset so it matches that level.
            GameApp.getSettings().setCurrentLevel(GameApp.getSettings().getCumulativeLevel());
            currentLevelKey = GameApp.getSettings().getLevelKey();
            // A bonus level, when available, is loaded in place of the regular level for the
            // current world.
            if (LevelLoader.isBonusAvailable()) {
                LevelLoader.loadBonusLevel();
            } else {
                LevelManager.loadLevel(GameApp.getSettings().currentWorld.name, GameApp.getSettings().currentLevel);
            }
            // If a saved race file exists, it is loaded and then finished. A null load result
            // deletes the file, so later startups stop retrying it. Any exception clears the race
            // contest and is recorded, and startup carries on.
            try {
                if (Gdx.files.local("RaceContestData.json").exists()) {
                    RaceHandler.raceContest = RaceContest.load();
                    if(RaceHandler.raceContest == null){
                        Gdx.files.local("RaceContestData.json").delete();
                    }else {
                        RaceHandler.raceContest.finish();
                    }
                }
            } catch (Exception e) {
                RaceHandler.raceContest = null;
                AnalyticsHub.tracker.recordException(e);
            }
            AssetLoader.loadTextures();

            // Maps sound ids to file names, adding to whatever `soundPaths` already holds. Several
            // ids share one file, such as 16 and 17, 22 to 25, and 53 and 54.
            SoundBank.soundPaths.put(16, "button1.mp3");
            SoundBank.soundPaths.put(17, "button1.mp3");
            SoundBank.soundPaths.put(18, "locked.mp3");

            SoundBank.soundPaths.put(21, "stars_appear.ogg");

            SoundBank.soundPaths.put(22, "bonus.mp3");
            SoundBank.soundPaths.put(23, "bonus.mp3");
            SoundBank.soundPaths.put(24, "bonus.mp3");
            SoundBank.soundPaths.put(25, "bonus.mp3");

            SoundBank.soundPaths.put(34, "level_up.ogg");
            SoundBank.soundPaths.put(35, "level_complete.mp3");
            SoundBank.soundPaths.put(36, "new_world.ogg");

            SoundBank.soundPaths.put(40, "shuffle.ogg");

            SoundBank.soundPaths.put(42, "flip.mp3");

            SoundBank.soundPaths.put(45, "object_fell.ogg");

            SoundBank.soundPaths.put(48, "match_3.mp3");
            SoundBank.soundPaths.put(49, "match_more.mp3");

            SoundBank.soundPaths.put(52, "add_hyper.mp3");

            SoundBank.soundPaths.put(53, "effect_lightning.mp3");
            SoundBank.soundPaths.put(54, "effect_lightning.mp3");

            SoundBank.soundPaths.put(55, "effect_hyper.mp3");

            SoundBank.soundPaths.put(56, "effect_cracker.ogg");

            SoundBank.soundPaths.put(58, "wrong_move.mp3");

            SoundBank.soundPaths.put(59, "purchase.ogg");
            SoundBank.soundPaths.put(60, "coin.ogg");

            SoundBank.soundPaths.put(69, "barrel_break.mp3");
            SoundBank.soundPaths.put(70, "barrels_cont_break.mp3");
            SoundBank.soundPaths.put(71, "book_fall.mp3");
            SoundBank.soundPaths.put(72, "chain_break.mp3");
            SoundBank.soundPaths.put(73, "ice_break.mp3");
            SoundBank.soundPaths.put(74, "ice_freeze.mp3");
            SoundBank.soundPaths.put(75, "box_break.mp3");
            SoundBank.soundPaths.put(76, "chest_break.ogg");
            SoundBank.soundPaths.put(77, "affected_break.mp3");
            SoundBank.soundPaths.put(78, "hammer_hit.ogg");
            SoundBank.soundPaths.put(79, "arrow_shoot.ogg");
            SoundBank.soundPaths.put(80, "rocket.ogg");
            SoundBank.soundPaths.put(81, "collect_object.ogg");
            SoundBank.soundPaths.put(82, "collect_diamond.ogg");
            SoundBank.soundPaths.put(83, "shell_open.ogg");
            SoundBank.soundPaths.put(84, "shell_broke.ogg");
            SoundBank.soundPaths.put(85, "under_jewel.ogg");
            SoundBank.soundPaths.put(86, "wood_shield.ogg");
            SoundBank.soundPaths.put(89, "safe_open.ogg");

            // Ids are not put in ascending order; since the map is keyed by id, insertion order
            // has no effect on lookups.
            SoundBank.soundPaths.put(87, "coral_transfer.ogg");
            SoundBank.soundPaths.put(88, "coral_collect.ogg");

            SoundBank.soundPaths.put(90, "fireworks.ogg");

            SoundBank.soundPaths.put(91, "bonus_chest_card.ogg");
            SoundBank.soundPaths.put(92, "bonus_chest_open.ogg");

            SoundBank.soundPaths.put(93, "daily_bonus.ogg");

            SoundBank.soundPaths.put(97, "power_up_give_1.ogg");
            SoundBank.soundPaths.put(98, "power_up_give_2.ogg");
            SoundBank.soundPaths.put(99, "power_up_give_3.ogg");
            SoundBank.soundPaths.put(100, "star_achieved_1.ogg");
            SoundBank.soundPaths.put(101, "star_achieved_2.ogg");
            SoundBank.soundPaths.put(102, "star_achieved_3.ogg");

            SoundBank.soundPaths.put(110, "flame_missle.ogg");
            SoundBank.soundPaths.put(112, "effect_cracker_missle.ogg");
            SoundBank.soundPaths.put(111, "rocket_missle.ogg");

            SoundBank.soundPaths.put(117, "destroy_by_3_matches_first_break.mp3");
            SoundBank.soundPaths.put(118, "destroy_by_3_matches_second_break.mp3");
            SoundBank.soundPaths.put(119, "destroy_by_3_matches_third_break.mp3");

            SoundBank.soundPaths.put(120, "sfx_01_pyramid_ring_out.ogg");
            SoundBank.soundPaths.put(121, "sfx_02_pyramid_ring_out.ogg");
            SoundBank.soundPaths.put(122, "sfx_03_pyramid_ring_out.ogg");
            SoundBank.soundPaths.put(123, "sfx_04_pyramid_ring_break.ogg");

            SoundBank.soundPaths.put(113, "sfx_bag_item_pop.ogg");
            SoundBank.soundPaths.put(114, "sfx_bag_item_receive.ogg");
            SoundBank.soundPaths.put(115, "sfx_bag_items_in.ogg");
            SoundBank.soundPaths.put(116, "sfx_bag_items_out.ogg");

            SoundBank.soundPaths.put(124, "flame_missle.mp3");
            SoundBank.soundPaths.put(125, "fire_light.mp3");
            SoundBank.soundPaths.put(126, "rocket_launch.mp3");
            SoundBank.soundPaths.put(127, "rocket_bubble.mp3");


            // The id-to-sound map is rebuilt from scratch with room for 128 entries. Each path in
            // `soundPaths`, including entries put there elsewhere, is loaded through the asset
            // cache under its own id.
            SoundBank.soundsById = new IntMap<>(128);
            for (IntMap.Entry<String> entry : SoundBank.soundPaths.entries()) {
                SoundBank.soundsById.put(entry.key, GameApp.getAssetCache().loadSound(entry.value));
            }

            // Gives id 16 a name and a 0.4 volume in the audio manager's own maps; the music
            // preload below also uses id 16.
            AudioManager.soundNames.put(16, "main_menu");
            AudioManager.volumes.put(16, 0.4f);

            // The groups map is created only on the first startup, so groups made earlier survive
            // a repeated startup.
            if (!GroupedLabel.initialized) {
                GroupedLabel.groups = new HashMap<>();
                GroupedLabel.initialized = true;
            }
            // Pools from an earlier startup are disposed before new ones are built, and the flag
            // is set before building so the next startup disposes these.
            if (ParticleEffects.initialized) {
                ParticleEffects.dispose();
            }
            ParticleEffects.initialized = true;
            final UnifiedTextureAtlas atlas = Assets.atlas;
            ParticleEffects.rocketPool = ParticleEffects.createPool("rocket.p", "rocket.p", atlas, 1, 2);
            ParticleEffects.backRocketFirePool = ParticleEffects.createPool("back_rocket_fire.p", "back_rocket_fire.p", atlas, 1, 2);
            ParticleEffects.frontRocketSparksPool = ParticleEffects.createPool("front_rocket_sparks.p", "front_rocket_sparks.p", atlas, 1, 2);
            ParticleEffects.sparklePool = ParticleEffects.createPool("sparkle.p", "sparkle.p", atlas, 32, 64);
            ParticleEffects.starsExplosionPool = ParticleEffects.createPool("stars_explosion.p", "stars_explosion.p", atlas, 16, 64);
            ParticleEffects.createPool("chest_open.p", "chest_open.p", atlas, 4, 64);
            ParticleEffects.createPool("card_pop_stars.p", "card_pop_stars.p", atlas, 4, 64);
            ParticleEffects.bubblesPool = ParticleEffects.createPool("bubbles.p", "bubbles.p", atlas, 16, 64);
            ParticleEffects.barrelPool = ParticleEffects.createPool("barrel.p", "barrel.p", atlas, 64, 1024);
            ParticleEffects.barrelsContPool = ParticleEffects.createPool("barrels_cont.p", "barrels_cont.p", atlas, 16, 1024);
            ParticleEffects.coralTransitionPool = ParticleEffects.createPool("coral_transition3.p", "coral_transition3.p", atlas, 32, 1024);
            ParticleEffects.coralCollectPool = ParticleEffects.createPool("coral_collect.p", "coral_collect.p", atlas, 32, 1024);
            ParticleEffects.affectedV2Pool = ParticleEffects.createPool("affected_v2.p", "affected_v2.p", atlas, 16, 64);
            ParticleEffects.affectedV1Pool = ParticleEffects.createPool("affected_v1.p", "affected_v1.p", atlas, 16, 64);
            ParticleEffects.missileRocketFirePool = ParticleEffects.createPool("missle_rocket_fire.p", "missle_rocket_fire.p", atlas, 1, 2);
            ParticleEffects.missileRocketInPool = ParticleEffects.createPool("missle_rocket_in.p", "missle_rocket_in.p", atlas, 1, 2);
            ParticleEffects.missileRocketOutPool = ParticleEffects.createPool("missle_rocket_out.p", "missle_rocket_out.p", atlas, 1, 2);
            ParticleEffects.matchExplosionPool = ParticleEffects.createPool("match_explosion.p", "match_explosion.p", atlas, 16, 64);
            ParticleEffects.destroyBy3MatchesExplosionPool = ParticleEffects.createPool("destroy_by_3_matches_explosion.p", "destroy_by_3_matches_explosion.p", atlas, 1, 10);
            // The swipe and light-ray effects are loaded straight from the particles folder with
            // the shared atlas instead of through `createPool`. Only swipe and position-up turn
            // off emitter blend-function clean-up.
            TeskinParticleEffect swipeEffect = new TeskinParticleEffect();
            swipeEffect.load(Gdx.files.internal("particles/swipe.p"), atlas);
            swipeEffect.setEmittersCleanUpBlendFunction(false);
            ParticleEffects.swipePool = new TeskinParticleEffectPool(swipeEffect, 16, 64);

            final TeskinParticleEffect championRaysEffect = new TeskinParticleEffect();
            championRaysEffect.load(Gdx.files.internal("particles/champion_league_light_rays.p"), atlas);
            ParticleEffects.championLeagueLightRaysPool = new TeskinParticleEffectPool(championRaysEffect, 2, 10);
            final TeskinParticleEffect weeklyRaysEffect = new TeskinParticleEffect();
            weeklyRaysEffect.load(Gdx.files.internal("particles/weekly_contest_light_rays.p"), atlas);
            new TeskinParticleEffectPool(weeklyRaysEffect, 2, 10);
            final TeskinParticleEffect positionUpEffect = new TeskinParticleEffect();
            positionUpEffect.load(Gdx.files.internal("particles/position_up_league.p"), atlas);
            positionUpEffect.setEmittersCleanUpBlendFunction(false);
            ParticleEffects.positionUpLeaguePool = new TeskinParticleEffectPool(positionUpEffect, 2, 10);
            final TeskinParticleEffect raceGlowEffect = new TeskinParticleEffect();
            raceGlowEffect.load(Gdx.files.internal("particles/race_level_glow.p"), atlas);
            ParticleEffects.raceLevelGlowPool = new TeskinParticleEffectPool(raceGlowEffect, 2, 10);
            // The block below checks the flag again, so it rebuilds only if `dispose` left
            // `initialized` false.
            if (GridOverlay.initialized) {
                GridOverlay.dispose();
            }
            if (!GridOverlay.initialized) {
                // The buffer is the base size plus a line width and an inset on each side,
                // truncated to int. The projection starts at minus (lineWidth + inset), so the
                // base area begins at 0 with a margin all round. For example, baseSize 100,
                // lineWidth 2 and inset 3 give a 110-pixel buffer viewed from -5 to 105; the false
                // argument creates it without a depth buffer.
                int size = (int) (GridOverlay.baseSize + GridOverlay.lineWidth * 2.0f + GridOverlay.inset * 2.0f);
                GridOverlay.buffer = new FrameBuffer(Pixmap.Format.RGBA8888, size, size, false);
                GridOverlay.bufferRegion = new TextureRegion();
                GridOverlay.projection = new Matrix4();
                float origin = -GridOverlay.lineWidth - GridOverlay.inset;
                GridOverlay.projection.setToOrtho2D(origin, origin, size, size);
                GridOverlay.initialized = true;
            }
            // Preloading of music id 16 is queued on the audio executor before the audio manager's
            // async work is started.
            int[] musicIds = {16};
            AudioManager.executor.submit(new MusicPreloadBatch(musicIds));

            AudioManager.runAsync();
            // Meta assets are loaded only when the cumulative level is greater than
            // `GameConstants.rowCount`.
            if (GameApp.getSettings().getCumulativeLevel() > GameConstants.rowCount) {
                GameAssets.loadMeta();
            }
            GameApp.instance.dailyEvents.scheduleNextDay();
            // Contest singletons are created only when their save files exist, so a first run
            // creates neither.
            if (Gdx.files.local("weeklyContestData.json").exists()) {
                WeeklyContest.getInstance();
            }
            Reward coins5000Reward = ContestManager.coins5000Reward;
            if (Gdx.files.local("selroLiaContestData.json").exists()) {
                ContestManager.getInstance();
            }

            // Asks the JVM to collect garbage and run finalizers after the heavy loading, before
            // the next screen starts; both calls are requests the JVM may treat as hints.
            System.gc();
            System.runFinalization();

            // This is the last startup step, handing control to the intro screen.
            GameApp.instance.replaceGameScreen(new IntroScreen());

        }
    }
}
