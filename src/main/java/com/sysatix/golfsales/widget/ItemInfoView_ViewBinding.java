/*
 * Assigns an ItemInfoView's annotated fields from the child views of its inflated layout, and
 * clears them again on unbind. ButterKnife.bind in ItemInfoView locates this class by its name.
 */
package com.sysatix.golfsales.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.sysatix.golfsales.R;

public class ItemInfoView_ViewBinding implements Unbinder {
    private ItemInfoView target;

    public ItemInfoView_ViewBinding(ItemInfoView target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view has another type, so the layout must
        // keep all three ids.
        target.tvItemInfo = Utils.findRequiredViewAsType(source, R.id.tv_item_info, "field 'tvItemInfo'", TextView.class);
        target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
        target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvItemName'", TextView.class);
    }

    @Override
    public void unbind() {
        ItemInfoView target = this.target;
        // A second unbind call throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvItemInfo = null;
        target.llItem = null;
        target.tvItemName = null;
    }
}
