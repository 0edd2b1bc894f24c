/*
 * Reads two screen facts from resources for the grid layouts: a boolean set per configuration and
 * the shorter side of the display in pixels.
 */
package com.mivorio.dev866057.app1018162;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen facts for the grid layouts. */
public final class ScreenUtils {

  private ScreenUtils() {
  }

  /** The app's setting (R.bool.adaptive_columns, per device configuration). */
  public static boolean usesAdaptiveColumns(Context context) {
    return context.getResources().getBoolean(R.bool.adaptive_columns);
  }

  /**
   * The width the base span count is meant for: the device's shorter side in pixels, so that a
   * wider grid (landscape, a split screen) gets more columns of about the same width.
   */
  public static int getReferenceGridWidth(Context context) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    // Taking the minimum gives the same answer in portrait and landscape; a 1080x1920 display
    // gives 1080 either way.
    return Math.min(metrics.widthPixels, metrics.heightPixels);
  }
}
