/*
 * Checks what TradeResultHandler does for each kind of successful trade result. A cart result only
 * shows a toast. A pay result opens the order list in the in-app browser from the application
 * context. One result object is reused, and only its type changes between the two calls.
 */
package app.trade;

import android.content.Intent;

import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shop.zhongsheng.activity.base.BrowserActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TradeResultHandlerTest {

    /** 加购给出提示；支付成功打开订单列表 */
    @Test
    public void cartResultToastsAndPaidResultOpensOrders() {
        TradeResultHandler handler = new TradeResultHandler();
        AlibcTradeResult result = new AlibcTradeResult();
        result.resultType = AlibcResultType.TYPECART;
        // With the cart type the handler only shows a toast.
        handler.onTradeSuccess(result);
        assertEquals("加购成功", ShadowToast.getTextOfLatestToast());
        // No activity is started for a cart result.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        result.resultType = AlibcResultType.TYPEPAY;
        // The pay type starts BrowserActivity from the application, so the started intent is read
        // from the application's shadow.
        handler.onTradeSuccess(result);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        // The browser receives the order list address as its "url" extra.
        assertEquals("https://h5.m.taobao.com/mlapp/olist.html", next.getStringExtra("url"));
    }
}
