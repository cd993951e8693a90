/*
 * Supplies an expandable list with new clients grouped by date. Each NewClient in groups is one
 * group row, showing its date and an expanded or collapsed indicator. Its clients list supplies
 * the child rows, each with a name, a source and a star level. Group and child views reuse
 * convertView and keep their ButterKnife-bound holder in the view's tag. Counts are read directly
 * from the list given to the constructor.
 */
package com.sysatix.golfsales.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.view.module.NewClient;

import java.util.List;

public class NewClientExAdapter extends BaseExpandableListAdapter {

    private Context context;

    /**
     * The list is kept by reference. Each group's clients must be non-null, because
     * getChildrenCount and getChildView call methods on it.
     */
    private List<NewClient> groups;

    static class ChildViewHolder {

        TextView tvNewClient;
        RatingBar mRbLevel;
        TextView mTvSource;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class GroupViewHolder {

        TextView tvReportDate;
        ImageView ivvGroupIndicator;

        GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public NewClientExAdapter(Context context, List<NewClient> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).clients.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so with hasStableIds returning true an id follows the position,
        // not the client.
        return groupPosition;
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        // A new view gets a holder stored as its tag, and a recycled view returns that holder, so
        // the tag must only ever hold a GroupViewHolder.
        if (convertView == null) {
            convertView = View.inflate(context, 2131493017, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        holder.tvReportDate.setText(groups.get(groupPosition).date);
        // The indicator is reset on every call so a recycled view does not keep another group's
        // state.
        holder.ivvGroupIndicator.setImageDrawable(isExpanded ? ContextCompat.getDrawable(context, R.drawable.ic_group_expanded) : ContextCompat.getDrawable(context, R.drawable.ic_group_collapsed));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(2131493011, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Example: groupPosition 1 and childPosition 0 read the first client of the second date
        // group.
        NewClient.ClientsBean child = groups.get(groupPosition).clients.get(childPosition);

        holder.tvNewClient.setText(child.name);
        holder.mTvSource.setText(child.source_text);
        // numStars and rating are both set to level, so a level of 3 shows three filled stars and
        // no empty ones.
        holder.mRbLevel.setNumStars(child.level);
        holder.mRbLevel.setRating(child.level);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public final void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public final void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }
}
