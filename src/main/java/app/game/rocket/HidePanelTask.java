package app.game.rocket;

import game.gem.Gem;

// Lambda implementation for Runnable
public final class HidePanelTask implements Runnable {

    public final Gem panel;

    public HidePanelTask(Gem panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        // Requires a non-null panel.cell, which DismissTask checks before calling.
        panel.cell.setOccupant(null);
    }
}
