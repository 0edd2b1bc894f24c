/*
 * Tests the dashboard base screen and the grid pieces through a small Board subclass. Board's
 * static fields set the action bar and the activity class list before each build. The menu tests
 * drive onCreateOptionsMenu and onOptionsItemSelected with a MenuBuilder. The grid tests build a
 * bare RecyclerView with ColumnGridLayoutManager at chosen widths on a fixed display, and the last
 * test checks that the photo index's recycler drops its adapter on destroy.
 */
package com.mivorio.dev866057.app1018162;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DashboardAndGridTest {

  /** The smallest dashboard screen: the test's settings, the photo index's layout. */
  public static class Board extends DashboardActivity {
    /**
     * Static because Robolectric builds the activity itself; board() sets both fields before every
     * build, so each Board sees the values of its own call.
     */
    static boolean hideBar;
    static String[] classes = {};

    @Override protected boolean shouldHideActionBar() { return hideBar; }
    @Override protected boolean shouldShowContentAd() { return true; }
    @Override protected boolean isRootActivity() { return true; }
    @Override public String[] getActivityClasses() { return classes; }
    @Override protected String getActivityType() { return "Dashboard"; }
    @Override protected String getActivityTitle() { return "Board"; }
    @Override protected boolean shouldShowAds() { return false; }
    @Override protected void setContentLayout() { setContentView(R.layout.photo_index_main); }
  }

  private static Board board(boolean hideBar, String... classes) {
    Board.hideBar = hideBar;
    Board.classes = classes;
    // setup() takes the screen through create to resume, so the menu and the action bar exist when
    // the test reads them.
    return Robolectric.buildActivity(Board.class).setup().get();
  }

  @Test
  public void shareItemStartsTheShareTheAppChooser() {
    Board board = board(false);
    MenuBuilder menu = new MenuBuilder(board);
    board.onCreateOptionsMenu(menu);
    MenuItemImpl share = (MenuItemImpl) menu.findItem(R.id.share);
    assertEquals(board.getString(R.string.options_menu_share), share.getTitle());
    // requiresActionButton checks that the item always shows as an action on the bar rather than
    // in the overflow.
    assertTrue(share.requiresActionButton());
    assertNotNull(share.getIcon());

    assertTrue(board.onOptionsItemSelected(share));
    // The result carries ACTION_SEND, so chosen hands back the intent inside the chooser that the
    // board started under the share_using title.
    Intent send = Screens.chosen(board, R.string.share_using);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("text/plain", send.getType());
    String text = send.getStringExtra(Intent.EXTRA_TEXT);
    // The text begins with the app's label and ends with the store details query for this package,
    // as createShareIntent builds it.
    assertTrue(text, text.startsWith(board.getString(R.string.app_name)));
    assertTrue(text, text.endsWith("details?id=" + board.getPackageName()));
  }

  @Test
  public void homeItemFinishesTheScreenAndOtherItemsAreNotHandled() {
    Board board = board(false);
    MenuBuilder menu = new MenuBuilder(board);
    // The id 1234 is one that no handler knows, so the selection must fall through unhandled.
    MenuItem other = menu.add(0, 1234, 0, "Other");
    assertFalse(board.onOptionsItemSelected(other));
    assertFalse(board.isFinishing());
    // android.R.id.home is consumed by finishing the screen.
    assertTrue(board.onOptionsItemSelected(menu.add(0, android.R.id.home, 0, "Up")));
    assertTrue(board.isFinishing());
  }

  @Test
  public void barIsHiddenOrTheScreenFindsItsIndexAmongTheClasses() {
    assertFalse(board(true).getSupportActionBar().isShowing());
    // The list holds class names. "DashboardAndGridTest$Board" at index 1 is what matchedIndex
    // should report, while a list without it gives -1.
    Board shown = board(false, "Gallery212420", "DashboardAndGridTest$Board");
    assertTrue(shown.getSupportActionBar().isShowing());
    assertEquals(1, shown.matchedIndex);
    assertEquals(-1, board(false, "Gallery212420").matchedIndex);
  }

  private static RecyclerView recycler(int width) {
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    RecyclerView recycler = new RecyclerView(host);
    // The grid starts with a base of 3 columns, the count kept while no width is known.
    recycler.setLayoutManager(new ColumnGridLayoutManager(host, 3));
    recycler.layout(0, 0, width, 800);
    host.setContentView(recycler);
    return recycler;
  }

  private static int spans(RecyclerView recycler) {
    return ((ColumnGridLayoutManager) recycler.getLayoutManager()).getSpanCount();
  }

  /**
   * The display is 1080 by 1920 dp at mdpi, so its shorter side, the reference width, is 1080 px.
   * A 1600 px grid is about 4.4 reference columns wide at 3 x 1600 / 1080, and the test expects 4.
   */
  @Test
  @Config(qualifiers = "w1080dp-h1920dp-mdpi")
  public void wideGridGetsColumnsNearTheReferenceWidthAlsoWhenAttachedAgain() {
    RecyclerView recycler = recycler(1600);
    assertEquals(4, spans(recycler));
    Activity host = (Activity) recycler.getContext();
    // Detaching the recycler and attaching it again must not change the column count.
    host.setContentView(new View(host));
    host.setContentView(recycler);
    assertEquals(4, spans(recycler));
  }

  @Test
  @Config(qualifiers = "w1080dp-h1920dp-mdpi")
  public void gridOfZeroWidthRecomputesOnceAfterLayout() {
    RecyclerView recycler = recycler(0);
    // With zero width the manager keeps the base 3.
    assertEquals(3, spans(recycler));
    recycler.layout(0, 0, 1600, 800);
    recycler.getViewTreeObserver().dispatchOnGlobalLayout();
    // After a real width and a global layout pass, the count is recomputed to 4.
    assertEquals(4, spans(recycler));
    recycler.layout(0, 0, 3200, 800);
    recycler.getViewTreeObserver().dispatchOnGlobalLayout();
    // A later, wider layout still gives 4, because the recomputation after layout happens only
    // once.
    assertEquals(4, spans(recycler));
  }

  @Test
  public void photoIndexRecyclerReleasesItsAdapterWhenDestroyed() {
    ActivityController<Gallery212420> index = Robolectric.buildActivity(Gallery212420.class).setup();
    RecyclerView recycler = index.get().findViewById(R.id.recycler);
    // The index layout must use DetachingRecyclerView, and its adapter must be null once the
    // screen is destroyed.
    assertTrue(recycler instanceof DetachingRecyclerView);
    assertNotNull(recycler.getAdapter());
    index.pause().stop().destroy();
    assertNull(recycler.getAdapter());
  }
}
