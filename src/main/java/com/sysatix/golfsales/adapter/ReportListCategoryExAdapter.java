/*
 * Drives an expandable list where each MenuItem is a group. A group's header shows its area text,
 * and its single child row holds a grid of that group's MenuOption entries. setData replaces the
 * groups, expands every one and scrolls to the top. Tapping a grid cell looks up the option from
 * the group's list and reports its name and id, as a string, to the listener. The selectedId given
 * at construction is never changed here, and each grid compares it to option ids to highlight one
 * cell.
 */
package com.sysatix.golfsales.adapter;

import com.sysatix.golfsales.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysatix.golfsales.model.MenuItem;
import com.sysatix.golfsales.model.MenuOption;
import com.sysatix.golfsales.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ReportListCategoryExAdapter extends BaseExpandableListAdapter {

    private final Context context;
    /**
     * The adapter's own list, filled by copying in setData, so later edits to the caller's list do
     * not show here.
     */
    private List<MenuItem> groups;
    /**
     * Compared with String.valueOf(option id); for example, an option with id 7 matches only "7".
     */
    private String selectedId;
    /**
     * Kept so setData can expand groups and scroll the list.
     */
    private ExpandableListView listView;

    private OnOptionSelectedListener listener;

    public ReportListCategoryExAdapter(Context context, ExpandableListView listView, String selectedId, OnOptionSelectedListener listener) {
        this.context = context;
        this.listView = listView;
        this.selectedId = selectedId;
        this.listener = listener;
        groups = new ArrayList();
    }

    /**
     * The argument must be non-null, since addAll throws on null. Expanding comes after the notify
     * so the list already knows the new group count.
     */
    public void setData(List<MenuItem> list) {
        groups.clear();
        groups.addAll(list);
        notifyDataSetChanged();

        for (int i = 0; i < groups.size(); i++) {
            listView.expandGroup(i, true);
        }
        listView.smoothScrollToPosition(0);

    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Each group has exactly one child row, which holds the group's whole option list as a
        // grid.
        return 1;
    }

    @Override
    public String getGroup(int index) {
        return groups.get(index).getArea();
    }

    @Override
    public List<MenuOption> getChild(int groupIndex, int childIndex) {
        // childIndex is ignored, because the single child stands for all of the group's options.
        return groups.get(groupIndex).getOptions();
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupIndex, int childIndex) {
        // Taps are handled by the grid's own item listener, so the list's child rows are not
        // selectable.
        return false;
    }

    @Override
    public View getGroupView(int groupIndex, boolean b, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_category_group, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A null or empty area hides the header text rather than showing a blank line.
        final String area = groups.get(groupIndex).getArea();
        if (TextUtils.isEmpty(area)) {
            holder.tv_text.setVisibility(View.GONE);
        } else {
            holder.tv_text.setVisibility(View.VISIBLE);
            holder.tv_text.setText(area);
        }

        return view;
    }

    @Override
    public View getChildView(
            final int groupIndex, final int childIndex, boolean b, View view, ViewGroup viewGroup) {
        ChildViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_category_child_grid, null);
            holder = new ChildViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }
        // Reset on every bind because a recycled row may now show another group; the lambda
        // captures this group's index.
        holder.lvGrid.setOnItemClickListener((adapterView, view1, index, l) -> {
            onChildItemClick(groupIndex, childIndex, adapterView, view1, index, l);
        });
        // Each bind builds a new grid adapter over the group's option list and the current
        // selectedId.
        holder.lvGrid.setAdapter(new CategoryGridAdapter(context, getChild(groupIndex, childIndex), selectedId));
        return view;
    }

    private void onChildItemClick(int groupIndex, int childIndex, AdapterView<?> adapterView, View view, int index, long l) {
        // index is the cell's position in the grid, looked up in the group's current option list.
        // The id is turned into a String to match the form of selectedId.
        MenuOption option = getChild(groupIndex, childIndex).get(index);
        if (listener != null) {
            listener.onOptionSelected(option.getName(), String.valueOf(option.getId()));
        }
    }

    public interface OnOptionSelectedListener {
        void onOptionSelected(String name, String id);
    }

    /**
     * Fills one group's grid. It keeps its own context and selectedId, which hide the outer fields
     * of the same names.
     */
    public class CategoryGridAdapter extends BaseAdapter {

        private List<MenuOption> options;
        private Context context;
        private String selectedId;

        public CategoryGridAdapter(Context context, List<MenuOption> options, String selectedId) {
            this.context = context;
            this.options = options;
            this.selectedId = selectedId;
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public MenuOption getItem(int i) {
            return options.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = View.inflate(context, R.layout.item_category_grid, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            String name = getItem(i).getName();
            // If selectedId is "7", the cell for id 7 gets the primary colour and selected
            // background, and all others get the normal style. Both branches set colour and
            // background, so a recycled cell never keeps an old highlight.
            if (String.valueOf(getItem(i).getId()).equals(selectedId)) {
                holder.tvCategory.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                holder.tvCategory.setBackgroundResource(R.drawable.category_selected_bg);
            } else {
                holder.tvCategory.setTextColor(ContextCompat.getColor(context, R.color.color_text_normal));
                holder.tvCategory.setBackgroundResource(R.drawable.category_normal_bg);
            }
            holder.tvCategory.setText(name);

            return view;
        }

        /**
         * Stored as the cell view's tag so getView can reuse it for recycled cells.
         */
        public class ViewHolder {
            @BindView(R.id.tv_category)
            TextView tvCategory;
            ViewHolder(View v) {
                ButterKnife.bind(this, v);
            }
        }
    }

    /**
     * Holds the grid of one child row, and is stored as the row's tag for reuse.
     */
    public class ChildViewHolder {
        @BindView(R.id.lv_grid)
        MyGridView lvGrid;
        ChildViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Holds the group header label, and is kept as the header view's tag so recycled headers skip
     * the lookup.
     */
    public class ViewHolder {
        @BindView(R.id.tv_text)
        TextView tv_text;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

}
