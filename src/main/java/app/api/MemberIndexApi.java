/*
 * Request helpers for the member_index module through a lazily created singleton; loadMemberIndex
 * submits through postRequest while getMyAsset goes through getRequest, and both report only via
 * the callback.
 */
package app.api;

import app.common.ui.ApiRequest;
import app.common.ui.HttpCallback;

public class MemberIndexApi {

    public final String module = "member_index";

    public MemberIndexApi() {
    }

    public volatile static MemberIndexApi instance;

    /**
     * Same double-checked locking as the other API classes, so the lazy path creates one instance
     * even when first calls race.
     */
    public static MemberIndexApi getInstance() {
        if (instance == null) {
            synchronized (MemberIndexApi.class) {
                if (instance == null) {
                    instance = new MemberIndexApi();
                }
            }
        }
        return instance;
    }

    public void getMyAsset(HttpCallback callback) {
        ApiRequest.getInstance()
                .setAction(this.module, "my_asset")
                .getRequest(callback);
    }

    /**
     * Unlike the other calls here, this one uses POST.
     */
    public void loadMemberIndex(HttpCallback callback) {
        ApiRequest.getInstance()
                .setAction(this.module, "index")
                .postRequest(callback);
    }

}
