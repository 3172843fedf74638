/*
 * Tests three widgets: SnapScrollView, ObservableScrollView and CenterDrawableTextView.
 * SnapScrollView opens when it is released more than halfway across its hidden content and stays
 * closed below that. ObservableScrollView reports its vertical scroll. CenterDrawableTextView
 * moves its icon and text to the middle of the view. Callbacks from both scroll views go into one
 * event list, so the final check also fixes the order in which they were called.
 */
package app.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import shop.zhongsheng.activity.mine.SettingActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test
    public void snapScrollViewSnapsOpenPastHalfItsContentAndClosesBelow() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        final List<String> events = new ArrayList<>();
        SnapScrollView snap = new SnapScrollView(activity);
        LinearLayout row = new LinearLayout(activity);
        // The 320 px spacer fills the snap view's visible width, so the 100 px content starts out
        // of view and becomes visible only by scrolling.
        row.addView(new View(activity), new LinearLayout.LayoutParams(320, 50));
        // The content field must be set before layout, because contentWidth is measured from it.
        snap.content = new AppCompatTextView(activity);
        row.addView(snap.content, new LinearLayout.LayoutParams(100, 50));
        snap.addView(row);
        snap.setSlidingListener(new SnapScrollView.OnSlideListener() {
            @Override
            public void onSlideOpened(View parent) {
                events.add("opened");
            }

            @Override
            public void onSlideTouched(SnapScrollView target) {
                events.add("touched");
            }
        });
        ObservableScrollView scroll = new ObservableScrollView(activity);
        View tall = new View(activity);
        tall.setMinimumHeight(2000);
        scroll.addView(tall);
        scroll.setOnScrollListener(y -> events.add("scrolled " + y));
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(snap, new LinearLayout.LayoutParams(320, 50));
        root.addView(scroll, new LinearLayout.LayoutParams(320, 300));
        activity.setContentView(root);
        // Idling the looper runs the layout pass that measures contentWidth.
        shadowOf(getMainLooper()).idle();
        assertEquals(100, snap.contentWidth);

        snap.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Scrolling 60 px moves the content by 60 - 100 = -40, so it follows the scroll into view.
        snap.scrollTo(60, 0);
        assertEquals(-40f, snap.content.getTranslationX(), 0);
        // On release, 60 px is past half of the 100 px content, so the view snaps open.
        snap.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(snap.opened);
        snap.close();
        assertFalse(snap.opened);
        // 40 px is below the 50 px half, so a cancel leaves the view closed.
        snap.scrollTo(40, 0);
        snap.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        assertFalse(snap.opened);

        scroll.scrollTo(0, 120);
        // Only one ACTION_DOWN was sent, so "touched" appears once; "opened" appears once; the
        // scroll reports y = 120.
        assertEquals("[touched, opened, scrolled 120]", events.toString());
    }

    @Test
    public void centerDrawableTextViewCentresItsDrawableAndText() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        CenterDrawableTextView text = new CenterDrawableTextView(activity);
        text.setText("搜索");
        GradientDrawable icon = new GradientDrawable();
        icon.setSize(20, 20);
        icon.setBounds(0, 0, 20, 20);
        text.setCompoundDrawables(icon, null, null, null);
        text.setCompoundDrawablePadding(10);
        text.layout(0, 0, 200, 40);
        final List<Float> moves = new ArrayList<>();
        // The Canvas subclass records each horizontal translate, because the first translate is
        // how the view moves its contents.
        text.onDraw(new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888)) {
            @Override
            public void translate(float dx, float dy) {
                moves.add(dx);
                super.translate(dx, dy);
            }
        });
        // The first shift centres the block made of icon (20), padding (10) and text: with text 30
        // px wide it would be (200 - 30 - 20 - 10) / 2 = 70.
        assertEquals((200 - text.getPaint().measureText("搜索") - 20 - 10) / 2, moves.get(0), 0.01f);
    }
}
