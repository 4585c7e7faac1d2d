/*
 * Runnable that clears a connection popup's dismissing flag; hide queues it first in the closing
 * sequence.
 */
package c.g.a.a.b1.o.popup.task;

public final class ClearBusyTask implements Runnable {

    public final ConnectionPopup popup;


    @Override
    public final void run() {
        popup.dismissing = false;
    }

    public ClearBusyTask(ConnectionPopup popup) {
        this.popup = popup;
    }
}
