/*
 * A single shared instance tracks two things: the list filled by addActivity and removeActivity,
 * and the front activity recorded by the static onResume and onPause. Every method locks INSTANCE,
 * and prune runs before adds and reads so that sizes and lookups see only live activities. clear()
 * gathers the live activities under the lock and empties all state, then calls finish on each
 * after the lock is released.
 */
package com.sysatix.golfsales.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's open activities, in creation order, plus which one is in front. Activities are held
 * weakly and dropped once finishing or destroyed, so an activity that is never removed does not
 * leak.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    private WeakReference<Activity> resumed;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        prune();
        // Adding the same activity twice makes two entries; removeActivity drops all of them.
        activities.add(new WeakReference<>(activity));
    }

    public synchronized void removeActivity(Activity activity) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            // Entries match by identity, and an entry whose activity was already collected never
            // matches.
            if (it.next().get() == activity) {
                it.remove();
            }
        }
        // Forgetting the front activity here lets currentActivity fall back to the newest live
        // entry.
        if (resumed != null && resumed.get() == activity) {
            resumed = null;
        }
    }

    /**
     * The activity in front: the one resumed last if still alive, else the newest alive one;
     * null when none is open.
     */
    public synchronized Activity currentActivity() {
        prune();
        Activity front = resumed == null ? null : resumed.get();
        if (front != null && isAlive(front)) {
            return front;
        }
        // With no live front activity, the last entry is the most recently added live activity.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    public static void onResume(Activity activity) {
        synchronized (INSTANCE) {
            INSTANCE.resumed = new WeakReference<>(activity);
        }
    }

    public static void onPause(Activity activity) {
        synchronized (INSTANCE) {
            // Only the activity recorded as front clears it, so a late onPause from another
            // activity leaves the newer front in place.
            if (INSTANCE.resumed != null && INSTANCE.resumed.get() == activity) {
                INSTANCE.resumed = null;
            }
        }
    }

    /**
     * Whether any activity of the app is still open.
     */
    public static boolean isAppAlive() {
        synchronized (INSTANCE) {
            INSTANCE.prune();
            return !INSTANCE.activities.isEmpty();
        }
    }

    /**
     * Finishes every open activity and empties the stack.
     */
    public static void clear() {
        List<Activity> open = new ArrayList<>();
        synchronized (INSTANCE) {
            INSTANCE.prune();
            for (WeakReference<Activity> ref : INSTANCE.activities) {
                Activity activity = ref.get();
                if (activity != null) {
                    open.add(activity);
                }
            }
            INSTANCE.activities.clear();
            INSTANCE.resumed = null;
        }
        for (Activity activity : open) {
            activity.finish();
        }
    }

    private void prune() {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next().get();
            // An entry is dropped both when its activity was collected and when the activity is
            // finishing or destroyed but still referenced.
            if (activity == null || !isAlive(activity)) {
                it.remove();
            }
        }
    }

    private static boolean isAlive(Activity activity) {
        return !activity.isFinishing() && !activity.isDestroyed();
    }
}
