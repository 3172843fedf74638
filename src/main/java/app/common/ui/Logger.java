/*
 * Holds a context and tag in one shared instance, set by init. showPowerWarning checks
 * ApiRequest's initialized flag and, only while it is false, passes a string resource to log.
 */
package app.common.ui;

import android.content.Context;
import android.text.TextUtils;

import shop.zhongsheng.R;

/**
 * 日志工具类, 用于异常初始化情况下的展示
 *
 */
public class Logger {


    /**
     * 日志单例模式
     */
    public static volatile Logger instance;

    public Context context;

    /**
     * 日志标记
     */
    public String tag;

    /**
     * 获取日志单例对象
     *
     * @return
     */
    public static Logger getInstance() {
        if (instance == null) {
            synchronized (Logger.class) {
                if (instance == null) {
                    instance = new Logger();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化参数
     *
     * @param context
     * @param tag
     */
    public void init(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }


    public void log(String info) {
        // 仅判断内容是否为空, 不做输出
        TextUtils.isEmpty(info);
    }

    /**
     * 接口未初始化时, 记录提示信息
     */
    public void showPowerWarning() {
        if (!ApiRequest.getInstance().isInitialized()) {
            // The context comes from init; if init has not run it is null and getString throws
            // NullPointerException.
            log(context.getString(R.string.zhongsheng_power));
        }
    }
}
