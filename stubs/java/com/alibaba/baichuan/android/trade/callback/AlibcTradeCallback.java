// Stand-in for Alibaba's trade SDK, which no registry serves: the callback that hears how a
// trade page ended (a cart or paid result, or a failure with its code and message).
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public interface AlibcTradeCallback {

    void onTradeSuccess(AlibcTradeResult result);

    void onFailure(int code, String msg);
}
