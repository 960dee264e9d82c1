/*
 * Identifiers for array resources under type byte 0x03, entries 0 to 4 in alphabetical field
 * order.
 */
package com.lormetia.soda;

public final class R$array {
  public static final int draft_box_color = 0x7f030000;

  public static final int exo_playback_speeds = 0x7f030001;

  public static final int exo_speed_multiplied_by_100 = 0x7f030002;

  public static final int roomBackgroundUrls = 0x7f030003;

  public static final int roomName = 0x7f030004;

  private R$array() {}
}
