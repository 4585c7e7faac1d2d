/*
 * Handles completion of fetchAndActivate. On success, it reads every known Remote Config key on
 * the callback thread and turns each into a typed value. It records mediation price overrides at
 * once. It then posts a RemoteConfigApplier carrying the values to the libGDX thread through
 * Gdx.app.postRunnable. A failed task or a missing Gdx.app leaves everything unchanged.
 */
package app.game;

import app.ads.admob.PaidEventListener;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Set;

public final class RemoteConfigCompleteListener implements OnCompleteListener<Boolean> {
    public final RemoteConfigManager manager;

    public RemoteConfigCompleteListener(RemoteConfigManager remoteConfigManager) {
        this.manager = remoteConfigManager;
    }

    @Override
    public final void onComplete(Task<Boolean> task) {
        RemoteConfigManager manager = this.manager;
        // postRunnable needs a running libGDX application. Without one, the fetched values are
        // dropped until the next fetch.
        if(task.isSuccessful() && Gdx.app != null) {
            final String levelVersion = manager.remoteConfig.getString("level_version");
            final long levelStartEvent = manager.remoteConfig.getLong("level_update_max_level");
            final String oneTimeEvent = manager.remoteConfig.getString("one_time_event");
            // Flags are read as strings and count as on whenever the value is non-empty. Any text,
            // even "false" or "0", turns a flag on; only an empty value turns it off.
            final boolean adaptiveBanner = !manager.remoteConfig.getString("adaptive_banner").isEmpty();
            final boolean supportI18n = !manager.remoteConfig.getString("i18n_support").isEmpty();
            final boolean nativeAds = !manager.remoteConfig.getString("native_ads").isEmpty();
            final boolean rewardedAndNoAds = !manager.remoteConfig.getString("replace_rewarded_and_ads_free").isEmpty();
            final boolean intOnResume = !manager.remoteConfig.getString("show_on_resume").isEmpty();
            final boolean unfixBannerPosition = !manager.remoteConfig.getString("unfix_banner_position").isEmpty();
            final boolean cancelAnrExit = !manager.remoteConfig.getString("cancel_anr_exit").isEmpty();
            final boolean forceImmersive = !manager.remoteConfig.getString("force_immersive").isEmpty();
            final boolean adOnEveryRestart = !manager.remoteConfig.getString("ad_on_every_restart").isEmpty();
            final boolean replaceRewardedWithInterstitial = !manager.remoteConfig.getString("int_instead_of_rewarded").isEmpty();
            final boolean edaOnRestart = !manager.remoteConfig.getString("eda_on_restart").isEmpty();
            final boolean crossPromo = !manager.remoteConfig.getString("cross_promo_support").isEmpty();
            final boolean fountain = !manager.remoteConfig.getString("fountain_confetti_level_complete").isEmpty();
            final boolean match3Effect = !manager.remoteConfig.getString("match_3_explosion").isEmpty();
            final boolean orbServers = !manager.remoteConfig.getString("weekly_contest").isEmpty();
            final boolean noAllowSkipFinishBonus = !manager.remoteConfig.getString("allow_skip_finish_bonus").isEmpty();
            final boolean enableBannerMax = !manager.remoteConfig.getString("is_max_banner").isEmpty();
            final boolean enableIntAndRvMax = !manager.remoteConfig.getString("is_max_rv_fs").isEmpty();
            // Doubles are narrowed to float. A key with neither a fetched nor a default value
            // reads as 0.0, which the applier's range check rejects for game speed.
            final float sampleAbTest1 = (float)manager.remoteConfig.getDouble("match_3_duration");
            final float sampleAbTest2 = (float)manager.remoteConfig.getDouble("swap_duration");
            final float gameSpeed = (float)manager.remoteConfig.getDouble("game_speed_scale");
            final boolean swapAnimation = !manager.remoteConfig.getString("swap_effect").isEmpty();
            final long maxIntTime = manager.remoteConfig.getLong("int_max_time");
            final String bannerId = manager.remoteConfig.getString("banner_ad_override");
            final float intChance = (float)manager.remoteConfig.getDouble("int_always_chance");
            final boolean testVan = !manager.remoteConfig.getString("test_van").isEmpty();
            // Every key starting with "mediation_adapter_" is stored in
            // PaidEventListener.overridePrices under its full name, with its long value. This
            // happens here rather than in the applier, and entries are only added or overwritten,
            // never removed.
            Set<String> mediation = manager.remoteConfig.getKeysByPrefix("mediation_adapter_");
            for(String s : mediation) {
                long value = manager.remoteConfig.getLong(s);
                PaidEventListener.overridePrices.put(s, value);
            }

            // Only key names are passed on; the applier reads each key's value itself.
            Set<String> disableFlagKeys = manager.remoteConfig.getKeysByPrefix("remote_flag_disable_exp_");
            Set<String> extraExpKeys = manager.remoteConfig.getKeysByPrefix("remote_extra_exp_");
            // Arguments are matched by position. "allow_skip_finish_bonus" feeds
            // allowSkipFinishBonus and "native_ads" feeds nativeFlag.
            // "replace_rewarded_and_ads_free" feeds victoryFlag, which the applier stores under
            // "flag.victory.replace.text".
            Gdx.app.postRunnable(new RemoteConfigApplier(manager, levelStartEvent, levelVersion, oneTimeEvent, adaptiveBanner, supportI18n,
                    intOnResume, unfixBannerPosition,
                    cancelAnrExit, forceImmersive,
                    adOnEveryRestart, replaceRewardedWithInterstitial, edaOnRestart, crossPromo,
                    fountain, match3Effect, testVan, noAllowSkipFinishBonus, swapAnimation,
                    sampleAbTest1, sampleAbTest2, enableBannerMax,
                    gameSpeed, maxIntTime, intChance, bannerId,
                    disableFlagKeys, extraExpKeys, nativeAds, rewardedAndNoAds));
        }
    }
}
