/*
 * Builds a high-score banner: a badge image with two localized cream labels, "new" centred above
 * "highscore". The text is tilted 15 degrees and placed at per-locale offsets taken from the misc
 * bundle.
 */
package c.g.a.a.b1.victory;

import app.assets.Assets;
import app.game.Localization;
import app.core.GameApp;
import app.core.GameConstants;
import app.effects2.DisposableGroup;
import game.board.hud.AtlasImageActor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class NewHighscoreBanner extends DisposableGroup {
   public NewHighscoreBanner() {
      AtlasImageActor badge = new AtlasImageActor(Assets.atlas, "new_highscore");
      Actor newLabel = GameApp.createLayerText(GameApp.getText("victory_new"), GameApp.getDescription("victory_new"), GameConstants.colorCream);
      Actor highscoreLabel = GameApp.createLayerText(GameApp.getText("victory_highscore"), GameApp.getDescription("victory_highscore"), GameConstants.colorCream);
      // Centres the first label over the second and stacks it on top.
      newLabel.setPosition(highscoreLabel.getWidth() / 2.0F - newLabel.getWidth() / 2.0F, highscoreLabel.getHeight());
      Group textGroup = new Group();
      textGroup.addActor(newLabel);
      textGroup.addActor(highscoreLabel);
      // Integer.parseInt throws NumberFormatException if a bundle value is not a whole number.
      textGroup.setPosition((float)Integer.parseInt(Localization.instance.miscBundle.get("new_high_score_x_offset")), (float)Integer.parseInt(Localization.instance.miscBundle.get("new_high_score_y_offset")));
      // The text group spans both labels, so its centre origin is the middle of the two-line
      // block.
      textGroup.setSize(highscoreLabel.getRight(), newLabel.getTop());
      // Alignment 1 is libGDX Align.center, so the 15-degree rotation turns the text about its
      // middle.
      textGroup.setOrigin(1);
      textGroup.setRotation(15.0F);
      this.addActor(badge);
      this.addActor(textGroup);
      // The banner takes the badge's size, so the rotated text may reach past the banner's bounds.
      this.setSize(badge.getWidth(), badge.getHeight());
   }
}
