/*
 * A single settings-style row with a title, a content value and an optional trailing icon. The
 * value is shown either as a read-only TextView or as an EditText. The constructor reads XML
 * attributes, decides which content view is visible and whether the icon shows, and gives both
 * content views the same starting text. getContent always reads the EditText, even when it is
 * hidden.
 */
package com.sysatix.golfsales.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sysatix.golfsales.R;

public class SingleLineItemView extends FrameLayout {
    private TextView titleView;
    private TextView contentTextView;
    private EditText editView;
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
        // Attributes are read by position: 6 is the title, 1 the content, 4 the title's minimum
        // width in pixels (default 0), 5 showNext, 0 showEdit and 3 the icon.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SingleLineItemView);
        String title = typedArray.getString(6);
        String content = typedArray.getString(1);
        int titleMinWidth = typedArray.getDimensionPixelSize(4, 0);
        boolean showNext = typedArray.getBoolean(5, false);
        boolean showEdit = typedArray.getBoolean(0, false);
        Drawable icon = typedArray.getDrawable(3);
        typedArray.recycle();

        titleView = findViewById(R.id.tv_item_title);
        contentTextView = findViewById(R.id.tv_content);
        editView = findViewById(R.id.et_item_content);
        iconView = findViewById(R.id.iv_item_icon);



        // The icon shows only when showNext is set. A given drawable is used as its background,
        // and without one the default right-arrow mipmap is used.
        if (showNext) {
            iconView.setVisibility(VISIBLE);
            if (icon != null) {
                iconView.setBackground(icon);
            } else {
                iconView.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_item_arrow_right));
            }
        } else {
            iconView.setVisibility(GONE);
        }

        // Exactly one of the edit field and the text view is visible.
        if (showEdit) {
            editView.setVisibility(VISIBLE);
            contentTextView.setVisibility(GONE);
        } else {
            editView.setVisibility(GONE);
            contentTextView.setVisibility(VISIBLE);
        }

        titleView.setText(title);
        titleView.setMinWidth(titleMinWidth);
        contentTextView.setText(content);
        // Both views get the attribute text, so getContent returns it unless the user edits the
        // field.
        editView.setText(content);
    }

    /**
     * Only the read-only text view gets this listener; the edit field does not.
     */
    public void setContentClickListener(View.OnClickListener l) {
        contentTextView.setOnClickListener(l);
    }

    public CharSequence getContent() {
        return editView.getText();
    }
}
