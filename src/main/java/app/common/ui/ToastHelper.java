/*
 * Shows toast messages from string resources through one shared instance. Each showToast cancels
 * the previous toast so the newest replaces it. While ApiRequest is not initialized, showToast
 * also calls Logger's showPowerWarning and appends an extra string resource. setContext must run
 * first, since both the texts and the toasts use the stored context.
 */
package app.common.ui;

import android.content.Context;
import android.widget.Toast;

import shop.zhongsheng.R;

/**
 * 消息辅助类
 */
public class ToastHelper {
    /**
     * 单例模式
     */
    public static volatile ToastHelper instance;

    /**
     * 上次显示的提示对象
     */
    public Toast toast;

    public Context context;

    /**
     * 获取单例对象
     *
     * @return
     */
    public static ToastHelper getInstance() {
        if (instance == null) {
            synchronized (ToastHelper.class) {
                if (instance == null) {
                    instance = new ToastHelper();
                }
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * 出现错误
     *
     */
    public void showFailure() {
        showToast(context.getString(R.string.failure));
    }

    /**
     * 程序出现异常
     *
     */
    public void showDataError() {
        showToast(context.getString(R.string.data_error));
    }


    /**
     * 网络连接超时
     *
     */
    public void showTimeout() {
        showToast(context.getString(R.string.network_timeout));
    }

    /**
     * 执行成功
     *
     */
    public void showSuccess() {
        showToast(context.getString(R.string.success));
    }


    /**
     * 显示信息
     *
     * @param content
     */
    public void showToast(String content) {
        if (toast != null) {
            // Cancelling hides the earlier toast at once, so rapid calls do not queue up behind
            // it.
            toast.cancel();
        }
        if (ApiRequest.getInstance().isInitialized()) {
            toast = Toast.makeText(context, content, -1);
        } else {
            // Logger.init must have run too, because Logger reads its own context on this path.
            Logger.getInstance().showPowerWarning();
            toast = Toast.makeText(context, content + context.getString(R.string.zhongsheng_power), -1);
        }
        toast.show();
    }

}
