/*
 * Checks AsyncBitmapLoader against the test photos. A first load answers null and later calls back
 * on the main thread with the decoded photo. A second load of the same URL returns the cached
 * drawable at once, without another callback. An unreadable photo never calls back and is not
 * cached.
 */
package com.mivorio.dev866057.app1018162;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AsyncBitmapLoaderTest {

  private final AsyncBitmapLoader loader = AsyncBitmapLoader.create(RuntimeEnvironment.getApplication());
  private final List<BitmapDrawable> answers = new ArrayList<>();
  private final List<Boolean> onMainThread = new ArrayList<>();

  private BitmapDrawable load(String url) {
    return loader.load(url, bmp -> {
      answers.add(bmp);
      // Records whether each callback ran on the main looper's thread.
      onMainThread.add(Looper.myLooper() == Looper.getMainLooper());
    });
  }

  @Test
  public void missAnswersOnTheMainThreadThenHitReturnsAtOnce() throws Exception {
    String url = Screens.PHOTOS + "food_3.jpg";
    assertNull(load(url));
    assertTrue(Screens.await(() -> answers.size() == 1));
    assertEquals(List.of(true), onMainThread);
    assertEquals(Screens.photoColour(url), Screens.colour(answers.get(0).getBitmap()));

    BitmapDrawable hit = load(url);
    assertNotNull(hit);
    assertEquals(Screens.photoColour(url), Screens.colour(hit.getBitmap()));
    // Idling the looper would run any callback a hit had posted; the count staying at 1 shows that
    // a hit posts none.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, answers.size());
  }

  @Test
  public void photoThatCannotBeReadAnswersNothingAndIsNotCached() throws Exception {
    assertNull(load(Screens.PHOTOS + "missing.jpg"));
    // await is expected to time out here, because no answer ever comes.
    assertFalse(Screens.await(() -> !answers.isEmpty()));
    // Null again shows that the failed load left no entry in the cache.
    assertNull(load(Screens.PHOTOS + "missing.jpg"));
  }
}
