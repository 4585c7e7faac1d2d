/*
 * Maps 48 color names to int IDs that share the high half 0x7f06 and run one by one from
 * 0x7f060084 to 0x7f0600b3 in alphabetical order of name. Each field is a static final int with a
 * constant initializer, so a class that reads it takes in the number itself and keeps the old
 * value until that class is rebuilt. The class holds no state and no methods.
 */
package velnedex.dots.factory;

public final class R$color {
  public static final int mbridge_black_alpha_50 = 0x7f060084;

  public static final int mbridge_cm_feedback_dialog_chice_bg_pressed = 0x7f060085;

  public static final int mbridge_cm_feedback_rb_text_color_color_list = 0x7f060086;

  /**
   * The 999999 in the name is not what the field holds; its value is the ID 0x7f060087, one past
   * mbridge_cm_feedback_rb_text_color_color_list.
   */
  public static final int mbridge_color_999999 = 0x7f060087;

  /**
   * Likewise cc000000 names a color, while the field stores only the ID 0x7f060088.
   */
  public static final int mbridge_color_cc000000 = 0x7f060088;

  public static final int mbridge_common_white = 0x7f060089;

  /**
   * The cpb group fills 0x7f06008a to 0x7f060091, with each plain color sorted just before its
   * _dark form.
   */
  public static final int mbridge_cpb_blue = 0x7f06008a;

  public static final int mbridge_cpb_blue_dark = 0x7f06008b;

  public static final int mbridge_cpb_green = 0x7f06008c;

  public static final int mbridge_cpb_green_dark = 0x7f06008d;

  public static final int mbridge_cpb_grey = 0x7f06008e;

  public static final int mbridge_cpb_red = 0x7f06008f;

  public static final int mbridge_cpb_red_dark = 0x7f060090;

  public static final int mbridge_cpb_white = 0x7f060091;

  public static final int mbridge_interstitial_black = 0x7f060092;

  public static final int mbridge_interstitial_white = 0x7f060093;

  public static final int mbridge_more_offer_list_bg = 0x7f060094;

  public static final int mbridge_nativex_cta_txt_nor = 0x7f060095;

  public static final int mbridge_nativex_cta_txt_pre = 0x7f060096;

  public static final int mbridge_nativex_land_cta_bg_nor = 0x7f060097;

  public static final int mbridge_nativex_por_cta_bg_nor = 0x7f060098;

  public static final int mbridge_nativex_por_cta_bg_pre = 0x7f060099;

  public static final int mbridge_nativex_sound_bg = 0x7f06009a;

  public static final int mbridge_reward_black = 0x7f06009b;

  public static final int mbridge_reward_cta_bg = 0x7f06009c;

  public static final int mbridge_reward_desc_textcolor = 0x7f06009d;

  public static final int mbridge_reward_endcard_hor_bg = 0x7f06009e;

  public static final int mbridge_reward_endcard_land_bg = 0x7f06009f;

  public static final int mbridge_reward_endcard_line_bg = 0x7f0600a0;

  public static final int mbridge_reward_endcard_vast_bg = 0x7f0600a1;

  public static final int mbridge_reward_kiloo_background = 0x7f0600a2;

  public static final int mbridge_reward_layer_text_bg = 0x7f0600a3;

  public static final int mbridge_reward_minicard_bg = 0x7f0600a4;

  /**
   * This field and the two suffixed ones below take 0x7f0600a5, a6 and a7, because the bare name
   * sorts ahead of the numbered names.
   */
  public static final int mbridge_reward_six_black_transparent = 0x7f0600a5;

  public static final int mbridge_reward_six_black_transparent1 = 0x7f0600a6;

  public static final int mbridge_reward_six_black_transparent2 = 0x7f0600a7;

  public static final int mbridge_reward_title_textcolor = 0x7f0600a8;

  public static final int mbridge_reward_white = 0x7f0600a9;

  public static final int mbridge_video_common_alertview_bg = 0x7f0600aa;

  public static final int mbridge_video_common_alertview_cancel_button_bg_default = 0x7f0600ab;

  public static final int mbridge_video_common_alertview_cancel_button_bg_pressed = 0x7f0600ac;

  public static final int mbridge_video_common_alertview_cancel_button_textcolor = 0x7f0600ad;

  public static final int mbridge_video_common_alertview_confirm_button_bg_default = 0x7f0600ae;

  public static final int mbridge_video_common_alertview_confirm_button_bg_pressed = 0x7f0600af;

  public static final int mbridge_video_common_alertview_confirm_button_textcolor = 0x7f0600b0;

  public static final int mbridge_video_common_alertview_content_textcolor = 0x7f0600b1;

  public static final int mbridge_video_common_alertview_feedback_rb_bg = 0x7f0600b2;

  /**
   * Last entry, 0x7f0600b3; 0xb3 minus 0x84 plus one gives the 48 fields in this class.
   */
  public static final int mbridge_video_common_alertview_title_textcolor = 0x7f0600b3;
}
