/*
 * Assigns the avatar, user name and subscribe-state views of a user row to the holder's fields by
 * id, and nulls all three on unbind. The target is cleared before the fields, so a repeated unbind
 * throws IllegalStateException rather than acting on a released holder.
 */
package com.pelvetor.ayouvideo.feature.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class UserSubscribeAdapterV1$SubscribeHolder_ViewBinding implements Unbinder {
  private UserSubscribeAdapterV1.SubscribeHolder target;

  public UserSubscribeAdapterV1$SubscribeHolder_ViewBinding(
      UserSubscribeAdapterV1.SubscribeHolder target, View source) {
    this.target = target;

    // Any missing or wrongly typed id makes the lookup throw during construction.
    target.mIconAvatar = Utils.findRequiredViewAsType(source, R.id.icon_avatar, "field 'mIconAvatar'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.text_username, "field 'mTvUserName'", TextView.class);
    target.mTvSubscribeState = Utils.findRequiredViewAsType(source, R.id.text_subscribe_state, "field 'mTvSubscribeState'", TextView.class);
  }

  @Override
  public void unbind() {
    UserSubscribeAdapterV1.SubscribeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconAvatar = null;
    target.mTvUserName = null;
    target.mTvSubscribeState = null;
  }
}
