/*
 * Card showing one notice row: type, content, time and an optional detail link. XML attributes
 * supply the texts and decide whether the detail link shows. Later calls switch between an empty
 * placeholder and real content and forward detail and content taps to an EnterDetailListener.
 */
package com.sysatix.golfsales.kotlin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sysatix.golfsales.R;

public class NoticeItemView extends CardView {
    private TextView detailView;
    private TextView typeView;
    private TextView contentView;
    private TextView timeView;

    public NoticeItemView(Context context) {
        this(context, null);
    }

    public NoticeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NoticeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates into this card itself, so the findViewById calls below find the layout's
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_notice_item, this, true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NoticeItemView);

        String detail = a.getString(R.styleable.NoticeItemView_detail);
        String time = a.getString(R.styleable.NoticeItemView_time);
        String content = a.getString(R.styleable.NoticeItemView_content);
        String type = a.getString(R.styleable.NoticeItemView_type);
        boolean canDetail = a.getBoolean(R.styleable.NoticeItemView_canDetail, false);

        a.recycle();

        typeView = findViewById(R.id.tv_item_type);
        detailView = findViewById(R.id.tv_item_detail);
        contentView = findViewById(R.id.tv_item_content);
        timeView = findViewById(R.id.tv_item_time);

        // canDetail defaults to false, which hides the detail link unless the attribute turns it
        // on.
        detailView.setVisibility(canDetail ? VISIBLE : GONE);

        typeView.setText(type);
        contentView.setText(content);
        timeView.setText(time);
        detailView.setText(detail);
    }

    /**
     * Greys the content, shows a fixed placeholder, hides the time and makes the content
     * non-clickable; setItemContent and setItemTime undo each of these.
     */
    public void showEmptyState(){
        contentView.setTextColor(ContextCompat.getColor(getContext(),R.color.grayAAAAAA));
        contentView.setText("暂无数据~");
        contentView.setClickable(false);
        timeView.setVisibility(GONE);
    }

    /**
     * setOnClickListener also makes the content clickable again, so calling this after
     * showEmptyState re-enables taps on the placeholder.
     */
    public void setEnterDetailClickListener(final EnterDetailListener listener) {
        if (detailView != null) {
            // The listener is captured as passed; a null listener only fails when a tap arrives.
            detailView.setOnClickListener((View v) -> listener.onDetailClick());
        }
        if (contentView != null) {
            contentView.setOnClickListener(view -> listener.onContentClick());
        }
    }

    public void setItemContent(String content){
        contentView.setTextColor(ContextCompat.getColor(getContext(),R.color.black2E2E2E));
        contentView.setText(content);
        contentView.setClickable(true);
    }
    public void setItemTime(String time){
        timeView.setVisibility(VISIBLE);
        timeView.setText(time);
    }
    public void setItemType(String type){
        typeView.setText(type);
    }

    public interface EnterDetailListener {
        void onDetailClick();

        void onContentClick();
    }
}
