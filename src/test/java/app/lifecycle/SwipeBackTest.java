/*
 * Tests swipe-back on stacked SettingActivity screens. Dragging the top screen to the right moves
 * the screen below it along with it. Releasing far enough right finishes the top screen after its
 * animation. The first screen in ActivityStack gets no sliding panel, so dragging it does nothing.
 * Touches are sent to the window's decor view at a fixed height of 200.
 */
package app.lifecycle;

import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import shop.zhongsheng.activity.mine.SettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SwipeBackTest {

    @Before
    public void emptyStack() {
        // Swipe-back depends on which screen is below, and ActivityStack is static, so every test
        // starts with an empty stack.
        ActivityStack.activities.clear();
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both "now"; y is fixed, so only x changes along the
        // gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 200, 0));
    }

    private static void dragTo(View view, float from, float to) {
        // Sends ten evenly spaced moves; from 10 to 150 the x values are 24, 38, ... up to 150.
        for (int i = 1; i <= 10; i++) {
            touch(view, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10);
        }
    }

    /** 下面有页面时向右拖动关闭当前页，拖动中下面的页面跟着移动；第一个页面不能滑动返回 */
    @Test
    public void dragRightClosesScreenOverTheOneBelow() {
        SettingActivity below = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SettingActivity top = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Lets any layout and setup that was posted to the main looper run before the views are
        // checked.
        ShadowLooper.idleMainLooper();
        // The bottom screen has nothing under it, so it gets no sliding panel.
        assertNull(below.slidingPanel);
        View decor = top.getWindow().getDecorView();
        View belowContent = below.findViewById(android.R.id.content);
        // 窗口透明，只有滑动的内容画背景，拖开时能看到下面的页面；第一个页面不透明
        assertTrue(top.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent}).getBoolean(0, false));
        assertEquals(PixelFormat.TRANSPARENT, decor.getBackground().getOpacity());
        assertEquals(PixelFormat.OPAQUE, top.slidingPanel.getChildAt(1).getBackground().getOpacity());
        assertEquals(PixelFormat.OPAQUE, below.getWindow().getDecorView().getBackground().getOpacity());

        touch(decor, MotionEvent.ACTION_DOWN, 10);
        dragTo(decor, 10, 150);
        // A drag that starts at the left edge and moves right puts the top screen into dragging
        // mode.
        assertTrue(top.dragging);
        float offset = belowContent.getTranslationX();
        // The screen below is shifted left by a negative offset that lies between zero and
        // maxOffset, so it slides back as the top screen moves away.
        assertTrue(offset < 0 && offset > top.maxOffset);
        // Calling finish while a drag is in progress is ignored.
        top.finish();
        assertFalse(top.isFinishing());

        dragTo(decor, 150, 1000);
        touch(decor, MotionEvent.ACTION_UP, 1000);
        // On release past the threshold, the screen below returns to its resting position at 0.
        assertEquals(0f, belowContent.getTranslationX(), 0f);
        // The 600 ms idle lets the closing animation run before the top screen actually finishes.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(top.isFinishing());

        View belowDecor = below.getWindow().getDecorView();
        // The same drag on the bottom screen, which has no panel, must leave it open.
        touch(belowDecor, MotionEvent.ACTION_DOWN, 10);
        dragTo(belowDecor, 10, 1000);
        touch(belowDecor, MotionEvent.ACTION_UP, 1000);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertFalse(below.isFinishing());
    }
}
