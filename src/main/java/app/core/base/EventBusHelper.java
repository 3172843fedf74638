/*
 * Wraps the default EventBus behind one lazily created helper, so posting, registering and
 * unregistering all share one bus. Because register tolerates objects with no subscriber methods,
 * the base activity and fragment can register every page.
 */
package app.core.base;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * 事件总线辅助类（EventBus）
 *
 */
public class EventBusHelper {

    /**
     * 单例模式
     */
    public static volatile EventBusHelper instance;

    /**
     * 获取单例对象
     *
     * @return
     */
    public static EventBusHelper getInstance() {
        if (instance == null) {
            synchronized (EventBusHelper.class) {
                if (instance == null) {
                    instance = new EventBusHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 发送事件
     */
    public void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * 订阅事件；没有 @Subscribe 方法的对象不订阅
     */
    public void register(Object subscriber) {
        // EventBus also throws EventBusException when the same object registers twice, and this
        // catch swallows that case as well.
        try {
            EventBus.getDefault().register(subscriber);
        } catch (EventBusException e) {
            // 没有订阅方法，无需注册
        }
    }

    /**
     * 取消订阅
     */
    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
