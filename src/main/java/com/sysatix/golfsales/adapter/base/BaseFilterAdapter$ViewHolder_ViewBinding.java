/*
 * Fills the filter row holder's option text and root layout from the inflated item_filter_option
 * row by resource id, and clears both on unbind. A missing id makes findRequiredViewAsType throw
 * when the holder is built, and a second unbind throws because target is already null.
 */
package com.sysatix.golfsales.adapter.base;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.sysatix.golfsales.R;

import butterknife.internal.Utils;

public class BaseFilterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BaseFilterAdapter.ViewHolder target;

  public BaseFilterAdapter$ViewHolder_ViewBinding(BaseFilterAdapter.ViewHolder target, View view) {
    this.target = target;
    target.mTvFilterOption = Utils.findRequiredViewAsType(view, R.id.tv_filter_option, "field 'mTvFilterOption'", TextView.class);
    target.mRlRoot = Utils.findRequiredViewAsType(view, R.id.rl_root, "field 'mRlRoot'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BaseFilterAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.mTvFilterOption = null;
    target.mRlRoot = null;
  }
}
