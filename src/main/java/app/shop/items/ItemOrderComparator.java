/*
 * Orders ShopItem objects by ascending priority, shared through one static instance.
 */
package app.shop.items;

import c.g.a.a.shop.ShopItem;

import java.util.Comparator;

public final class ItemOrderComparator implements Comparator
{
    public static final ItemOrderComparator INSTANCE;
    
    @Override
    public final int compare(final Object first, final Object second) {
        final ShopItem left = (ShopItem)first;
        final ShopItem right = (ShopItem)second;
        final int startIndex = ShopBundleList.START_INDEX;
        // Plain subtraction: priorities 3 and 7 give -4, so priority 3 sorts first. Equal
        // priorities give 0.
        return left.priority - right.priority;
    }
    
    static {
        INSTANCE = new ItemOrderComparator();
    }
}
