/*
 * Connects seven buttons in the help screen's layout to HelpFeedbackActivity.onClick, each through
 * a debouncing listener, so one handler serves them all by switching on the view id.
 */
package com.quavimex.scanner.scanner;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class HelpFeedbackActivity$$ViewBinder<T extends HelpFeedbackActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, because no view is kept once its listener is set.
        View view;
        // findRequiredView throws if the id is absent from the layout, and the given text names
        // the method that needed it in the error. Every id below must therefore exist in the bound
        // layout.
        view = finder.findRequiredView(source, R.id.rate, "method 'onClick'");
        // DebouncingOnClickListener ignores repeat clicks until the main thread has processed the
        // current one, so a double tap opens one page or dialog, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.terms_of_use, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.about, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.acknowledgements, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.open_source_license, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.feedback_btn, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.contact, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Nothing to release, since no view references are stored on the target.
     */
    @Override
    public void unbind(T target) {
    }
}
