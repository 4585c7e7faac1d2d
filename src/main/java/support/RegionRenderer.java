/*
 * Static helpers that draw texture regions with a Batch, for actors or at a centre point. The
 * actor helpers apply the actor's alpha, position, origin, scale and rotation, and put the batch's
 * packed colour back afterwards. The centred helpers draw the region with its middle on the given
 * point, rotating about that middle.
 */
package support;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.LinkedList;

public class RegionRenderer {

    public static final LinkedList<Float> floatStack = new LinkedList<Float>();

    public static void drawActor(Batch batch, Actor actor, TextureRegion region, float sourceWidth, float sourceHeight, float targetWidth, float targetHeight) {
        // Invisible actors are skipped before the batch colour is touched.
        if (!actor.isVisible()) {
            return;
        }

        float scaleX = actor.getScaleX();
        float scaleY = actor.getScaleY();
        float rotation = actor.getRotation();

        float packedColor = batch.getPackedColor();
        // Keeps the batch's RGB but takes alpha from the actor, so fading the actor fades the
        // region.
        batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b, actor.getColor().a);

        // The plain draw call is used when scale is 1 and rotation is 0; otherwise the transformed
        // call is needed.
        if (scaleX != 1.0f || scaleY != 1.0f || rotation != 0.0f) {
            // sourceWidth and sourceHeight shift the drawn position and are subtracted from the
            // origin by the same amount. The region therefore still rotates and scales around the
            // actor's own origin.
            batch.draw(region,
                    actor.getX() + sourceWidth, actor.getY() + sourceHeight,
                    actor.getOriginX() - sourceWidth, actor.getOriginY() - sourceHeight,
                    targetWidth, targetHeight, scaleX, scaleY, rotation);
        } else {
            batch.draw(region,
                    actor.getX() + sourceWidth, actor.getY() + sourceHeight,
                    targetWidth, targetHeight);
        }

        // Restores the colour saved before drawing, so later draws are not tinted with the actor's
        // alpha.
        batch.setPackedColor(packedColor);

    }

    public static void drawActorTransformed(Batch batch, Actor actor, TextureRegion region, float sourceWidth, float sourceHeight, float targetWidth, float targetHeight, float scale, float angleOffset) {
        if (!actor.isVisible()) {
            return;
        }

        float packedColor = batch.getPackedColor();
        batch.getColor().a = actor.getColor().a;

        // The extra scale multiplies the actor's scale, and angleOffset is added to its rotation.
        // Scale 2 on an actor at 1.5 draws at 3.0.
        batch.draw(region,
                actor.getX() + sourceWidth, actor.getY() + sourceHeight,
                actor.getOriginX() - sourceWidth, actor.getOriginY() - sourceHeight,
                targetWidth, targetHeight, actor.getScaleX() * scale, actor.getScaleY() * scale, actor.getRotation() + angleOffset);

        batch.setPackedColor(packedColor);
    }

    public static void drawRegionCentered(Batch batch, TextureRegion region, float x, float y, float rotation) {
        // The region's pixel size is used as is, centred on x and y.
        int width = Math.abs(region.getRegionWidth());
        int height = Math.abs(region.getRegionHeight());

        drawRegionRotated(batch, region, x, y, width, height, rotation);
    }

    public static void drawRegionScaled(Batch batch, TextureRegion region, float x, float y, float scale, float rotation) {
        // The scaled size is truncated to whole pixels; for example, 33 at 0.5 becomes 16.
        int width = (int) (region.getRegionWidth() * scale);
        int height = (int) (region.getRegionHeight() * scale);

        drawRegionRotated(batch, region, x, y, width, height, rotation);
    }

    public static void drawRegionRotated(Batch batch, TextureRegion region, float x, float y, float width, float height, float rotation) {
        if (rotation == 0.0f) {
            // At zero rotation the region's corner is shifted back half its size so it centres on
            // x and y.
            batch.draw(region, x - width / 2.0f, y - height / 2.0f, width, height);
        } else {
            // The origin is set at half the size, so the rotation turns about the point x, y.
            batch.draw(region,
                    x - width / 2.0f, y - height / 2.0f,
                    width / 2.0f, height / 2.0f,
                    width, height, 1.0f, 1.0f, rotation);
        }
    }
}
