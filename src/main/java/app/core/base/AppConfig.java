/*
 * Reads and writes int and string settings in the app_config preferences file through one lazily
 * created instance. Every call looks the file up again through BaseApplication.getInstance(), so
 * the application's onCreate must already have run. Writes use apply, which updates the in-memory
 * values at once and saves to disk in the background.
 */
package app.core.base;

import android.content.Context;
import android.content.SharedPreferences;

import shop.zhongsheng.base.BaseApplication;

/**
 * 应用配置：各页面共用的键值存储（SharedPreferences）
 *
 */
public class AppConfig {

    /**
     * 单例模式
     */
    public static volatile AppConfig instance;

    /**
     * 获取单例对象
     *
     * @return
     */
    public static AppConfig getInstance() {
        // Double-checked locking: the volatile field lets the unlocked check see only a fully
        // built instance.
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 配置文件，每次从当前的 Application 取得
     */
    private SharedPreferences preferences() {
        return BaseApplication.getInstance().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    /**
     * 读取整数，未设置时为 0
     */
    public int getInt(String key) {
        return preferences().getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    /**
     * 读取字符串，未设置时为 ""
     */
    public String getString(String key) {
        return preferences().getString(key, "");
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
