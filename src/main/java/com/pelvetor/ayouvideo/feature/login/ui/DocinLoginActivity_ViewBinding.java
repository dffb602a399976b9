/*
 * Looks up the WebView of DocinLoginActivity by id, either under the given root or under the
 * window's decor view via the one-argument constructor. unbind nulls it again and then lets the
 * superclass clear its own bindings.
 */
package com.pelvetor.ayouvideo.feature.login.ui;

import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ToolbarActivity_ViewBinding;

public class DocinLoginActivity_ViewBinding extends ToolbarActivity_ViewBinding {
    private DocinLoginActivity target;

    public DocinLoginActivity_ViewBinding(DocinLoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DocinLoginActivity_ViewBinding(DocinLoginActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    }

    @Override
    public void unbind() {
        DocinLoginActivity target = this.target;
        // A repeated unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;

        super.unbind();
    }
}
