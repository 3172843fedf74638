/*
 * Checks that the Home tab renders the top categories and goods from the shop data, and that the
 * parsed home sections and a CategoryGroup survive Java serialization. The first half polls the
 * visible text of the home fragment's view tree until the expected labels appear. The second
 * writes the fragment's homeSections plus one parsed group to an object stream and reads them
 * back.
 */
package app.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.goods.model.CategoryGroup;
import app.goods.model.HomeData;
import app.util.JsonUtil;
import shop.zhongsheng.activity.main.MainActivity;
import shop.zhongsheng.stub.HostMapping;
import shop.zhongsheng.stub.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeDataTest {

    @BeforeClass
    public static void server() throws Exception {
        HostMapping.install(ShopServer.start());
    }

    @Test
    public void homeTabShowsTheCategoriesAndGoodsOfTheShopData() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.getSupportFragmentManager().getFragments().get(0).getView();
        List<String> shown = new ArrayList<>();
        // stubs/shop-data: the top categories, then the first and the tenth goods of the first page
        List<String> expected = Arrays.asList("女装", "男装", "美食", "数码", "一字肩长裙", "波点收腰长裙");
        // Polls up to 100 times with a 50 ms sleep each; every pass runs what background loads
        // posted to the main looper, then gathers the visible texts afresh, which is why shown is
        // cleared first.
        for (int i = 0; i < 100 && !shown.containsAll(expected); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            shown.clear();
            collect(home, shown);
        }
        // The failure message is the list that was shown, so a failing run reveals which labels
        // were missing.
        assertTrue(shown.toString(), shown.containsAll(expected));

        // The parsed sections, and a category group with its entries, pass through serialization.
        ArrayList<Object> data = new ArrayList<>(((HomeFragment) main.getSupportFragmentManager().getFragments().get(0)).homeSections);
        // Appends a group parsed from JSON with one entry in its goods, so the read-back list
        // holds the home sections at indices 0 to 3 and the group at index 4.
        data.add(JsonUtil.parseList("[{\"gridTitle\":\"连衣裙\",\"goods\":[{\"gridTitle\":\"长裙\"}]}]", CategoryGroup.class).get(0));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(data);
        // A full round trip through a byte array; any object in the graph that is not serializable
        // makes writeObject throw NotSerializableException.
        List<?> back = (List<?>) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // Section 3 is the goods block, and its first item must keep its name after the round
        // trip.
        assertEquals("一字肩长裙", ((HomeData) back.get(3)).getBlock().getItems().get(0).getGoodsName());
        assertEquals("长裙", ((CategoryGroup) back.get(4)).goods.get(0).getGridTitle());
    }

    private static void collect(View view, List<String> texts) {
        // Takes trimmed text only from text views that are shown along with all their ancestors,
        // then visits every child of a view group depth first in child order.
        if (view.isShown() && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
