/*
 * Shows and hides a ContentLoadingProgressBar through one shared instance. The bar waits a short
 * delay before appearing and then stays up for a minimum time, so a quick load may never show it.
 * Call these on the main thread, as with any view change.
 */
package app.core.base;

import android.support.v4.widget.ContentLoadingProgressBar;

/**
 * 进度条辅助类
 *
 */
public class ProgressBarHelper {

    /**
     * 单例模式
     */
    public static volatile ProgressBarHelper instance;

    /**
     * 获取单例对象
     *
     * @return
     */
    public static ProgressBarHelper getInstance() {
        if (instance == null) {
            synchronized (ProgressBarHelper.class) {
                if (instance == null) {
                    instance = new ProgressBarHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 显示进度条
     */
    public void show(ContentLoadingProgressBar progressBar) {
        progressBar.show();
    }

    /**
     * 隐藏进度条
     */
    public void hide(ContentLoadingProgressBar progressBar) {
        progressBar.hide();
    }
}
