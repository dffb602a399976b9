/*
 * Binds PlaySettingActivity's views and its option-row click, and releases them in unbind. The
 * constructor looks up each required id in the source view, assigns the text and switch fields,
 * and wires the container to selectOption through a debouncing listener. unbind nulls those fields
 * and removes the listener. A second unbind throws, because target is cleared on the first call.
 */
package com.pelvetor.ayouvideo.feature.setting;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ToolbarActivity_ViewBinding;

public class PlaySettingActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private PlaySettingActivity target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View playOptionContainerView;

  public PlaySettingActivity_ViewBinding(PlaySettingActivity target) {
    // Without an explicit source view, ids are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PlaySettingActivity_ViewBinding(final PlaySettingActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mPlayOption = Utils.findRequiredViewAsType(source, R.id.text_play_option, "field 'mPlayOption'", TextView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.switch_wifi, "field 'mSwitch'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.play_option_container, "method 'selectOption'");
    playOptionContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectOption();
      }
    });
  }

  @Override
  public void unbind() {
    PlaySettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayOption = null;
    target.mSwitch = null;

    playOptionContainerView.setOnClickListener(null);
    playOptionContainerView = null;

    super.unbind();
  }
}
