/*
 * Builds a CategoryTabStrip by hand inside a SettingActivity, binds it to a ViewPager whose
 * adapter supplies three page views and their titles, and lays both out in one column. The tabs
 * must mirror the titles. A tap on a tab must post its index as an IntHolder over the shared
 * EventBus, write homeSwitchId to AppConfig and move the pager, with the strip's selectedIndex
 * following. The test object is registered as a subscriber only around the tap, so onTab records
 * exactly what that tap posts.
 */
package shop.zhongsheng.activity.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapter.ViewPagerAdapter;
import app.core.base.AppConfig;
import app.core.base.EventBusHelper;
import app.util.holder.IntHolder;
import shop.zhongsheng.R;
import shop.zhongsheng.activity.mine.SettingActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryTabStripTest {

    /**
     * Values received from the bus, in posting order.
     */
    public final List<Integer> posted = new ArrayList<>();

    /**
     * EventBus calls this for each IntHolder posted while the test object is registered.
     */
    @Subscribe
    public void onTab(IntHolder tab) {
        posted.add(tab.value);
    }

    @Test
    public void tabsComeFromThePagerTitlesAndATapPostsItAndSelectsThePage() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        CategoryTabStrip strip = new CategoryTabStrip(activity);
        // Drawn before it has its pager, it has no tabs to mark.
        strip.draw(new Canvas(Bitmap.createBitmap(320, 120, Bitmap.Config.ARGB_8888)));
        // The activity only serves as a context and a window to draw in.
        List<View> pages = Arrays.asList(new TextView(activity), new TextView(activity), new TextView(activity));
        ViewPager pager = new ViewPager(activity);
        // The second list gives the titles that the strip turns into tabs.
        pager.setAdapter(new ViewPagerAdapter(pages, Arrays.asList("推荐", "女装", "男装")));
        strip.setViewPager(pager);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(strip, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        activity.setContentView(root);
        // Running the looper lets the strip build one tab view per title.
        shadowOf(getMainLooper()).idle();
        assertEquals(3, strip.tabContainer.getChildCount());
        assertEquals("女装", ((TextView) strip.tabContainer.getChildAt(1).findViewById(R.id.category_text)).getText().toString());
        // With page 0 current, its neighbour at index 1 is already attached to the pager.
        assertSame(pager, pages.get(1).getParent());

        EventBusHelper.getInstance().register(this);
        // Unregistering in finally keeps the shared bus from holding this object if the click
        // throws.
        try {
            strip.tabContainer.getChildAt(2).performClick();
        } finally {
            EventBusHelper.getInstance().unregister(this);
        }
        // The pager scrolls to the page as it is drawn, telling the strip where it is.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        // Five rounds of 200 ms plus a draw, one second in all, give the pager's scroll animation
        // time to finish.
        for (int i = 0; i < 5; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            root.draw(canvas);
        }
        assertEquals("[2]", posted.toString());
        assertEquals(1, AppConfig.getInstance().getInt("homeSwitchId"));
        assertEquals(2, pager.getCurrentItem());
        // The strip's own index follows the pager to tab 2.
        assertEquals(2, strip.selectedIndex);
        // Out of the pager's reach, the first page is taken off again.
        assertNull(pages.get(0).getParent());
    }
}
