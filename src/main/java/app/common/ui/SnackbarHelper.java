/*
 * Shows short Snackbar messages, most taken from string resources, through one shared instance. It
 * keeps the last Snackbar so each new one replaces it. Every message goes through showSnackbar,
 * which checks ApiRequest's initialized flag. While init has not run, it also calls Logger's
 * showPowerWarning and appends an extra string resource to the text. setContext must be called
 * first, because the resource lookups read the stored context.
 */
package app.common.ui;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;

import shop.zhongsheng.R;

/**
 * Snackbar辅助类
 *
 */
public class SnackbarHelper {

    /**
     * 单例模式
     */
    public static volatile SnackbarHelper instance;

    /**
     * 上次显示的提示对象
     */
    public Snackbar snackbar;

    public Context context;

    /**
     * 获取单例对象
     *
     * @return
     */
    public static SnackbarHelper getInstance() {
        if (instance == null) {
            synchronized (SnackbarHelper.class) {
                if (instance == null) {
                    instance = new SnackbarHelper();
                }
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 程序出现异常
     *
     * @param view
     */
    public void showDataError(View view) {
        showSnackbar(view, context.getString(R.string.data_error));
    }

    /**
     * 出现错误
     *
     * @param view
     */
    public void showFailure(View view) {
        showSnackbar(view, context.getString(R.string.failure));
    }


    /**
     * 处理中，请稍等。。。
     *
     * @param view
     */
    public void showHandlerMessage(View view) {
        showSnackbar(view, context.getString(R.string.handler));
    }


    /**
     * 网络连接超时
     *
     * @param view
     */
    public void showTimeout(View view) {
        showSnackbar(view, context.getString(R.string.network_timeout));
    }

    /**
     * 执行成功
     *
     * @param view
     */
    public void showSuccess(View view) {
        showSnackbar(view, context.getString(R.string.success));
    }

    /**
     * 显示信息
     *
     * @param view
     * @param content
     */
    public void showSnackbar(View view, String content) {
        if (snackbar != null) {
            // Dismissing the previous one keeps only the newest message showing, even when it was
            // attached to a different view.
            snackbar.dismiss();
        }
        if (ApiRequest.getInstance().isInitialized()) {
            snackbar = Snackbar.make(view, content, Snackbar.LENGTH_SHORT);
        } else {
            // This branch also needs Logger.init to have run, because showPowerWarning reads
            // Logger's own context in exactly this uninitialized case.
            Logger.getInstance().showPowerWarning();
            snackbar = Snackbar.make(view, content + context.getString(R.string.zhongsheng_power), Snackbar.LENGTH_SHORT);
        }
        snackbar.show();
    }

    public void showReturnOneMoreTime(View view) {
        showSnackbar(view, context.getString(R.string.return_one_more_time));
    }

}
