/*
 * Holds fixed integer identifiers, one per named XML resource, as compile-time constants that
 * other code reads by name.
 */
package com.sylavel.handset;

public final class R$xml {

  /**
   * The private constructor stops instantiation, so the constants are only reached statically.
   */
  private R$xml() {
  }

  /**
   * Each value is distinct.
   */
  public static final int standalone_badge = 2132148229;
  public static final int standalone_badge_gravity_top_start = 2132148232;
  public static final int standalone_badge_gravity_bottom_end = 2132148230;
  public static final int standalone_badge_gravity_bottom_start = 2132148231;
  public static final int standalone_badge_offset = 2132148233;
  public static final int brightcove_captioning_settings = 2132148224;
  public static final int provider_paths = 2132148226;
  public static final int image_share_filepaths = 2132148225;
  public static final int share_provider_paths = 2132148228;
  public static final int searchable = 2132148227;
}
