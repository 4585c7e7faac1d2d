/*
 * Persists player progress, settings and ad revenue in one libGDX Preferences store and derives
 * level positions from it. A level's status comes from its database record first, falling back to
 * the furthest world and level kept in the prefs. loadLevelState turns these into the furthest
 * unfinished world, its first unfinished level and a cumulative level count. That result stays
 * cached until load or recordLevelResult clears worldDataReady, and the getters rebuild it on
 * demand. Boolean flags are read through flagCache, outstanding hint ids keep the banner disabled,
 * and trackAdRevenue accumulates revenue and reports LTV properties and one-time threshold events.
 */
package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.zentafen.three.game.gameplay.load.WorldInfo;

import app.experiment.ExperimentHandler;
import app.level.LevelLoader;
import support.IdGenerator;

import java.util.HashMap;
import java.util.UUID;

/**
 * Stores the player's level progress, settings, flags and ad revenue in the game preferences.
 */
public class LevelProgressStore {
    /**
     * Ids handed out by takeHintCount; while removeHint finds any left, the banner stays disabled.
     */
    public IdGenerator hintQueue = new IdGenerator();
    public boolean bannerEnabled = true;
    /**
     * currentLevel is 1-based within currentWorld, levelNumber is the cumulative number given to
     * setCurrentLevel, and unlockedLevel is the first unfinished level of the furthest world.
     */
    public int currentLevel, unlockedLevel, levelNumber;
    public WorldInfo currentWorld, furthestWorld;
    public boolean adsFree, adaptiveBannerFlag, nativeAdFlag, hintsEnabled, hapticsEnabled;
    public int userAge;
    public Preferences prefs;
    /**
     * A negative value means not loaded yet; getRandomPosition replaces it on first use.
     */
    public float randomPosition = -1;
    public HashMap<String, Boolean> flagCache = new HashMap<String, Boolean>();
    /** A count of all levels up to the current logical level */
    public int cumulativeLevel;
    /**
     * False forces getCurrentWorld and getCumulativeLevel to rerun loadLevelState before
     * answering.
     */
    public boolean worldDataReady;

    /**
     * Every later read and write goes through this one named preferences store, so the flags below
     * are read from it once here and cached in flagCache.
     */
    public LevelProgressStore() {
        prefs = Gdx.app.getPreferences("dots.factory.game");
        adsFree = loadAdsFree();
        userAge = loadUserAge();
        adaptiveBannerFlag = adaptiveBannerFlag = getFlag("flag.adaptive.banner");
        nativeAdFlag = nativeAdFlag = getFlag("flag.native.ad");
        hintsEnabled = !getFlag("flag.hints.off");
        hapticsEnabled = !getFlag("flag.haptics.off");
    }

    /**
     * Adds the level counts of every world listed before worldInfo, matched by identity, to
     * levelCount. With worlds of 20 and 30 levels, passing the second world and 5 returns 25. A
     * world not in the list adds all counts.
     */
    public static int levelsBeforeWorld(int levelCount, WorldInfo worldInfo){
        for (WorldInfo world : GameApp.getGameInfo().worlds) {
            if (worldInfo == world) {
                break;
            }
            levelCount += world.levels.size;
        }
        return levelCount;
    }

    public void setFlag(String flagName, boolean status) {
        // The cache is updated together with the prefs so getFlag never returns a stale value
        // after this call.
        flagCache.put(flagName, status);
        prefs.putBoolean(flagName, status).flush();
    }

    public void setLevelPath(String path) {
        prefs.putString("levels.prefix.path", path).flush();
        // The full path is read back after the flush, so the stored prefix or the experiment
        // default decides the tables below.
        String fullPath = GameApp.getSettings().getLevelsPath();
        // Rebuilds the per-world tutorial level tables used by getTutorialStep. A path containing
        // "toon_w2" also contains "toon", so it gets the toon World 1 list and the four-entry
        // World 2 list.
        LevelLoader.worldLevels.clear();
        if(fullPath.contains("royal")){
            LevelLoader.worldLevels.put("World 1", new Integer[]{1, 2, 3, 4, 5, 8, 13, 20, 31, 41, 44});
        } else if(fullPath.contains("toon")) {
            LevelLoader.worldLevels.put("World 1", new Integer[]{1, 2, 3, 4, 6, 11, 21, 31, 41, 45});
        } else {
            LevelLoader.worldLevels.put("World 1", new Integer[]{1, 2, 3, 4, 5, 11, 19, 25, 28, 29});
        }
        if(fullPath.contains("toon_w2")){
            LevelLoader.worldLevels.put("World 2", new Integer[]{1, 11, 21, 31});
        } else {
            LevelLoader.worldLevels.put("World 2", new Integer[]{1, 26});
        }

        // Worlds 3 and up get a single tutorial at level 1 only when the path lacks "toon_w8";
        // otherwise they have no entry, and getTutorialStep returns -1 for them.
        if(!fullPath.contains("toon_w8")){
            LevelLoader.worldLevels.put("World 3", new Integer[]{1});
            LevelLoader.worldLevels.put("World 4", new Integer[]{1});
            LevelLoader.worldLevels.put("World 5", new Integer[]{1});
            LevelLoader.worldLevels.put("World 6", new Integer[]{1});
            LevelLoader.worldLevels.put("World 7", new Integer[]{1});
            LevelLoader.worldLevels.put("World 11", new Integer[]{1});
            LevelLoader.worldLevels.put("World 12", new Integer[]{1});
            LevelLoader.worldLevels.put("World 13", new Integer[]{1});
            LevelLoader.worldLevels.put("World 14", new Integer[]{1});
            LevelLoader.worldLevels.put("World 15", new Integer[]{1});
            LevelLoader.worldLevels.put("World 16", new Integer[]{1});
            LevelLoader.worldLevels.put("World 17", new Integer[]{1});
            LevelLoader.worldLevels.put("World 18", new Integer[]{1});
            LevelLoader.worldLevels.put("World 19", new Integer[]{1});
            LevelLoader.worldLevels.put("World 20", new Integer[]{1});
            LevelLoader.worldLevels.put("World 22", new Integer[]{1});
        }
    }

    /** Disables the rate button and moves the next rate request far away */
    public void resetRatePrompt() {
        prefs.putBoolean("rate.button.enabled", false).flush();
        prefs.putInteger("next.rate.request", 1000001).flush();
    }

    /** Stores the user's experiment, or removes it when null is given */
    public void setUserExperiment(String experiment) {
        if(experiment == null && prefs.contains("user.exp")) {
            prefs.remove("user.exp");
            prefs.flush();
        } else {
            prefs.putString("user.exp", experiment).flush();
        }
    }

    /** Counts a rate request, enables the rate button and schedules the next request */
    public void scheduleRateRequest() {
        // The ask count is incremented and saved before it selects the step, so the first call
        // uses a count of 1.
        int askNum = prefs.getInteger("rate.ask.count", 0) + 1;
        prefs.putInteger("rate.ask.count", askNum).flush();
        prefs.putBoolean("rate.button.enabled", true).flush();
        // Walks down from the last offset to the highest index whose offset is not above askNum;
        // that index picks the step added to the stored next request, which starts from maxPoints
        // when none is stored.
        int i = GameConstants.comboOffsets.length - 1;
        while(i >= 0 && GameConstants.comboOffsets[i] > askNum) {
            i--;
        }
        prefs.putInteger("next.rate.request", prefs.getInteger("next.rate.request", GameConstants.maxPoints) + GameConstants.comboSteps[i]).flush();
    }

    public void recordFirstPlayDate() {
        // Only the first call stores a time, so later calls keep the original first play date.
        if(!prefs.contains("first.play.date")) {
            prefs.putLong("first.play.date", System.currentTimeMillis()).flush();
        }
    }

    /**
     * Works out the furthest world, the first unfinished level in it and the cumulative level.
     */
    public final void loadLevelState(){
        try {
            // Set before the getCurrentWorld call below so that call returns furthestWorld instead
            // of recursing into this method.
            worldDataReady = true;
            furthestWorld = findUnfinishedWorld();
            WorldInfo world = getCurrentWorld();
            int level = 1;
            // Stops at the first level with status 0. When every level is passed, level ends at
            // size + 1 and the min clamps it to the last level.
            while (level <= world.levels.size) {
                if (getLevelStatus(world.index, level) == 0) {
                    break;
                }
                level++;
            }
            unlockedLevel = Math.min(level, world.levels.size);
            if(!worldDataReady) {
                loadLevelState();
            }
            // For example, unlocked level 4 in a world after worlds of 20 and 30 levels gives a
            // cumulative level of 54.
            this.cumulativeLevel = levelsBeforeWorld(unlockedLevel, getCurrentWorld());
        } catch (Exception e) {
            e.printStackTrace();
            // A failure leaves the state unloaded, so the next getter tries again.
            worldDataReady = false;
        }
    }

    /**
     * Adds the ad revenue to the stored lifetime value and sends the LTV events for the days since
     * the first play and since the experiment start, together with 'retention' (days) and 'newLtv'.
     * Each configured threshold event is logged once when the LTV, currency and day limit match.
     */
    public void trackAdRevenue(long microsAdd, String currencyCode) {
        long currentMicros = prefs.getLong("user.ads.ltv.micros", 0) + microsAdd;
        prefs.putLong("user.ads.ltv.micros", currentMicros);
        prefs.putString("user.ads.ltv.currency", currencyCode);
        prefs.flush();
        long installTime = GameApp.getSettings().getFirstPlayDate();
        long now = System.currentTimeMillis();
        // Whole days since the first play, by integer division of milliseconds. A missing date
        // defaults to now, giving 0.
        long retentionTimeB = (now - installTime) / 86400000L;
        Array<String[]> params = new Array<String[]>(String[].class);
        // Micros to currency units: 2,500,000 micros gives 2.5.
        double payDecimalValue = currentMicros / 1000000.0;
        int[] timePeriods = {1,7,30};
        for(int i=0; i<timePeriods.length; i++){
            // The ltv_d_N property is sent only while still inside day N. At 3 days only ltv_d_7
            // and ltv_d_30 are sent, and after 30 days none are.
            if(retentionTimeB<timePeriods[i]){
                params.add(new String[]{"ltv_d_" + timePeriods[i], String.valueOf(payDecimalValue)});
            }
        }
        // Experiment-based LTV events
        if(ExperimentHandler.getInstance().isEnrolled()){
            ExperimentHandler.ExperimentAssignment assignment = ExperimentHandler.getInstance().assignment;
            // With no assignment the start is time zero, so the day count far exceeds 30 and no
            // exp_ltv_d_ entries are added.
            long expStart = (now - (assignment == null ? 0L : assignment.startingTime)) / 86400000L;
            for(int i=0; i<timePeriods.length; i++){
                if(expStart<timePeriods[i]){
                    params.add(new String[]{"exp_ltv_d_" + timePeriods[i], String.valueOf(payDecimalValue)});
                }
            }
        }
        params.add(new String[]{"retention", String.valueOf(retentionTimeB)});
        params.add(new String[]{"newLtv", String.valueOf(payDecimalValue)});
        AnalyticsHub.tracker.logUserProperties(params.toArray());
        // Check and record new event triggers
        for(int i=0; i<RemoteConfig.ltvThresholdKeys.length; i++){
            boolean moneyHit = currentMicros >= RemoteConfig.getConfigSource().getLong(RemoteConfig.thresholdValueMicroKeys[i]);
            if(moneyHit) {
                boolean correctCurrency = currencyCode.equalsIgnoreCase(RemoteConfig.getConfigSource().getString(RemoteConfig.thresholdCurrencyKeys[i]));
                if(correctCurrency) {
                    boolean timeHit = retentionTimeB <= RemoteConfig.getConfigSource().getLong(RemoteConfig.thresholdLimitKeys[i]);
                    if(timeHit) {
                        String eventName = RemoteConfig.getConfigSource().getString(RemoteConfig.ltvThresholdKeys[i]);
                        // The configured event name also serves as the prefs key marking it as
                        // sent.
                        if (!prefs.contains(eventName)) {
                            // Track threshold-crossing events one time only
                            prefs.putBoolean(eventName, true).flush();
                            GameApp.instance.logEvent(eventName, null);
                        }
                    }
                }
            }
        }
    }

    public final WorldInfo findUnfinishedWorld(){
        for (WorldInfo world : GameApp.getGameInfo().worlds) {
            // A world counts as unfinished when its last level has status 0. If every world is
            // finished, the last world is returned.
            int status = getLevelStatus(world.index, world.levels.size);
            if(status == 0){
                return world;
            }
        }
        return GameApp.getGameInfo().worlds.get(GameApp.getGameInfo().worlds.size-1);
    }

    public final void generateUserId() {
        // Each call replaces any stored id with a fresh random UUID and passes it to the tracker.
        String userId = UUID.randomUUID().toString();
        prefs.putString("user.id", userId).flush();
        AnalyticsHub.tracker.setUserId(userId);
    }

    public int takeHintCount() {
        // The banner is disabled and the interstitial call made only on the transition from
        // enabled, so repeated hints trigger it once.
        int hint = hintQueue.allocateId();
        if(bannerEnabled){
            bannerEnabled = false;
            GameApp.showInterstitial("control.banner");
        }
        return hint;
    }

    /**
     * Removes a hint and returns true if the banner is enabled again
     */
    public boolean removeHint(int hint) {
        hintQueue.usedIds.removeValue(hint);
        // The banner comes back only when no hint ids remain, and only then is the interstitial
        // call made again.
        bannerEnabled = !hintQueue.hasIds();
        if(bannerEnabled) {
            GameApp.showInterstitial("control.banner");
        }
        return bannerEnabled;
    }

    public void clearHints(){
        // Drops every outstanding id; the interstitial call is made only if the banner was
        // disabled.
        hintQueue.usedIds.clear();
        if(!bannerEnabled) {
            bannerEnabled = true;
            GameApp.showInterstitial("control.banner");
        }
    }

    /**
     * Rereads the stored state: ads-free, age, the cached flags and the level position.
     */
    public void load() {
        // Clearing the cache makes each getFlag below reread the prefs instead of returning old
        // values.
        flagCache.clear();
        adsFree = loadAdsFree();
        userAge = loadUserAge();
        adaptiveBannerFlag = getFlag("flag.adaptive.banner");
        nativeAdFlag = getFlag("flag.native.ad");
        hintsEnabled = !getFlag("flag.hints.off");
        hapticsEnabled = !getFlag("flag.haptics.off");
        // Level state is not recomputed here but lazily by the next getter.
        worldDataReady = false;
    }

    public void save() {
        prefs.flush();
    }

    /** Identifies the current world and level, e.g. "World 1/5". */
    public String getLevelKey() {
        return currentWorld.name + "/" + currentLevel;
    }

    /**
     * The position of the current level among its world's tutorial levels, or -1 when the level
     * has no tutorial.
     */
    public int getTutorialStep() {
        // Compares unboxed values. With the default World 1 list, current level 11 sits at index
        // 5, so the step is 5.
        Integer[] tutorialLevels = currentWorld == null ? null : LevelLoader.worldLevels.get(currentWorld.name);
        if (tutorialLevels != null) {
            for (int i = 0; i < tutorialLevels.length; i++) {
                if (tutorialLevels[i] == currentLevel) {
                    return i;
                }
            }
        }
        return -1;
    }

    public boolean loadAdsFree() {
        adsFree = prefs.getBoolean("ads.free", false);
        return adsFree;
    }

    /** @return The number of the current logical level, regardless of world, assuming we do not
     * skip any levels */
    public int getCumulativeLevel() {
        // Level state is rebuilt on demand, so this is current after load or recordLevelResult.
        if(!worldDataReady) {
            loadLevelState();
        }
        return cumulativeLevel;
    }

    public int getCurrentLevelStars(){
        // Records are indexed 0-based, hence currentLevel-1. The stored status field is returned,
        // 0 when no record exists.
        ProgressStore.ProgressRecord record = GameApp.getDatabase().getRecord(currentWorld.index, currentLevel-1);
        return record != null ? record.status : 0;
    }

    public WorldInfo getCurrentWorld() {
        if(!worldDataReady){
            loadLevelState();
        }
        return furthestWorld;
    }

    public long getFirstPlayDate() {
        return prefs.getLong("first.play.date", System.currentTimeMillis());
    }

    public int getCumulativeCounter(int levelStart) {
        int lastCounter = 0;
        // The stored counter applies only when levelStart matches both the current cumulative
        // level and the stored start level; in every other case the count restarts at 0.
        if(levelStart == getCumulativeLevel() && levelStart == prefs.getInteger("current.cum.level.start.level")) {
            lastCounter = prefs.getInteger("current.cum.level.start.counter", 0);
        }
        return lastCounter;
    }

    public String getLevelsPath() {
        // The stored prefix wins; otherwise the experiment's level_version parameter decides,
        // defaulting to "maps".
        return prefs.getString("levels.prefix.path", ExperimentHandler.getInstance().getParam("level_version", "maps"));
    }

    public String getOneTimeEvent() {
        return prefs.getString("one.time.event", "");
    }

    /**
     * @param world The index of the world
     * @param level The 1-based level number in the world
     * @return The stored status of the level, 3 if only the furthest level in the prefs shows it
     * as passed, else 0
     */
    public int getLevelStatus(int world, int level) {
        // Database records use a 0-based level index, while callers pass 1-based levels.
        ProgressStore.ProgressRecord record = GameApp.getDatabase().getRecord(world, level-1);
        if(record != null){
            return record.status;
        }
        // Fall back to the furthest world and level stored in the prefs
        boolean backup = prefs.getInteger("last-world", 0) > world
                || (prefs.getInteger("last-world", 0) == world && prefs.getInteger("last-level", -1) >= level-1);
        if(backup){
            Gdx.app.error("levelProgress", "backup: ");
            return 3;
        }
        return 0;
    }

    public int loadUserAge() {
        userAge =  prefs.getInteger("user.age", -1);
        return userAge;
    }

    public String getUserId(){
        // A missing id is reported to the tracker as an error, then generated so callers still get
        // a stored id.
        if(!prefs.contains("user.id")) {
            AnalyticsHub.tracker.recordException(new IllegalStateException("Call Core.trackAppInstall before Core.Sets().getUserID"));
            generateUserId();
        }
        return prefs.getString("user.id", "");
    }

    public float getRandomPosition() {
        // The value is drawn in [0, 1) once, stored, and then reused for every later call and
        // session.
        if(randomPosition < 0) {
            float pos = prefs.getFloat("user.random.pos", -1);
            if(pos < 0){
                randomPosition = MathUtils.random();
                prefs.putFloat("user.random.pos", randomPosition).flush();
            } else {
                randomPosition = prefs.getFloat("user.random.pos");
            }
        }
        return randomPosition;
    }

    public int getWorldStarCount(WorldInfo world){
        return prefs.getInteger("world-stars-count-"+world.index, 0);
    }

    public boolean isFirstSession(){
        return prefs.getBoolean("first.session", true);
    }

    public boolean getFlag(String flagName) {
        // Only the first read of each name hits the prefs; later reads come from the cache until
        // load clears it.
        if(flagCache.containsKey(flagName)) {
            return flagCache.get(flagName);
        } else {
            boolean flag = prefs.getBoolean(flagName, false);
            flagCache.put(flagName, flag);
            return flag;
        }
    }

    public boolean isMusicEnabled() {
        return prefs.getBoolean("music.enabled", true);
    }

    public boolean isSoundEnabled(){
        return prefs.getBoolean("sound.enabled", true);
    }

    public void setCurrentLevel(int level){
        levelNumber = level;
        int levelSum = level;
        // Maps a cumulative level to a world and a 1-based level in it. With worlds of 20 and 30
        // levels, 25 gives the second world and level 5. A number beyond the total leaves
        // currentWorld and currentLevel unchanged.
        for (WorldInfo world : GameApp.getGameInfo().worlds) {
            if (levelSum - world.levels.size <= 0) {
                currentWorld = world;
                currentLevel = levelSum;
                break;
            } else {
                levelSum -= world.levels.size;
            }
        }
    }

    public void recordLevelResult(int status, int stars){
        WorldInfo world = currentWorld;
        int level = currentLevel;
        int existingStatus = getLevelStatus(world.index, level);
        // A result is written only when its status is higher, or equal with more stars than the
        // stored record; any other result returns early.
        if(status <= existingStatus) {
            // A replay with a lower status changes nothing
            if(status != existingStatus)
                return;
            ProgressStore.ProgressRecord existingRecord = GameApp.getDatabase().getRecord(world.index, level-1);
            int existingStars = existingRecord != null ? existingRecord.stars : 0;
            if(stars <= existingStars)
                return;
        }

        int worldStarsCount = getWorldStarCount(world);
        // Swaps the old status for the new one in the world total: a stored count of 10, an old
        // status of 1 and a new status of 3 give 12.
        int totalStars = worldStarsCount - existingStatus + status;
        prefs.putInteger("world-stars-count-"+world.index, totalStars).flush();
        GameApp.getDatabase().saveRecord(world.index, level-1, (byte)status, stars);
        // Keeps last-world and last-level at the furthest 0-based position reached, which
        // getLevelStatus uses when a database record is missing.
        if(world.index > prefs.getInteger("last-world", 0)){
            prefs.putInteger("last-world", world.index).flush();
            prefs.putInteger("last-level", level-1).flush();
        } else if(world.index == prefs.getInteger("last-world", 0) && level-1 > prefs.getInteger("last-level", -1)) {
            prefs.putInteger("last-level", level-1).flush();
        }
        // Forces the next getter to recompute the furthest world and cumulative level from the new
        // record.
        worldDataReady = false;
    }
}
