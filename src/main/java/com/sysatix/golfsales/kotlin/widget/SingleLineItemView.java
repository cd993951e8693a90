/*
 * Single form row with a title, then either a read-only hint text or an editable field, and an
 * optional trailing icon. XML attributes decide which parts show. getContent reads the field, and
 * setContentClickListener handles taps on the hint text.
 */
package com.sysatix.golfsales.kotlin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysatix.golfsales.R;

public class SingleLineItemView extends FrameLayout {
    private TextView titleView;
    private TextView hintView;
    private EditText contentEdit;
    private ImageView iconView;

    public SingleLineItemView(Context context) {
        this(context, null);
    }

    public SingleLineItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SingleLineItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_single_line_item, this, true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SingleLineItemView);
        String title = a.getString(R.styleable.SingleLineItemView_title);
        String hint = a.getString(R.styleable.SingleLineItemView_hint);
        // Pixel size for the title's minimum width, 0 when the attribute is absent.
        int minWidth = a.getDimensionPixelSize(R.styleable.SingleLineItemView_titleMinWidth, 0);
        boolean hasIcon = a.getBoolean(R.styleable.SingleLineItemView_hasIcon, false);
        boolean editable = a.getBoolean(R.styleable.SingleLineItemView_editable, false);
        Drawable icon = a.getDrawable(R.styleable.SingleLineItemView_icon);

        a.recycle();

        titleView = findViewById(R.id.tv_single_line_item_title);
        hintView = findViewById(R.id.tv_single_line_item_hint);
        contentEdit = findViewById(R.id.et_single_line_item_content);
        iconView = findViewById(R.id.iv_single_line_item_icon);

        if (hasIcon) {
            iconView.setVisibility(VISIBLE);
            // With hasIcon set but no icon attribute, the right-arrow drawable is used.
            if (icon != null) {
                iconView.setBackground(icon);
            } else {
                iconView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_vector_arrow_right));
            }
        } else {
            iconView.setVisibility(GONE);
        }
        // Exactly one of the edit field and the hint text is visible.
        if (editable) {
            contentEdit.setVisibility(VISIBLE);
            hintView.setVisibility(GONE);
        } else {
            contentEdit.setVisibility(GONE);
            hintView.setVisibility(VISIBLE);
        }
        titleView.setText(title);
        titleView.setMinWidth(minWidth);
        hintView.setText(hint);
        // The hint attribute becomes real text in the edit field, not an EditText hint, so an
        // untouched editable row returns it from getContent.
        contentEdit.setText(hint);
    }

    /**
     * Reads the edit field even when it is hidden, so a non-editable row returns its hint
     * attribute text, or empty text if that attribute is unset.
     */
    public CharSequence getContent(){
        return contentEdit.getText();
    }

    /**
     * Only the hint text gets the listener, so taps reach it only in non-editable rows, where that
     * text is visible.
     */
    public void setContentClickListener(View.OnClickListener listener) {
        hintView.setOnClickListener(listener);
    }
}
