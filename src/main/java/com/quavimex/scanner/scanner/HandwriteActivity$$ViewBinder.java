/*
 * Binds the eleven color swatches of HandwriteActivity. Each one is looked up by its id,
 * stored in its field and given a debounced click listener that forwards to onClick. No long-click
 * listener is set, so long presses on the swatches never reach onLongClick. unbind clears the
 * fields in the same order.
 */
package com.quavimex.scanner.scanner;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class HandwriteActivity$$ViewBinder<T extends HandwriteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when a swatch is missing and uses the description to name the field;
    // swatches bound before it keep their fields.
    view = finder.findRequiredView(source, R.id.black, "field 'mBlack' and method 'onClick'");
    target.mBlack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(
        View v
      ) {
        // The clicked view is passed on unchanged; onClick reads its id to find the swatch and its
        // color tag.
        target.onClick(v);
      }
    });
    // Every further swatch repeats the same lookup, field store and click listener.
    view = finder.findRequiredView(source, R.id.blue_gray, "field 'mBlueGray' and method 'onClick'");
    target.mBlueGray = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.blue, "field 'mBlue' and method 'onClick'");
    target.mBlue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.brown, "field 'mBrown' and method 'onClick'");
    target.mBrown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.deep_orange, "field 'mDeepOrange' and method 'onClick'");
    target.mDeepOrange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.deep_purple, "field 'mDeepPurple' and method 'onClick'");
    target.mDeepPurple = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.indigo, "field 'mIndigo' and method 'onClick'");
    target.mIndigo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.pink, "field 'mPink' and method 'onClick'");
    target.mPink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.purple, "field 'mPurple' and method 'onClick'");
    target.mPurple = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.red, "field 'mRed' and method 'onClick'");
    target.mRed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    // mTeal is the last swatch; once it is set, every field that onCreate tags with a color is
    // available.
    view = finder.findRequiredView(source, R.id.teal, "field 'mTeal' and method 'onClick'");
    target.mTeal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clearing the fields does not remove the click listeners attached in bind.
   */
  @Override public void unbind(T target) {
    target.mBlack = null;
    target.mBlueGray = null;
    target.mBlue = null;
    target.mBrown = null;
    target.mDeepOrange = null;
    target.mDeepPurple = null;
    target.mIndigo = null;
    target.mPink = null;
    target.mPurple = null;
    target.mRed = null;
    target.mTeal = null;
  }
}
