package app.core.base;

import android.content.Context;
import android.content.SharedPreferences;

import shop.zhongsheng.base.BaseApplication;

/**
 * 本地记录：每个 key 下依次追加 plist 的 dict，读出时合成一个根为 array 的 plist 文档
 *
 */
public class LocalStore {

    /**
     * 单例模式
     */
    public static volatile LocalStore instance;

    /**
     * 获取单例对象
     *
     * @return
     */
    public static LocalStore getInstance() {
        if (instance == null) {
            synchronized (LocalStore.class) {
                if (instance == null) {
                    instance = new LocalStore();
                }
            }
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return BaseApplication.getInstance().getSharedPreferences("local_store", Context.MODE_PRIVATE);
    }

    /**
     * 读取 key 下的全部记录
     *
     * @return plist 文档，根为 array，未追加过时为空 array
     */
    public String read(String key) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\">\n<array>\n"
                + preferences().getString(key, "")
                + "</array>\n</plist>\n";
    }

    /**
     * 在 key 下追加一条记录
     *
     * @param dictXml 一个 plist 的 dict 元素
     */
    public synchronized void append(String key, String dictXml) {
        preferences().edit().putString(key, preferences().getString(key, "") + dictXml).apply();
    }
}
