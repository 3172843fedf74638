/*
 * Fetches goods categories through a lazily created singleton: loadClasses asks for the module's
 * index action with no parameters, and getChildClasses asks for the children of one category.
 */
package app.api;

import app.common.ui.ApiRequest;
import app.common.ui.HttpCallback;

public class GoodsClassApi {

    public final String module = "goods_class";

    public GoodsClassApi() {
    }

    public volatile static GoodsClassApi instance;

    public static GoodsClassApi getInstance() {
        if (instance == null) {
            synchronized (GoodsClassApi.class) {
                if (instance == null) {
                    instance = new GoodsClassApi();
                }
            }
        }
        return instance;
    }

    public void loadClasses(HttpCallback callback) {
        ApiRequest.getInstance()
                .setAction(this.module, "index")
                .getRequest(callback);
    }

    /**
     * sort_id is the key GoodsClass maps onto sortId, so a parsed category's getSortId() value
     * fits this parameter.
     */
    public void getChildClasses(String sort_id, HttpCallback callback) {
        ApiRequest.getInstance()
                .setAction(this.module, "get_child_all")
                .addParam("sort_id", sort_id)
                .getRequest(callback);
    }
}
