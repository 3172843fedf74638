/*
 * Checks ActivityStack, the static list that holds live activities in the order they were created.
 * Creating an activity adds it to the list. Pushing an activity the list already holds moves it to
 * the top instead of adding it a second time. Destroying an activity takes it off the list, and
 * finishAll finishes every activity still listed.
 */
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
        // The list is static and shared across tests, so it is cleared before counting.
        ActivityStack.activities.clear();
        Activity first = Robolectric.setupActivity(SettingActivity.class);
        ActivityController<SettingActivity> second = Robolectric.buildActivity(SettingActivity.class).setup();
        Activity third = Robolectric.setupActivity(SettingActivity.class);
        // getPrevious returns the activity just below the given one: for third that is second.
        assertSame(second.get(), ActivityStack.getPrevious(third));
        // The bottom activity has nothing below it, so the answer is null.
        assertNull(ActivityStack.getPrevious(first));
        ActivityStack.push(first);
        // After pushing first again, it sits above third, so third becomes its previous.
        assertSame(third, ActivityStack.getPrevious(first));
        second.destroy();
        // The destroyed second is gone and first is not duplicated, leaving [third, first].
        assertEquals(Arrays.asList(third, first), Arrays.asList(ActivityStack.getAll()));
        ActivityStack.finishAll();
        // finishAll called finish on both remaining activities.
        assertTrue(first.isFinishing() && third.isFinishing());
    }
}
