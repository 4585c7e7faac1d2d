package app.game;

/**
 * Device layout values in stage units. Without a platform (no launcher) every value is 0.
 */
public abstract class LayoutMetrics {
    public float getSpacing() {
        return 0f;
    }

    /** The bottom safe inset. */
    public float getMargin() {
        return 0f;
    }

    /** The top safe inset. */
    public float getOffset() {
        return 0f;
    }
}
