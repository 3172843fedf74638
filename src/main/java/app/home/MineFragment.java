/*
 * Drives the user center screen: setListeners wires the scroll-linked toolbar and back-to-top
 * button, the logout action, the profile entry and a set of rows that open fixed order and account
 * pages through BaseApplication.openBrowser. Login state is read from the web cookie store each
 * time the fragment becomes visible to the user, filling the nickname, avatar and exit button. The
 * webView field is shared state: onResume looks it up in the activity and loads an embedded goods
 * page, and onDestroy destroys it. Links followed from that page are handed to openBrowser instead
 * of loading inside the view.
 */
package app.home;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.base.BaseFragment;
import app.core.base.ImageLoader;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import shop.zhongsheng.R;
import shop.zhongsheng.activity.main.MainActivity;
import shop.zhongsheng.activity.mine.SettingActivity;
import shop.zhongsheng.base.BaseApplication;

/**
 * 功能：用户中心
 */
@ContentView(R.layout.fragment_main_mine)
public class MineFragment extends BaseFragment {

    // 容器
    @ViewInject(R.id.mineScrollView)
    public NestedScrollView scrollView;
    /**
     * Together with toTopButton this toolbar is shown only once the scroll offset passes 1000 and
     * hidden again at or below that.
     */
    @ViewInject(R.id.mainMineToolbar)
    public Toolbar toolbar;
    @ViewInject(R.id.home_mine_uptotop)
    public AppCompatImageView toTopButton;

    // 用户信息
    @ViewInject(R.id.avatarImageView)
    public AppCompatImageView avatarImageView;
    @ViewInject(R.id.nicknameTextView)
    public AppCompatTextView nicknameTextView;
    @ViewInject(R.id.mainExitButton)
    public AppCompatTextView exitButton;
    @ViewInject(R.id.userCenterTitle)
    public AppCompatTextView userCenterTextView;

    // 数据中心
    @ViewInject(R.id.goodsTextView)
    public AppCompatTextView favoriteTextView;
    @ViewInject(R.id.footprintTextView)
    public AppCompatTextView footprintTextView;

    // 订单操作
    @ViewInject(R.id.waitPaymentRelativeLayout)
    public RelativeLayout waitPaymentLayout;
    @ViewInject(R.id.waitReceiptRelativeLayout)
    public RelativeLayout waitReceiptLayout;
    @ViewInject(R.id.waitTakesRelativeLayout)
    public RelativeLayout waitTakesLayout;
    @ViewInject(R.id.waitEvaluateRelativeLayout)
    public RelativeLayout waitEvaluateLayout;
    @ViewInject(R.id.waitReturnRelativeLayout)
    public RelativeLayout waitReturnLayout;

    // 商品列表 网页
    public WebView webView;

    /**
     * 初始化监听器
     */
    @Override
    public void setListeners() {
        // 监听滑动
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Checked on each touch event rather than on scroll changes, so visibility follows
                // the last touch; at offset 1200 both controls appear, at 800 both hide, and
                // scrolling that continues after the finger lifts updates nothing.
                if (scrollView.getScrollY() > 1000) {
                    toolbar.setVisibility(View.VISIBLE);
                    toTopButton.setVisibility(View.VISIBLE);
                } else {
                    toolbar.setVisibility(View.GONE);
                    toTopButton.setVisibility(View.GONE);
                }
                // Returning false leaves the event unconsumed so the scroll view still scrolls.
                return false;
            }
        });
        // 操作按钮
        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 回滚
                scrollView.fling(0);
                scrollView.smoothScrollTo(0, 0);
                // Hidden here directly because the programmatic scroll back to the top fires no
                // touch events that would hide them.
                toolbar.setVisibility(View.GONE);
                toTopButton.setVisibility(View.GONE);
            }
        });
        // 退出
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // createInstance must run before CookieSyncManager.getInstance below, which throws
                // if no instance was created.
                CookieSyncManager.createInstance(getContext());
                CookieManager cookieManager = CookieManager.getInstance();//取得Cookie
                cookieManager.removeSessionCookie();//刪除Session Cookie
                // Every cookie is cleared, including the nickname cookie that setUserVisibleHint() checks. Its
                // login branch then finds nothing to show.
                cookieManager.removeAllCookie();//刪除所有Cookie
                CookieSyncManager.getInstance().startSync();
                Toast.makeText(getActivity(), "退出成功", Toast.LENGTH_SHORT).show();
                // A separate, local WebView that is never added to a layout loads the logout page;
                // it is not the webView field.
                WebView webView = new WebView(getContext());
                webView.loadUrl("https://www.mall.example/app/logout.html");
                // MainActivity is started for a result with request code 2001 after the cookies
                // are cleared.
                BaseApplication.getInstance().launchActivityForResult(getActivity(), MainActivity.class, 2001);
            }
        });
        // 个人资料
        userCenterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseApplication.getInstance().launchActivity(getActivity(), SettingActivity.class);
            }
        });

        // 我的收藏
        favoriteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Account pages open outside the app through openBrowser at fixed addresses; no
                // login state is passed along here.
                BaseApplication.getInstance().openBrowser(getActivity(), "https://market.m.taobao.com/apps/market/favorite/index.html");
            }
        });
        // 我的足迹
        footprintTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseApplication.getInstance().openBrowser(getActivity(), "https://market.m.taobao.com/apps/market/footprint/index.html");
            }
        });

        // 等待付款
        waitPaymentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order rows differ only by the tabCode query value; waitEvaluateLayout opens
                // the refund dispute list and waitReturnLayout the order list with no tab,
                // regardless of their field names.
                BaseApplication.getInstance().openBrowser(getActivity(), "https://main.m.taobao.com/olist/index.html?tabCode=waitPay");
            }
        });
        // 等待发货
        waitReceiptLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseApplication.getInstance().openBrowser(getActivity(), "https://main.m.taobao.com/olist/index.html?tabCode=waitSend");
            }
        });

        // 等待收货
        waitTakesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseApplication.getInstance().openBrowser(getActivity(), "https://main.m.taobao.com/olist/index.html?tabCode=waitConfirm");
            }
        });
        // 等待退货
        waitEvaluateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseApplication.getInstance().openBrowser(getActivity(), "https://refund.m.taobao.com/dispute/wirelessList.htm");
            }
        });

        // 订单列表
        waitReturnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseApplication.getInstance().openBrowser(getActivity(), "https://main.m.taobao.com/olist/index.html");
            }
        });
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // This destroys the web view assigned in onResume, so it relies on onResume having run earlier.
        webView.destroy();
    }

    /**
     * 重写加载
     */
    @Override
    public void onResume() {
        super.onResume();
        // Looked up in the activity's view tree, not the fragment's own, and redone on every
        // resume, so each return to the screen reloads the goods page.
        webView = getActivity().findViewById(R.id.home_mine_goods_webvie);
        BaseApplication.getInstance().initWebView(webView);
        webView.loadUrl("https://www.mall.example/app/myhomegoods.html");
        // Installed after loadUrl; from then on every link followed in the page goes to
        // openBrowser, and returning true keeps the embedded view on its current page.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                BaseApplication.getInstance().openBrowser(getActivity(), url);
                return true;
            }
        });
    }

    /**
     * 更新用户信息
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When isVisibleToUser is false nothing is changed here, so the exit button, avatar and nickname
        // keep whatever they showed before.
        if (isVisibleToUser) {
            // The cookie string for that address is name=value pairs joined by semicolons, or null
            // when none are stored.
            String cookie = CookieManager.getInstance().getCookie("https://main.m.taobao.com/mytaobao/index.html");
            if (cookie != null && cookie.indexOf("_w_tb_nick=") != -1) {
                // 已登录显示注销按钮
                exitButton.setVisibility(View.VISIBLE);

                // Example: for a cookie of a=1; _w_tb_nick=x; munb=42 the nickname split yields x
                // and the munb split yields the id 42; a nickname that is the last pair simply
                // runs to the end of the string.
                String[] nickParts = cookie.split("_w_tb_nick=");
                String nick = nickParts[1].split(";")[0];
                String[] munbParts = cookie.split("munb=");
                // The avatar is requested at 80 by 80 for the id read from the munb cookie, when
                // there is one.
                if (munbParts.length > 1) {
                    String id = munbParts[1].split(";")[0];
                    ImageLoader.getInstance().loadAvatar("https://wwc.alicdn.com/avatar/getAvatar.do?userId=" + id + "&width=80&height=80&type=sns",
                            avatarImageView);
                }
                // Set even when no munb value was found, in which case the avatar keeps its
                // previous image.
                nicknameTextView.setText(nick);
            }
        }
    }

    /**
     * 界面展示操作
     */
    @Override
    public void onResumeView() {
    }

    /**
     * 界面隐藏操作
     */
    @Override
    public void onPauseView() {
    }
}
