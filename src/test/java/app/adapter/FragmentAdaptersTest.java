/*
 * Robolectric test of two pager adapters: a title adapter that builds a PositionFragment for each
 * title, and a list adapter that pages given fragments. Both pagers sit in one layout on a
 * settings activity and share its fragment manager. Looper idles let layout and fragment
 * transactions finish before the checks.
 */
package app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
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

    @Test
    public void pagersShowTheListedFragmentsOrAPositionFragmentForEachTitle() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        FragmentManager fm = activity.getSupportFragmentManager();
        LinearLayout root = new LinearLayout(activity);
        ViewPager titled = new ViewPager(activity);
        // The pager id goes into each fragment tag, so two pagers sharing one fragment manager
        // need different ids.
        titled.setId(1001);
        ViewPager listed = new ViewPager(activity);
        listed.setId(1002);
        // A fixed nonzero size lets each pager measure and create pages.
        root.addView(titled, new LinearLayout.LayoutParams(160, 200));
        root.addView(listed, new LinearLayout.LayoutParams(160, 200));
        activity.setContentView(root);
        FragmentTitleAdapter titles = new FragmentTitleAdapter(fm, Arrays.asList("精选", "女装", "男装", "美食"));
        titled.setAdapter(titles);
        List<Fragment> fragments = Arrays.asList(new Fragment(), new Fragment(), new Fragment());
        listed.setAdapter(new FragmentListAdapter(fm, fragments));
        // Runs pending main-looper work so both pagers lay out and commit their first pages.
        shadowOf(getMainLooper()).idle();
        titled.setCurrentItem(2, false);
        shadowOf(getMainLooper()).idle();

        assertEquals("男装", titles.getPageTitle(2).toString());
        for (int i = 1; i <= 3; i++) {
            // With the default offscreen limit of one, current page 2 keeps pages 1, 2 and 3. Each
            // is tagged with pager id and position and holds that position.
            assertEquals(i, ((PositionFragment) fm.findFragmentByTag("android:switcher:1001:" + i)).position);
        }
        assertTrue(fragments.get(0).isAdded() && fragments.get(1).isAdded());
        // The list pager stays on page 0, so only pages 0 and 1 are added.
        assertFalse(fragments.get(2).isAdded());
    }
}
