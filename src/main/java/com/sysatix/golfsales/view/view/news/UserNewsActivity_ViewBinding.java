/*
 * Binds the activity's TabLayout by id, failing if it is missing or is not a TabLayout, and clears
 * it on unbind.
 */
package com.sysatix.golfsales.view.view.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysatix.golfsales.R;

public class UserNewsActivity_ViewBinding implements Unbinder {
    private UserNewsActivity target;

    @UiThread
    public UserNewsActivity_ViewBinding(UserNewsActivity target, View source) {
        this.target = target;

        target.viewTabLayout = Utils.findRequiredViewAsType(source, R.id.view_tab_layout, "field 'viewTabLayout'", TabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserNewsActivity target = this.target;
        // Clearing target first makes a repeated unbind throw, and nulling viewTabLayout drops the
        // activity's hold on the view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewTabLayout = null;
    }
}
