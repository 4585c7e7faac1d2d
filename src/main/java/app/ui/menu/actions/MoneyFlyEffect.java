/*
 * Configures the coin burst at level 5, with coins at 0.7 scale, a 0.2 duration and a 0.6 move
 * duration.
 */
package app.ui.menu.actions;

import app.effects2.CoinBurst;

public class MoneyFlyEffect extends CoinBurst {
    @Override
    public void initCoins() {
        level = 5;
        coinScale = .7f;
        duration = .2f;
        moveDuration = .6f;
    }
}
