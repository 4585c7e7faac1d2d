/*
 * Builds a language picker popup with two stacked, horizontally centred buttons, each a flag image
 * over a backdrop. The button whose locale equals the current one, ignoring case, is dimmed and
 * gets no listener; the other runs SetLocaleAction with its own locale string.
 */
package app.popup.actions;

import app.core.GameApp;
import app.game.Localization;
import app.game.runnables.AppUtils;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import game.board.hud.AtlasImageActor;

public class LanguagePopup extends ActionPopup {
   public static final int DEFAULT_ID;

   public LanguagePopup() {
      super(GameApp.getText("languages_popup_title"), 500);
      // build runs after the superclass constructor, so the inherited content group already exists
      // when the buttons are added to it.
      this.build(this.content);
   }

   @Override
   public void build(Group content) {
      this.layoutFrame();
      Group goToEnglishButton = this.createLanguageButton("", "eng_lang_cover");
      Group goToRussianButton = this.createLanguageButton("ru", "rus_lang_cover");
      content.addActor(goToEnglishButton);
      content.addActor(goToRussianButton);
      goToEnglishButton.setX(content.getWidth() / 2.0F - goToEnglishButton.getWidth() / 2.0F);
      goToRussianButton.setX(content.getWidth() / 2.0F - goToRussianButton.getWidth() / 2.0F);
      // Both buttons are placed from the content top: the first button's bottom sits 200 scaled
      // units below it, and the second sits one button height plus 13 scaled units lower, so the
      // two never overlap.
      float y = content.getHeight() - AppUtils.multiplyByOne(200.0F);
      goToEnglishButton.setY(y);
      float spacing = AppUtils.multiplyByOne(13.0F);
      goToRussianButton.setY(y - (goToEnglishButton.getHeight() + spacing));
   }

   public Group createLanguageButton(String locale, String flagIconName) {
      GameApp app = GameApp.instance;
      boolean active = Localization.instance.getLocale().equalsIgnoreCase(locale);
      // A height of 650 selects the big popup atlas for both images; any other height uses the
      // regular one.
      AtlasImageActor backdrop = new AtlasImageActor(height != 650 ? "popups" : "popups_big", active ? "lang_current_btn" : "lang_select_btn");
      AtlasImageActor banner = new AtlasImageActor(height == 650 ? "popups_big" : "popups", flagIconName);
      banner.setColor(1.0F, 1.0F, 1.0F, active ? 0.4F : 1.0F);
      Group btn = new Group() {
         @Override
         public void act(float delta) {
            super.act(delta);
            // Transform is enabled only while the button is scaled, so at scale 1 its children
            // draw without a pushed transform matrix.
            if (MathUtils.isEqual(this.getScaleX(), 1.0F)) {
               this.setTransform(false);
            } else {
               this.setTransform(true);
            }

         }
      };
      btn.addActor(backdrop);
      btn.addActor(banner);
      btn.setSize(banner.getWidth(), banner.getHeight());
      if (!active) {
         AppUtils.addClickListener(btn, new SetLocaleAction(locale));
      }

      return btn;
   }

   static {
      DEFAULT_ID = 0;
   }
}
