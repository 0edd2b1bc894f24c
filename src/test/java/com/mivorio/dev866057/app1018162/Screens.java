/*
 * Drives and inspects the gallery under Robolectric. A test opens a cell's context menu and picks
 * an item by its title, then reads back the chooser intent the activity launched. Photos are
 * matched by the colour of their centre pixel. Anything the app posts to the main thread is only
 * visible after the main looper is idled, so each helper that acts also idles.
 */
package com.mivorio.dev866057.app1018162;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test helpers: waiting on the app's worker thread, and which photo a view shows. */
final class Screens {

  static final String PHOTOS = "Gallery212420/gallery_1018162_866057_212420/";

  private Screens() {
  }

  /** Runs the main looper until the condition holds, five seconds at most. */
  static boolean await(BooleanSupplier condition) throws InterruptedException {
    // 100 rounds with a 50 ms sleep give the five-second limit; idling before each check lets
    // posted callbacks run before the condition is tested.
    for (int i = 0; i < 100; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) {
        return true;
      }
      Thread.sleep(50);
    }
    return false;
  }

  /** Long-presses a cell of the index and picks an item of its context menu, as a user does. */
  static void choose(Gallery212420 index, int cell, int title) {
    RecyclerView recycler = index.findViewById(R.id.recycler);
    recycler.getChildAt(cell).performLongClick();
    // Idling lets the long-press show its context-menu dialog, which the next line then reads as
    // the latest dialog.
    shadowOf(Looper.getMainLooper()).idle();
    ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    for (int i = 0; i < list.getCount(); i++) {
      // Items are matched by title text, not position, so every item with that title is clicked,
      // and no match clicks nothing.
      if (((MenuItem) list.getItemAtPosition(i)).getTitle().equals(index.getString(title))) {
        list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The intent offered by the chooser that the activity started next, after checking its title. */
  static Intent chosen(Activity activity, int title) {
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    assertEquals(activity.getString(title), chooser.getStringExtra(Intent.EXTRA_TITLE));
    return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
  }

  /** The colour at the centre of a bitmap. */
  static int colour(Bitmap bitmap) {
    // For a 100x75 bitmap this samples (50, 37); integer division floors odd sizes.
    return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
  }

  /** The colour of the photo an image view shows, 0 when it shows none. */
  static int colour(ImageView view) {
    Drawable d = view.getDrawable();
    return d instanceof BitmapDrawable ? colour(((BitmapDrawable) d).getBitmap()) : 0;
  }

  /** The colour of an asset photo, decoded whole. */
  static int photoColour(String asset) throws Exception {
    try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(asset)) {
      return colour(BitmapFactory.decodeStream(in));
    }
  }
}
