/*
 * Builds and drives the level-complete panel. The panel is a keyed set of child panels, three
 * coin-style animations, an optional confetti actor and a dimming overlay. The constructor creates
 * and positions everything once, and also fixes draw order through the order in which actors are
 * added. refresh sets up a showing: it wires the coin flight from the stats coin to the money
 * counter, refreshes every Refreshable child, and records either the level result or bonus
 * progress. reset puts buttons and animations back. act advances the animations each frame, and
 * draw renders label groups over the actors.
 */
package c.g.a.a.b1.victory;

import app.assets.Assets;
import app.game.ScreenScale;
import app.spine.actor.GroupedLabel;
import app.core.GameApp;
import app.core.GameConstants;
import app.levels.LevelLoader;
import app.levels.LevelState;
import app.skeleton.GameRegistry;
import game.gem.GemUtils;
import app.effects2.AbstractEffectGroup;
import app.effects2.CoinBurst;
import app.effects2.DisposableGroup;
import app.effects2.Refreshable;
import app.ui.menu.actions.MoneyCounter;
import app.shop.items.StarPanel;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class VictoryScreen extends AbstractEffectGroup {
   public UpperPanel upperPanel;
   public TitlePanel levelTitle;
   public StarPanel stars;
   public StatsPanel statsPanel;
   public LevelProgressGroup playButton;
   public ReplayPopup replayButton;
   /**
    * Flies coins from the stats panel's coin to the money counter. refresh sets its origin and
    * target.
    */
   public CoinBurst coinAnimation;
   /**
    * Initialised in refresh and started by RefreshTask.
    */
   public EmptyPopup starAnimation;
   public CoinBurst bonusAnimation;
   public WatchAdCoinsButton rewardButton;
   public RemoveAdsPopup adsFreeButton;
   /**
    * Renders the LAYER_NAMES label groups at its own place in the draw order, above the coin
    * groups and below the overlay.
    */
   public Actor layerDrawer;
   public ConfettiActor confettiEffect;
   /**
    * Rebuilt at every refresh and left hidden.
    */
   public VictoryScreen.VictoryOverlay overlay;
   /**
    * The overlay's layer array is one slot longer than this one.
    */
   public static final String[] LAYER_NAMES = new String[]{"HYBRID_LAYER", "WeeklyContestProgressBar_fonts"};

   @Override
   public void act(float delta) {
      // The three animations advance here with the same delta as the panel's actors.
      super.act(delta);
      this.coinAnimation.advance(delta);
      this.starAnimation.advance(delta);
      this.bonusAnimation.advance(delta);
   }

   @Override
   public void refresh() {
      GameApp.instance.dailyEvents.scheduleNextDay();
      // Clearing drops the previous background, content and layer names before they are rebuilt.
      this.overlay.clear();
      this.overlay.background = new Image(GameApp.instance.findRegion("common", "white-quad"));
      this.overlay.background.setSize(GameConstants.designHeight * 3.0F, GameConstants.designWidth * 3.0F);
      this.overlay.background.setPosition(-GameConstants.designHeight, -GameConstants.designWidth);
      // Black at 60% alpha: a dimming quad behind overlay.content.
      this.overlay.background.setColor(0.0F, 0.0F, 0.0F, 0.6F);
      this.overlay.addActor(this.overlay.background);
      this.overlay.addActor(this.overlay.content = new Group());
      this.overlay.setVisible(false);
      // Positions are read from the registered VICTORY_PANEL's children, so the casts need these
      // keys to hold these types.
      VictoryScreen victoryPanel = (VictoryScreen) GameRegistry.inventory.children.get("VICTORY_PANEL");
      StatsPanel victoryStats = (StatsPanel) victoryPanel.children.get("STATS_PANEL");
      UpperPanel victoryUpper = (UpperPanel) victoryPanel.children.get("UPPER_PANEL");
      app.ui.menu.actions.UpperPanel topPanel = (app.ui.menu.actions.UpperPanel) victoryUpper.children.get("UPPER_PANEL");
      float topPadding = app.ui.menu.actions.UpperPanel.topPadding;
      Actor moneyItem = (MoneyCounter) topPanel.children.get("money_item");
      // coins fly from the centre of the stats panel's coin to the money counter
      float statsX = victoryStats.getX();
      float coinX = victoryStats.children.get("COIN").getX() + statsX;
      // For example, with the stats panel at x 100 and the coin at x 40 with width 60, centerX is
      // 100 + 40 + 30 = 170.
      float centerX = victoryStats.children.get("COIN").getWidth() / 2.0F + coinX;
      float statsY = victoryStats.getY();
      float coinY = victoryStats.children.get("COIN").getY() + statsY;
      float centerY = victoryStats.children.get("COIN").getHeight() / 2.0F + coinY;
      // The target is the money item's position plus the upper panel's position, shifted by a
      // fixed 20 across and 25 up.
      float panelX = victoryUpper.getX() + 20.0F;
      float targetX = moneyItem.getX() + panelX;
      float panelY = victoryUpper.getY() + 25.0F;
      float targetY = moneyItem.getY() + panelY;
      // initCoins resets the burst, so the level, origin and target are written after it.
      this.coinAnimation.initCoins();
      CoinBurst coinAnimation = this.coinAnimation;
      coinAnimation.level = 1;
      coinAnimation.originX = centerX;
      coinAnimation.originY = centerY;
      coinAnimation.targetX = targetX;
      coinAnimation.targetY = targetY;
      this.starAnimation.initCoins();

      // Every Refreshable child refreshes here, including LevelProgressGroup, which computes the
      // next level number.
      for (DisposableGroup child : this.children.values()) {
         if (child instanceof Refreshable) {
            ((Refreshable) child).refresh();
         }
      }

      if (!LevelLoader.bonusActive) {
         int score = LevelState.score;
         int scoreLevel = GemUtils.getScoreLevel(score);
         // Read before recordLevelResult, so it holds the stars stored before this result.
         int totalScore = GameApp.getSettings().getCurrentLevelStars();
         GameApp.getSettings().recordLevelResult(scoreLevel, score);
         // A won level advances the player in the race and the weekly contest.
         if (app.contest.race.RaceHandler.isInstanceCreated()) app.contest.race.RaceHandler.raceContest.addWin();
         if (app.contest.weekly.WeeklyContest.instance != null) app.contest.weekly.WeeklyContest.instance.addWin();
         if (this.rewardButton != null) {
            int steps = GameRegistry.sumStepCount(totalScore, scoreLevel);
            WatchAdCoinsButton button = this.rewardButton;
            // The reward is five per step: 3 steps give 15. A reward of zero hides the button, and
            // the label always reads x5.
            int reward = button.rewardLevel = steps * 5;
            button.amountLabel.setText("x5");
            if (reward == 0) {
               button.setVisible(false);
            }
         }
      } else {
         // Increments the stored bonus counter, which starts at 0, and flushes it to disk at once.
         GameApp.getSettings().prefs.putInteger("next.bonus.level", GameApp.getSettings().prefs.getInteger("next.bonus.level", 0) + 1).flush();
         LevelLoader.unloadBonusLevel();
      }

      Assets.syncProgress();
      // With adsFree, the buttons sit at -scaleY + 25. Otherwise they sit at getAdjustedWidth() -
      // scaleY + 25. reset uses getScaledWidth() in place of getAdjustedWidth().
      float buttonY = (GameApp.getSettings().adsFree ? -ScreenScale.getScaleY() : GameRegistry.getAdjustedWidth() - ScreenScale.getScaleY()) + 25.0F;
      this.playButton.setY(buttonY);
      this.replayButton.setY(buttonY);
      // The settings are saved here only when adsFree is set.
      if (GameApp.getSettings().adsFree) {
         GameApp.getSettings().save();
      }
   }

   @Override
   public void draw(Batch batch, float parentAlpha) {
      // The DRAW_VICTORY label group is drawn after all children, so it appears above them.
      super.draw(batch, parentAlpha);
      GroupedLabel.renderGroups(batch, new String[]{"DRAW_VICTORY"});
   }

   public VictoryScreen() {
      this.setTransform(false);
      float scaleY = ScreenScale.getScaleY();
      int totalLevels = GameApp.getGameInfo().getTotalLevels();
      this.upperPanel = new UpperPanel();
      this.levelTitle = new TitlePanel();
      this.stars = new StarPanel(Assets.atlas, true);
      this.statsPanel = new StatsPanel();
      this.playButton = new LevelProgressGroup();
      this.replayButton = new ReplayPopup();
      // Each animation is reset straight after it is created.
      this.coinAnimation = new VictoryPanelLayout();
      this.coinAnimation.reset();
      this.starAnimation = new EmptyPopup();
      this.starAnimation.reset();
      this.bonusAnimation = new VictoryPanelLayout();
      this.bonusAnimation.reset();
      // The keys registered here are the ones refresh and VictoryPanelLayout look up. Adding a
      // child to the map does not add it to the stage; addActor calls below do that.
      this.children.put("UPPER_PANEL", this.upperPanel);
      this.children.put("LEVEL_TITLE", this.levelTitle);
      this.children.put("STARS", this.stars);
      this.children.put("STATS_PANEL", this.statsPanel);
      this.children.put("PLAY_BTN", this.playButton);
      this.children.put("REPLAY_BTN", this.replayButton);
      float topPadding = app.ui.menu.actions.UpperPanel.topPadding;
      // The offset is zero when the base height is 73.
      float topOffset = 73.0F - GameRegistry.getBaseHeight();
      this.upperPanel.setPosition(GameConstants.designWidth / 2.0F - this.upperPanel.getWidth() / 2.0F, GameConstants.designHeight + scaleY - this.upperPanel.getHeight() + topOffset);
      // Subtracting -5 raises the title by 5, so its top overlaps the upper panel by 5 units.
      this.levelTitle.setPosition(GameConstants.designWidth / 2.0F - this.upperPanel.getWidth() / 2.0F, this.upperPanel.getY() - this.levelTitle.getHeight() - -5.0F);
      // The layout stacks downwards: stars 70 below the title's bottom edge, stats 195 below the
      // stars.
      this.stars.setPosition(GameConstants.designWidth / 2.0F, this.levelTitle.getY() - 70.0F);
      this.statsPanel.setPosition(GameConstants.designWidth / 2.0F - this.statsPanel.getWidth() / 2.0F, this.stars.getY() - 195.0F);
      float buttonY = GameRegistry.getAdjustedWidth() - ScreenScale.getScaleY() + 25.0F;
      boolean showPlayButton;
      // While levels remain, the play button sits 30 left of centre and the replay button ends 40
      // left of centre. At the last level, the replay button alone is centred. For a 480 design
      // width, play sits at x 210.
      if (GameApp.getSettings().currentLevel < totalLevels) {
         this.playButton.setPosition(GameConstants.designWidth / 2.0F + -30.0F, buttonY);
         showPlayButton = true;
         this.replayButton.setPosition(GameConstants.designWidth / 2.0F - this.replayButton.getWidth() - 40.0F, buttonY);
      } else {
         showPlayButton = false;
         this.replayButton.setPosition(GameConstants.designWidth / 2.0F - this.replayButton.getWidth() / 2.0F, buttonY);
      }

      // The reward and ads-free buttons exist only under this flag, so refresh checks rewardButton
      // for null.
      if (GameApp.getSettings().getFlag("flag.victory.replace.text")) {
         this.rewardButton = new WatchAdCoinsButton();
         this.adsFreeButton = new RemoveAdsPopup();
         this.children.put("REWARD_BTN", this.rewardButton);
         this.children.put("ADS_FREE_BTN", this.adsFreeButton);
         this.rewardButton.setPosition(this.statsPanel.getRight() - this.rewardButton.getWidth(), this.stars.getY() - 245.0F);
         this.adsFreeButton.setPosition(this.statsPanel.getX(), this.stars.getY() - 248.0F);
         this.addActor(this.rewardButton);
         this.addActor(this.adsFreeButton);
      }

      // Actors draw in the order they are added: confetti covers the stars, and the buttons and
      // coin groups cover the confetti.
      this.addActor(this.upperPanel);
      this.addActor(this.levelTitle);
      this.addActor(this.statsPanel);
      this.addActor(this.stars);
      // confettiEffect is set only when this flag (remote config) reads true, and launchConfetti
      // needs it to be non-null.
      if (GameApp.getSettings().getFlag("flag.fountain.confetti.level.complete")) {
         // The rectangle reaches 20 units past each side and below the screen, and is 2 × scaleY +
         // 840 tall.
         this.addActor(this.confettiEffect = new ConfettiActor(new Rectangle(-20.0F - ScreenScale.getScaleX(), -20.0F, ScreenScale.getWorldWidth() + 40.0F, ScreenScale.getScaleY() * 2.0F + 800 + 40.0F)));
      }

      if (showPlayButton) {
         this.addActor(this.playButton);
      }

      this.addActor(this.replayButton);
      this.addActor(this.coinAnimation.coinGroup);
      this.addActor(this.starAnimation.coinGroup);
      this.addActor(this.bonusAnimation.coinGroup);
      // reset runs last, which positions the buttons again with its own formula.
      this.reset();
      this.layerDrawer = new Actor() {
         @Override
         public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            GroupedLabel.renderGroups(batch, LAYER_NAMES);
         }
      };
      this.overlay = new VictoryScreen.VictoryOverlay();
      this.addActor(this.layerDrawer);
      // Added last, so the overlay draws over everything else.
      this.addActor(this.overlay);
   }

   /**
    * Fires the left emitter now and the right one spawnInterval seconds later, 0.25 by default,
    * through ResetConfettiTask.
    */
   public void launchConfetti() {
      ConfettiActor confetti = this.confettiEffect;
      confetti.leftEmitter.update(0.0F);
      confetti.addAction(Actions.delay(confetti.spawnInterval, Actions.run(new ResetConfettiTask(confetti))));
   }

   @Override
   public void reset() {
      super.reset();
      this.coinAnimation.reset();
      this.starAnimation.reset();
      this.bonusAnimation.reset();
      ScreenScale.getScaleY();
      int totalLevels = GameApp.getGameInfo().getTotalLevels();
      float buttonY = (GameApp.getSettings().adsFree ? -ScreenScale.getScaleY() : GameRegistry.getScaledWidth() - ScreenScale.getScaleY()) + 25.0F;

      if (GameApp.getSettings().currentLevel < totalLevels) {
         this.playButton.setPosition(GameConstants.designWidth / 2.0F + -30.0F, buttonY);
         this.replayButton.setPosition(GameConstants.designWidth / 2.0F - this.replayButton.getWidth() - 40.0F, buttonY);
         // The hasParent checks keep the play button from being added twice and drop it at the
         // last level.
         if (!this.playButton.hasParent()) {
            this.addActor(this.playButton);
         }
      } else {
         if (this.playButton.hasParent()) {
            this.playButton.remove();
         }

         this.replayButton.setPosition(GameConstants.designWidth / 2.0F - this.replayButton.getWidth() / 2.0F, buttonY);
      }

      // The null check covers a flag that turned true after construction, when no confetti actor
      // was created.
      if (GameApp.getSettings().getFlag("flag.fountain.confetti.level.complete") && this.confettiEffect != null) {
         this.confettiEffect.clear();
      }

   }

   /**
    * A group holding a dimming background and a content group, drawn with extra label groups named
    * in layers. Every slot starts null. clear removes the children and layer names;
    * VictoryScreen.refresh rebuilds them.
    */
   public static class VictoryOverlay extends Group {
      public String[] layers = new String[VictoryScreen.LAYER_NAMES.length + 1];
      public Image background;
      public Group content;

      @Override
      public void clear() {
         for(int i = 0; i < this.layers.length; ++i) {
            this.layers[i] = null;
         }

         this.clearChildren();
         this.content = null;
         this.background = null;
      }

      @Override
      public void draw(Batch batch, float parentAlpha) {
         super.draw(batch, parentAlpha);
         GroupedLabel.renderGroups(batch, this.layers);
      }
   }
}
