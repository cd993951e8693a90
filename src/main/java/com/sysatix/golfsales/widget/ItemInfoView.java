/*
 * Shows a labelled row of two text views, a name and an info value beside it, inflated from a
 * layout resource and styled from XML attributes. Each constructor leads to the three-argument
 * one. It reads every attribute into fields, recycles the TypedArray and then calls initView.
 * initView inflates the layout, binds the child views through ButterKnife and copies the fields
 * onto them. After construction only hideWhenEmpty is read again, by setInfo; the other setters
 * act on the child views directly.
 */
package com.sysatix.golfsales.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysatix.golfsales.R;

//带基本信息的标题布局
public class ItemInfoView extends LinearLayout {
    @BindView(R.id.ll_item)
    LinearLayout llItem;
    @BindView(R.id.tv_item_name)
    TextView tvItemName;
    @BindView(R.id.tv_item_info)
    TextView tvItemInfo;
    
    private String name;
    private String info;
    private String infoHint;
    private boolean singleLine;
    private boolean hideWhenEmpty;
    private int nameTextSize;
    private int infoTextSize;
    
    private int nameColor;
    private int infoColor;
    private int infoPaddingLeft;
    private int nameMinEms;
    private int infoGravity;
    private int nameWidth;
    private Drawable nameDrawableLeft;
    private Drawable infoDrawableRight;
    private int nameDrawablePadding;
    private int infoDrawablePadding;

    public ItemInfoView(Context context) {
        this(context, null);
    }

    public ItemInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by index into the styleable array, so each number must match that
        // attribute's position in R.styleable.ItemInfoView. The second argument of each getter is
        // the value used when the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemInfoView);
        name = a.getString(12);
        info = a.getString(5);
        singleLine = a.getBoolean(10, false);
        // Both text sizes default to 15sp converted to pixels for this display, e.g. 45px at a
        // text scale of 3. They are applied later with COMPLEX_UNIT_PX, so they are not scaled a
        // second time.
        nameTextSize = a.getDimensionPixelSize(15, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        infoTextSize = a.getDimensionPixelSize(11, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        infoPaddingLeft = a.getDimensionPixelSize(9, 0);
        nameColor = a.getColor(13, ContextCompat.getColor(context, R.color.color_text_normal));
        infoColor = a.getColor(6, ContextCompat.getColor(context, R.color.color_text_normal));
        hideWhenEmpty = a.getBoolean(0, false);
        nameMinEms = a.getInt(14, 0);
        infoGravity = a.getInt(7, 0);
        nameWidth = (int) a.getDimension(16, 0);
        infoHint = a.getString(8);
        infoDrawableRight = a.getDrawable(3);
        nameDrawableLeft = a.getDrawable(1);
        nameDrawablePadding = (int) a.getDimension(2, 0);
        infoDrawablePadding = (int) a.getDimension(4, 0);

        a.recycle();
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's views as children, so the bound
        // views exist before any setter is called.
        View view = inflate(context, R.layout.view_item_info, this);
        ButterKnife.bind(this, view);
        tvItemName.setText(name);
        if (nameMinEms > 0) {
            tvItemName.setMinEms(nameMinEms);
        }
        tvItemName.setTextColor(nameColor);
        tvItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
        // Zero, the default, leaves the width from the layout in place, as zero does for
        // nameMinEms above.
        if (nameWidth > 0) {
            tvItemName.setWidth(nameWidth);
        }
        tvItemName.setCompoundDrawablesWithIntrinsicBounds(nameDrawableLeft, null, null, null);
        tvItemName.setCompoundDrawablePadding(nameDrawablePadding);
        
        tvItemInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, infoDrawableRight, null);
        tvItemInfo.setCompoundDrawablePadding(infoDrawablePadding);
        tvItemInfo.setHint(infoHint);
        tvItemInfo.setText(info);
        tvItemInfo.setSingleLine(singleLine);
        tvItemInfo.setPadding(infoPaddingLeft, 0, 0, 0);
        tvItemInfo.setTextColor(infoColor);
        tvItemInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoTextSize);
        // Only the value 1 right-aligns the info text; any other value, including the default 0,
        // left-aligns it.
        tvItemInfo.setGravity(1 == infoGravity ? Gravity.RIGHT : Gravity.LEFT);
    }

    public TextView getInfoTextView() {
        return tvItemInfo;
    }

    public String getItemInfo() {
        // Reads the text back from the view, so it reflects the latest setInfo call; unset text
        // gives an empty string.
        return tvItemInfo.getText().toString();
    }

    public void setDrawableRight(int resId) {
        // Passing 0 for the other positions clears them, and this replaces the right drawable set
        // from XML.
        tvItemInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    public void setInfo(CharSequence info) {
        // With hideWhenEmpty set, empty or null info hides the whole row, and the previous text
        // stays in the view.
        if (hideWhenEmpty) {
            setInfoWithNullCheck(info);
        } else {
            tvItemInfo.setText(info);
        }
    }

    public void setInfoColor(int infoColor) {
        // Takes a color resource id, not a color value, and resolves it through the context;
        // setNameColor works the same way.
        tvItemInfo.setTextColor(ContextCompat.getColor(getContext(), infoColor));
    }

    /**
     * Callable directly, so a row can be hidden even when hideWhenEmpty is off; non-empty text
     * makes the row visible again.
     */
    public void setInfoWithNullCheck(CharSequence info) {
        if (!TextUtils.isEmpty(info)) {
            setVisibility(VISIBLE);
            tvItemInfo.setText(info);
        } else {
            setVisibility(GONE);
        }
    }

    public void setName(CharSequence name) {
        tvItemName.setText(name);
    }
    
    public void setNameColor(int nameColor) {
        tvItemName.setTextColor(ContextCompat.getColor(getContext(), nameColor));
    }
}
