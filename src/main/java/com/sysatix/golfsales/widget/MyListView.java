/*
 * A ListView that measures to the full height of its rows. When built with the three-argument
 * constructor, it also turns on nested scrolling.
 */
package com.sysatix.golfsales.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        enableNestedScrolling();
    }

    @TargetApi(21)
    private void enableNestedScrolling() {
        // Only the three-argument constructor calls this, and it acts only above API level 21.
        if (Build.VERSION.SDK_INT > 21) {
            setNestedScrollingEnabled(true);
        }
    }

    // Measures with a very large height limit so that all rows are laid out.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is the same shift as in MyExpandListView: the top two bits of a MeasureSpec hold
        // the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
