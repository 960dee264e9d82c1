/*
 * Identifiers for three plural string resources, type byte 0x12, entries 0 to 2; the
 * quantity-specific text is chosen when the string is looked up.
 */
package com.lormetia.soda;

public final class R$plurals {
  public static final int exo_controls_fastforward_by_amount_description = 0x7f120000;

  public static final int exo_controls_rewind_by_amount_description = 0x7f120001;

  public static final int mtrl_badge_content_description = 0x7f120002;

  private R$plurals() {}
}
