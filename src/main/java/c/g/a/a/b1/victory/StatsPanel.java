/*
 * Shows the level's score, best score and coins earned on the victory screen. refresh takes the
 * target score from LevelState and credits coins for newly reached stars. act then counts the
 * shown score up toward that target every frame, copies it into the best-score text once it
 * reaches the stored best, and pops in the new-highscore tag when the count settles. addCoins adds
 * to the coin total with a wobble. reset clears everything and reloads the stored best from the
 * progress database, and refresh compares the new score against that value.
 */
package c.g.a.a.b1.victory;

import app.assets.Assets;
import app.core.GameApp;
import app.core.ProgressStore;
import app.levels.LevelState;
import app.skeleton.GameRegistry;
import game.gem.GemUtils;
import app.effects2.NamedGroup;
import app.effects2.Refreshable;
import game.board.hud.AtlasImageActor;
import app.spine.actor.GroupedLabel;
import app.spine.actor.WobbleGroup;
import app.util.TextUtils2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class StatsPanel extends NamedGroup implements Refreshable {
   public int scoreLevel;
   public double targetScore;
   public double displayedScore;
   public boolean highscoreReached;
   public int highscore;
   public int coinsEarned;
   public AtlasImageActor statsContainer;
   public AtlasImageActor coinContainer;
   public StringBuilder textBuffer;
   public GroupedLabel scoreLabel;
   public GroupedLabel highscoreLabel;
   public GroupedLabel coinsLabel;
   public GroupedLabel scoreValue;
   public GroupedLabel highscoreValue;
   public WobbleGroup coinBounce;
   public NewHighscoreBanner highscoreTag;

   public StatsPanel() {
      // Ignores touches, so the panel and its children never block input to actors beneath them.
      this.setTouchable(Touchable.disabled);
      this.textBuffer = new StringBuilder();
      this.statsContainer = new AtlasImageActor(Assets.atlas, "stats_cont");
      this.coinContainer = new AtlasImageActor(Assets.atlas, "coin_stats");
      this.highscoreTag = new NewHighscoreBanner();
      Color color = Color.GRAY;
      this.scoreLabel = GameRegistry.createStyledPackageText("wooden_popup_victory_score", color, "DRAW_VICTORY");
      this.highscoreLabel = GameRegistry.createStyledPackageText("wooden_popup_victory_highscore", color, "DRAW_VICTORY");
      this.coinsLabel = GameRegistry.createStyledText("+0", GameApp.getDescription("wooden_popup_victory_coins"), color, "DRAW_VICTORY");
      this.scoreValue = GameRegistry.createStyledText("0", GameApp.getDescription("wooden_popup_victory_score"), color, "DRAW_VICTORY");
      this.highscoreValue = GameRegistry.createStyledText("0", GameApp.getDescription("wooden_popup_victory_highscore"), color, "DRAW_VICTORY");
      this.scoreLabel.setPosition(20.0F, this.statsContainer.getHeight() / 2.0F + 1.5F);
      this.highscoreLabel.setPosition(20.0F, this.statsContainer.getHeight() / 2.0F - 1.5F - this.highscoreLabel.getHeight());
      this.scoreValue.setPosition(this.scoreLabel.getRight() + 8.0F, this.statsContainer.getHeight() / 2.0F + 1.5F);
      this.highscoreValue.setPosition(this.highscoreLabel.getRight() + 8.0F, this.statsContainer.getHeight() / 2.0F - 1.5F - this.highscoreLabel.getHeight());
      this.coinContainer.setPosition(335.0F, this.statsContainer.getHeight() / 2.0F - this.coinContainer.getHeight() / 2.0F);
      // The coin label sits inside the wobble group, and the panel adds the group in its place
      // rather than the bare label.
      this.coinBounce = new WobbleGroup(this.coinsLabel, 0.2, 0.4);
      this.coinBounce.cycleLength = 0.2;
      this.coinsLabel.setPosition(this.coinContainer.getRight() + -12.0F, this.statsContainer.getHeight() / 2.0F - this.coinsLabel.getHeight() / 2.0F + 0.0F);
      this.addActor(this.statsContainer);
      this.addActor(this.scoreLabel);
      this.addActor(this.highscoreLabel);
      this.addActor(this.coinContainer);
      this.addActor(this.coinBounce);
      this.addActor(this.scoreValue);
      this.addActor(this.highscoreValue);
      // Only these three are registered by name; StatsAnimationListener looks up COIN to aim the
      // coin burst.
      this.children.put("STATS_CONT", this.statsContainer);
      this.children.put("COIN", this.coinContainer);
      this.children.put("HEIGHSCORE_TAG", this.highscoreTag);
      this.setSize(this.statsContainer.getWidth(), this.statsContainer.getHeight());
   }

   @Override
   public void act(float delta) {
      super.act(delta);
      // Eases the shown score toward the target, a tenth of the gap per frame.
      if (Math.abs(this.targetScore - this.displayedScore) >= 1.0) {
         // From 0 toward 100 the shown score goes 10, 19, 27.1 and so on; the step shrinks each
         // frame, so the snap below is what ends it.
         this.displayedScore += (this.targetScore - this.displayedScore) / 10.0;
      } else {
         // Once the gap is under one the value snaps to the target. The highscore tag pops in on
         // this first settled frame only, because the flag is then cleared.
         this.displayedScore = this.targetScore;
         if (this.highscoreReached) {
            this.highscoreReached = false;
            // Packed first so that getRight reflects the current text width when the tag is
            // placed.
            this.highscoreValue.pack();
            this.highscoreTag.setPosition(this.highscoreValue.getRight() + -1.0F, this.highscoreValue.getY() + 1.0F);
            // The tag starts transparent at double size about its centre, then fades in and
            // shrinks to normal over 0.1 seconds.
            this.highscoreTag.setColor(1.0F, 1.0F, 1.0F, 0.0F);
            this.highscoreTag.setOrigin(1);
            this.highscoreTag.setScale(2.0F);
            this.highscoreTag.addAction(Actions.parallel(Actions.fadeIn(0.1F), Actions.scaleTo(1.0F, 1.0F, 0.1F)));
            this.addActor(this.highscoreTag);
         }
      }

      this.textBuffer.setLength(0);
      // The score is truncated to int, so 27.1 shows as 27; the buffer is reused each frame.
      this.textBuffer.append((int)this.displayedScore);
      this.scoreValue.setText(this.textBuffer);
      // The best-score text follows the count only once the count reaches the stored best, so it
      // shows the old best until that is passed.
      if (this.displayedScore >= this.highscore) {
         this.highscoreValue.setText(this.textBuffer);
      }

   }

   @Override
   public void refresh() {
      this.targetScore = LevelState.score;
      this.highscoreValue.setText(TextUtils2.newBuilder("").append(this.highscore).toString());
      // The test is strictly greater, so a score that only equals the best does not show the tag.
      if (this.targetScore > this.highscore) {
         this.highscoreReached = true;
      }

      int reachedLevel = GemUtils.getScoreLevel(LevelState.score);
      int storedStars = GameApp.getSettings().getCurrentLevelStars();
      this.scoreLevel = GameRegistry.sumStepCount(storedStars, reachedLevel);
      // The coins of the new stars are credited only when the reached score level is above the
      // stored stars.
      if (reachedLevel > storedStars) {
         Assets.addCoins(this.scoreLevel);
      }

   }

   public void addCoins(int amount) {
      // Restarts the wobble on each credit; the total keeps adding up until reset sets it back to
      // zero.
      this.coinBounce.reset();
      this.coinsEarned += amount;
      this.coinsLabel.setText(TextUtils2.newBuilder("+").append(this.coinsEarned).toString());
   }

   @Override
   public void reset() {
      super.reset();
      this.scoreValue.clearActions();
      this.scoreValue.setText("0");
      this.scoreValue.pack();
      this.displayedScore = 0.0;
      this.targetScore = 0.0;
      this.textBuffer.setLength(0);
      this.highscoreTag.remove();
      this.highscoreTag.clearActions();
      this.coinsLabel.setText("+0");
      this.coinsEarned = 0;
      int worldIndex = GameApp.getSettings().currentWorld.index;
      int level = GameApp.getSettings().currentLevel;
      ProgressStore.ProgressRecord record = GameApp.getDatabase().getRecord(worldIndex, level - 1);
      // A missing record gives a stored best of 0, so any positive score marks a new highscore.
      this.highscore = record != null ? record.stars : 0;
      this.highscoreReached = false;
   }
}
