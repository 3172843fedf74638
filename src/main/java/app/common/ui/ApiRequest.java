/*
 * Builds and sends server API calls with the xUtils HTTP client through one shared instance. init
 * stores the base URL, key, context and debug flag and sets initialized, which SnackbarHelper and
 * ToastHelper read. A call starts with setAction or setActionWithParam, which create a fresh
 * params object. The add methods put fields into it and copy the same pairs onto requestUrl as
 * readable text. postRequest or getRequest then sends params and turns the JSON reply into a
 * GoodsItem for an HttpCallback. The request being built is held on the singleton, so each one
 * must be sent before the next setAction call.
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
public class ApiRequest {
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
     * 是否已初始化
     */
    public boolean initialized;

    /**
     * 单例
     */
    public static volatile ApiRequest instance;

    /**
     * 获取单例对象
     */
    public static ApiRequest getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each creating one. The volatile
        // field lets other threads see the finished object.
        if (instance == null) {
            synchronized (ApiRequest.class) {
                if (instance == null) {
                    instance = new ApiRequest();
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
        // No method of this class resets initialized to false, so once init has run, isInitialized
        // stays true.
        this.initialized = true;

        sendServerInfo();
    }

    /**
     * 设置接口调用的调用
     *
     * @param act
     * @param op
     */
    public ApiRequest setAction(String act, String op) {
        // Must follow init, because before it baseUrl is null and Java string concatenation
        // produces a URL starting with the text null. With baseUrl B, act goods and op list, the
        // URL becomes B?act=goods&op=list.
        this.params = new RequestParams(this.baseUrl + "?act=" + act + "&op=" + op);
        this.requestUrl = this.baseUrl + "?act=" + act + "&op=" + op;
        // The key is sent as a body field rather than in the URL, so with key K requestUrl reads
        // B?act=goods&op=list&key=K while the request URL stays B?act=goods&op=list.
        return addParam("key", apiKey);
    }

    /**
     * 设置接口调用的调用
     *
     * @param act
     * @param op
     */
    public ApiRequest setActionWithParam(String act, String op, String paramName, String paramValue) {
        // paramName and paramValue are concatenated into the request URL exactly as given, before
        // the key is added as a body field.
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
    public ApiRequest addParam(String key, String value) {
        // params is null until setAction or setActionWithParam has run, so calling this first
        // throws NullPointerException. requestUrl only mirrors the pair for logging and
        // getRequestUrl.
        this.params.addBodyParameter(key, value);
        this.requestUrl += "&" + key + "=" + value;
        return this;
    }

    /**
     * 添加查询条件
     *
     * @return
     */
    public ApiRequest addParams(HashMap<String, String> params) {
        // A null map adds nothing and still returns this, so a chain of calls continues. Pairs
        // follow HashMap iteration order, which is not defined.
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
    public ApiRequest addFileParam(String key, File file) {
        this.params.addBodyParameter(key, file);
        // requestUrl gets the literal FILE as a placeholder, while the File object itself goes
        // into the body.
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
        // With a null callback nothing is sent at all.
        if (callback == null) {
            return;
        }
        if (debug) {
            Logger.getInstance().log("HttpPostParams -> " + requestUrl);
        }
        // xUtils answers asynchronously. A cancelled request reaches neither HttpCallback method,
        // because onCancelled and onFinished are empty.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // getMessage can return null, and the callback then receives null as its error
                // text.
                callback.onError(throwable.getMessage());
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                // Unparseable text, or a key of the wrong type such as a non-numeric code, throws
                // JSONException and ends in the catch, which reports the fixed text error.
                try {
                    GoodsItem jsonItem = new GoodsItem();
                    // Reply keys map onto the item: code to id, datas to name, hasmore to
                    // selected, page_total to count. For
                    // {"code":200,"datas":"x","hasmore":false,"page_total":3} the item gets id
                    // 200, name x, selected false and count 3.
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
                    // A missing or empty datas value is treated as failure.
                    if (TextUtils.isEmpty(jsonItem.getName())) {
                        callback.onError("error");
                        return;
                    }
                    // Any non-empty text returned by JsonUtil.getError for the datas text becomes
                    // the error message, and onSuccess is skipped.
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
                // Parsing matches postRequest, except that a JSONException passes the raw reply
                // text to onError instead of the word error.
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

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * A new key only affects the next setAction or setActionWithParam call, because the key is
     * copied into params there.
     */
    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * 向服务器上报服务器信息
     */
    private void sendServerInfo() {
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

    public void reportServerInfo() {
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
