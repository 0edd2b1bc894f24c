/*
 * Shared base for dashboard screens: subclasses decide whether to hide the action bar and whether
 * to show a content ad. When the action bar stays visible, onCreate finds this activity's position
 * in the configured list of activity class names. The options menu adds a Share item; selecting it
 * starts a share intent, while other items go first to MenuActionHandler and then to the
 * superclass.
 */
package com.mivorio.dev866057.app1018162;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity
{
  protected abstract boolean shouldHideActionBar();
  protected abstract boolean shouldShowContentAd();

  /**
   * Stays -1 when the action bar is hidden or when no configured name matches this class.
   */
  int matchedIndex = -1;

  private ImageView backgroundImage;

  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
  }
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Let dashboard layouts hide the action bar if they want
    boolean hideActionBar = shouldHideActionBar();
    if (hideActionBar)
    {
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null)
      {
        actionBar.hide();
      }
    }
    else
    {
      if (matchedIndex == -1)
      {
        // Find the position of this activity among the configured dashboard classes
        String[] array = getActivityClasses();
        String thisClassName = getClass().getName();
        // Configured names are relative to the package, e.g. package com.example and entry Home
        // match the class com.example.Home.
        String packageName = getPackageName() + ".";

        int indexToUse = -1;
        for (int i = 0, imax = array.length; i < imax; i += 1)
        {
          String className = packageName + array[i];
          if (thisClassName.equals(className))
          {
            indexToUse = i;
            break;
          }
        }

        // Only the first match is kept because the loop breaks on it.
        matchedIndex = indexToUse;
      }
    }

    if (shouldShowContentAd())
    {
      // Look for content ad layout and show ad
      LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
      AdManager.showContentAd(this, contentAdLayout);
    }

    AdManager.onActivityCreated();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    MenuInflater inflater = getMenuInflater();
    if (inflater != null)
    {
      inflater.inflate(R.menu.dashboard_options_menu, menu);
    }

    // Add a Share menu item dynamically
    MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
    if (shareMenuItem != null)
    {
      shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      if (shareMenuItem != null)
      {
        shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
      }
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();

    // Clears both image and background drawables, then the field, so the destroyed activity's view
    // holds none of them.
    if (this.backgroundImage != null)
    {
      this.backgroundImage.setImageDrawable(null);
      this.backgroundImage.setBackgroundDrawable(null);
      this.backgroundImage = null;
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    int id = item.getItemId();
    // Share is checked first, so neither MenuActionHandler nor the superclass ever sees it.
    if (id != R.id.share)
    {
      if (MenuActionHandler.handleItemSelected(this, item))
        return true;

      boolean wasHandled = super.onOptionsItemSelected(item);
      if (!wasHandled)
        return false;

      return true;
    }
    else
    {
      Intent intent = DeviceFeatures.createShareIntent(this);
      startActivity(intent);
      return true;
    }
  }

  @Override
  protected void onPause()
  {
    super.onPause();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }

  @Override
  protected void onStart()
  {
    super.onStart();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
  }
}
