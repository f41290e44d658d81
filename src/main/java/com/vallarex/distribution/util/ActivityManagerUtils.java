package com.vallarex.distribution.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's open activities, oldest first. The base activities add themselves when created and
 * remove themselves when destroyed.
 */
public class ActivityManagerUtils {

    private static ActivityManagerUtils instance;

    private final List<Activity> activities = new ArrayList<Activity>();

    private ActivityManagerUtils() {
    }

    public static synchronized ActivityManagerUtils getInstance() {
        if (instance == null) {
            instance = new ActivityManagerUtils();
        }
        return instance;
    }

    public synchronized void pushActivity(Activity activity) {
        // Duplicates are skipped, so an activity pushed twice is finished and removed only once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open activity of the class and forgets it.
     */
    public synchronized void finishActivity(Class<?> activityClass) {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Exact class match: subclasses of activityClass stay open.
            if (activity.getClass().equals(activityClass)) {
                // Removed through the iterator so the loop stays valid; the later removeActivity
                // from onDestroy then finds nothing.
                iterator.remove();
                activity.finish();
            }
        }
    }

    /**
     * Finishes every open activity and empties the list.
     */
    public synchronized void popAllActivity() {
        // Copied and cleared first, so removeActivity calls that follow the finishes never change
        // a list still being walked.
        List<Activity> open = new ArrayList<Activity>(activities);
        activities.clear();
        for (Activity activity : open) {
            // Activities already finishing are left alone.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Same as popAllActivity: only the activities close, the process is left running.
     */
    public void popAllActivityNoExit() {
        popAllActivity();
    }
}
