/*
 * Handles results of trade pages opened through the Alibaba Baichuan SDK. An add-to-cart result
 * shows a short toast, and a payment result opens the in-app browser on an order list page. Other
 * result types and failures get no visible reaction.
 */
package app.trade;

import android.content.Intent;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

import shop.zhongsheng.activity.base.BrowserActivity;
import shop.zhongsheng.base.BaseApplication;

public class TradeResultHandler implements AlibcTradeCallback {

    @Override
    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
        if (alibcTradeResult.resultType.equals(AlibcResultType.TYPECART)) {
            // 加购成功
            Toast.makeText(BaseApplication.getInstance().getApplicationContext(),
                    "加购成功", Toast.LENGTH_SHORT).show();
        } else if (alibcTradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
            // 支付成功
            Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The activity is started from the application context, which has no task of its own,
            // so FLAG_ACTIVITY_NEW_TASK is needed.
            intent.setClass(BaseApplication.getInstance().getApplicationContext(), BrowserActivity.class);
            // The page to open is passed under the url extra.
            intent.putExtra("url","https://h5.m.taobao.com/mlapp/olist.html");
            BaseApplication.getInstance().getApplicationContext().startActivity(intent);
        }
    }

    /**
     * 百川处理失败的回调
     * @param code 错误码
     * @param msg 错误信息
     */
    @Override
    public void onFailure(int code, String msg) {

    }
}
