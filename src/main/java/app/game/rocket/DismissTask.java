/*
 * Runnable that clears the occupant of a gem's cell by running a HidePanelTask, but only while the
 * gem still has a cell, because HidePanelTask reads that cell without a check.
 */
package app.game.rocket;

import game.gem.Gem;

// Lambda implementation for Runnable
public final class DismissTask implements Runnable {

    public final Gem panel;

    public DismissTask(Gem panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        Gem panel = this.panel;
        boolean hasCell = panel.cell != null;
        HidePanelTask hide = new HidePanelTask(panel);
        if (hasCell) {
            hide.run();
        }
    }
}
