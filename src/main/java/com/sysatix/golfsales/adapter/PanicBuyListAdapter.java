/*
 * Shows panic-buy items in an ExpandableListView grouped by date. Each group is a
 * GetPanicBuyListResBody.ItemsBean, and its panic_buy list supplies the children. Group rows show
 * the date, and child rows show a picture, title, formatted price and status, styled by whether
 * the status equals the active text. The groups list is the caller's own, read on every call
 * rather than copied. Callers change it and then call notifyDataSetChanged, which also expands
 * every group and scrolls to the top.
 */
package com.sysatix.golfsales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.imageloader.ImageLoader;
import com.sysatix.golfsales.utils.ListUtils;
import com.sysatix.golfsales.utils.PriceFormatter;
import com.sysatix.golfsales.model.PanicBuyBean;
import com.sysatix.golfsales.model.response.GetPanicBuyListResBody;

import java.util.List;

public class PanicBuyListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<GetPanicBuyListResBody.ItemsBean> groups;
    private ExpandableListView listView;

    public PanicBuyListAdapter(Context context, List<GetPanicBuyListResBody.ItemsBean> groups, ExpandableListView listView) {
        this.context = context;
        this.groups = groups;
        this.listView = listView;
    }

    @Override
    public int getGroupCount() {
        return ListUtils.size(groups);
    }

    @Override
    public int getChildrenCount(int i) {
        return ListUtils.size(groups.get(i).panic_buy);
    }

    @Override
    public GetPanicBuyListResBody.ItemsBean getGroup(int i) {
        return groups.get(i);
    }

    @Override
    public PanicBuyBean getChild(int groupPosition, int childPosition) {
        GetPanicBuyListResBody.ItemsBean group = getGroup(groupPosition);
        // Goes through getGroup, so an out-of-range group or child position fails on the list
        // lookup.
        return group.panic_buy.get(childPosition);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View groupView, ViewGroup viewGroup) {
        GroupViewHolder groupViewHolder;
        // Only a null view is inflated; a recycled one brings its holder back through the tag.
        if (groupView == null) {
            groupView = LayoutInflater.from(context).inflate(2131493062, viewGroup, false);
            groupViewHolder = new GroupViewHolder(groupView);
            groupView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) groupView.getTag();
        }

        GetPanicBuyListResBody.ItemsBean group = getGroup(groupPosition);
        groupViewHolder.tvDate.setText(group.date);

        return groupView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View childView, ViewGroup viewGroup) {
        ChildViewHolder childViewHolder;
        if (childView == null) {
            childView = LayoutInflater.from(context).inflate(2131493050, viewGroup, false);
            childViewHolder = new ChildViewHolder(childView);
            childView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) childView.getTag();
        }

        PanicBuyBean panicBuyBean = getChild(groupPosition, childPosition);
        childViewHolder.mTvPrice.setText(PriceFormatter.INSTANCE.formatPrice(panicBuyBean.price, "#.##"));
        childViewHolder.mTvTitle.setText(panicBuyBean.title);
        childViewHolder.mTvStatus.setText(panicBuyBean.panic_buy_status);
        // Both branches set color and background, so a recycled row never keeps the previous
        // item's look. Only an exact match of the status text counts as active; any other value,
        // null included, gets the ended look.
        if ("抢购中".equals(panicBuyBean.panic_buy_status)) {
            childViewHolder.mTvStatus.setTextColor(context.getResources().getColor(R.color.panic_buy_active_text));
            childViewHolder.mTvStatus.setBackgroundResource(R.drawable.panic_status_active_bg);
        } else {
            childViewHolder.mTvStatus.setTextColor(context.getResources().getColor(R.color.color_state_done));
            childViewHolder.mTvStatus.setBackgroundResource(R.drawable.panic_status_end_bg);
        }
        ImageLoader.getInstance().displayRoundedImage(panicBuyBean.list_pic, childViewHolder.mIvPic, 4);

        return childView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        // The base call runs first so the list sees the new data before expanding. Every group is
        // then expanded with animation, so children are always visible, and the list returns to
        // the top.
        super.notifyDataSetChanged();
        for (int i = 0; i < groups.size(); i++) {
            listView.expandGroup(i, true);
        }
        listView.smoothScrollToPosition(0);
    }

    class GroupViewHolder {
        TextView tvDate;

        public GroupViewHolder(View view) {
            // Fills tvDate through the generated GroupViewHolder binding.
            ButterKnife.bind(this, view);
        }
    }

    class ChildViewHolder {
        ImageView mIvPic;
        TextView mTvTitle;
        TextView mTvPrice;
        TextView mTvStatus;

        public ChildViewHolder(View view) {
            // Fills the four child view fields through the generated binding; a missing view fails
            // here, when the row is first inflated.
            ButterKnife.bind(this, view);
        }
    }
}
