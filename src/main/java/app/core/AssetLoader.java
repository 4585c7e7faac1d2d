/*
 * Prepares the graphics the app draws with. loadTextures forces linear filtering on a fixed list
 * of textures, fills the shared Assets atlas fields and the popup nine-patches, and then loads the
 * common font group. The other methods turn the screen scale into one of three resolution suffixes
 * and append it to asset names.
 */
package app.core;

import app.audio.AssetLibrary;
import app.audio.GameAssets;
import app.game.FontManager;
import app.game.ScreenScale;
import app.assets.Assets;
import com.badlogic.gdx.graphics.GLTexture;
import com.badlogic.gdx.graphics.Texture;

/**
 * Loads textures and atlases and picks the density-specific asset suffix.
 */
public class AssetLoader {
    public static final String[] preloadTextureNames = {
            "glowing_circle",
            "trail",
            "spark3",
            "star_particle",
            "target",
            "dots_factory"
    };

    public static final String[] extraTextureNames = {
    };

    public static final String[] FA_RESERVED = {
    };

    public static final String[] FA_PLACEHOLDERS = {
    };

    public static final String[] FA_FALLBACK = {
    };

    /** Preloads the core texture set and atlases used across the app. */
    public static void loadTextures() {
        // Filtering is set only when the magnification filter is not already linear, so repeated
        // calls leave textures as they are.
        for (String name : preloadTextureNames) {
            GLTexture texture = GameApp.getTexture(name);
            if (texture.getMagFilter() != Texture.TextureFilter.Linear) {
                texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            }
        }

        // Empty as shown, so this loop runs zero times; names added here go through
        // GameApp.loadTexture rather than getTexture.
        for (String name : extraTextureNames) {
            GLTexture texture = GameApp.loadTexture(name);
            if (texture.getMagFilter() != Texture.TextureFilter.Linear) {
                texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            }
        }

        // The atlases must be fetched before the nine-patches below, which read popupsCont and the
        // popups atlas's graphics scale.
        Assets.tutorial = AssetLibrary.instance.getAtlas("tutorial");
        Assets.particles = AssetLibrary.instance.getAtlas("particles");
        Assets.atlas = AssetLibrary.instance.getAtlas("common");
        AssetLibrary.instance.getAtlas("fonts");
        Assets.shop = AssetLibrary.instance.getAtlas("shop");
        Assets.meta = AssetLibrary.instance.getAtlas("meta");
        Assets.game = AssetLibrary.instance.getAtlas("popups");
        Assets.popupsCont = AssetLibrary.instance.getAtlas("popups_cont");

        // Popup nine-patches, scaled down by the popup atlas graphics scale.
        GameAssets.patchOne = Assets.popupsCont.createPatch("popup_upper_c");
        GameAssets.patchTwo = Assets.popupsCont.createPatch("popup_b_part");
        GameAssets.patchThree = Assets.popupsCont.createPatch("popup_a_part");
        // Each patch is scaled by the inverse of the graphics scale of the popups atlas held in
        // Assets.game, so a scale of 2 halves it.
        GameAssets.patchOne.scale(1.0f / Assets.game.getGraphicsScale(), 1.0f / Assets.game.getGraphicsScale());
        GameAssets.patchTwo.scale(1.0f / Assets.game.getGraphicsScale(), 1.0f / Assets.game.getGraphicsScale());
        GameAssets.patchThree.scale(1.0f / Assets.game.getGraphicsScale(), 1.0f / Assets.game.getGraphicsScale());

        FontManager.instance.loadGroup("common");
    }

    /** Returns the inverse of the 1.5 density factor. */
    public static float getInvertedDensityScale() {
        // Always 1 / 1.5, about 0.667, whatever the screen.
        return 1 / 1.5f;
    }

    public static String getResolutionSuffix() {
        // The scale is capped at 2, so 2.6 gives _x20, 1.7 gives _x15 and 1.2 gives _x10.
        float scale = Math.min(ScreenScale.getScale(), 2.0f);
        if (scale >= 2.0f) return "_x20";
        if (scale >= 1.5f) return "_x15";
        return "_x10";
    }

    /**
     * With a screen scale of 1.5, "button" becomes "button_x15".
     */
    public static String withResolutionSuffix(String name) {
        return name + getResolutionSuffix();
    }
}
