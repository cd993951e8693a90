/*
 * Binds the news activity's RecyclerView, refresh layout and empty layout by id, failing if any of
 * them is missing or has the wrong type, and releases them on unbind.
 */
package com.sysatix.golfsales.view.view.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.widget.EmptyLayout;
import com.sysatix.golfsales.widget.RecyclerRefreshLayout;

public class SingleLineNewsActivity_ViewBinding implements Unbinder {
    private SingleLineNewsActivity target;

    @UiThread
    public SingleLineNewsActivity_ViewBinding(SingleLineNewsActivity target, View source) {
        this.target = target;

        target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", RecyclerView.class);
        target.viewRefresh = Utils.findRequiredViewAsType(source, R.id.view_refresh, "field 'viewRefresh'", RecyclerRefreshLayout.class);
        target.viewEmpty = Utils.findRequiredViewAsType(source, R.id.view_empty, "field 'viewEmpty'", EmptyLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SingleLineNewsActivity target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of silently
        // repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All three view fields are nulled so the activity keeps no reference to its views after
        // unbinding.
        target.lvList = null;
        target.viewRefresh = null;
        target.viewEmpty = null;
    }
}
