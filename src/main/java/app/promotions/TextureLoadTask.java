/*
 * Decodes a picture file into TextureData on the executor thread and posts the result to the
 * render thread for texture creation.
 */
package app.promotions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.TextureData;

public final class TextureLoadTask implements Runnable {
    public final PromotionsManager.PictureEntry entry;

    @Override
    public final void run() {
        PromotionsManager.PictureEntry pictureEntry = this.entry;
        // Entries already loaded or disposed are skipped, so their files are not read.
        if (!pictureEntry.loaded && !pictureEntry.disposed) {
            TextureData textureData = TextureData.Factory.loadFromFile(
                    pictureEntry.picture.file, false);
            // prepare decodes the image here so that the render thread only has to upload it.
            if (!textureData.isPrepared()) {
                textureData.prepare();
            }
            // the texture itself is created on the render thread
            Gdx.app.postRunnable(new TextureCreateTask(pictureEntry, textureData));
        }
    }

    public TextureLoadTask(PromotionsManager.PictureEntry pictureEntry) {
        this.entry = pictureEntry;
    }
}
