/*
 * Defines the contract every screen fills in: abstract hooks for layout, title, type, root status,
 * the list of activity classes and whether ads show. Subclasses call setupLayout after
 * super.onCreate, so the content exists before views are looked up. AdsHelper gives them a shared
 * rule for ad placements.
 */
package com.mivorio.dev866057.app1018162;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. Each screen names its layout, title and place among the app's
 * activity classes; setupLayout() applies the layout and the title.
 */
public abstract class MivorioActivity extends AppCompatActivity {

  /** Decides whether an ad placement shows anything. */
  public static class AdsHelper {
    /** The placement "none" shows no ad. */
    public boolean shouldShow(Context context, String placement) {
      // A null placement also shows nothing, and any other string, such as "banner", answers true.
      // The context is never consulted.
      return placement != null && !"none".equals(placement);
    }
  }

  protected abstract boolean isRootActivity();

  public abstract String[] getActivityClasses();

  protected abstract String getActivityType();

  protected abstract String getActivityTitle();

  protected abstract boolean shouldShowAds();

  protected abstract void setContentLayout();

  /** Sets the content through setContentLayout() and the title from getActivityTitle(). */
  protected void setupLayout() {
    setContentLayout();
    setTitle(getActivityTitle());
  }

  /** Screens that show ads load them again here; the base has none. */
  public void reloadAds() {
  }
}
