package shop.zhongsheng.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.HttpTask;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import app.goods.model.GoodsInfo;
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

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        HostMapping.install(ShopServer.start());
    }

    @After
    public void ownData() {
        System.clearProperty("shop.data");
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** Opens the list the way BaseApplication.openList does for a category. */
    static ListActivity open(String gcid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListActivity.class);
        intent.putExtra("actionname", "").putExtra("imgname", "").putExtra("keyword", "").putExtra("gcid", gcid);
        final ListActivity list = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
        waitFor(() -> list.requestUrl != null && list.pageNum == 2);
        return list;
    }

    static List<String> field(ListActivity list, String what) {
        List<String> values = new ArrayList<>();
        for (GoodsInfo g : list.goodsData) {
            values.add(what.equals("id") ? g.getGoodsId() : what.equals("price") ? g.getCouponPrice() : g.getVolume());
        }
        return values;
    }

    static void scrollToEnd(ListActivity list) {
        list.pullRefreshView.getRecyclerView().scrollBy(0, 100000);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 60, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 50, ys[i], 0));
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** A copy of the stub shop data with goods.json's text replaced as given. */
    static void shopData(String from, String to) throws Exception {
        Path dir = Files.createTempDirectory("shop-data");
        for (File f : new File("stubs/shop-data").listFiles()) {
            Files.copy(f.toPath(), dir.resolve(f.getName()));
        }
        Path goods = dir.resolve("goods.json");
        Files.writeString(goods, Files.readString(goods).replace(from, to));
        System.setProperty("shop.data", dir.toString());
    }

    @Test
    public void categoryGoodsPageMoreRefreshSortLayoutTapAndHistory() throws Exception {
        final ListActivity list = open("11");
        RecyclerView rv = list.pullRefreshView.getRecyclerView();
        assertEquals(10, list.goodsData.size());
        assertTrue(rv.getChildCount() > 0);
        assertEquals("      碎花雪纺长裙", ((TextView) rv.getChildAt(0).findViewById(R.id.nameTextView)).getText().toString());

        scrollToEnd(list);
        waitFor(() -> list.goodsData.size() == 20);
        scrollToEnd(list);
        assertEquals(View.VISIBLE, list.upToTopImageView.getVisibility());
        list.upToTopImageView.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition());

        List<String> firstPage = field(list, "id").subList(0, 10);
        pullDown(list.pullRefreshView);
        waitFor(() -> list.pageNum == 2);
        assertEquals(firstPage, field(list, "id"));

        list.orderTextView.performClick();
        assertEquals(View.VISIBLE, list.orderLinearLayout.getVisibility());
        list.orderHighTextView.performClick();
        assertEquals(View.GONE, list.orderLinearLayout.getVisibility());
        waitFor(() -> list.goodsData.size() == 10);
        assertEquals("306.00", list.goodsData.get(0).getCouponPrice());

        assertTrue(rv.getLayoutManager() instanceof GridLayoutManager);
        list.orientationImageView.performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(rv.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(10, rv.getAdapter().getItemCount());

        rv.getChildAt(0).findViewById(R.id.mainRelativeLayout).performClick();
        Intent browser = shadowOf(list).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://www.store.example/coupon/1012.html", browser.getStringExtra("url"));

        list.searchEditText.performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(list).getNextStartedActivityForResult().intent.getComponent().getClassName());
        list.navImageView.performClick();
        Intent main = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        shadowOf(list).receiveResult(main, Activity.RESULT_OK, new Intent().putExtra("actionname", "").putExtra("gcid", "21"));
        waitFor(() -> field(list, "id").equals(List.of("2112", "2111")));

        final ListActivity again = open("11");
        waitFor(() -> again.sideMenu != null);
        again.historyImageView.performClick();
        ListView history = again.sideMenu.menuFrame.findViewById(R.id.historyGoodsList);
        assertEquals(View.VISIBLE, again.sideMenu.menuFrame.getVisibility());
        assertEquals(1, history.getCount());
        shadowOf(getMainLooper()).idle();
        assertEquals("牛仔背带长裙", ((TextView) history.getChildAt(0).findViewById(R.id.nameTextView)).getText().toString());
        while (shadowOf(again).getNextStartedActivity() != null) ;
        history.performItemClick(history.getChildAt(0), 0, 0);
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals("https://www.store.example/coupon/1012.html", shadowOf(again).getNextStartedActivity().getStringExtra("url"));
    }
}
