// Stand-in for Alibaba's trade SDK, which no registry serves: it opens a goods or coupon page
// for the user. Here the page opens in whatever app views the url, and no trade is reported.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;

public class AlibcTrade {

    /**
     * 用浏览器打开url。callback 不会被调用：这里没有交易可报告。
     * The six options between url and callback are passed as null by every caller.
     */
    public static void openByUrl(Activity activity, String identity, String url, Object webView,
                                 Object webViewClient, Object webChromeClient, Object showParams,
                                 Object taokeParams, Object trackParams, AlibcTradeCallback callback) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
