/*
 * Contract for one experiment: a bucket range from start over weight, a mapping from bucket to
 * variant, and per-variant parameter lookup by key.
 */
package app.experiment;

public interface Experiment {
    String getName();

    float getStart();

    float getWeight();

    int getVariantIndex(float userBucket);

    String getVariantLabel(int index);

    <T> T resolveValue(String key, int variantIndex, T defaultVal);

    boolean hasKey(String key);

    boolean isValid();

    boolean isRunning();
}
