/*
 * Hosts a PullRefreshView in a SettingActivity with a ClassMenuAdapter over a list the test can
 * grow. It checks which state view shows after each loading call, with and without items, and that
 * a downward drag calls onRefresh only after a delay. state reports the first visible entry of
 * stateViews from index 1 up. If none is visible it returns 0 when the recycler is shown, else -1.
 */
package shop.zhongsheng.view;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.adapter.ClassMenuAdapter;
import app.goods.model.CategoryDetail;
import shop.zhongsheng.activity.mine.SettingActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PullRefreshViewTest {

    /** The visible one of content (0), loading (1), empty (2) and error (3). */
    private static int state(PullRefreshView view) {
        // Index 0 is skipped here; content is judged by the recycler's visibility instead.
        for (int i = 1; i < view.stateViews.length; i++) {
            if (view.stateViews[i].getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        return view.getRecyclerView().getVisibility() == View.VISIBLE ? 0 : -1;
    }

    private static void touch(View view, int action, float y) {
        // Time and x are fixed, so only y varies between events.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
    }

    @Test
    public void loadingShowsItsStatesAndAPullRefreshesAfterHalfASecond() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        PullRefreshView view = new PullRefreshView(activity);
        ArrayList<CategoryDetail> classes = new ArrayList<>();
        view.getRecyclerView().setAdapter(new ClassMenuAdapter(classes));
        activity.setContentView(view);
        shadowOf(getMainLooper()).idle();

        view.beginLoading();
        assertTrue(view.isLoading());
        // With the adapter empty: beginLoading shows view 3, finishRefresh then shows view 2 and
        // ends loading, and finishLoadingEmpty shows view 1.
        assertEquals(3, state(view));
        view.finishRefresh();
        assertFalse(view.isLoading());
        assertEquals(2, state(view));
        view.beginLoading();
        view.finishLoadingEmpty();
        assertEquals(1, state(view));
        classes.add(new CategoryDetail());
        view.beginLoading();
        view.finishLoadingEmpty();
        // Once the adapter holds an item, finishLoadingEmpty leaves loading on; finishRefresh then
        // shows the content.
        assertTrue(view.isLoading());
        view.finishRefresh();
        assertEquals(0, state(view));

        final List<String> calls = new ArrayList<>();
        view.setOnRefreshListener(new PullRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                calls.add("more");
            }
        });
        // Press at y 10 and pull down to 400 before releasing.
        touch(view, MotionEvent.ACTION_DOWN, 10);
        touch(view, MotionEvent.ACTION_MOVE, 60);
        touch(view, MotionEvent.ACTION_MOVE, 400);
        touch(view, MotionEvent.ACTION_UP, 400);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        // No callback after 400 ms; by 500 ms there is one refresh and the refreshing flag is off
        // again.
        assertEquals("[]", calls.toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("[refresh]", calls.toString());
        assertFalse(view.refreshing);
    }
}
