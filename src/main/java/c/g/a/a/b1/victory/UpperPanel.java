/*
 * Wraps the shared money panel and registers it under UPPER_PANEL so StatsAnimationListener can
 * find its money counter; refresh passes straight through to it.
 */
package c.g.a.a.b1.victory;

import app.core.GameApp;
import app.effects2.NamedGroup;
import app.effects2.Refreshable;

public class UpperPanel extends NamedGroup implements Refreshable {
   public app.ui.menu.actions.UpperPanel moneyPanel;

   public UpperPanel() {
      this.setTransform(false);
      // The panel gets the negation of the flag, so the value is true unless
      // flag.victory.replace.text is set.
      boolean showMoney = !GameApp.getSettings().getFlag("flag.victory.replace.text");
      this.moneyPanel = new app.ui.menu.actions.UpperPanel(showMoney);
      this.setSize(this.moneyPanel.getWidth(), this.moneyPanel.getHeight());
      this.children.put("UPPER_PANEL", this.moneyPanel);
      this.addActor(this.moneyPanel);
   }

   @Override
   public void refresh() {
      this.moneyPanel.refresh();
   }
}
