/*
 * Draws its children through the shared polygon batch in place of the incoming batch. It ends the
 * incoming batch, gives the polygon batch the same projection and this group's transform, draws
 * the children, then restarts the incoming batch.
 */
package app.spine.actor;

import app.core.GameApp;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TeskinOptimizedPolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;

public class OptimizedGroup extends Group
{
    @Override
    public void draw(Batch sBatch, float parentAlpha)
    {
        sBatch.end();
        TeskinOptimizedPolygonSpriteBatch polygonBatch = GameApp.instance.polygonBatch;
        polygonBatch.setProjectionMatrix(sBatch.getProjectionMatrix());
        polygonBatch.setTransformMatrix(computeTransform());
        polygonBatch.begin();

        drawChildren(polygonBatch, parentAlpha);

        polygonBatch.end();
        sBatch.begin();
    }
}
