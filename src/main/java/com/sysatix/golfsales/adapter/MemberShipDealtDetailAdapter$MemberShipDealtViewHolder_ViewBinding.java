/*
 * Binds the avatar image and the name, content and time text views of a MemberShipDealtViewHolder
 * for ButterKnife, looking up each one by id in the row view. unbind clears all four fields and
 * releases the holder.
 */
package com.sysatix.golfsales.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysatix.golfsales.R;

public class MemberShipDealtDetailAdapter$MemberShipDealtViewHolder_ViewBinding implements Unbinder {
  private MemberShipDealtDetailAdapter.MemberShipDealtViewHolder target;

  @UiThread
  public MemberShipDealtDetailAdapter$MemberShipDealtViewHolder_ViewBinding(
      MemberShipDealtDetailAdapter.MemberShipDealtViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or the view is not of the
    // given class, and the quoted field name appears in its message.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNoticeContent = Utils.findRequiredViewAsType(source, R.id.tv_notice_content, "field 'tvNoticeContent'", TextView.class);
    target.tvNoticeTime = Utils.findRequiredViewAsType(source, R.id.tv_notice_time, "field 'tvNoticeTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberShipDealtDetailAdapter.MemberShipDealtViewHolder target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.tvNoticeContent = null;
    target.tvNoticeTime = null;
  }
}
