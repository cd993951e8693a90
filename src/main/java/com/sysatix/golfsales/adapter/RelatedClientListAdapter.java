/*
 * Shows a list of RelatedClientBean groups in an ExpandableListView. Each group heading shows the
 * bean's initial, and each child row shows the name of one entry in that bean's members list. The
 * adapter reads the caller's list on every call, so the caller changes that list and then calls
 * notifyDataSetChanged, which here also expands every group and scrolls back to the top. Rows are
 * recycled through convertView, and each row keeps its holder in the view tag.
 */
package com.sysatix.golfsales.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sysatix.golfsales.view.module.RelatedClientBean;

import java.util.List;

public class RelatedClientListAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * The constructor stores this reference as given, and every count and lookup reads it live; a
     * bean whose members list is null makes getChildrenCount throw.
     */
    private List<RelatedClientBean> clients;
    /**
     * Kept only so notifyDataSetChanged can expand the groups and scroll this view.
     */
    private ExpandableListView listView;

    public RelatedClientListAdapter(Context context, ExpandableListView listView, List<RelatedClientBean> clients) {
        this.context = context;
        this.clients = clients;
        this.listView = listView;
    }

    @Override
    public int getGroupCount() {
        return clients.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return clients.get(groupPosition).members.size();
    }

    @Override
    public RelatedClientBean getGroup(int groupPosition) {
        return clients.get(groupPosition);
    }

    @Override
    public RelatedClientBean.MembersBean getChild(int groupPosition, int childPosition) {
        return clients.get(groupPosition).members.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids are indexes within their own group, so they repeat across groups: the first member
     * of every group has id 0.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;

        // A null convertView means there is no row to reuse, so one is inflated and a new holder
        // is attached as its tag; otherwise the holder stored in that tag is read back.
        if (convertView == null) {
            convertView = View.inflate(context, 2131493016, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (GroupViewHolder) convertView.getTag();

        holder.tvReportDate.setText(clients.get(groupPosition).initial);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, 2131493008, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Reads the member straight from the list, which gives the same entry getChild returns.
        RelatedClientBean.MembersBean members = clients.get(groupPosition).members.get(childPosition);
        holder.mTvNewClient.setText(members.name);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public final void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public final void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // Expands each group with animation, e.g. three groups expand indexes 0, 1 and 2, so
        // groups the user collapsed open again after any data change.
        for (int i = 0; i < clients.size(); i++) {
            listView.expandGroup(i, true);
        }
        // Returns the list to its first row after the refresh.
        listView.smoothScrollToPosition(0);

    }

    /**
     * ButterKnife.bind in the constructor assigns tvReportDate through the matching binding class,
     * before getGroupView first reads it.
     */
    static class GroupViewHolder {

        TextView tvReportDate;


        GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ChildViewHolder {

        TextView mTvNewClient;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
