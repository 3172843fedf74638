// Stand-in for Alibaba's trade SDK, which no registry serves: the call that frees the SDK when
// a screen goes away. The stand-in holds nothing, so there is nothing to free.
package com.alibaba.baichuan.android.trade;

public class a_2 {

    public static void destory() {
    }
}
