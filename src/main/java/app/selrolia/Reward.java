/*
 * Immutable pair of an item id and an amount to grant.
 */
package app.selrolia;

public class Reward {
    public final int amount;
    public final String id;

    public Reward(String id, int amount) {
        this.amount = amount;
        this.id = id;
    }
}
