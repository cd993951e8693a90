/*
 * Draws a vertical bar spanning the full view height, with a filled circle centred on it, both in
 * the primary color.
 */
package com.sysatix.golfsales.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.sysatix.golfsales.R;

public class LineView extends View {

    Paint paint;
    private int radius, centerY, lineWidth, lineX;

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //获得我们所定义的自定义样式属性
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LineView, defStyleAttr, 0);
        // getDimensionPixelOffset returns its default unconverted, so the defaults 5, 5, 15 and 3
        // are raw pixels, not dp.
        radius = a.getDimensionPixelOffset(0, 5);  // 默认 5
        centerY = a.getDimensionPixelOffset(1, 5);  // 默认 5
        lineX = a.getDimensionPixelOffset(2, 15);  // 默认 15
        lineWidth = a.getDimensionPixelOffset(3, 3);  // 默认 3
        a.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
    }

    /**
     * The circle's x uses integer division to find the bar's centre, e.g. lineX 15 and width 3
     * give 16. centerY is measured from the top edge.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制直线
        canvas.drawRect(lineX, 0, lineX + lineWidth, getMeasuredHeight(), paint);
        //绘制圆
        canvas.drawCircle(lineX + lineWidth / 2, centerY, radius, paint);
    }
}
