package app.util;

/**
 * String building and the small float formulas the board, effects and skinning share.
 */
public final class TextUtils2 {
    private TextUtils2() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /** Appends value and tail to builder and returns the text. */
    public static String concat(StringBuilder builder, Object value, String tail) {
        return builder.append(value).append(tail).toString();
    }

    public static String concat(String head, Object value) {
        return head + value;
    }

    public static StringBuilder appendParts(StringBuilder builder, Object... parts) {
        for (Object part : parts) builder.append(part);
        return builder;
    }

    /** (a - b) * c + d: with a = end, b = start, c = t and d = start, a linear blend. */
    public static float lerp(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }

    /** c - a * b + d: a velocity d less its damping a * b, plus the pull c. */
    public static float damp(float a, float b, float c, float d) {
        return c - a * b + d;
    }

    public static float mulAdd(float a, float b, float c, float d) {
        return a * b + c + d;
    }

    public static float weightedSum(float a, float b, float c, float d) {
        return (a + b) * c + d;
    }

    /** (c - a * b) / d: the margin left when size b at scale a is centred in c, for d = 2. */
    public static float fitValue(float a, float b, float c, float d) {
        return (c - a * b) / d;
    }
}
