/*
 * Binds ShareHolder's platform icon and name, and routes taps on the icon to ShareHolder.onClick
 * through a debouncing listener. The icon is looked up once and used for both the field and the
 * click, then kept so unbind can remove the listener. Lookups throw on a missing id or a wrong
 * type. unbind sets the holder fields to null, detaches the listener and may run only once.
 */
package com.pelvetor.ayouvideo.feature.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class ShareAdapter$ShareHolder_ViewBinding implements Unbinder {
  private ShareAdapter.ShareHolder target;

  private View imgPlatformShare;

  public ShareAdapter$ShareHolder_ViewBinding(final ShareAdapter.ShareHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_platform_share, "field 'imgShare' and method 'onClick'");
    // castView checks that the view already found is an ImageView, and throws otherwise.
    target.imgShare = Utils.castView(view, R.id.img_platform_share, "field 'imgShare'", ImageView.class);
    imgPlatformShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textPlatform = Utils.findRequiredViewAsType(source, R.id.text_platform_name, "field 'textPlatform'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareAdapter.ShareHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgShare = null;
    target.textPlatform = null;

    imgPlatformShare.setOnClickListener(null);
    imgPlatformShare = null;
  }
}
