/*
 * Displays the three level stars. createStars lays out empty star images at fixed offsets, adds a
 * particle layer, and adds a group that holds filled stars. refresh fills the stars recorded in
 * settings and animates the stars newly reached by the current score. reset clears the particle
 * and filled-star layers. Each animated star fades and shrinks into place after a staggered delay,
 * bursts sparks, runs a VictoryStatsAction and then a StarAnimationRunnable. With the confetti
 * flag set and three stars recorded, confetti is also triggered half a second later.
 */
package app.shop.items;

import app.core.GameApp;
import app.core.GameConstants;
import app.effect.EffectGroup2;
import app.fx.particles.SparkBurst;
import game.gem.GemUtils;
import app.levels.LevelState;
import app.game.board.BoardScreen;
import app.effects2.DisposableGroup;
import app.effects2.Refreshable;
import game.board.hud.AtlasImageActor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class StarPanel extends DisposableGroup implements Refreshable
{
    public int[] starIds;
    /**
     * Per-star center positions, rotations and scales, indexed 0 to 2 from left to right.
     */
    public float[][] positions;
    public float[] rotations;
    public float[] scales;
    public UnifiedTextureAtlas atlas;
    public static final int ZERO_INDEX;
    
    public EffectGroup2 particles = new EffectGroup2();
    
    public AtlasImageActor[] stars = new AtlasImageActor[3];
    public Group starGroup = new Group();
    
    static {
        ZERO_INDEX = 0;
    }
    
    public StarPanel(final UnifiedTextureAtlas atlas, boolean createStars) {
        this.starIds = new int[] { GameConstants.startLevel, GameConstants.boosterCount, GameConstants.hintCount };
        this.setTransform(false);
        this.setTouchable(Touchable.disabled);
        this.atlas = atlas;
        this.rotations = new float[] { 0.0f, 0.0f, 0.0f };
        this.scales = new float[] { 1.0f, 1.0f, 1.0f };
        this.positions = new float[][] { { -145.0f, 0.0f }, { 0.0f, 0.0f }, { 145.0f, 0.0f } };
        // When this is false, createStars must be called before the panel shows anything, because
        // the star and particle layers are only attached there.
        if (createStars) {
            this.createStars();
        }
    }
    
    @Override
    public void refresh() {
        final int completedStars = GameApp.getSettings().getCurrentLevelStars();
        final int starCount = GemUtils.getScoreLevel(LevelState.score);
        // Stars are numbered 1 to 3. Stars already in settings appear filled at once, stars newly
        // reached by the score are animated, and the rest stay empty. Example: settings 1 and
        // score level 3 show star 1 statically, animate stars 2 and 3, and only star 3 gets
        // doRotation.
        for (int i = 1; i <= 3; ++i) {
            final boolean fullStar = i <= completedStars;
            final boolean achievedStar = !fullStar && i <= starCount;
            final boolean doRotation = !fullStar && i == starCount;
            final int starIndex = i - 1;
            if (fullStar) {
                this.addFullStar(true, i);
            }
            else {
                // Delays step by 0.25 s from a 0.2 s base and are halved when the board screen is
                // ready. Stars 2 and 3 wait 0.45 s and 0.7 s, or 0.225 s and 0.35 s when halved.
                final float baseDelay = (starIndex * 0.25f + 0.2f) * (BoardScreen.current.ready ? 0.5f : 1.0f);
                if (achievedStar) {
                    final AtlasImageActor star = new AtlasImageActor(this.atlas, "star_full");
                    star.setPosition(this.positions[starIndex][0], this.positions[starIndex][1], 1);
                    star.setOrigin(1);
                    star.setScale(this.scales[starIndex]);
                    star.setRotation(this.rotations[starIndex]);
                    this.starGroup.addActor(star);
                    final TextureAtlas.AtlasRegion particle = this.atlas.findRegion("star_particle");
                    // Replaces the scale just set: the star starts 6.6 times larger and fully
                    // transparent, then fades in and shrinks to scale 1 over 0.3 s.
                    star.setScale(6.6f);
                    star.setColor(1.0f, 1.0f, 1.0f, 0.0f);
                    // The spark burst adds 30 to 35 random particles to the shared particle layer.
                    // The runnable fires only after both parallel actions finish.
                    star.addAction(Actions.sequence(Actions.delay(baseDelay), Actions.parallel(Actions.fadeIn(0.3f), Actions.scaleTo(1.0f, 1.0f, 0.3f)), Actions.parallel(new SparkBurst(this.positions[starIndex][0], this.positions[starIndex][1], particle, MathUtils.random(30, 35), this.particles), new VictoryStatsAction(this, i)), Actions.run(new StarAnimationRunnable(this, doRotation))));
                }
            }
        }
        // This checks completedStars, not the score, so confetti needs three stars in settings.
        if (GameApp.getSettings().getFlag("flag.fountain.confetti.level.complete") && completedStars == 3) {
            this.addAction(Actions.delay(0.5f, Actions.run(ShowVictoryPanelRunnable.INSTANCE)));
        }
    }
    
    public void createStars() {
        this.stars = new AtlasImageActor[3];
        for (int i = 0; i < this.positions.length; ++i) {
            this.stars[i] = new AtlasImageActor(this.atlas, "star_empty");
            this.stars[i].setPosition(this.positions[i][0], this.positions[i][1], 1);
            this.stars[i].setOrigin(1);
            this.stars[i].setScale(this.scales[i]);
            this.stars[i].setRotation(this.rotations[i]);
            this.addActor(this.stars[i]);
        }
        // Particles blend additively. Child order places the particle layer after the empty stars
        // and before starGroup, so filled stars draw over both.
        this.particles.additive = true;
        this.starGroup.setTransform(false);
        this.addActor(this.particles);
        this.addActor(this.starGroup);
    }
    
    public final void addFullStar(final boolean added, final int starId) {
        // starId is 1-based; with added false nothing is created.
        if (added) {
            final AtlasImageActor star = new AtlasImageActor(this.atlas, "star_full");
            star.setPosition(this.positions[starId - 1][0], this.positions[starId - 1][1], 1);
            star.setOrigin(1);
            star.setScale(this.scales[starId - 1]);
            star.setRotation(this.rotations[starId - 1]);
            this.starGroup.addActor(star);
        }
    }
    
    @Override
    public void reset() {
        // Only the particle and filled-star layers are cleared; the empty stars remain.
        this.particles.clear();
        this.starGroup.clear();
    }
}
