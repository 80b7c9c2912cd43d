/*
 * Binds PdfViewActivity's five action views by resource id and stores each one in its matching
 * field. Every view gets its taps routed to onClick and its long presses routed to onLongClick.
 * Taps go through DebouncingOnClickListener, which ignores a tap that arrives before the previous
 * one has been handled. unbind only nulls the fields.
 */
package com.quavimex.scanner.scanner;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class PdfViewActivity$$ViewBinder<T extends PdfViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when no view has this id; the description names the field and the
    // methods for that error.
    view = finder.findRequiredView(source, R.id.btn_pdf_wifi, "field 'mPdfWifi', method 'onClick', and method 'onLongClick'");
    target.mPdfWifi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The activity's return value is passed through, and since onLongClick returns true the press
    // is consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pdf_print, "field 'mPrint', method 'onClick', and method 'onLongClick'");
    target.mPrint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pdf_email, "field 'mEmail', method 'onClick', and method 'onLongClick'");
    target.mEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pdf_cloud, "field 'mCloud', method 'onClick', and method 'onLongClick'");
    target.mCloud = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pdf_share, "field 'mShare', method 'onClick', and method 'onLongClick'");
    target.mShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mPdfWifi = null;
    target.mPrint = null;
    target.mEmail = null;
    target.mCloud = null;
    target.mShare = null;
  }
}
