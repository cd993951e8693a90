/*
 * Shows one notice row in a card: a type label and icon, the notice text, a time, and an
 * unread-count badge. The constructor inflates the row layout into the card, reads the starting
 * texts and the allowToMain flag from XML attributes, and looks up the child views. bind() fills
 * the row from a MessageBean and wires two click targets. The content layout reports the bean's
 * type through onTypeClick, but only while allowToMain is set. The item container reports the
 * whole bean through onNoticeClick, but only for a bean with a noticeId. setUnreadNum sizes and
 * places the badge on its own, apart from bind.
 */
package com.sysatix.golfsales.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.model.MessageBean;
import com.sysatix.golfsales.utils.DateUtils;
import com.sysatix.golfsales.utils.ViewUtils;

import java.util.Date;

public class NoticeItemView extends CardView {

    private TextView typeView;
    private ImageView iconView;
    private TextView contentView;
    private TextView timeView;
    private ConstraintLayout contentLayout;

    private TextView unreadBadge;
    /**
     * Gate for the content-layout click. It starts from the boolean attribute at index 0 (default
     * false) and can be changed with setAllowToMain. The flag is read at click time, so a change
     * made after bind still applies.
     */
    private boolean allowToMain;
    /**
     * The container with id itemContainer. bind checks it for null before it attaches or clears
     * the item click listener.
     */
    private View clickArea;

    public NoticeItemView(Context context) {
        this(context, null);
    }

    /**
     * Callbacks used by bind: onTypeClick receives the bean's numeric type, and onNoticeClick
     * receives the bean itself.
     */
    public interface OnNoticeClickListener {
        void onTypeClick(int item_type);

        void onNoticeClick(MessageBean item_data);
    }

    public NoticeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NoticeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the inflated views become children of this card. The
        // findViewById calls below only work after this step.
        LayoutInflater.from(context).inflate(R.layout.view_notice_item, this, true);
        // Styleable values are read by position: index 3 becomes the time text, 1 the content, 2
        // the type label and 0 allowToMain. A string attribute that is absent comes back null,
        // which leaves that TextView empty.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NoticeItemView);
        String comment = typedArray.getString(3);
        String content = typedArray.getString(1);
        String type = typedArray.getString(2);
        allowToMain = typedArray.getBoolean(0, false);
        typedArray.recycle();
        contentLayout = findViewById(R.id.layout_content);
        typeView = findViewById(R.id.tv_type);
        iconView = findViewById(R.id.iv_icon);
        contentView = findViewById(R.id.item_content);
        timeView = findViewById(R.id.tv_time);
        clickArea = findViewById(R.id.itemContainer);
        unreadBadge = findViewById(R.id.tv_num);
        typeView.setText(type);
        contentView.setText(content);
        timeView.setText(comment);
        ContextCompat.getColor(getContext(), R.color.white);
    }

    public void setAllowToMain(boolean allowToMain) {
        this.allowToMain = allowToMain;
    }

    public void setItemType(String type) {
        typeView.setText(type);
    }


    /**
     * Types 2 through 7 each map to their own mipmap. Every other value, including 0, 1 and
     * negatives, falls to the default icon. For example, type 5 gives ic_notice_type_5 and type 8
     * gives the default.
     */
    private int getTypeIcon(int item_type) {
        switch (item_type) {

            case 2:
                return R.mipmap.ic_notice_type_2;
            case 3:
                return R.mipmap.ic_notice_type_3;
            case 4:
                return R.mipmap.ic_notice_type_4;
            case 5:
                return R.mipmap.ic_notice_type_5;
            case 6:
                return R.mipmap.ic_notice_type_6;
            case 7:
                return R.mipmap.ic_notice_type_7;
            default:
                return R.mipmap.ic_notice_type_default;
        }
    }

    public void setItemContent(String content) {
        contentView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_notice_content));
        contentView.setText(content);
    }

    /**
     * Placeholder state: sets fixed text and hides the time view. setItemTime makes the time
     * visible again, so a row that later gets a real notice shows its time.
     */
    public void showEmpty() {
        contentView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_notice_content));
        contentView.setText("暂无消息");
        timeView.setVisibility(GONE);
    }

    public void setItemTime(String time) {
        timeView.setVisibility(VISIBLE);
        LinearLayout itemContainer = findViewById(R.id.itemContainer);
        // The cast requires the time view's parent to be a LinearLayout; any other parent throws
        // ClassCastException here.
        LinearLayout.LayoutParams tvParams = (LinearLayout.LayoutParams) timeView.getLayoutParams();
        // The right margin is given in dp and converted to pixels with rounding: 17 dp by default,
        // or 20 dp when the time equals the one literal label checked below. At density 3.0, 17 ×
        // 3 + 0.5 = 51.5, which truncates to 51 px; 20 dp gives 60.5, which becomes 60 px.
        int rightMargin = 17;
        if ("昨天".equals(time)) {
            rightMargin = 20;
            timeView.setLayoutParams(tvParams);
        }
        tvParams.rightMargin = (int) (rightMargin * getResources().getDisplayMetrics().density + 0.5f);
        timeView.setLayoutParams(tvParams);
        timeView.setText(time);
    }

    /**
     * For a positive count, the badge's width and end margin depend on how many digits it shows. A
     * count from 1 to 9 gets a 17 dp width and a 25 dp end margin; 10 and above gets 28 dp and 19
     * dp. The text is capped at 99+. Zero or a negative count hides the badge and leaves its size
     * and margin as they were.
     */
    public void setUnreadNum(int num) {
        if (num > 0) {
            ViewGroup.LayoutParams badgeParams = unreadBadge.getLayoutParams();
            if (num >= 10) {
                badgeParams.width = (int) ViewUtils.dp2px(28.0F);
                ConstraintLayout layout = findViewById(R.id.layout_content);
                // The set is cloned from the current layout, so only the badge's END margin
                // changes and every other constraint is kept as it was.
                ConstraintSet set = new ConstraintSet();
                set.clone(layout);
                int rightMargin = (int) (19 * getResources().getDisplayMetrics().density + 0.5f);
                set.setMargin(unreadBadge.getId(), ConstraintSet.END, rightMargin);
                set.applyTo(layout);
            } else {
                badgeParams.width = (int) ViewUtils.dp2px(17.0F);
                ConstraintLayout layout = findViewById(R.id.layout_content);
                ConstraintSet set = new ConstraintSet();
                set.clone(layout);
                int rightMargin = (int) (25 * getResources().getDisplayMetrics().density + 0.5f);
                set.setMargin(unreadBadge.getId(), ConstraintSet.END, rightMargin);
                set.applyTo(layout);
            }
            // Setting the params back makes the new width take effect on the next layout pass.
            unreadBadge.setLayoutParams(badgeParams);
        }

        if (num > 99) {
            unreadBadge.setText("99+");
        } else {
            unreadBadge.setText(String.valueOf(num));
        }
        unreadBadge.setVisibility(num > 0 ? VISIBLE : GONE);
    }

    public void bind(MessageBean item, final OnNoticeClickListener listener) {
        setItemType(item.getTypeText());
        iconView.setImageResource(getTypeIcon(item.type));

        // The listener is captured here and checked for null only when a click happens, inside
        // handleMainClick.
        contentLayout.setOnClickListener(v -> handleMainClick(listener, item, v));
        // A non-empty noticeId marks a real notice. A null or empty id shows the placeholder and
        // clears the item click listener, so the row no longer reports an earlier bean.
        if (!TextUtils.isEmpty(item.noticeId)) {
            // created_at is in seconds. Multiplying by 1000L gives milliseconds for Date in long
            // arithmetic: 1,700,000,000 s becomes 1,700,000,000,000 ms. The result is formatted
            // with the pattern and then passed to toFriendlyTime.
            setItemTime(DateUtils.toFriendlyTime(DateUtils.format(new Date(item.created_at * 1000L), "yyyy年MM月dd日 HH:mm")));
            setItemContent(item.content);
            // The item click is attached only when both the container and the listener exist.
            if (clickArea != null && listener != null) {
                clickArea.setOnClickListener(v -> handleItemClick(listener, item, v));
            }
        } else {
            showEmpty();
            if (clickArea != null) {
                clickArea.setOnClickListener(null);
            }
        }
    }

    /**
     * The clicked view is ignored. onTypeClick fires only if allowToMain is true at click time and
     * a listener was passed to bind.
     */
    private void handleMainClick(OnNoticeClickListener listener, MessageBean item, View v) {
        if (allowToMain && listener != null) {
            listener.onTypeClick(item.type);
        }
    }

    /**
     * listener is never null here, because bind attaches this handler only after checking it.
     */
    private static void handleItemClick(OnNoticeClickListener listener , MessageBean item, View view) {
        listener.onNoticeClick(item);
    }
}
