package app.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import app.core.base.AppConfig;
import app.goods.model.HomeData;
import shop.zhongsheng.R;
import shop.zhongsheng.activity.base.BrowserActivity;
import shop.zhongsheng.activity.base.SearchActivity;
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

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private HomeFragment home;

    @After
    public void close() {
        controller.destroy();
    }

    private void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                home = (HomeFragment) f;
            }
        }
        waitFor(() -> home.homeSections.size() == 4 && home.categoryTabStrip.tabCount == 4 && home.iconMenus.size() == 5
                && !AppConfig.getInstance().getString("hotSearchKeyword").isEmpty());
    }

    /** Runs the main looper until done holds, for at most about ten seconds. */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(done.getAsBoolean());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A finger put on the list and lifted, at the given scroll position of the list. */
    private void touchAt(int scrollY) {
        ((View) home.mainRecyclerView.getParent().getParent()).scrollTo(0, scrollY);
        home.swipeRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        home.swipeRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** Scrolls to the bottom and waits for the next page to be added. */
    private void nextPage() {
        int sections = home.homeSections.size();
        touchAt(100000);
        waitFor(() -> home.homeSections.size() == sections + 1);
    }

    private int goodsCount() {
        int n = 0;
        for (HomeData d : home.homeSections) {
            n += d.getListKey().equals("goods1") ? d.getBlock().getItems().size() : 0;
        }
        return n;
    }

    private String lastBlockFirstGoods() {
        return home.homeSections.get(home.homeSections.size() - 1).getBlock().getItems().get(0).getGoodsId();
    }

    private String openedUrl() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent.getComponent() != null && intent.getComponent().getClassName().equals(BrowserActivity.class.getName())
                ? intent.getStringExtra("url") : intent.getDataString();
    }

    /** Runs the test against a copy of the shop data whose file name is changed by change. */
    private static void withData(String name, Consumer<JsonElement> change, Runnable test) throws Exception {
        Path dir = Files.createTempDirectory("shop-data");
        for (File f : new File("stubs/shop-data").listFiles()) {
            Files.copy(f.toPath(), dir.resolve(f.getName()));
        }
        JsonElement data = JsonParser.parseString(Files.readString(dir.resolve(name)));
        change.accept(data);
        Files.writeString(dir.resolve(name), data.toString());
        System.setProperty("shop.data", dir.toString());
        try {
            test.run();
        } finally {
            System.clearProperty("shop.data");
        }
    }

    @Test
    public void homeShowsCategoriesBannersSectionsIconMenuAndSettings() {
        launch();
        assertEquals("女装", home.pagerAdapter.getPageTitle(0));
        assertEquals(View.VISIBLE, home.banner.getVisibility());
        assertEquals(3, home.banner.images.size());
        home.banner.viewPager.getChildAt(0).performClick();
        assertEquals("https://www.store.example/activity/summer.html", openedUrl());

        RecyclerView sections = home.mainRecyclerView;
        assertEquals(4, sections.getChildCount());
        sections.getChildAt(0).findViewById(R.id.home1ImageView).performClick();
        assertEquals("https://www.store.example/activity/new.html", openedUrl());
        sections.getChildAt(1).findViewById(R.id.home24ImageView).performClick();
        assertEquals("https://www.store.example/topic/cable.html", openedUrl());
        assertEquals(1, ((RecyclerView) sections.getChildAt(2).findViewById(R.id.mainRecyclerView)).getAdapter().getItemCount());
        RecyclerView goods1 = sections.getChildAt(3).findViewById(R.id.mainRecyclerView);
        assertEquals(10, goods1.getAdapter().getItemCount());
        assertEquals("1014", home.homeSections.get(3).getBlock().getItems().get(0).getGoodsId());

        assertEquals(5, home.homeIconMenuRecyclerView.getChildCount());
        home.homeIconMenuRecyclerView.getChildAt(1).findViewById(R.id.nameTextView).performClick();
        assertEquals("https://www.store.example/topic/ju.html", openedUrl());

        assertEquals("搜索商品或粘贴宝贝标题", home.searchEditText.getText().toString());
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
}
