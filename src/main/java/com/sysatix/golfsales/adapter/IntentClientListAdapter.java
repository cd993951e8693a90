/*
 * Feeds an ExpandableListView with intended clients grouped under headers. Each ClientInfoWrap is
 * a group titled by its initial, and its clients are the child rows, each showing name, last
 * intention, level stars and source. Rows are recycled through tags that hold ButterKnife holders
 * and are rebound in full on each call. The adapter reads the caller's list in place, and
 * notifyDataSetChanged() expands every group after refreshing.
 */
package com.sysatix.golfsales.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.model.ClientInfo;
import com.sysatix.golfsales.model.ClientInfoWrap;

import java.util.List;

/*意向客户*/
public class IntentClientListAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Read directly, never copied. This list and each group's clients list must be non-null, since
     * the counts call size() on them.
     */
    private List<ClientInfoWrap> groups;
    private ExpandableListView listView;

    public IntentClientListAdapter(Context context, ExpandableListView listView, List<ClientInfoWrap> groups) {
        this.context = context;
        this.groups = groups;
        this.listView = listView;
    }

    @Override
    public ClientInfo getChild(int groupPosition, int childPosition) {
        return this.groups.get(groupPosition).clients.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are child positions within the group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            // Inflated with no parent, so the list supplies the row's layout params instead of the
            // layout's root attributes.
            convertView = View.inflate(this.context, R.layout.item_client_list, null);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Looks the client up directly rather than through getChild(), with the same result.
        ClientInfo clientInfo = this.groups.get(groupPosition).clients.get(childPosition);
        childViewHolder.tvClientName.setText(clientInfo.name);
        childViewHolder.tvIntent.setText("意向:" + clientInfo.last_intention);
        // The star count and the rating both equal level, so a level of 4 shows four filled stars.
        childViewHolder.mRbLevel.setNumStars(clientInfo.level);
        childViewHolder.mRbLevel.setRating(clientInfo.level);
        childViewHolder.mTvSource.setText(clientInfo.source_text);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.groups.get(groupPosition).clients.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.header_list_intent_clients, null);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The header shows the group's initial, whatever the field's name suggests.
        groupViewHolder.tvReportDate.setText(groups.get(groupPosition).initial);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // groups.size() is read again on each pass. super runs first so that observers see the new
        // data, and every group is then expanded with animation, so groups the user collapsed open
        // again after any data change.
        for (int i = 0; i < groups.size(); i++) {
            listView.expandGroup(i, true);
        }
    }

    @Override
    public final void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public final void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    static class GroupViewHolder {
        @BindView(R.id.tv_report_date)
        TextView tvReportDate;

        GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ChildViewHolder {
        @BindView(R.id.tv_client_name)
        TextView tvClientName;
        @BindView(R.id.tv_intent)
        TextView tvIntent;
        @BindView(R.id.rb_level)
        RatingBar mRbLevel;
        @BindView(R.id.tv_source)
        TextView mTvSource;
        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
