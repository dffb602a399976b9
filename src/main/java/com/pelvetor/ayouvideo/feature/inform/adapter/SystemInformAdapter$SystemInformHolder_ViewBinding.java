/*
 * Connects a system-inform row holder to the views in its item layout and later releases them. The
 * constructor looks up each view by id under the given root and stores it in the holder's fields;
 * unbind clears those fields and its own target reference, so a second unbind throws.
 */
package com.pelvetor.ayouvideo.feature.inform.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SystemInformAdapter$SystemInformHolder_ViewBinding implements Unbinder {
  private SystemInformAdapter.SystemInformHolder target;

  public SystemInformAdapter$SystemInformHolder_ViewBinding(SystemInformAdapter.SystemInformHolder target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is absent under source or the view
    // is not of the requested type.
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_sii, "field 'imgIcon'", CircleImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title_sii, "field 'textTitle'", TextView.class);
    target.textSubtitle = Utils.findRequiredViewAsType(source, R.id.text_subtitle_sii, "field 'textSubtitle'", TextView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date_sii, "field 'textDate'", TextView.class);
    target.viewState = Utils.findRequiredView(source, R.id.view_unread_sii, "field 'viewState'");
  }

  @Override
  public void unbind() {
    SystemInformAdapter.SystemInformHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIcon = null;
    target.textTitle = null;
    target.textSubtitle = null;
    target.textDate = null;
    target.viewState = null;
  }
}
