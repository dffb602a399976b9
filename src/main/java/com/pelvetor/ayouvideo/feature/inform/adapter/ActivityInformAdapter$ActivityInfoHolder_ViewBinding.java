/*
 * Binds the six views of an ActivityInfoHolder by id from the row view, failing with an error that
 * names the field if a view is missing or has the wrong type. unbind clears those fields and may
 * run only once.
 */
package com.pelvetor.ayouvideo.feature.inform.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActivityInformAdapter$ActivityInfoHolder_ViewBinding implements Unbinder {
  private ActivityInformAdapter.ActivityInfoHolder target;

  @UiThread
  public ActivityInformAdapter$ActivityInfoHolder_ViewBinding(ActivityInformAdapter.ActivityInfoHolder target,
      View source) {
    this.target = target;

    // Each field gets the view with the given id, cast to the expected type; the quoted name
    // appears in the error message.
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_aii, "field 'imgIcon'", CircleImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title_aii, "field 'textTitle'", TextView.class);
    target.textSubtitle = Utils.findRequiredViewAsType(source, R.id.text_subtitle_aii, "field 'textSubtitle'", TextView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date_aii, "field 'textDate'", TextView.class);
    target.textSubscribe = Utils.findRequiredViewAsType(source, R.id.text_subscribe_state_aii, "field 'textSubscribe'", TextView.class);
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover_aii, "field 'imgCover'", ImageView.class);
  }

  @Override
  public void unbind() {
    ActivityInformAdapter.ActivityInfoHolder target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is dropped before the fields are cleared, so the holder is no longer referenced.
    this.target = null;

    target.imgIcon = null;
    target.textTitle = null;
    target.textSubtitle = null;
    target.textDate = null;
    target.textSubscribe = null;
    target.imgCover = null;
  }
}
