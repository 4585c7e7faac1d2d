/*
 * Refreshes sounds 22 to 25 in SoundBank.soundsById. Sound 22 is unloaded from the asset cache
 * first, so loadSound creates a fresh instance for it. Sounds 23 to 25 come back as the already
 * loaded instances if present.
 */
package app.audio;

import app.core.GameApp;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.IntMap;

import java.util.Objects;

public final class SoundReloadTask implements Runnable {
    public static final SoundReloadTask action = new SoundReloadTask();

    /**
     * 卸载 22 号音效，然后重新加载 22 到 25 号音效
     */
    @Override
    public final void run() {
        IntMap<String> soundPaths = SoundBank.soundPaths;
        AssetLibrary assets = GameApp.getAssetCache();
        IntMap<String> paths = SoundBank.soundPaths;
        String soundFileName = paths.get(22);
        // Fails fast with NullPointerException when no asset cache is available.
        Objects.requireNonNull(assets);
        
        // Matches the path loadSound builds, so the unload hits the same asset key.
        String texturePath = "sounds/" + soundFileName;
        if (texturePath != null) {
            if (assets.assetManager.isLoaded(texturePath, Sound.class)) {
                assets.assetManager.unload(texturePath);
            }
        }

        SoundBank.soundsById.put(22, GameApp.getAssetCache().loadSound(paths.get(22)));
        SoundBank.soundsById.put(23, GameApp.getAssetCache().loadSound(paths.get(23)));
        SoundBank.soundsById.put(24, GameApp.getAssetCache().loadSound(paths.get(24)));
        SoundBank.soundsById.put(25, GameApp.getAssetCache().loadSound(paths.get(25)));
    }
}
