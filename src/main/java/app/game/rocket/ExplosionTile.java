/*
 * Tile behavior for a 2 by 2 block of cells that share one AnchorGrid of chips. update advances
 * the shared grid, and drawBase draws a shadow plus one sprite for each chip that remains. Each
 * tap removes one random chip from the first non-empty column and spawns debris, a hit effect,
 * sparks and a sound. When the last chip goes, the block bursts and this cell and its children are
 * reset to type 0. bind sets a flag bit from the cell type and makes sure KnotTriggerListener,
 * which builds the shared grid, is registered.
 */
package app.game.rocket;

import app.core.GameApp;
import app.core.GameConstants;
import app.audio.SoundBank;
import app.board.GameBoard;
import app.effects.actions.EffectManager;
import app.fx.actors.EffectGroup;
import app.fx.particle.anchor.Anchor;
import app.fx.particle.anchor.AnchorGrid;
import app.effects.particles.ParticleEffects;
import app.fx.assets.FxAssets;
import app.fx.particle.util.EffectUtils;
import app.game.board.BoardScreen;
import app.assets.Assets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pools;

public class ExplosionTile extends StateNode implements Tappable, Renderable {
    /**
     * Shared by all four tiles of a block once KnotTriggerListener builds it and null until then;
     * update and drawBase check for null but onTap does not.
     */
    public AnchorGrid particles = null;

    /**
     * Leaves cell unset, so bind must run before onTap or drawBase, which both read cell.
     */
    public ExplosionTile(){

    }

    @Override
    public void update(float deltaTime) {
        if (isReady() && particles != null) {
            particles.step(deltaTime);
        }
    }

    @Override
    public void drawBase(Batch batch, float parentAlpha) {
        if (isReady() && particles != null) {
            float x = cell.getX();
            float y = cell.getY();
            AnchorGrid grid = particles;
            float baseX = x + grid.velocityX;
            // The batch color is saved here and restored after drawing, so the alpha set below
            // does not carry into later draws.
            float packedColor = batch.getPackedColor();
            batch.setColor(1f, 1f, 1f, parentAlpha);
            // The shadow spans cellSize * 2 on each axis, two cells' worth, and is shifted by the
            // grid's drift.
            batch.draw(Assets.barrelShadowRegion, baseX, y + grid.velocityY,
                    GameConstants.cellSize * 2,
                    GameConstants.cellSize * 2);
            // Columns are drawn from last to first, so earlier columns overlap later ones; each
            // non-null anchor gets one 19 by 30 sprite.
            for (int i = grid.slots.length - 1; i >= 0; i--) {

                Anchor[] column = grid.slots[i];

                for (int k = 0; k < column.length; k++) {
                    Anchor anchor = column[k];
                    if (anchor == null) continue;

                    float originX = grid.velocityX + x;
                    float originY = grid.velocityY + y;
                    float CELL_COL = 19f;
                    float CELL_ROW = 30f;
                    batch.draw(
                            Assets.barrelRegion,
                            anchor.offsetX + originX,
                            originY + anchor.offsetY,
                            CELL_COL,
                            CELL_ROW
                    );
                }
            }
            batch.setPackedColor(packedColor);
        }
    }

    @Override
    public void drawTop(Batch batch, float parentAlpha) {

    }

    @Override
    public void onTap(int col, int row) {
        // grid is used without a null check, so taps must only reach this tile after its grid is
        // built.
        AnchorGrid grid = particles;
        float x = findReadyChild().cell.getX();
        float y = findReadyChild().cell.getY();

        if (grid.slotCount > 0) {
            Anchor[][] slots = grid.slots;
            for (int i = 0, length = slots.length; i < length; i++) {
                Anchor[] column = slots[i];

                // Occupied slots are packed at the front of the column
                int count = 0;
                for (int k = 0; k < column.length && column[k] != null; k++) {
                    count++;
                }

                if (count == 0) continue;

                // Remove a random chip and move the last one into its place
                int last = count - 1;
                // random(last) is inclusive, so any chip can be picked. With count 4 and picked 1,
                // slot 1 takes slot 3's chip and slot 3 is cleared, which leaves three packed
                // chips.
                int picked = MathUtils.random(last);
                Anchor anchor = column[picked];
                column[picked] = column[last];
                column[last] = null;
                // The block bursts once this count reaches zero, as checked below.
                grid.slotCount--;
                // A hit kicks the drift and restores its damping.
                grid.strength = GameConstants.zoomThreshold;
                grid.damping = 1f;
                // The added 9.5 and 15 are half of the 19 by 30 chip sprite, so debris, the hit
                // effect and the sparks start at the chip's center.
                app.effect.Particle chunk = app.effect.Particle.spawnAt(
                        Assets.barrelX10Region,
                        anchor.offsetX + x + 9.5f,
                        anchor.offsetY + y + 15f,
                        MathUtils.random(-260, 260),
                        MathUtils.random(480, 640),
                        MathUtils.random(-200, 200));

                TextureRegion region = Assets.barrelsContRegion;
                float px = anchor.offsetX + x + 9.5f;
                float py = anchor.offsetY + y + 15f;
                // This pooled particle copies the spawned chunk's velocity and spin but shows
                // barrelsContRegion, placed 15 units left of and below that center.
                app.effect.Particle p =
                        app.effect.Particle.pool.obtain();

                float origin = 15;
                p.setX(px - origin);
                p.setY(py - origin);
                p.setRotation(0);
                p.setVelocity(chunk.velocityX, chunk.velocityY, chunk.spin);
                p.setRegion(region);

                BoardScreen.current.addBonusActor(p);

                TeskinParticleEffectPool.PooledEffect hitEffect = ParticleEffects.barrelPool.obtain();
                hitEffect.setPosition(anchor.offsetX + x + 9.5f, anchor.offsetY + y + 15f);
                hitEffect.reset();
                int sparkCount = 15;
                TextureAtlas.AtlasRegion sparkRegion = GameApp.getRegion("particles", "spark");
                EffectGroup sparks =
                        Pools.obtain(EffectGroup.class);

                // velocity and tint are reused for every spark, and their values are copied into
                // each spark rather than shared.
                Vector2 velocity = new Vector2(1, 0);
                Color tint = new Color(Color.WHITE);
                tint.a = 0.8f;
                // Fifteen sparks, each with an angle from 0 to 360 degrees, a speed from 110 to
                // 160 and a stretch from 1 to 3, since random(int) is inclusive.
                for (int s = 0; s < sparkCount; s++) {
                    int angle = MathUtils.random(360);
                    int speed = MathUtils.random(50) + 110;
                    int tail = MathUtils.random(2) + 1;
                    app.effects.particles.Particle spark =
                            Pools.obtain(app.effects.particles.Particle.class);
                    spark.reset();
                    velocity.set(1, 0).rotate(angle).scl(speed);
                    spark.rotateWithVelocity = true;
                    spark.stretchWithSpeed = true;
                    spark.x = 0;
                    spark.y = 9;
                    spark.scaleX = 0.03f;
                    spark.scaleY = 0.03f;
                    spark.scaleFadeRate = 0.2f;
                    spark.alphaFadeRate = 0.05f;
                    spark.region = sparkRegion;
                    spark.velocityX = velocity.x;
                    spark.velocityY = velocity.y;
                    spark.fadeStartAge = 0.1f;
                    spark.stretchFactor = tail;
                    spark.drag = 0.01f;
                    spark.tint.set(tint);
                    sparks.effects.add(spark);
                }
                sparks.additiveBlend = true;
                sparks.setPosition(x + anchor.offsetX + 9.5f, y + anchor.offsetY + 15f);
                GameBoard.getInstance().overlayLayer.addEffect(hitEffect);
                BoardScreen.current.addToLayer(sparks, 0);

                SoundBank.play(69);
                // Only the first column holding a chip loses one per tap.
                break;
            }
        }

        // This effect spawns on every tap, even when no chip was left to remove.
        EffectManager.getInstance().spawn(cell, 24, 0, true);

        if (particles.slotCount == 0) {
            // All chips are gone: explode and clear this tile and its children
            float cx = findReadyChild().cell.getX();
            float cy = findReadyChild().cell.getY();

            // The burst and the flares are offset by one cell size on each axis from the ready
            // child's cell.
            TeskinParticleEffectPool.PooledEffect hxEffect = ParticleEffects.barrelsContPool.obtain();
            hxEffect.setPosition(cx + GameConstants.cellSize,
                    GameConstants.cellSize + cy);
            hxEffect.reset();

            GameBoard.getInstance().overlayLayer.addEffect(hxEffect);
            EffectUtils.scatterRegions(FxAssets.flareRegions,
                    cx + GameConstants.cellSize, cy + GameConstants.cellSize, 20);

            SoundBank.play(70);
            cell.setType(0);
            cell.flashAfter(0.2f);

            // Clearing the children too removes the whole block, not just the tapped cell.
            for (StateNode c : children) {
                c.cell.setType(0);
                c.cell.flashAfter(0.2f);
            }
        }
    }

    /**
     * Tiles match when they hold the same grid instance, so the four tiles of one block all match
     * each other.
     */
    @Override
    public boolean matches(BaseEffect other) {
        if (this == other) return true;
        if (!(other instanceof ExplosionTile)) return false;
        ExplosionTile o = (ExplosionTile) other;
        return o.particles == this.particles;
    }

    /**
     * Cell types 24 to 27 set flags to 1, 2, 4 and 8, and any other type leaves flags unchanged.
     * The shared listener is created and registered on the first bind and enabled again on every
     * bind.
     */
    public void bind(Cell cell) {
        this.cell = cell;

        switch (cell.type) {
            case 24:
                flags = 1;
                break;
            case 25:
                flags = 2;
                break;
            case 26:
                flags = 4;
                break;
            case 27:
                flags = 8;
                break;
        }

        if (KnotTriggerListener.instance == null){
            KnotTriggerListener.instance = new KnotTriggerListener();
            ListenerRegistry.getInstance().listeners.add(KnotTriggerListener.instance);
        }

        KnotTriggerListener.instance.enabled = true;
    }

    public ExplosionTile(Cell cell) {
        bind(cell);
    }
}
