/*
 * Draws only this group's children, clipped to clipArea in the group's local coordinates. The
 * group's transform is applied first, so that culling and the conversion of clipArea into a screen
 * scissor both use it. Children are drawn only while that scissor is pushed.
 */
package app.spine.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

public class ClipGroup extends Group
{
    public Rectangle clipArea = new Rectangle();
    public Rectangle scissorArea = new Rectangle();

    public ClipGroup() {
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        setCullingArea(clipArea);
        applyTransform(batch, computeTransform());
        // calculateScissors reads the stage batch's transform, so it has to run after
        // applyTransform.
        getStage().calculateScissors(clipArea, scissorArea);
        // pushScissors fails when the rounded area is less than a pixel wide or high, or when it
        // does not overlap an enclosing scissor. The default zero-size clipArea is such a case, so
        // nothing is drawn until a clip area is set, but the transform is still reset.
        if (ScissorStack.pushScissors(scissorArea)) {
            super.drawChildren(batch, parentAlpha);
            resetTransform(batch);
            ScissorStack.popScissors();
        } else {
            resetTransform(batch);
        }
    }

    /**
     * Sets the clip area to the group's own bounds.
     */
    public void resetClipArea() {
        this.clipArea.x = 0;
        this.clipArea.y = 0;
        this.clipArea.width = getWidth();
        this.clipArea.height = getHeight();
    }

    public void setClipArea(float x, float y, float width, float height) {
        this.clipArea.x = x;
        this.clipArea.y = y;
        this.clipArea.width = width;
        this.clipArea.height = height;
    }
}
