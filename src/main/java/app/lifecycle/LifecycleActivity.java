/*
 * Base activity that enters ActivityStack on creation and leaves it on destruction, then reports
 * its destruction to at most one callback object. SwipeBackActivity installs that callback on the
 * activity beneath it to learn when that activity goes away.
 */
package app.lifecycle;

import android.app.Application;
import android.os.Bundle;

public class LifecycleActivity extends android.support.v7.app.AppCompatActivity implements LifecycleCallbackProvider {

    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.push(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.remove(this);
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.onActivityDestroyed(this);
        }
    }

    @Override
    public void setLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        lifecycleCallbacks = callbacks;
    }
}
