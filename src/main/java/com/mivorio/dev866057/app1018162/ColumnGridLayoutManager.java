/*
 * Picks a grid column count that fits the RecyclerView's real width, so columns stay close to a
 * reference width on wide screens. On attach it keeps a weak reference to the view and calls
 * computeSpanCount with the base count. If the view has not been measured yet, a one-shot global
 * layout listener repeats the computation after layout. Detaching clears the reference, so later
 * computations simply return the base count.
 */
package com.mivorio.dev866057.app1018162;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager
{
  protected WeakReference<RecyclerView> recyclerView = new WeakReference<>(null);
  protected int spanCount;

  public ColumnGridLayoutManager(Context context, int spanCount)
  {
    super(context, spanCount);
  }

  /**
   * Returns the count unchanged when no view is attached, when width is unknown, or when adaptive
   * columns are off; otherwise it searches upward from the given count.
   */
  protected final int computeSpanCount(int spanCount)
  {
    RecyclerView rv = this.recyclerView.get();
    if (rv == null)
      return spanCount;

    if (rv.getWidth() == 0)
    {
      // We can't compute real column widths yet
      // register a ViewTreeObserver listener and
      // return a temporary spanCount for now
      ViewTreeObserver vto = rv.getViewTreeObserver();
      // Every zero-width call adds a new listener, and each listener removes itself after its
      // first layout pass.
      vto.addOnGlobalLayoutListener(new ColumnSpanListener(rv));
      return spanCount;
    }

    Context context = rv.getContext();
    if (ScreenUtils.usesAdaptiveColumns(context))
    {
      int width = rv.getWidth();

      // Desired column width for the base span count
      int desiredColumnWidth = ScreenUtils.getReferenceGridWidth(context) / spanCount;

      // Example: width 1080, reference width 720, base 2 gives a desired width of 360; 2 columns
      // give 540 (off by 180), 3 give 360 (off by 0), 4 give 270 (off by 90, worse than the
      // previous step) so the loop stops and 3 is used.
      int previousDifference = Integer.MAX_VALUE;
      int currentDifference;
      int bestSpanCount = spanCount;
      int bestDifference = Integer.MAX_VALUE;

      // Try column counts between spanCount and spanCount + 8
      for (int i = 0; i < 9; i += 1)
      {
        int newSpanCount = spanCount + i;

        int columnWidth = width / newSpanCount;
        currentDifference = Math.abs(columnWidth - desiredColumnWidth);

        // The column width only shrinks as the count grows, so once the gap starts widening again
        // later counts cannot do better.
        if (currentDifference < bestDifference)
        {
          bestSpanCount = newSpanCount;
          bestDifference = currentDifference;
        } else if (currentDifference > previousDifference) {
          break;
        }

        previousDifference = currentDifference;
      }

      spanCount = bestSpanCount;
    }

    return spanCount;
  }

  @Override
  public void onAttachedToWindow(RecyclerView recyclerView)
  {
    super.onAttachedToWindow(recyclerView);

    // The reference must be set before computeSpanCount, which returns the base count whenever the
    // reference is empty.
    this.recyclerView = new WeakReference<>(recyclerView);
    int internalSpanCount = computeSpanCount(spanCount);
    setSpanCount(internalSpanCount);
  }

  @Override
  public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler)
  {
    super.onDetachedFromWindow(recyclerView, recycler);

    this.recyclerView = new WeakReference<>(null);
  }

  @Override
  public void setSpanCount(int spanCount)
  {
    super.setSpanCount(spanCount);

    // Keeps the first count, the constructor's base, which every recomputation starts from.
    if (this.spanCount == 0)
      this.spanCount = spanCount;
  }

  /***************************************
   * Column span global layout listener
   ***************************************/
  protected final class ColumnSpanListener implements ViewTreeObserver.OnGlobalLayoutListener
  {
    /**
     * A strong reference, held only until the listener removes itself.
     */
    private RecyclerView recyclerView;

    public ColumnSpanListener(RecyclerView recyclerView)
    {
      super();
      this.recyclerView = recyclerView;
    }

    @SuppressLint("NewApi")
    @Override
    public final void onGlobalLayout()
    {
      RecyclerView rv = this.recyclerView;
      // Removing first makes the listener run once, even if the setSpanCount below triggers
      // another layout pass.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        rv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      else
        rv.getViewTreeObserver().removeOnGlobalLayoutListener(this);

      GridLayoutManager glm = (GridLayoutManager) this.recyclerView.getLayoutManager();
      // Uses the outer base count, not the current span count, so repeated recomputation never
      // compounds.
      glm.setSpanCount(computeSpanCount(spanCount));
    }
  }
}
