/*
 * Decides and persists which experiment a user is enrolled in, and serves that experiment's
 * per-variant parameters. The constructor reads the user's bucket and any stored assignment, then
 * calls refresh. refresh drops an assignment whose experiment is unknown or no longer running, and
 * enrolls the user into the active experiment when it is running and valid. assignExperiment saves
 * the choice as JSON through the settings and reports it to analytics. getParam refreshes before
 * each lookup.
 */
package app.experiment;

import app.core.AnalyticsHub;
import app.core.GameApp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class ExperimentHandler {
    public static ExperimentHandler INSTANCE;
    /**
     * Experiments keyed by name; an assignment refers to its experiment only by this name, so
     * refresh clears a stored name that is missing here.
     */
    public ArrayMap<String, Experiment> buckets;
    /**
     * Position read from settings; it is matched against each experiment's range and also picks
     * the variant through getVariantIndex.
     */
    public float userBucket;
    public Experiment activeExperiment;
    public ExperimentAssignment assignment;

    public ExperimentHandler() {
        buckets = new ArrayMap<>(false, 12, String.class, Experiment.class);

        activeExperiment = null;
        assignment = null;

        // get the user bucket
        userBucket = GameApp.getSettings().getRandomPosition();

        // pick the experiment whose range contains the user bucket
        for (int i = 0; i < buckets.size; i++) {
            Experiment exp = buckets.getValueAt(i);
            // The range is half-open: with start 0.2 and weight 0.1, bucket 0.25 matches but 0.3
            // does not; the first match wins.
            if (userBucket >= exp.getStart() && userBucket < exp.getStart() + exp.getWeight()) {
                activeExperiment = exp;
                break;
            }
        }

        // A stored assignment is restored first so that refresh can keep or clear it instead of
        // enrolling anew; unparsable JSON counts as no enrollment.
        String assignmentJson = GameApp.getSettings().prefs.getString("user.exp", null);
        Gdx.app.log("ExperimentHandler", "user bucket: " + userBucket);
        if (assignmentJson != null) {
            try {
                Json json = new Json();
                assignment = json.fromJson(ExperimentAssignment.class, assignmentJson);
            } catch (Exception ex) {
                assignment = null;
            }
        }

        refresh();
    }

    public static ExperimentHandler getInstance() {
        if (INSTANCE == null) {
            synchronized (ExperimentHandler.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ExperimentHandler();
                }
            }
        }
        return INSTANCE;
    }

    public boolean isEnrolled() {
        return assignment != null;
    }

    public String getExperimentName() {
        return assignment == null ? null : assignment.experimentName;
    }

    /**
     * Returns the variant's value for name, or defaultValue when the user is not enrolled, the
     * experiment is not in buckets or it lacks the key; a null resolved value is replaced by a
     * non-null default.
     */
    public <T> T getParam(String name, T defaultValue) {
        refresh();

        if (assignment != null) {
            Experiment exp = buckets.get(assignment.experimentName);
            if (exp != null && exp.hasKey(name)) {
                T value = exp.resolveValue(name, assignment.variant, defaultValue);
                if (value == null && defaultValue != null) {
                    return defaultValue;
                } else {
                    return exp.resolveValue(name, assignment.variant, defaultValue);
                }
            }
        }
        return defaultValue;   // always provide safe fallback
    }

    // set user experiment and variant if user enrolled in an experiment
    public final void assignExperiment(Experiment exp) {
        // A null experiment clears the enrollment in memory, in settings and in the analytics user
        // properties, which are set to none.
        if (exp == null) {
            // if exp is null, clear the db
            assignment = null;
            GameApp.getSettings().setUserExperiment(null);
            AnalyticsHub.tracker.logUserProperties(new String[]{
                            "experiment_name", "none"},
                    new String[]{"experiment_variant", "none"});
        } else {
            assignment = new ExperimentAssignment();
            assignment.experimentName = exp.getName();
            assignment.startingTime = System.currentTimeMillis();
            // The lifetime value is stored in micros; dividing by one million gives units, so
            // 2500000 micros becomes 2.5.
            assignment.ltvExpStart = (float) (GameApp.getSettings().prefs.getLong("user.ads.ltv.micros", 0L) / 1000000d);
            assignment.variant = exp.getVariantIndex(userBucket);

            Gdx.app.debug("ExperimentHandler",
                    "set exp: " + assignment.experimentName + " ,var: " + assignment.variant);

            Json json = new Json();
            // Serialized through ExperimentAssignment.write, so the stored keys are the snake_case
            // names listed there.
            String assignmentJson = json.toJson(assignment, ExperimentAssignment.class);
            GameApp.getSettings().setUserExperiment(assignmentJson);
            AnalyticsHub.tracker.logUserProperties(new String[]{"experiment_name", assignment.experimentName},
                    new String[]{"experiment_variant", String.valueOf(assignment.variant)});

            GameApp.instance.logEvent("start_" + assignment.experimentName, null);
        }
    }

    /**
     * Clearing runs before enrolling, so a user whose experiment stopped can be moved into the
     * active experiment in the same call; assignExperiment(null) sets assignment to null, which
     * opens the second branch.
     */
    public synchronized void refresh() {
        // Clear invalid assignments
        if (assignment != null) {
            Experiment exp = buckets.get(assignment.experimentName);
            Gdx.app.debug("ExperimentHandler", "exp: " + assignment.experimentName + " ,var: " + assignment.variant);

            if (exp == null || !exp.isRunning()) {
                assignExperiment(null);
            }
        }

        // try and enroll into new active experiment
        if (assignment == null && activeExperiment != null) {
            if (activeExperiment.isRunning() && activeExperiment.isValid()) {
                assignExperiment(activeExperiment);
            }
        }
    }

    /**
     * The keys in read and write must match: the constructor restores stored JSON through read,
     * and if that throws, the user is left unenrolled.
     */
    public static class ExperimentAssignment implements Json.Serializable {
        public String experimentName; // which experiment
        public long startingTime; // since when is the user enrolled to the experiment
        public float ltvExpStart; // ltv when the experiment started
        public int variant; // which variant is the user in

        // deserialization
        @Override
        public void read(Json json, JsonValue jsonData) {
            experimentName = json.readValue("experiment_name", String.class, jsonData);
            startingTime = json.readValue("starting_time", long.class, jsonData);
            ltvExpStart = json.readValue("ltv_exp_start", float.class, jsonData);
            variant = json.readValue("user_variant", int.class, jsonData);
        }

        // serialization
        @Override
        public void write(Json json) {
            json.writeValue("experiment_name", experimentName, String.class);
            json.writeValue("starting_time", startingTime, long.class);
            json.writeValue("ltv_exp_start", ltvExpStart, float.class);
            json.writeValue("user_variant", variant, int.class);
        }
    }
}
