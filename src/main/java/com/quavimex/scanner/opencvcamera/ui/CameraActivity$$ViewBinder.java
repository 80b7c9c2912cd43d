/*
 * Binds five views of a CameraActivity layout to the activity's fields and sends their clicks to
 * its onClick. For each id, bind looks the view up through the finder, casts it into the matching
 * field and attaches a debouncing click listener. unbind only clears the fields again.
 */
package com.quavimex.scanner.opencvcamera.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class CameraActivity$$ViewBinder<T extends CameraActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails with this description when the id is absent, so all five ids must
        // exist in whatever layout the target holds when bind runs.
        view = (View) finder.findRequiredView(source, R.id.scanner_close_preview,
                "field 'mClosePicPerview' and method 'onClick'");
        target.mClosePicPerview = finder.castView(view, R.id.scanner_close_preview,
                "field 'mClosePicPerview'");
        // The debouncing listener ignores clicks on any such listener until a task posted to the
        // view re-enables them, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.scanner_pic_count,
                "field 'mScanCount' and method 'onClick'");
        target.mScanCount = finder.castView(view, R.id.scanner_pic_count, "field 'mScanCount'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.capture_picture_btn,
                "field 'mCapturePictureBtn' and method 'onClick'");
        target.mCapturePictureBtn = finder.castView(view, R.id.capture_picture_btn,
                "field 'mCapturePictureBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.switch_camera,
                "field 'mSwitchCameraBtn' and method 'onClick'");
        target.mSwitchCameraBtn = finder.castView(view, R.id.switch_camera, "field 'mSwitchCameraBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.flash_mode,
                "field 'mFlashModeBtn' and method 'onClick'");
        target.mFlashModeBtn = finder.castView(view, R.id.flash_mode, "field 'mFlashModeBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Only the fields are cleared; the listeners stay on the views, so a view that outlives
     * unbinding can still call target.onClick.
     */
    @Override
    public void unbind(T target) {
        target.mClosePicPerview = null;
        target.mScanCount = null;
        target.mCapturePictureBtn = null;
        target.mSwitchCameraBtn = null;
        target.mFlashModeBtn = null;
    }
}
