package com.badlogic.gdx.assets.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.badlogic.gdx.utils.Array;

/**
 * Product addition to libGDX: loads the page image of a texture atlas as a Pixmap, so its regions
 * can be read pixel by pixel. "atlases/avatars.pixmap" reads atlases/avatars.atlas and returns the
 * Pixmap of its first page; any other name is read as an image file, like PixmapLoader.
 */
public class TextureAtlasPixmapLoader extends AsynchronousAssetLoader<Pixmap, PixmapLoader.PixmapParameter> {
    private Pixmap pixmap;

    public TextureAtlasPixmapLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, PixmapLoader.PixmapParameter parameter) {
        return null;
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, PixmapLoader.PixmapParameter parameter) {
        FileHandle image = file;
        if ("pixmap".equals(file.extension())) {
            FileHandle atlasFile = resolve(fileName.substring(0, fileName.length() - "pixmap".length()) + "atlas");
            TextureAtlasData data = new TextureAtlasData(atlasFile, atlasFile.parent(), false);
            image = data.getPages().first().textureFile;
        }
        pixmap = new Pixmap(image);
    }

    @Override
    public Pixmap loadSync(AssetManager manager, String fileName, FileHandle file, PixmapLoader.PixmapParameter parameter) {
        Pixmap result = pixmap;
        pixmap = null;
        return result;
    }
}
