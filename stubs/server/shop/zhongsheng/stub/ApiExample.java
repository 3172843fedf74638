// Not part of the app: an example that calls the shop API client against the stub shop server.
package shop.zhongsheng.stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

import app.api.BrowseApi;
import app.api.GoodsApi;
import app.api.GoodsClassApi;
import app.api.IndexApi;
import app.api.MemberIndexApi;
import app.common.ui.ApiRequest;
import app.common.ui.HttpCallback;
import app.goods.model.GoodsItem;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * An example of the shop API client (app.api over ApiRequest) against the stub shop server: it
 * prints each call's answer as "code hasmore page_total datas", or "error" and its message. The
 * tests read answers through {@link #answer}. Run it with
 * mvn -B -ntp test -Dtest=ApiExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ApiExample {

    @Test
    public void run() throws Exception {
        HostMapping.install(ShopServer.start());
        // BaseApplication has called ApiRequest.init with the shop's address; member calls need a key.
        ApiRequest.getInstance().setApiKey("member-key-1");
        print("goods_detail 1001", c -> GoodsApi.getInstance().getDetail("1001", c));
        print("goods_detail 9999", c -> GoodsApi.getInstance().getDetail("9999", c));
        print("calc 1001 to area 9", c -> GoodsApi.getInstance().calcFreight("1001", "9", c));
        print("goods_list category 1, price ascending", c -> GoodsApi.getInstance().searchGoods("", "1", "3", "", "", "", "1", "1", c));
        print("goods_class", c -> GoodsClassApi.getInstance().loadClasses(c));
        print("goods_class get_child_all 1", c -> GoodsClassApi.getInstance().getChildClasses("1", c));
        print("index getgg", c -> IndexApi.getInstance().getAdvertisements(c));
        print("index search_hot_info", c -> IndexApi.getInstance().getHotSearch(c));
        print("member_index (POST)", c -> MemberIndexApi.getInstance().loadMemberIndex(c));
        print("member_index my_asset", c -> MemberIndexApi.getInstance().getMyAsset(c));
        print("member_goodsbrowse browse_list", c -> BrowseApi.getInstance().getBrowseList("1", c));
    }

    private static void print(String name, Consumer<HttpCallback> call) throws InterruptedException {
        System.out.println(name + " -> " + answer(call));
    }

    /**
     * Makes the call and waits (at most ten seconds) for its answer on the main looper.
     */
    public static String answer(Consumer<HttpCallback> call) throws InterruptedException {
        final String[] answer = {null};
        call.accept(new HttpCallback() {
            @Override
            public void onSuccess(GoodsItem response) {
                answer[0] = response.getId() + " " + response.isSelected() + " " + response.getCount() + " " + response.getName();
            }

            @Override
            public void onError(String errMessage) {
                answer[0] = "error " + errMessage;
            }
        });
        // xUtils answers on the main looper, which Robolectric keeps paused.
        for (int i = 0; i < 1000 && answer[0] == null; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer[0];
    }
}
