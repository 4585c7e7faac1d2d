/*
 * Wraps a libGDX AssetManager with helpers that build a path for each atlas, texture, sound or
 * pixmap and load it on demand. Each getter builds its path from the first configured directory
 * and extension and loads synchronously if the asset is not yet loaded. It then returns the
 * manager's instance, so callers block until the file is ready. Every path build reuses the single
 * pathBuilder, so calls must not overlap across threads. Pixmaps take two steps: load queues them,
 * and loadPixmap waits for them.
 */
package app.audio;

import app.util.TextUtils2;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.ResourceTextureLoader;
import com.badlogic.gdx.assets.loaders.TextureAtlasPixmapLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.UnifiedTextureAtlasLoader;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.HashMap;
import java.util.Map;

/**
 * AssetLibrary 是一个用于管理不同类型资源的管理类。
 * 它通过 `AssetManager` 来加载和卸载资源，并根据负载类型管理纹理、图集、音频等资源。
 */
public class AssetLibrary implements Disposable {

    public static AssetLibrary instance;

    // 用于生成文件路径的 StringBuilder
    public StringBuilder pathBuilder;

    // 纹理及图集相关的目录及扩展名配置
    public Array<String> textureDirs = new Array<>(new String[]{"textures"});
    public Array<String> textureExtensions = new Array<>(new String[]{"png"});
    public Array<String> atlasDirs;
    public Array<String> atlasExtensions;

    // 用于存储纹理图集的映射
    public Map<String, TextureAtlas> textureAtlases;

    // 用于存储单个纹理的映射
    public Map<String, Texture> textures;

    // AssetManager 负责加载和管理所有资源
    public AssetManager assetManager;

    /**
     * 构造函数，初始化 AssetManager 及各种资源加载器
     *
     * @param resolver 文件解析器，指定如何解析和定位资源文件。
     */
    public AssetLibrary(FileHandleResolver resolver) {
        this.pathBuilder = new StringBuilder();
        new Array<>(new String[]{"sounds"});
        new Array<>(new String[]{"mp3", "ogg"});
        new Array<>(new String[]{"music"});
        new Array<>(new String[]{"ogg"});
        this.atlasDirs = new Array<>(new String[]{"atlases"});
        this.atlasExtensions = new Array<>(new String[]{"atlas"});
        this.textureAtlases = new HashMap<>();
        this.textures = new HashMap<>();
        // The manager must exist before the setLoader calls below register loaders on it.
        this.assetManager = new AssetManager(resolver);

        // 设置纹理加载器，支持不同类型的纹理加载
        TextureLoader textureLoader = new TextureLoader(resolver);
        this.assetManager.setLoader(Pixmap.class, new TextureAtlasPixmapLoader(resolver));
        this.assetManager.setLoader(Texture.class, new ResourceTextureLoader(resolver));
        // AssetManager picks the loader with the longest matching suffix, so .jpg and .png
        // textures go to TextureLoader and any other Texture path falls back to
        // ResourceTextureLoader.
        this.assetManager.setLoader(Texture.class, ".jpg", textureLoader);
        this.assetManager.setLoader(Texture.class, ".png", textureLoader);

        // 设置纹理图集加载器
        this.assetManager.setLoader(UnifiedTextureAtlas.class, new UnifiedTextureAtlasLoader(resolver));
    }

    /**
     * 卸载指定的纹理图集。
     *
     * @param atlasName 图集的名称。
     * @return 返回当前 AssetLibrary 实例。
     */
    public AssetLibrary unloadAtlas(String atlasName) {
        String atlasPath = buildPath(this.atlasDirs.get(0), atlasName, atlasExtensions.get(0));

        // AssetManager throws when unloading a path it has not loaded, hence the guard; unload
        // lowers the reference count and frees the atlas when it reaches zero.
        if (atlasPath != null && assetManager.isLoaded(atlasPath, UnifiedTextureAtlas.class)) {
            assetManager.unload(atlasPath);
        }

        return this;
    }

    /**
     * 构建资源路径，结合目录、文件名和扩展名。
     *
     * @param dir       资源所在的目录。
     * @param assetName 资源的名称。
     * @param extension 资源的扩展名。
     * @return 返回构建的资源路径。
     */
    public String buildPath(String dir, String assetName, String extension) {
        // The builder is shared, so it is reset first; toString copies the text, so the returned
        // String survives later builds. For example, "atlases", "ui", "atlas" gives
        // "atlases/ui.atlas".
        pathBuilder.setLength(0);  // 清空之前的内容
        StringBuilder builder = pathBuilder;
        TextUtils2.appendParts(builder, dir, "/", assetName, ".");  // 组合目录、名称和扩展名
        return builder.append(extension).toString();
    }

    /**
     * 获取指定名称的纹理图集。
     *
     * @param atlasName 图集的名称。
     * @return 返回加载的纹理图集。
     */
    public UnifiedTextureAtlas getAtlas(String atlasName) {
        String atlasPath = buildPath(atlasDirs.get(0), atlasName, atlasExtensions.get(0));
        return (atlasPath == null) ? null : loadAtlas(atlasPath);
    }

    /**
     * 加载指定路径的纹理图集。
     *
     * @param atlasPath 纹理图集的路径。
     * @return 返回加载的纹理图集。
     */
    public UnifiedTextureAtlas loadAtlas(String atlasPath) {
        try {
            // Loading an already loaded asset would raise its reference count, so one unloadAtlas
            // would no longer free it.
            if (!assetManager.isLoaded(atlasPath, UnifiedTextureAtlas.class)) {
                assetManager.load(atlasPath, UnifiedTextureAtlas.class);
                // finishLoading blocks until the whole queue is done, including pixmaps queued by
                // load.
                assetManager.finishLoading();  // 等待加载完成
            }
            return assetManager.get(atlasPath, UnifiedTextureAtlas.class);
        } catch (Exception exception) {
            // Any failure is rethrown with the path in its message.
            throw new GdxRuntimeException(TextUtils2.concat("failed to get atlas: ", atlasPath), exception);
        }
    }

    /**
     * 在资源释放时清理所有加载的资源。
     */
    @Override
    public void dispose() {
        // Disposing the manager frees everything it loaded; the two maps hold objects outside the
        // manager, so each is disposed and the maps emptied.
        assetManager.dispose();

        for (TextureAtlas atlas : textureAtlases.values()) {
            atlas.dispose();
        }
        textureAtlases.clear();

        for (Texture texture : textures.values()) {
            texture.dispose();
        }
        textures.clear();
    }

    /**
     * Queues a Pixmap by its full name, e.g. "atlases/avatars.pixmap" (the page image of
     * atlases/avatars.atlas, see TextureAtlasPixmapLoader); loadPixmap waits for it. A name that is
     * already loaded or queued is left alone.
     */
    public void load(String assetName) {
        if (!assetManager.contains(assetName)) {
            assetManager.load(assetName, Pixmap.class);
        }
    }

    /**
     * 加载纹理的 Pixmap 数据。
     *
     * @param assetName 纹理资源的名称。
     * @return 返回加载的 Pixmap 数据。
     */
    public Pixmap loadPixmap(String assetName) {
        if (!assetManager.isLoaded(assetName, Pixmap.class)) {
            // Blocks only until this one asset is ready; the name must already have been queued by
            // load.
            assetManager.finishLoadingAsset(assetName);  // 等待加载完成
        }
        return assetManager.get(assetName, Pixmap.class);
    }

    /**
     * 查找指定图集中的区域。
     *
     * @param atlasName  图集名称。
     * @param regionName 区域名称。
     * @return 返回找到的 AtlasRegion，如果未找到则返回 null。
     */
    public TextureAtlas.AtlasRegion findRegion(String atlasName, String regionName) {
        UnifiedTextureAtlas atlas = getAtlas(atlasName);
        if (atlas == null) return null;
        // Null also when the atlas exists but has no region of that name.
        return atlas.findRegion(regionName);
    }

    /**
     * 加载音效资源。
     *
     * @param soundName 音效名称。
     * @return 返回加载的 Sound 对象。
     */
    public Sound loadSound(String soundName) {
        // No extension is appended, so soundName must include it; SoundReloadTask builds the same
        // path to unload a sound.
        String soundPath = TextUtils2.concat("sounds/", soundName);
        if (soundPath == null) return null;

        if (!assetManager.isLoaded(soundPath, Sound.class)) {
            assetManager.load(soundPath, Sound.class);
            assetManager.finishLoading();
        }

        return assetManager.get(soundPath, Sound.class);
    }

    /**
     * 加载纹理资源。
     *
     * @param textureName 纹理名称。
     * @return 返回加载的 Texture 对象。
     */
    public Texture loadTexture(String textureName) {
        // Yields textures/<name>.png, which the .png suffix routes to TextureLoader.
        String texturePath = buildPath(textureDirs.get(0), textureName, textureExtensions.get(0));
        if (texturePath == null) return null;

        if (!assetManager.isLoaded(texturePath, Texture.class)) {
            assetManager.load(texturePath, Texture.class);
            assetManager.finishLoading();
        }

        return assetManager.get(texturePath, Texture.class);
    }
}
