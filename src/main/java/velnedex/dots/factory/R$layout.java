/*
 * Maps 32 layout names to IDs under the 0x7f0d high half, numbered consecutively from 0x7f0d0041
 * to 0x7f0d0060 in name order. These numbers are kept apart from the view IDs in R$id even where
 * names repeat, so mbridge_bt_container here is 0x7f0d0041 while the view constant of that name is
 * 0x7f0a0115.
 */
package velnedex.dots.factory;

public final class R$layout {
  public static final int mbridge_bt_container = 0x7f0d0041;

  public static final int mbridge_cm_alertview = 0x7f0d0042;

  public static final int mbridge_cm_feedbackview = 0x7f0d0043;

  public static final int mbridge_interstitial_activity = 0x7f0d0044;

  public static final int mbridge_more_offer_activity = 0x7f0d0045;

  public static final int mbridge_nativex_fullbasescreen = 0x7f0d0046;

  public static final int mbridge_nativex_fullscreen_top = 0x7f0d0047;

  public static final int mbridge_nativex_mbmediaview = 0x7f0d0048;

  public static final int mbridge_nativex_playerview = 0x7f0d0049;

  public static final int mbridge_playercommon_player_view = 0x7f0d004a;

  public static final int mbridge_reward_activity_video_templete = 0x7f0d004b;

  public static final int mbridge_reward_activity_video_templete_transparent = 0x7f0d004c;

  public static final int mbridge_reward_clickable_cta = 0x7f0d004d;

  /**
   * Landscape sorts before portrait, giving 0x7f0d004e and 0x7f0d004f, and the same holds for the
   * half_ and same_choice_one pairs.
   */
  public static final int mbridge_reward_end_card_layout_landscape = 0x7f0d004e;

  public static final int mbridge_reward_end_card_layout_portrait = 0x7f0d004f;

  public static final int mbridge_reward_end_card_more_offer_item = 0x7f0d0050;

  public static final int mbridge_reward_endcard_h5 = 0x7f0d0051;

  public static final int mbridge_reward_endcard_native_half_landscape = 0x7f0d0052;

  public static final int mbridge_reward_endcard_native_half_portrait = 0x7f0d0053;

  public static final int mbridge_reward_endcard_native_hor = 0x7f0d0054;

  public static final int mbridge_reward_endcard_native_land = 0x7f0d0055;

  public static final int mbridge_reward_endcard_vast = 0x7f0d0056;

  public static final int mbridge_reward_layer_floor = 0x7f0d0057;

  /**
   * floor_302 and floor_802 sit between floor and floor_bottom, at 0x7f0d0058 and 0x7f0d0059,
   * because digits sort before letters.
   */
  public static final int mbridge_reward_layer_floor_302 = 0x7f0d0058;

  public static final int mbridge_reward_layer_floor_802 = 0x7f0d0059;

  public static final int mbridge_reward_layer_floor_bottom = 0x7f0d005a;

  public static final int mbridge_reward_more_offer_view = 0x7f0d005b;

  public static final int mbridge_reward_videoend_cover = 0x7f0d005c;

  public static final int mbridge_reward_videoview_item = 0x7f0d005d;

  public static final int mbridge_reward_view_tag_item = 0x7f0d005e;

  public static final int mbridge_same_choice_one_layout_landscape = 0x7f0d005f;

  public static final int mbridge_same_choice_one_layout_portrait = 0x7f0d0060;
}
