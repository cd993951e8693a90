/*
 * Shows chosen NoticeBean entries as a grid of avatar-and-name cells, followed by one add cell.
 * The view owns the list, and HeaderGridAdapter reads it on every redraw. Tapping the add cell
 * forwards to the OnHeaderClickListener; tapping a person's avatar removes that entry and
 * refreshes the grid. getNoticeBeanList returns the live list rather than a copy. Changes made
 * through it appear only at the grid's next refresh, because only removal calls
 * notifyDataSetChanged.
 */
package com.sysatix.golfsales.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.sysatix.golfsales.model.NoticeBean;

import com.sysatix.golfsales.imageloader.ImageLoader;

import java.util.ArrayList;

public class NoticeAddNameView extends FrameLayout {

    private int numColumns;
    private MyGridView gridView;
    private HeaderGridAdapter adapter;
    private ArrayList<NoticeBean> noticeBeans;
    private OnHeaderClickListener headerClickListener;

    public NoticeAddNameView(Context context) {
        this(context, null);
    }

    public NoticeAddNameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeAddNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NoticeAddNameView);

        numColumns = a.getInt(2, 4);

        a.recycle();
        initView(context);
    }

    private void initView(Context context) {
        noticeBeans = new ArrayList<>();
        gridView = new MyGridView(context);
        // A transparent selector hides the press highlight, and clicks are handled on the avatar
        // images rather than through item clicks.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
        gridView.setBackground(ContextCompat.getDrawable(context, R.color.color_line_light));
        gridView.setGravity(Gravity.CENTER_HORIZONTAL);
        gridView.setNumColumns(numColumns);
        // Both spacing values are raw pixels.
        gridView.setHorizontalSpacing(15);// 列间距
        gridView.setVerticalSpacing(15);// 行间距
        gridView.setClickable(false);
        gridView.setOnItemClickListener(null);

        adapter = new HeaderGridAdapter();
        gridView.setAdapter(adapter);
        addView(gridView);
    }

    private void onHeaderClick(View view) {
        if (headerClickListener != null) {
            headerClickListener.onClick();
        }
    }

    private void onRemoveClick(int position, View view) {
        // This removes by the position from the cell's last bind. The refresh then rebinds every
        // cell, so the later entries shift down one place.
        noticeBeans.remove(position);
        adapter.notifyDataSetChanged();
    }

    public ArrayList<NoticeBean> getNoticeBeanList() {
        return noticeBeans;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    public interface OnHeaderClickListener {
        void onClick();
    }

    private class HeaderGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra slot for the add cell, so an empty list still shows a single cell.
            return noticeBeans.size() + 1;
        }

        @Override
        public NoticeBean getItem(int position) {
            // Must not be called with the add cell's position, which equals the list size.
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

            // The last cell is the add button; the others show the chosen people.
            if (position + 1 > noticeBeans.size()) {
                // The add cell loads a bundled icon with Glide. It hides the name with INVISIBLE,
                // which keeps the name's space so the cells stay the same height.
                Glide.with(getContext()).load(R.mipmap.ic_notice_add_person).centerCrop().into(viewHolder.ivHeader);
                // Listeners are reassigned on every bind, because a recycled cell can switch
                // between the add role and a person role.
                viewHolder.ivHeader.setOnClickListener(NoticeAddNameView.this::onHeaderClick);
                viewHolder.tvName.setVisibility(View.INVISIBLE);
            } else {
                NoticeBean noticeBean = getItem(position);
                ImageLoader.getInstance().load(noticeBean.header_url, viewHolder.ivHeader, R.mipmap.ic_notice_avatar_default);
                // The lambda captures this bind's position, so a tap removes the entry the cell is
                // showing now.
                viewHolder.ivHeader.setOnClickListener(v -> onRemoveClick(position, v));
                viewHolder.tvName.setVisibility(View.VISIBLE);
                viewHolder.tvName.setText(getItem(position).name);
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
