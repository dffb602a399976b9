/*
 * Connects AboutActivity to its inflated layout. It stores three text views into the activity's
 * fields and attaches a click listener to five views, each forwarding to one activity method. The
 * views that get listeners are kept in fields so unbind can detach them. unbind clears these
 * bindings first and then lets the base binding clear its own.
 */
package com.pelvetor.ayouvideo.feature.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ToolbarActivity_ViewBinding;

public class AboutActivity_ViewBinding extends ToolbarActivity_ViewBinding {
    /**
     * Null means the bindings have been cleared; unbind relies on this to detect a second call.
     */
    private AboutActivity target;

    /**
     * Held only so unbind can remove the listeners; the activity itself keeps no reference to
     * these views.
     */
    private View cooperationView;
    private View copyWebView;
    private View copyEmailView;
    private View appStoreView;
    private View phoneContainerView;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target) {
        // Searches the whole window, starting from the decor view, so the layout must be set
        // before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the id is missing or the view has another type; the quoted description names
        // the member in that error message.
        target.mTvWebSite = Utils.findRequiredViewAsType(source, R.id.text_web_site, "field 'mTvWebSite'", TextView.class);
        target.mTvEmail = Utils.findRequiredViewAsType(source, R.id.text_email, "field 'mTvEmail'", TextView.class);
        target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.text_phone, "field 'mTvPhone'", TextView.class);
        cooperationView = Utils.findRequiredView(source, R.id.text_cooperation, "method 'clickCooperation'");
        // The debouncing listener drops repeat clicks that arrive before the current click has
        // been handled, so a double tap does not open two screens.
        cooperationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCooperation();
            }
        });
        copyWebView = Utils.findRequiredView(source, R.id.text_copy_web, "method 'copyWebSite'");
        copyWebView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.copyWebSite();
            }
        });
        copyEmailView = Utils.findRequiredView(source, R.id.text_copy_email, "method 'copyEmail'");
        copyEmailView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.copyEmail();
            }
        });
        phoneContainerView = Utils.findRequiredView(source, R.id.phone_container, "method 'callPhone'");
        phoneContainerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.callPhone();
            }
        });
        appStoreView = Utils.findRequiredView(source, R.id.text_app_store, "method 'appStoreRate'");
        appStoreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.appStoreRate();
            }
        });
    }


    @Override
    public void unbind() {
        AboutActivity target = this.target;
        // A second unbind fails here instead of dereferencing already-nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvWebSite = null;
        target.mTvEmail = null;
        target.mTvPhone = null;

        // Removing each listener drops the anonymous class's reference to the activity, so the
        // views no longer keep the activity alive.
        cooperationView.setOnClickListener(null);
        cooperationView = null;
        copyWebView.setOnClickListener(null);
        copyWebView = null;
        copyEmailView.setOnClickListener(null);
        copyEmailView = null;
        phoneContainerView.setOnClickListener(null);
        phoneContainerView = null;
        appStoreView.setOnClickListener(null);
        appStoreView = null;


        // Runs last so the base class clears its own bindings only after this subclass has cleared
        // its fields and listeners.
        super.unbind();
    }
}
