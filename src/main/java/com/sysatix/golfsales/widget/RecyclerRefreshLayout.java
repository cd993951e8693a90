/*
 * A SwipeRefreshLayout that adds load-more to a RecyclerView child. It is its own refresh listener
 * and passes pulls on to LoadListener.onPullRefresh. dispatchTouchEvent records where each gesture
 * starts and where it last moved. After layout, the layout finds the RecyclerView and adds a
 * scroll listener. That listener calls onLoadMore when the last item is visible, the finger has
 * moved up at least the touch slop, no load is running, and both enabling flags are set. The
 * caller must call setOnLoading(false) when each load ends.
 */
package com.sysatix.golfsales.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sysatix.golfsales.R;

public class RecyclerRefreshLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {
    private int touchSlop;
    /**
     * Raw screen Y of ACTION_DOWN and of the latest ACTION_MOVE. setOnLoading(false) resets both
     * to 0.
     */
    private int startY, moveY;
    private RecyclerView recyclerView;
    private boolean loading = false;
    private LoadListener loadListener;
    /**
     * Checked by the scroll listener together with shouldLoadMore. Setting it false stops
     * load-more calls but leaves pull refresh working.
     */
    private boolean canLoadMore = true;
    private boolean autoLoadEnabled = true;

    public RecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.touchSlop = configuration.getScaledTouchSlop();
        this.setOnRefreshListener(this);
    }

    private boolean shouldLoadMore() {
        // loading blocks repeated load-more callbacks until the caller resets it with
        // setOnLoading(false) once its load ends.
        return isLastItemVisible() && !loading && isPullEnough() && autoLoadEnabled;
    }

    /**
     * Returns Integer.MIN_VALUE for an empty array. In a staggered grid, each span reports its own
     * last visible position and the largest is used: {7, 9} gives 9.
     */
    private int maxValue(int[] array) {
        int max = Integer.MIN_VALUE;
        for (int anArray : array) {
            max = Math.max(max, anArray);
        }
        return max;
    }

    /**
     * Screen Y grows downward, so an upward drag makes startY larger than moveY. With startY 800,
     * moveY 760 and slop 24, the gap of 40 is at least 24, so the check passes.
     */
    private boolean isPullEnough() {
        return startY - moveY >= touchSlop;
    }

    /**
     * True when the last visible position equals itemCount − 1. With an empty adapter, that target
     * is −1.
     */
    private boolean isLastItemVisible() {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return false;
        }
        return getLastVisiblePosition() == recyclerView.getAdapter().getItemCount() - 1;
    }

    private void triggerLoadMore() {
        if (loadListener != null) {
            // loading is set before the callback, so scroll events that arrive during or after it
            // cannot trigger another load.
            setOnLoading(true);
            loadListener.onLoadMore();
        }
    }

    /**
     * Uses the first child if it is a RecyclerView; otherwise it searches by the id swipeRefresh.
     * onLayout calls this only while recyclerView is null, so the scroll listener is added once.
     */
    private void getRecycleView() {
        if (this.getChildCount() > 0) {
            View childView = this.getChildAt(0);
            if (!(childView instanceof RecyclerView)) {
                childView = findViewById(R.id.swipeRefresh);
            }
            if (childView instanceof RecyclerView) {
                recyclerView = (RecyclerView) childView;
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (shouldLoadMore() && canLoadMore) {
                            triggerLoadMore();
                        }
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    }
                });
            }
        }
    }

    /**
     * Passing false clears the gesture coordinates, so the next load needs a new upward drag.
     */
    public void setOnLoading(boolean loading) {
        this.loading = loading;
        if (!loading) {
            startY = 0;
            moveY = 0;
        }
    }

    @Override
    public void onRefresh() {
        // While a load-more runs, or with no listener, the spinner is stopped at once. Otherwise
        // the caller must call setRefreshing(false) when its refresh ends.
        if (loadListener != null && !loading) {
            loadListener.onPullRefresh();
        } else {
            this.setRefreshing(false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Coordinates are recorded before super dispatches the event, whether or not a
                // child consumes it.
                startY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = (int) event.getRawY();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Requires recyclerView to be set and to have a layout manager. For any other manager type,
     * the last item counts as visible.
     */
    public int getLastVisiblePosition() {
        int position;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            position = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            position = maxValue(layoutManager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()]));
        } else {
            position = recyclerView.getLayoutManager().getItemCount() - 1;
        }
        return position;
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (recyclerView == null) {
            getRecycleView();
        }
    }


    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void setSuperRefreshLayoutListener(LoadListener listener) {
        loadListener = listener;
    }

    public interface LoadListener {
        void onLoadMore();
        void onPullRefresh();
    }
}
