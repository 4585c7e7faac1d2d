/*
 * Concrete OfferLayout that adds nothing; the base constructor builds the whole layout.
 */
package app.shop.items;

import c.g.a.a.shop.ShopItemInfo;

public class DefaultOfferLayout extends OfferLayout
{
    public DefaultOfferLayout(final ShopItemInfo data) {
        super(data);
    }
}
