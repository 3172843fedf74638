/*
 * Keeps a process-wide list of live activities, oldest first, so callers can find the activity
 * beneath another one, finish them all, or take a snapshot. LifecycleActivity adds itself on
 * create and removes itself on destroy. The methods that change or copy the list lock on the
 * class.
 */
package app.lifecycle;

import android.app.Activity;

import java.util.LinkedList;

public final class ActivityStack {

    public static LinkedList<Activity> activities = new LinkedList<>();

    public synchronized static void push(Activity activity) {
        // Removing first means pushing an activity that is already listed moves it to the top
        // instead of adding a duplicate.
        activities.remove(activity);
        activities.add(activity);
    }

    public static Activity getPrevious(Activity activity) {
        Activity previous = null;
        // Scans from the top, and the entry one index lower is the result. For [A, B, C],
        // getPrevious(C) is B, while A or an unlisted activity gives null.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i) == activity && i - 1 >= 0) {
                previous = activities.get(i - 1);
            }
        }
        return previous;
    }

    public synchronized static void remove(Activity activity) {
        activities.remove(activity);
    }

    public synchronized static void finishAll() {
        int count = activities.size();
        if (count > 0) {
            // Finishes from an array copy, so later removals from the list do not affect the loop.
            Activity[] objects = new Activity[count];
            activities.toArray(objects);
            for (Activity activity : objects) {
                activity.finish();
            }
        }
    }

    public static synchronized Activity[] getAll() {
        Activity[] objects = new Activity[activities.size()];
        activities.toArray(objects);
        return objects;
    }
}
