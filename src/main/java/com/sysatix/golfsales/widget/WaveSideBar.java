/*
 * A vertical index bar that draws each string of its list in a centred column and turns touches
 * into selections. setIndexItems replaces the list and clears the highlight. onDraw and
 * onTouchEvent both take their geometry from top(), which also refreshes itemHeight, so a touch
 * maps to the letter drawn under the finger. While a finger is down, the touched letter uses the
 * bold highlight paint and the listener hears each new letter once. Lifting or cancelling the
 * touch clears the highlight.
 */
package com.sysatix.golfsales.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A side bar of index letters (A-Z, #...) drawn top to bottom; touching or dragging over a letter
 * reports it to the listener, which scrolls the list to that letter's group.
 */
public class WaveSideBar extends View {

    /**
     * Holds a copy filled by setIndexItems, so later changes to the caller's list do not reach the
     * bar.
     */
    private final List<String> indexItems = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectIndexItemListener listener;
    /**
     * Position of the highlighted letter. It is -1 when no finger is down or right after the list
     * is replaced.
     */
    private int currentIndex = -1;
    /**
     * Written only by top(), so it is current only after top() has run in the same draw or touch.
     */
    private float itemHeight;

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 12sp converted to pixels, so the letters follow the user's font size setting.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#666666"));
        selectedPaint.setTextSize(textSize);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(Color.parseColor("#1890FF"));
        selectedPaint.setFakeBoldText(true);
    }

    public void setIndexItems(List<String> items) {
        indexItems.clear();
        if (items != null) {
            indexItems.addAll(items);
        }
        currentIndex = -1;
        requestLayout();
        invalidate();
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Twice the width of "W" plus horizontal padding. For example, a 15px W with 4px padding
        // on each side asks for 38px, and resolveSize then gives way to an exact or smaller parent
        // size.
        int wanted = (int) (textPaint.measureText("W") * 2 + getPaddingLeft() + getPaddingRight());
        int width = resolveSize(wanted, widthMeasureSpec);
        // Height is whatever the parent offers; the letters are centred in it, not sized to it.
        setMeasuredDimension(width, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    /** Letters take one text line each and are centred vertically in the bar. */
    private float top() {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Each row is 1.2 line heights. For example, a 20px line gives 24px rows, so 27 letters
        // take 648px.
        itemHeight = (metrics.bottom - metrics.top) * 1.2f;
        // Goes negative when the letters are taller than the bar, and the column then starts above
        // the view.
        return (getHeight() - itemHeight * indexItems.size()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = top();
        float x = getWidth() / 2f;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        for (int i = 0; i < indexItems.size(); i++) {
            // Takes the centre of row i and shifts it by half of ascent plus descent. Because
            // ascent is negative, this moves the baseline down so the glyphs sit visually centred
            // in the row.
            float baseline = top + itemHeight * i + itemHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(indexItems.get(i), x, baseline, i == currentIndex ? selectedPaint : textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no letters, the event goes to View's default handling and nothing is selected.
        if (indexItems.isEmpty()) {
            return super.onTouchEvent(event);
        }
        // Java evaluates top() before reading itemHeight in this expression, so the row height is
        // fresh. A touch just above the column truncates toward zero, and the clamp below handles
        // the rest.
        int index = (int) ((event.getY() - top()) / itemHeight);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Clamped so that dragging past either end keeps the first or last letter. For
                // example, with 27 items, a finger below the column selects index 26.
                index = Math.max(0, Math.min(indexItems.size() - 1, index));
                // The listener fires only when the letter changes, so a drag within one row
                // reports it once.
                if (index != currentIndex) {
                    currentIndex = index;
                    invalidate();
                    if (listener != null) {
                        listener.onSelectIndexItem(indexItems.get(index));
                    }
                }
                // Returning true on ACTION_DOWN keeps the following MOVE and UP events coming to
                // this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentIndex = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }
}
