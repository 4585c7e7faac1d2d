/*
 * Draws a three-star score bar that follows AnimatedScoreLabel.shown each frame. act reads the
 * shown score, finds which segment between star thresholds it falls in, and sets the nine-patch
 * bar width by linear interpolation inside that segment; crossing a threshold upward calls
 * addStar, falling below one removes that star. addStar builds the star, glow and spark effects on
 * timed actions. reset reloads thresholds from LevelManager.instance and clears stars, bar and
 * effects.
 */
package game.board.hud;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import app.assets.Assets;
import app.effect.EffectGroup2;
import app.effects2.DisposableGroup;
import app.level.LevelManager;
import app.spine.actor.PausableSequenceAction;
import app.spine.actor.WobbleGroup;
import app.ui.popup.PopupManager;

public class StarsProgressBar extends DisposableGroup {

    /** Used to place stars on the bar each time a star threshold is reached */
    public static final double[] STAR_FRACTIONS = {
            0.264, 0.6622, 0.9472
    };
    public AnimatedScoreLabel model;
    public Image barImage;
    public NinePatchDrawable barDrawable;
    /**
     * Full bar width at 100%; thresholds and segment widths are fractions of it, e.g. the first
     * star sits at 0.264 × 450 = 118.8.
     */
    public double barLength;
    public double barScale;
    public Group starGroup;
    public EffectGroup2 starParticles;
    public Group[] starActors;
    /**
     * Score read on the last act frame; act keeps the prior value to spot threshold crossings.
     */
    public double currentScore;
    public double firstStarScore;
    public double secondStarScore;
    public double thirdStarScore;
    /**
     * reset sets it equal to thirdStarScore, so the stretch past the third star in act runs only
     * if maxScore is made larger.
     */
    public double maxScore;
    public TextureRegion starRegion;
    public double barWidth;

    public StarsProgressBar(AnimatedScoreLabel model) {
        this.setTransform(false);
        this.model = model;
        TextureAtlas.AtlasRegion progressFgRegion;
        NinePatch barBgDrawable;
        this.starRegion = Assets.atlas.findRegion("star_particle");
        this.starParticles = new EffectGroup2();
        this.starGroup = new Group();
        this.starParticles.additive = true;
        this.starGroup.setTransform(false);
        this.barScale = 1/1.5f;
        this.barLength = 450.0D ;
        progressFgRegion = Assets.atlas.findRegion("level_progress");
        // The 8-pixel borders on each side stay unstretched while the middle widens with
        // barImage's width.
        barBgDrawable = new NinePatch(progressFgRegion, 8, 8, 8, 8);
        barBgDrawable.scale((float)this.barScale, (float)this.barScale);
        this.barDrawable = new NinePatchDrawable(barBgDrawable);

        this.barImage = new Image(this.barDrawable);
        this.starActors = new Group[3];

        if (barScale < 1.0) barImage.setPosition(-1,-1);
        this.addActor(this.starGroup);
        this.addActor(this.starParticles);
        // reset already needs barImage and LevelManager.instance; because it runs before barImage
        // is added, the bar draws above the glow group and particles, while stars added later by
        // addStar draw above the bar.
        this.reset();
        this.addActor(this.barImage);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Progress only updates while PopupManager has no popups, so the bar freezes behind an
        // open popup.
        if (PopupManager.getInstance().isEmpty()) {
            // Previous frame's score, compared with the thresholds below to detect upward
            // crossings.
            double score = currentScore;
            currentScore = (float) model.shown;
            barImage.setVisible(true);
            if (currentScore < firstStarScore) {
                // 0 before 1st star, animate the score bar progress to 1st star
                double firstStarFraction = MathUtils.clamp(currentScore / firstStarScore, 0, 1);
                barWidth = STAR_FRACTIONS[0] * barLength * firstStarFraction;

                // Widths not above the drawable's minimum width hide the bar and zero its width;
                // e.g. firstStarScore 1000 and score 100 give 0.264 × 450 × 0.1 = 11.88, which is
                // compared with that minimum.
                if (barWidth > barDrawable.getMinWidth())
                    barImage.setWidth((float) barWidth);
                else {
                    barImage.setVisible(false);
                    barImage.setWidth(0);
                }
                // remove the 1st star if we go back a bit
                if (starActors[0] != null) {
                    starActors[0].remove();
                    starActors[0] = null;
                }
            } else if (currentScore < secondStarScore) {
                // First frame at or past the first threshold: snap the bar to the first star's
                // fraction and spawn star 0 once.
                if (score < firstStarScore) {
                    barWidth = STAR_FRACTIONS[0] * barLength;
                    barImage.setWidth((float) barWidth);
                    addStar(0);
                }
                // remove the 2nd star if we go back a bit
                if (starActors[1] != null) {
                    starActors[1].remove();
                    starActors[1] = null;
                }

                // 1st star reached but not 2nd star, animate the score bar progress between 1st and 2nd star
                double transition1Fraction =  MathUtils.clamp(
                        (currentScore - firstStarScore) / (secondStarScore - firstStarScore), 0, 1
                );
                barWidth = STAR_FRACTIONS[0] * barLength + (STAR_FRACTIONS[1] - STAR_FRACTIONS[0]) * transition1Fraction * barLength;
                barImage.setWidth((float) barWidth);
            } else if (currentScore < thirdStarScore) {
                if (score < secondStarScore) {
                    barWidth = STAR_FRACTIONS[1] * barLength;
                    barImage.setWidth((float) barWidth);
                    // A score that leaps past both thresholds in one frame shows the first star too.
                    if (score < firstStarScore) addStar(0);
                    addStar(1);
                }
                // remove the 3rd star if we go back a bit
                if (starActors[2] != null) {
                    starActors[2].remove();
                    starActors[2] = null;
                }

                // 2nd star reached but not 3rd star, animate bar between 2nd and 3rd star
                double transition2Fraction =  MathUtils.clamp(
                        (currentScore - secondStarScore) / (thirdStarScore - secondStarScore), 0, 1
                );
                barWidth = STAR_FRACTIONS[1] * barLength + (STAR_FRACTIONS[2] - STAR_FRACTIONS[1]) * transition2Fraction * barLength;
                barImage.setWidth((float) barWidth);
            } else {
                if (score < thirdStarScore) {
                    barWidth = STAR_FRACTIONS[2] * barLength;
                    barImage.setWidth((float) barWidth);
                    // Stars whose thresholds were passed in the same frame are shown as well.
                    if (score < firstStarScore) addStar(0);
                    if (score < secondStarScore) addStar(1);
                    addStar(2);
                }

                if (maxScore > thirdStarScore) {
                    // 3rd star reached, animate the score bar towards the max score
                    double finalTransitionFraction =  MathUtils.clamp(
                            (MathUtils.clamp(currentScore, 0, maxScore) - thirdStarScore) / (maxScore - thirdStarScore), 0, 1
                    );
                    // Fraction 1 fills the bar: 0.9472 × 450 + 0.0528 × 450 = 450.
                    barWidth = STAR_FRACTIONS[2] * barLength + (1 - STAR_FRACTIONS[2]) * finalTransitionFraction * barLength;
                    barImage.setWidth((float) barWidth);
                }
            }
        }
    }

    @Override
    public void draw(Batch batch, float alpha) {
        // Image children set the batch color while drawing; restoring the saved packed color keeps
        // their tint and alpha from carrying into whatever draws after this bar.
        float packedColor = batch.getPackedColor();
        super.draw(batch, alpha);
        batch.setPackedColor(packedColor);
    }

    /**
     * Spawns star id (0 to 2, the size of starActors) at its threshold and records it in
     * starActors[id] so act and reset can remove it. The star scales from 0 to 1/1.5 over 0.4 s
     * and fades in over 0.3 s; a glow circle in starGroup waits 0.45 s, then grows to scale 1 over
     * 0.6 s while fading out from 0.55 s; SpawnSparksTask runs after 0.55 s; the star's
     * WobbleGroup is reset after 0.3 s.
     */
    public void addStar(final int id) {
        TextureRegion templateRegion = Assets.atlas.findRegion("progress_star");
        final Image starImage = new Image(templateRegion);
        double wobbleScale = 0.3D;
        double wobbleDistance = 1.2D;
        final WobbleGroup star = new WobbleGroup(starImage, wobbleScale, wobbleDistance);
        float starScale = 1/1.5F;
        // Align value 1 is center, so scaling grows from the middle.
        starImage.setOrigin(1);
        starImage.setScale(0.0F);
        starImage.setColor(1.0F, 1.0F, 1.0F, 0.0F);
        // Centers the star on its threshold, e.g. id 1 at 0.6622 × 450 ≈ 298.0.
        star.setPosition((float)(STAR_FRACTIONS[id] * 450.0D) - star.getWidth() / 2.0F, 7.0f - star.getHeight() / 2.0F + 1);
        float glowScale = 1.0F;
        Image glowImage = new Image(Assets.atlas.findRegion("glowing_circle"));
        glowImage.setPosition(star.getX(1), star.getY(1), 1);
        glowImage.setOrigin(1);
        glowImage.setScale(0.0F);
        this.starGroup.addActor(glowImage);
        this.addAction(Actions.delay(0.55F, Actions.run(new SpawnSparksTask(this, id))));

        this.starActors[id] = star;
        this.addActor(star);
        final float scaleTime = 0.4F;
        final float glowTime = 0.6F;
        SequenceAction glowAction = PausableSequenceAction.create(
                Actions.delay(0.45F),
                Actions.parallel(
                        Actions.scaleTo(glowScale, glowScale, glowTime, Interpolation.fade),
                        Actions.delay(0.1F, Actions.alpha(0.0F, scaleTime + 0.1F, Interpolation.fade))
                )
        );

        glowImage.addAction(glowAction);

            starImage.addAction(PausableSequenceAction.create(
                    Actions.parallel(
                            Actions.scaleTo(starScale, starScale, scaleTime, Interpolation.fade),
                            Actions.alpha(1.0F, scaleTime - 0.1F, Interpolation.fade)
                    )));

                    // A custom action returning true finishes on its first call, so star.reset
                    // runs once, right after the 0.3 s delay.
                    SequenceAction action = PausableSequenceAction.create(

                            Actions.delay(0.3F), new Action() {
                        public boolean act(float delta) {
                            star.reset();
                            return true;}});

                    star.addAction(action);
    }

    @Override
    public void reset() {
        // LevelManager.instance must be set before construction, since the constructor calls
        // reset.
        LevelManager level = LevelManager.instance;

        this.firstStarScore = level.firstStarScore;
        this.secondStarScore = level.secondStarScore;
        this.thirdStarScore = level.thirdStarScore;
        this.currentScore = 0;
        this.maxScore = 1.0d * level.thirdStarScore;

        for(int i = 0; i < this.starActors.length; ++i) {
            if (this.starActors[i] != null) {
                // Clearing actions first stops the star's pending animations before it is
                // detached.
                this.starActors[i].clearActions();
                this.starActors[i].remove();
                this.starActors[i] = null;
            }
        }

        this.barWidth = 0;
        barImage.setWidth(0);
        barImage.setVisible(false);

        // Drops any glows in starGroup and effects in starParticles left from earlier stars.
        this.starParticles.clear();
        this.starGroup.clear();
    }
}
