package game.board.styles;

/**
 * Text style defaults shared by the level screens.
 */
public class TextStyles {
    /** Point size of the default board font, bitmap_20. */
    public static int defaultSize = 20;
}
