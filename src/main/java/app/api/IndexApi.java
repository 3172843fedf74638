/*
 * Request helpers for the index module, held as a lazily created singleton. Four of the six
 * actions send no parameters; getSpecial forwards an id from the caller and getAdvertisements
 * sends a fixed one. Each method reports its result only through the callback it hands to
 * ApiRequest's getRequest.
 */
package app.api;

import app.common.ui.ApiRequest;
import app.common.ui.HttpCallback;

public class IndexApi {

    public final String module = "index";

    public IndexApi() {
    }

    public volatile static IndexApi instance;

    public static IndexApi getInstance() {
        if (instance == null) {
            synchronized (IndexApi.class) {
                if (instance == null) {
                    instance = new IndexApi();
                }
            }
        }
        return instance;
    }

    /**
     * The ac_id value is fixed, so every call asks for the same set and callers cannot choose
     * another.
     */
    public void getAdvertisements(HttpCallback callback) {
        ApiRequest.getInstance()
                .setAction(this.module, "getgg")
                .addParam("ac_id", "1")
                .getRequest(callback);
    }


    public void loadIndex(HttpCallback callback) {
        ApiRequest.getInstance()
                .setAction(this.module, "index")
                .getRequest(callback);
    }


    public void getHotSearch(HttpCallback callback) {
        ApiRequest.getInstance()
                .setAction(this.module, "search_hot_info")
                .getRequest(callback);
    }

    public void getSearchKeys(HttpCallback callback) {
        ApiRequest.getInstance()
                .setAction(this.module, "search_key_list")
                .getRequest(callback);
    }

    public void getApkVersion(HttpCallback callback) {
        ApiRequest.getInstance()
                .setAction(this.module, "apk_version")
                .getRequest(callback);
    }

    /**
     * special_id is forwarded unchecked, so the caller must supply the id to fetch.
     */
    public void getSpecial(String special_id, HttpCallback callback) {
        ApiRequest.getInstance()
                .setAction(this.module, "special")
                .addParam("special_id", special_id)
                .getRequest(callback);
    }
}
