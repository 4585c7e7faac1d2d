/*
 * Supplies remote-config values through a ConfigSource. Unless other code assigns configSource,
 * getConfigSource installs DefaultConfigSource, which answers from the static defaults map. The
 * static initializer fills that map with feature switches (mostly empty strings), timings copied
 * from MapGrid, SwapAnimation and InterstitialPolicy, and five LTV threshold groups built from
 * parallel arrays.
 */
package app.core;

import app.board.swap.MapGrid;
import app.board.swap.SwapAnimation;
import java.util.HashMap;
import java.util.Map;

public class RemoteConfig {
    public interface ConfigSource {
        void reset();

        double getDouble(String key);

        boolean getBoolean(String key);

        long getLong(String key);

        String getString(String key);
    }

    /**
     * Each getter casts the stored default: Long for getLong, any Number for getDouble (some
     * defaults are Float), Boolean for getBoolean. A missing key makes the primitive getters throw
     * while unboxing null.
     */
    public static class DefaultConfigSource implements ConfigSource {
        @Override
        public void reset() {
        }

        @Override
        public double getDouble(String key) {
            return ((Number) defaults.get(key)).doubleValue();
        }

        @Override
        public boolean getBoolean(String key) {
            return (Boolean) defaults.get(key);
        }

        @Override
        public long getLong(String key) {
            return (Long) defaults.get(key);
        }

        @Override
        public String getString(String key) {
            return (String) defaults.get(key);
        }
    }

    /**
     * Stays null until getConfigSource or other code assigns it; a source assigned here answers
     * every lookup made through getConfigSource.
     */
    public static ConfigSource configSource;

    private static final String RC_SHOW_FAN_ON_LEVEL_COMPLETE = "fountain_confetti_level_complete";
    private static final String RC_MATCH_3_EXPLOSION = "match_3_explosion";
    private static final String RC_MATCH_DURATION = "match_3_duration";
    private static final String RC_IS_MAX_BANNER = "is_max_banner";
    private static final String RC_IS_MAX_RV_FS = "is_max_rv_fs";
    private static final String RC_ALLOW_SKIP_FINISH_BONUS = "allow_skip_finish_bonus";
    private static final String RC_SWAP_DURATION = "swap_duration";

    private static final String RC_INTERSTITIAL_MAX_TIME = "int_max_time";
    private static final String RC_INTERSTITIAL_ALWAYS_CHANCE = "int_always_chance";
    private static final String RC_FORCE_IMMERSIVE = "force_immersive";

    /**
     * These four are read once when RemoteConfig is initialized, so later changes to the source
     * fields do not reach the defaults; if GameSpeed had already applied a scale of 2,
     * swapDurationDefault would be 0.085.
     */
    public static final float match3DurationDefault = MapGrid.baseSpeed;
    public static final float swapDurationDefault = SwapAnimation.swapDuration;
    public static final long intMaxTime = InterstitialPolicy.intervalMs;
    public static final float intAlwaysChance = InterstitialPolicy.randomChance;

    /**
     * The five threshold arrays are parallel: index i of each fills one group, e.g. index 3 maps
     * ltv_threshold4 to ltv_threshold_015_by_1, threshold4_value_micro to 15000,
     * threshold4_currency to USD and threshold4_limit to 1. Every array must be at least as long
     * as ltvThresholdKeys.
     */
    public static final String[] ltvThresholdKeys = {
            "ltv_threshold1",
            "ltv_threshold2",
            "ltv_threshold3",
            "ltv_threshold4",
            "ltv_threshold5"
    };

    public static final String[] ltvThresholdValues = {
            "ltv_threshold_10_by_3",
            "ltv_threshold_30_by_3",
            "ltv_threshold_50_by_3",
            "ltv_threshold_015_by_1",
            "ltv_threshold_5_by_1"
    };

    public static final String[] thresholdValueMicroKeys = {
            "threshold1_value_micro",
            "threshold2_value_micro",
            "threshold3_value_micro",
            "threshold4_value_micro",
            "threshold5_value_micro"
    };

    /**
     * The long elements are boxed to Long when put in the map, so getLong reads them, and
     * getDouble also works because Long is a Number.
     */
    public static final long[] thresholdValueMicros = {
            100000,
            300000,
            500000,
            15000,
            50000
    };

    public static final String[] thresholdCurrencyKeys = {
            "threshold1_currency",
            "threshold2_currency",
            "threshold3_currency",
            "threshold4_currency",
            "threshold5_currency"
    };
    public static final String[] thresholdCurrencies = {
            "USD",
            "USD",
            "USD",
            "USD",
            "USD"
    };

    public static final String[] thresholdLimitKeys = {
            "threshold1_limit",
            "threshold2_limit",
            "threshold3_limit",
            "threshold4_limit",
            "threshold5_limit"
    };

    public static final long[] thresholdLimits = {
            3,
            3,
            3,
            1,
            1
    };

    public static Map<String, Object> defaults = null;

    static {
        defaults = new HashMap<String, Object>();
        defaults.put("level_version", "maps");
        // The L suffix stores a Long; an int literal would box to Integer and make getLong throw
        // ClassCastException.
        defaults.put("level_update_max_level", 1000000L);
        defaults.put("one_time_event", "");
        defaults.put("rewarded_on_lose", "");
        defaults.put("adaptive_banner", "");
        defaults.put("native_ads", "");
        defaults.put("int_ads_max", "");
        defaults.put("replace_rewarded_and_ads_free", "");
        defaults.put("show_on_resume", "");
        defaults.put("unfix_banner_position", "");
        defaults.put("cancel_anr_exit", "");
        // Empty-string defaults can be read only with getString; getBoolean, getLong or getDouble
        // on them throws ClassCastException.
        defaults.put(RC_FORCE_IMMERSIVE, "");
        defaults.put("i18n_support", "");
        defaults.put("banner_ad_override", "");
        defaults.put("ad_on_every_restart", "");
        defaults.put("int_instead_of_rewarded", "");
        defaults.put("eda_on_restart", "");
        defaults.put("cross_promo_support", "");
        defaults.put(RC_SHOW_FAN_ON_LEVEL_COMPLETE, "");
        defaults.put(RC_MATCH_3_EXPLOSION, "");
        // A Float default: getDouble reads it, while getLong would throw ClassCastException.
        defaults.put("game_speed_scale", 1.0f);
        defaults.put("weekly_contest", "");
        defaults.put(RC_MATCH_DURATION, match3DurationDefault);
        defaults.put(RC_SWAP_DURATION, swapDurationDefault);
        defaults.put("swap_effect", "");
        defaults.put(RC_ALLOW_SKIP_FINISH_BONUS, "");
        // intMaxTime boxes to Long and intAlwaysChance to Float, matching getLong and getDouble
        // respectively.
        defaults.put(RC_INTERSTITIAL_MAX_TIME, intMaxTime);
        defaults.put(RC_INTERSTITIAL_ALWAYS_CHANCE, intAlwaysChance);
        defaults.put(RC_IS_MAX_BANNER, "");
        defaults.put(RC_IS_MAX_RV_FS, "");
        defaults.put("test_van", "");

        for (int i = 0; i < ltvThresholdKeys.length; i++) {
            defaults.put(ltvThresholdKeys[i], ltvThresholdValues[i]);
            defaults.put(thresholdValueMicroKeys[i], thresholdValueMicros[i]);
            defaults.put(thresholdCurrencyKeys[i], thresholdCurrencies[i]);
            defaults.put(thresholdLimitKeys[i], thresholdLimits[i]);
        }
    }

    /**
     * Installs the map-backed default on first use and returns the same instance afterwards.
     */
    public static ConfigSource getConfigSource() {
        if (configSource == null) {
            configSource = new DefaultConfigSource();
        }
        return configSource;
    }
}
