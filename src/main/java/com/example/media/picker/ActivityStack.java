/*
 * Keeps a process-wide record of live activities as soft references in push order, so the last
 * entry is the top of the stack. Callers push on creation and remove on destruction. The query
 * methods read that list and skip entries whose referent has been cleared or is already finishing.
 * Name lookups compare the class simple name, while top and only-activity checks compare instances
 * by identity.
 */
package com.example.media.picker;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;

public class ActivityStack  {
    private static ActivityStack instance;

    private ActivityStack() {
    }

    /**
     * Creates the single instance lazily while holding the class lock, so concurrent first calls
     * all receive the same object.
     */
    public static ActivityStack getInstance() {
        synchronized (ActivityStack.class) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    /**
     * The list is ordered oldest to newest, and the top activity is the last element. It is
     * public, so callers can change it directly.
     */
    public ArrayList<SoftReference<Activity>> activityRefs = new ArrayList<>();

    public void push(@NonNull Activity activity) {
        Log.d("QSActivityManger add", activity.toString());
        activityRefs.add(new SoftReference<>(activity));
    }

    /**
     * Returns null when the list is empty and also when the last soft reference has been cleared.
     */
    public Activity getTopActivity() {
        if (activityRefs.size() >= 1) {
            return activityRefs.get(activityRefs.size() - 1).get();
        }
        return null;
    }

    /**
     * The first live, non-finishing entry whose class simple name equals activityName returns
     * true. Classes in different packages that share a simple name all match.
     */
    public boolean hasActivity(String activityName) {
        for (SoftReference<Activity> ref : activityRefs) {
            if (ref != null && ref.get() != null && TextUtils.equals(ref.get().getClass().getSimpleName(), activityName)) {
                if (!ref.get().isFinishing()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isEmpty() {
        return activityRefs.isEmpty();
    }

    /**
     * True only when the list holds exactly one entry, that entry is live and not finishing, and
     * it is the same instance as activity.
     */
    public boolean isOnlyActivity(Activity activity) {
        int len = activityRefs.size();
        if (len == 1) {
            SoftReference singleActivity = activityRefs.get(0);
            return singleActivity != null && singleActivity.get() != null && !((Activity) singleActivity.get()).isFinishing() && singleActivity.get() == activity;
        } else {
            return false;
        }
    }


    /**
     * Only the last entry is checked, by identity. A finishing or cleared top entry gives false
     * even when it refers to activity.
     */
    public boolean isTopActivity(Activity activity) {
        int len = activityRefs.size();
        if (len > 0) {

            SoftReference activityRef = activityRefs.get(activityRefs.size() - 1);
            return activityRef != null && activityRef.get() != null && !((Activity) activityRef.get()).isFinishing() && activityRef.get() == activity;
        } else {
            return false;
        }
    }

    /**
     * Matches the top entry by class simple name, for example "MainActivity", rather than by
     * instance.
     */
    public boolean isTopActivityOf(String name) {
        if (activityRefs.size() > 0) {
            SoftReference activityRef = (SoftReference) activityRefs.get(activityRefs.size() - 1);
            return activityRef != null && activityRef.get() != null && TextUtils.equals(((Activity) activityRef.get()).getClass().getSimpleName(), name) && !((Activity) activityRef.get()).isFinishing();
        } else {
            return false;
        }
    }

    /**
     * Drops every entry referring to this instance, so a duplicate push is undone as well. Entries
     * whose referent was cleared stay in the list.
     */
    public void remove(@NonNull Activity activity) {
        Log.d("QSActivityManger remove", activity.toString());
        Iterator iterator = this.activityRefs.iterator();

        while (iterator.hasNext()) {
            SoftReference ref = (SoftReference) iterator.next();
            if (ref != null && ref.get() != null && ref.get() == activity) {
                iterator.remove();
            }
        }

    }

    /**
     * Finishes and drops each live, non-finishing entry of that simple name. Removal goes through
     * the iterator, which avoids a ConcurrentModificationException during the loop. Entries
     * already finishing are kept.
     */
    public void finishByName(String name) {
        Iterator iterator = this.activityRefs.iterator();

        while (iterator.hasNext()) {
            SoftReference activityRef = (SoftReference) iterator.next();
            if (activityRef != null && activityRef.get() != null && TextUtils.equals(((Activity) activityRef.get()).getClass().getSimpleName(), name) && !((Activity) activityRef.get()).isFinishing()) {
                ((Activity) activityRef.get()).finish();
                iterator.remove();
            }
        }

    }
}
