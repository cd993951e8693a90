/*
 * Shows a list of strings as lines that are numbered, bulleted or unmarked, inside a MyListView
 * added to this layout. Styling read from XML attributes in the constructor is kept in fields, and
 * NoticeAdapter.getView applies it to every row it builds. A styling change therefore shows up the
 * next time rows are drawn. setNoticeGroup swaps the backing list and notifies the adapter, and a
 * null or empty list hides the whole group.
 */
package com.sysatix.golfsales.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticeTextViewGroup extends LinearLayout {
    /**
     * Starts empty, so the adapter count is 0 until setNoticeGroup runs. setNoticeGroup stores the
     * caller's list reference, not a copy.
     */
    private List<String> notices = new ArrayList<>();
    private MyListView listView;
    private NoticeAdapter adapter;
    private int topPadding;
    private int numColor;
    private int numTextSize;
    private int contentColor;
    private int contentTextSize;
    /**
     * 3 gives a blank marker, 2 the notice_bullet string plus a space, and any other value the
     * 1-based index followed by a dot.
     */
    private int numStyle;
    /**
     * 0 means measure normally. Any other value forces the height to exactly this many pixels.
     */
    private int maxHeight;

    public NoticeTextViewGroup(Context context) {
        this(context, null);
    }

    public NoticeTextViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeTextViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.NoticeTextViewGroup, defStyleAttr, 0);
        // getIndex visits only the attributes actually given in XML or a style. Fields for
        // attributes that are absent keep their default of 0.
        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            int index = ta.getIndex(i);
            switch (index) {
                case 0:
                    topPadding = ta.getLayoutDimension(index, (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
                    break;
                case 1:
                    contentColor = ta.getColor(index, ContextCompat.getColor(context, R.color.color_text_dark));
                    break;
                case 4:
                    numColor = ta.getColor(index, ContextCompat.getColor(context, R.color.color_text_dark));
                    break;
                case 2:
                    numTextSize = ta.getLayoutDimension(index, (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
                    break;
                case 5:
                    contentTextSize = ta.getLayoutDimension(index, (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
                    break;
                case 3:
                    // When numStyle is absent it stays 0, which selects numbering in getView.
                    numStyle = ta.getInt(index, 1);
                    break;
            }
        }
        ta.recycle();
        initViews();
    }

    private void initViews() {
        listView = new MyListView(getContext());
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(null);
        listView.setClickable(false);
        adapter = new NoticeAdapter();
        listView.setAdapter(adapter);
        addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // isInEditMode is true only in layout preview tools, so these sample rows never appear at
        // runtime.
        if (isInEditMode()) {
            List<String> notices = new ArrayList<>();
            notices.add("第一条会员权益内容第一条会员权益内容第一条会员权益 内容第一条会员权益内容第一条会员权益内容.");
            notices.add("第二条会员权益内容第一条会员权益内容第一条会员权益 内容第一条会员权益内容第一条会员权益内容.");
            setNoticeGroup(notices);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // An EXACTLY spec replaces the parent's height constraint entirely.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
        }
    }

    /**
     * Takes the height in pixels; 0 goes back to normal measuring. No new layout is requested
     * here.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        invalidate();
    }

    public void setNoticeGroup(List<String> list) {
        // Returns early and keeps the previous list and adapter state.
        if (list == null || list.size() <= 0) {
            this.setVisibility(View.GONE);
            return;
        }
        // A single notice switches the marker to blank. Nothing in this method sets numStyle back
        // for later lists.
        if (ListUtils.size(list) == 1) {
            numStyle = 3;
        }
        notices = list;
        adapter.notifyDataSetChanged();
        this.setVisibility(View.VISIBLE);
    }

    /**
     * Only the fields change. Rows pick up the new color the next time getView runs, since no
     * notify call is made here.
     */
    public void setNoticeItemColor(int color) {
        this.numColor = color;
        this.contentColor = color;
    }

    class NoticeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return notices.size();
        }

        @Override
        public Object getItem(int position) {
            return notices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through the view tag. All styling is reapplied on every call because a
         * recycled row may still carry another row's values.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // The row is inflated with no parent; the list supplies its layout params when it
                // adds the row.
                convertView = inflate(getContext(), R.layout.item_notice_text, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textRoot.setPadding(0, topPadding, 0, 0);
            holder.tvNum.setTextColor(numColor);
            // The sizes are stored in pixels, so PX units stop them from being scaled a second
            // time.
            holder.tvNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, numTextSize);
            holder.tvContent.setTextColor(contentColor);
            holder.tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
            String noticeNum = " ";
            if (numStyle != 3) {
                if (numStyle == 2) {
                    noticeNum = getResources().getString(R.string.notice_bullet) + " ";
                } else {
                    // For example, position 0 gives 1. and position 4 gives 5.
                    noticeNum = (position + 1) + ".";
                }
            }
            holder.tvNum.setText(noticeNum);
            holder.tvContent.setText(notices.get(position));
            convertView.setOnClickListener(null);
            return convertView;
        }

        /**
         * ButterKnife.bind fills these fields through the matching _ViewBinding class, which
         * assigns them directly.
         */
        class ViewHolder {
            @BindView(R.id.tv_num)
            TextView tvNum;
            @BindView(R.id.tv_content)
            TextView tvContent;
            @BindView(R.id.text_root)
            LinearLayout textRoot;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
