/*
 * Connects a PhotoPreviewActivity to its layout for ButterKnife: bind looks up every view listed
 * by @Bind on the activity and stores it in the matching field, and unbind clears those fields
 * again. Eight views get click and long-click listeners that hand the view straight to the
 * activity's onClick and onLongClick: the five tool buttons, the source frame, done and print. The
 * switch on view id there picks the action. Every lookup is required, so a layout missing one of
 * these ids fails at bind time with the quoted description instead of leaving the field null.
 */
package com.quavimex.scanner.scanner;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Typed on T, so the same binder serves PhotoPreviewActivity and its subclasses; every field it
 * writes is package-visible on the activity.
 */
public class PhotoPreviewActivity$$ViewBinder<T extends PhotoPreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ocr, "field 'mOcr', method 'onClick', and method 'onLongClick'");
    target.mOcr = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap reaches onClick
    // only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public final void doClick(View v
        ) {
          target.onClick(v);
        }
      });
    // Long clicks are not debounced. The activity's return value is passed back, and onLongClick
    // always returns true there.
    view.setOnLongClickListener(
      new View.OnLongClickListener(

      ) {
        @Override
        public boolean onLongClick(
            View v) {
          return target.onLongClick(v);
        }
      });
    // The same click and long-click wiring repeats for rotate_right, crop, palette and delete.
    view = finder.findRequiredView(source, R.id.rotate_right, "field 'mRotateRight', method 'onClick', and method 'onLongClick'");
    target.mRotateRight = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public final void doClick(View v
        ) {
          target.onClick(v);
        }
      });
    view.setOnLongClickListener(
      new View.OnLongClickListener(

      ) {
        @Override
        public boolean onLongClick(
            View v) {
          return target.onLongClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.crop, "field 'mCrop', method 'onClick', and method 'onLongClick'");
    target.mCrop = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public final void doClick(View v
        ) {
          target.onClick(v);
        }
      });
    view.setOnLongClickListener(
      new View.OnLongClickListener(

      ) {
        @Override
        public boolean onLongClick(
            View v) {
          return target.onLongClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.palette, "field 'mPalette', method 'onClick', and method 'onLongClick'");
    target.mPalette = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public final void doClick(View v
        ) {
          target.onClick(v);
        }
      });
    view.setOnLongClickListener(
      new View.OnLongClickListener(

      ) {
        @Override
        public boolean onLongClick(
            View v) {
          return target.onLongClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete', method 'onClick', and method 'onLongClick'");
    target.mDelete = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public final void doClick(View v
        ) {
          target.onClick(v);
        }
      });
    view.setOnLongClickListener(
      new View.OnLongClickListener(

      ) {
        @Override
        public boolean onLongClick(
            View v) {
          return target.onLongClick(v);
        }
      });
    // Display-only views are looked up and cast but get no listeners; castView reports a view of
    // the wrong type using the same description.
    target.mSourceImageView = finder.castView(finder.findRequiredView(source, R.id.sourceImageView, "field 'mSourceImageView'"), R.id.sourceImageView, "field 'mSourceImageView'");
    target.mPolygonView = finder.castView(finder.findRequiredView(source, R.id.polygonView, "field 'mPolygonView'"), R.id.polygonView, "field 'mPolygonView'");
    // pv_source_frame is wired like the buttons; in the activity, a click on it leaves
    // crop-confirm mode.
    view = finder.findRequiredView(source, R.id.pv_source_frame, "field 'pvSourceFrame', method 'onClick', and method 'onLongClick'");
    target.pvSourceFrame = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public final void doClick(View v
        ) {
          target.onClick(v);
        }
      });
    view.setOnLongClickListener(
      new View.OnLongClickListener(

      ) {
        @Override
        public boolean onLongClick(
            View v) {
          return target.onLongClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.done, "field 'mDone', method 'onClick', and method 'onLongClick'");
    target.mDone = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public final void doClick(View v
        ) {
          target.onClick(v);
        }
      });
    view.setOnLongClickListener(
      new View.OnLongClickListener(

      ) {
        @Override
        public boolean onLongClick(
            View v) {
          return target.onLongClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.print, "field 'mPrint', method 'onClick', and method 'onLongClick'");
    target.mPrint = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public final void doClick(View v
        ) {
          target.onClick(v);
        }
      });
    view.setOnLongClickListener(
      new View.OnLongClickListener(

      ) {
        @Override
        public boolean onLongClick(
            View v) {
          return target.onLongClick(v);
        }
      });
    // The remaining views are bound without listeners; the activity reads them for the bars, the
    // info text and the pager.
    target.mBottomBar = finder.findRequiredView(source, R.id.bottom_bar, "field 'mBottomBar'");
    target.mTopBar = finder.findRequiredView(source, R.id.top_bar, "field 'mTopBar'");
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.resolution = finder.castView(finder.findRequiredView(source, R.id.resolution, "field 'resolution'"), R.id.resolution, "field 'resolution'");
    target.size = finder.castView(finder.findRequiredView(source, R.id.size, "field 'size'"), R.id.size, "field 'size'");
    target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'"), R.id.view_pager, "field 'mViewPager'");
    target.mCenterAnchor = finder.findRequiredView(source, R.id.center_anchor, "field 'mCenterAnchor'");
    target.mSourceFrame = finder.findRequiredView(source, R.id.source_frame, "field 'mSourceFrame'");
    target.mTopSourceFrame = finder.findRequiredView(source, R.id.top_source_frame, "field 'mTopSourceFrame'");
    target.mConfirmLayout = finder.findRequiredView(source, R.id.confirm_layout, "field 'mConfirmLayout'");
  }

  /**
   * Nulls every bound field so the activity no longer holds the old views; the listeners stay
   * attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mOcr = null;
    target.mRotateRight = null;
    target.mCrop = null;
    target.mPalette = null;
    target.mDelete = null;
    target.mSourceImageView = null;
    target.mPolygonView = null;
    target.pvSourceFrame = null;
    target.mDone = null;
    target.mPrint = null;
    target.mBottomBar = null;
    target.mTopBar = null;
    target.toolbar = null;
    target.resolution = null;
    target.size = null;
    target.mViewPager = null;
    target.mCenterAnchor = null;
    target.mSourceFrame = null;
    target.mTopSourceFrame = null;
    target.mConfirmLayout = null;
  }
}
