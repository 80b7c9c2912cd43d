/*
 * Connects the settings screen's row views to SettingActivity.onClick. bind looks up each required
 * view by ID in the given source. It attaches a DebouncingOnClickListener whose doClick forwards
 * the tapped view, so onClick can switch on its ID. Only the top-level rows, the OCR-language
 * button and item_show_help are wired here; the dialog buttons and radio options are not. unbind
 * does nothing, so the listeners stay attached to their views.
 */
package com.quavimex.scanner.scanner;

import android.view.View;

import butterknife.ButterKnife;

/**
 * The type parameter lets this binder serve SettingActivity or any subclass, with target typed as
 * that subclass.
 */
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each listener captures only target, not the view
        // it is attached to.
        View view;
        // ButterKnife's findRequiredView throws when the ID is absent from the layout. The string
        // names the method needing the view, for that error's message.
        view = finder.findRequiredView(source, R.id.gif_resolution, "method 'onClick'");
        // The debouncing listener drops clicks that arrive while an earlier click is still being
        // handled, so a quick double tap on a row reaches onClick once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public final void doClick(
                    android.view.View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.gif_background, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public final void doClick(
                    android.view.View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.pdf_size, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public final void doClick(
                    android.view.View v
            ) {
                target.onClick(v);
            }
        });
        // pdf_foot is wired exactly like the other rows and reaches onClick with its own ID.
        view = finder.findRequiredView(source, R.id.pdf_foot, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public final void doClick(
                    android.view.View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.email_format, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public final void doClick(
                    android.view.View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.wifi_password, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public final void doClick(
                    android.view.View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.select_camera_format, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public final void doClick(
                    android.view.View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.select_camera_quality, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public final void doClick(
                    android.view.View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.select_camera_mode, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public final void doClick(
                    android.view.View v
            ) {
                target.onClick(v);
            }
        });
        // The OCR-languages button takes the same path, and onClick starts OCRLanguageActivity for
        // it.
        view = finder.findRequiredView(source, R.id.btn_ocr_languages, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public final void doClick(
                    android.view.View v
            ) {
                target.onClick(v);
            }
        });
        // item_show_help is also forwarded to onClick with its own ID.
        view = finder.findRequiredView(source, R.id.item_show_help, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public final void doClick(
                    android.view.View v
            ) {
                target.onClick(v);
            }
        });
    }

    /**
     * There is nothing to release, because bind set no fields on target and the listeners are left
     * on the views.
     */
    @Override
    public void unbind(T target) {
    }
}
