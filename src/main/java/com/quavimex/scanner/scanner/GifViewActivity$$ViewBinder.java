/*
 * Attaches the five action buttons of GifViewActivity. Each required view is looked up by its
 * id and stored in the matching field. It then gets a debounced click listener that calls
 * onClick and a long-click listener that returns onLongClick's result. unbind only clears the
 * fields, and the listeners stay on the views.
 */
package com.quavimex.scanner.scanner;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class GifViewActivity$$ViewBinder<T extends GifViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the view is absent, and the description string names the field
    // and methods for that error.
    view = finder.findRequiredView(source, R.id.pdf_wifi, "field 'mPdfWifi', method 'onClick', and method 'onLongClick'");
    target.mPdfWifi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(
        View v
      ) {
        return target.onLongClick(v);
      }
    });
    // The same lookup and pair of listeners repeat for each remaining button, in field order.
    view = finder.findRequiredView(source, R.id.pdf_print, "field 'mPrint', method 'onClick', and method 'onLongClick'");
    target.mPrint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(
        View v
      ) {
        return target.onLongClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.pdf_email, "field 'mEmail', method 'onClick', and method 'onLongClick'");
    target.mEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(
        View v
      ) {
        return target.onLongClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.pdf_cloud, "field 'mCloud', method 'onClick', and method 'onLongClick'");
    target.mCloud = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(
        View v
      ) {
        return target.onLongClick(v);
      }
    });
    // mShare is the last view bound; if any lookup fails, the fields bound before it are already
    // set.
    view = finder.findRequiredView(source, R.id.pdf_share, "field 'mShare', method 'onClick', and method 'onLongClick'");
    target.mShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(
        View v
      ) {
        return target.onLongClick(v);
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners set in bind remain attached to the views.
   */
  @Override public void unbind(T target) {
    target.mPdfWifi = null;
    target.mPrint = null;
    target.mEmail = null;
    target.mCloud = null;
    target.mShare = null;
  }
}
