/*
 * Computes the thumbnail edge as a third of the shorter side of the shared application's display,
 * so a 1080x1920 display gives 360 pixels; with no application it answers 0.
 */
package com.mivorio.dev866057.app1018162;

import android.util.DisplayMetrics;

/** Thumbnail size for AsyncBitmapLoader, by the photo index's rule. */
final class bp {

  private bp() {
  }

  /** The thumbnail width in pixels: a third of the shorter screen side; 0 without the app. */
  static int a() {
    MivorioApplication app = MivorioApplication.getInstance();
    if (app == null) {
      return 0;
    }
    DisplayMetrics metrics = app.getResources().getDisplayMetrics();
    return Math.min(metrics.widthPixels, metrics.heightPixels) / 3;
  }
}
