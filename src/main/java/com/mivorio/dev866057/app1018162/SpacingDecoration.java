/*
 * Adds equal padding around every recycler cell. Neighbouring cells are therefore separated by the
 * full spacing, and the outer edges get half of it.
 */
package com.mivorio.dev866057.app1018162;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Spaces the cells of a recycler by a given number of dp: half of it on each side of a cell. */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

  private final int halfSpace;

  public SpacingDecoration(Context context, float dp) {
    // Converts dp to pixels with the display density and halves the result. For example, 8 dp at
    // density 2.0 gives 16 px, so each side gets 8.
    halfSpace = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
  }
}
