/*
 * A single navigation graph identifier, type byte 0x11, entry 0.
 */
package com.lormetia.soda;

public final class R$navigation {
  public static final int nav_graph = 0x7f110000;

  private R$navigation() {}
}
