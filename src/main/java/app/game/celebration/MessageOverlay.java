package app.game.celebration;

import app.board.GameBoard;
import app.core.GameConstants;
import app.game.ScreenScale;
import app.game.board.BoardScreen;
import app.stage.GameStage;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Holds the board's message overlays: the victory celebration, the "NO MORE MATCHES"
 * and "OUT OF MOVES" banners and the popup button.
 */
public class MessageOverlay {

    public interface ResultCallback {
        void onResult(int index);
    }

    public static MessageOverlay instance;
    /**
     * Must be set before showBanner, which adds the banner to it.
     */
    public Group overlayGroup;

    /** The fireworks and victory celebration. */
    public final VictoryOverlay victoryOverlay = new VictoryOverlay();

    /** The NO MORE MATCHES banner. */
    public final NoMatchesBanner noMatchesBanner = new NoMatchesBanner();
    /** The OUT OF MOVES banner. */
    public final OutOfMovesBanner outOfMovesBanner = new OutOfMovesBanner();
    /** The popup button. */
    public final PopupButton popup = new PopupButton();

    /**
     * Slides the NO MORE MATCHES banner in from the right, holds it, then grows and fades it
     * out, removes it and reports {@code index} to the callback.
     */
    public void showBanner(final int index, final ResultCallback callback) {
        overlayGroup.addActor(noMatchesBanner);
        final NoMatchesBanner t = noMatchesBanner;
        float bottomMargin = 35.0f;
        // Start offset past the right edge: the horizontal scale plus 35.
        float marginX = ScreenScale.getScaleX() + bottomMargin;
        final int h = (int) GameConstants.designWidth;
        // The board keeps the position setupBoard gave it, so it is read directly below.
        // Centres the banner vertically on a point half the base width above the board's Y.
        float y = GameBoard.getInstance().getY() + ((float) GameConstants.baseWidth / 2.0F) - t.getHeight() / 2.0f;
        // Drops any earlier run so a repeated call restarts the sequence.
        t.clearActions();
        // Undoes the fade-out and doubled scale a previous run leaves behind.
        t.getColor().a = 1.0f;
        t.setScale(t.scale);
        // Starts just off-screen to the right: designWidth plus the margin.
        t.setPosition((float) h + marginX, y);
        // Move in to home in 0.2s, bounce by (+20, -15, +5) at 0.08s each, hold 0.8s,
        // parallel(scale x2 over 0.2s, fadeOut 0.15s), delay 0.2s, then remove + callback.
        t.addAction(Actions.sequence(
            Actions.delay(0.2f),
            Actions.moveBy((h - t.getWidth()) / 2.0f - 10 - h - marginX, 0.0f, 0.2f, Interpolation.sine),
            Actions.moveBy(20.0f, 0.0f, 0.08f),
            Actions.moveBy(-15.0f, 0.0f, 0.08f),
            Actions.moveBy(5.0f, 0.0f, 0.08f),
            Actions.delay(0.8f),
            Actions.parallel(
                Actions.scaleTo(2.0f * t.scale, 2.0f * t.scale, 0.2f),
                Actions.fadeOut(0.15f)
            ),
            Actions.delay(0.2f),
            Actions.run(new RemoveActorRunnable(t, callback, index))
        ));
    }

    /**
     * Stops everything still running on the overlays and detaches them.
     */
    public void hideAll() {
        // Actions are cleared before detaching; VictoryOverlay's clearActions also resets its
        // flags and animations.
        victoryOverlay.clearActions();
        noMatchesBanner.clearActions();
        outOfMovesBanner.clearActions();
        popup.clearActions();
        victoryOverlay.remove();
        noMatchesBanner.remove();
        outOfMovesBanner.remove();
        popup.remove();
    }
}
