/*
 * Tests the photo index screen, Gallery212420, as the launcher starts it. Every file gets a cell
 * whose thumbnail ends up showing that photo, and the bar shows the index title. A cell rebound
 * while its load is still running keeps the photo of its latest binding. launch() is shared with
 * PhotoContentTest.
 */
package com.mivorio.dev866057.app1018162;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {

  static Gallery212420 launch() {
    Application app = RuntimeEnvironment.getApplication();
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    // Fails early if the manifest's launcher activity is not the photo index.
    assertEquals(Gallery212420.class.getName(), launch.getComponent().getClassName());
    return Robolectric.buildActivity(Gallery212420.class, launch).setup().get();
  }

  @Test
  public void launcherShowsEveryPhotoInItsCell() throws Exception {
    Gallery212420 index = launch();
    String[] photos = index.getResources().getStringArray(R.array.Gallery212420_photo_index_files);
    RecyclerView recycler = index.findViewById(R.id.recycler);
    // All cells are expected on screen at once, so child i holds photo i.
    assertEquals(photos.length, recycler.getChildCount());
    // Thumbnails load in the background, so the test waits until every cell has a drawable before
    // comparing colours.
    assertTrue(Screens.await(() -> {
      for (int i = 0; i < photos.length; i++) {
        if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
          return false;
        }
      }
      return true;
    }));
    for (int i = 0; i < photos.length; i++) {
      ImageView cell = recycler.getChildAt(i).findViewById(R.id.thumbnail);
      assertEquals(Screens.photoColour(Screens.PHOTOS + photos[i]), Screens.colour(cell));
    }
    assertEquals(index.getString(R.string.Gallery212420_activity_title), index.getSupportActionBar().getTitle());
  }

  @Test
  public void cellReboundBeforeItsLoadEndsKeepsTheNewerPhoto() throws Exception {
    Gallery212420 index = launch();
    // The adapter is built by hand, outside any recycler, so the test controls every bind.
    Gallery212420.PhotoAdapter adapter = new Gallery212420.PhotoAdapter(index, 80, null);
    RecyclerView.ViewHolder cell = adapter.onCreateViewHolder(new FrameLayout(index), 0);
    RecyclerView.ViewHolder other = adapter.onCreateViewHolder(new FrameLayout(index), 0);
    ImageView thumbnail = cell.itemView.findViewById(R.id.thumbnail);
    adapter.onBindViewHolder(cell, 1);
    // A cleared tag means ImageLoadTask delivered photo 1, which the later bind relies on finding
    // cached.
    assertTrue(Screens.await(() -> thumbnail.getTag() == null));
    // Photo 0 is still loading when the cell is bound back to the cached photo 1.
    adapter.onBindViewHolder(cell, 0);
    // Rebinding to photo 1 sets its image at once; the still-running load of photo 0 must then
    // leave the view alone, since the tag no longer names photo 0.
    adapter.onBindViewHolder(cell, 1);
    // The same photo for another cell is answered after the first request.
    adapter.onBindViewHolder(other, 0);
    // Waiting for the other cell's photo 0 ensures the first request for photo 0 has also finished
    // before the check.
    assertTrue(Screens.await(() -> other.itemView.findViewById(R.id.thumbnail).getTag() == null));
    assertEquals(Screens.photoColour(Screens.PHOTOS + adapter.fileNames[1]), Screens.colour(thumbnail));
    assertNull(thumbnail.getTag());
  }
}
