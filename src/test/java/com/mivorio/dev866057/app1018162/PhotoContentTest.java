/*
 * Follows a tap from the photo index to the content screen. Clicking the third cell must start
 * Gallery212420_Content with index_position 2. Building that screen from the same intent must then
 * show a photo whose centre colour matches the file at position 2.
 */
package com.mivorio.dev866057.app1018162;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoContentTest {

  @Test
  public void tapOnACellOpensThatPhoto() throws Exception {
    Gallery212420 index = PhotoIndexTest.launch();
    RecyclerView recycler = index.findViewById(R.id.recycler);
    // Child 2 is the third cell; since every cell is on screen, it is also adapter position 2.
    recycler.getChildAt(2).performClick();

    Intent started = shadowOf(index).getNextStartedActivity();
    assertEquals(Gallery212420_Content.class.getName(), started.getComponent().getClassName());
    assertEquals(2, started.getIntExtra("index_position", -1));
    Gallery212420_Content content =
        Robolectric.buildActivity(Gallery212420_Content.class, started).setup().get();
    String photo = index.getResources().getStringArray(R.array.Gallery212420_photo_files)[2];
    assertEquals(Screens.photoColour(Screens.PHOTOS + photo),
        Screens.colour((ImageView) content.findViewById(R.id.photo)));
  }
}
