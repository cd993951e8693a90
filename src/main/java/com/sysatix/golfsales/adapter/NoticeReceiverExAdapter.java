/*
 * Shows menu areas as the groups of an ExpandableListView, each with one child row holding a grid
 * of checkable options. It keeps the caller's selectedNotices list in step with what is checked.
 * Ticking a grid cell adds or removes a NoticeBean with that option's id, and ticking a group box
 * does the same for every option in that group. After each change notifyDataSetChanged redraws the
 * rows, and each group box recomputes its state from selectedNotices. setMenuItems loads the data
 * and expands every group.
 */
package com.sysatix.golfsales.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.model.MenuItem;
import com.sysatix.golfsales.model.MenuOption;
import com.sysatix.golfsales.model.NoticeBean;
import com.sysatix.golfsales.widget.MyGridView;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NoticeReceiverExAdapter extends BaseExpandableListAdapter {

    private final Context context;
    /**
     * The adapter's own list; setMenuItems replaces its contents, not the list object.
     */
    private List<MenuItem> menuItems;
    /**
     * The list passed in by the caller, edited in place, so whoever holds the same reference sees
     * every selection change.
     */
    private ArrayList<NoticeBean> selectedNotices;
    private ExpandableListView expandableListView;

    public NoticeReceiverExAdapter(Context context, ExpandableListView expandableListView, ArrayList<NoticeBean> selectedNotices) {
        this.context = context;
        this.expandableListView = expandableListView;
        this.menuItems = new ArrayList<MenuItem>();
        this.selectedNotices = selectedNotices;
    }

    private ViewHolder viewHolder = null;

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        ChildViewHolder childViewHolder;
        if (view == null) {
            // Only the grid view is recycled; a fresh grid adapter is built on every call, so a
            // reused row always shows the options of the group it is now drawn for.
            view = View.inflate(context, 2131493013, null);
            childViewHolder = new ChildViewHolder(view);
            view.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) view.getTag();
        }
        CategoryGridAdapter categoryGridAdapter = new CategoryGridAdapter(context, getChild(i, i1));
        childViewHolder.lvGrid.setAdapter(categoryGridAdapter);

        return view;
    }

    @Override
    public int getChildrenCount(int i) {
        // Each group has exactly one child, the whole grid of its options, which is why getChild
        // ignores the child position.
        return 1;
    }

    @Override
    public int getGroupCount() {
        return menuItems.size();
    }

    @Override
    public View getGroupView(final int index, boolean b, View view, ViewGroup viewGroup) {
        // Group rows are inflated anew on every call, so a checkbox listener bound for one group
        // never carries over to another.
        view = View.inflate(context, 2131493015, null);
        CheckBox cbGroup = (CheckBox) view.findViewById(R.id.tv_category);
        String area = menuItems.get(index).getArea();
        // A group whose area is null or empty gets its box hidden and no check listener.
        if (TextUtils.isEmpty(area)) {
            cbGroup.setVisibility(View.GONE);
        } else {
            cbGroup.setVisibility(View.VISIBLE);
            cbGroup.setText(area);
            updateGroupCheckState(cbGroup, index);
        }
        return view;
    }

    /**
     * Counts selected options for the group on the main thread, where the grid's taps edit the
     * selection, and checks the group box only if every option is selected.
     */
    @SuppressLint("CheckResult")
    private void updateGroupCheckState(CheckBox cbGroup, int index) {
        // Without subscribeOn the body runs synchronously during subscribe. With options {3, 5, 7}
        // and selected ids {3, 7} the count is 2 of 3 and the box stays unchecked; selecting all
        // three gives 3 and checks it. A group with no options counts 0 of 0 and is shown checked.
        Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            boolean isCheckedGroup;
            int selectCount = 0;
            List<MenuOption> options = menuItems.get(index).getOptions();
            isCheckedGroup = false;

            for (NoticeBean noticeBean : selectedNotices) {
                for (MenuOption menuOption : options) {
                    if (menuOption.getId() == noticeBean.id) {
                        selectCount++;
                    }
                }
            }
            if (selectCount == options.size()) {
                isCheckedGroup = true;
            }
            e.onNext(isCheckedGroup);
            e.onComplete();
        })
                .subscribe((Consumer<Boolean>) b -> {
                    // The state is restored before the listener is attached, so setting it here
                    // never fires a bulk add or remove.
                    cbGroup.setChecked(b);
                    cbGroup.setOnCheckedChangeListener(null);
                    bindGroupCheckListener(cbGroup, index);
                }, (Consumer<Throwable>) Throwable::printStackTrace);
    }

    private void bindGroupCheckListener(CheckBox cbGroup, int index) {
        // Checking the box adds only options not yet selected; unchecking removes every entry
        // carrying each option's id. The outer loop runs once, as getChildrenCount is always 1.
        cbGroup.setOnCheckedChangeListener((buttonView, isCheckedGroup) -> {
            Observable.create((ObservableOnSubscribe<Object>) e -> {
                for (int j = 0; j < getChildrenCount(index); j++) {
                    List<MenuOption> options = getChild(index, j);
                    for (MenuOption menuOption : options) {
                        if (isCheckedGroup) {
                            if (!isOptionSelected(menuOption)) {
                                addSelectedOption(menuOption);
                            }
                        } else {
                            if (isOptionSelected(menuOption)) {
                                removeSelectedOption(menuOption.getId());
                            }
                        }
                    }
                }

                // selectedNotices is modified on the main thread, as the grid reads and edits it.
                e.onNext(selectedNotices);
                e.onComplete();
            })
                    .subscribe((Consumer<Object>) b -> {
                        // Redrawing recomputes every group box and grid cell from the edited list.
                        notifyDataSetChanged();
                    }, (Consumer<Throwable>) Throwable::printStackTrace);
        });
    }

    @Override
    public long getChildId(int i, int index1) {
        // Ids are plain positions, reported as stable through hasStableIds.
        return index1;
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public List<MenuOption> getChild(int groupPosition, int childPosition) {
        return menuItems.get(groupPosition).getOptions();
    }

    @Override
    public String getGroup(int i) {
        return menuItems.get(i).getArea();
    }

    private boolean isOptionSelected(MenuOption option) {
        boolean selected;

        selected = false;
        // Linear scan that stops at the first NoticeBean whose id equals the option's id.
        for (NoticeBean bean : selectedNotices) {
            if (bean.id == option.getId()) {
                selected = true;
                break;
            }
        }

        return selected;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Child rows are not selectable as a whole; the grid cells handle their own taps.
        return false;
    }

    public void setMenuItems(List<MenuItem> menuItems) {
        // Copies into the existing list, so later edits to the caller's list do not reach the
        // adapter.
        this.menuItems.clear();
        this.menuItems.addAll(menuItems);
        notifyDataSetChanged();
        // Expands every group with animation after the redraw, so each options grid is visible at
        // once, then scrolls back to the top.
        for (int i = 0; i < this.menuItems.size(); i++) {
            expandableListView.expandGroup(i, true);
        }
        expandableListView.smoothScrollToPosition(0);
    }

    public class CategoryGridAdapter extends BaseAdapter {

        private List<MenuOption> options;
        private Context context;

        public CategoryGridAdapter(Context context, List<MenuOption> options) {
            this.context = context;
            this.options = options;
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public MenuOption getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vHolder;
            if (convertView == null) {
                convertView = View.inflate(context, 2131493044, null);
                vHolder = new ViewHolder(convertView);
                convertView.setTag(vHolder);
            } else {
                vHolder = (ViewHolder) convertView.getTag();
            }

            MenuOption item = this.getItem(position);
            vHolder.tvCategory.setText(item.getName());
            // The old listener is removed before setChecked, so restoring a recycled cell's state
            // does not fire it and change the selection.
            vHolder.tvCategory.setOnCheckedChangeListener(null);
            vHolder.tvCategory.setChecked(isOptionSelected(getItem(position)));
            // The position captured at bind time makes the listener act on the option this cell
            // shows now.
            vHolder.tvCategory.setOnCheckedChangeListener((buttonView, isChecked) -> {
                MenuOption menuOption = getItem(position);
                if (isChecked) {
                    addSelectedOption(menuOption);
                } else {
                    removeSelectedOption(menuOption.getId());
                }
                // Also stores the new state on the option object itself.
                getItem(position).set_check(isChecked);
                // Redraws the outer adapter so the group box reflects the new selected count.
                NoticeReceiverExAdapter.this.notifyDataSetChanged();
            });

            return convertView;
        }

        public class ViewHolder {
            CheckBox tvCategory;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    public class ChildViewHolder {
        MyGridView lvGrid;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void addSelectedOption(MenuOption menuOption) {
        // The new entry carries the option's id and name, and nothing here checks for an existing
        // entry with that id.
        selectedNotices.add(new NoticeBean(menuOption.getId(), menuOption.getName()));
    }

    private void removeSelectedOption(int menuOption) {
        // Removes every entry with the given id, not just the first. Going through the iterator
        // lets entries be removed mid-traversal without a concurrent modification error.
        Iterator<NoticeBean> it = this.selectedNotices.iterator();
        while (it.hasNext()) {
            if (it.next().id == menuOption) {
                it.remove();
            }
        }
    }

    public class ViewHolder {
        CheckBox tv_category;
    }
}
