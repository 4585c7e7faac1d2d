/*
 * Runnable that, when run, sets the count of the slot it holds to 1.
 */
package app.game.rocket;

// Lambda implementation for Runnable
public final class ChargeTask implements Runnable {

    public final Slot tile;

    public ChargeTask(Slot tile) {
        this.tile = tile;
    }

    @Override
    public final void run() {
        tile.setCount(1);
    }
}
