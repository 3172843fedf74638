package app.api;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

import app.common.ui.ApiRequest;
import app.common.ui.HttpCallback;
import app.common.ui.SimpleApiRequest;
import app.goods.model.GoodsItem;
import shop.zhongsheng.stub.HostMapping;
import shop.zhongsheng.stub.ShopServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @BeforeClass
    public static void server() throws Exception {
        HostMapping.install(ShopServer.start());
    }

    /** "code hasmore page_total datas" from onSuccess, or "error message" from onError. */
    static String call(Consumer<HttpCallback> call) throws InterruptedException {
        final String[] out = {null};
        call.accept(new HttpCallback() {
            @Override
            public void onSuccess(GoodsItem r) {
                out[0] = r.getId() + " " + r.isSelected() + " " + r.getCount() + " " + r.getName();
            }

            @Override
            public void onError(String message) {
                out[0] = "error " + message;
            }
        });
        for (int i = 0; i < 1000 && out[0] == null; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        return out[0];
    }

    @Test
    public void eachCallSendsItsActOpParametersAndKeyAndHandsBackTheAnswer() throws Exception {
        ApiRequest.getInstance().setApiKey("member-key-1");
        GoodsApi goods = GoodsApi.getInstance();
        assertTrue(call(c -> goods.getDetail("1001", c)).matches("1 false 1 \\{\"goods_info\":\\{\"goods_id\":\"1001\".*"));
        assertTrue(call(c -> goods.getBody("1001", c)).contains("碎花雪纺长裙"));
        assertTrue(call(c -> goods.calcFreight("1001", "9", c)).contains("运费：6.00元"));
        String bad = call(c -> goods.getEvaluations("1001", "3", "1", c));
        assertTrue(bad.contains("有点色差") && !bad.contains("非常满意"));
        // Category 1 by price ascending: 10 a page, page 1 of 3 first, page 3 the last.
        assertTrue(call(c -> goods.searchGoods("", "1", "3", "", "", "", "1", "1", c))
                .startsWith("1 true 3 {\"goods_list\":[{\"goods_id\":\"1001\""));
        assertTrue(call(c -> goods.searchGoods("", "1", "3", "", "", "", "1", "3", c)).startsWith("1 false 3 "));
        // Keyword and price range, price descending: four goods from 96 down to 71.
        String found = call(c -> goods.searchGoods("长裙", "0", "3", "60", "100", "", "", "1", c));
        assertTrue(found.startsWith("1 false 1 {\"goods_list\":[{\"goods_id\":\"1002\"") && found.endsWith("1007.html\"}]}"));
        assertEquals(5, found.split("goods_id").length);

        assertTrue(call(c -> GoodsClassApi.getInstance().loadClasses(c)).contains("\"gridTitle\":\"女装\""));
        assertTrue(call(c -> GoodsClassApi.getInstance().getChildClasses("1", c)).contains("\"gridTitle\":\"长裙\""));

        IndexApi index = IndexApi.getInstance();
        assertTrue(call(c -> index.getAdvertisements(c)).contains("banner1.png"));
        assertTrue(call(c -> index.getHotSearch(c)).contains("\"value\":\"连衣裙\""));
        assertTrue(call(c -> index.getSearchKeys(c)).startsWith("1 false 1 {\"list\":["));
        assertTrue(call(c -> index.getApkVersion(c)).contains("发现新版本"));
        assertTrue(call(c -> index.getSpecial("1", c)).contains("夏季特卖"));
        assertTrue(call(c -> index.loadIndex(c)).contains("\"home1\""));

        // loadMemberIndex posts; both member calls carry the key.
        assertTrue(call(c -> MemberIndexApi.getInstance().loadMemberIndex(c)).contains("\"user_name\":\"小明\""));
        assertTrue(call(c -> MemberIndexApi.getInstance().getMyAsset(c)).contains("\"predepoit\":\"88.00\""));

        assertTrue(call(c -> BrowseApi.getInstance().getBrowseList("1", c)).contains("\"goods_id\":\"2111\""));
        assertEquals("1 false 1 1", call(c -> BrowseApi.getInstance().clearBrowseHistory(c)));
        assertEquals("1 false 0 {\"goodsbrowse_list\":[]}", call(c -> BrowseApi.getInstance().getBrowseList("1", c)));
    }

    @Test
    public void errorsInDatasEmptyDatasAndBodiesThatAreNotJsonReachOnError() throws Exception {
        ApiRequest api = ApiRequest.getInstance();
        // An error in datas: by GET, and by POST without a member key.
        assertEquals("error 商品不存在", call(c -> GoodsApi.getInstance().getDetail("9999", c)));
        assertEquals("error 分类不存在", call(c -> GoodsClassApi.getInstance().getChildClasses("99", c)));
        assertEquals("error 请登录", call(c -> MemberIndexApi.getInstance().loadMemberIndex(c)));
        // A JSON object without datas.
        api.baseUrl = "https://www.mall.example/app/classifys.html";
        assertEquals("error error", call(c -> api.setAction("goods", "goods_list").getRequest(c)));
        assertEquals("error error", call(c -> api.setAction("goods", "goods_list").postRequest(c)));
        // A body that is not JSON: GET hands it on, POST says "error".
        api.baseUrl = "https://www.mall.example/app/page.html";
        String body = call(c -> api.setAction("goods", "goods_list").getRequest(c));
        assertTrue(body, body.startsWith("error <html>") && body.contains("/app/page.html"));
        assertEquals("error error", call(c -> api.setAction("goods", "goods_list").postRequest(c)));
    }

    @Test
    public void simpleApiRequestSendsAndParsesTheSameWayOnceInitialised() throws Exception {
        SimpleApiRequest simple = SimpleApiRequest.getInstance();
        simple.init(RuntimeEnvironment.getApplication(), "https://www.mall.example/mobile/index.php", "member-key-1", false);
        assertTrue(call(c -> simple.setAction("goods", "calc").addParam("goods_id", "1001").addParam("area_id", "31").getRequest(c))
                .startsWith("1 false 1 {\"area_name\":\"新疆\""));
        assertTrue(call(c -> simple.setAction("member_index", "my_asset").postRequest(c)).contains("88.00"));
        assertEquals("error 地区不存在", call(c -> simple.setActionWithParam("goods", "calc", "goods_id", "1001").getRequest(c)));
        simple.baseUrl = "https://www.mall.example/app/classifys.html";
        assertEquals("error error", call(c -> simple.setAction("goods", "goods_list").getRequest(c)));
        simple.baseUrl = "https://www.mall.example/app/page.html";
        assertTrue(call(c -> simple.setAction("goods", "goods_list").getRequest(c)).startsWith("error <html>"));
        assertEquals("error error", call(c -> simple.setAction("goods", "goods_list").postRequest(c)));
    }
}
