/*
 * Shows a single photo on its own screen. It reads the position that the index passed in the
 * intent, looks up the file name in the photo file array and decodes that asset into the photo
 * view. The remaining overrides give the base screen its layout, title, type, place among the
 * activity classes and ad choice.
 */
package com.mivorio.dev866057.app1018162;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** Shows one photo of the Gallery212420 index whole; the index starts it with index_position. */
public class Gallery212420_Content extends MivorioActivity {

  /**
   * Shared by every instance. Because it is asked with the placement "none", shouldShow always
   * answers false, so this screen shows no ads.
   */
  private static MivorioActivity.AdsHelper adHelper = new MivorioActivity.AdsHelper();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // setupLayout must run before findViewById, because it sets the content view that holds
    // R.id.photo.
    this.setupLayout();

    int position = getIntent().getIntExtra("index_position", 0);
    String[] photoFiles = getResources().getStringArray(R.array.Gallery212420_photo_files);
    ImageView photo = findViewById(R.id.photo);
    // A position outside the array, such as 5 for a five-file array, leaves the view empty instead
    // of throwing.
    if (position >= 0 && position < photoFiles.length) {
      try {
        InputStream in = getAssets().open("Gallery212420/gallery_1018162_866057_212420/" + photoFiles[position]);
        try {
          photo.setImageBitmap(BitmapFactory.decodeStream(in));
        } finally {
          // The close sits in finally so the asset stream is released even when decoding throws.
          in.close();
        }
      } catch (IOException e) {
        // A missing or unreadable asset is only logged; the screen stays open with an empty view.
        e.printStackTrace();
      }
    }
  }

  @Override
  protected final boolean isRootActivity() {
    return false;
  }

  @Override
  public final String[] getActivityClasses() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected final String getActivityType() {
    return "Photo Content";
  }

  @Override
  protected final String getActivityTitle() {
    return this.getString(R.string.Gallery212420_Content_activity_title);
  }

  @Override
  protected final boolean shouldShowAds() {
    return adHelper.shouldShow(this, "none");
  }

  @Override
  protected final void setContentLayout() {
    setContentView(R.layout.photo_content_main);
  }
}
