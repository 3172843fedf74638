/*
 * Tests the start flow. LoadActivity waits about one second and then starts MainActivity and
 * finishes itself. MainActivity, built from that same intent, shows five tabs with the first one
 * selected and the home page in front. The stub server is installed first so the start screens
 * have something to talk to.
 */
package shop.zhongsheng;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.home.HomeFragment;
import shop.zhongsheng.activity.base.LoadActivity;
import shop.zhongsheng.activity.main.MainActivity;
import shop.zhongsheng.stub.HostMapping;
import shop.zhongsheng.stub.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() throws Exception {
        HostMapping.install(ShopServer.start());
    }

    @Test
    public void loadOpensMainAfterOneSecondAndMainShowsHome() {
        // Granting storage permission up front means no permission request holds up the timed
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<LoadActivity> load = Robolectric.buildActivity(LoadActivity.class).setup();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // At 500 ms nothing has been started yet.
        assertEquals(null, shadowOf(load.get()).getNextStartedActivity());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // After about 1.1 s in total, the next screen has been started.
        Intent next = shadowOf(load.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // LoadActivity finishes itself, so Back will not return to it.
        assertTrue(load.get().isFinishing());

        // Builds the main screen from the intent LoadActivity sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(5, main.tabViews.length);
        assertEquals("首页", main.tabViews[0].getText().toString());
        // The selected first tab uses the primary colour for its text.
        assertEquals(main.getResources().getColor(R.color.primary), main.tabViews[0].getCurrentTextColor());
        assertEquals(0, main.contentPager.getCurrentItem());
        // The first fragment in the manager is the page of tab 0.
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        assertTrue(home instanceof HomeFragment);
    }
}
