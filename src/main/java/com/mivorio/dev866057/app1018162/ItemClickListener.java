/*
 * A callback through which a list adapter reports a click by the item's position.
 */
package com.mivorio.dev866057.app1018162;

/** Told which adapter position was clicked. */
public interface ItemClickListener {
  void onItemClick(int position);
}
