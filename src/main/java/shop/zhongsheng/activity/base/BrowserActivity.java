/*
 * Shows web pages in a stack of WebViews inside a frame. When the user has touched a fully loaded
 * page and then follows a link, the link opens in a new WebView on top. Back removes the top
 * WebView and restores the title of the one beneath it. The progress bar follows loading, the
 * toolbar shows page titles, and each finished page runs a script taken from AppConfig. The touch,
 * page-ready and item flags are shared by the touch listener and the clients, and are reset
 * whenever a WebView is pushed.
 */
package shop.zhongsheng.activity.base;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;


import app.core.base.AppConfig;
import app.core.base.BaseActivity;
import app.core.base.ProgressBarHelper;
import app.common.ui.ApiRequest;

import shop.zhongsheng.R;
import shop.zhongsheng.base.BaseApplication;

public class BrowserActivity extends BaseActivity {


    public FrameLayout container;
    public Toolbar toolbar;
    public ContentLoadingProgressBar progressBar;
    public AppCompatImageView closeButton;
    public String url;

    public int childCount = 0;
    public WebView webView;
    /**
     * Used as booleans holding 0 or 1: touched is set by the touch listener, pageReady by
     * onPageFinished, and itemHandled once an item id has been recorded.
     */
    public int touched = 0, itemHandled = 0, pageReady = 0;

    /**
     * Id from the last detail or item page; cleared on back.
     */
    public String currentItemId;


    @Override
    public void initView() {
        setContentView(R.layout.activity_base_browser);
        container = findViewById(R.id.framelayout_main);
        toolbar = findViewById(R.id.mainToolbar);
        progressBar = findViewById(R.id.mainProgressBar);
        closeButton = findViewById(R.id.browser_close_btn);
    }

    @Override
    public void initListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        // The start page comes from the intent's "url" extra.
        url = this.getIntent().getStringExtra("url");
        initWebView(url);
        ApiRequest.getInstance().reportServerInfo();
    }

    @Override
    public void onBack() {
        currentItemId = null;
        childCount = container.getChildCount();
        // With three WebViews, the title is taken from child 1's tag, child 2 is removed and
        // destroyed, and child 1 becomes webView. With one, the default back handling runs.
        if (childCount > 1) {
            setToolbarTitle(toolbar, (String) container.getChildAt(childCount - 2).getTag());
            container.removeViewAt(childCount - 1);
            webView.destroy();
            webView = (WebView) container.getChildAt(childCount - 2);
        } else {
            super.onBack();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The top WebView is webView; those below it are destroyed here.
        for (int i = 0; i < container.getChildCount() - 1; i++) {
            ((WebView) container.getChildAt(i)).destroy();
        }
        container.removeAllViews();
        webView.destroy();
    }

    private void initWebView(String url) {
        // Each call creates a new WebView and adds it on top, leaving earlier ones underneath in
        // the container.
        webView = new WebView(this);
        BaseApplication.getInstance().initWebView(webView);
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setWebViewClient(new PageWebViewClient());
        webView.loadUrl(url);
        container.addView(webView);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        // Returning false lets the WebView still handle the touch; the listener only records that
        // one happened.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                touched = 1;
                return false;
            }
        });
    }

    public class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            progressBar.setProgress(progress);
            // At 100 the bar is hidden; below 100 it is shown again if it was gone. The visibility
            // checks keep the helper from running on every progress step.
            if (progress == 100) {

                if (progressBar.getVisibility() == View.VISIBLE) {
                    ProgressBarHelper.getInstance().hide(progressBar);
                }

                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    ProgressBarHelper.getInstance().show(progressBar);
                }
                progressBar.setVisibility(View.VISIBLE);
            }
            super.onProgressChanged(webView, progress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Titles contained in the current URL are ignored, so the toolbar and the tag that
            // onBack reads keep the last accepted title.
            if (!TextUtils.isEmpty(title)) {
                String url = view.getUrl();
                if (!url.contains(title)) {
                    setToolbarTitle(toolbar, title);
                    view.setTag(title);
                }
            }
        }
    }

    public class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            Uri uri = Uri.parse(url);
            String itemId = uri.getQueryParameter("id");
            // A detail page always updates currentItemId, even to null. An item page updates it
            // only once per WebView and only with an id, so "...item.htm?id=5" sets "5" the first
            // time.
            boolean isDetail = url.matches(".*detail.htm.*");
            boolean isItem = url.matches(".*item.htm.*");
            if (isDetail || (isItem && itemId != null && itemHandled == 0)) {
                itemHandled = 1;
                currentItemId = itemId;
            }

            pageReady = 1;
            // The configured rule body is wrapped in a function and run through a javascript: URL
            // after every page finish.
            String js = AppConfig.getInstance().getString("detailWebGoodsJsClassRule");
            js = "javascript:function run(){" + js + "}run();";
            webView.loadUrl(js);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Uri uri = Uri.parse(url);
            // Returning true for these two schemes keeps the WebView from loading them.
            if (uri.getScheme().equals("tbopen") || uri.getScheme().equals("tmall")) {
                return true;
            } else {

                // Only navigation after both a touch and a finished page opens a new WebView.
                // Redirects during loading, or links followed without a touch, stay in the current
                // one.
                if (touched == 1 && pageReady == 1) {
                    // Reset before pushing, so the new WebView starts untouched, not ready and
                    // with no item handled.
                    touched = itemHandled = pageReady = 0;
                    initWebView(url);
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(webView, url);
        }


    }
}
