/*
 * Identifiers for XML resources under type byte 0x18, numbered consecutively from 0x0000 in
 * alphabetical field order. The shared type byte is the only thing the IDs say about their kind,
 * so whatever reads one must itself know which XML format the resource holds; the entries mix
 * scene files, path lists and widget info files.
 */
package com.lormetia.soda;

public final class R$xml {
  public static final int activity_search_scene = 0x7f180000;

  public static final int add_episode_activity_scene = 0x7f180001;

  public static final int automotive_app_desc = 0x7f180002;

  public static final int comment_detail_fragment_scene = 0x7f180003;

  public static final int comment_fragment_scene = 0x7f180004;

  public static final int comment_recommend_title_scene = 0x7f180005;

  public static final int create_room_layout_scene = 0x7f180006;

  public static final int episode_detail_dialog_scene = 0x7f180007;

  public static final int episode_recommend_item_scene = 0x7f180008;

  /**
   * filepaths (entry 9), lib_update_file_paths (entry 10) and provider_path (entry 15) are three
   * separate resources, so code that needs one of them must name that exact field.
   */
  public static final int filepaths = 0x7f180009;

  public static final int lib_update_file_paths = 0x7f18000a;

  public static final int play_activity_subscribe_scene = 0x7f18000b;

  public static final int play_play_layout_scene = 0x7f18000c;

  public static final int podcast_detail_title_scene = 0x7f18000d;

  public static final int profile_layout_scene = 0x7f18000e;

  public static final int provider_path = 0x7f18000f;

  public static final int qs_app_widget_info = 0x7f180010;

  public static final int qs_listen_max_widget_info = 0x7f180011;

  public static final int qs_max_episode_widget_info = 0x7f180012;

  public static final int qs_min_lisenter_widget_info = 0x7f180013;

  public static final int qs_setting_switch_layout_scene = 0x7f180014;

  public static final int qs_soda_daily_widget_info = 0x7f180015;

  public static final int record_toolbar_scene = 0x7f180016;

  public static final int standalone_badge = 0x7f180017;

  public static final int standalone_badge_gravity_bottom_end = 0x7f180018;

  public static final int standalone_badge_gravity_bottom_start = 0x7f180019;

  public static final int standalone_badge_gravity_top_start = 0x7f18001a;

  /**
   * Last entry, 0x1b or 27, giving 28 XML IDs numbered 0 to 27 with no gaps.
   */
  public static final int standalone_badge_offset = 0x7f18001b;

  private R$xml() {}
}
