/*
 * Maps 11 alert-view dimension names to IDs 0x7f0700eb through 0x7f0700f5, numbered consecutively
 * in name order under the shared 0x7f07 high half. The fields hold IDs, not sizes, and no
 * measurement appears in this class.
 */
package velnedex.dots.factory;

public final class R$dimen {
  public static final int mbridge_video_common_alertview_bg_padding = 0x7f0700eb;

  public static final int mbridge_video_common_alertview_button_height = 0x7f0700ec;

  public static final int mbridge_video_common_alertview_button_margintop = 0x7f0700ed;

  public static final int mbridge_video_common_alertview_button_radius = 0x7f0700ee;

  public static final int mbridge_video_common_alertview_button_textsize = 0x7f0700ef;

  public static final int mbridge_video_common_alertview_button_width = 0x7f0700f0;

  public static final int mbridge_video_common_alertview_content_margintop = 0x7f0700f1;

  public static final int mbridge_video_common_alertview_content_size = 0x7f0700f2;

  /**
   * maxwidth sorts before minwidth, so it takes 0x7f0700f3 and minwidth takes 0x7f0700f4.
   */
  public static final int mbridge_video_common_alertview_contentview_maxwidth = 0x7f0700f3;

  public static final int mbridge_video_common_alertview_contentview_minwidth = 0x7f0700f4;

  public static final int mbridge_video_common_alertview_title_size = 0x7f0700f5;
}
