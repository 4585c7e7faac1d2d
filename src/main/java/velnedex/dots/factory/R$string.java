/*
 * Maps 16 text names to IDs 0x7f12008c through 0x7f12009b, numbered consecutively in name order.
 * The fields hold only the IDs, and no text appears in this class.
 */
package velnedex.dots.factory;

public final class R$string {
  public static final int mbridge_cm_feedback_btn_text = 0x7f12008c;

  public static final int mbridge_cm_feedback_dialog_close_close = 0x7f12008d;

  public static final int mbridge_cm_feedback_dialog_close_submit = 0x7f12008e;

  public static final int mbridge_cm_feedback_dialog_content_balck_screen = 0x7f12008f;

  public static final int mbridge_cm_feedback_dialog_content_cnr = 0x7f120090;

  public static final int mbridge_cm_feedback_dialog_content_other = 0x7f120091;

  public static final int mbridge_cm_feedback_dialog_content_stuck = 0x7f120092;

  public static final int mbridge_cm_feedback_dialog_title = 0x7f120093;

  public static final int mbridge_reward_appdesc = 0x7f120094;

  public static final int mbridge_reward_apptitle = 0x7f120095;

  public static final int mbridge_reward_clickable_cta_btntext = 0x7f120096;

  public static final int mbridge_reward_endcard_ad = 0x7f120097;

  public static final int mbridge_reward_endcard_vast_notice = 0x7f120098;

  public static final int mbridge_reward_install = 0x7f120099;

  /**
   * reward_time_complete comes before reward_time_left, 0x7f12009a then 0x7f12009b, by name order
   * alone.
   */
  public static final int mbridge_reward_video_view_reward_time_complete = 0x7f12009a;

  public static final int mbridge_reward_video_view_reward_time_left = 0x7f12009b;
}
