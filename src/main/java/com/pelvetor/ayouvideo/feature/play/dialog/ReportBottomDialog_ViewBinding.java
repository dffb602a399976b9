/*
 * Connects the report sheet's nine tappable rows to its handlers: eight rows call reportClick with
 * the tapped view, and the cancel row calls cancel. Each row is looked up in a source view, kept
 * in a field so unbind can detach it, and given a debouncing click listener. The one-argument
 * constructor uses the dialog window's decor view as the source, so the content view must already
 * be set. unbind may run once; it releases the dialog and every row.
 */
package com.pelvetor.ayouvideo.feature.play.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class ReportBottomDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private ReportBottomDialog target;
    /**
     * These row references exist only so unbind can remove their listeners.
     */
    private View text1View;
    private View text2View;
    private View text3View;
    private View text4View;
    private View text5View;
    private View text6View;
    private View text7View;
    private View text8View;
    private View textCancelView;

    public ReportBottomDialog_ViewBinding(ReportBottomDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every row is required: findRequiredView throws IllegalStateException naming the bound method
     * when an id is missing from source, so a layout lacking any of the nine ids fails here.
     */
    public ReportBottomDialog_ViewBinding(final ReportBottomDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.text1, "method 'reportClick'");
        text1View = view;
        // DebouncingOnClickListener drops a click that arrives before it re-enables itself on a
        // main-thread post, so a fast double tap reaches reportClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The tapped view itself is forwarded so reportClick can map its id to a type.
                target.reportClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text2, "method 'reportClick'");
        text2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reportClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text3, "method 'reportClick'");
        text3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reportClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text4, "method 'reportClick'");
        text4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reportClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text5, "method 'reportClick'");
        text5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reportClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text6, "method 'reportClick'");
        text6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reportClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text7, "method 'reportClick'");
        text7View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reportClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text8, "method 'reportClick'");
        text8View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reportClick(p0);
            }
        });
        // The cancel row calls the dialog's overridden no-argument cancel().
        view = Utils.findRequiredView(source, R.id.text_cancel, "method 'cancel'");
        textCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws here instead of failing on the already-nulled row fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listeners drops the anonymous listeners, which capture the final target
        // parameter, so the views no longer keep the dialog reachable.
        text1View.setOnClickListener(null);
        text1View = null;
        text2View.setOnClickListener(null);
        text2View = null;
        text3View.setOnClickListener(null);
        text3View = null;
        text4View.setOnClickListener(null);
        text4View = null;
        text5View.setOnClickListener(null);
        text5View = null;
        text6View.setOnClickListener(null);
        text6View = null;
        text7View.setOnClickListener(null);
        text7View = null;
        text8View.setOnClickListener(null);
        text8View = null;
        textCancelView.setOnClickListener(null);
        textCancelView = null;
    }
}
