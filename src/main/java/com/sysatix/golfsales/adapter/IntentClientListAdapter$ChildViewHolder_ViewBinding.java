/*
 * Binds the client name, intention text, level rating bar and source text of an
 * IntentClientListAdapter child row into its ChildViewHolder. unbind() clears those four fields
 * and the holder reference.
 */
package com.sysatix.golfsales.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class IntentClientListAdapter$ChildViewHolder_ViewBinding implements Unbinder {
    private IntentClientListAdapter.ChildViewHolder target;

    @UiThread
    public IntentClientListAdapter$ChildViewHolder_ViewBinding(IntentClientListAdapter.ChildViewHolder target, View source) {
        this.target = target;
        // These ids are the same ones that DealtClientAdapter's child binding uses, which fits the
        // item_client_list layout that both adapters inflate.
        target.tvClientName = Utils.findRequiredViewAsType(source, 2131296822, "field 'tvClientName'", TextView.class);
        target.tvIntent = Utils.findRequiredViewAsType(source, 2131296871, "field 'tvIntent'", TextView.class);
        target.mRbLevel = Utils.findRequiredViewAsType(source, 2131296650, "field 'mRbLevel'", RatingBar.class);
        target.mTvSource = Utils.findRequiredViewAsType(source, 2131296966, "field 'mTvSource'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IntentClientListAdapter.ChildViewHolder target = this.target;
        // A repeated unbind() throws, because target is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvClientName = null;
        target.tvIntent = null;
        target.mRbLevel = null;
        target.mTvSource = null;
    }
}
