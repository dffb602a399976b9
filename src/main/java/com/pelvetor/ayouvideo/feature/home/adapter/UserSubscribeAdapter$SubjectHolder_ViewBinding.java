/*
 * Binds the subject header's description TextView from the inflated header view into the holder's
 * field, and nulls that field on unbind. Unbind clears the target reference first, so calling it a
 * second time throws IllegalStateException.
 */
package com.pelvetor.ayouvideo.feature.home.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class UserSubscribeAdapter$SubjectHolder_ViewBinding implements Unbinder {
  private UserSubscribeAdapter.SubjectHolder target;

  public UserSubscribeAdapter$SubjectHolder_ViewBinding(UserSubscribeAdapter.SubjectHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if text_subject_desc is absent from the layout or is not a
    // TextView, so the layout and this field must stay in step.
    target.mTvSubjectDesc = Utils.findRequiredViewAsType(source, R.id.text_subject_desc, "field 'mTvSubjectDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    UserSubscribeAdapter.SubjectHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSubjectDesc = null;
  }
}
