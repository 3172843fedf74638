/*
 * Exercises the Home tab of MainActivity: first-page sections, paging at the bottom, category
 * switching from the strip and from the grid, pull-to-refresh, back-to-top, search and scan, the
 * red-packet dialog and the settings read from the shop data. Each test calls launch, which builds
 * the activity, picks out the HomeFragment and waits until its first sections, strip tabs, icon
 * menus and hot search keyword have loaded. Shared helpers run the main looper with waitFor and
 * send touches to the SwipeRefreshLayout, which the tests use to make the fragment react to the
 * scroll position. The shop.data system property selects the server's data folder; it is saved
 * before each test and restored, with the activity destroyed, after it.
 */
package app.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import app.core.base.AppConfig;
import app.goods.model.HomeData;
import shop.zhongsheng.R;
import shop.zhongsheng.activity.base.BrowserActivity;
import shop.zhongsheng.activity.base.SearchActivity;
import shop.zhongsheng.activity.goods.ListActivityTest;
import shop.zhongsheng.activity.main.MainActivity;
import shop.zhongsheng.stub.HostMapping;
import shop.zhongsheng.stub.ShopServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Home tab as a user meets it in MainActivity, against the stub shop server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        HostMapping.install(ShopServer.start());
    }

    /**
     * Kept so close can destroy the activity after each test; tests that relaunch destroy it
     * before calling launch again.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Null until launch finds the HomeFragment among the attached fragments.
     */
    private HomeFragment home;

    /**
     * The shop.data value before the test, possibly null, restored by close.
     */
    private String dataBefore;

    @Before
    public void keepData() {
        dataBefore = System.getProperty("shop.data");
    }

    @After
    public void close() {
        controller.destroy();
        // A null earlier value means the property was unset, so it is cleared, since
        // System.setProperty rejects a null value.
        if (dataBefore == null) {
            System.clearProperty("shop.data");
        } else {
            System.setProperty("shop.data", dataBefore);
        }
    }

    private void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Keeps the last HomeFragment among the attached fragments.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                home = (HomeFragment) f;
            }
        }
        // Launch returns only once four sections, four strip tabs, five icon menus and a non-empty
        // hot search keyword are in, so every test starts from a fully loaded Home.
        waitFor(() -> home.homeSections.size() == 4 && home.categoryTabStrip.tabCount == 4 && home.iconMenus.size() == 5
                && !AppConfig.getInstance().getString("hotSearchKeyword").isEmpty());
    }

    /** Runs the main looper until done holds, for at most some twenty seconds. */
    private void waitFor(BooleanSupplier done) {
        // At most 400 rounds, each with 20 ms of looper time and a 25 ms real sleep so background
        // HTTP threads can post their answers; the assert fails the test if done never held, and
        // the last 100 ms idle runs the work that the final answer posted.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // waitFor declares no checked exception, so an interrupt is rethrown unchecked.
                throw new RuntimeException(e);
            }
        }
        assertTrue(done.getAsBoolean());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A finger put on the list and taken away without a tap, at the given scroll position of the list. */
    private void touchAt(int scrollY) {
        ((View) home.mainRecyclerView.getParent().getParent()).scrollTo(0, scrollY);
        // A DOWN followed by CANCEL, not UP, lets the fragment see a touch at the new scroll
        // position while no click reaches any row.
        home.swipeRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        home.swipeRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
    }

    /** Scrolls to the bottom and waits for the next page to be added. */
    private void nextPage() {
        // Each loaded page adds exactly one section, so the count taken first tells the wait when
        // the page is in.
        int sections = home.homeSections.size();
        touchAt(100000);
        waitFor(() -> home.homeSections.size() == sections + 1);
    }

    private int goodsCount() {
        int count = 0;
        for (HomeData section : home.homeSections) {
            // Only sections keyed goods1 carry goods; every other section adds nothing to the
            // count.
            count += section.getListKey().equals("goods1") ? section.getBlock().getItems().size() : 0;
        }
        return count;
    }

    private String lastBlockFirstGoods() {
        // The first item's id in the newest section, which after nextPage is the page just added.
        return home.homeSections.get(home.homeSections.size() - 1).getBlock().getItems().get(0).getGoodsId();
    }

    private String openedUrl() {
        // A link opens either BrowserActivity with the address in the url extra or an intent whose
        // data is the address, and this returns whichever applies; it consumes the next started
        // intent, so each call checks exactly one click.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent.getComponent() != null && intent.getComponent().getClassName().equals(BrowserActivity.class.getName())
                ? intent.getStringExtra("url") : intent.getDataString();
    }

    /** Points the stub server at a copy of its data folder with the named file changed. */
    private static void changeData(String name, Consumer<JsonElement> change) throws IOException {
        // Copies from the current data folder, so two calls chain: the second change is made on
        // top of the first copy.
        Path from = Paths.get(System.getProperty("shop.data", "stubs/shop-data"));
        Path dir = Files.createTempDirectory("shop-data");
        // Copies only top-level files; listFiles returns null for a missing folder and the loop
        // then throws.
        for (File f : from.toFile().listFiles()) {
            Files.copy(f.toPath(), dir.resolve(f.getName()));
        }
        JsonElement data = JsonParser.parseString(Files.readString(dir.resolve(name)));
        // The consumer edits the parsed tree in place and the edited tree is written back over the
        // copy.
        change.accept(data);
        Files.writeString(dir.resolve(name), data.toString());
        // The new folder stays selected until close restores the earlier value.
        System.setProperty("shop.data", dir.toString());
    }

    @Test
    public void homeShowsCategoriesBannersSectionsIconMenuAndSettings() {
        launch();
        assertEquals("女装", home.pagerAdapter.getPageTitle(0));
        assertEquals(View.VISIBLE, home.banner.getVisibility());
        assertEquals(3, home.banner.images.size());
        // Tapping the first banner page opens that banner's link.
        home.banner.viewPager.getChildAt(0).performClick();
        assertEquals("https://www.store.example/activity/summer.html", openedUrl());

        RecyclerView sections = home.mainRecyclerView;
        // Row 0 holds a single image, row 1 has home24ImageView, row 2 a nested list with one
        // WebView, and row 3 the ten goods of the goods1 block.
        assertEquals(4, sections.getChildCount());
        sections.getChildAt(0).findViewById(R.id.home1ImageView).performClick();
        assertEquals("https://www.store.example/activity/new.html", openedUrl());
        sections.getChildAt(1).findViewById(R.id.home24ImageView).performClick();
        assertEquals("https://www.store.example/topic/cable.html", openedUrl());
        RecyclerView web = sections.getChildAt(2).findViewById(R.id.mainRecyclerView);
        assertEquals(1, web.getAdapter().getItemCount());
        WebView page = web.getChildAt(0).findViewById(R.id.home_index_web);
        // The WebView client answers true for a product link, so the WebView itself does not load
        // it, and the app opens the address unchanged with its query and bar character.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://detail.m.tmall.com/item.htm?id=1&spm=a|b"));
        assertEquals("https://detail.m.tmall.com/item.htm?id=1&spm=a|b", openedUrl());
        RecyclerView goods1 = sections.getChildAt(3).findViewById(R.id.mainRecyclerView);
        assertEquals(10, goods1.getAdapter().getItemCount());
        assertEquals("1014", home.homeSections.get(3).getBlock().getItems().get(0).getGoodsId());
        assertTrue(((TextView) goods1.getChildAt(0).findViewById(R.id.moneyTextView)).getText().toString().startsWith("特价￥"));
        goods1.getChildAt(0).findViewById(R.id.mainRelativeLayout).performClick();
        assertEquals("https://www.store.example/goods/1014.html", openedUrl());

        assertEquals(5, home.homeIconMenuRecyclerView.getChildCount());
        home.homeIconMenuRecyclerView.getChildAt(1).findViewById(R.id.nameTextView).performClick();
        assertEquals("https://www.store.example/topic/ju.html", openedUrl());

        assertEquals("搜索商品或粘贴宝贝标题", home.searchEditText.getText().toString());
        // The settings data also fills AppConfig: the hot search keyword and four script rules,
        // each hiding one page element by selector.
        AppConfig config = AppConfig.getInstance();
        assertEquals("连衣裙", config.getString("hotSearchKeyword"));
        assertEquals("var d=document.querySelector('.download-bar');if(d){d.style.display='none';}", config.getString("homeWebGoodsJsClassRule"));
        assertEquals("var b=document.querySelector('.smart-banner');if(b){b.style.display='none';}", config.getString("detailWebGoodsJsClassRule"));
        assertEquals("var c=document.querySelector('.coupon-tip');if(c){c.style.display='none';}", config.getString("couponWebGoodsJsClassRule"));
        assertEquals("var t=document.querySelector('.top-bar');if(t){t.style.display='none';}", config.getString("cartWebViewJsClassRule"));
    }

    @Test
    public void homePagesAtTheBottomUntilNoMore() {
        launch();
        // Pages hold ten goods: one page gives 20, three give 40, and a fourth still adds a
        // section while the count stays 40 and the footer switches from loading to no more, with
        // the progress layout gone.
        nextPage();
        assertEquals(20, goodsCount());
        assertEquals("1019", lastBlockFirstGoods());
        nextPage();
        nextPage();
        assertEquals(40, goodsCount());
        assertEquals("加载中", home.pullToLoadText.getText().toString());
        nextPage();
        assertEquals(40, goodsCount());
        assertEquals("没有更多了", home.pullToLoadText.getText().toString());
        assertEquals(View.GONE, home.footProgressLayout.getVisibility());
    }

    @Test
    public void categoryFromTheStripShowsMenusBrandsAndGoodsWithOwnPaging() {
        launch();
        // Tapping the first strip tab switches Home to that category; the wait needs its ten
        // goods, two secondary menus and two sort items.
        home.categoryTabStrip.tabContainer.getChildAt(0).performClick();
        waitFor(() -> goodsCount() == 10 && home.secondaryMenus.size() == 2 && home.sortItems.size() == 2);
        // The chosen category's id is stored in AppConfig under homeSwitchId.
        assertEquals(1, AppConfig.getInstance().getInt("homeSwitchId"));
        assertEquals(View.GONE, home.banner.getVisibility());
        assertEquals(View.GONE, home.homeIconMenuRecyclerView.getVisibility());
        assertEquals(2, home.secondaryMenuRecyclerView.getChildCount());
        assertEquals("长裙", home.sortItems.get(0).getGridTitle());
        assertEquals(2, home.iconMenuRecyclerView.getChildCount());
        assertEquals("1001", lastBlockFirstGoods());
        // The category keeps its own paging: pages start with 1001 then 1011, and the third brings
        // only 8 goods for 28 in all before the next page reports no more.
        nextPage();
        assertEquals("1011", lastBlockFirstGoods());
        nextPage();
        assertEquals(28, goodsCount());
        nextPage();
        assertEquals("没有更多了", home.pullToLoadText.getText().toString());

        // A brand chosen shows its goods, a secondary menu its brands and goods, each from page 1.
        touchAt(0);
        // Picking the second brand replaces all sections by one page of its goods, a single
        // section with two goods.
        home.iconMenuRecyclerView.getChildAt(1).findViewById(R.id.nameTextView).performClick();
        waitFor(() -> home.homeSections.size() == 1 && goodsCount() == 2);
        assertEquals("1121", lastBlockFirstGoods());
        home.secondaryMenuRecyclerView.getChildAt(1).performClick();
        // A second tap before the rows are bound again is ignored.
        home.secondaryMenuRecyclerView.getChildAt(0).performClick();
        // Three goods and one sort item come from the second menu, and its sort title confirms the
        // second tap was not applied.
        waitFor(() -> goodsCount() == 3 && home.sortItems.size() == 1);
        assertEquals("短袖T恤", home.sortItems.get(0).getGridTitle());
        assertEquals(1, home.page);
    }

    @Test
    public void categoryFromTheGridPagesItsOwnGoods() {
        launch();
        // One Home page is loaded first, so the category's next page reaching 20 goods shows that
        // the grid choice restarted paging.
        nextPage();
        home.categoryMoreButton.performClick();
        // 100 ms of looper time lets the grid appear before its visibility is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, home.firstMenuRecyclerView.getVisibility());
        home.firstMenuRecyclerView.getChildAt(0).performClick();
        waitFor(() -> home.homeSections.size() == 1 && goodsCount() == 10 && home.secondaryMenus.size() == 2);
        assertEquals(View.GONE, home.firstMenuRecyclerView.getVisibility());
        assertEquals(View.VISIBLE, home.iconMenuRecyclerView.getVisibility());
        nextPage();
        assertEquals(20, goodsCount());
        assertEquals("1011", lastBlockFirstGoods());
    }

    @Test
    public void pullToRefreshReloadsTheHomeAndItsPaging() throws Exception {
        launch();
        home.categoryTabStrip.tabContainer.getChildAt(0).performClick();
        waitFor(() -> goodsCount() == 10 && home.homeSections.size() == 1);
        nextPage();
        // DOWN at y 10 then moves in steps of 50 to y 610 drag the list down 600 pixels before the
        // UP, after which the widget reports refreshing.
        for (int y = 10; y <= 610; y += 50) {
            home.swipeRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        home.swipeRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 610, 0));
        assertTrue(home.swipeRefreshLayout.isRefreshing());
        // The widget calls its listener when the spinner's view animation ends, which needs a drawn
        // frame; Robolectric draws none, so the test calls it as the widget would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is a private field of the support widget, so the test depends on that field
        // name.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.swipeRefreshLayout)).onRefresh();
        // Refresh brings back the four Home sections, hides the category menus and shows the
        // banner, and the next page is Home's second page again, first goods 1019.
        waitFor(() -> home.homeSections.size() == 4);
        assertFalse(home.swipeRefreshLayout.isRefreshing());
        assertEquals(View.GONE, home.secondaryMenuRecyclerView.getVisibility());
        assertEquals(View.GONE, home.iconMenuRecyclerView.getVisibility());
        assertEquals(View.VISIBLE, home.banner.getVisibility());
        nextPage();
        assertEquals("1019", lastBlockFirstGoods());
    }

    @Test
    public void backToTopSearchBoxAndScan() {
        launch();
        View list = (View) home.mainRecyclerView.getParent().getParent();
        // Scrolling one list height plus 10 past the top hides the toolbar and shows the
        // back-to-top button.
        touchAt(list.getHeight() + 10);
        assertEquals(View.GONE, home.toolbarLinearLayout.getVisibility());
        assertEquals(View.VISIBLE, home.backToTopButton.getVisibility());
        home.backToTopButton.performClick();
        assertEquals(0, list.getScrollY());
        assertEquals(View.VISIBLE, home.toolbarLinearLayout.getVisibility());
        assertEquals(View.GONE, home.backToTopButton.getVisibility());

        home.searchEditText.performClick();
        // The search box starts SearchActivity for a result, so it is read from the
        // started-for-result record.
        Intent search = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        home.scanTextView.performClick();
        assertEquals(1, main.contentPager.getCurrentItem());
    }

    @Test
    public void redPacketShownUntilOpenedOrClosed() {
        launch();
        // The red-packet dialog shows on launch; tapping its image sets hongBaoIsShow to 1,
        // dismisses it and opens its link.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.image).performClick();
        waitFor(() -> AppConfig.getInstance().getInt("hongBaoIsShow") == 1);
        assertFalse(dialog.isShowing());
        assertEquals("https://www.store.example/hongbao.html", openedUrl());
        controller.destroy();
        launch();
        // With the flag at 1 the relaunch creates no dialog, so the latest one is still the old
        // dismissed one.
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        // Resetting the flag to 0 brings the dialog back; the close image sets the flag to 1 at
        // once, without a wait.
        AppConfig.getInstance().putInt("hongBaoIsShow", 0);
        controller.destroy();
        launch();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.image_delete).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, AppConfig.getInstance().getInt("hongBaoIsShow"));
    }

    @Test
    public void shortPlistArrayKeepsEarlierSettingsAndNoBannersHideTheBanner() throws Exception {
        // Removes the fourth entry of HomeHandPickWebGoodsConfigArray and empties the banners,
        // both changes in one copied folder.
        changeData("settings.json", d -> d.getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("HomeHandPickWebGoodsConfigArray").remove(3));
        changeData("home.json", d -> d.getAsJsonObject().add("banners", new JsonArray()));
        launch();
        assertEquals(View.GONE, home.banner.getVisibility());
        assertEquals(5, home.homeIconMenuRecyclerView.getChildCount());
        AppConfig config = AppConfig.getInstance();
        assertEquals("连衣裙", config.getString("hotSearchKeyword"));
        // With the shorter array the hot keyword is still read, while these two rules and the
        // search box text stay empty.
        assertEquals("", config.getString("homeWebGoodsJsClassRule"));
        assertEquals("", config.getString("cartWebViewJsClassRule"));
        assertEquals("", home.searchEditText.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void plistReadAfterTheHomeIsLaidOutFillsTheSearchBoxAndTheHomeStillLaysOut() throws Exception {
        // Blanks the first entry of SearchKeywordArray in the settings before the first launch.
        changeData("settings.json", d -> d.getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("SearchKeywordArray").set(0, new JsonPrimitive("")));
        launch();
        for (int i = 0; i < 3; i++) { // lets the images arrive and Home lay out with them
            Thread.sleep(500);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Points back to the unchanged data and sets hongBaoIsShow to 1 before the reload.
        System.setProperty("shop.data", "stubs/shop-data");
        AppConfig.getInstance().putInt("hongBaoIsShow", 1);
        ThreadPoolExecutor http = ListActivityTest.httpExecutor();
        // initData starts the reload; the busy wait ends once at least one HTTP task has
        // completed.
        long before = http.getCompletedTaskCount();
        home.initData();
        while (http.getCompletedTaskCount() == before) {
            Thread.sleep(10);
        }
        // The plist's answer waits on the main thread; this holds it there while the plist's own thread reads it.
        new Handler(getMainLooper()).post(() -> {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        // The reload with the unchanged settings fills the search box with its text.
        waitFor(() -> home.searchEditText.getText().toString().equals("搜索商品或粘贴宝贝标题"));
        nextPage();
        // After one more page, five section rows are laid out.
        assertEquals(5, home.mainRecyclerView.getChildCount());
    }
}
