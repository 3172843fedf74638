package app.common.ui;

import app.goods.model.GoodsItem;

/**
 * 处理异步请求接口实现
 *
 */
public interface HttpCallback
{
    /**
     * 获取数据成功
     *
     * @param response
     */
    public void onSuccess(GoodsItem response);

    /**
     * 调用异常
     *
     * @param errMessage
     */
    public void onError(String errMessage);
}
