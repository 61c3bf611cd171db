/*
 * Holds integer resource identifiers as compile-time constants that Java inlines into callers. The
 * values rise by one in declaration order.
 */
package com.pelnemex.starter;

/** Resource IDs holder */
public final class ResourceIds {
  public static final int castor = 2131099648;
  public static final int cln = 2131099649;
  public static final int icon_clock = 2131099650;
  public static final int icon_clock0 = 2131099651;
  public static final int icon_clock5 = 2131099652;
  public static final int icon_clock6 = 2131099653;
  public static final int icon_clock7 = 2131099654;
  public static final int srv = 2131099655;
}
