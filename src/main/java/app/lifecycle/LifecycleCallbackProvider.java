/*
 * Lets another activity install or clear a single destruction callback on an activity.
 */
package app.lifecycle;

import android.app.Application;

public interface LifecycleCallbackProvider {
    void setLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks);
}
