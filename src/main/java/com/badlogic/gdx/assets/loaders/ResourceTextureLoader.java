package com.badlogic.gdx.assets.loaders;

/**
 * Product addition to libGDX: the fallback Texture loader for paths that are neither .png nor .jpg
 * (those go to the stock TextureLoader). It reads the other texture formats libGDX knows (ETC1,
 * KTX, CIM and anything Pixmap decodes) through TextureLoader's own path.
 */
public class ResourceTextureLoader extends TextureLoader {
    public ResourceTextureLoader(FileHandleResolver resolver) {
        super(resolver);
    }
}
