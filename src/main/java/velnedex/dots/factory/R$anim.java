/*
 * Holds two animation IDs, 0x7f010019 and 0x7f01001a, numbered consecutively in name order.
 */
package velnedex.dots.factory;

public final class R$anim {
  public static final int mbridge_reward_activity_open = 0x7f010019;

  public static final int mbridge_reward_activity_stay = 0x7f01001a;
}
