/*
 * Wraps the member_goodsbrowse endpoints behind a lazily created singleton: each method builds one
 * request from ApiRequest by naming this module and an action, adds its parameters and hands the
 * callback to getRequest, so results arrive only through that callback.
 */
package app.api;

import app.common.ui.ApiRequest;
import app.common.ui.HttpCallback;

public class BrowseApi {

    public final String module = "member_goodsbrowse";

    public BrowseApi() {
    }

    public volatile static BrowseApi instance;

    public static BrowseApi getInstance() {
        if (instance == null) {
            synchronized (BrowseApi.class) {
                if (instance == null) {
                    instance = new BrowseApi();
                }
            }
        }
        return instance;
    }

    public void clearBrowseHistory(HttpCallback callback) {
        ApiRequest.getInstance()
                .setAction(this.module, "browse_clearall")
                .getRequest(callback);
    }

    /**
     * Page size is fixed at ten and curPage is passed through as given, so the caller keeps track
     * of which page to ask for next.
     */
    public void getBrowseList(String curPage, HttpCallback callback) {
        ApiRequest.getInstance()
                .setAction(this.module, "browse_list")
                .addParam("page", "10")
                .addParam("curpage", curPage)
                .getRequest(callback);
    }

}
