/*
 * Answers two questions for the app's screens. The first is whether setting the wallpaper is ruled
 * out, which it asks through the shared application instance. The second builds a text chooser
 * that shares the app.
 */
package com.mivorio.dev866057.app1018162;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

/** What this device offers the app's screens. */
public final class DeviceFeatures {

  private DeviceFeatures() {
  }

  /** Whether this device, or its policy, keeps the app from setting the wallpaper. */
  public static boolean isWallpaperUnsupported() {
    MivorioApplication app = MivorioApplication.getInstance();
    // Without an application instance there is no WallpaperManager to ask, so the method answers
    // true and the wallpaper counts as unsupported.
    WallpaperManager manager = app == null ? null : WallpaperManager.getInstance(app);
    // The version checks guard isWallpaperSupported, which needs API 23, and
    // isSetWallpaperAllowed, which needs API 24; on older versions only a null manager gives true.
    return manager == null
        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !manager.isWallpaperSupported())
        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !manager.isSetWallpaperAllowed());
  }

  /** A chooser titled share_using that shares this app: its label and its store page. */
  public static Intent createShareIntent(Activity activity) {
    String label = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_SUBJECT, label);
    // The text is the label, a newline, then the store details address ending in this package's
    // name, so a receiver gets both in one message.
    intent.putExtra(Intent.EXTRA_TEXT,
        label + "\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName());
    return Intent.createChooser(intent, activity.getString(R.string.share_using));
  }
}
