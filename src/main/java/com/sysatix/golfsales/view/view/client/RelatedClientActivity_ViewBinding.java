/*
 * Binds RelatedClientActivity's loading view, list and total-count text from the layout by id.
 * Binding fails with the field name if a view is absent or has the wrong type. unbind nulls the
 * three fields and may run only once; a second call throws because the activity reference is
 * already cleared.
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

public class RelatedClientActivity_ViewBinding implements Unbinder {
  private RelatedClientActivity activity;

  @UiThread
  public RelatedClientActivity_ViewBinding(RelatedClientActivity activity, View source) {
    this.activity = activity;

    activity.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", EmptyLayout.class);
    activity.mElvRelatedClient = Utils.findRequiredViewAsType(source, R.id.elv_related_client, "field 'mElvRelatedClient'", ExpandableListView.class);
    activity.tvTotalClient = Utils.findRequiredViewAsType(source, R.id.tv_total_client, "field 'tvTotalClient'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelatedClientActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mLoadingView = null;
    activity.mElvRelatedClient = null;
    activity.tvTotalClient = null;
  }
}
