/*
 * Identifiers for mipmap image resources under type byte 0x10, numbered consecutively from 0x0000
 * in alphabetical field order. Callers hand these IDs to image-loading or view calls, not the
 * images themselves.
 */
package com.lormetia.soda;

public final class R$mipmap {
  public static final int activity_media_preview_back = 0x7f100000;

  public static final int app_ic = 0x7f100001;

  public static final int camera_icon_img = 0x7f100002;

  public static final int ic_back = 0x7f100003;

  public static final int ic_go_wallet = 0x7f100004;

  public static final int ic_gray_back = 0x7f100005;

  public static final int ic_input_del_24 = 0x7f100006;

  public static final int ic_item_right = 0x7f100007;

  /**
   * ic_launcher at entry 8 and ic_launcher_round at entry 9 are separate resources with separate
   * IDs.
   */
  public static final int ic_launcher = 0x7f100008;

  public static final int ic_launcher_round = 0x7f100009;

  public static final int ic_off_black_24 = 0x7f10000a;

  public static final int ic_play = 0x7f10000b;

  public static final int icon_camera = 0x7f10000c;

  public static final int icon_folder_check = 0x7f10000d;

  public static final int icon_folder_uncheck = 0x7f10000e;

  public static final int icon_image_back = 0x7f10000f;

  public static final int icon_image_background = 0x7f100010;

  public static final int icon_image_checked = 0x7f100011;

  public static final int icon_image_type = 0x7f100012;

  public static final int icon_image_unchecked = 0x7f100013;

  public static final int icon_preview_check = 0x7f100014;

  public static final int icon_preview_uncheck = 0x7f100015;

  public static final int icon_type_video = 0x7f100016;

  public static final int icon_video_pause = 0x7f100017;

  public static final int icon_video_start = 0x7f100018;

  public static final int media_icon_back = 0x7f100019;

  /**
   * Last entry, 0x1a or 26, so the class holds 27 mipmap IDs.
   */
  public static final int media_icon_more = 0x7f10001a;

  private R$mipmap() {}
}
