/*
 * A horizontal row that shows a label at its natural width and a value text in all the width left
 * over, right-aligned. Screens read and write both texts through the getters and setters, and can
 * add an icon after the value. The three-argument constructor builds both children in code, so no
 * layout file is inflated for the row.
 */
package com.sysatix.golfsales.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A label/value row: the item name on the left and its chosen value (the sub name) on the right.
 */
public class ViewChoiceItem extends LinearLayout {
    private final TextView nameView;
    private final TextView subNameView;

    public ViewChoiceItem(Context context) {
        this(context, null);
    }

    public ViewChoiceItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewChoiceItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        nameView = new TextView(context);
        subNameView = new TextView(context);
        // END gravity pushes short values against the right edge of their weighted slot.
        subNameView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A width of 0 with weight 1 gives the value every pixel the label leaves. For example, a
        // 360px row with a 100px label leaves 260px for the value.
        addView(subNameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        // A layout names the row through android:contentDescription.
        if (getContentDescription() != null) {
            nameView.setText(getContentDescription());
        }
    }

    public CharSequence getItemName() {
        return nameView.getText();
    }

    public void setItemName(CharSequence itemName) {
        nameView.setText(itemName);
    }

    /**
     * Returns a plain String, so any styling set through the CharSequence setter is dropped on the
     * way back.
     */
    public String getItemSubName() {
        return subNameView.getText().toString();
    }

    public void setItemSubName(String itemSubName) {
        subNameView.setText(itemSubName);
    }

    public void setItemSubName(CharSequence itemSubName) {
        subNameView.setText(itemSubName);
    }

    /**
     * An icon after the value, e.g. the "choose" arrow or a phone icon; 0 removes it.
     */
    public void setDrawableRight(int resId) {
        // The left, top and bottom drawable slots are always cleared, because each call passes 0
        // for them.
        subNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }
}
