/*
 * Binds the single tag text view of a tag cell into its holder by id and nulls it on unbind; the
 * lookup fails if the required view is missing, and a repeated unbind throws because the holder
 * reference is already cleared.
 */
package com.pelvetor.ayouvideo.feature.home.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class UserPostAdapter$TagHolder_ViewBinding implements Unbinder {
  private UserPostAdapter.TagHolder target;

  public UserPostAdapter$TagHolder_ViewBinding(UserPostAdapter.TagHolder target, View source) {
    this.target = target;

    target.textTag = Utils.findRequiredViewAsType(source, R.id.text_tag_item, "field 'textTag'", TextView.class);
  }

  @Override
  public void unbind() {
    UserPostAdapter.TagHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTag = null;
  }
}
