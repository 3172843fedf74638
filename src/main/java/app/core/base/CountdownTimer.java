package app.core.base;

import android.os.CountDownTimer;

/**
 * 倒计时：total 毫秒后在创建它的线程上调用 onFinish
 *
 */
public class CountdownTimer extends CountDownTimer {

    /**
     * 构造方法
     *
     * @param total    总时长（毫秒）
     * @param interval 间隔（毫秒）
     */
    public CountdownTimer(long total, long interval) {
        super(total, interval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    /**
     * 计时结束
     */
    @Override
    public void onFinish() {
    }
}
