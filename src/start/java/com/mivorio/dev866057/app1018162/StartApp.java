/*
 * Drives the app as a user would, inside Robolectric. It opens the launcher activity, then replays
 * the comma-separated actions, each time letting the looper settle and printing the screen. A list
 * of ActivityControllers acts as the back stack: started activities of this package are pushed,
 * and a finishing one is popped so the one below restarts. lastRequest and lastToast remember what
 * was already printed, so each permission request and toast is reported once. describe and images
 * walk the same visible() order, so the printed image numbers match the ones "tap N" uses.
 */
package com.mivorio.dev866057.app1018162;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's host here, not a test: starts the activity that the manifest marks MAIN/LAUNCHER in
 * Robolectric, as a device's launcher would, lets the screen settle and prints what it shows. The
 * user's input comes as -Dactions="tap 2,back,longpress 1,choose Share": "tap N" and "longpress N"
 * act on the Nth image on screen, "choose TEXT" picks a dialog's or menu's item, "back" presses
 * back, "grant" and "deny" answer the app's last permission request as the system's dialog would.
 * Activities of the app that the screen starts are opened in turn; other intents and the app's
 * toasts and permission requests are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

  /**
   * The back stack, with the screen on top as the last element; every lifecycle move goes through
   * that screen's controller.
   */
  private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
  /**
   * Compared by identity, so a request is printed only when a new one appears.
   */
  private Object lastRequest;
  private Object lastToast;

  @Test
  public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // Registers LegacyMediaStore as the content provider for MediaStore.AUTHORITY, so screens that
    // query the media store get answers.
    Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    // The launch intent names the MAIN/LAUNCHER activity; open needs that intent's component to
    // load the class.
    open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    print();
    // An unset property gives an empty string, which splits into one empty action that is then
    // skipped.
    for (String action : System.getProperty("actions", "").split(",")) {
      if (!action.trim().isEmpty()) {
        act(action.trim());
      }
    }
  }

  private void act(String action) throws Exception {
    System.out.println("\n> " + action);
    // Splitting into at most two parts keeps a choose text that contains spaces, such as "choose
    // Set as wallpaper", whole.
    String[] words = action.split(" ", 2);
    Dialog dialog = ShadowDialog.getLatestDialog();
    // A showing dialog takes the input instead of the activity, since it covers the screen.
    View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
        : top().getWindow().getDecorView();
    if (words[0].equals("back")) {
      // onBackPressed may finish the activity; after() then pops it from the stack.
      top().onBackPressed();
    } else if (words[0].equals("grant") || words[0].equals("deny")) {
      PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
      // Java fills a new int array with zeros, which equals PERMISSION_GRANTED, so the grant
      // branch needs no fill.
      int[] results = new int[request.requestedPermissions.length];
      if (words[0].equals("grant")) {
        // Granting in the shadow application also makes later permission checks succeed, as the
        // system would after the dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
      } else {
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
      }
      top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    } else if (words[0].equals("choose")) {
      for (View view : visible(root)) {
        // Only an exact, case-sensitive match of the whole text is clicked. The first match wins,
        // and no match does nothing.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(words[1])) {
          click(view);
          break;
        }
      }
    } else {
      // Any word other than back, grant, deny or choose ends up here. Numbers count from 1, so
      // "tap 2" takes the second image, and a number past the end throws.
      View view = images(root).get(Integer.parseInt(words[1]) - 1);
      // Climbs to the nearest clickable or long-clickable ancestor, since a cell's listener is
      // usually on a container around the image.
      while (!(words[0].equals("tap") ? view.isClickable() : view.isLongClickable())) {
        view = (View) view.getParent();
      }
      if (words[0].equals("tap")) {
        view.performClick();
      } else {
        view.performLongClick();
      }
    }
    // Settling first lets background loads and posted work finish before after() inspects the
    // result.
    settle();
    after();
  }

  /** A list item is picked through its list, anything else through its clickable ancestor. */
  private static void click(View view) {
    // Stops at a child of an AdapterView, so a dialog's list item goes through the list's
    // item-click listener, which performClick on the row would not reach.
    while (!(view.getParent() instanceof AdapterView) && !view.isClickable()) {
      view = (View) view.getParent();
    }
    if (view.getParent() instanceof AdapterView) {
      AdapterView<?> list = (AdapterView<?>) view.getParent();
      int position = list.getPositionForView(view);
      list.performItemClick(view, position, list.getItemIdAtPosition(position));
    } else {
      view.performClick();
    }
  }

  /** Does what the system does once the screen has acted, then prints what it shows. */
  private void after() throws Exception {
    if (top().isFinishing()) {
      // The finished activity is taken through pause, stop and destroy, as the system would when
      // it leaves the back stack.
      stack.remove(stack.size() - 1).pause().stop().destroy();
      if (stack.isEmpty()) {
        System.out.println("(the app has closed)");
        return;
      }
      // The screen below comes back through restart and resume, then settles so its reloads finish
      // before printing.
      stack.get(stack.size() - 1).restart().resume();
      settle();
    }
    Intent started;
    // Drains every start the top screen requested. An opened screen becomes the new top, so the
    // loop then reads that screen's own starts.
    while ((started = shadowOf(top()).getNextStartedActivity()) != null) {
      if (started.getComponent() != null
          && started.getComponent().getPackageName().equals(top().getPackageName())) {
        // The current top is paused and stopped but stays on the stack, so a later back returns to
        // it.
        stack.get(stack.size() - 1).pause().stop();
        open(started);
      } else {
        // A chooser wraps the real intent in EXTRA_INTENT, so that intent's data and extras are
        // printed as well.
        Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println("started " + started + " " + started.getExtras()
            + (inner == null ? "" : "\n  over " + inner + " " + inner.getData() + " " + inner.getExtras()));
      }
    }
    PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
    // getLastRequestedPermission keeps returning the same request, so comparing it with the last
    // printed one avoids repeats.
    if (request != null && request != lastRequest) {
      lastRequest = request;
      System.out.println("asks for " + Arrays.toString(request.requestedPermissions)
          + " with request code " + request.requestCode);
    }
    if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != lastToast) {
      lastToast = ShadowToast.getLatestToast();
      System.out.println("toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
    }
    print();
  }

  @SuppressWarnings("unchecked")
  private void open(Intent intent) throws Exception {
    Class<? extends Activity> type =
        (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    // setup() runs create, start, post-create, resume and visible, so the screen is fully shown
    // before it settles.
    stack.add(Robolectric.buildActivity(type, intent).setup());
    settle();
  }

  /** Runs the main looper while the app's worker threads answer, two seconds in all. */
  private static void settle() throws InterruptedException {
    // Forty rounds of 50 ms: each round idles the main looper and then sleeps, giving worker
    // threads time to post their results.
    for (int i = 0; i < 40; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
  }

  private Activity top() {
    return stack.get(stack.size() - 1).get();
  }

  private void print() {
    Activity activity = top();
    System.out.println("== " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
    describe(activity.getWindow().getDecorView());
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing()) {
      System.out.println("== dialog");
      describe(dialog.getWindow().getDecorView());
    }
  }

  private static void describe(View root) {
    int image = 0;
    for (View view : visible(root)) {
      Rect r = new Rect();
      view.getGlobalVisibleRect(r);
      String where = " at " + r.left + "," + r.top + " size " + r.width() + "x" + r.height();
      if (view instanceof TextView) {
        System.out.println("text \"" + ((TextView) view).getText() + "\"" + where);
      } else {
        // visible() returns only text views and image views, so anything that is not a TextView
        // here is an ImageView.
        Drawable d = ((ImageView) view).getDrawable();
        String shows = "empty";
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
          Bitmap b = ((BitmapDrawable) d).getBitmap();
          shows = "image " + b.getWidth() + "x" + b.getHeight() + " colour "
              + String.format("#%06X", b.getPixel(b.getWidth() / 2, b.getHeight() / 2) & 0xFFFFFF);
        }
        // Images are numbered from 1 in the same order images() uses, so "tap N" hits the image
        // printed as image N.
        System.out.println("image " + (++image) + where + ": " + shows);
      }
    }
  }

  private static List<View> images(View root) {
    List<View> images = new ArrayList<>();
    for (View view : visible(root)) {
      if (view instanceof ImageView) {
        images.add(view);
      }
    }
    return images;
  }

  /** The visible text and image views under root, in drawing order. */
  private static List<View> visible(View root) {
    List<View> out = new ArrayList<>();
    collect(root, out);
    return out;
  }

  private static void collect(View view, List<View> out) {
    // An invisible or gone view hides its whole subtree, and returning here keeps everything under
    // it out of the list.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    // Empty text views are skipped, while image views count even when they show nothing.
    if (view instanceof TextView && ((TextView) view).getText().length() > 0
        || view instanceof ImageView) {
      out.add(view);
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      // Depth-first in child order, which is the order in which the views are drawn.
      for (int i = 0; i < group.getChildCount(); i++) {
        collect(group.getChildAt(i), out);
      }
    }
  }
}
