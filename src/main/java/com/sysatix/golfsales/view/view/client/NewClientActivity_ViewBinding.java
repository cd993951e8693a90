/*
 * Binds NewClientActivity's four view fields from the inflated layout and attaches click listeners
 * to the two date views. The findRequired calls throw if an id is missing or the view has the
 * wrong type, and the message names the field. unbind undoes this once: it clears the fields,
 * drops the listeners and forgets the activity.
 */
package com.sysatix.golfsales.view.view.client;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.widget.EmptyLayout;

public class NewClientActivity_ViewBinding implements Unbinder {
  private NewClientActivity activity;

  /**
   * Kept so that unbind can remove the click listener from each date view.
   */
  private View startDateView;

  private View endDateView;

  @UiThread
  public NewClientActivity_ViewBinding(NewClientActivity activity, View source) {
    this.activity = activity;

    activity.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ExpandableListView.class);
    activity.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", EmptyLayout.class);
    View view;
    // One lookup serves both the field and the click listener. The message names setLlStartDate
    // alongside the field.
    view = Utils.findRequiredView(source, R.id.tv_start_date, "field 'tvStartDate' and method 'setLlStartDate'");
    activity.tvStartDate = Utils.castView(view, R.id.tv_start_date, "field 'tvStartDate'", TextView.class);
    startDateView = view;
    view.setOnClickListener(new StartDateClickListener(this, activity));
    view = Utils.findRequiredView(source, R.id.tv_end_date, "field 'tvEndDate' and method 'setLlEndDate'");
    activity.tvEndDate = Utils.castView(view, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    endDateView = view;
    view.setOnClickListener(new EndDateClickListener(this, activity));
  }

  @Override
  @CallSuper
  public void unbind() {
    NewClientActivity activity = this.activity;
    // A second unbind throws, because the activity reference is cleared on the first call.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.listView = null;
    activity.loadingView = null;
    activity.tvStartDate = null;
    activity.tvEndDate = null;

    // Removing the listeners stops the views from keeping references to this binding and the
    // activity.
    startDateView.setOnClickListener(null);
    startDateView = null;
    endDateView.setOnClickListener(null);
    endDateView = null;
  }
}
