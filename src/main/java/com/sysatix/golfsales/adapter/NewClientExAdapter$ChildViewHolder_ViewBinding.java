/*
 * Binds the client name text view, the source text view and the level RatingBar of a
 * NewClientExAdapter.ChildViewHolder for ButterKnife. unbind sets the three fields and the target
 * to null.
 */
package com.sysatix.golfsales.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysatix.golfsales.R;

public class NewClientExAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private NewClientExAdapter.ChildViewHolder target;

  @UiThread
  public NewClientExAdapter$ChildViewHolder_ViewBinding(NewClientExAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    target.tvNewClient = Utils.findRequiredViewAsType(source, R.id.tv_new_client, "field 'tvNewClient'", TextView.class);
    // The rating view must be a RatingBar in the layout, or the typed lookup fails.
    target.mRbLevel = Utils.findRequiredViewAsType(source, R.id.rb_level, "field 'mRbLevel'", RatingBar.class);
    target.mTvSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'mTvSource'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewClientExAdapter.ChildViewHolder target = this.target;
    // A repeated unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNewClient = null;
    target.mRbLevel = null;
    target.mTvSource = null;
  }
}
