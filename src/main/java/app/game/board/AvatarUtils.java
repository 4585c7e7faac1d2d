package app.game.board;

import app.core.GameApp;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AvatarUtils extends BaseScreen {
    /**
     * Copies the given regions of the avatars pixmap side by side into one new pixmap
     */
    public static Pixmap combineRegions(TextureRegion...regions) {
        // Every region is read from this one pixmap, whatever texture the region itself points at.
        Pixmap ref = GameApp.getAssetCache().loadPixmap("atlases/avatars.pixmap");
        // The size comes from the first region: its width times the count by its height, e.g.
        // three 64×64 regions give 192×64. The regions must be the same size, and an empty call
        // throws.
        Pixmap result = new Pixmap(regions[0].getRegionWidth() * regions.length, regions[0].getRegionHeight(), ref.getFormat());

        for (int index = 0, regionsLength = regions.length; index < regionsLength; ++index) {
            TextureRegion entry = regions[index];
            // Slot i starts at i times the first region's width.
            result.drawPixmap(ref, regions[0].getRegionWidth() * index, 0,
                    entry.getRegionX(), entry.getRegionY(),
                    entry.getRegionWidth(), entry.getRegionHeight());
        }

        return result;
    }

    /**
     * Copies the alpha of the first frame onto each following frame,
     * only outside a centered circle unless useStraight is set
     */
    public static void fadeEdges(Pixmap pixmap, int width, int height, int iterations, boolean inverse, boolean useStraight) {
        // The width's centre is used for x and the height's centre for y, so the circle is centred
        // in every frame. For example, 100×100 gives centre 50 and radius 45.
        float center = width / 2f;
        float centerY = height / 2f;
        float radius = height / 2f - 5f;

        int color, alpha;
        Pixmap.Blending blending = pixmap.getBlending();
        // With no blending, drawPixel replaces the pixel and its alpha instead of mixing with it.
        pixmap.setBlending(Pixmap.Blending.None);

        for (int pass = 0; pass < iterations; ++pass) {
            for (int y = 0; y < height; ++y) {
                for (int x = 0; x < width; ++x) {
                    boolean isEdge = !useStraight && ((x - center) * (x - center) + (y - centerY) * (y - centerY)) > (radius * radius);
                    if (!useStraight && !isEdge)  // skip center of circle
                        continue;
                    // color of the frame to the right, alpha of the first frame
                    color = pixmap.getPixel(x + width * (pass + 1), y);
                    // In RGBA8888 pixels the low byte is alpha.
                    alpha = pixmap.getPixel(x, y) & 0xff;
                    if (inverse) alpha = 0xff - alpha;
                    // Fully opaque results leave the target pixel as it was.
                    if (alpha != 0xff) {
                        pixmap.setColor((color & 0xffffff00) | alpha);
                        pixmap.drawPixel(x + width * (pass + 1), y);
                    }
                }
            }
        }

        // Put back the caller's blending mode.
        pixmap.setBlending(blending);
    }
}
