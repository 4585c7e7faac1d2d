/*
 * Sorts item ids by their amount in the popup's coinCounts, descending; every id compared needs an
 * entry there.
 */
package app.ui.popup;

import java.util.Comparator;

/**
 * Orders reward item ids by their amount, largest first.
 */
public class ItemCountComparator implements Comparator {
    public final CoinsPopup coinsPopup;

    public ItemCountComparator(CoinsPopup coinsPopup) {
        this.coinsPopup = coinsPopup;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        String str = (String) obj;
        String str2 = (String) obj2;
        // Second minus first puts larger amounts first, so 15 sorts before 3.
        return this.coinsPopup.coinCounts.get(str2).intValue() - this.coinsPopup.coinCounts.get(str).intValue();
    }
}
