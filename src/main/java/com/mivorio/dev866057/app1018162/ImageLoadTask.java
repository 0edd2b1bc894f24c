/*
 * Delivers a loaded bitmap to one image view, using the view's tag as the token that says which
 * URL the view currently wants.
 */
package com.mivorio.dev866057.app1018162;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded image in its view while the view's tag still names this URL, then clears the tag;
 * a view re-bound to another URL in the meantime keeps its newer image.
 */
public class ImageLoadTask implements AsyncBitmapLoader.LoadCallback {

  private final ImageView view;
  private final String url;

  public ImageLoadTask(ImageView view, String url) {
    this.view = view;
    this.url = url;
  }

  @Override
  public void onLoaded(BitmapDrawable bmp) {
    // equals is called on the stored URL, so a null or different tag simply fails the check;
    // clearing the tag afterwards marks the view as delivered.
    if (url.equals(view.getTag())) {
      view.setImageDrawable(bmp);
      view.setTag(null);
    }
  }
}
