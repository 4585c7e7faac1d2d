/*
 * Builds one line of colored text for an out-of-moves offer: an "add" phrase, the number 5 and a
 * "moves" phrase. When the offer has more than one reward, a plus sign and a singular or plural
 * boost phrase follow. Each piece starts 10 scaled units right of the previous piece's right edge,
 * and the group's width follows the rightmost piece.
 */
package app.shop.items;

import app.game.runnables.AppUtils;
import app.core.GameApp;
import c.g.a.a.shop.ShopItemInfo;
import app.effects2.DisposableGroup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class OutOfMovesOffer extends DisposableGroup
{
    public ShopItemInfo offer;
    
    public OutOfMovesOffer(final ShopItemInfo offer) {
        this.offer = offer;
        this.reset();
    }
    
    @Override
    public void reset() {
        float offsetX;
        // Two or more rewards select the big font description key; fewer rewards select the small
        // one.
        final String fontName = GameApp.getDescription((this.offer.rewards.size() >= 2) ? "out_of_moves_offer_big" : "out_of_moves_offer_small");
        final Actor add = GameApp.createColoredText(GameApp.getText("wooden_popup_out_of_moves_add"), fontName, Color.valueOf("7D54A2"));
        this.addActor(add);
        offsetX = add.getRight() + AppUtils.multiplyByOne(10.0f);
        final Actor moves = GameApp.createColoredText("5", fontName, Color.valueOf("ae2b2b"));
        moves.setX(offsetX);
        this.addActor(moves);
        offsetX = moves.getRight() + AppUtils.multiplyByOne(10.0f);
        final Actor movesText = GameApp.createColoredText(GameApp.getText("wooden_popup_out_of_moves_moves"), fontName, Color.valueOf("7D54A2"));
        movesText.setX(offsetX);
        this.addActor(movesText);
        this.setWidth(movesText.getRight());
        // With one reward or none, the width stays at the moves text's right edge.
        if (this.offer.rewards.size() > 1) {
            offsetX = movesText.getRight() + AppUtils.multiplyByOne(10.0f);
            final Actor plus = GameApp.createColoredText("+", fontName, Color.valueOf("7D54A2"));
            plus.setX(offsetX);
            this.addActor(plus);
            offsetX = plus.getRight() + AppUtils.multiplyByOne(10.0f);
            Actor boost;
            // Exactly two rewards use the singular boost text; three or more use the plural one.
            if (this.offer.rewards.size() == 2) {
                boost = GameApp.createColoredText(GameApp.getText("wooden_popup_out_of_moves_boost"), fontName, Color.valueOf("ae2b2b"));
                boost.setX(offsetX);
            }
            else {
                boost = GameApp.createColoredText(GameApp.getText("wooden_popup_out_of_moves_boosts"), fontName, Color.valueOf("ae2b2b"));
            }
            boost.setX(offsetX);
            this.addActor(boost);
            this.setWidth(boost.getRight());
        }
    }
}
