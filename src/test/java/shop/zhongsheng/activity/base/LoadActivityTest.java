/*
 * Tests LoadActivity's start rules. When storage permission is refused it shows a toast, opens the
 * app's settings page and still moves on to the main screen. A deep link is saved in the app
 * config, and the next MainActivity opens it once in the browser and clears it. Two Back presses
 * within a second leave for the home screen. The stub server is installed once for all three
 * tests.
 */
package shop.zhongsheng.activity.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.common.ui.SnackbarHelper;
import app.core.base.AppConfig;
import shop.zhongsheng.activity.main.MainActivity;
import shop.zhongsheng.stub.HostMapping;
import shop.zhongsheng.stub.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        HostMapping.install(ShopServer.start());
    }

    @Test
    public void refusedPermissionToastsOpensSettingsAndStillGoesOn() {
        // No permission has been granted here, so setup asks for storage permission.
        ActivityController<LoadActivity> controller = Robolectric.buildActivity(LoadActivity.class).setup();
        LoadActivity load = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(load).getLastRequestedPermission();
        String[] asked = request.requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);

        // A denied result shows a toast and opens this app's details page in the system settings.
        load.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("缺少运行时权限", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(load).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent names the app's own package through a "package:" URI.
        assertEquals("package:shop.zhongsheng", settings.getDataString());
        // Back from the settings, nothing is asked again.
        controller.pause().resume();
        assertSame(request, shadowOf(load).getLastRequestedPermission());
        // Even without the permission, the timed start still opens MainActivity after about 1.1 s.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(load).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linkIsKeptAndOpenedOnceByHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("zhongsheng://www.store.example/activity/summer.html?start=10:30"));
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class, view).setup().get();
        // The link is stored without its scheme, as everything after "zhongsheng:".
        assertEquals("//www.store.example/activity/summer.html?start=10:30", AppConfig.getInstance().getString("app_jump_url"));
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(load).getNextStartedActivity();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The main screen opens the stored link in the browser with "https:" put in front of it.
        assertEquals("https://www.store.example/activity/summer.html?start=10:30", browser.getStringExtra("url"));
        // The saved link is cleared once it has been opened.
        assertEquals("", AppConfig.getInstance().getString("app_jump_url"));
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A later main screen finds no link, so the link opens only once.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void backTwiceWithinASecondLeaves() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        load.onBackPressed();
        // The first Back only shows a snackbar and leaves nothing.
        assertEquals("再按一次退出程序", snackbarText());
        assertNull(shadowOf(load).getNextStartedActivity());
        load.onBackPressed();
        // A second Back within a second starts the launcher's home screen.
        Intent home = shadowOf(load).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    public static String snackbarText() {
        // Reads the snackbar kept by the SnackbarHelper singleton and fails if it is neither shown
        // nor queued.
        Snackbar snackbar = SnackbarHelper.getInstance().snackbar;
        assertTrue(snackbar.isShownOrQueued());
        return ((TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }
}
