/*
 * Binds SearchClientActivity's content frame by id, throwing with the field name if it is missing
 * or is not a FrameLayout. unbind clears the field once and throws if it is called again.
 */
package com.sysatix.golfsales.view.view.client;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysatix.golfsales.R;

public class SearchClientActivity_ViewBinding implements Unbinder {
  private SearchClientActivity activity;

  @UiThread
  public SearchClientActivity_ViewBinding(SearchClientActivity activity, View source) {
    this.activity = activity;

    activity.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchClientActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.flContent = null;
  }
}
