/*
 * Request helpers for the goods module, reached through a lazily created singleton. Each method
 * names one action, adds the caller's arguments as string parameters and passes the callback to
 * ApiRequest's getRequest, so results come back only through that callback. The two list calls,
 * evaluations and search, fix the page size at ten and take the page number from the caller.
 */
package app.api;

import app.common.ui.ApiRequest;
import app.common.ui.HttpCallback;

public class GoodsApi {

    public final String module = "goods";

    public GoodsApi() {
    }

    public volatile static GoodsApi instance;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, the
     * inner test stops two racing threads from each creating one, and the volatile field makes the
     * finished object visible to other threads.
     */
    public static GoodsApi getInstance() {
        if (instance == null) {
            synchronized (GoodsApi.class) {
                if (instance == null) {
                    instance = new GoodsApi();
                }
            }
        }
        return instance;
    }

    public void getDetail(String goodsId, HttpCallback callback) {
        ApiRequest.getInstance()
                .setAction(this.module, "goods_detail")
                .addParam("goods_id", goodsId)
                .getRequest(callback);
    }

    public void getBody(String goodsId, HttpCallback callback) {
        ApiRequest.getInstance()
                .setAction(this.module, "goods_body")
                .addParam("goods_id", goodsId)
                .getRequest(callback);
    }

    public void calcFreight(String goodsId, String areaId, HttpCallback callback) {
        ApiRequest.getInstance()
                .setAction(this.module, "calc")
                .addParam("goods_id", goodsId)
                .addParam("area_id", areaId)
                .getRequest(callback);
    }

    public void getEvaluations(String goodsId, String type, String curPage, HttpCallback callback) {
        ApiRequest.getInstance()
                .setAction(this.module, "goods_evaluate")
                .addParam("goods_id", goodsId)
                .addParam("type", type)
                .addParam("page", "10")
                .addParam("curpage", curPage)
                .getRequest(callback);
    }

    /**
     * Each filter argument becomes one parameter, with page fixed at ten; sort_id is the same key
     * that GoodsClassApi.getChildClasses sends and that GoodsClass reads its sortId from.
     */
    public void searchGoods(String keyword, String order, String key, String price_from,
                            String price_to, String b_id, String sort_id, String curPage,
                            HttpCallback callback) {
        ApiRequest.getInstance()
                .setAction(this.module, "goods_list")
                .addParam("keyword", keyword)
                .addParam("order", order)
                .addParam("key", key)
                .addParam("price_from", price_from)
                .addParam("price_to", price_to)
                .addParam("b_id", b_id)
                .addParam("sort_id", sort_id)
                .addParam("page", "10")
                .addParam("curpage", curPage)
                .getRequest(callback);
    }

}
