package app.fx.particle.util;

import app.assets.Assets;
import app.util.EnumHelper;
import app.core.GameApp;
import app.core.GameConstants;
import app.core.GameSpeed;
import app.board.GameBoard;
import app.game.hud.action.RemoveActorAction;
import app.effect.BurstEffect;
import app.effect.EffectGroup;
import app.effect.Particle;
import app.effect.PooledAnimation;
import com.game.match.app.play.effects.actors.LegacyActor;
import com.game.match.app.play.effects.actors.TextureActor;
import app.fx.assets.FxAssets;
import com.game.match.app.play.effects.collect.ConditionalStartRunnable;
import com.game.match.app.play.effects.collect.HideBoardRunnable;
import com.game.match.app.play.effects.collect.ImageGroup;
import com.game.match.app.play.effects.collect.MaxDurationCallable;
import com.game.match.app.play.effects.collect.MoveActionCallable;
import com.game.match.app.play.effects.collect.OverlayGroup;
import com.game.match.app.play.effects.collect.PlaySoundRunnable;
import app.effects.ActionHandler;
import app.effects.BounceHandler;
import app.effects.PanelMoveHandler;
import app.effects.move.PushNeighborsAction;
import app.effects.particles.ParticleEffects;
import game.gem.Gem;
import game.gem.GemUtils;
import app.effects.component.PulseComponent;
import app.effects.render.AnimatedRenderer;
import app.effects.render.NoopRenderer;
import app.game.rocket.Board;
import app.level.LevelManager;
import app.board2.ActionType;
import app.levels.LevelState;
import app.effects2.NamedGroup;
import game.board.hud.GoalBoard;
import game.board.hud.GoalItem;
import app.game.board.BoardScreen;
import app.audio.SoundBank;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffect;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

import java.util.List;

/**
 * Static effect helpers for gems. Depending on gem type and level state, they spawn particles,
 * pooled particle effects, animations and scene2d action sequences, and they play SoundBank
 * sounds. Shared regions, animations, interpolations and pools live in static fields, which
 * disposeStatics and unloadResources drop. The frame-duration methods rescale the loaded
 * animations by GameSpeed's speedScale. Several helpers reach the scene through
 * BoardScreen.current or GameBoard.getInstance(), so they need a live board.
 */
public class EffectUtils {
    public static TeskinParticleEffectPool pool;
    public static Array<? extends TextureRegion> sparks;
    public static TextureRegion dot;
    public static TextureRegion[] dotFrames;
    public static Animation<Sprite>[] animations;
    public static Vector2[] vectors;
    public static TextureRegion glow;
    /**
     * Gate for disposeStatics: it only clears while this is true and then sets it false, so a
     * second call does nothing.
     */
    public static boolean loaded;
    public static Interpolation fadeInterp;
    public static Interpolation interp;
    /**
     * Lazily created PanelMoveHandler that getEffect returns for type 21; every caller shares this
     * one instance.
     */
    public static ActionHandler layer;
    public static boolean initialized;
    public static Animation<? extends TextureRegion> flashAnim;
    public static Animation<? extends TextureRegion> glowAnim;
    public static Animation<? extends TextureRegion> chargeAnim;
    public static TextureRegion clockRegion;
    public static TextureRegion sparkRegion;
    public static Animation<? extends TextureRegion> reverseAnim;
    public static Animation<? extends TextureRegion> spinAnim;
    public static Animation<? extends TextureRegion> castAnim;
    public static Array<? extends TextureRegion> regions;
    public static TextureRegion hitRegion;

    /**
     * Only type 19 gems react. They get shift action 20 and start popping unless already
     * destroying. They also get a pooled effect from sparklePool at their centre on the board's
     * effect layer.
     */
    public static void spawnSmoke(Gem gem) {
        if(gem.type==19){
            gem.addShiftAction(20);
            if(!gem.isDestroying()) gem.setPopping(true);
            EffectGroup effectLayer = GameBoard.getInstance().effectLayer;
            float cx = gem.getCenterX();
            float cy = gem.getCenterY();
            TeskinParticleEffect effect = (TeskinParticleEffectPool.PooledEffect) ParticleEffects.sparklePool.obtain();
            effect.reset();
            effect.setPosition(cx, cy);
            ((Array)effectLayer.effects).add((Object) effect);}
    }


    /**
     * Flies a collectable gem into its goal tile, only in screen mode 3 and only when canCollect
     * agrees.
     */
    public static void playAttack(List<? extends Actor> queue, Gem gem) {
        if (GameApp.screenSettings.mode == 3 && EffectUtils.canCollect(gem)) {
            gem.markDestroyed();
            // This retain is balanced by the release that runs as the last action of the sequence.
            gem.retain();
            float shadowAlpha = GameConstants.shadowAlpha;
            // The end scale is the goal tile's parent scale times shadowAlpha; for example, 0.8
            // times 0.5 gives 0.4.
            float targetScale = EffectUtils.getTargetActor(gem).getParent().getScaleX() * shadowAlpha;

            // Steps run in order: add to board, pop to 1.2 over 0.15 s, conditional start, fly to
            // the goal, shrink to targetScale over 0.1 s, play a sound, hide, release.
            Action[] actions = new Action[8];
            actions[0] = Actions.run(() -> gem.addToBoard());
            actions[1] = Actions.scaleTo(1.2F, 1.2F, 0.15F, Interpolation.sineOut);
            actions[2] = Actions.run(new ConditionalStartRunnable(gem));

            // The flight toward the goal depends on whether a queue was given
            boolean hasQueue = queue != null;
            MaxDurationCallable queueCallable = new MaxDurationCallable(queue, gem);
            MoveActionCallable moveCallable = new MoveActionCallable(gem);
            Object moveAction = null;
            // Both callables are built, but only the one chosen by hasQueue is called; any
            // exception it throws is caught and ignored, leaving moveAction null.
            try {
                moveAction = hasQueue ? queueCallable.call() : moveCallable.call();
            } catch (Exception ignored) {
            }

            actions[3] = (Action) moveAction;
            actions[4] = Actions.scaleTo(targetScale, targetScale, 0.1F);
            actions[5] = Actions.run(PlaySoundRunnable.INSTANCE);
            actions[6] = Actions.run(new HideBoardRunnable(gem));
            actions[7] = Actions.run(() -> gem.release());
            gem.addAction(Actions.sequence(actions));
        }
    }


    /**
     * Empties the shared ImageGroup and OverlayGroup pools and drops glow, vectors and both
     * interpolations.
     */
    public static void disposeStatics() {
        if (loaded) {
            Pools.get(ImageGroup.class).clear();
            Pools.get(OverlayGroup.class).clear();
            glow = null;
            vectors = null;
            fadeInterp = null;
            interp = null;
            loaded = false;
        }
    }

    /** Goal tile in the upper HUD panel that matches the gem's color. */
    public static Actor getTargetActor(Gem gem) {
        // Needs BoardScreen.current with UPPER_PANEL and TARGETS children; gemTiles is indexed by
        // gem.color.
        NamedGroup hudRoot = BoardScreen.current.mainPanel;
        NamedGroup upperPanel = (NamedGroup) hudRoot.children.get("UPPER_PANEL");
        GoalBoard targets = (GoalBoard) upperPanel.children.get("TARGETS");
        int color = gem.color;
        return (GoalItem) targets.gemTiles.get(color);
    }

    /**
     * Frame duration shrinks as game speed grows: 0.04 at speedScale 1, 0.02 at speedScale 2.
     */
    public static float getFrameScale() {
        return 0.04F / GameSpeed.getInstance().speedScale;
    }

    /**
     * Type 21 returns the shared PanelMoveHandler, type 22 a fresh BounceHandler on each call, and
     * any other type null, which callers must handle.
     */
    public static ActionHandler getEffect(int type) {
        if (!EffectUtils.initialized) {
            EffectUtils.initialized = true;
        }

        switch (type) {
            case 21:
                if (EffectUtils.layer == null) {
                    EffectUtils.layer = new PanelMoveHandler();
                }

                return EffectUtils.layer;
            case 22:
                return new BounceHandler();
            default:
                return null;
        }
    }


    public static boolean canCollect(Gem gem) {
        // Requires a level not yet started, a Multiple_Collect goal, a type 0 gem whose behavior
        // is not a NoopRenderer, and a positive remaining count. Because && binds tighter than ||,
        // non-normal gems are checked against scoreMap by type and normal gems against moveCounts
        // by color. Each lookup is null-checked before intValue, so a missing key yields false
        // instead of an exception.
        return !LevelState.levelStarted
                && EnumHelper.goalType(LevelManager.instance.levelIndex) == ActionType.Multiple_Collect
                && (gem.type == 0
                && !(gem.behavior instanceof NoopRenderer))
                && (GemUtils.isNotNormal(gem) && LevelState.scoreMap.get(gem.type) != null && LevelState.scoreMap.get(gem.type).intValue() > 0 || !GemUtils.isNotNormal(gem)
                && LevelState.moveCounts.get(gem.color) != null && LevelState.moveCounts.get(gem.color).intValue() > 0);
    }


    /**
     * Spawns exactly count particles from random regions, each jittered by up to 12 in x and y
     * around (x, y). Count 5 loops with count at 4, 3, 2, 1, 0, and zero or negative spawns
     * nothing.
     */
    public static void scatterRegions(Array regions, float x, float y, int count) {
        while (--count >= 0) {
            Particle.spawn((TextureRegion) regions.random(),
                    MathUtils.random(-12F, 12F) + x,
                    MathUtils.random(-12F, 12F) + y);
        }
    }

    /**
     * Like scatterRegions, but builds each particle from Particle.pool with a random velocity and
     * spin plus the given scale, scaleRate and fadeRate, then adds it to the board screen's bonus
     * actors.
     */
    public static void spawnSparks(Array<? extends TextureRegion> regions, float x, float y, int count, float scale, float scaleRate, float fadeRate) {
        while (--count >= 0) {
            TextureRegion r = regions.random();
            float px = MathUtils.random(-12F, 12F) + x;
            float py = MathUtils.random(-12F, 12F) + y;
            Particle particle = Particle.pool.obtain();
            particle.setX(px);
            particle.setY(py);
            // The integer ranges are inclusive: x speed -320..320, y speed -240..640, spin
            // -900..900, so particles lean toward positive y.
            particle.setVelocity(MathUtils.random(-320, 320),
                    MathUtils.random(-240, 640),
                    MathUtils.random(-900, 900));
            particle.fadeRate = fadeRate;
            particle.scaleRate = scaleRate;
            particle.setRegion(r);
            particle.setScale(scale);
            BoardScreen.current.addBonusActor(particle);
        }
    }

    public static void playHitEffect(Gem gem) {
        switch (gem.type) {
            case 0:
                TextureRegion region = FxAssets.glowRegion;
                // Type 0 spawns 18 glow particles set up like spawnSparks but tinted with the
                // gem's burst color, and plays no sound; types not listed in this switch produce
                // nothing.
                int count = 18;

                while (--count >= 0) {
                    float velocityX = MathUtils.random(-320, 320);
                    float velocityY = MathUtils.random(-240, 640);
                    float spin = MathUtils.random(-900, 900);
                    float centerX = gem.getCenterX();
                    float x = MathUtils.random(-12F, 12F) + centerX;
                    float centerY = gem.getCenterY();
                    float y = MathUtils.random(-12F, 12F) + centerY;
                    Color tint = BurstEffect.colorFor(gem);
                    Particle particle = Particle.pool.obtain();
                    particle.setX(x);
                    particle.setY(y);
                    particle.velocityX = velocityX;
                    particle.velocityY = velocityY;
                    particle.spin = spin;
                    particle.fadeRate = -0.02F;
                    particle.scaleRate = -0.3F;
                    particle.setRegion(region);
                    particle.setScale(0.3F);
                    particle.tint = tint;
                    BoardScreen.current.addBonusActor(particle);
                }

                return;
            case 4:
                scatterRegions(FxAssets.sparkRegions, gem.getCenterX(), gem.getCenterY(), 5);
                return;
            case 10:
                scatterRegions(FxAssets.smokeRegions, gem.getCenterX(), gem.getCenterY(), 10);
                SoundBank.play(77);
                return;
            case 16:
                scatterRegions(FxAssets.dustRegions, gem.getCenterX(), gem.getCenterY(), 5);
                SoundBank.play(86);
                return;
            case 17:
                int color = gem.color;
                // Frames are picked by gem color, so gem.color must be a valid index into
                // FxAssets.frameSets.
                scatterRegions(FxAssets.frameSets[color], gem.getCenterX(), gem.getCenterY(), 10);
                SoundBank.play(77);
                return;
            case 19:
                scatterRegions(FxAssets.ringRegions, gem.getCenterX(), gem.getCenterY(), 15);
                SoundBank.play(77);
                return;
            case 20:
                scatterRegions(FxAssets.beamRegions, gem.getCenterX(), gem.getCenterY(), 5);
                SoundBank.play(84);
        }
    }

    /**
     * Does nothing while LevelState.levelActive is set. Otherwise a 36x36 clock sprite centred on
     * the gem runs pooled LegacyActor and RemoveActorAction actions in parallel on board layer 2,
     * and sound 57 plays.
     */
    public static void playClock(Gem gem) {

        if (LevelState.levelActive) {
            return;
        }

        float cx = gem.getCenterX();
        float cy = gem.getCenterY();

        TextureActor clockActor = Pools.obtain(TextureActor.class);
        // Offsetting by half the 36 size centres the sprite on the gem, and an origin of 18, 18
        // makes it scale and rotate about that centre.
        clockActor.setPosition(cx - 18f, cy - 18f);
        clockActor.setSize(36f, 36f);
        clockActor.setOrigin(18f, 18f);
        clockActor.autoSize = false;
        clockActor.updateSizeFromRegion();
        clockActor.region = Assets.atlas.findRegion("clock_particle");
        clockActor.updateSizeFromRegion();

        Action composite = Actions.sequence(
                Actions.parallel(
                        Actions.action(LegacyActor.class),
                        Actions.action(RemoveActorAction.class)
                )
        );
        clockActor.addAction(composite);

        BoardScreen boardScreen = BoardScreen.current;
        int layer = 2;
        boardScreen.addToLayer(clockActor, layer);

        SoundBank.play(57);
    }


    /**
     * Only type 20 gems with a PulseComponent listener react. The first call arms the gem: it
     * stops any running pulse at scale 1, starts the animated renderer, nudges velocity by -7 in x
     * and +3 in y, and shows a bubbles effect. A later call, with pulsing already true, pops the
     * gem with shift action 20.
     */
    public static void onPowerUp(Gem gem) {
            if (gem.type == 20) {
                PulseComponent plc = (PulseComponent) gem.listener;
                if (!plc.pulsing) {
                    plc.pulsing = true;

                    plc.owner.setScale(1.0F);

                    // Removing the stored pulse action and clearing the field keeps it from
                    // rescaling the owner after the reset to 1.
                    Action pulse = plc.pulseAction;
                    if (pulse != null) {
                        plc.owner.removeAction(pulse);
                        plc.pulseAction = null;
                    }

                    ((AnimatedRenderer) gem.behavior).play(true);
                    gem.velocityX -= 7.0F;
                    gem.velocityY += 3.0F;
                    TeskinParticleEffectPool.PooledEffect effect = ParticleEffects.bubblesPool.obtain();
                    effect.reset();
                    effect.setPosition(gem.getCenterX(), gem.getCenterY());
                    BoardScreen.current.overlay.addEffectAt(effect, gem, Board.HALF_CELL, Board.HALF_CELL);
                    return;
                }

                gem.addShiftAction(20);
                if (!gem.isDestroying()) gem.setPopping(true);
            }
    }

    /**
     * Plays the gem's hit effect and a flash animation at 0.67 scale tinted with the gem's burst
     * color. It then queues a pooled PushNeighborsAction owned by the gem on its board and plays
     * sound 56. flashAnim must be loaded here, and unloadResources sets it to null.
     */
    public static void playCast(Gem gem) {
        playHitEffect(gem);

        PooledAnimation popup = PooledAnimation.obtain(flashAnim, flashAnim.getAnimationDuration(), gem.getCenterX(), gem.getCenterY(), 0.0F);
        popup.tint.set(BurstEffect.colorFor(gem));
        popup.setScale(0.67F);

        PushNeighborsAction pushAction = Actions.action(PushNeighborsAction.class);
        pushAction.owner = gem;
        gem.getCenterX();
        gem.getCenterX();
        BurstEffect.colorFor(gem);
        gem.retain();
        gem.getBoard().addAction(pushAction);


        SoundBank.play(56);
    }


    /**
     * Turns a type 18 gem into type 19, a type that spawnSmoke and playHitEffect react to, nudges
     * its velocity and shows a stars explosion on the overlay; other types are ignored.
     */
    public static void onCharge(Gem gem) {
        if (gem.type == 18) {
            gem.setType(19);
            gem.velocityX -= 3.0F;
            gem.velocityY += 5.0F;

            TeskinParticleEffectPool.PooledEffect pooledEffect = ParticleEffects.starsExplosionPool.obtain();
            pooledEffect.reset();
            pooledEffect.setPosition(gem.getCenterX(), gem.getCenterY());
            BoardScreen.current.overlay.addEffect(pooledEffect);


        }
    }

    /**
     * Rescales frame durations to game speed: at speedScale 2, glowAnim gets 0.011 s and
     * chargeAnim 0.02 s per frame. The null checks let this run before the animations are loaded
     * or after they are dropped.
     */
    public static void updateFrameDurations() {
        if (glowAnim != null)
            glowAnim.setFrameDuration(0.022F / GameSpeed.getInstance().speedScale);

        if (chargeAnim != null)
            chargeAnim.setFrameDuration(getFrameScale());
    }

    /**
     * Drops what loadInGame set here and unloadInGame does not clear itself: the book shelf
     * regions, the book fall animations and effect pool, the flash animation and the rocket
     * region. The book effects still pooled are cleared first.
     */
    public static void unloadResources() {
        if (pool != null) pool.clear();
        pool = null;
        sparks = null;
        dot = null;
        dotFrames = null;
        animations = null;
        // Once this is null, playCast cannot run until flashAnim is assigned again.
        flashAnim = null;
        sparkRegion = null;
    }

    /**
     * Same speed scaling for the reverse and spin animations, 0.022 and 0.04 divided by
     * speedScale, each skipped while null.
     */
    public static void updateReverseFrames() {
        if (reverseAnim != null)
            reverseAnim.setFrameDuration(0.022F / GameSpeed.getInstance().speedScale);

        if (spinAnim != null)
            spinAnim.setFrameDuration(0.04F / GameSpeed.getInstance().speedScale);
    }


}
