package com.mivorio.dev866057.app1018162;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not rebuilt here: it shows no ad and leaves the given
 * containers empty.
 */
public final class AdManager {

  private AdManager() {
  }

  public static void loadBanner(Activity activity, LinearLayout container) {
  }

  public static void showContentAd(Activity activity, LinearLayout container) {
  }

  public static void onActivityCreated() {
  }
}
