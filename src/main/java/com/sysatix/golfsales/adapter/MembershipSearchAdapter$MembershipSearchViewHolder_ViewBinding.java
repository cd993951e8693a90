/*
 * Binds the single membership name text view of a MembershipSearchViewHolder for ButterKnife and
 * clears it on unbind.
 */
package com.sysatix.golfsales.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysatix.golfsales.R;

public class MembershipSearchAdapter$MembershipSearchViewHolder_ViewBinding implements Unbinder {
  private MembershipSearchAdapter.MembershipSearchViewHolder target;

  @UiThread
  public MembershipSearchAdapter$MembershipSearchViewHolder_ViewBinding(
      MembershipSearchAdapter.MembershipSearchViewHolder target, View source) {
    this.target = target;

    target.mTvMembershipName = Utils.findRequiredViewAsType(source, R.id.tv_membership_name, "field 'mTvMembershipName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MembershipSearchAdapter.MembershipSearchViewHolder target = this.target;
    // Unbinding twice throws because the first call sets target to null. After one call the holder
    // no longer references its row's text view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMembershipName = null;
  }
}
