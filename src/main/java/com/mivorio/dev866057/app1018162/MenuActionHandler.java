/*
 * Static helpers for the screens' menus. One looks up the activity's theme through the package
 * manager; the other handles the action bar's home item.
 */
package com.mivorio.dev866057.app1018162;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.MenuItem;

/** Menu actions shared by the app's screens. */
public final class MenuActionHandler {

  private MenuActionHandler() {
  }

  /** The activity's theme resource id (its own, else the application's); 0 when unknown. */
  public static int resolveThemeId(Activity activity) {
    try {
      // Looks the activity up by its own component name with no flags; NameNotFoundException
      // arises only if the package manager cannot find that component.
      return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
    } catch (PackageManager.NameNotFoundException e) {
      return 0;
    }
  }

  /** The action bar's home item finishes the activity; any other item is left to the caller. */
  public static boolean handleItemSelected(Activity activity, MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      activity.finish();
      // Returning true tells the menu system the selection is consumed; false lets the caller try
      // its own items.
      return true;
    }
    return false;
  }
}
