/*
 * Maps 116 drawable names to IDs that share the 0x7f08 high half and run without gaps from
 * 0x7f080109 to 0x7f08017c in name order. Many names come in suffixed sets, such as _nor,
 * _pressed, _selected and _disabled, or _land and _por, and because numbering follows name order
 * each set sits together. Like the other tables here, it is a set of constant ints with no methods
 * or state.
 */
package velnedex.dots.factory;

public final class R$drawable {
  public static final int mbridge_banner_close = 0x7f080109;

  public static final int mbridge_bottom_media_control = 0x7f08010a;

  /**
   * mbridge_cm_alertview_bg, then cancel_bg with its _nor and _pressed forms, take 0x7f08010b to
   * 0x7f08010e, which shows that a base name sorts before its suffixed forms.
   */
  public static final int mbridge_cm_alertview_bg = 0x7f08010b;

  public static final int mbridge_cm_alertview_cancel_bg = 0x7f08010c;

  public static final int mbridge_cm_alertview_cancel_bg_nor = 0x7f08010d;

  public static final int mbridge_cm_alertview_cancel_bg_pressed = 0x7f08010e;

  public static final int mbridge_cm_alertview_confirm_bg = 0x7f08010f;

  public static final int mbridge_cm_alertview_confirm_bg_nor = 0x7f080110;

  public static final int mbridge_cm_alertview_confirm_bg_pressed = 0x7f080111;

  /**
   * backward comes before backward_disabled, backward_nor and backward_selected, giving 0x7f080112
   * to 0x7f080115; forward repeats the same pattern at 0x7f080121 to 0x7f080124.
   */
  public static final int mbridge_cm_backward = 0x7f080112;

  public static final int mbridge_cm_backward_disabled = 0x7f080113;

  public static final int mbridge_cm_backward_nor = 0x7f080114;

  public static final int mbridge_cm_backward_selected = 0x7f080115;

  public static final int mbridge_cm_circle_50black = 0x7f080116;

  public static final int mbridge_cm_end_animation = 0x7f080117;

  public static final int mbridge_cm_exits = 0x7f080118;

  public static final int mbridge_cm_exits_nor = 0x7f080119;

  public static final int mbridge_cm_exits_selected = 0x7f08011a;

  public static final int mbridge_cm_feedback_btn_bg = 0x7f08011b;

  public static final int mbridge_cm_feedback_choice_btn_bg = 0x7f08011c;

  public static final int mbridge_cm_feedback_choice_btn_bg_nor = 0x7f08011d;

  public static final int mbridge_cm_feedback_choice_btn_bg_pressed = 0x7f08011e;

  public static final int mbridge_cm_feedback_dialog_view_bg = 0x7f08011f;

  public static final int mbridge_cm_feedback_dialog_view_btn_bg = 0x7f080120;

  public static final int mbridge_cm_forward = 0x7f080121;

  public static final int mbridge_cm_forward_disabled = 0x7f080122;

  public static final int mbridge_cm_forward_nor = 0x7f080123;

  public static final int mbridge_cm_forward_selected = 0x7f080124;

  public static final int mbridge_cm_head = 0x7f080125;

  public static final int mbridge_cm_highlight = 0x7f080126;

  /**
   * progress, progress_drawable and progress_icon take 0x7f080127 to 0x7f080129, and each is a
   * distinct ID despite the shared prefix.
   */
  public static final int mbridge_cm_progress = 0x7f080127;

  public static final int mbridge_cm_progress_drawable = 0x7f080128;

  public static final int mbridge_cm_progress_icon = 0x7f080129;

  public static final int mbridge_cm_refresh = 0x7f08012a;

  public static final int mbridge_cm_refresh_nor = 0x7f08012b;

  public static final int mbridge_cm_refresh_selected = 0x7f08012c;

  public static final int mbridge_cm_tail = 0x7f08012d;

  public static final int mbridge_demo_star_nor = 0x7f08012e;

  public static final int mbridge_demo_star_sel = 0x7f08012f;

  public static final int mbridge_download_message_dialog_star_sel = 0x7f080130;

  public static final int mbridge_download_message_dilaog_star_nor = 0x7f080131;

  public static final int mbridge_finger_media_control = 0x7f080132;

  public static final int mbridge_icon_play_bg = 0x7f080133;

  public static final int mbridge_interstitial_close = 0x7f080134;

  public static final int mbridge_interstitial_over = 0x7f080135;

  public static final int mbridge_native_bg_loading_camera = 0x7f080136;

  public static final int mbridge_nativex_close = 0x7f080137;

  /**
   * The nativex cta fields give land and por each a _nor and a _pre form, numbered 0x7f080138 to
   * 0x7f08013b.
   */
  public static final int mbridge_nativex_cta_land_nor = 0x7f080138;

  public static final int mbridge_nativex_cta_land_pre = 0x7f080139;

  public static final int mbridge_nativex_cta_por_nor = 0x7f08013a;

  public static final int mbridge_nativex_cta_por_pre = 0x7f08013b;

  public static final int mbridge_nativex_full_land_close = 0x7f08013c;

  public static final int mbridge_nativex_full_protial_close = 0x7f08013d;

  public static final int mbridge_nativex_fullview_background = 0x7f08013e;

  public static final int mbridge_nativex_pause = 0x7f08013f;

  public static final int mbridge_nativex_play = 0x7f080140;

  public static final int mbridge_nativex_play_bg = 0x7f080141;

  public static final int mbridge_nativex_play_progress = 0x7f080142;

  /**
   * The eight numbered sound fields take 0x7f080143 to 0x7f08014a in digit order. Each has a
   * single digit, so sorting by text matches counting, and sound_animation follows at 0x7f08014b.
   */
  public static final int mbridge_nativex_sound1 = 0x7f080143;

  public static final int mbridge_nativex_sound2 = 0x7f080144;

  public static final int mbridge_nativex_sound3 = 0x7f080145;

  public static final int mbridge_nativex_sound4 = 0x7f080146;

  public static final int mbridge_nativex_sound5 = 0x7f080147;

  public static final int mbridge_nativex_sound6 = 0x7f080148;

  public static final int mbridge_nativex_sound7 = 0x7f080149;

  public static final int mbridge_nativex_sound8 = 0x7f08014a;

  public static final int mbridge_nativex_sound_animation = 0x7f08014b;

  public static final int mbridge_nativex_sound_bg = 0x7f08014c;

  public static final int mbridge_nativex_sound_close = 0x7f08014d;

  public static final int mbridge_nativex_sound_open = 0x7f08014e;

  /**
   * From 0x7f08014f a run of reward_ names continues to 0x7f080177, and it stays contiguous
   * because no other name sorts between them.
   */
  public static final int mbridge_reward_activity_ad_end_land_des_rl_hot = 0x7f08014f;

  public static final int mbridge_reward_close = 0x7f080150;

  public static final int mbridge_reward_close_ec = 0x7f080151;

  /**
   * reward_end_close_shape_oval and reward_end_shape_oval are different entries, 0x7f080152 and
   * 0x7f080155, so swapping the two names changes which ID the code receives.
   */
  public static final int mbridge_reward_end_close_shape_oval = 0x7f080152;

  public static final int mbridge_reward_end_land_shape = 0x7f080153;

  public static final int mbridge_reward_end_pager_logo = 0x7f080154;

  public static final int mbridge_reward_end_shape_oval = 0x7f080155;

  /**
   * flag_cn 0x7f080156 and flag_en 0x7f080157 are separate IDs, and nothing in this class links
   * either one to a locale.
   */
  public static final int mbridge_reward_flag_cn = 0x7f080156;

  public static final int mbridge_reward_flag_en = 0x7f080157;

  public static final int mbridge_reward_notice = 0x7f080158;

  public static final int mbridge_reward_shape_choice = 0x7f080159;

  public static final int mbridge_reward_shape_choice_rl = 0x7f08015a;

  public static final int mbridge_reward_shape_end_pager = 0x7f08015b;

  public static final int mbridge_reward_shape_mf_selector = 0x7f08015c;

  public static final int mbridge_reward_shape_mof_like_normal = 0x7f08015d;

  public static final int mbridge_reward_shape_mof_like_pressed = 0x7f08015e;

  public static final int mbridge_reward_shape_progress = 0x7f08015f;

  public static final int mbridge_reward_shape_videoend_buttonbg = 0x7f080160;

  public static final int mbridge_reward_sound_close = 0x7f080161;

  public static final int mbridge_reward_sound_open = 0x7f080162;

  /**
   * The two_title set pairs a _land and a _por field for each name from 0x7f080163 to 0x7f080170,
   * then adds zh and zh_trad at 0x7f080171 and 0x7f080172 without an orientation pair.
   */
  public static final int mbridge_reward_two_title_arabia_land = 0x7f080163;

  public static final int mbridge_reward_two_title_arabia_por = 0x7f080164;

  public static final int mbridge_reward_two_title_en_land = 0x7f080165;

  public static final int mbridge_reward_two_title_en_por = 0x7f080166;

  public static final int mbridge_reward_two_title_france_land = 0x7f080167;

  public static final int mbridge_reward_two_title_france_por = 0x7f080168;

  public static final int mbridge_reward_two_title_germany_land = 0x7f080169;

  public static final int mbridge_reward_two_title_germany_por = 0x7f08016a;

  public static final int mbridge_reward_two_title_japan_land = 0x7f08016b;

  public static final int mbridge_reward_two_title_japan_por = 0x7f08016c;

  public static final int mbridge_reward_two_title_korea_land = 0x7f08016d;

  public static final int mbridge_reward_two_title_korea_por = 0x7f08016e;

  public static final int mbridge_reward_two_title_russian_land = 0x7f08016f;

  public static final int mbridge_reward_two_title_russian_por = 0x7f080170;

  public static final int mbridge_reward_two_title_zh = 0x7f080171;

  public static final int mbridge_reward_two_title_zh_trad = 0x7f080172;

  public static final int mbridge_reward_user = 0x7f080173;

  public static final int mbridge_reward_vast_end_close = 0x7f080174;

  public static final int mbridge_reward_vast_end_ok = 0x7f080175;

  public static final int mbridge_reward_video_progressbar_bg = 0x7f080176;

  public static final int mbridge_reward_video_time_count_num_bg = 0x7f080177;

  /**
   * mbridge_shape_btn, 0x7f080178, sorts after every mbridge_reward name because s follows r.
   */
  public static final int mbridge_shape_btn = 0x7f080178;

  public static final int mbridge_shape_line = 0x7f080179;

  /**
   * full_star 0x7f08017a and full_while_star 0x7f08017b are separate entries, and half_star closes
   * the table at 0x7f08017c.
   */
  public static final int mbridge_video_common_full_star = 0x7f08017a;

  public static final int mbridge_video_common_full_while_star = 0x7f08017b;

  public static final int mbridge_video_common_half_star = 0x7f08017c;
}
