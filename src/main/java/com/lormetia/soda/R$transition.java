/*
 * Identifiers for transition resources under type byte 0x17, numbered from 0x0000 in alphabetical
 * field order up to slide_right at 0x12, which gives 19 constants. Each ID is passed to Android's
 * transition inflation to build a Transition object when a screen or view changes.
 */
package com.lormetia.soda;

public final class R$transition {
  public static final int lb_browse_enter_transition = 0x7f170000;

  public static final int lb_browse_entrance_transition = 0x7f170001;

  public static final int lb_browse_headers_in = 0x7f170002;

  public static final int lb_browse_headers_out = 0x7f170003;

  public static final int lb_browse_return_transition = 0x7f170004;

  public static final int lb_details_enter_transition = 0x7f170005;

  public static final int lb_details_return_transition = 0x7f170006;

  public static final int lb_enter_transition = 0x7f170007;

  public static final int lb_guidedstep_activity_enter = 0x7f170008;

  public static final int lb_guidedstep_activity_enter_bottom = 0x7f170009;

  public static final int lb_return_transition = 0x7f17000a;

  /**
   * The shared-element enter and return transitions sit at entries 11 and 12; because both are
   * plain ints, they can be swapped by mistake without any compile error.
   */
  public static final int lb_shared_element_enter_transition = 0x7f17000b;

  public static final int lb_shared_element_return_transition = 0x7f17000c;

  public static final int lb_title_in = 0x7f17000d;

  public static final int lb_title_out = 0x7f17000e;

  public static final int lb_vertical_grid_enter_transition = 0x7f17000f;

  public static final int lb_vertical_grid_entrance_transition = 0x7f170010;

  public static final int lb_vertical_grid_return_transition = 0x7f170011;

  public static final int slide_right = 0x7f170012;

  private R$transition() {}
}
