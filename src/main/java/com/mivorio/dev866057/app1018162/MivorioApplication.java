/*
 * Keeps the running Application in a static field so that code without a Context can reach it.
 */
package com.mivorio.dev866057.app1018162;

import android.app.Application;

/** The app's Application; helpers that are given no Context use this one. */
public class MivorioApplication extends Application {

  private static MivorioApplication instance;

  public static MivorioApplication getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // The field is set only here, so getInstance answers null before the application is created;
    // bp and WallpaperCompat check for that.
    instance = this;
  }
}
