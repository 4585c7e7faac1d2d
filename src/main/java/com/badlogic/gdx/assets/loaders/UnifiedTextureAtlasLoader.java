/*
 * Loads an atlas in two phases: getDependencies parses the .atlas file into TextureAtlasData and
 * asks the AssetManager for one Texture per page. Once those textures are loaded, loadSync fetches
 * each one, sets it on its page and builds the atlas from the data. The parsed data waits in a
 * field between the two calls, so one loader instance handles one atlas at a time.
 */
package com.badlogic.gdx.assets.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.utils.Array;

/**
 * Product addition to libGDX: loads a .atlas file as a UnifiedTextureAtlas. The page images are
 * loaded as Texture dependencies through the same AssetManager.
 */
public class UnifiedTextureAtlasLoader extends AsynchronousAssetLoader<UnifiedTextureAtlas, UnifiedTextureAtlasLoader.UnifiedTextureAtlasParameter> {
    private TextureAtlasData data;

    public UnifiedTextureAtlasLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, UnifiedTextureAtlasLoader.UnifiedTextureAtlasParameter parameter) {
        // With no parameter the regions are not flipped.
        data = new TextureAtlasData(file, file.parent(), parameter != null && parameter.flip);
        Array<AssetDescriptor> textures = new Array<AssetDescriptor>();
        for (TextureAtlasData.Page page : data.getPages()) {
            // Each page's own format, mipmap and filter settings go into its Texture request, so
            // the texture matches what the .atlas file declares.
            TextureLoader.TextureParameter params = new TextureLoader.TextureParameter();
            params.format = page.format;
            params.genMipMaps = page.useMipMaps;
            params.minFilter = page.minFilter;
            params.magFilter = page.magFilter;
            textures.add(new AssetDescriptor<Texture>(page.textureFile, Texture.class, params));
        }
        return textures;
    }

    /**
     * Nothing to do here: the data was parsed in getDependencies and the textures are attached in
     * loadSync.
     */
    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, UnifiedTextureAtlasLoader.UnifiedTextureAtlasParameter parameter) {
    }

    @Override
    public UnifiedTextureAtlas loadSync(AssetManager manager, String fileName, FileHandle file, UnifiedTextureAtlasLoader.UnifiedTextureAtlasParameter parameter) {
        TextureAtlasData atlasData = data;
        // Cleared so the loader does not keep the data after the atlas is built.
        data = null;
        for (TextureAtlasData.Page page : atlasData.getPages()) {
            // The lookup key uses forward slashes, so a page path written with backslashes still
            // finds its loaded texture.
            page.texture = manager.get(page.textureFile.path().replaceAll("\\\\", "/"), Texture.class);
        }
        return new UnifiedTextureAtlas(atlasData);
    }

    public static class UnifiedTextureAtlasParameter extends AssetLoaderParameters<UnifiedTextureAtlas> {
        /** Whether to flip the texture regions vertically. */
        public boolean flip;
    }
}
