/*
 * Tests BrowserActivity, which shows pages in stacked WebView layers. It checks the progress bar,
 * the toolbar title and the script injected on each finished page. A link the user taps after a
 * page has finished opens in a new layer. Back removes the top layer, destroys it and shows the
 * title of the layer below, and the close button finishes the activity.
 */
package shop.zhongsheng.activity.base;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import app.core.base.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    private static final String PAGE = "https://h5.m.taobao.com/page.html";

    /** 加载给定网址；进度条；标题；每页注入详情脚本；点开的链接在新一层打开，返回去掉该层并恢复标题；关闭 */
    @Test
    public void loadsPageAndOpensTappedLinkInNewLayer() {
        // Stores a known detail rule so the injected script can be compared exactly.
        AppConfig.getInstance().putString("detailWebGoodsJsClassRule", "hide();");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtra("url", PAGE);
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        WebView first = activity.webView;
        ShadowWebView page = shadowOf(first);
        assertEquals(PAGE, page.getLastLoadedUrl());

        page.getWebChromeClient().onProgressChanged(first, 40);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        // Progress under 100 shows the bar with the reported value.
        assertEquals(40, activity.progressBar.getProgress());
        page.getWebChromeClient().onReceivedTitle(first, "h5.m.taobao.com");
        // A title equal to the page's host name is not shown, so the toolbar title stays null.
        assertEquals(null, activity.toolbar.getTitle());
        page.getWebChromeClient().onReceivedTitle(first, "首页");
        assertEquals("首页", activity.toolbar.getTitle().toString());
        page.getWebChromeClient().onProgressChanged(first, 100);
        // At 100 the progress bar is removed from the layout (GONE).
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        // 页面加载完之前的跳转、tbopen 链接都不开新层
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(first, PAGE + "?r=1"));
        page.getWebViewClient().onPageFinished(first, PAGE);
        // Every finished page gets the detail rule wrapped in run().
        assertEquals("javascript:function run(){hide();}run();", page.getLastLoadedUrl());
        // App-scheme links are still consumed after the page has finished.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(first, "tbopen://item?id=9"));
        // A navigation without a preceding touch stays in the current view.
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(first, PAGE + "?r=2"));
        assertEquals(1, activity.container.getChildCount());

        // A touch down marks the next navigation as one the user tapped.
        first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        String link = "https://h5.m.taobao.com/item.htm?id=9";
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(first, link));
        // The tapped link opens in a new WebView on top, and activity.webView now points to it.
        assertEquals(2, activity.container.getChildCount());
        WebView second = activity.webView;
        assertEquals(link, shadowOf(second).getLastLoadedUrl());
        shadowOf(second).getWebChromeClient().onReceivedTitle(second, "商品");
        assertEquals("商品", activity.toolbar.getTitle().toString());
        shadowOf(second).getWebViewClient().onPageFinished(second, link);
        // The new layer gets the same script once its page finishes.
        assertEquals("javascript:function run(){hide();}run();", shadowOf(second).getLastLoadedUrl());

        activity.onBackPressed();
        assertEquals(1, activity.container.getChildCount());
        assertEquals(first, activity.container.getChildAt(0));
        // Back removes the top layer, destroys its WebView and makes the first layer current
        // again.
        assertTrue(shadowOf(second).wasDestroyCalled());
        // The toolbar shows the title the first layer had received.
        assertEquals("首页", activity.toolbar.getTitle().toString());
        // With a layer left to show, Back does not finish the activity.
        assertFalse(activity.isFinishing());
        activity.closeButton.performClick();
        // The close button finishes the activity whatever the number of layers.
        assertTrue(activity.isFinishing());
    }

    /** 在当前层点开链接；新的一层收到给定的标题（null 为没有标题） */
    private static void tap(BrowserActivity activity, String link, String title) {
        // The current layer is always the last child of the container.
        WebView current = (WebView) activity.container.getChildAt(activity.container.getChildCount() - 1);
        // Finishing a page first is needed, because the client does not open tapped links in a new
        // layer before the page has finished.
        shadowOf(current).getWebViewClient().onPageFinished(current, PAGE);
        current.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(shadowOf(current).getWebViewClient().shouldOverrideUrlLoading(current, link));
        // With a null title the new layer never gets a title, which is the case the tests need.
        if (title != null) {
            shadowOf(activity.webView).getWebChromeClient().onReceivedTitle(activity.webView, title);
        }
    }

    /** 返回显示下面一层最后的标题，没有标题的层也不出错 */
    @Test
    public void backShowsTheTitleOfTheLayerBelow() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtra("url", PAGE);
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        WebView first = activity.webView;
        tap(activity, PAGE + "?n=1", null);
        activity.onBackPressed();
        // The first layer never received a title, so after Back the title stays null instead of
        // failing.
        assertNull(activity.toolbar.getTitle());

        shadowOf(first).getWebChromeClient().onReceivedTitle(first, "A");
        tap(activity, PAGE + "?a=2", "A2");
        activity.onBackPressed();
        // Back from A2 shows "A", the last title the first layer received.
        assertEquals("A", activity.toolbar.getTitle().toString());
        tap(activity, PAGE + "?b=1", "B");
        tap(activity, PAGE + "?c=1", "C");
        activity.onBackPressed();
        // With layers A, B and C, Back from C shows B's title, not A's.
        assertEquals("B", activity.toolbar.getTitle().toString());
    }
}
