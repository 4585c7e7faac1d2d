/*
 * Runnable that opens the tutorial screen through TutorialScreen.openTutorial when it runs.
 */
package app.game.board;

public final class ClearTask implements Runnable {
    public final ContestScreen screen;

    public ClearTask(ContestScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        TutorialScreen.openTutorial();
    }
}
