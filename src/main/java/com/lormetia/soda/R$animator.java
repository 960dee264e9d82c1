/*
 * Holds integer identifiers for property animator resources, each of the form 0x7f02EEEE, with
 * type byte 0x02 in the second byte. Entries are numbered consecutively from 0x0000 in
 * alphabetical field order, from design_appbar_state_list_animator at 0 to
 * nav_default_pop_exit_anim at 0x32, which gives 51 constants. Callers pass these values to
 * Android calls that load animators or state-list animators by resource ID.
 */
package com.lormetia.soda;

public final class R$animator {
  public static final int design_appbar_state_list_animator = 0x7f020000;

  public static final int design_fab_hide_motion_spec = 0x7f020001;

  public static final int design_fab_show_motion_spec = 0x7f020002;

  public static final int fragment_close_enter = 0x7f020003;

  public static final int fragment_close_exit = 0x7f020004;

  public static final int fragment_fade_enter = 0x7f020005;

  public static final int fragment_fade_exit = 0x7f020006;

  public static final int fragment_open_enter = 0x7f020007;

  public static final int fragment_open_exit = 0x7f020008;

  /**
   * The values are plain ints, so the compiler cannot stop one of them from being passed where an
   * ID of another type, such as an R$anim field, is wanted; at run time the type byte, 0x02 here
   * against 0x01 there, is the only thing that tells them apart.
   */
  public static final int lb_guidedactions_item_pressed = 0x7f020009;

  public static final int lb_guidedactions_item_unpressed = 0x7f02000a;

  public static final int lb_guidedstep_slide_down = 0x7f02000b;

  public static final int lb_guidedstep_slide_up = 0x7f02000c;

  public static final int lb_onboarding_description_enter = 0x7f02000d;

  public static final int lb_onboarding_logo_enter = 0x7f02000e;

  public static final int lb_onboarding_logo_exit = 0x7f02000f;

  public static final int lb_onboarding_page_indicator_enter = 0x7f020010;

  public static final int lb_onboarding_page_indicator_fade_in = 0x7f020011;

  public static final int lb_onboarding_page_indicator_fade_out = 0x7f020012;

  public static final int lb_onboarding_start_button_fade_in = 0x7f020013;

  public static final int lb_onboarding_start_button_fade_out = 0x7f020014;

  public static final int lb_onboarding_title_enter = 0x7f020015;

  public static final int lb_playback_bg_fade_in = 0x7f020016;

  public static final int lb_playback_bg_fade_out = 0x7f020017;

  public static final int lb_playback_controls_fade_in = 0x7f020018;

  public static final int lb_playback_controls_fade_out = 0x7f020019;

  public static final int lb_playback_description_fade_in = 0x7f02001a;

  public static final int lb_playback_description_fade_out = 0x7f02001b;

  public static final int lb_playback_rows_fade_in = 0x7f02001c;

  public static final int lb_playback_rows_fade_out = 0x7f02001d;

  public static final int linear_indeterminate_line1_head_interpolator = 0x7f02001e;

  public static final int linear_indeterminate_line1_tail_interpolator = 0x7f02001f;

  public static final int linear_indeterminate_line2_head_interpolator = 0x7f020020;

  public static final int linear_indeterminate_line2_tail_interpolator = 0x7f020021;

  public static final int mtrl_btn_state_list_anim = 0x7f020022;

  public static final int mtrl_btn_unelevated_state_list_anim = 0x7f020023;

  public static final int mtrl_card_state_list_anim = 0x7f020024;

  public static final int mtrl_chip_state_list_anim = 0x7f020025;

  public static final int mtrl_extended_fab_change_size_collapse_motion_spec = 0x7f020026;

  public static final int mtrl_extended_fab_change_size_expand_motion_spec = 0x7f020027;

  public static final int mtrl_extended_fab_hide_motion_spec = 0x7f020028;

  public static final int mtrl_extended_fab_show_motion_spec = 0x7f020029;

  public static final int mtrl_extended_fab_state_list_animator = 0x7f02002a;

  public static final int mtrl_fab_hide_motion_spec = 0x7f02002b;

  public static final int mtrl_fab_show_motion_spec = 0x7f02002c;

  public static final int mtrl_fab_transformation_sheet_collapse_spec = 0x7f02002d;

  public static final int mtrl_fab_transformation_sheet_expand_spec = 0x7f02002e;

  /**
   * This value differs from R$anim.nav_default_enter_anim in both type byte and entry index,
   * 0x7f02002f here against 0x7f01003d there, even though the names match.
   */
  public static final int nav_default_enter_anim = 0x7f02002f;

  public static final int nav_default_exit_anim = 0x7f020030;

  public static final int nav_default_pop_enter_anim = 0x7f020031;

  public static final int nav_default_pop_exit_anim = 0x7f020032;

  /**
   * The private constructor keeps the class a constant holder only.
   */
  private R$animator() {}
}
