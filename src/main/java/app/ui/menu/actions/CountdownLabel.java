/*
 * Shows a countdown as a centred label and ticks it down once per second from act, rebuilding the
 * text in a reused StringBuilder through formatTime. When the remaining time reaches zero,
 * onFinish runs instead of a text update.
 */
package app.ui.menu.actions;

import app.core.GameApp;
import app.skeleton.GameRegistry;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class CountdownLabel extends Group {

  public long remainingMillis;
  public StringBuilder builder;
  public Label label;
  public float elapsed = 0f;
  public Runnable onFinish;

  public CountdownLabel(long millis, String format, Color color, String style, Runnable onFinish) {
    remainingMillis = millis;
    this.onFinish = onFinish;

    builder = new StringBuilder();
    formatTime(builder, remainingMillis);
    builder.length();

    label = GameRegistry.createStyledText(builder, GameApp.getDescription(format), color, style);
    label.setAlignment(Align.center);
    addActor(label);
    setSize(label.getWidth(), label.getHeight());
  }

  @Override
  public void act(float delta) {
    super.act(delta);
    // The check runs before delta is added, so a tick lands on the frame after more than one
    // second has built up, and the leftover fraction carries over.
    if (elapsed > 1f) {
      elapsed -= 1f;
      remainingMillis -= 1000L;
      if (remainingMillis <= 0) {
        onFinish.run();
      } else {
        formatTime(builder, remainingMillis);
        label.setText(builder);
      }
    }
    elapsed += delta;
  }

  /**
   * Writes zero-padded fields joined by colons, with a days field only when there is at least one
   * day: 90061000 ms gives 01:01:01:01, and 3725000 ms gives 01:02:05.
   */
  public void formatTime(StringBuilder builder, long millis) {
    builder.setLength(0);
    long temp;
    final long days = temp = millis / 86400000L;
    if (temp > 0L) {
      if (days < 10) {
        builder.append(0);
      }
      builder.append(days);
      builder.append(':');
      millis -= days * 1000L * 60L * 60L * 24L;
    }
    temp = millis / 3600000L;
    if (temp < 10L) {
      builder.append(0);
    }
    builder.append(temp);
    builder.append(':');
    millis -= temp * 1000L * 60L * 60L;
    temp = millis / 60000L;
    if (temp < 10L) {
      builder.append(0);
    }
    builder.append(temp);
    builder.append(':');
    millis -= temp * 1000L * 60L;
    temp = millis / 1000L;
    if (temp < 10L) {
      builder.append(0);
    }
    builder.append(temp);
  }
}
