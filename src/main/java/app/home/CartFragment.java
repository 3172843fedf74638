/*
 * Shows a remote shopping-cart page inside a WebView and adapts it after every load. initData
 * finds the WebView in the host activity, configures it through the application, loads the page
 * and installs a client. After each page finishes, the client toggles the back button, copies the
 * page title into the header and runs a script taken from configuration. The back button steps
 * through the WebView history, and onDestroy releases the WebView, so both rely on initData having
 * run first.
 */
package app.home;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.base.BaseFragment;
import app.core.base.AppConfig;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import shop.zhongsheng.R;
import shop.zhongsheng.base.BaseApplication;

@ContentView(R.layout.fragment_main_cart)
public class CartFragment extends BaseFragment {

    @ViewInject(R.id.cart_back_btn)
    public AppCompatImageView backButton;

    @ViewInject(R.id.cartTitleTextView)
    public AppCompatTextView titleTextView;
    public WebView webView;

    @Override
    public void initView() {

    }

    @Override
    public void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back only when history exists. On the first page the button is hidden
                // anyway; see onPageFinished.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
    }

    @Override public void onStopFragment() {

    }

    @Override public void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    @Override public void initData() {
        super.initData();
        webView = getActivity().findViewById(R.id.home_cart_webview);

        BaseApplication.getInstance().initWebView(webView);
        webView.loadUrl("https://main.m.taobao.com/cart/index.html");

        webView.setWebViewClient(new WebViewClient(){
            @Override public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 处理后退
                if (webView.canGoBack()) {
                    backButton.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the button's space, so the title does not
                    // shift between pages.
                    backButton.setVisibility(View.INVISIBLE);
                }

                titleTextView.setText(view.getTitle());


                String customRule = AppConfig.getInstance().getString("cartWebViewJsClassRule");
                // The configured snippet becomes the body of a function named run, which is called
                // at once. It therefore executes in the page after every finished load, including
                // pages reached by going back.
                view.loadUrl("javascript:function run(){" + customRule + "}run();");
            }

            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (uri.getScheme().equals("tbopen") || uri.getScheme().equals("tmall")) {

                    // Returning true cancels the navigation, so links with these schemes are
                    // neither loaded nor passed on. Every other URL loads in this WebView.
                    return true;
                }
                return false;
            }

            @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });

    }

}
