/*
 * Runs setupLayout right after the base onCreate, so a subclass finds its layout and title already
 * applied when its own onCreate continues.
 */
package com.mivorio.dev866057.app1018162;

import android.os.Bundle;

/** Base of screens built around a recycler: the layout is set up as the screen is created. */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupLayout();
  }
}
