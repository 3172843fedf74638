/*
 * Checks the Mine tab of MainActivity: the nickname and avatar driven by login cookies, the
 * browser links, the settings screen, logout and the back-to-top button. The test reaches the tab
 * through WebTabsTest.tab and, after each cookie change, switches to tab 0 and back so the tab
 * shows the new cookie state. The clicked helper taps a view, consumes the next started intent and
 * checks which activity it targets, so every tap is matched with exactly one intent.
 */
package app.home;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import shop.zhongsheng.activity.base.BrowserActivity;
import shop.zhongsheng.activity.main.MainActivity;
import shop.zhongsheng.activity.mine.SettingActivity;
import shop.zhongsheng.stub.HostMapping;
import shop.zhongsheng.stub.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * The address whose cookies the test sets and later expects cleared by logout.
     */
    private static final String TAOBAO = "https://main.m.taobao.com/mytaobao/index.html";

    @BeforeClass
    public static void server() throws Exception {
        HostMapping.install(ShopServer.start());
    }

    /**
     * Fails unless the tap started the given activity class, and returns that intent so callers
     * can check its extras.
     */
    private static Intent clicked(MainActivity main, View view, Class<?> screen) {
        view.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void scrollAndTouch(MineFragment mine, int y) {
        // The position is set before the DOWN event, stamped with the current uptime, so the touch
        // meets the new scroll offset.
        mine.scrollView.scrollTo(0, y);
        long now = SystemClock.uptimeMillis();
        mine.scrollView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    /** 我的：有淘宝 cookie 时显示昵称；收藏、足迹和五个订单链接进浏览器；设置页；退出清 cookie；滚过 1000 像素后可回到顶部 */
    @Test
    public void mineTabShowsUserAndOpensItsLinks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MineFragment mine = WebTabsTest.tab(main, 4, MineFragment.class);
        // Without login cookies the nickname reads 未登录, the exit button is hidden and no avatar
        // tag is set.
        assertEquals("未登录", mine.nicknameTextView.getText().toString());
        assertEquals(View.GONE, mine.exitButton.getVisibility());
        assertNull(mine.avatarImageView.getTag());

        // The nickname alone shows without an avatar; with munb the avatar loads too.
        CookieManager.getInstance().setCookie(TAOBAO, "_w_tb_nick=小明");
        // Leaving the tab and coming back makes it show the cookie just set.
        WebTabsTest.tab(main, 0, HomeFragment.class);
        WebTabsTest.tab(main, 4, MineFragment.class);
        assertEquals("小明", mine.nicknameTextView.getText().toString());
        assertEquals(View.VISIBLE, mine.exitButton.getVisibility());
        assertNull(mine.avatarImageView.getTag());
        CookieManager.getInstance().setCookie(TAOBAO, "munb=42");
        WebTabsTest.tab(main, 0, HomeFragment.class);
        WebTabsTest.tab(main, 4, MineFragment.class);
        assertNotNull(mine.avatarImageView.getTag());

        View[] links = {mine.favoriteTextView, mine.footprintTextView, mine.waitPaymentLayout, mine.waitReceiptLayout,
                mine.waitTakesLayout, mine.waitEvaluateLayout, mine.waitReturnLayout};
        String[] urls = {"https://market.m.taobao.com/apps/market/favorite/index.html",
                "https://market.m.taobao.com/apps/market/footprint/index.html",
                "https://main.m.taobao.com/olist/index.html?tabCode=waitPay",
                "https://main.m.taobao.com/olist/index.html?tabCode=waitSend",
                "https://main.m.taobao.com/olist/index.html?tabCode=waitConfirm",
                "https://refund.m.taobao.com/dispute/wirelessList.htm",
                "https://main.m.taobao.com/olist/index.html"};
        // links and urls are paired by index, so both arrays must keep the same order and length.
        for (int i = 0; i < links.length; i++) {
            assertEquals(urls[i], clicked(main, links[i], BrowserActivity.class).getStringExtra("url"));
        }

        Intent setting = clicked(main, mine.userCenterTextView, SettingActivity.class);
        // The settings screen is built from the very intent the tap started.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, setting).setup().get();
        assertEquals("设置", settings.toolbar.getTitle().toString());
        assertEquals("当前版本 1.0", settings.versionTextView.getText().toString());
        // A back press finishes the settings screen.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());

        // Exit restarts MainActivity and removes the cookies, so getCookie finds none left for the
        // address.
        clicked(main, mine.exitButton, MainActivity.class);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertNull(CookieManager.getInstance().getCookie(TAOBAO));

        // 商品网页加载后页面很长（这里的 WebView 不占高度，用内容的底边距代替）
        mine.scrollView.getChildAt(0).setPadding(0, 0, 0, 3000);
        // Idles 100 ms so the added bottom padding is laid out before scrolling.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // At 1000 the button stays hidden and at 1500 it shows, so the threshold lies between
        // these offsets.
        scrollAndTouch(mine, 1000);
        assertEquals(View.GONE, mine.toTopButton.getVisibility());
        scrollAndTouch(mine, 1500);
        assertEquals(View.VISIBLE, mine.toTopButton.getVisibility());
        assertEquals(View.VISIBLE, mine.toolbar.getVisibility());
        // Back to top hides both the button and the toolbar again.
        mine.toTopButton.performClick();
        assertEquals(View.GONE, mine.toTopButton.getVisibility());
        assertEquals(View.GONE, mine.toolbar.getVisibility());
    }
}
