/*
 * Robolectric test that drives MainActivity's bottom tabs to the search page (tab 2) and the cart
 * page (tab 3) and checks how each tab's WebView behaves. For each page it checks the start
 * address, the script injected once a page finishes, and where tapped links go. Robolectric never
 * loads real pages, so the test calls the WebViewClient callbacks itself and then reads the
 * shadow's last loaded URL. The stub shop server and its host mapping are installed once for the
 * class, before any activity is built.
 */
package app.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import app.core.base.AppConfig;
import shop.zhongsheng.activity.base.BrowserActivity;
import shop.zhongsheng.activity.main.MainActivity;
import shop.zhongsheng.stub.HostMapping;
import shop.zhongsheng.stub.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebTabsTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the whole class, so every test in it shares the same stub server.
        HostMapping.install(ShopServer.start());
    }

    /** 点击底部标签，返回该标签的页面 */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T tab(MainActivity main, int index, Class<T> type) {
        // Clicking the tab view is what switches pages, so the pager and fragment manager are
        // tested through the real click path.
        main.tabViews[index].performClick();
        // Idling the main looper for a second lets the queued page switch and fragment creation
        // finish before the pager and fragments are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(index, main.contentPager.getCurrentItem());
        // Returns the first attached fragment that is an instance of the requested class, which is
        // the page that belongs to that tab.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        // No matching fragment fails the test with the missing class as the message, rather than
        // returning null.
        throw new AssertionError(type);
    }

    /** 首页从配置存下的页面脚本 */
    private static String script(String key) {
        // Reads the rule stored in the app config under the given key.
        String rule = AppConfig.getInstance().getString(key);
        // An empty rule would inject a function that does nothing, so the test insists on real
        // content.
        assertFalse(rule.isEmpty());
        // Wraps the rule in a function and calls it, so a rule of "hide();" gives
        // "javascript:function run(){hide();}run();".
        return "javascript:function run(){" + rule + "}run();";
    }

    /** 搜索、购物车标签：各自的淘宝页面和注入脚本；拦截 tbopen/tmall；搜索页其他链接进浏览器，购物车留在页内并按能否后退显示返回键 */
    @Test
    public void searchAndCartTabsShowTheirPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        WebView search = tab(main, 2, SearchFragment.class).webView;
        ShadowWebView searchPage = shadowOf(search);
        String home = "https://temai.m.taobao.com/search.htm?pid=YOUR_TAOBAO_PID";
        assertEquals(home, searchPage.getLastLoadedUrl());
        WebViewClient client = searchPage.getWebViewClient();
        // Finishing the start page makes the client load the configured search script as a
        // javascript: URL.
        client.onPageFinished(search, home);
        assertEquals(script("couponWebGoodsJsClassRule"), searchPage.getLastLoadedUrl());
        // App-scheme links (tbopen and tmall) are consumed, so the WebView does not try to open
        // them itself.
        assertTrue(client.shouldOverrideUrlLoading(search, "tbopen://m.taobao.com/item?id=1"));
        assertTrue(client.shouldOverrideUrlLoading(search, "tmall://page.tm/item?id=1"));
        // Consuming those links starts no other screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        // The search start address itself stays inside the search view.
        assertFalse(client.shouldOverrideUrlLoading(search, home));
        String item = "https://detail.m.tmall.com/item.htm?id=1&spm=a|b";
        // Any other https link is consumed on the search page and handed to the in-app browser.
        assertTrue(client.shouldOverrideUrlLoading(search, item));
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The URL extra is passed on unchanged, including the '|' in its query.
        assertEquals(item, browser.getStringExtra("url"));

        CartFragment cart = tab(main, 3, CartFragment.class);
        ShadowWebView cartPage = shadowOf(cart.webView);
        assertEquals("https://main.m.taobao.com/cart/index.html", cartPage.getLastLoadedUrl());
        client = cartPage.getWebViewClient();
        client.onPageFinished(cart.webView, "https://main.m.taobao.com/cart/index.html");
        // The cart uses its own config key, so its script differs from the search page's.
        assertEquals(script("cartWebViewJsClassRule"), cartPage.getLastLoadedUrl());
        // The back button stays hidden while the view has no history.
        assertEquals(View.INVISIBLE, cart.backButton.getVisibility());
        assertTrue(client.shouldOverrideUrlLoading(cart.webView, "tmall://page.tm/item?id=1"));
        // Unlike the search page, the cart keeps https links in its own view and starts no
        // activity.
        assertFalse(client.shouldOverrideUrlLoading(cart.webView, item));
        assertNull(shadowOf(main).getNextStartedActivity());
        // Marks the view as able to go back; the button only updates on the next page finish.
        cartPage.setCanGoBack(true);
        client.onPageFinished(cart.webView, item);
        // After a page finishes with history available, the back button becomes visible.
        assertEquals(View.VISIBLE, cart.backButton.getVisibility());
        cart.backButton.performClick();
        // The back button calls goBack on the cart view exactly once per click.
        assertEquals(1, cartPage.getGoBackInvocations());
    }
}
