/*
 * Carries a numeric purchase outcome code to PurchaseListener callbacks.
 */
package app.purchase;

public class PurchaseResult {
    public int code;

    public PurchaseResult(int code, String message) {
        this.code = code;
    }
}
