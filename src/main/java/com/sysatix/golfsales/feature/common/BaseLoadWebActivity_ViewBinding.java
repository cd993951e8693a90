/*
 * Binds the rl_content RelativeLayout from the given view into BaseLoadWebActivity's mRlContent
 * field. findRequiredViewAsType throws when that view is missing, and unbind does nothing.
 */
package com.sysatix.golfsales.feature.common;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.sysatix.golfsales.R;

public class BaseLoadWebActivity_ViewBinding implements Unbinder {
  public BaseLoadWebActivity_ViewBinding(BaseLoadWebActivity target, View source) {
    target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
  }
}
