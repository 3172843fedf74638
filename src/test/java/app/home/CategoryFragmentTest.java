/*
 * Drives the category tab of MainActivity under Robolectric against the shop server started once
 * for the class, checking the class list, the group grid and the entries inside each group. The
 * test finds the CategoryFragment among the activity's fragments and waits for its two recycler
 * views to fill. It then taps classes, groups and entries and reads the started intents through
 * the activity's shadow. Waiting relies on ListActivityTest.waitFor and on the task counts of the
 * shared HTTP executor, so requests started by taps are finished before any assertion reads the
 * views.
 */
package app.home;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import shop.zhongsheng.R;
import shop.zhongsheng.activity.goods.ListActivity;
import shop.zhongsheng.activity.goods.ListActivityTest;
import shop.zhongsheng.activity.main.MainActivity;
import shop.zhongsheng.stub.HostMapping;
import shop.zhongsheng.stub.ShopServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static shop.zhongsheng.activity.goods.ListActivityTest.waitFor;

@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before every test in the class, so all tests reach the same started server.
        HostMapping.install(ShopServer.start());
    }

    static String name(RecyclerView list, int row) {
        // Reads the name label of the row'th child view attached to the list, which is a laid-out
        // row and not an adapter position; a row that is not laid out gives a null child and the
        // call throws.
        return ((TextView) list.getChildAt(row).findViewById(R.id.nameTextView)).getText().toString();
    }

    @Test
    public void classesGroupsAndEntriesOpenTheGoodsList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab index 1 is clicked; one second of looper time lets the pager switch and the fragment
        // start loading before the pager position is checked.
        main.tabViews[1].performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, main.contentPager.getCurrentItem());
        CategoryFragment category = null;
        // Keeps the last CategoryFragment found; if none is attached, category stays null and the
        // next line throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            category = f instanceof CategoryFragment ? (CategoryFragment) f : category;
        }
        final RecyclerView classes = category.classRefreshView.getRecyclerView();
        final RecyclerView groups = category.goodsRefreshView.getRecyclerView();
        // Only the group grid is waited on; the class list is counted right after without a wait
        // of its own.
        waitFor(() -> groups.getChildCount() == 2);
        assertEquals(4, classes.getChildCount());
        assertEquals("女装", name(classes, 0));
        // The first class starts selected and is drawn in #FF5898, while unselected classes use
        // #AA000000 as checked further down.
        assertEquals(Color.parseColor("#FF5898"), ((TextView) classes.getChildAt(0).findViewById(R.id.nameTextView)).getCurrentTextColor());
        assertEquals("连衣裙", name(groups, 0));
        assertEquals("T恤", name(groups, 1));

        // Two classes tapped quickly: only the groups of the last one show.
        ThreadPoolExecutor http = ListActivityTest.httpExecutor();
        // The completed-task count taken before the taps lets the wait require both class requests
        // done, at least two more tasks with none still running, and the grid showing the last
        // class's first group.
        long before = http.getCompletedTaskCount();
        classes.getChildAt(1).findViewById(R.id.mainLinearLayout).performClick();
        classes.getChildAt(3).findViewById(R.id.mainLinearLayout).performClick();
        waitFor(() -> http.getCompletedTaskCount() >= before + 2 && http.getActiveCount() == 0 && "手机配件".equals(name(groups, 0)));
        shadowOf(getMainLooper()).idle();
        // With both answers in, goodsList holds only the two groups of the last tapped class, so
        // the earlier answer neither replaced nor added to them.
        assertEquals(2, category.goodsList.size());
        assertEquals(Color.parseColor("#FF5898"), ((TextView) classes.getChildAt(3).findViewById(R.id.nameTextView)).getCurrentTextColor());
        assertEquals(Color.parseColor("#AA000000"), ((TextView) classes.getChildAt(0).findViewById(R.id.nameTextView)).getCurrentTextColor());
        assertEquals("电脑周边", name(groups, 1));

        // Tapping a group's name starts ListActivity with the group's id as gcid, an empty
        // actionname and the group name as keyword.
        groups.getChildAt(1).findViewById(R.id.nameTextView).performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("42", list.getStringExtra("gcid"));
        assertEquals("", list.getStringExtra("actionname"));
        assertEquals("电脑周边", list.getStringExtra("keyword"));

        // Each group row holds its own nested list of entries; tapping an entry's image opens the
        // list with the entry's own id and name instead of the group's.
        RecyclerView entries = groups.getChildAt(1).findViewById(R.id.mainRecyclerView);
        assertEquals("鼠标", name(entries, 0));
        entries.getChildAt(0).findViewById(R.id.mainImageView).performClick();
        list = shadowOf(main).getNextStartedActivity();
        assertEquals("421", list.getStringExtra("gcid"));
        assertEquals("鼠标", list.getStringExtra("keyword"));
    }
}
