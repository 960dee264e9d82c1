/*
 * Identifiers for six raw resources under type byte 0x13, entries 0 to 5, which Android opens
 * unprocessed as byte streams through Resources.openRawResource.
 */
package com.lormetia.soda;

public final class R$raw {
  public static final int keep = 0x7f130000;

  public static final int lb_voice_failure = 0x7f130001;

  public static final int lb_voice_no_input = 0x7f130002;

  public static final int lb_voice_open = 0x7f130003;

  public static final int lb_voice_success = 0x7f130004;

  public static final int welcome_puci = 0x7f130005;

  private R$raw() {}
}
