/*
 * Store lifecycle: connect and disconnect around purchases whose outcomes reach the given
 * listener.
 */
package app.purchase;

public interface PurchaseService {
    public void connect();

    public void purchase(String productId, PurchaseListener listener);

    public void disconnect();


}
