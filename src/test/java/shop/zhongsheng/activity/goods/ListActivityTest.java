/*
 * Drives the goods list screen against a stub shop server that HostMapping routes the app's
 * requests to. Because responses arrive on xUtils threads, every check polls through waitFor,
 * which also runs posted main-looper work. The tests cover first page, paging on scroll, pull
 * refresh, sort and price filters, layout switch, taps that start other screens, a category change
 * delivered as a MainActivity result, failed and empty pages, and the browsing-history side menu.
 * The stub reads stubs/shop-data unless the JVM-wide shop.data property names another folder.
 * shopData and the failure test set that property; the @After method clears it.
 */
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
        // Started once for the class; after install, requests from every test in the class reach
        // this server.
        HostMapping.install(ShopServer.start());
    }

    @After
    public void ownData() {
        // System properties are shared by the whole JVM, so a temp or missing folder set by one
        // test would otherwise leak into the next.
        System.clearProperty("shop.data");
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls at most 400 times, 25 ms apart (about 10 s), idling the main looper between checks
        // so results posted back from background threads are delivered.
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
        // Evaluates the condition once more so a timeout fails here instead of passing silently.
        assertTrue(done.call());
    }

    /** The intent BaseApplication.openList sends for a category. */
    static Intent intent(String gcid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListActivity.class);
        // Uses the same extras the category screen sends; "keyword" is what the search box shows.
        return intent.putExtra("actionname", "").putExtra("imgname", "").putExtra("keyword", "长裙").putExtra("gcid", gcid);
    }

    /** Opens the list for a category and waits for its first page. */
    static ListActivity open(String gcid) throws Exception {
        final ListActivity list = Robolectric.buildActivity(ListActivity.class, intent(gcid)).setup().get();
        // A set requestUrl with pageNum at 2 means the response for page one has been handled.
        waitFor(() -> list.requestUrl != null && list.pageNum == 2);
        return list;
    }

    /**
     * "id" yields goods ids in list order; any other value yields coupon prices.
     */
    static List<String> field(ListActivity list, String what) {
        List<String> values = new ArrayList<>();
        for (GoodsInfo g : list.goodsData) {
            values.add(what.equals("id") ? g.getGoodsId() : g.getCouponPrice());
        }
        return values;
    }

    /** Scrolls to the end, then drags up there as a user does to ask for more. */
    static void scrollToEnd(ListActivity list) {
        // The large scroll reaches the end whatever the item heights are; the drag from y 300 to
        // 250 then pulls up at the bottom.
        list.pullRefreshView.getRecyclerView().scrollBy(0, 100000);
        drag(list.pullRefreshView, 300, 250, 10, 10);
    }

    static void pullDown(View view) {
        // Down at y 10, moves to 60 and 400, up at 400: a 390 px downward pull.
        drag(view, 10, 60, 400, 400);
    }

    /**
     * ys may hold at most four values, matching the four actions; events are 10 ms apart at x 50,
     * then 600 ms of looper time lets any delayed refresh run.
     */
    static void drag(View view, float... ys) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 50, ys[i], 0));
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** A copy of the stub shop data with goods.json's text replaced as given. */
    static void shopData(String from, String to) throws Exception {
        // Copies every stub file, replaces each literal occurrence of from in goods.json, and
        // points the server at the copy.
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
        // The stub serves pages of 10 goods.
        assertEquals(10, list.goodsData.size());
        assertEquals("长裙", list.searchEditText.getText().toString());
        assertTrue(rv.getChildCount() > 0);
        assertEquals("      碎花雪纺长裙", ((TextView) rv.getChildAt(0).findViewById(R.id.nameTextView)).getText().toString());

        // The pull at the end asks for page two, growing the list from 10 to 20 goods.
        scrollToEnd(list);
        waitFor(() -> list.goodsData.size() == 20);
        // A second pull at the end only scrolls; the up-to-top button is expected to show after
        // that.
        scrollToEnd(list);
        assertEquals(View.VISIBLE, list.upToTopImageView.getVisibility());
        list.upToTopImageView.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition());

        // field builds a new list, so this snapshot of the first ten ids stays intact when the
        // activity reloads its data.
        List<String> firstPage = field(list, "id").subList(0, 10);
        // Pull refresh reloads from page one, so the 20 goods shrink back to the same first ten.
        pullDown(list.pullRefreshView);
        waitFor(() -> list.pageNum == 2);
        assertEquals(firstPage, field(list, "id"));

        list.orderTextView.performClick();
        assertEquals(View.VISIBLE, list.orderLinearLayout.getVisibility());
        // Choosing high-to-low closes the sort panel and reloads page one; in the stub data its
        // top coupon price is 306.00.
        list.orderHighTextView.performClick();
        assertEquals(View.GONE, list.orderLinearLayout.getVisibility());
        waitFor(() -> list.goodsData.size() == 10);
        assertEquals("306.00", list.goodsData.get(0).getCouponPrice());

        assertTrue(rv.getLayoutManager() instanceof GridLayoutManager);
        // The toggle swaps the grid for a linear layout and keeps the same ten items.
        list.orientationImageView.performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(rv.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(10, rv.getAdapter().getItemCount());

        // Tapping an item starts the browser with that goods' coupon link; this tap also adds the
        // item to browsing history.
        rv.getChildAt(0).findViewById(R.id.mainRelativeLayout).performClick();
        Intent browser = shadowOf(list).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://www.store.example/coupon/1012.html", browser.getStringExtra("url"));

        // The search box starts SearchActivity for a result instead of taking text in place.
        list.searchEditText.performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(list).getNextStartedActivityForResult().intent.getComponent().getClassName());
        list.navImageView.performClick();
        Intent main = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Delivering the chosen category "21" as MainActivity's result reloads the list; the stub
        // has two goods there.
        shadowOf(list).receiveResult(main, Activity.RESULT_OK, new Intent().putExtra("actionname", "").putExtra("gcid", "21"));
        waitFor(() -> field(list, "id").equals(List.of("2112", "2111")));

        // A new list screen reads the history saved by the single tap above, so it holds one
        // entry.
        final ListActivity again = open("11");
        // The side menu is built later than the first page, so it is awaited separately.
        waitFor(() -> again.sideMenu != null);
        again.historyImageView.performClick();
        ListView history = again.sideMenu.menuFrame.findViewById(R.id.historyGoodsList);
        assertEquals(View.VISIBLE, again.sideMenu.menuFrame.getVisibility());
        assertEquals(1, history.getCount());
        shadowOf(getMainLooper()).idle();
        assertEquals("牛仔背带长裙", ((TextView) history.getChildAt(0).findViewById(R.id.nameTextView)).getText().toString());
        while (shadowOf(again).getNextStartedActivity() != null) ;
        // The loop above drains intents already started, so the next one checked comes from this
        // history tap; it is started asynchronously, hence the wait before reading it.
        history.performItemClick(history.getChildAt(0), 0, 0);
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals("https://www.store.example/coupon/1012.html", shadowOf(again).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void eachSortSalesAndPriceRangeReloadFromPageOneWithTheirFilter() throws Exception {
        final ListActivity list = open("11");
        // Each choice is paired with the id expected first after it; filling 20 goods first shows
        // that every choice reloads from page one (10 goods, pageNum 2).
        View[] choices = {list.orderCompTextView, list.orderHighTextView, list.orderLowTextView, list.orderHotTextView, list.saleTextView};
        String[] first = {"1122", "1012", "1001", "1014", "1014"};
        for (int i = 0; i < choices.length; i++) {
            scrollToEnd(list);
            waitFor(() -> list.goodsData.size() == 20);
            choices[i].performClick();
            // The lambda needs an effectively final copy of the loop value.
            final String id = first[i];
            waitFor(() -> list.pageNum == 2 && list.goodsData.size() == 10 && list.goodsData.get(0).getGoodsId().equals(id));
        }
        int primary = list.getResources().getColor(R.color.primary);
        // Sales was the last choice, so it is drawn in the primary color and the sort tab is not.
        assertEquals(primary, list.saleTextView.getCurrentTextColor());
        assertTrue(primary != list.orderTextView.getCurrentTextColor());

        list.orderLowTextView.performClick();
        waitFor(() -> list.goodsData.size() == 10 && list.goodsData.get(0).getGoodsId().equals("1001"));
        scrollToEnd(list);
        waitFor(() -> list.goodsData.size() == 20);
        // Over two pages sorted low-to-high, prices must not decrease; they are parsed from
        // decimal strings, and the list is the failure message.
        List<String> prices = field(list, "price");
        for (int i = 1; i < prices.size(); i++) {
            assertTrue(prices.toString(), Double.parseDouble(prices.get(i - 1)) <= Double.parseDouble(prices.get(i)));
        }

        list.screenTextView.performClick();
        assertEquals(View.VISIBLE, list.screenRelativeLayout.getVisibility());
        list.priceFromEditText.setText("100");
        list.priceToEditText.setText("150");
        list.confirmTextView.performClick();
        // The 100 to 150 range yields six goods, all on page one, so pageNum reaching 2 means the
        // load is complete.
        waitFor(() -> list.pageNum == 2);
        assertEquals(List.of("1003", "1008", "1009", "1014", "1015", "1020"), field(list, "id"));
        assertEquals(primary, list.screenTextView.getCurrentTextColor());
    }

    @Test
    public void aFailedPageIsAskedForAgainAndAnEmptyCategoryShowsNoGoods() throws Exception {
        final ListActivity list = open("11");
        // A failed page changes no activity field, so the test watches xUtils' HTTP pool to know
        // the request has finished.
        ThreadPoolExecutor http = httpExecutor();
        long before = http.getCompletedTaskCount();
        System.setProperty("shop.data", "no-such-folder");
        scrollToEnd(list);
        // Done when at least one more task has completed, none is running and none is queued.
        waitFor(() -> http.getCompletedTaskCount() > before && http.getActiveCount() == 0 && http.getQueue().isEmpty());
        // The failure leaves page number and data as they were, so the next pull at the end asks
        // for page two again.
        assertEquals(2, list.pageNum);
        assertEquals(10, list.goodsData.size());
        System.clearProperty("shop.data");
        scrollToEnd(list);
        waitFor(() -> list.goodsData.size() == 20);
        // Twenty distinct ids ending in 1020 show that page two was loaded once, not appended
        // twice.
        assertEquals(20, new HashSet<>(field(list, "id")).size());
        assertEquals("1020", list.goodsData.get(19).getGoodsId());

        // A first page that fails shows the error view, and a tap then loads it.
        System.setProperty("shop.data", "no-such-folder");
        // The property set just above makes this screen's first page fail, which shows state view
        // 3.
        final ListActivity failed = Robolectric.buildActivity(ListActivity.class, intent("11")).setup().get();
        waitFor(() -> failed.pullRefreshView.stateViews[3].getVisibility() == View.VISIBLE);
        System.clearProperty("shop.data");
        // Tapping the view retries the first page, now that the stub data is back.
        failed.pullRefreshView.performClick();
        waitFor(() -> failed.goodsData.size() == 10);

        // Category 421 has no goods in the stub data, so the recycler is hidden and state view 2
        // shows its empty text.
        final ListActivity empty = open("421");
        assertEquals(0, empty.goodsData.size());
        assertEquals(View.GONE, empty.pullRefreshView.getRecyclerView().getVisibility());
        assertEquals(View.VISIBLE, empty.pullRefreshView.stateViews[2].getVisibility());
        assertEquals("暂无内容", ((TextView) empty.pullRefreshView.stateViews[2]).getText().toString());
    }

    public static ThreadPoolExecutor httpExecutor() throws Exception {
        // Depends on the private static field name in xUtils' HttpTask.
        Field executor = HttpTask.class.getDeclaredField("HTTP_EXECUTOR");
        executor.setAccessible(true);
        return ((PriorityExecutor) executor.get(null)).getThreadPoolExecutor();
    }

    @Test
    public void historyKeepsNamesWithMarkupAndOpensEachItsOwnLink() throws Exception {
        // Puts angle brackets, an ampersand, JSON-escaped double quotes and single quotes into the
        // first goods name.
        shopData("碎花雪纺长裙", "<碎花> & \\\"雪纺\\\" '长裙'");
        final ListActivity list = open("11");
        RecyclerView rv = list.pullRefreshView.getRecyclerView();
        // Two taps put two entries in history, in tap order.
        rv.getChildAt(0).findViewById(R.id.mainRelativeLayout).performClick();
        rv.getChildAt(1).findViewById(R.id.mainRelativeLayout).performClick();

        final ListActivity again = open("11");
        waitFor(() -> again.sideMenu != null);
        again.historyImageView.performClick();
        shadowOf(getMainLooper()).idle();
        ListView history = again.sideMenu.menuFrame.findViewById(R.id.historyGoodsList);
        assertEquals(2, history.getCount());
        // The stored name comes back as plain text with the quotes unescaped, together with that
        // goods' price.
        assertEquals("<碎花> & \"雪纺\" '长裙'", ((TextView) history.getChildAt(0).findViewById(R.id.nameTextView)).getText().toString());
        assertEquals("59.00", ((TextView) history.getChildAt(0).findViewById(R.id.moneyTextView)).getText().toString());
        while (shadowOf(again).getNextStartedActivity() != null) ;
        // The loop above drains earlier intents; tapping the second entry opens the second item's
        // own coupon link, not the first's.
        history.performItemClick(history.getChildAt(1), 1, 1);
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals("https://www.store.example/coupon/1002.html", shadowOf(again).getNextStartedActivity().getStringExtra("url"));
    }
}
