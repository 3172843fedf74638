// Stand-in for Alibaba's trade SDK, which no registry serves: the result of a finished trade,
// saying whether goods went into the cart or were paid for.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {

    public AlibcResultType resultType;
}
