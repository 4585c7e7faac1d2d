/*
 * Maps 130 view names to IDs under the 0x7f0a high half, numbered consecutively from 0x7f0a010e to
 * 0x7f0a018f in name order. Each value appears only once within this class, so no two names here
 * share an ID. The table holds no state and no methods, and reading a field has no side effect.
 */
package velnedex.dots.factory;

public final class R$id {
  /**
   * The bottom_ fields, 0x7f0a010e to 0x7f0a0114, have top_ counterparts with the same suffixes at
   * 0x7f0a0167 to 0x7f0a016d.
   */
  public static final int mbridge_bottom_finger_bg = 0x7f0a010e;

  public static final int mbridge_bottom_icon_iv = 0x7f0a010f;

  public static final int mbridge_bottom_item_rl = 0x7f0a0110;

  public static final int mbridge_bottom_iv = 0x7f0a0111;

  public static final int mbridge_bottom_play_bg = 0x7f0a0112;

  public static final int mbridge_bottom_ration = 0x7f0a0113;

  public static final int mbridge_bottom_title_tv = 0x7f0a0114;

  /**
   * bt_container here is 0x7f0a0115, while the layout constant of the same name is 0x7f0d0041. The
   * two live in separate classes, so a view ID and a layout ID must not be swapped for each other.
   */
  public static final int mbridge_bt_container = 0x7f0a0115;

  public static final int mbridge_bt_container_root = 0x7f0a0116;

  public static final int mbridge_center_view = 0x7f0a0117;

  public static final int mbridge_choice_frl = 0x7f0a0118;

  public static final int mbridge_choice_one_countdown_tv = 0x7f0a0119;

  public static final int mbridge_cloud_view = 0x7f0a011a;

  public static final int mbridge_cta_layout = 0x7f0a011b;

  public static final int mbridge_ec_layout_center = 0x7f0a011c;

  public static final int mbridge_ec_layout_top = 0x7f0a011d;

  /**
   * The full_ fields, 0x7f0a011e to 0x7f0a012a, include four tv_display_ names ordered content,
   * description, icon, title.
   */
  public static final int mbridge_full_animation_content = 0x7f0a011e;

  public static final int mbridge_full_animation_player = 0x7f0a011f;

  public static final int mbridge_full_iv_close = 0x7f0a0120;

  public static final int mbridge_full_pb_loading = 0x7f0a0121;

  public static final int mbridge_full_player_parent = 0x7f0a0122;

  public static final int mbridge_full_rl_close = 0x7f0a0123;

  public static final int mbridge_full_rl_playcontainer = 0x7f0a0124;

  public static final int mbridge_full_tv_display_content = 0x7f0a0125;

  public static final int mbridge_full_tv_display_description = 0x7f0a0126;

  public static final int mbridge_full_tv_display_icon = 0x7f0a0127;

  public static final int mbridge_full_tv_display_title = 0x7f0a0128;

  public static final int mbridge_full_tv_feeds_star = 0x7f0a0129;

  public static final int mbridge_full_tv_install = 0x7f0a012a;

  public static final int mbridge_interstitial_iv_close = 0x7f0a012b;

  public static final int mbridge_interstitial_pb = 0x7f0a012c;

  public static final int mbridge_interstitial_wv = 0x7f0a012d;

  public static final int mbridge_iv_adbanner = 0x7f0a012e;

  public static final int mbridge_iv_adbanner_bg = 0x7f0a012f;

  public static final int mbridge_iv_appicon = 0x7f0a0130;

  /**
   * iv_close 0x7f0a0131 differs from full_iv_close 0x7f0a0120, interstitial_iv_close 0x7f0a012b
   * and vec_iv_close 0x7f0a017a, so each close-named field is its own ID.
   */
  public static final int mbridge_iv_close = 0x7f0a0131;

  public static final int mbridge_iv_flag = 0x7f0a0132;

  public static final int mbridge_iv_icon = 0x7f0a0133;

  public static final int mbridge_iv_iconbg = 0x7f0a0134;

  public static final int mbridge_iv_link = 0x7f0a0135;

  public static final int mbridge_iv_logo = 0x7f0a0136;

  public static final int mbridge_iv_pause = 0x7f0a0137;

  public static final int mbridge_iv_play = 0x7f0a0138;

  public static final int mbridge_iv_playend_pic = 0x7f0a0139;

  public static final int mbridge_iv_sound = 0x7f0a013a;

  public static final int mbridge_iv_sound_animation = 0x7f0a013b;

  public static final int mbridge_iv_vastclose = 0x7f0a013c;

  public static final int mbridge_iv_vastok = 0x7f0a013d;

  public static final int mbridge_layout_bottomLayout = 0x7f0a013e;

  public static final int mbridge_ll_loading = 0x7f0a013f;

  public static final int mbridge_ll_playerview_container = 0x7f0a0140;

  public static final int mbridge_more_offer_fl = 0x7f0a0141;

  public static final int mbridge_more_offer_ll_item = 0x7f0a0142;

  public static final int mbridge_my_big_img = 0x7f0a0143;

  public static final int mbridge_native_ec_controller = 0x7f0a0144;

  public static final int mbridge_native_ec_layout = 0x7f0a0145;

  public static final int mbridge_native_endcard_feed_btn = 0x7f0a0146;

  public static final int mbridge_native_pb = 0x7f0a0147;

  public static final int mbridge_native_rl_root = 0x7f0a0148;

  public static final int mbridge_nativex_webview_layout = 0x7f0a0149;

  public static final int mbridge_nativex_webview_layout_webview = 0x7f0a014a;

  public static final int mbridge_playercommon_ll_loading = 0x7f0a014b;

  /**
   * The three playercommon fields, 0x7f0a014b to 0x7f0a014d, match the layout constant
   * mbridge_playercommon_player_view only by name, and nothing in these classes connects them.
   */
  public static final int mbridge_playercommon_ll_sur_container = 0x7f0a014c;

  public static final int mbridge_playercommon_rl_root = 0x7f0a014d;

  public static final int mbridge_progress = 0x7f0a014e;

  /**
   * The reward_ view fields start here at 0x7f0a014f and end with title_tv at 0x7f0a015b.
   */
  public static final int mbridge_reward_choice_one_like_iv = 0x7f0a014f;

  public static final int mbridge_reward_click_tv = 0x7f0a0150;

  public static final int mbridge_reward_desc_tv = 0x7f0a0151;

  public static final int mbridge_reward_end_card_item_iv = 0x7f0a0152;

  public static final int mbridge_reward_end_card_item_title_tv = 0x7f0a0153;

  public static final int mbridge_reward_end_card_like_tv = 0x7f0a0154;

  public static final int mbridge_reward_end_card_list_rlv = 0x7f0a0155;

  public static final int mbridge_reward_end_card_more_offer_rl = 0x7f0a0156;

  public static final int mbridge_reward_end_card_offer_title_rl = 0x7f0a0157;

  public static final int mbridge_reward_icon_riv = 0x7f0a0158;

  public static final int mbridge_reward_logo_iv = 0x7f0a0159;

  public static final int mbridge_reward_stars_mllv = 0x7f0a015a;

  public static final int mbridge_reward_title_tv = 0x7f0a015b;

  public static final int mbridge_rl_content = 0x7f0a015c;

  public static final int mbridge_rl_mediaview_root = 0x7f0a015d;

  public static final int mbridge_rl_playing_close = 0x7f0a015e;

  public static final int mbridge_sound_switch = 0x7f0a015f;

  public static final int mbridge_sv_starlevel = 0x7f0a0160;

  public static final int mbridge_tag_icon = 0x7f0a0161;

  public static final int mbridge_tag_title = 0x7f0a0162;

  public static final int mbridge_temp_container = 0x7f0a0163;

  public static final int mbridge_textureview = 0x7f0a0164;

  public static final int mbridge_title_layout = 0x7f0a0165;

  /**
   * top_control sorts ahead of top_finger_bg, so the top_ group starts one step earlier than its
   * bottom_ counterpart, at 0x7f0a0166.
   */
  public static final int mbridge_top_control = 0x7f0a0166;

  public static final int mbridge_top_finger_bg = 0x7f0a0167;

  public static final int mbridge_top_icon_iv = 0x7f0a0168;

  public static final int mbridge_top_item_rl = 0x7f0a0169;

  public static final int mbridge_top_iv = 0x7f0a016a;

  public static final int mbridge_top_play_bg = 0x7f0a016b;

  public static final int mbridge_top_ration = 0x7f0a016c;

  public static final int mbridge_top_title_tv = 0x7f0a016d;

  public static final int mbridge_tv_appdesc = 0x7f0a016e;

  public static final int mbridge_tv_apptitle = 0x7f0a016f;

  public static final int mbridge_tv_count = 0x7f0a0170;

  public static final int mbridge_tv_cta = 0x7f0a0171;

  /**
   * tv_count, tv_cta, tv_desc, tv_install, tv_number and tv_number_layout run 0x7f0a0170 to
   * 0x7f0a0175. number comes before number_layout because the shorter name is a prefix of the
   * longer one.
   */
  public static final int mbridge_tv_desc = 0x7f0a0172;

  public static final int mbridge_tv_install = 0x7f0a0173;

  public static final int mbridge_tv_number = 0x7f0a0174;

  public static final int mbridge_tv_number_layout = 0x7f0a0175;

  public static final int mbridge_tv_title = 0x7f0a0176;

  public static final int mbridge_tv_vasttag = 0x7f0a0177;

  public static final int mbridge_tv_vasttitle = 0x7f0a0178;

  /**
   * The vec_ group fills 0x7f0a0179 to 0x7f0a017d, and vec_btn sorts first because b comes before
   * i and t.
   */
  public static final int mbridge_vec_btn = 0x7f0a0179;

  public static final int mbridge_vec_iv_close = 0x7f0a017a;

  public static final int mbridge_vec_iv_icon = 0x7f0a017b;

  public static final int mbridge_vec_tv_desc = 0x7f0a017c;

  public static final int mbridge_vec_tv_title = 0x7f0a017d;

  public static final int mbridge_vfpv = 0x7f0a017e;

  public static final int mbridge_vfpv_fl = 0x7f0a017f;

  /**
   * The six video_common_alertview fields, 0x7f0a0180 to 0x7f0a0185, share a prefix with the
   * alert-view colors and dimensions, but each class numbers its own entries under its own high
   * half.
   */
  public static final int mbridge_video_common_alertview_cancel_button = 0x7f0a0180;

  public static final int mbridge_video_common_alertview_confirm_button = 0x7f0a0181;

  public static final int mbridge_video_common_alertview_contentview = 0x7f0a0182;

  public static final int mbridge_video_common_alertview_contentview_scrollview = 0x7f0a0183;

  public static final int mbridge_video_common_alertview_line = 0x7f0a0184;

  public static final int mbridge_video_common_alertview_titleview = 0x7f0a0185;

  public static final int mbridge_video_progress_bar = 0x7f0a0186;

  public static final int mbridge_video_templete_container = 0x7f0a0187;

  public static final int mbridge_video_templete_progressbar = 0x7f0a0188;

  public static final int mbridge_video_templete_videoview = 0x7f0a0189;

  public static final int mbridge_video_templete_webview_parent = 0x7f0a018a;

  public static final int mbridge_videoview_bg = 0x7f0a018b;

  public static final int mbridge_view_cover = 0x7f0a018c;

  public static final int mbridge_viewgroup_ctaroot = 0x7f0a018d;

  public static final int mbridge_windwv_close = 0x7f0a018e;

  /**
   * Final entry, 0x7f0a018f; 0x18f minus 0x10e plus one gives the 130 fields in this class.
   */
  public static final int mbridge_windwv_content_rl = 0x7f0a018f;
}
