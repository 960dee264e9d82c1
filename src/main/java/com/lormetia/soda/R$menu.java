/*
 * A single menu resource identifier, type byte 0x0f, entry 0.
 */
package com.lormetia.soda;

public final class R$menu {
  public static final int ucrop_menu_activity = 0x7f0f0000;

  private R$menu() {}
}
