/*
 * Shows a remote search page in a WebView and keeps browsing confined to that page. initData finds
 * the WebView in the host activity, configures it and loads the search page. It then installs a
 * client that injects a configured script after each load and sends every other link to the
 * browser. onDestroy releases the WebView.
 */
package app.home;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.base.BaseFragment;
import app.core.base.AppConfig;

import org.xutils.view.annotation.ContentView;

import shop.zhongsheng.R;
import shop.zhongsheng.base.BaseApplication;

@ContentView(R.layout.fragment_main_search)
public class SearchFragment extends BaseFragment {

    public WebView webView;
    @Override
    public void initView() {

    }

    @Override
    public void setListeners() {

    }

    @Override public void onStopFragment() {

    }

    @Override public void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    @Override public void initData() {
        super.initData();
        webView = getActivity().findViewById(R.id.temail_web_view);
        BaseApplication.getInstance().initWebView(webView);
        webView.loadUrl("https://temai.m.taobao.com/search.htm?pid=YOUR_TAOBAO_PID");

        webView.setWebViewClient(new WebViewClient(){
            @Override public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 注入js对淘宝页面进行修改
                String itemRule = AppConfig.getInstance().getString("couponWebGoodsJsClassRule");
                // The configured rule is run as the body of a function that is called at once,
                // after every finished page.
                view.loadUrl("javascript:function run(){" + itemRule + "}run();");
            }

            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (uri.getScheme().equals("tbopen") || uri.getScheme().equals("tmall")) {
                    // Links with these schemes are cancelled outright.
                    return true;
                }


                // Only the exact start address stays in this WebView. Any other URL, even one that
                // differs only in its query, is opened through openBrowser, and the WebView itself
                // does not navigate.
                if (url.equals("https://temai.m.taobao.com/search.htm?pid=YOUR_TAOBAO_PID")) {
                    return false;
                }

                BaseApplication.getInstance().openBrowser(SearchFragment.this.getActivity(), url);
                return true;
            }

            @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
    }

}
