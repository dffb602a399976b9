/*
 * Binds PrivateSettingActivity's subscribe switch and blacklist row, and undoes this in unbind.
 * The row's click goes through a debouncing listener to onClickBlackList. unbind clears the switch
 * field and that listener, and throws if the bindings were already cleared.
 */
package com.pelvetor.ayouvideo.feature.setting;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ToolbarActivity_ViewBinding;

public class PrivateSettingActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private PrivateSettingActivity target;

  /**
   * Held only so unbind can detach the click listener.
   */
  private View blacklistView;

  public PrivateSettingActivity_ViewBinding(PrivateSettingActivity target) {
    // Defaults the lookup root to the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PrivateSettingActivity_ViewBinding(final PrivateSettingActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.aSwitch = Utils.findRequiredViewAsType(source, R.id.switch_subscribe, "field 'aSwitch'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.aiv_blacklist, "method 'onClickBlackList'");
    blacklistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBlackList();
      }
    });
  }

  @Override
  public void unbind() {
    PrivateSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aSwitch = null;

    blacklistView.setOnClickListener(null);
    blacklistView = null;

    super.unbind();
  }
}
