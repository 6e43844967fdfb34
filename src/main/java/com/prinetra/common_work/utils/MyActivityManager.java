package com.prinetra.common_work.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the created activities (added in onCreate, removed in onDestroy) and, apart from them, the
 * started ones (added in onStart, removed in onStop), each in the order they came.
 */
public class MyActivityManager {
    private static final MyActivityManager INSTANCE = new MyActivityManager();

    /**
     * No locking; lifecycle callbacks run on the main thread. A kept activity stays referenced
     * until its matching remove call.
     */
    private final List<Activity> activities = new ArrayList<>();
    private final List<Activity> startActivities = new ArrayList<>();

    public static MyActivityManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes one entry only; an activity added twice is still listed once.
        activities.remove(activity);
    }

    public void addStartActivity(Activity activity) {
        startActivities.add(activity);
    }

    public void removeStartActivity(Activity activity) {
        startActivities.remove(activity);
    }

    public boolean haveStartActivity() {
        return !startActivities.isEmpty();
    }

    /**
     * The most recently started activity that has not stopped, or null when none is started.
     */
    public Activity getTopActivity() {
        return startActivities.isEmpty() ? null : startActivities.get(startActivities.size() - 1);
    }

    /**
     * Compares fully qualified class names, so a simple name never matches.
     */
    public boolean containActivity(String className) {
        for (Activity activity : activities) {
            if (activity.getClass().getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finishes every kept activity except those of the given class.
     */
    public void finishActivityExpect(Class<?> cls) {
        // Loops over a copy, so a removeActivity during the loop can't throw
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            // Needs an exact class match, so subclasses of cls are finished. Activities already
            // finishing are skipped.
            if (activity.getClass() != cls && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every kept activity.
     */
    public void exit() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
