/*
 * Shows a single cell holding a WebView that loads a fixed index page, runs a configured script
 * after each page finishes, and decides where links go. getItemCount always returns 1 and
 * onBindViewHolder is empty, so all the work happens once for each created holder, in
 * onCreateViewHolder. Navigation stays inside the WebView only for the exact index URL. Links with
 * the "tbopen" or "tmall" scheme are cancelled, and any other URL is opened through
 * BaseApplication.openBrowser.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;

import app.core.base.AppConfig;
import app.common.BaseViewHolder;
import app.goods.model.HomeData;
import shop.zhongsheng.R;
import shop.zhongsheng.base.BaseApplication;

public class HomeWebAdapter extends RecyclerView.Adapter<HomeWebAdapter.WebViewHolder> {

    private final Activity activity;
    /**
     * Refers to the WebView of the most recently created holder.
     */
    private WebView webView;

    public HomeWebAdapter(final Activity context, final ArrayList<HomeData.HomeBlock.FlashSaleGoods> goodsList){
        activity = context;

    }

    public final class WebViewHolder extends BaseViewHolder {

        public WebViewHolder(final View itemView) {
            super(itemView);
        }
    }

    @Override
    public @NonNull WebViewHolder onCreateViewHolder(final @NonNull ViewGroup parent, final int viewType) {
        final View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_home_goods, parent, false);
        webView = holderView.findViewById(R.id.home_index_web);
        BaseApplication.getInstance().initWebView(webView);

        // Also compared against every requested URL below; only an exact match keeps loading
        // inside this WebView.
        String indexPath = "https://ai.m.taobao.com/index.html?pid=YOUR_PID";

        webView.loadUrl(indexPath);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The configured script becomes the body of a function named run, which is then
                // called through a javascript: URL after every page finishes loading.
                String jsString = AppConfig.getInstance().getString("homeWebGoodsJsClassRule");
                view.loadUrl("javascript:function run(){" +
                        jsString +
                        "}" +
                        "run();");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL without a scheme gives a null scheme here, which throws on the equals
                // below.
                String scheme = Uri.parse(url).getScheme();

                if (scheme.equals("tbopen") || scheme.equals("tmall")) {
                    // Returning true cancels the load, so these app links are neither followed nor
                    // passed on anywhere.
                    return true;
                } else if (url.equals(indexPath)) {
                    return false;
                } else {
                    // Any other link is handed to openBrowser, and returning true cancels its load
                    // inside this WebView.
                    BaseApplication.getInstance().openBrowser(activity, url);
                    return true;
                }
            }
        });

        final WebViewHolder holder = new WebViewHolder(holderView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final @NonNull WebViewHolder holder, final int position) {
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
