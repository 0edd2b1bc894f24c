/*
 * Decodes an image stream at a reduced size for AsyncBitmapLoader. It buffers the whole stream,
 * reads the bounds, picks a power-of-two sample size and finally scales the result to fit. The
 * static fields a and b hold a decode size that is read through a() and b() and checked with c();
 * nothing in this class assigns them.
 */
package com.mivorio.dev866057.app1018162;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Decodes images for AsyncBitmapLoader, scaled down to the decode width a and height b. */
final class am {

  /** Decode width in pixels; zero or less decodes at full size. */
  static int a;
  /** Decode height in pixels; zero or less decodes at full size. */
  static int b;

  private am() {
  }

  /** Whether a decode size is already set. */
  static boolean c() {
    return a > 0 && b > 0;
  }

  static int a() {
    return a;
  }

  static int b() {
    return b;
  }

  /** Decodes the stream to fit within width by height; null when it cannot be decoded. */
  static Bitmap a(InputStream in, int width, int height) {
    byte[] data;
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[8192];
      int count;
      while ((count = in.read(buf)) != -1) {
        out.write(buf, 0, count);
      }
      // The stream is buffered because BitmapFactory must read the data twice: once for the bounds
      // and once for the pixels.
      data = out.toByteArray();
    } catch (IOException e) {
      return null;
    }
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeByteArray(data, 0, data.length, options);
    // Zero or negative bounds mean the bytes are not an image BitmapFactory can read.
    if (options.outWidth <= 0 || options.outHeight <= 0) {
      return null;
    }
    boolean sized = width > 0 && height > 0;
    // Sample down by powers of two while the image stays at least the requested size.
    options.inSampleSize = 1;
    // Take a 1000x800 image asked for at 200x150. Halving gives 500x400 and then 250x200, both
    // still at least the target. Halving again gives a width of 125, which is below 200, so
    // inSampleSize ends at 4.
    while (sized && options.outWidth / (options.inSampleSize * 2) >= width
        && options.outHeight / (options.inSampleSize * 2) >= height) {
      options.inSampleSize *= 2;
    }
    options.inJustDecodeBounds = false;
    Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, options);
    // Unsized requests and decodes that already fit the box are returned unscaled.
    if (bmp == null || !sized || (bmp.getWidth() <= width && bmp.getHeight() <= height)) {
      return bmp;
    }
    // Continuing the example, the 250x200 decode is scaled by min(200/250, 150/200) = 0.75 to
    // 188x150, which keeps the aspect ratio; Math.max keeps each side at least 1 pixel.
    float scale = Math.min((float) width / bmp.getWidth(), (float) height / bmp.getHeight());
    return Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * scale)),
        Math.max(1, Math.round(bmp.getHeight() * scale)), true);
  }
}
