/*
 * Finishes a picture load on the render thread, where TextureLoadTask posts it, by turning
 * prepared TextureData into a texture with linear filtering.
 */
package app.promotions;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;

public final class TextureCreateTask implements Runnable {
    public final PromotionsManager.PictureEntry entry;
    public final TextureData data;

    @Override
    public final void run() {
        PromotionsManager.PictureEntry pictureEntry = this.entry;
        TextureData textureData = this.data;
        // The flags are checked again because the entry may have been loaded or disposed while the
        // data was prepared on the executor thread.
        if (!pictureEntry.loaded && !pictureEntry.disposed) {
            pictureEntry.texture = new Texture(textureData);
            pictureEntry.texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            pictureEntry.loaded = true;
        } else if (textureData.getType() == TextureData.TextureDataType.Pixmap && textureData.isPrepared()) {
            Pixmap pixmap = textureData.consumePixmap();
            if (textureData.disposePixmap()) {
                pixmap.dispose();
            }
        }
    }


    public TextureCreateTask(PromotionsManager.PictureEntry pictureEntry, TextureData textureData) {
        this.entry = pictureEntry;
        this.data = textureData;
    }
}
