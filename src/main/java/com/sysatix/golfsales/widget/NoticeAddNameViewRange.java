/*
 * Shows RangePerson entries as an avatar grid, with the same structure as NoticeAddNameView plus
 * bulk setters and a removal callback. The view owns the list; addPersons and setPersons change it
 * and refresh the adapter, which reads it on every redraw. Two XML flags decide behaviour.
 * showAddButton adds a trailing add cell that calls the OnHeaderClickListener. clickToRemove makes
 * tapping an avatar notify the OnRemoveListener and then drop that person.
 */
package com.sysatix.golfsales.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.model.RangePerson;

import com.sysatix.golfsales.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NoticeAddNameViewRange extends FrameLayout {

    private boolean showAddButton;
    private boolean clickToRemove;
    private int numColumns;
    private MyGridView gridView;
    private RangeGridAdapter adapter;
    private ArrayList<RangePerson> noticeBeans;
    private OnHeaderClickListener headerClickListener;
    private OnRemoveListener removeListener;

    public NoticeAddNameViewRange(Context context) {
        this(context, null);
    }

    public NoticeAddNameViewRange(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeAddNameViewRange(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads the NoticeAddNameView styleable, so both views share one attribute set. The
        // defaults are 4 columns, the add cell shown, and click-to-remove on.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NoticeAddNameView);

        numColumns = a.getInt(2, 4);
        showAddButton = a.getBoolean(0, true);
        clickToRemove = a.getBoolean(1, true);

        a.recycle();
        initView(context);
    }

    private void initView(Context context) {
        noticeBeans = new ArrayList<>();
        gridView = new MyGridView(context);
        gridView.setBackground(ContextCompat.getDrawable(context, R.color.color_line_light));
        gridView.setGravity(Gravity.CENTER_HORIZONTAL);
        gridView.setNumColumns(numColumns);
        gridView.setHorizontalSpacing(10);// 列间距
        gridView.setVerticalSpacing(15);// 行间距

        adapter = new RangeGridAdapter();
        gridView.setAdapter(adapter);
        addView(gridView);
    }

    private void onHeaderClick(View view) {
        if (headerClickListener != null) {
            headerClickListener.onClick();
        }
    }

    private void onRemoveClick(RangePerson person, int position, View view) {
        // The listener runs before the entry leaves the list, so during the callback the person is
        // still at that position.
        if (removeListener != null) {
            removeListener.onRemove(person);
        }
        noticeBeans.remove(position);
        adapter.notifyDataSetChanged();
    }

    public void addPersons(List<RangePerson> persons) {
        // Appends after the existing entries in the given order, with no duplicate check; a null
        // list makes addAll throw.
        noticeBeans.addAll(persons);
        adapter.notifyDataSetChanged();
    }

    public ArrayList<RangePerson> getNoticeBeanList() {
        // Returns the live list, not a copy, and edits made through it show only after the next
        // adapter refresh.
        return noticeBeans;
    }

    public void setPersons(List<RangePerson> persons) {
        // Clearing first and then reusing addPersons means one refresh shows the whole new list.
        noticeBeans.clear();
        addPersons(persons);
    }

    public void setOnHeaderClickListener(OnHeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    public void setOnRemoveListener(OnRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    public interface OnHeaderClickListener {
        void onClick();
    }

    public interface OnRemoveListener {
        void onRemove(RangePerson person);
    }

    private class RangeGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int size = noticeBeans.size();
            // With the add button on, 3 persons give 4 cells; with it off, an empty list gives no
            // cells at all.
            return showAddButton ? size + 1 : size;
        }

        @Override
        public RangePerson getItem(int position) {
            return noticeBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view;
            if (convertView == null) {
                view = View.inflate(getContext(), R.layout.item_notice_add_name, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            // When enabled, the last cell is the add button; the others show the chosen people.
            if (showAddButton && position + 1 > noticeBeans.size()) {
                // This branch is reached only when showAddButton is true, so with the flag off
                // every position maps to a person.
                Glide.with(getContext()).load(R.mipmap.ic_notice_add_person).centerCrop().into(viewHolder.ivHeader);
                viewHolder.ivHeader.setOnClickListener(NoticeAddNameViewRange.this::onHeaderClick);
                viewHolder.tvName.setVisibility(View.INVISIBLE);
            } else {
                RangePerson person = getItem(position);
                ImageLoader.getInstance().load(person.getPic(), viewHolder.ivHeader, R.mipmap.ic_notice_avatar_default);

                if (clickToRemove) {
                    // Each bind captures the person and position it shows, so a recycled cell
                    // removes the entry it displays now.
                    viewHolder.ivHeader.setOnClickListener(v -> onRemoveClick(person, position, v));
                } else {
                    // The listener is cleared explicitly, so a recycled add cell does not keep
                    // starting the add action.
                    viewHolder.ivHeader.setOnClickListener(null);
                }
                // VISIBLE is restored because a recycled add cell left the name INVISIBLE.
                viewHolder.tvName.setVisibility(View.VISIBLE);
                viewHolder.tvName.setText(person.getName());
            }

            return view;
        }
    }

    public class ViewHolder {
        @BindView(R.id.iv_header)
        ImageView ivHeader;
        @BindView(R.id.tv_name)
        TextView tvName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
