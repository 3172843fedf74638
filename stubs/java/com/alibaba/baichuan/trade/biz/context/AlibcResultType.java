// Stand-in for Alibaba's trade SDK, which no registry serves: the kinds of trade result
// (added to the cart, paid).
package com.alibaba.baichuan.trade.biz.context;

public enum AlibcResultType {
    TYPECART,
    TYPEPAY
}
