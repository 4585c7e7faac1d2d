/*
 * Tappable ring obstacle that breaks in four taps. Each tap counts step down from 4. The first
 * three taps play a randomly chosen break animation on tracks 1 to 3, each with its own sound. The
 * fourth calls burst, which empties the cell, scores 50, scatters wood fragments and throws the
 * last debris piece. The listener throws the debris for the first three pieces when their break
 * events fire; update advances the animation that fires them, and only drawTop draws anything.
 */
package app.game.rocket;

import app.assets.Assets;
import app.audio.SoundBank;
import app.effect.Particle;
import app.effects.actions.EffectManager;
import app.scoring.ComboScore;
import app.skeleton.GameRegistry;
import app.skeleton.PyramidRingSkeleton;
import app.skeleton.SkeletonPlayer;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.LightActable;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.VertexAttachment;

public class RingBreakEffect extends BaseEffect implements Tappable, Renderable {

    public RingBreakEffect(Cell cell) {
        this.cell = cell;
        this.step = 4;

        // The skeleton is created once and shared through GameRegistry; each effect wraps it in
        // its own SkeletonPlayer.
        if (GameRegistry.pyramidSkeleton == null) {
            GameRegistry.pyramidSkeleton = new PyramidRingSkeleton();
        }

        animation = new SkeletonPlayer(GameRegistry.pyramidSkeleton);
        // Track 0 holds the non-looping idle pose, and each break stage goes on its own higher
        // track, so a later stage does not replace an earlier one.
        animation.stateData.setAnimation(0, "01_idle_4x4", false);
        animation.stateData.addListener(new AnimationListener(this));
    }

    @Override
    public void drawBase(Batch batch, float parentAlpha) {

    }

    @Override
    public void drawTop(Batch batch, float parentAlpha) {
        animation.animationState.setPosition(cell.getX(), cell.getY());
        animation.animationState.draw(batch, parentAlpha);
    }

    @Override
    public void update(float delta) {
        animation.animationState.act(delta);
    }

    @Override
    public void release() {
        super.release();
        // Restores the four-tap count after the object is handed back to the pool.
        this.step = 4;
    }

    @Override
    public void onTap(int row, int col) {
        // This is a pre-decrement, so the first tap gives 3 and four taps run cases 3, 2, 1 and 0
        // in turn; later taps go negative and match no case.
        switch (--step) {
            case 0: {
                burst();
                SoundBank.play(123);
            }
            break;
            case 1: {
                // MathUtils.random with ints is inclusive, so every entry of the frame array can
                // be picked.
                String id = PyramidRingSkeleton.ring2x1Frames[MathUtils.random(0, PyramidRingSkeleton.ring2x1Frames.length - 1)];
                animation.stateData.setAnimation(3, id, false);
                SoundBank.play(122);
            }
            break;
            case 2: {
                String id = PyramidRingSkeleton.ring3x2Frames[MathUtils.random(0, PyramidRingSkeleton.ring3x2Frames.length - 1)];
                animation.stateData.setAnimation(2, id, false);
                SoundBank.play(121);
            }
            break;
            case 3: {
                String id = PyramidRingSkeleton.ring4x3Frames[MathUtils.random(0, PyramidRingSkeleton.ring4x3Frames.length - 1)];
                animation.stateData.setAnimation(1, id, false);
                SoundBank.play(120);
            }
            break;
        }
    }

    /**
     * Throws a debris piece from the corner of a box attachment. The offset is the sum of e and f
     * along the bone chain (local x and y) from the slot's bone, plus the smallest vertex x and y.
     */
    public void spawnLabel(String boxId, String regionId) {
        // little step: get slot point

        SkeletonPlayer ma = this.animation;
        Slot verticesSlot = ma.skeleton.findSlot(boxId);
        VertexAttachment meshAttachment = (VertexAttachment) verticesSlot.getAttachment();

        Vector2 part = new Vector2(0, 0);
        String bene = verticesSlot.getBone().getData().getName();
        for (Bone bene2 = ma.skeleton.findBone(bene); bene2 != null;
             bene2 = bene2.getParent()) {
            part.x += bene2.getX();
            part.y += bene2.getY();
        }

        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float[] vertices = meshAttachment.getVertices();

        // Odd indices hold y values and even indices hold x values; for example, vertices
        // {10,20,-5,30} give minX -5 and minY 20.
        for (int i = 1; i < vertices.length; i += 2) {
            minY = Math.min(vertices[i], minY);
        }

        for (int i = 0; i < vertices.length; i += 2) {
            minX = Math.min(vertices[i], minX);
        }

        part.x += minX;
        part.y += minY;

        TextureRegion effectRegion = Assets.atlas.findRegion(regionId);
        // The 0.44 factor matches the scale set on the spawned image, so the centre offset uses
        // the drawn size.
        float regionWidth = effectRegion.getRegionWidth() * 0.44f;
        float regionHeight = effectRegion.getRegionHeight() * 0.44f;

        float x = cell.getX() + part.x + regionWidth / 2;
        float y = cell.getY() + part.y + regionHeight / 2;

        float rotation = MathUtils.random(-100, 100);

        float power = 250;
        int mul = MathUtils.randomBoolean() ? 1 : -1;

        // The last argument is a random magnitude from 50 to 100 with a random sign.
        LightActable image = Particle.spawnAt(effectRegion, x, y, rotation, power, MathUtils.random(50, 100) * mul);
        image.setScale(0.44f);
        image.setRotation(0);
    }

    public void burst() {
        final Cell currentCell = cell;
        // With type 0, TargetFinder.isOccupied no longer counts this cell unless its stateBits are
        // set.
        currentCell.setType(0);

        EffectManager manager = EffectManager.getInstance();
        manager.destroyTarget(cell, 30, 0, true);

        final int score = 50;
        ComboScore.addToTotal(score);

        final Array<? extends TextureRegion> frames = Textures.pyramidWoodFragments;

        // Two passes are made over every fragment frame, so n frames give 2n particles, each
        // placed 12 to 48 units into the cell.
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < frames.size; j++) {
                TextureRegion mm = frames.get(j);
                LightActable image = Particle.spawn(mm, cell.getX() + MathUtils.random(12f, 48f), cell.getY() + MathUtils.random(12f, 48f));
                image.setScale(0.44f);
            }
        }

        // The listener has no event case for box 04, so its debris is thrown directly here.
        spawnLabel("04_ring_box", "pyramid_ring_back_d");
    }

    public static class AnimationListener implements AnimationState.AnimationStateListener {
        public RingBreakEffect owner;

        public AnimationListener(RingBreakEffect ma) {
            this.owner = ma;
        }

        @Override
        public void interrupt(AnimationState.TrackEntry entry) {

        }

        @Override
        public void end(AnimationState.TrackEntry entry) {

        }

        @Override
        public void dispose(AnimationState.TrackEntry entry) {

        }

        @Override
        public void start(AnimationState.TrackEntry entry) {
            // An entry starting on track 4 also ends the ring, the same as the final tap.
            if (entry.getTrackIndex() == 4) {
                owner.burst();
            }
        }

        @Override
        public void event(AnimationState.TrackEntry entry, Event event) {
            // Each break event throws the debris of the matching box, and any other event is
            // ignored.
            switch (event.getData().getName()) {
                case "event_break_ring_01":
                    this.owner.spawnLabel("01_ring_box", "pyramid_ring_back_a");
                    break;
                case "event_break_ring_02":
                    this.owner.spawnLabel("02_ring_box", "pyramid_ring_back_b");
                    break;
                case "event_break_ring_03":
                    this.owner.spawnLabel("03_ring_box", "pyramid_ring_back_c");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void complete(AnimationState.TrackEntry entry) {

        }
    }

    public SkeletonPlayer animation;

    /**
     * Taps left before the burst; onTap counts it down from 4 and release resets it to 4.
     */
    public int step;
}
