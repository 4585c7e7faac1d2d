/*
 * Boost button that shows how many of its boost are owned and runs a BoostClickHandler, carrying
 * its shop item, when clicked.
 */
package app.ui.boost;

import app.assets.Assets;
import app.game.runnables.AppUtils;
import c.g.a.a.shop.ShopItemInfo;

import com.badlogic.gdx.scenes.scene2d.Actor;

/** A boost button showing how many of its boost are owned. */
public class BaseBoost extends BoostCounter {

	public String boostKey;

	public BaseBoost(String iconName, String boostKey, ShopItemInfo itemInfo) {
		super(iconName);
		this.boostKey = boostKey;
		// The counter starts at 0 showing "+", so an owned count of 0 leaves the label as built.
		setCount(Assets.getBoostCount(this.boostKey));
		AppUtils.addClickListener(this, new BoostClickHandler(this, boostKey, itemInfo));
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		if (touchable && !this.isTouchable())       return null;
		if (!isVisible())									return null;
		// Half-open bounds: a point exactly at the width or height misses.
		return x >= 0 && x < this.getWidth() && y >= 0 && y < this.getHeight() ? this : null;
	}

	@Override
	public void reset() {
		// Re-reads the owned count, so a purchase or use shows up after a reset.
		setCount(Assets.getBoostCount(boostKey));
	}
}
