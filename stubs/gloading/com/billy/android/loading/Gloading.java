// Stand-in for Gloading (com.billy.android:gloading, not served here): shows loading / failed /
// empty status views over a page. wrap() puts the page's view in a FrameLayout that takes its place
// in the parent; each show* call asks the Adapter for that status's view and puts it over the page
// (one status view at a time). Written from the app's callers; not the library's code.
package com.billy.android.loading;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class Gloading {
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOAD_SUCCESS = 2;
    public static final int STATUS_LOAD_FAILED = 3;
    public static final int STATUS_EMPTY_DATA = 4;

    private static final String TAG = "Gloading";
    private static volatile Gloading defaultGloading;
    private static boolean debug;

    /** Makes the status views: convertView is the view it gave last time for this status, or null. */
    public interface Adapter {
        View getView(Holder holder, View convertView, int status);
    }

    private final Adapter adapter;

    private Gloading(Adapter adapter) {
        this.adapter = adapter;
    }

    public static void debug(boolean show) {
        debug = show;
    }

    public static void initDefault(Adapter adapter) {
        defaultGloading = new Gloading(adapter);
    }

    /** The instance made by initDefault; one with no adapter (showing nothing) before that. */
    public static Gloading getDefault() {
        if (defaultGloading == null) {
            synchronized (Gloading.class) {
                if (defaultGloading == null) defaultGloading = new Gloading(null);
            }
        }
        return defaultGloading;
    }

    public static Gloading from(Adapter adapter) {
        return new Gloading(adapter);
    }

    /** Wraps the activity's content view (the child of android.R.id.content). */
    public Holder wrap(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content.getChildCount() > 0) return wrap(content.getChildAt(0));
        FrameLayout wrapper = new FrameLayout(activity);
        content.addView(wrapper, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(adapter, activity, wrapper);
    }

    public Holder wrap(View view) {
        FrameLayout wrapper = new FrameLayout(view.getContext());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(view);
            group.removeView(view);
            if (params != null) group.addView(wrapper, index, params);
            else group.addView(wrapper, index);
        } else if (params != null) {
            wrapper.setLayoutParams(params);
        }
        wrapper.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(adapter, view.getContext(), wrapper);
    }

    /** One wrapped page: switches its status view. */
    public static class Holder {
        private final Adapter adapter;
        private final Context context;
        private final ViewGroup wrapper;
        private final SparseArray<View> statusViews = new SparseArray<>();
        private Runnable retryTask;

        Holder(Adapter adapter, Context context, ViewGroup wrapper) {
            this.adapter = adapter;
            this.context = context;
            this.wrapper = wrapper;
        }

        /** The task a status view's retry button runs (see getRetryRunnable). */
        public Holder withRetry(Runnable task) {
            retryTask = task;
            return this;
        }

        public void showLoading() {
            showLoadingStatus(STATUS_LOADING);
        }

        public void showLoadSuccess() {
            showLoadingStatus(STATUS_LOAD_SUCCESS);
        }

        public void showLoadFailed() {
            showLoadingStatus(STATUS_LOAD_FAILED);
        }

        public void showEmpty() {
            showLoadingStatus(STATUS_EMPTY_DATA);
        }

        public void showLoadingStatus(int status) {
            if (adapter == null) {
                if (debug) Log.d(TAG, "no adapter, status " + status + " not shown");
                return;
            }
            View view = adapter.getView(this, statusViews.get(status), status);
            // Only one status view stays over the page.
            for (int i = 0; i < statusViews.size(); i++) {
                View other = statusViews.valueAt(i);
                if (other != view && other.getParent() == wrapper) wrapper.removeView(other);
            }
            if (view == null) {
                statusViews.remove(status);
                if (debug) Log.d(TAG, "adapter gave no view for status " + status);
                return;
            }
            statusViews.put(status, view);
            if (view.getParent() != wrapper) {
                if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
                wrapper.addView(view, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                view.bringToFront();
            }
        }

        public Context getContext() {
            return context;
        }

        public Runnable getRetryRunnable() {
            return retryTask;
        }

        /** The FrameLayout that took the wrapped view's place. */
        public ViewGroup getWrapper() {
            return wrapper;
        }
    }
}
