/*
 * Sorts ShopItem objects by ascending priority; the eager INSTANCE lets callers share one
 * comparator.
 */
package app.shop.items;

import c.g.a.a.shop.ShopItem;

import java.util.Comparator;

public final class ItemPriorityComparator implements Comparator
{
    public final static ItemPriorityComparator INSTANCE = new ItemPriorityComparator();
    
    @Override
    public final int compare(final Object first, final Object second) {
        // This is a raw Comparator, so a non-ShopItem argument fails here with ClassCastException.
        final ShopItem left = (ShopItem)first;
        final ShopItem right = (ShopItem)second;
        final int startIndex = ShopBundleList.START_INDEX;
        return left.priority - right.priority;
    }
}
