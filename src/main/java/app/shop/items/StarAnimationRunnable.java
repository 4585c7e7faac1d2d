/*
 * Runs at the end of a star's reveal sequence and performs a VictoryStepRunnable for the panel
 * only when animate is true.
 */
package app.shop.items;

import java.util.Objects;

public final class StarAnimationRunnable implements Runnable
{
    public final StarPanel panel;
    public final boolean animate;
    
    @Override
    public final void run() {
        final StarPanel panel = this.panel;
        final boolean animate = this.animate;
        Objects.requireNonNull(panel);
        final VictoryStepRunnable victoryStepRunnable = new VictoryStepRunnable(panel);
        // StarPanel.refresh passes true only for the star equal to the score's star count, so the
        // victory step runs at most once per refresh.
        if (animate) {
            victoryStepRunnable.run();
        }
    }
    
    public StarAnimationRunnable(final StarPanel panel, final boolean animate) {
        this.panel = panel;
        this.animate = animate;
    }
}
