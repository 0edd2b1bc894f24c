/*
 * Checks, through the shared application's package manager, whether the device has activities for
 * the "Set as" image action or for the wallpaper picker, and can open the picker. Both checks
 * answer false when no application instance exists yet.
 */
package com.mivorio.dev866057.app1018162;

import android.app.Activity;
import android.content.Intent;

/** The device's ways of setting a wallpaper besides WallpaperManager. */
public final class WallpaperCompat {

  private WallpaperCompat() {
  }

  /** Whether an activity of this device takes images to set as ("Set as..."). */
  public static boolean prefersChooser() {
    return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
  }

  /** Whether this device has a wallpaper picker screen to fall back on. */
  public static boolean hasFallback() {
    return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
  }

  /** Opens the device's wallpaper picker screen. */
  public static void openFallback(Activity activity) {
    // This start does not check hasFallback first; startActivity throws ActivityNotFoundException
    // when nothing handles the intent.
    activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
  }

  private static boolean resolves(Intent intent) {
    MivorioApplication app = MivorioApplication.getInstance();
    // Flags 0 queries all matching activities; an empty result means no installed activity handles
    // the intent.
    return app != null && !app.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
  }
}
