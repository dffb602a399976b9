/*
 * Looks up the avatar image, user name and subscribe-state views inside a user row by id and
 * assigns them to the matching holder fields. unbind reverses this by nulling the same three
 * fields. It clears the target reference before touching the fields, so unbind can succeed only
 * once and a repeat call throws IllegalStateException.
 */
package com.pelvetor.ayouvideo.feature.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class UserSubscribeAdapter$SubscribeHolder_ViewBinding implements Unbinder {
  private UserSubscribeAdapter.SubscribeHolder target;

  public UserSubscribeAdapter$SubscribeHolder_ViewBinding(UserSubscribeAdapter.SubscribeHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing or has the wrong widget type, so one bad id stops
    // construction of the holder.
    target.mIconAvatar = Utils.findRequiredViewAsType(source, R.id.icon_avatar, "field 'mIconAvatar'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.text_username, "field 'mTvUserName'", TextView.class);
    target.mTvSubscribeState = Utils.findRequiredViewAsType(source, R.id.text_subscribe_state, "field 'mTvSubscribeState'", TextView.class);
  }

  @Override
  public void unbind() {
    UserSubscribeAdapter.SubscribeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconAvatar = null;
    target.mTvUserName = null;
    target.mTvSubscribeState = null;
  }
}
