/*
 * Holds the integer identifiers of the app's view animation resources, one public static final int
 * per resource, so code can pass a name such as R$anim.dialog_enter to Android animation and
 * resource calls instead of a raw number. Each value follows the standard Android layout
 * 0xPPTTEEEE: package byte 0x7f, then type byte 0x01, which every field here shares, then a 16-bit
 * entry index. Entries run consecutively from 0x0000 in the alphabetical order of the fields, and
 * the class holds no state or logic.
 */
package com.lormetia.soda;

/**
 * Final with a private constructor, so it serves only as a namespace of constants and can be
 * neither subclassed nor instantiated.
 */
public final class R$anim {
  /**
   * These are compile-time constant ints, so Java copies the value into every class that reads it;
   * a changed value here reaches those callers only after they are recompiled too.
   */
  public static final int abc_fade_in = 0x7f010000;

  public static final int abc_fade_out = 0x7f010001;

  public static final int abc_grow_fade_in_from_bottom = 0x7f010002;

  public static final int abc_popup_enter = 0x7f010003;

  public static final int abc_popup_exit = 0x7f010004;

  public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;

  public static final int abc_slide_in_bottom = 0x7f010006;

  public static final int abc_slide_in_top = 0x7f010007;

  public static final int abc_slide_out_bottom = 0x7f010008;

  public static final int abc_slide_out_top = 0x7f010009;

  /**
   * Worked example of the layout: 0x7f01000a splits into package 0x7f, type 0x01 and entry 0x000a,
   * which is 10, and this is the eleventh field counting from abc_fade_in at entry 0.
   */
  public static final int abc_tooltip_enter = 0x7f01000a;

  public static final int abc_tooltip_exit = 0x7f01000b;

  public static final int anim_bottom_enter = 0x7f01000c;

  public static final int anim_bottom_exit = 0x7f01000d;

  public static final int anim_bottom_in = 0x7f01000e;

  public static final int anim_bottom_no = 0x7f01000f;

  public static final int anim_bottom_out = 0x7f010010;

  public static final int anim_dialog_in = 0x7f010011;

  public static final int anim_dialog_out = 0x7f010012;

  public static final int anim_left_in = 0x7f010013;

  public static final int anim_left_out = 0x7f010014;

  public static final int anim_right_in = 0x7f010015;

  public static final int anim_right_out = 0x7f010016;

  public static final int anim_top_in = 0x7f010017;

  public static final int anim_top_out = 0x7f010018;

  public static final int animation_controller = 0x7f010019;

  public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f01001a;

  public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f01001b;

  public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f01001c;

  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f01001d;

  public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f01001e;

  public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f01001f;

  public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010020;

  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010021;

  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010022;

  public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010023;

  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010024;

  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010025;

  public static final int common_bottom_translate_enter = 0x7f010026;

  public static final int common_bottom_translate_exit = 0x7f010027;

  public static final int design_bottom_sheet_slide_in = 0x7f010028;

  public static final int design_bottom_sheet_slide_out = 0x7f010029;

  public static final int design_snackbar_in = 0x7f01002a;

  public static final int design_snackbar_out = 0x7f01002b;

  public static final int dialog_enter = 0x7f01002c;

  public static final int dialog_exit = 0x7f01002d;

  public static final int fragment_fast_out_extra_slow_in = 0x7f01002e;

  public static final int item_animation_from_bottom = 0x7f01002f;

  public static final int layout_animation_from_bottom = 0x7f010030;

  public static final int lb_decelerator_2 = 0x7f010031;

  public static final int lb_decelerator_4 = 0x7f010032;

  public static final int left_in_anim = 0x7f010033;

  public static final int login_main_bottom_enter = 0x7f010034;

  public static final int login_main_bottom_exit = 0x7f010035;

  public static final int logout_main_bottom_enter = 0x7f010036;

  public static final int logout_main_bottom_exit = 0x7f010037;

  public static final int marquee_enter = 0x7f010038;

  public static final int marquee_exit = 0x7f010039;

  public static final int mtrl_bottom_sheet_slide_in = 0x7f01003a;

  public static final int mtrl_bottom_sheet_slide_out = 0x7f01003b;

  public static final int mtrl_card_lowers_interpolator = 0x7f01003c;

  /**
   * The same four nav_default names also exist in R$animator under type byte 0x02, so the two sets
   * hold distinct values, for example 0x7f01003d here against 0x7f02002f there; use the class that
   * matches the kind of resource the consuming call loads.
   */
  public static final int nav_default_enter_anim = 0x7f01003d;

  public static final int nav_default_exit_anim = 0x7f01003e;

  public static final int nav_default_pop_enter_anim = 0x7f01003f;

  public static final int nav_default_pop_exit_anim = 0x7f010040;

  public static final int pickerview_dialog_scale_in = 0x7f010041;

  public static final int pickerview_dialog_scale_out = 0x7f010042;

  public static final int pickerview_slide_in_bottom = 0x7f010043;

  public static final int pickerview_slide_out_bottom = 0x7f010044;

  public static final int play_like_scale = 0x7f010045;

  public static final int rotate_in_anim = 0x7f010046;

  public static final int rotate_out_anim = 0x7f010047;

  public static final int splash_main_enter = 0x7f010048;

  public static final int splash_main_exit = 0x7f010049;

  public static final int ucrop_loader_circle_path = 0x7f01004a;

  /**
   * Entry 0x004b is 75, and with no gaps that means the class declares 76 identifiers, indices 0
   * through 75.
   */
  public static final int ucrop_loader_circle_scale = 0x7f01004b;

  /**
   * Private, so no instance is ever created and all access goes through the static fields.
   */
  private R$anim() {}
}
