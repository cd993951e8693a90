/*
 * Feeds an ExpandableListView with clients grouped under headers: each ClientInfoWrap is a group
 * whose title is its initial and whose children are its clients. Row views are recycled through
 * tags that hold ButterKnife holders, and every shown field is rewritten on each bind. The adapter
 * reads the caller's list directly rather than a copy, so changes to that list appear after
 * notifyDataSetChanged(), which also expands every group.
 */
package com.sysatix.golfsales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.utils.ListUtils;
import com.sysatix.golfsales.model.ClientInfo;
import com.sysatix.golfsales.model.ClientInfoWrap;

import java.util.List;

/*Client List Adapter*/
public class DealtClientAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    private List<ClientInfoWrap> groups;
    /**
     * Kept only so that notifyDataSetChanged() can expand the groups.
     */
    private ExpandableListView listView;

    public DealtClientAdapter(Context context, List<ClientInfoWrap> groups, ExpandableListView listView) {
        this.groups = groups;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.listView = listView;
    }

    private Context context;

    @Override
    public ClientInfo getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).clients.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so they change when rows move; hasStableIds() reports false to
        // match.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        // A null convertView means there is no recycled row: one is inflated, its holder is bound
        // once and stored in the tag. A recycled row reuses the holder from its tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_client_list, parent, false);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        ClientInfo clientInfo = getChild(groupPosition, childPosition);
        childViewHolder.mTvClientName.setText(clientInfo.name);
        // The star count and the rating both come from level, so a level of 3 shows three stars,
        // all of them filled.
        childViewHolder.mRbLevel.setNumStars(clientInfo.level);
        childViewHolder.mRbLevel.setRating(clientInfo.level);
        childViewHolder.mTvIntent.setText("成交：" + clientInfo.last_membership_trade_record);
        childViewHolder.mTvSource.setText(clientInfo.source_text);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ListUtils.size(this.groups.get(groupPosition).clients);
    }

    @Override
    public ClientInfoWrap getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return ListUtils.size(this.groups);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            // Inflated against the parent without attaching to it, so the header gets layout
            // params suited to the list.
            convertView = this.inflater.inflate(R.layout.header_list_report_names, parent, false);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The header's title is the group's initial field.
        groupViewHolder.mTvGroupTitle.setText(getGroup(groupPosition).initial);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // super runs first so that observers see the new data; then every group is expanded with
        // animation, and the group count is taken once before the loop. Because this runs on every
        // notification, groups the user collapsed open again after any data change.
        for (int i = 0, count = getGroupCount(); i < count; i++) {
            listView.expandGroup(i, true);
        }
    }

    static class GroupViewHolder {
        @BindView(R.id.tv_group_title)
        TextView mTvGroupTitle;

        GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ChildViewHolder {
        @BindView(R.id.tv_client_name)
        TextView mTvClientName;
        @BindView(R.id.rb_level)
        RatingBar mRbLevel;
        @BindView(R.id.tv_source)
        TextView mTvSource;
        @BindView(R.id.tv_intent)
        TextView mTvIntent;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
