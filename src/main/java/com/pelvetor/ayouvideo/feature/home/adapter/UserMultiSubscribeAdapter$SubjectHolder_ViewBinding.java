/*
 * Binds a SubjectHolder's description TextView to its view in the inflated header layout, and lets
 * unbind release that reference.
 */
package com.pelvetor.ayouvideo.feature.home.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class UserMultiSubscribeAdapter$SubjectHolder_ViewBinding implements Unbinder {
  private UserMultiSubscribeAdapter.SubjectHolder target;

  public UserMultiSubscribeAdapter$SubjectHolder_ViewBinding(
      UserMultiSubscribeAdapter.SubjectHolder target, View source) {
    this.target = target;

    // Finds the view by id and casts it to TextView; a layout without text_subject_desc makes
    // ButterKnife throw here, and the quoted field name goes into that error message.
    target.mTvSubjectDesc = Utils.findRequiredViewAsType(source, R.id.text_subject_desc, "field 'mTvSubjectDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    UserMultiSubscribeAdapter.SubjectHolder target = this.target;
    // Unbinding twice throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSubjectDesc = null;
  }
}
