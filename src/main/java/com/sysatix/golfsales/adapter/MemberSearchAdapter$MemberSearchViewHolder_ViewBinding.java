/*
 * Binds the three text views of a MemberSearchViewHolder for ButterKnife. The constructor looks up
 * each required view by id in the row view and stores it on the holder. unbind clears those fields
 * again, so the holder no longer references the views.
 */
package com.sysatix.golfsales.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysatix.golfsales.R;

public class MemberSearchAdapter$MemberSearchViewHolder_ViewBinding implements Unbinder {
  private MemberSearchAdapter.MemberSearchViewHolder target;

  @UiThread
  public MemberSearchAdapter$MemberSearchViewHolder_ViewBinding(
      MemberSearchAdapter.MemberSearchViewHolder target, View source) {
    this.target = target;

    target.mTvClientName = Utils.findRequiredViewAsType(source, R.id.tv_client_name, "field 'mTvClientName'", TextView.class);
    target.mTvClientPhone = Utils.findRequiredViewAsType(source, R.id.tv_client_phone, "field 'mTvClientPhone'", TextView.class);
    target.mTvBindState = Utils.findRequiredViewAsType(source, R.id.tv_bind_state, "field 'mTvBindState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberSearchAdapter.MemberSearchViewHolder target = this.target;
    // A second unbind call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvClientName = null;
    target.mTvClientPhone = null;
    target.mTvBindState = null;
  }
}
