/*
 * Lays out an offer's boost icon list above its out-of-moves text, centers the narrower of the two
 * under the wider, and sizes the group to fit. The constructor stores the offer before calling
 * reset, so layout always sees the offer.
 */
package app.shop.items;

import app.game.runnables.AppUtils;
import c.g.a.a.shop.ShopItemInfo;
import app.effects2.DisposableGroup;

import com.badlogic.gdx.scenes.scene2d.Actor;

public abstract class OfferLayout extends DisposableGroup
{
    public ShopItemInfo offer;
    
    public OfferLayout(final ShopItemInfo offer) {
        this.offer = offer;
        this.reset();
    }
    
    @Override
    public void reset() {
        final Actor boostList = new BoostIconList(this.offer);
        // Because of this cast, any subclass other than DefaultOfferLayout throws
        // ClassCastException here.
        final OfferLayout layout = (DefaultOfferLayout)this;
        final Actor moves = new OutOfMovesOffer(layout.offer);
        boostList.setY(AppUtils.multiplyByOne(50.0f));
        moves.setY(AppUtils.multiplyByOne(0.0f));
        // The height comes from the list's top, because the list sits 50 scaled units above the
        // text at y 0.
        this.setHeight(boostList.getTop());
        if (boostList.getWidth() > moves.getWidth()) {
            moves.setX(boostList.getWidth() / 2.0f - moves.getWidth() / 2.0f);
            this.setWidth(boostList.getRight());
        }
        else {
            boostList.setX(moves.getWidth() / 2.0f - boostList.getWidth() / 2.0f);
            this.setWidth(moves.getRight());
        }
        this.addActor(boostList);
        this.addActor(moves);
    }
}
