package app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import app.pager.PositionFragment;
import shop.zhongsheng.activity.mine.SettingActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentAdaptersTest {

    private static ViewPager pager(SettingActivity activity, LinearLayout root) {
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        root.addView(pager, new LinearLayout.LayoutParams(320, 200));
        return pager;
    }

    @Test
    public void pagersShowTheListedFragmentsOrAPositionFragmentForEachTitle() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        ViewPager titled = pager(activity, root);
        ViewPager listed = pager(activity, root);
        activity.setContentView(root);
        FragmentTitleAdapter titles = new FragmentTitleAdapter(activity.getSupportFragmentManager(), Arrays.asList("精选", "女装", "男装", "美食"));
        titled.setAdapter(titles);
        List<Fragment> fragments = Arrays.asList(new Fragment(), new Fragment(), new Fragment());
        listed.setAdapter(new FragmentListAdapter(activity.getSupportFragmentManager(), fragments));
        shadowOf(getMainLooper()).idle();

        titled.setCurrentItem(2, false);
        shadowOf(getMainLooper()).idle();
        assertEquals("男装", titles.getPageTitle(2).toString());
        int shown = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PositionFragment) {
                PositionFragment page = (PositionFragment) f;
                assertEquals("android:switcher:" + titled.getId() + ":" + page.position, page.getTag());
                shown++;
            }
        }
        assertEquals(3, shown);
        assertTrue(fragments.get(0).isAdded() && fragments.get(1).isAdded());
        assertFalse(fragments.get(2).isAdded());
    }
}
