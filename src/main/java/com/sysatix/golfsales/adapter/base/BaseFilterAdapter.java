/*
 * Backs a list of filter options whose selection state lives in the adapter. getView recycles rows
 * through ViewHolder and paints each row by whether its item is in selectedItems. A click on a
 * row's root runs onItemClick, which toggles membership. In multi-select mode only the clicked row
 * is restyled in place, while single-select keeps at most one item and redraws the whole list.
 */
package com.sysatix.golfsales.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.model.FilterBean;
import com.sysatix.golfsales.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseFilterAdapter<T extends FilterBean> extends BaseAdapter {
    /**
     * Membership uses contains and remove, so it depends on how FilterBean subclasses define
     * equals.
     */
    private ArrayList<T> selectedItems;
    private List<T> items;
    private boolean multiSelect;
    private Context context;

    public BaseFilterAdapter(Context context, List<T> items, boolean multiSelect) {
        this.selectedItems = new ArrayList<>();
        this.context = context;
        this.items = items;
        this.multiSelect = multiSelect;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * Returns the adapter's own list rather than a copy, so a caller that changes it changes the
     * selection.
     */
    public ArrayList<T> getSelectedItems() {
        return selectedItems;
    }

    public boolean hasSelection() {
        return !ListUtils.isEmpty(selectedItems);
    }

    /**
     * Copies the given items into the existing list, keeping that list's identity; a null argument
     * makes addAll throw NullPointerException.
     */
    public void setSelectedItems(ArrayList<T> selectedItems) {
        this.selectedItems.clear();
        this.selectedItems.addAll(selectedItems);
    }

    private boolean isSelected(T item) {
        return selectedItems.contains(item);
    }

    @Override
    public int getCount() {
        return ListUtils.size(items);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_filter_option, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        T item = getItem(position);
        holder.mTvFilterOption.setText(getItem(position).getFilterName());
        // The lambda captures this position's item and the holder, so after recycling, a click
        // acts on whatever item the row now shows.
        holder.mRlRoot.setOnClickListener((v) -> onItemClick(item , holder, v));
        holder.mTvFilterOption.setTextColor(isSelected(item) ? ContextCompat.getColor(context, R.color.colorPrimary)
                : ContextCompat.getColor(context, R.color.color_text_dark));
        holder.mRlRoot.setBackgroundResource(isSelected(item) ? R.drawable.filter_option_selected_bg : R.drawable.category_normal_bg);
        return convertView;
    }

    private void onItemClick(FilterBean bean, ViewHolder holder, View v) {
        if (multiSelect) {
            // Multi-select restyles only the clicked row's views and makes no notify call, since
            // no other row's state changes.
            if (isSelected((T)bean)) {
                selectedItems.remove(bean);
                holder.mRlRoot.setBackgroundResource(R.drawable.category_normal_bg);
                holder.mTvFilterOption.setTextColor(ContextCompat.getColor(context, R.color.color_text_grey));
            } else {
                selectedItems.add((T) bean);
                holder.mRlRoot.setBackgroundResource(R.drawable.filter_option_selected_bg);
                holder.mTvFilterOption.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            }
        } else {
            // Example: with A selected, clicking B leaves [B], and clicking B again leaves an
            // empty selection. Invalidating redraws every row, so A loses its highlight.
            if (isSelected((T)bean)) {
                selectedItems.clear();
            } else {
                selectedItems.clear();
                selectedItems.add((T)bean);
            }
            notifyDataSetInvalidated();
        }
    }

    static class ViewHolder {
        @BindView(R.id.tv_filter_option)
        TextView mTvFilterOption;
        @BindView(R.id.rl_root)
        RelativeLayout mRlRoot;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
