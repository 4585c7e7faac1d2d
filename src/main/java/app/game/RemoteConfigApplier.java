/*
 * Applies one Remote Config fetch result to the game's stored settings and live static state.
 * RemoteConfigCompleteListener builds it from values it has already read and posts it through
 * Gdx.app.postRunnable, so run executes on the libGDX thread. The constructor only copies values.
 * run compares each value with what is stored and writes preferences, mostly flushing per key,
 * only when they differ. For some keys it also pushes the value into static fields or other
 * systems. All work sits in one try block, so an exception stops the remaining steps and is logged
 * to Crashlytics instead of propagating.
 */
package app.game;

import app.ads2.AdStateChangeTask;
import app.ads2.FallbackAdManager;
import app.board.swap.MapGrid;
import app.board.swap.SwapAnimation;
import app.core.EventTrackerRegistry;
import app.core.GameApp;
import app.core.GameSpeed;
import app.core.InterstitialPolicy;
import app.core.LevelProgressStore;
import app.core.RemoteConfig;
import app.experiment.ExperimentHandler;
import app.game.runnables.AppUtils;

import com.badlogic.gdx.math.MathUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velnedex.vanEvents.VANSystem;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class RemoteConfigApplier implements Runnable {
    public final RemoteConfigManager manager;
    public final long levelStartEvent;
    public final String levelVersion;
    public final String oneTimeEvent;
    public final boolean adaptiveBanner;
    public final boolean supportI18n;
    public final boolean showIntOnResume;
    public final boolean bannerPosUnfix;
    public final boolean cancelAnrExit;
    public final boolean forceImmersive;
    public final boolean adOnEveryRestart;
    public final boolean rewardedToInt;
    public final boolean edaOnRestart;
    public final boolean crossPromo;
    public final boolean fountainConfetti;
    public final boolean match3Explosion;
    public final boolean testVan;
    public final boolean allowSkipFinishBonus;
    public final boolean swapEffect;
    public final float matchDuration;
    public final float swapDuration;
    public final boolean bannerMaxEnabled;
    public final float gameSpeedScale;
    public final long maxIntTime;
    public final float intAlwaysChance;
    public final String bannerAdId;
    /**
     * Raw sets whose elements run casts to String, so they must hold key names only.
     * RemoteConfigCompleteListener fills them from prefix searches.
     */
    public final Set disableFlagKeys;
    public final Set extraExpKeys;
    public final boolean nativeFlag;
    public final boolean victoryFlag;

    public RemoteConfigApplier(RemoteConfigManager manager, long levelStartEvent, String levelVersion,
                               String oneTimeEvent, boolean adaptiveBanner, boolean i18nSupport,
                               boolean showIntOnResume, boolean bannerPosUnfix,
                               boolean cancelAnrExit, boolean forceImmersive,
                               boolean adOnEveryRestart, boolean replaceRewardedWithInterstitial, boolean edaOnRestart, boolean crossPromo,
                               boolean fountainConfetti, boolean match3Effect, boolean testVan, boolean allowSkipFinishBonus, boolean fastSwapAnimation,
                               float matchDuration, float swapDuration, boolean bannerMaxEnabled,
                               float gameSpeedScale, long maxIntTime, float intAlwaysChance, String bannerAdId,
                               Set disableFlagKeys, Set extraExpKeys, boolean nativeFlag, boolean victoryFlag
                               ) {
        this.manager = manager;
        this.levelStartEvent = levelStartEvent;
        this.levelVersion = levelVersion;
        this.oneTimeEvent = oneTimeEvent;
        this.adaptiveBanner = adaptiveBanner;
        this.supportI18n = i18nSupport;
        this.showIntOnResume = showIntOnResume;
        this.cancelAnrExit = cancelAnrExit;
        this.bannerPosUnfix = bannerPosUnfix;
        this.forceImmersive = forceImmersive;
        this.adOnEveryRestart = adOnEveryRestart;
        this.rewardedToInt = replaceRewardedWithInterstitial;
        this.edaOnRestart = edaOnRestart;
        this.crossPromo = crossPromo;
        this.fountainConfetti = fountainConfetti;
        this.match3Explosion = match3Effect;
        this.testVan = testVan;
        this.allowSkipFinishBonus = allowSkipFinishBonus;
        this.swapEffect = fastSwapAnimation;
        this.matchDuration = matchDuration;
        this.swapDuration = swapDuration;
        this.bannerMaxEnabled = bannerMaxEnabled;
        this.gameSpeedScale = gameSpeedScale;
        this.maxIntTime = maxIntTime;
        this.intAlwaysChance = intAlwaysChance;
        this.bannerAdId = bannerAdId;
        this.disableFlagKeys = disableFlagKeys;
        this.extraExpKeys = extraExpKeys;
        this.nativeFlag = nativeFlag;
        this.victoryFlag = victoryFlag;
    }

    @Override
    public final void run() {
        RemoteConfigManager manager = this.manager;
        final long levelStartEvent = this.levelStartEvent;
        final String levelVersion = this.levelVersion;
        final String oneTimeEvent = this.oneTimeEvent;
        final boolean adaptiveBanner = this.adaptiveBanner;
        final boolean supportI18n = this.supportI18n;
        final boolean showIntOnResume = this.showIntOnResume;
        final boolean bannerPosUnfix = this.bannerPosUnfix;
        final boolean cancelAnrExit = this.cancelAnrExit;
        final boolean forceImmersive = this.forceImmersive;
        final boolean adOnEveryRestart = this.adOnEveryRestart;
        final boolean rewardedToInt = this.rewardedToInt;
        final boolean edaOnRestart = this.edaOnRestart;
        final boolean crossPromo = this.crossPromo;
        final boolean fountainConfetti = this.fountainConfetti;
        final boolean match3Explosion = this.match3Explosion;
        final boolean testVan = this.testVan;
        final boolean allowSkipFinishBonus = this.allowSkipFinishBonus;
        final boolean swapEffect = this.swapEffect;
        final float matchDuration = this.matchDuration;
        final float swapDuration = this.swapDuration;
        final boolean bannerMaxEnabled = this.bannerMaxEnabled;
        final float gameSpeedScale = this.gameSpeedScale;
        final long maxIntTime = this.maxIntTime;
        final float intAlwaysChance = this.intAlwaysChance;
        final String bannerAdId = this.bannerAdId;
        final Set disableFlagKeys = this.disableFlagKeys;
        final Set extraExpKeys = this.extraExpKeys;
        final boolean nativeFlag = this.nativeFlag;
        final boolean victoryFlag = this.victoryFlag;

        // Every step below shares this try block. An exception in any step skips all later steps,
        // including the flags written at the end.
        try {
            Map<String, Object> defaults = RemoteConfig.defaults;
            // The fetch time is saved first, so it is updated even when a later step fails.
            GameApp.getSettings().prefs.putLong("last.remote.config.fetch", System.currentTimeMillis()).flush();
            LevelProgressStore settings = GameApp.getSettings();
            int cumulativeLevel = settings.getCumulativeLevel();
            // The stored threshold defaults to 100000 when absent. The long is cast to int on
            // write, so values beyond int range wrap.
            if(settings.prefs.getInteger("level.start.event", 100000) != levelStartEvent) {
                settings.prefs.putInteger("level.start.event", (int) levelStartEvent).flush();
            }
            // The level path changes only while the player's cumulative level is at most the
            // threshold. With a threshold of 50, a player at level 30 moves to the new version,
            // while one at level 60 keeps the current one.
            if(cumulativeLevel <= levelStartEvent && !settings.getLevelsPath().equals(levelVersion)) {
                // a running experiment may already decide the level version
                ExperimentHandler experimentHandler = ExperimentHandler.getInstance();
                experimentHandler.refresh();
                // An assigned experiment whose bucket defines "level_version" takes precedence
                // over Remote Config. Without an assignment, or when the bucket lacks that key,
                // the remote version is applied.
                if(experimentHandler.assignment == null || !experimentHandler.buckets.get(experimentHandler.assignment.experimentName).hasKey("level_version")) {
                    settings.setLevelPath(levelVersion);
                }
            }
            if(!settings.getOneTimeEvent().equals(oneTimeEvent)) {
                settings.prefs.putString("one.time.event", oneTimeEvent).flush();
            }
            // The cached field is refreshed from storage before the comparison, so the check uses
            // the stored value. On a real change, the "reconfigure.banner" event is tracked so the
            // banner is rebuilt.
            settings.adaptiveBannerFlag = settings.getFlag("flag.adaptive.banner");
            if(settings.adaptiveBannerFlag != adaptiveBanner) {
                settings.setFlag("flag.adaptive.banner", adaptiveBanner);
                settings.adaptiveBannerFlag = adaptiveBanner;
                EventTrackerRegistry.tracker.track("reconfigure.banner", null);
            }
            // Each flag below is written only when it differs from the stored value. A few also
            // push the new value into live static state.
            if(settings.getFlag("flag.support.i18n") != supportI18n) {
                settings.setFlag("flag.support.i18n", supportI18n);
            }
            if(settings.getFlag("flag.show.int.resume") != showIntOnResume) {
                settings.setFlag("flag.show.int.resume", showIntOnResume);
            }
            if(settings.getFlag("flag.banner.pos.unfix") != bannerPosUnfix) {
                settings.setFlag("flag.banner.pos.unfix", bannerPosUnfix);
            }
            if(settings.getFlag("flag.cancel.anr.exit") != cancelAnrExit) {
                settings.setFlag("flag.cancel.anr.exit", cancelAnrExit);
            }
            if(settings.getFlag("flag.force.immersive") != forceImmersive) {
                settings.setFlag("flag.force.immersive", forceImmersive);
            }
            if(settings.getFlag("flag.ad.on.every.restart") != adOnEveryRestart) {
                settings.setFlag("flag.ad.on.every.restart", adOnEveryRestart);
            }
            if(settings.getFlag("flag.rewarded.to.int") != rewardedToInt) {
                settings.setFlag("flag.rewarded.to.int", rewardedToInt);
            }
            if(settings.getFlag("flag.eda.on.restart") != edaOnRestart) {
                settings.setFlag("flag.eda.on.restart", edaOnRestart);
            }
            if(settings.getFlag("flag.cross.promo") != crossPromo) {
                settings.setFlag("flag.cross.promo", crossPromo);
            }
            if(settings.getFlag("flag.fountain.confetti.level.complete") != fountainConfetti) {
                settings.setFlag("flag.fountain.confetti.level.complete", fountainConfetti);
            }
            if(settings.getFlag("flag.match.3.explosion") != match3Explosion) {
                settings.setFlag("flag.match.3.explosion", match3Explosion);
                // Besides storage, the running session's static state follows the explosion flag
                // at once.
                MapGrid.initialized = match3Explosion;
            }
            if(settings.getFlag("test.van") != testVan) {
                settings.setFlag("test.van", testVan);
                VANSystem.setTestEvents(testVan);
            }
            if(settings.getFlag("flag.allow.skip.finish.bonus") != allowSkipFinishBonus) {
                settings.setFlag("flag.allow.skip.finish.bonus", allowSkipFinishBonus);
            }
            if(settings.getFlag("flag.swap.effect") != swapEffect) {
                settings.setFlag("flag.swap.effect", swapEffect);
                SwapAnimation.animating = swapEffect;
            }
            // The stored match duration, or MapGrid.baseSpeed when none is stored, is compared
            // with float tolerance. A new value below MapGrid.minSpeed is ignored and the old one
            // kept. Only the preference changes here.
            if(!MathUtils.isEqual(settings.prefs.getFloat("match.duration", MapGrid.baseSpeed), matchDuration)
                    && matchDuration >= MapGrid.minSpeed) {
                settings.prefs.putFloat("match.duration", matchDuration).flush();
            }
            // Negative swap durations are ignored; zero is accepted.
            if(!MathUtils.isEqual(settings.prefs.getFloat("swap.duration", SwapAnimation.swapDuration), swapDuration)
                    && swapDuration >= 0) {
                settings.prefs.putFloat("swap.duration", swapDuration).flush();
            }
            if(settings.getFlag("flag.banner.max.enabled") != bannerMaxEnabled) {
                settings.setFlag("flag.banner.max.enabled", bannerMaxEnabled);
                // Only a FallbackAdManager is told of the change. AdStateChangeTask is posted to
                // its launcher's UI thread rather than run on this thread.
                if(AppUtils.getSettings() instanceof FallbackAdManager) {
                    FallbackAdManager adManager = (FallbackAdManager) AppUtils.getSettings();
                    adManager.launcher.runOnUiThread(new AdStateChangeTask(adManager, bannerMaxEnabled));
                }
            }
            // Only scales from 1 to 1.5 inclusive are applied. For example, 1.2 replaces the
            // current scale, while 2.0, or 0 from a missing value, is ignored. The comparison is
            // with the live GameSpeed instance, not with preferences.
            if(!MathUtils.isEqual(GameSpeed.getInstance().speedScale, gameSpeedScale) && gameSpeedScale >= 1 && gameSpeedScale <= 1.5f) {
                GameSpeed.getInstance().setSpeedScale(gameSpeedScale);
            }
            // When nothing is stored, the current InterstitialPolicy.intervalMs serves as the
            // default. On a change, the value is stored and mirrored into intervalMs at once.
            if(!MathUtils.isEqual(settings.prefs.getLong("max.int.time", InterstitialPolicy.intervalMs), maxIntTime)) {
                settings.prefs.putLong("max.int.time", maxIntTime).flush();
                InterstitialPolicy.intervalMs = maxIntTime;
            }
            // Same pattern for the chance, mirrored into InterstitialPolicy.randomChance.
            if(!MathUtils.isEqual(settings.prefs.getFloat("int.always.chance", InterstitialPolicy.randomChance), intAlwaysChance)) {
                settings.prefs.putFloat("int.always.chance", intAlwaysChance).flush();
                InterstitialPolicy.randomChance = intAlwaysChance;
            }
            // An empty remote id counts as a change when a non-empty one is stored, and it still
            // triggers banner reconfiguration. The "banner_ad_replace" analytics event is logged
            // only for a non-empty id.
            if(!bannerAdId.equals(settings.prefs.getString("banner.ad.id", ""))) {
                settings.prefs.putString("banner.ad.id", bannerAdId).flush();
                EventTrackerRegistry.tracker.track("reconfigure.banner", null);
                if(!bannerAdId.isEmpty()) {
                    Analytics.getInstance2().logAdEvent("banner_ad_replace", null);
                }
            }
            // Each key is read as a boolean from RemoteConfig.getConfigSource() and stored as a
            // flag under the same name. A failure on one key is swallowed, so the remaining keys
            // still apply.
            if(disableFlagKeys.size() > 0) {
                Iterator iterator = disableFlagKeys.iterator();
                while(iterator.hasNext()) {
                    String flagKey = (String) iterator.next();
                    try {
                        boolean flagRemoteValue = RemoteConfig.getConfigSource().getBoolean(flagKey);
                        GameApp.getSettings().setFlag(flagKey, flagRemoteValue);
                    } catch (Exception ignored) {

                    }
                }
            }
            if(extraExpKeys.size() > 0) {
                Iterator iterator = extraExpKeys.iterator();
                while(iterator.hasNext()) {
                    String flagKey = (String) iterator.next();
                    try {
                        // Values are read as doubles, narrowed to float and stored under the key's
                        // own name, with one flush per key.
                        float flagRemoteValue = (float) RemoteConfig.getConfigSource().getDouble(flagKey);
                        GameApp.getSettings().prefs.putFloat(flagKey, flagRemoteValue).flush();
                    } catch (Exception ignored) {

                    }
                }
            }
            // These flags are written on every run, with no change check.
            settings.nativeAdFlag = nativeFlag;
            settings.setFlag("flag.native.ad", nativeFlag);
            settings.setFlag("flag.victory.replace.text", victoryFlag);
        } catch (Exception e) {
            // The log line is added before the exception is recorded, so the Crashlytics report
            // shows which stage failed.
            FirebaseCrashlytics.getInstance().log("failed parsing remote config");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
