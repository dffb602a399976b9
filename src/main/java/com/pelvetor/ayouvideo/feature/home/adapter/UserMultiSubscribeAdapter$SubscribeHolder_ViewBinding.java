/*
 * Binds a SubscribeHolder's avatar, user name and subscribe-state views to their ids in the
 * inflated user row. unbind clears all three references and the held target.
 */
package com.pelvetor.ayouvideo.feature.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class UserMultiSubscribeAdapter$SubscribeHolder_ViewBinding implements Unbinder {
  private UserMultiSubscribeAdapter.SubscribeHolder target;

  public UserMultiSubscribeAdapter$SubscribeHolder_ViewBinding(
      UserMultiSubscribeAdapter.SubscribeHolder target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type makes ButterKnife throw
    // while the holder is being built, naming the quoted field.
    target.mIconAvatar = Utils.findRequiredViewAsType(source, R.id.icon_avatar, "field 'mIconAvatar'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.text_username, "field 'mTvUserName'", TextView.class);
    target.mTvSubscribeState = Utils.findRequiredViewAsType(source, R.id.text_subscribe_state, "field 'mTvSubscribeState'", TextView.class);
  }

  @Override
  public void unbind() {
    UserMultiSubscribeAdapter.SubscribeHolder target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind call throws instead
    // of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconAvatar = null;
    target.mTvUserName = null;
    target.mTvSubscribeState = null;
  }
}
