/*
 * Wraps an activity's content in a SlidingPanel so a horizontal swipe can close it, while the
 * activity beneath, found through ActivityStack, is shifted along with the swipe. Panel callbacks
 * turn the slide fraction into an offset for that activity's content view. A full slide finishes
 * this activity with no transition. The previous activity is cached and given a destroy listener;
 * when it dies, another one is looked up, or swipe-back is switched off. The panel is only created
 * in setContentView, so enabling swipe-back later has no effect.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import shop.zhongsheng.R;

public abstract class SwipeBackActivity extends LifecycleActivity implements SlidingPanel.PanelListener {
    /**
     * Negative third of the screen width, for example -360 at 1080 pixels.
     */
    public float maxOffset;
    /**
     * dragging makes finish() a no-op during a swipe, hasPrevious false stops further stack
     * lookups, and pendingFinish marks a full slide that is waiting to finish.
     */
    public boolean swipeBack = true, canSlide = true, dragging = false,
            hasPrevious = true, pendingFinish = false;
    public SlidingPanel slidingPanel;
    public Activity previousActivity;
    /**
     * Installed on the previous activity by findPreviousActivity, and called from that activity's
     * onDestroy after it has left ActivityStack.
     */
    public Application.ActivityLifecycleCallbacks destroyListener = new ActivityLifecycleAdapter() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            super.onActivityDestroyed(activity);
            handlePreviousDestroyed(activity);
        }
    };
    /**
     * Posted 500 ms after a full slide, and cancelled if onPanelOpenChanged finishes first.
     */
    public Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finishSilently();
        }
    };

    /**
     * Subclass hook, called after the no-animation finish.
     */
    public void onSwipeClosed() {
    }

    public boolean isSwipeBack() {
        return this.swipeBack;
    }

    public void setCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
    }

    public void setSwipeBack(boolean swipeBack) {
        this.swipeBack = swipeBack;
        if (slidingPanel != null) {
            slidingPanel.setSwipeEnabled(this.swipeBack);
        }
    }

    @Override
    public void finish() {
        if (!dragging) {
            super.finish();
        }
    }

    public void setShadowResource(int resId) {
        if (slidingPanel != null) {
            slidingPanel.setShadowResource(resId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the listener on the previous activity so it stops calling back into this one.
        clearPreviousActivity();
    }

    @Override
    public void setContentView(View view) {
        // With no previous content view there is nothing to reveal, so swipe-back is turned off
        // and the plain view is used.
        if (swipeBack && getPreviousContentView() == null) {
            swipeBack = false;
        }
        if (!swipeBack) {
            super.setContentView(view);
            return;
        }

        maxOffset = getResources().getDisplayMetrics().widthPixels * (-1 / 3.0f);
        slidingPanel = new SlidingPanel(this);
        SlidingPanel.PanelLayoutParams params =
                new SlidingPanel.PanelLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        slidingPanel.addView(view, params);
        slidingPanel.setShadowResource(R.drawable.sliding_back_shadow);
        slidingPanel.setSwipeEnabled(swipeBack);
        slidingPanel.setPanelListener(this);
        super.setContentView(slidingPanel);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // With maxOffset -360, a slideOffset of 0.25 puts the previous content at -270 and 0.75
        // puts it at -90. At 0 or below it rests at 0. At 1 it is reset and a finish is scheduled.
        if (slideOffset <= 0) {
            dragging = false;
            setPanelOffset(0);
        } else if (slideOffset < 1) {
            dragging = true;
            setPanelOffset(maxOffset * (1.0f - slideOffset));
        } else {
            dragging = false;
            setPanelOffset(0);
            pendingFinish = true;
            slidingPanel.postDelayed(finishRunnable, 500L);
        }
    }

    @Override
    public void onPanelOpenChanged(View panel, boolean opened) {
        // Once the panel reports closed after a full slide, the activity finishes now and the
        // delayed runnable is removed so the finish does not run twice.
        if (pendingFinish && !opened) {
            slidingPanel.removeCallbacks(finishRunnable);
            finishSilently();
        }
    }

    private void finishSilently() {
        finish();
        // Passing zero for both animations means no window transition plays after the swipe.
        overridePendingTransition(0, 0);
        onSwipeClosed();
    }

    private void setPanelOffset(float offset) {
        View view = getPreviousContentView();
        if (view == null) {
            throw new NullPointerException("NullPointerException");
        }
        if (view != null && slidingPanel != null) {
            float slideOffset = offset;
            // When canSlide is false, offset 0 is passed whatever the slide fraction.
            if (!canSlide) {
                slideOffset = 0;
            }
            slidingPanel.offsetPanel(view, slideOffset);
        }
    }

    private View getPreviousContentView() {
        View contentView = null;
        Activity activity = findPreviousActivity();
        if (activity != null) {
            // android.R.id.content is the frame that holds the previous activity's layout.
            contentView = activity.findViewById(android.R.id.content);
        }
        return contentView;
    }

    private Activity findPreviousActivity() {
        Activity activity = previousActivity;
        // A cached activity that is finishing is dropped so a fresh lookup can happen.
        if (activity != null && activity.isFinishing()) {
            activity = previousActivity = null;
        }
        // Lookups continue only until one fails, and after that hasPrevious stays false.
        if (activity == null && hasPrevious) {
            previousActivity = activity = ActivityStack.getPrevious(this);
            if (previousActivity == null) {
                hasPrevious = false;
            }
            if (previousActivity instanceof LifecycleCallbackProvider) {
                ((LifecycleCallbackProvider) previousActivity)
                        .setLifecycleCallbacks(destroyListener);
            }
        }
        return activity;
    }

    private void clearPreviousActivity() {
        if (previousActivity != null
                && previousActivity instanceof LifecycleCallbackProvider) {
            ((LifecycleCallbackProvider) previousActivity).setLifecycleCallbacks(null);
        }
        previousActivity = null;
    }

    private void handlePreviousDestroyed(Activity previous) {
        // Only the tracked activity matters here. Because it already left ActivityStack, the new
        // lookup returns the one below it, and if there is none, swipe-back is switched off.
        if (previous == previousActivity) {
            clearPreviousActivity();
            previousActivity = findPreviousActivity();
            if (previousActivity == null) {
                hasPrevious = false;
                setSwipeBack(false);
            }
        }
    }
}
