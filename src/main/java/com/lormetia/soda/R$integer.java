/*
 * Identifiers for integer resources under type byte 0x0c. Each field is an ID and not the integer
 * itself, so a duration such as config_navAnimTime must be read through Resources.getInteger at
 * run time rather than used directly as milliseconds. Entries run consecutively from 0x0000 in
 * alphabetical field order, and the class holds no logic.
 */
package com.lormetia.soda;

public final class R$integer {
  /**
   * First entry: 0x7f0c0000 has low 16 bits 0x0000, which is entry index 0.
   */
  public static final int abc_config_activityDefaultDur = 0x7f0c0000;

  public static final int abc_config_activityShortDur = 0x7f0c0001;

  public static final int animation_default_duration = 0x7f0c0002;

  public static final int app_bar_elevation_anim_duration = 0x7f0c0003;

  public static final int bottom_sheet_slide_duration = 0x7f0c0004;

  /**
   * This field holds the resource ID, not an alpha value, so using it directly where a number from
   * 0 to 255 is expected would pass a very large resource number instead; read the integer first.
   */
  public static final int cancel_button_image_alpha = 0x7f0c0005;

  public static final int config_navAnimTime = 0x7f0c0006;

  public static final int config_tooltipAnimTime = 0x7f0c0007;

  public static final int design_snackbar_text_max_lines = 0x7f0c0008;

  public static final int design_tab_indicator_anim_duration_ms = 0x7f0c0009;

  /**
   * Worked example: 0x7f0c000a has entry 0x000a, which is 10, and this is the eleventh field.
   */
  public static final int exo_media_button_opacity_percentage_disabled = 0x7f0c000a;

  public static final int exo_media_button_opacity_percentage_enabled = 0x7f0c000b;

  public static final int hide_password_duration = 0x7f0c000c;

  public static final int lb_browse_headers_transition_delay = 0x7f0c000d;

  public static final int lb_browse_headers_transition_duration = 0x7f0c000e;

  public static final int lb_browse_rows_anim_duration = 0x7f0c000f;

  public static final int lb_card_activated_animation_duration = 0x7f0c0010;

  public static final int lb_card_selected_animation_delay = 0x7f0c0011;

  public static final int lb_card_selected_animation_duration = 0x7f0c0012;

  public static final int lb_details_description_body_max_lines = 0x7f0c0013;

  public static final int lb_details_description_body_min_lines = 0x7f0c0014;

  public static final int lb_details_description_subtitle_max_lines = 0x7f0c0015;

  public static final int lb_details_description_title_max_lines = 0x7f0c0016;

  public static final int lb_error_message_max_lines = 0x7f0c0017;

  public static final int lb_guidedactions_item_animation_duration = 0x7f0c0018;

  public static final int lb_guidedactions_item_description_min_lines = 0x7f0c0019;

  public static final int lb_guidedactions_item_title_max_lines = 0x7f0c001a;

  public static final int lb_guidedactions_item_title_min_lines = 0x7f0c001b;

  public static final int lb_guidedstep_activity_background_fade_duration_ms = 0x7f0c001c;

  public static final int lb_onboarding_header_description_delay = 0x7f0c001d;

  public static final int lb_onboarding_header_title_delay = 0x7f0c001e;

  public static final int lb_playback_bg_fade_in_ms = 0x7f0c001f;

  public static final int lb_playback_bg_fade_out_ms = 0x7f0c0020;

  public static final int lb_playback_controls_fade_in_ms = 0x7f0c0021;

  public static final int lb_playback_controls_fade_out_ms = 0x7f0c0022;

  public static final int lb_playback_controls_show_time_ms = 0x7f0c0023;

  public static final int lb_playback_controls_tickle_timeout_ms = 0x7f0c0024;

  public static final int lb_playback_description_fade_in_ms = 0x7f0c0025;

  public static final int lb_playback_description_fade_out_ms = 0x7f0c0026;

  public static final int lb_playback_rows_fade_delay_ms = 0x7f0c0027;

  public static final int lb_playback_rows_fade_in_ms = 0x7f0c0028;

  public static final int lb_playback_rows_fade_out_ms = 0x7f0c0029;

  public static final int lb_search_bar_speech_mode_background_alpha = 0x7f0c002a;

  public static final int lb_search_bar_text_mode_background_alpha = 0x7f0c002b;

  public static final int lb_search_orb_pulse_duration_ms = 0x7f0c002c;

  public static final int lb_search_orb_scale_duration_ms = 0x7f0c002d;

  /**
   * Entries 0x2e to 0x33 cover the six motion-duration IDs, from long_1 at 46 to short_2 at 51,
   * ordered by name and not by the durations they hold.
   */
  public static final int material_motion_duration_long_1 = 0x7f0c002e;

  public static final int material_motion_duration_long_2 = 0x7f0c002f;

  public static final int material_motion_duration_medium_1 = 0x7f0c0030;

  public static final int material_motion_duration_medium_2 = 0x7f0c0031;

  public static final int material_motion_duration_short_1 = 0x7f0c0032;

  public static final int material_motion_duration_short_2 = 0x7f0c0033;

  public static final int material_motion_path = 0x7f0c0034;

  public static final int mtrl_badge_max_character_count = 0x7f0c0035;

  public static final int mtrl_btn_anim_delay_ms = 0x7f0c0036;

  public static final int mtrl_btn_anim_duration_ms = 0x7f0c0037;

  public static final int mtrl_calendar_header_orientation = 0x7f0c0038;

  public static final int mtrl_calendar_selection_text_lines = 0x7f0c0039;

  public static final int mtrl_calendar_year_selector_span = 0x7f0c003a;

  public static final int mtrl_card_anim_delay_ms = 0x7f0c003b;

  public static final int mtrl_card_anim_duration_ms = 0x7f0c003c;

  public static final int mtrl_chip_anim_duration = 0x7f0c003d;

  public static final int mtrl_tab_indicator_anim_duration_ms = 0x7f0c003e;

  public static final int show_password_duration = 0x7f0c003f;

  /**
   * slideEdgeEnd (0x40, 64) and slideEdgeStart (0x41, 65) keep their mixed-case names; Java
   * identifiers are case-sensitive, so references must match exactly.
   */
  public static final int slideEdgeEnd = 0x7f0c0040;

  public static final int slideEdgeStart = 0x7f0c0041;

  public static final int status_bar_notification_info_maxnum = 0x7f0c0042;

  /**
   * Last entry, 0x43 or 67, so the class declares 68 integer IDs numbered 0 to 67 with no gaps.
   */
  public static final int ucrop_progress_loading_anim_time = 0x7f0c0043;

  /**
   * Private constructor; the class is used only through its static fields.
   */
  private R$integer() {}
}
