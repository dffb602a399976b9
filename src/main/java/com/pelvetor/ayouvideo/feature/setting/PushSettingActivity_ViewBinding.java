/*
 * Binds PushSettingActivity's main switch, block view and four notification-type switches from the
 * source view, and nulls them all in unbind. It installs no listeners; those are set in the
 * activity's own init. unbind throws if the bindings were already cleared, because target is
 * nulled on the first call.
 */
package com.pelvetor.ayouvideo.feature.setting;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ToolbarActivity_ViewBinding;

public class PushSettingActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private PushSettingActivity target;

  public PushSettingActivity_ViewBinding(PushSettingActivity target) {
    // Defaults the lookup root to the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PushSettingActivity_ViewBinding(PushSettingActivity target, View source) {
    super(target, source);

    this.target = target;

    target.switchMain = Utils.findRequiredViewAsType(source, R.id.switch_push_main, "field 'switchMain'", SwitchCompat.class);
    // block_view is bound as a plain View, since the activity only changes its background.
    target.frameAlpha = Utils.findRequiredView(source, R.id.block_view, "field 'frameAlpha'");
    target.switchSystem = Utils.findRequiredViewAsType(source, R.id.switch_push_system, "field 'switchSystem'", SwitchCompat.class);
    target.switchFans = Utils.findRequiredViewAsType(source, R.id.switch_push_fans, "field 'switchFans'", SwitchCompat.class);
    target.switchEvaluate = Utils.findRequiredViewAsType(source, R.id.switch_push_evaluate, "field 'switchEvaluate'", SwitchCompat.class);
    target.switchCollect = Utils.findRequiredViewAsType(source, R.id.switch_push_collect, "field 'switchCollect'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    PushSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchMain = null;
    target.frameAlpha = null;
    target.switchSystem = null;
    target.switchFans = null;
    target.switchEvaluate = null;
    target.switchCollect = null;

    super.unbind();
  }
}
