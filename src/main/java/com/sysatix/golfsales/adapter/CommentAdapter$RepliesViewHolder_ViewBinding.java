/*
 * Fills and clears the reply holder's only text view. The constructor finds that view by id under
 * the source view and stores it, and unbind() nulls both the field and the holder reference.
 */
package com.sysatix.golfsales.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CommentAdapter$RepliesViewHolder_ViewBinding implements Unbinder {
    private CommentAdapter$RepliesViewHolder target;

    @UiThread
    public CommentAdapter$RepliesViewHolder_ViewBinding(CommentAdapter$RepliesViewHolder target, View source) {
        this.target = target;
        target.tvRepliesContent = Utils.findRequiredViewAsType(source, 2131296937, "field 'tvRepliesContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentAdapter$RepliesViewHolder target = this.target;
        // A second unbind() finds target already null and throws, rather than silently doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvRepliesContent = null;
    }
}
