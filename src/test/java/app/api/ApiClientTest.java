/*
 * Robolectric tests that drive each API wrapper against a stub server through a host mapping and
 * compare the flattened answer text. The first test covers successful calls and the parameters
 * they send. The second covers server errors, bodies without datas and bodies that are not JSON,
 * for both ApiRequest and SimpleApiRequest. Both tests change fields on the shared client
 * singletons.
 */
package app.api;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.ui.ApiRequest;
import app.common.ui.SimpleApiRequest;
import shop.zhongsheng.stub.HostMapping;
import shop.zhongsheng.stub.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static shop.zhongsheng.stub.ApiExample.answer;

/** Answers read "code hasmore page_total datas" or "error message". */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @BeforeClass
    public static void server() throws Exception {
        // Installed once for the class, before any request, so every call in both tests goes to
        // the stub.
        HostMapping.install(ShopServer.start());
    }

    @Test
    public void eachCallSendsItsActOpParametersAndKeyAndHandsBackTheAnswer() throws Exception {
        // Set on the shared client before any call, so the key goes out with every wrapper request
        // below.
        ApiRequest.getInstance().setApiKey("member-key-1");
        GoodsApi goods = GoodsApi.getInstance();
        // A detail answer is code 1, hasmore false and page_total 1, then the datas JSON, which
        // starts with the requested goods id.
        assertTrue(answer(c -> goods.getDetail("1001", c)).startsWith("1 false 1 {\"goods_info\":{\"goods_id\":\"1001\""));
        assertTrue(answer(c -> goods.calcFreight("1001", "9", c)).contains("运费：6.00元"));
        String bad = answer(c -> goods.getEvaluations("1001", "3", "1", c));
        // The evaluation filter must keep the matching review and drop the other, so one text is
        // present and the other absent.
        assertTrue(bad.contains("有点色差") && !bad.contains("非常满意"));
        // Category 1 by price ascending, 10 a page: page 1 of 3, then the last.
        assertTrue(answer(c -> goods.searchGoods("", "1", "3", "", "", "", "1", "1", c))
                .startsWith("1 true 3 {\"goods_list\":[{\"goods_id\":\"1001\""));
        // Page 3 of 3 has nothing after it, so hasmore turns false while page_total stays 3.
        assertTrue(answer(c -> goods.searchGoods("", "1", "3", "", "", "", "1", "3", c)).startsWith("1 false 3 "));
        // Keyword and price range, price descending: four goods from 96 down to 71.
        String found = answer(c -> goods.searchGoods("长裙", "0", "3", "60", "100", "", "", "1", c));
        assertTrue(found.startsWith("1 false 1 {\"goods_list\":[{\"goods_id\":\"1002\"") && found.endsWith("1007.html\"}]}"));
        // Splitting on goods_id gives one piece more than the matches: 5 pieces means 4 goods.
        assertEquals(5, found.split("goods_id").length);

        assertTrue(answer(c -> GoodsClassApi.getInstance().loadClasses(c)).contains("\"gridTitle\":\"女装\""));
        assertTrue(answer(c -> GoodsClassApi.getInstance().getChildClasses("1", c)).contains("\"gridTitle\":\"长裙\""));
        assertTrue(answer(c -> IndexApi.getInstance().getAdvertisements(c)).contains("banner1.png"));
        assertTrue(answer(c -> IndexApi.getInstance().getSpecial("1", c)).contains("夏季特卖"));
        assertTrue(answer(c -> IndexApi.getInstance().loadIndex(c)).contains("\"home1\""));
        // loadMemberIndex posts; member calls need the key.
        assertTrue(answer(c -> MemberIndexApi.getInstance().loadMemberIndex(c)).contains("\"user_name\":\"小明\""));
        assertTrue(answer(c -> MemberIndexApi.getInstance().getMyAsset(c)).contains("\"predepoit\":\"88.00\""));
        assertTrue(answer(c -> BrowseApi.getInstance().getBrowseList("1", c)).contains("\"goods_id\":\"2111\""));
        // Order matters: the list is read before clearing, then again after, when it is empty with
        // page_total 0.
        assertEquals("1 false 1 1", answer(c -> BrowseApi.getInstance().clearBrowseHistory(c)));
        assertEquals("1 false 0 {\"goodsbrowse_list\":[]}", answer(c -> BrowseApi.getInstance().getBrowseList("1", c)));
    }

    @Test
    public void errorsInDatasEmptyDatasAndBodiesThatAreNotJsonReachOnError() throws Exception {
        ApiRequest api = ApiRequest.getInstance();
        // Server-side errors arrive as error followed by the server's own message.
        assertEquals("error 商品不存在", answer(c -> GoodsApi.getInstance().getDetail("9999", c)));
        assertEquals("error 分类不存在", answer(c -> GoodsClassApi.getInstance().getChildClasses("99", c)));
        assertEquals("error 请登录", answer(c -> MemberIndexApi.getInstance().loadMemberIndex(c)));
        // A JSON object without datas.
        api.baseUrl = "https://www.mall.example/app/classifys.html";
        // The base address is a field on the shared client, so the new address applies to every
        // following request through it. A JSON object without datas gives the message error on
        // both GET and POST.
        assertEquals("error error", answer(c -> api.setAction("goods", "goods_list").getRequest(c)));
        assertEquals("error error", answer(c -> api.setAction("goods", "goods_list").postRequest(c)));
        // A body that is not JSON: GET hands it on, POST says "error".
        api.baseUrl = "https://www.mall.example/app/page.html";
        // GET hands on the raw body after error, here an HTML page whose title is its path.
        assertTrue(answer(c -> api.setAction("goods", "goods_list").getRequest(c)).startsWith("error <html><head><title>/app/page.html"));
        assertEquals("error error", answer(c -> api.setAction("goods", "goods_list").postRequest(c)));

        SimpleApiRequest simple = SimpleApiRequest.getInstance();
        // SimpleApiRequest is a separate singleton, so it gets its own base address and key here.
        simple.init(RuntimeEnvironment.getApplication(), "https://www.mall.example/mobile/index.php", "member-key-1", false);
        assertTrue(answer(c -> simple.setAction("member_index", "my_asset").postRequest(c)).contains("88.00"));
        // addParam adds area_id to the parameter set by setActionWithParam; with area 31 the
        // freight answer names the area.
        assertTrue(answer(c -> simple.setActionWithParam("goods", "calc", "goods_id", "1001").addParam("area_id", "31").getRequest(c))
                .startsWith("1 false 1 {\"area_name\":\"新疆\""));
        // Without area_id the stub reports an unknown area.
        assertEquals("error 地区不存在", answer(c -> simple.setActionWithParam("goods", "calc", "goods_id", "1001").getRequest(c)));
        simple.baseUrl = "https://www.mall.example/app/page.html";
        assertTrue(answer(c -> simple.setAction("goods", "goods_list").getRequest(c)).startsWith("error <html>"));
        assertEquals("error error", answer(c -> simple.setAction("goods", "goods_list").postRequest(c)));
    }
}
