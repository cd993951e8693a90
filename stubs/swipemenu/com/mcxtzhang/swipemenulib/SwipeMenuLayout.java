// Stand-in for SwipeDelMenuLayout's SwipeMenuLayout (com.mcxtzhang.swipemenulib, not served here):
// a horizontal row whose first child is the content (always as wide as the row) and whose other
// children are menu buttons laid out to its right, off screen. Swiping left reveals them, swiping
// right or tapping the content hides them again; a release snaps fully open or shut. At most one
// row is open at a time. smoothClose() animates the menu shut, quickClose() shuts it at once.
// Menu on the right only (no custom attributes). Written from the app's callers; not the library's
// code.
package com.mcxtzhang.swipemenulib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;

public class SwipeMenuLayout extends ViewGroup {
    /** A release past this part of the menu width opens it; short of it, it shuts. */
    private static final float OPEN_FRACTION = 0.3f;
    private static final long ANIMATION_MS = 200L;

    /** The row whose menu is open or opening, so that opening another one shuts it. */
    private static SwipeMenuLayout openRow;

    private final int touchSlop;
    private final int minFlingVelocity;

    /** Total width of the menu children; the scroll range is 0..menuWidth. */
    private int menuWidth;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    /** The current gesture started on the content while the menu was open: it shuts the menu. */
    private boolean downOnOpenContent;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    // ---- API called by the app ----

    /** Animates the menu shut. */
    public void smoothClose() {
        animateTo(0);
    }

    /** Shuts the menu at once, without animation. */
    public void quickClose() {
        // Unlike the library's quickClose(), which only acts when this row is the one recorded as
        // open, this stub always scrolls the row shut, whether or not it is the open one.
        cancelAnimation();
        scrollTo(0, 0);
        if (openRow == this) {
            openRow = null;
        }
    }

    // ---- measuring and layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();

        int contentWidth = 0;
        int maxHeight = 0;
        int menus = 0;
        boolean first = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int margins = lp.leftMargin + lp.rightMargin;
            int childWidthSpec;
            if (first && widthMode != MeasureSpec.UNSPECIFIED) {
                // The content row always fills the layout's width.
                childWidthSpec = MeasureSpec.makeMeasureSpec(
                        Math.max(0, widthSize - horizontalPadding - margins), MeasureSpec.EXACTLY);
            } else {
                childWidthSpec = getChildMeasureSpec(widthMeasureSpec, horizontalPadding + margins, lp.width);
            }
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec,
                    verticalPadding + lp.topMargin + lp.bottomMargin, lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            if (first) {
                contentWidth = child.getMeasuredWidth() + margins;
                first = false;
            } else {
                menus += child.getMeasuredWidth() + margins;
            }
        }
        menuWidth = menus;

        int width = widthMode == MeasureSpec.UNSPECIFIED ? contentWidth + horizontalPadding : widthSize;
        int height = resolveSize(Math.max(maxHeight + verticalPadding, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);

        // Children that ask for match_parent height take the row's final height.
        int innerHeight = height - verticalPadding;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int wanted = Math.max(0, innerHeight - lp.topMargin - lp.bottomMargin);
            if (lp.height == LayoutParams.MATCH_PARENT && child.getMeasuredHeight() != wanted) {
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(wanted, MeasureSpec.EXACTLY));
            }
        }
        if (getScrollX() > menuWidth) {
            scrollTo(menuWidth, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            left = childLeft + child.getMeasuredWidth() + lp.rightMargin;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    // ---- touch ----

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            } else {
                velocityTracker.clear();
            }
        }
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
        boolean handled = super.dispatchTouchEvent(ev);
        int action = ev.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                // With the menu open, a touch on the content belongs to this layout (it shuts the menu).
                return downOnOpenContent;
            case MotionEvent.ACTION_MOVE:
                return checkStartDrag(ev);
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                return true;
            case MotionEvent.ACTION_MOVE: {
                checkStartDrag(ev);
                if (dragging) {
                    float x = ev.getX();
                    int target = (int) (getScrollX() + (lastX - x));
                    scrollTo(Math.max(0, Math.min(target, menuWidth)), 0);
                    lastX = x;
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    settle();
                } else if (downOnOpenContent) {
                    smoothClose();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging || getScrollX() > 0) {
                    settle();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void startGesture(MotionEvent ev) {
        cancelAnimation();
        downX = lastX = ev.getX();
        downY = ev.getY();
        dragging = false;
        // Here a touch on another row shuts the open row and the gesture goes on in this row; in
        // the library, with its default iOS-style setting, such a touch only shuts the open row
        // and is not passed on.
        if (openRow != null && openRow != this) {
            openRow.smoothClose();
        }
        downOnOpenContent = getScrollX() > 0 && ev.getX() < getWidth() - getScrollX();
    }

    /** Starts a drag once the finger has moved sideways more than up or down; true while dragging. */
    private boolean checkStartDrag(MotionEvent ev) {
        if (!dragging && menuWidth > 0) {
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                dragging = true;
                lastX = ev.getX();
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
        }
        return dragging;
    }

    /** Opens or shuts the menu after a drag, by the fling speed or else by how far it is open. */
    private void settle() {
        float velocityX = 0f;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);
            velocityX = velocityTracker.getXVelocity();
        }
        boolean open;
        if (velocityX < -minFlingVelocity) {
            open = true;
        } else if (velocityX > minFlingVelocity) {
            open = false;
        } else {
            open = getScrollX() > menuWidth * OPEN_FRACTION;
        }
        if (open) {
            smoothExpand();
        } else {
            smoothClose();
        }
    }

    private void smoothExpand() {
        if (openRow != null && openRow != this) {
            openRow.smoothClose();
        }
        openRow = this;
        animateTo(menuWidth);
    }

    private void animateTo(final int target) {
        cancelAnimation();
        int from = getScrollX();
        if (from == target) {
            onAnimationDone(target);
            return;
        }
        animator = ValueAnimator.ofInt(from, target);
        animator.setDuration(ANIMATION_MS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> scrollTo((Integer) animation.getAnimatedValue(), 0));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    animator = null;
                    onAnimationDone(target);
                }
            }
        });
        animator.start();
    }

    private void onAnimationDone(int target) {
        if (target == 0 && openRow == this) {
            openRow = null;
        }
    }

    private void cancelAnimation() {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A row that leaves the screen (or is recycled) comes back shut.
        quickClose();
        super.onDetachedFromWindow();
    }
}
