package app.lifecycle;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import shop.zhongsheng.activity.mine.SettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {

    @Test
    public void screensStackInOrderOfCreationAndFinishTogether() {
        ActivityStack.activities.clear();
        Activity a = Robolectric.setupActivity(SettingActivity.class);
        ActivityController<SettingActivity> b = Robolectric.buildActivity(SettingActivity.class).setup();
        Activity c = Robolectric.setupActivity(SettingActivity.class);
        assertSame(b.get(), ActivityStack.getPrevious(c));
        assertNull(ActivityStack.getPrevious(a));
        ActivityStack.push(a);
        assertSame(c, ActivityStack.getPrevious(a));
        b.destroy();
        assertEquals(Arrays.asList(c, a), Arrays.asList(ActivityStack.getAll()));
        ActivityStack.finishAll();
        assertTrue(a.isFinishing() && c.isFinishing());
    }
}
