/*
 * A drifting grid of nine anchor offsets, laid out once in the constructor as rows of 4, 3 and 2.
 * step only advances the Drifter base. reset leaves the anchors untouched, so a pooled grid keeps
 * its layout.
 */
package app.fx.particle.anchor;

import app.board.Drifter;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;

/**
 * Grid of anchor points, defaults to 9 slots.
 */
public class AnchorGrid extends Drifter implements Pool.Poolable {
    public int slotCount;
    public Anchor[][] slots;

    public AnchorGrid() {
        // Assign count exactly 9
        slotCount = MathUtils.clamp(9,0,9);

        // Row 1: 4 anchors
        Anchor[] row1 = new Anchor[4];
        // Row 2: 3 anchors
        Anchor[] row2 = new Anchor[3];
        // Row 3: 2 anchors
        Anchor[] row3 = new Anchor[2];

        // Pack into grid
        slots = new Anchor[][]{row3, row2, row1};

        // Assign offsets sequentially
        int count = slotCount;
        // Each row starts 10 further right than the row below and steps by 20, so x runs 15..75,
        // 25..65 and 35..55, and every row centres on x 45. slots[0] is the two-anchor row at
        // offsetY 60.
        float startX = 15f;
        for (int i = 0; i < Math.min(4, count); i++) {
            row1[i] = new Anchor();
            row1[i].offsetX = startX;
            row1[i].offsetY = 10f;
            startX += 20f;
        }
        // The leftover count feeds the next row. With a slotCount of 5, row two would get one
        // anchor and every other entry would stay null.
        count = Math.max(0, count - 4);

        startX = 25f;
        for (int i = 0; i < Math.min(3, count); i++) {
            row2[i] = new Anchor();
            row2[i].offsetX = startX;
            row2[i].offsetY = 35f;
            startX += 20f;
        }
        count = Math.max(0, count - 3);

        startX = 35f;
        for (int i = 0; i < Math.min(2, count); i++) {
            row3[i] = new Anchor();
            row3[i].offsetX = startX;
            row3[i].offsetY = 60f;
            startX += 20f;
        }
    }

    @Override
    public void step(float delta) {
        super.step(delta);
        for (Anchor[] row : slots) {
            for (Anchor anchor : row) {
            }
        }
    }

    @Override
    public void reset() {
        // No-op reset (keeps grid structure)
    }
}
