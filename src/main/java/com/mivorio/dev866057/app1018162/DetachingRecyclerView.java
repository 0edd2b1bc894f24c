/*
 * Removes and recycles its adapter's item views whenever it is detached from the window.
 */
package com.mivorio.dev866057.app1018162;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView
{
  public DetachingRecyclerView(Context context)
  {
    super(context);
  }

  public DetachingRecyclerView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();

    // Passing true for the second argument tells RecyclerView to remove and recycle the existing
    // item views while the adapter is set to null.
    swapAdapter(null, true);
  }
}
