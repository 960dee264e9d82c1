/*
 * Identifiers for nine font resources under type byte 0x09, numbered 0x0000 to 0x0008 in field
 * order. Callers pass them to font-loading calls that take a resource ID.
 */
package com.lormetia.soda;

public final class R$font {
  public static final int barlow_condensed_medium = 0x7f090000;

  public static final int dincondensed_bold = 0x7f090001;

  public static final int inviation = 0x7f090002;

  public static final int noto_sans_sc_light = 0x7f090003;

  public static final int oswald_bold = 0x7f090004;

  public static final int roboto_condensed_bold_italic = 0x7f090005;

  public static final int roboto_medium_numbers = 0x7f090006;

  public static final int sf_pro_display_thin = 0x7f090007;

  public static final int spartan_black = 0x7f090008;

  private R$font() {}
}
