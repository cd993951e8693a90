/*
 * Flow layout that places visible children left to right and wraps to a new row when the next
 * child would pass the right padding. onMeasure walks the children to find the widest row and the
 * summed row heights. onLayout repeats the walk to position them. Both skip GONE children, count
 * margins and use the styled horizontal and vertical spacing.
 */
package com.sysatix.golfsales.kotlin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.sysatix.golfsales.R;

public class AutoNewLineLayout extends ViewGroup {

    /**
     * Pixel values read with getDimension in the constructor, defaulting to 0; kept as floats and
     * truncated when added to int positions.
     */
    protected float horizontalSpacing = 0;
    protected float verticalSpacing = 0;


    public AutoNewLineLayout(Context context) {
        this(context, null, 0);
    }

    public AutoNewLineLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoNewLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoNewLineLayout);

        horizontalSpacing = a.getDimension(R.styleable.AutoNewLineLayout_horizontal_spacing, 0);
        verticalSpacing = a.getDimension(R.styleable.AutoNewLineLayout_vertical_spacing, 0);
        a.recycle();
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // onMeasure and onLayout cast child params to MarginLayoutParams; these three factories
        // produce that type for default, inflated and converted params.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    // 生成合适的android.view.ViewGroup.LayoutParams.
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    // 安置子控件的位置
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = getPaddingLeft();
        int y = getPaddingTop();

        final int count = getChildCount();
        int lineMaxHeight = 0; //每一行最高控件的高度
        int countInLine = 0;//记录同一行里的控件个数
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();

            int switchWidth = layoutParams.leftMargin + child.getMeasuredWidth() + layoutParams.rightMargin;

            //换行
            if (x + switchWidth + getPaddingRight() > width) {
                // The child's margin box would cross the right padding, so a new row starts at the
                // left padding, below the tallest child of the current row plus verticalSpacing.
                x = getPaddingLeft();
                y = (int) (y + lineMaxHeight + verticalSpacing);
                lineMaxHeight = 0;
                countInLine = 0;
            }

            // The child's own box sits inside its slot, offset by its left and top margins, at the
            // size found in onMeasure.
            child.layout(x + layoutParams.leftMargin, y + layoutParams.topMargin,
                    x + layoutParams.leftMargin + child.getMeasuredWidth(),
                    y + layoutParams.topMargin + child.getMeasuredHeight());
            x += switchWidth;

            int verticalSwitchWidth = layoutParams.topMargin + child.getMeasuredHeight() + layoutParams.bottomMargin;
            if (countInLine != count - 1) {
                x = (int) (x + horizontalSpacing);
            }

            lineMaxHeight = Math.max(lineMaxHeight, verticalSwitchWidth);
            countInLine++;
        }
    }

    // 测量子控件的尺寸
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int withSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int lineWidth = 0; //每一行控件宽度总和
        int lineHeight = 0; //每一行最高控件的高度
        int height = 0; //所有控件的高度总和
        int width = 0; //所有行中最宽一行的宽度
        int countInLine = 0;//记录同一行里的控件个数

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                // When the last child is GONE, the final-row step below never runs, so the open
                // row is added here instead.
                if (i == count - 1) {
                    height += lineHeight;
                    width = Math.max(width, lineWidth);
                }
                continue;
            }

            // measureChildWithMargins accounts for this view's padding and the child's margins
            // when building the child's spec.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);

            MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
            //子控件加上左右外边距的宽度
            int switchWidth = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            //子控件加上上下外边距的高度
            int switchHeight = child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;

            //控件排列显示的行的宽度
            float currentLineWidth = lineWidth + switchWidth + (countInLine > 0 ? horizontalSpacing : 0);

            ///判断是否要换行
            if (currentLineWidth > withSize - getPaddingLeft() - getPaddingRight()) {
                // On a wrap, the finished row competes for the widest width, and the new row
                // starts with this child alone. The previous row's height plus verticalSpacing is
                // added to the total. Example with 300px available, spacing 10 and three 100px
                // children: 100, then 210, then 320 > 300. So the third child starts a new row and
                // width becomes 210.
                width = Math.max(width, lineWidth);
                lineWidth = switchWidth;
                height = (int) (height + lineHeight + verticalSpacing);
                lineHeight = switchHeight;
                countInLine = 0;
            } else {
                lineWidth = (int) (currentLineWidth);//同一行
                lineHeight = Math.max(lineHeight, switchHeight);
            }

            // The last child closes its row. With 40px rows and verticalSpacing 8, the example
            // ends at 40 + 8 + 40 = 88.
            if (i == count - 1) {
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
            countInLine++;
        }

        // EXACTLY keeps the parent's size, while other modes use the content plus padding. In the
        // example that is 210 wide by 88 tall, plus padding.
        int resultWidth = widthMode == MeasureSpec.EXACTLY ? withSize : (width + getPaddingLeft() + getPaddingRight());
        int resultHeight = heightMode == MeasureSpec.EXACTLY ? heightSize : (height + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(resultWidth, resultHeight);
    }
}
