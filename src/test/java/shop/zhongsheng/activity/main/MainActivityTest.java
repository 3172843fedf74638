/*
 * Runs MainActivity against the stub shop server. The tests check its five bottom tabs, leaving on
 * a second back press, and a version check gated by a day marker in AppConfig. They also check a
 * cache wipe gated by a month marker and an offer to search the clipboard text. Work done on
 * xUtils and dialog threads is awaited by await, which idles the main looper between polls. The
 * version test points the stub at a copy of its data with its own version.json through shop.data
 * and clears it in finally.
 */
package shop.zhongsheng.activity.main;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import app.core.base.AppConfig;
import app.core.base.EventBusHelper;
import app.home.HomeFragment;
import app.util.holder.IntCell;
import shop.zhongsheng.R;
import shop.zhongsheng.activity.base.BrowserActivity;
import shop.zhongsheng.stub.HostMapping;
import shop.zhongsheng.stub.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Unselected icons by tab index; assertSelected picks from this or PRESS for each tab.
     */
    private static final int[] NORMAL = {R.drawable.ic_navigation_home, R.drawable.ic_navigation_cate,
            R.drawable.ic_navigation_search, R.drawable.ic_navigation_cart, R.drawable.ic_navigation_mine};
    private static final int[] PRESS = {R.drawable.ic_navigation_home_press, R.drawable.ic_navigation_cate_press,
            R.drawable.ic_navigation_search_press, R.drawable.ic_navigation_cart_press, R.drawable.ic_navigation_mine_press};

    @BeforeClass
    public static void server() throws Exception {
        HostMapping.install(ShopServer.start());
    }

    @Test
    public void tabsFollowTapSwipeAndIntCellEvent() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSelected(main, 0);
        long t = SystemClock.uptimeMillis();
        // Moves from 90% to 10% of the pager's width in eight 10% steps 20 ms apart, quick enough
        // to change page.
        float w = main.contentPager.getWidth();
        float y = main.contentPager.getHeight() * 0.8f;
        main.contentPager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++) {
            main.contentPager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, w * (0.9f - 0.1f * i), y, 0));
        }
        main.contentPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 180, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertSelected(main, 1);

        main.tabViews[3].performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertSelected(main, 3);

        // MainActivity subscribes to IntCell, so posting 4 selects the last tab.
        EventBusHelper.getInstance().post(new IntCell(4));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertSelected(main, 4);
    }

    /**
     * For each of the five tabs, checks the text color and the top compound drawable (index 1);
     * only the selected tab uses the primary color and its pressed icon.
     */
    private static void assertSelected(MainActivity main, int selected) {
        assertEquals(selected, main.contentPager.getCurrentItem());
        for (int i = 0; i < 5; i++) {
            int color = main.getResources().getColor(i == selected ? R.color.primary : R.color.backgroundStore);
            assertEquals("tab " + i, color, main.tabViews[i].getCurrentTextColor());
            int icon = (i == selected ? PRESS : NORMAL)[i];
            assertEquals("tab " + i, icon, shadowOf(main.tabViews[i].getCompoundDrawables()[1]).getCreatedFromResId());
        }
    }

    @Test
    public void backTwiceWithinASecondLeaves() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The same key-up event is reused for every press.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", shop.zhongsheng.activity.base.LoadActivityTest.snackbarText());
        // Sleeping past one second makes the next press count as a first press again, so it starts
        // nothing; the press right after it then sends the home intent.
        Thread.sleep(1100);
        main.dispatchKeyEvent(back);
        assertNull(shadowOf(main).getNextStartedActivity());
        main.dispatchKeyEvent(back);
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void dailyUpdateCheckOffersAnotherVersion() throws Exception {
        MainActivity same = Robolectric.buildActivity(MainActivity.class).setup().get();
        // versionCode is filled once the check against the stub's own version is done; with no new
        // version no dialog appears.
        await(() -> same.versionCode);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Path data = Files.createTempDirectory("shop-data");
        for (File file : new File("stubs/shop-data").listFiles()) {
            Files.copy(file.toPath(), data.resolve(file.getName()));
        }
        Files.writeString(data.resolve("version.json"), "{\"versionCode\": \"2.0\", \"versionTitle\": \"发现新版本\", \"versionContent\": \"更快\"}");
        System.setProperty("shop.data", data.toString());
        try {
            // Resetting the day marker makes the next start check again today.
            AppConfig.getInstance().putInt("checkForDay", 0);
            MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
            AlertDialog dialog = await(ShadowAlertDialog::getLatestAlertDialog);
            // The dialog's context wraps the activity, so the base context is compared.
            assertSame(other, ((ContextWrapper) dialog.getContext()).getBaseContext());
            assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
            assertEquals("更快", shadowOf(dialog).getMessage().toString());
            assertTrue(dialog.isShowing());

            // once a day: the next start the same day does not ask
            MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Waiting until the home sections have loaded shows startup network work is done; by
            // then versionCode is still null because the check was skipped, and no new dialog
            // exists.
            HomeFragment home = (HomeFragment) again.getSupportFragmentManager().getFragments().get(0);
            await(() -> home.homeSections.isEmpty() ? null : home);
            ShadowLooper.idleMainLooper();
            assertNull(again.versionCode);
            assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            System.clearProperty("shop.data");
        }
    }

    @Test
    public void monthlyCacheClear() throws Exception {
        File old = new File(RuntimeEnvironment.getApplication().getCacheDir(), "old");
        assertTrue(old.createNewFile());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(old.exists());
        // Calendar.MONTH counts from 0, so one is added to match the stored month.
        assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1, AppConfig.getInstance().getInt("checkForMonth"));

        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "old").createNewFile());
        Robolectric.buildActivity(MainActivity.class).setup();
        // A second start in the same month leaves the new file in the cache.
        assertTrue(old.exists());
    }

    @Test
    public void clipboardTextOffersCouponSearchWhereTaobaoIsInstalled() throws Exception {
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        // Registers the package by name so the app finds it installed; the offer below depends on
        // it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(taobao);
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        clipboard.setPrimaryClip(ClipData.newPlainText(null, "连衣裙"));
        // Passing through pause and resume makes the activity read the clipboard again when it
        // comes back.
        controller.pause().stop().restart().start().resume();
        AlertDialog yes = await(ShadowAlertDialog::getLatestAlertDialog);
        assertEquals("发现关键字是否搜券？", shadowOf(yes).getTitle().toString());
        assertEquals("【连衣裙】", shadowOf(yes).getMessage().toString());
        assertSame(main, ((ContextWrapper) yes.getContext()).getBaseContext());
        yes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        // Accepting opens the browser with the clipboard word percent-encoded as the "q"
        // parameter.
        assertEquals("https://ai.m.taobao.com/search.html?q=%E8%BF%9E%E8%A1%A3%E8%A3%99&pid=YOUR_PID", browser.getStringExtra("url"));
        // Either answer empties the clipboard, so the same text is not offered twice.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        clipboard.setPrimaryClip(ClipData.newPlainText(null, "短袖T恤"));
        controller.pause().stop().restart().start().resume();
        // Polls until a dialog other than the earlier one appears.
        AlertDialog no = await(() -> ShadowAlertDialog.getLatestAlertDialog() == yes ? null : ShadowAlertDialog.getLatestAlertDialog());
        no.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // no offer for text without Chinese, nor without Taobao
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "dress"));
        // Neither text without Chinese nor a missing package brings a dialog; after the sleep and
        // an idle, the latest dialog is still the declined one.
        controller.pause().stop().restart().start().resume();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.taobao.taobao");
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "连衣裙"));
        controller.pause().stop().restart().start().resume();
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertSame(no, ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Runs the main looper while xUtils and the dialog thread work on their own threads, until the
     * value is there (at most five seconds).
     */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        // 100 polls 50 ms apart; the supplier is called again for the assert and the return, so it
        // must keep giving the same value.
        for (int i = 0; i < 100 && value.get() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(value.get());
        return value.get();
    }
}
