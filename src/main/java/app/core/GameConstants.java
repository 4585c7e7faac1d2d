/*
 * Holds shared colors and numeric tuning values for layout, board size, animation and scoring as
 * public static fields. None of them is final, so any code can change them at run time, and every
 * reader sees the change.
 */
package app.core;

import com.badlogic.gdx.graphics.Color;

public class GameConstants {
    /**
     * Color.valueOf parses RRGGBB hex, and with six digits the alpha is 1.
     */
    public static Color colorWhite = Color.valueOf("ffffff");
    public static Color colorAmber = Color.valueOf("FFB500");
    public static Color colorYellow = Color.valueOf("f9f295");
    public static Color colorRed = Color.valueOf("ae2b2b");
    public static Color colorDarkGray = Color.DARK_GRAY;
    public static Color colorCream = Color.valueOf("fff5da");

    public static int levelCount = 27;
    public static int boardWidth = 8;
    public static int boardHeight = 8;
    public static int tileTypes = 8;
    /**
     * 440 units across 8 cells gives 55 per cell. The expression uses literals, so changing
     * baseWidth or boardWidth does not update it.
     */
    public static float cellSize = 440.0f / 8;
    public static float baseWidth = 440.0f;
    public static float gridSpacing = 70.0f;
    public static float dimAlpha = 0.22f;
    public static float highlightAlpha = 0.53f;
    public static float panelWidth = 210;
    public static float panelHeight = 200;
    public static float designWidth = 480;
    public static float designHeight = 800;
    public static int comboLimit = 5;
    public static float fadeSeconds = 0.3f;
    public static float shadowAlpha = 0.6f;
    public static float offscreenTop = -3000;
    public static float offscreenBottom = -1920;
    public static float bounceStrength = 3f;
    public static float bounceSpeed = 1.4f;
    public static float bounceDamping = 0.6f;
    public static float bounceThreshold = 0.2f;
    public static float zoomMin = 0.8f;
    public static float zoomMax = 0.8f;
    public static float zoomBase = 2;
    public static float zoomSpeed = 1.4f;
    public static float zoomDamping = 0.6f;
    public static float zoomThreshold = 0.4f;
    public static float buttonHeight = 40;
    public static float labelHeight = 38.3333f;
    public static float secondaryAlpha = .6f;
    public static int maxPoints = 100;
    /**
     * comboSteps and comboOffsets both have five entries, the same count as comboLimit, so keep
     * their lengths in step when editing.
     */
    public static int[] comboSteps = new int[]{5, 10, 15, 20, 25};
    public static int[] comboOffsets = new int[]{0, 2, 5, 8, 11};
    public static int rowCount = 10;
    public static int columnCount = 10;
    public static int minMatch = 6;
    public static int startLevel = 1;
    public static int boosterCount = 2;
    public static int hintCount = 2;

    static {
        Color.valueOf("5c8b00");
        Color.valueOf("ae521f");
        Color.valueOf("363636");
    }
}
