package app.assets;

import app.audio.SoundBank;
import app.core.GameApp;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The loaded atlases shared by the screens, and the player's inventory: coins (key COINS_ID) and
 * boosters (keys such as ARROW_ID), each an int count in the game preferences. A booster is
 * unlocked once its key is stored.
 */
public class Assets {
    public static final String COINS = "COINS_ID";

    /** Filled by AssetLoader.loadTextures (meta) and GameAssets.loadInGame/loadMeta (in game). */
    public static UnifiedTextureAtlas atlas, game, tutorial, particles, shop, meta, popupsCont;
    public static UnifiedTextureAtlas gameAtlas, bookAtlas, effectAtlas, uiAtlas, victoryAtlas, powerupAtlas, bonusesAtlas;
    public static TextureAtlas.AtlasRegion barrelsContRegion, barrelRegion, barrelX10Region, barrelShadowRegion;

    public static Preferences prefs() {
        return GameApp.getPreferences();
    }

    public static boolean isUnlocked(String key) {
        return prefs().contains(key);
    }

    /** Stores the key with a count of 0, replacing any count it had. */
    public static void unlock(String key) {
        prefs().putInteger(key, 0).flush();
    }

    public static int getBoostCount(String key) {
        return prefs().getInteger(key, 0);
    }

    /** Adds amount (negative to use items up) to the count stored under key. */
    public static void putInt(String key, int amount) {
        prefs().putInteger(key, getBoostCount(key) + amount).flush();
    }

    public static int getCoins() {
        return getBoostCount(COINS);
    }

    public static void addCoins(int amount) {
        putInt(COINS, amount);
    }

    public static void syncProgress() {
        prefs().flush();
    }

    /** True while no daily bonus has been claimed this calendar day (DismissPopupTask stores LAST_REWARD_TIME). */
    public static boolean shouldShowFadeIn() {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        return !day.format(new Date()).equals(day.format(new Date(prefs().getLong("LAST_REWARD_TIME", 0))));
    }

    /** Plays the star sound of a level of 1 to 3 stars (ids 100 to 102). */
    public static void playSound(int stars) {
        if (stars >= 1 && stars <= 3) SoundBank.play(99 + stars);
    }

    /** No sound of its own is registered for a lost level, so the wrong-move sound (58) plays. */
    public static void playLoseSound() {
        SoundBank.play(58);
    }

    /** True while the daily bonus items are not loaded yet. */
    public static boolean needsBonusLoad() {
        return !app.dailybonus.BonusItems.initialized;
    }

    /** Drops the atlas references; the atlases themselves belong to AssetLibrary. */
    public static void dispose() {
        atlas = game = tutorial = particles = shop = meta = popupsCont = null;
        gameAtlas = bookAtlas = effectAtlas = uiAtlas = victoryAtlas = powerupAtlas = bonusesAtlas = null;
        barrelsContRegion = barrelRegion = barrelX10Region = barrelShadowRegion = null;
    }
}
