/*
 * Builds and sends server API calls with the xUtils HTTP client through one shared instance. init
 * only stores the base URL, key, context and debug flag, and sends nothing. setAction or
 * setActionWithParam creates a fresh params object, and the add methods fill it and copy each pair
 * onto requestUrl as readable text. postRequest or getRequest sends params and turns the JSON
 * reply into a GoodsItem for an HttpCallback. The request under construction lives on the
 * singleton, so it must be sent before the next setAction call.
 */
package app.common.ui;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import app.goods.model.GoodsItem;
import app.util.JsonUtil;

/**
 * API接口调用 请求
 *
 */
public class SimpleApiRequest {
    /**
     * 数据请求的参数
     */
    public RequestParams params;
    /**
     * 请求的URL地址
     */
    public String requestUrl;

    /**
     * 基础路径
     */
    public String baseUrl;

    /**
     * 接口密钥
     */
    public String apiKey;

    public Context context;

    /**
     * 调试模式，需要打印出Post/Get参数
     */
    public boolean debug;

    /**
     * 单例
     */
    public static volatile SimpleApiRequest instance;

    /**
     * 获取单例对象
     */
    public static SimpleApiRequest getInstance() {
        // The unlocked test avoids locking once the instance exists, and the locked test keeps two
        // racing threads from each creating one. volatile publishes the finished object.
        if (instance == null) {
            synchronized (SimpleApiRequest.class) {
                if (instance == null) {
                    instance = new SimpleApiRequest();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化接口调用地址
     *
     * @param context
     * @param baseUrl
     */
    public void init(Context context, String baseUrl, String apiKey, boolean debug) {
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
        this.context = context;
        this.debug = debug;
    }

    /**
     * 设置接口调用的调用
     *
     * @param act
     * @param op
     */
    public SimpleApiRequest setAction(String act, String op) {
        // Needs init first, or the null baseUrl turns into the text null at the start of the URL.
        // With baseUrl B, act cart and op list, the URL is B?act=cart&op=list.
        this.params = new RequestParams(this.baseUrl + "?act=" + act + "&op=" + op);
        this.requestUrl = this.baseUrl + "?act=" + act + "&op=" + op;
        // The key travels as a body field; requestUrl becomes B?act=cart&op=list&key=K for key K.
        return addParam("key", apiKey);
    }

    /**
     * 设置接口调用的调用
     *
     * @param act
     * @param op
     */
    public SimpleApiRequest setActionWithParam(String act, String op, String paramName, String paramValue) {
        // The extra pair is joined into the URL by plain concatenation, exactly as given.
        this.params = new RequestParams(this.baseUrl + "?act=" + act + "&op=" + op + "&" + paramName + "=" + paramValue);
        this.requestUrl = this.baseUrl + "?act=" + act + "&op=" + op + "&" + paramName + "=" + paramValue;
        return addParam("key", apiKey);
    }

    /**
     * 添加查询条件
     *
     * @param key
     * @param value
     * @return
     */
    public SimpleApiRequest addParam(String key, String value) {
        // Throws NullPointerException if no setAction or setActionWithParam call has created
        // params yet. requestUrl only mirrors the pair.
        this.params.addBodyParameter(key, value);
        this.requestUrl += "&" + key + "=" + value;
        return this;
    }

    /**
     * 添加查询条件
     *
     * @return
     */
    public SimpleApiRequest addParams(HashMap<String, String> params) {
        // null adds nothing and returns this, so chaining continues. Entries follow HashMap order,
        // which is undefined.
        if (params == null) {
            return this;
        }
        for (Map.Entry entry : params.entrySet()) {
            String key = entry.getKey().toString();
            String value = params.get(key);
            this.params.addBodyParameter(key, value);
            this.requestUrl += "&" + key + "=" + value;
        }
        return this;
    }

    /**
     * 提交文件
     *
     * @param key
     * @param file
     * @return
     */
    public SimpleApiRequest addFileParam(String key, File file) {
        this.params.addBodyParameter(key, file);
        // The path is not recorded in requestUrl; only the literal FILE marks where the file field
        // sits.
        this.requestUrl += "&" + key + "=FILE";
        return this;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    /**
     * 接口调用POST请求
     *
     * @param callback 回调
     */
    public void postRequest(final HttpCallback callback) {
        // No request is made without a callback.
        if (callback == null) {
            return;
        }
        if (debug) {
            Logger.getInstance().log("HttpPostParams -> " + requestUrl);
        }
        // The reply arrives later on xUtils's callback. Cancellation reaches neither HttpCallback
        // method.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // The error text is null whenever the throwable carries no message.
                callback.onError(throwable.getMessage());
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                // JSONException, from unparseable text or a wrongly typed key such as a
                // non-numeric page_total, is caught below and reported as error.
                try {
                    GoodsItem jsonItem = new GoodsItem();
                    // code, datas, hasmore and page_total fill id, name, selected and count.
                    // {"code":1,"datas":"y","page_total":2} gives id 1, name y, count 2, and
                    // leaves selected at the item's default.
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("code")) {
                        jsonItem.setId(jsonObject.getInt("code"));
                    }
                    if (jsonObject.has("datas")) {
                        jsonItem.setName(jsonObject.getString("datas"));
                    }
                    if (jsonObject.has("hasmore")) {
                        jsonItem.setSelected(jsonObject.getBoolean("hasmore"));
                    }
                    if (jsonObject.has("page_total")) {
                        jsonItem.setCount(jsonObject.getInt("page_total"));
                    }
                    // An absent or empty datas value fails before JsonUtil is consulted.
                    if (TextUtils.isEmpty(jsonItem.getName())) {
                        callback.onError("error");
                        return;
                    }
                    // A non-empty result from JsonUtil.getError is reported as the error instead
                    // of success.
                    String errorInfo = JsonUtil.getError(jsonItem.getName());
                    if (!TextUtils.isEmpty(errorInfo)) {
                        callback.onError(errorInfo);
                        return;
                    }
                    callback.onSuccess(jsonItem);
                } catch (JSONException ex) {
                    // 通用错误
                    callback.onError("error");
                    ex.printStackTrace();
                }

            }
        });

    }

    /**
     * 接口调用GET请求
     *
     * @param callback 回调
     */
    public void getRequest(final HttpCallback callback) {
        if (callback == null) {
            return;
        }
        if (debug) {
            Logger.getInstance().log("HttpGetParams -> " + requestUrl);
        }
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                callback.onError(throwable.getMessage());
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                // Same mapping as postRequest, but a JSONException sends the raw reply text to
                // onError rather than the fixed word.
                try {
                    GoodsItem jsonItem = new GoodsItem();
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("code")) {
                        jsonItem.setId(jsonObject.getInt("code"));
                    }
                    if (jsonObject.has("datas")) {
                        jsonItem.setName(jsonObject.getString("datas"));
                    }
                    if (jsonObject.has("hasmore")) {
                        jsonItem.setSelected(jsonObject.getBoolean("hasmore"));
                    }
                    if (jsonObject.has("page_total")) {
                        jsonItem.setCount(jsonObject.getInt("page_total"));
                    }
                    if (TextUtils.isEmpty(jsonItem.getName())) {
                        callback.onError("error");
                        return;
                    }
                    String errorInfo = JsonUtil.getError(jsonItem.getName());
                    if (!TextUtils.isEmpty(errorInfo)) {
                        callback.onError(errorInfo);
                        return;
                    }
                    callback.onSuccess(jsonItem);
                } catch (JSONException ex) {

                    // 通用错误
                    callback.onError(result);
                    ex.printStackTrace();
                }
            }
        });
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * The new key is picked up only by the next setAction or setActionWithParam call.
     */
    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * 向服务器上报服务器信息
     */
    public void sendServerInfo() {
        RequestParams params = new RequestParams("");
        params.addBodyParameter("type", "");
        params.addBodyParameter("server", baseUrl);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void pingServer() {
        RequestParams params = new RequestParams("");
        params.addBodyParameter("type", "");
        params.addBodyParameter("server", baseUrl);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
