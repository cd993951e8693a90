// Stand-in for Android-PickerView's WheelView (com.bigkoo.pickerview, not served here): a plain
// vertical wheel. It draws the adapter's items as rows, the current one in the middle between two
// divider lines (an optional label after the text); a drag or fling moves it, a tap on a row brings
// that row to the middle, and when the wheel comes to rest it snaps to a row, makes it the current
// item and tells the OnItemSelectedListener. No 3D curve. Written from the app's callers; not the
// library's code.
package com.bigkoo.pickerview.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;

import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

public class WheelView extends View {
    /** Rows on show; odd, so the current row sits in the middle. */
    private static final int VISIBLE_ITEMS = 7;
    /** How far a fling carries on, in seconds of its release speed. */
    private static final float FLING_SECONDS = 0.15f;
    /** Widest-text scan stops after this many items (long lists are measured by their first rows). */
    private static final int MEASURE_SCAN_LIMIT = 500;

    private static final int COLOR_CENTER = 0xFF2A2A2A;
    private static final int COLOR_OUT = 0xFFA8A8A8;
    private static final int COLOR_DIVIDER = 0xFFD5D5D5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;

    private WheelAdapter<?> adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic = true;
    /** true: the label is drawn after the middle row only; false: after every row. */
    private boolean centerLabel = true;
    private String label;
    private int gravity = Gravity.CENTER;
    private float lineSpacingMultiplier = 1.6f;

    /** The index the caller set or the user picked (kept as given; read through getCurrentItem()). */
    private int currentItem;
    /** The item in the middle row, in items; fractional while the wheel is dragged or settling. */
    private float position;

    private VelocityTracker velocityTracker;
    private float downY;
    private float lastY;
    private boolean dragging;
    private ValueAnimator settleAnimator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextSize(spToPx(16f));
        dividerPaint.setColor(COLOR_DIVIDER);
        dividerPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    // ---- API called by the app ----

    public final void setAdapter(WheelAdapter<?> adapter) {
        cancelSettle();
        this.adapter = adapter;
        position = clampIndex(currentItem);
        requestLayout();
        invalidate();
    }

    public final WheelAdapter<?> getAdapter() {
        return adapter;
    }

    public final void setCurrentItem(int currentItem) {
        cancelSettle();
        this.currentItem = currentItem;
        position = clampIndex(currentItem);
        invalidate();
    }

    /** The current index, kept inside the adapter's range (0 with no items). */
    public final int getCurrentItem() {
        return clampIndex(currentItem);
    }

    public final void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        if (!cyclic) {
            position = clampIndex(Math.round(position));
        }
        invalidate();
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /** Text size in sp. */
    public final void setTextSize(float size) {
        // This stub treats size as sp, so it follows the user's font scale. The library multiplies
        // size by the display density, so it ignores font scale.
        if (size > 0f) {
            textPaint.setTextSize(spToPx(size));
            requestLayout();
            invalidate();
        }
    }

    public void setLabel(String label) {
        this.label = label;
        requestLayout();
        invalidate();
    }

    public void isCenterLabel(boolean isCenterLabel) {
        this.centerLabel = isCenterLabel;
        invalidate();
    }

    /** Horizontal placement of the row text (Gravity.CENTER, LEFT/START or RIGHT/END). */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    /** Row height as a multiple of the text height (at least 1). */
    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        if (lineSpacingMultiplier > 0f) {
            this.lineSpacingMultiplier = Math.max(1f, lineSpacingMultiplier);
            requestLayout();
            invalidate();
        }
    }

    // ---- measuring and drawing ----

    private int itemCount() {
        return adapter == null ? 0 : Math.max(0, adapter.getItemsCount());
    }

    private int clampIndex(int index) {
        int count = itemCount();
        if (count == 0) {
            return 0;
        }
        return Math.max(0, Math.min(index, count - 1));
    }

    private String itemText(int index) {
        Object item = adapter.getItem(index);
        return item == null ? "" : item.toString();
    }

    private float itemHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Never less than the text size, also where a graphics back end reports no font metrics.
        return Math.max(fm.descent - fm.ascent, textPaint.getTextSize()) * lineSpacingMultiplier;
    }

    private float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0f;
        int count = Math.min(itemCount(), MEASURE_SCAN_LIMIT);
        String suffix = label == null ? "" : label;
        for (int i = 0; i < count; i++) {
            widest = Math.max(widest, textPaint.measureText(itemText(i) + suffix));
        }
        int sidePadding = (int) (8 * getResources().getDisplayMetrics().density);
        int wantWidth = (int) Math.ceil(widest) + 2 * sidePadding + getPaddingLeft() + getPaddingRight();
        int wantHeight = (int) Math.ceil(itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        wantWidth = Math.max(wantWidth, getSuggestedMinimumWidth());
        wantHeight = Math.max(wantHeight, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float centerY = centerY();
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        canvas.drawLine(left, centerY - itemHeight / 2f, right, centerY - itemHeight / 2f, dividerPaint);
        canvas.drawLine(left, centerY + itemHeight / 2f, right, centerY + itemHeight / 2f, dividerPaint);

        int count = itemCount();
        if (count == 0) {
            return;
        }

        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        float x;
        if (horizontal == Gravity.LEFT) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            x = left;
        } else if (horizontal == Gravity.RIGHT) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            x = right;
        } else {
            textPaint.setTextAlign(Paint.Align.CENTER);
            x = (left + right) / 2f;
        }

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        int half = VISIBLE_ITEMS / 2 + 1;
        int base = (int) Math.floor(position);
        float fraction = position - base;
        boolean hasLabel = label != null && label.length() > 0;

        for (int k = -half; k <= half; k++) {
            int index = base + k;
            if (cyclic) {
                index = Math.floorMod(index, count);
            } else if (index < 0 || index >= count) {
                continue;
            }
            float rowCenter = centerY + (k - fraction) * itemHeight;
            float distance = Math.abs(rowCenter - centerY) / itemHeight;
            boolean middle = distance < 0.5f;
            String text = itemText(index);
            if (hasLabel && (!centerLabel || middle)) {
                text = text + label;
            }
            textPaint.setColor(middle ? COLOR_CENTER : COLOR_OUT);
            // Rows fade out towards the top and bottom edges.
            float fade = 1f - Math.min(distance / (half + 0.5f), 1f) * 0.8f;
            textPaint.setAlpha((int) (255 * fade));
            canvas.drawText(text, x, rowCenter + baselineShift, textPaint);
        }
    }

    // ---- touch and settling ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemCount() == 0) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                cancelSettle();
                downY = lastY = event.getY();
                dragging = false;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    position -= (y - lastY) / itemHeight;
                    if (!cyclic) {
                        position = Math.max(0f, Math.min(position, itemCount() - 1));
                    }
                    invalidate();
                }
                lastY = y;
                return true;
            }
            case MotionEvent.ACTION_UP: {
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocityY = velocityTracker.getYVelocity();
                    settleTo(Math.round(position - velocityY * FLING_SECONDS / itemHeight));
                } else {
                    int steps = Math.round((event.getY() - centerY()) / itemHeight);
                    settleTo(Math.round(position) + steps);
                    performClick();
                }
                recycleVelocityTracker();
                return true;
            }
            case MotionEvent.ACTION_CANCEL: {
                settleTo(Math.round(position));
                recycleVelocityTracker();
                return true;
            }
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        dragging = false;
    }

    /** Animates the wheel to the row `target` (in items, may lie outside the range when cyclic). */
    private void settleTo(int target) {
        cancelSettle();
        final int to = cyclic ? target : clampIndex(target);
        float from = position;
        if (from == to) {
            finishSettle(to);
            return;
        }
        long duration = Math.min(600L, 150L + (long) (40 * Math.abs(to - from)));
        settleAnimator = ValueAnimator.ofFloat(from, to);
        settleAnimator.setDuration(duration);
        settleAnimator.setInterpolator(new DecelerateInterpolator());
        settleAnimator.addUpdateListener(animation -> {
            position = (Float) animation.getAnimatedValue();
            invalidate();
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    finishSettle(to);
                }
            }
        });
        settleAnimator.start();
    }

    private void finishSettle(int target) {
        settleAnimator = null;
        int count = itemCount();
        if (count == 0) {
            return;
        }
        int index = cyclic ? Math.floorMod(target, count) : clampIndex(target);
        currentItem = index;
        position = index;
        invalidate();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(index);
        }
    }

    private void cancelSettle() {
        if (settleAnimator != null) {
            ValueAnimator animator = settleAnimator;
            settleAnimator = null;
            animator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A settle still running when the wheel leaves the screen ends at once, so the pick counts.
        if (settleAnimator != null) {
            settleAnimator.end();
        }
        recycleVelocityTracker();
        super.onDetachedFromWindow();
    }
}
