/*
 * Application subclass that stores itself in a static field in onCreate and then sets up the
 * xUtils, logging, snackbar, toast, dialog and API request helpers. Those helpers, and every
 * getInstance caller, work only after this has run. The other methods are shared helpers that
 * pages reach through getInstance: resource lookups, unit conversion, screen size, intents for
 * common navigation, status bar setup and WebView setup.
 */
package shop.zhongsheng.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.common.ui.ApiRequest;
import app.common.ui.DialogHelper;
import app.common.ui.Logger;
import app.common.ui.SnackbarHelper;
import app.common.ui.ToastHelper;

import org.xutils.x;

import shop.zhongsheng.R;
import shop.zhongsheng.activity.base.BrowserActivity;
import shop.zhongsheng.activity.goods.ListActivity;

/**
 * 应用入口：初始化各工具类，并提供页面跳转、资源和控件设置的常用方法
 */
public class BaseApplication extends Application {

    /**
     * 单例
     */
    public static BaseApplication instance;

    public static BaseApplication getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so anything that calls getInstance during the setup below already gets this
        // object.
        instance = this;
        x.Ext.init(this);
        Logger.getInstance().init(this, "zhongsheng");
        SnackbarHelper.getInstance().setContext(this);
        ToastHelper.getInstance().setContext(this);
        DialogHelper.getInstance().setContext(this);
        // Points the shared API client at the shop's base address.
        ApiRequest.getInstance().init(this, "https://www.mall.example/mobile/index.php", "", false);
    }

    /**
     * 版本名称
     */
    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name stands for a failed lookup.
            return "";
        }
    }

    public int getResColor(int colorId) {
        return ContextCompat.getColor(this, colorId);
    }

    public Drawable getResDrawable(int drawableId) {
        return ContextCompat.getDrawable(this, drawableId);
    }

    /**
     * 着色后的图片
     */
    public Drawable getTintedDrawable(int drawableId, int colorId) {
        // wrap gives a drawable that can be tinted on older platforms. mutate gives it its own
        // state, so tinting it does not change other drawables loaded from the same resource.
        Drawable drawable = DrawableCompat.wrap(getResDrawable(drawableId)).mutate();
        DrawableCompat.setTint(drawable, getResColor(colorId));
        return drawable;
    }

    /**
     * 屏幕宽度（像素）
     */
    public int getScreenWidth() {
        // Pixel width from the current display metrics, which follows the current orientation.
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int dpToPx(int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. At density 2.75, 16 dp is
        // 44.0, which becomes 44. At density 1.5, 5 dp is 7.5, plus 0.5 gives 8.0, which becomes
        // 8.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 回到桌面
     */
    public void goHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK is required when the context is not an activity, such as this application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void launchActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    public void launchActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        // The result returns to the activity's onActivityResult with this requestCode.
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    public void finishActivity(Activity activity) {
        activity.finish();
    }

    /**
     * 在内置浏览器中打开网页
     */
    public void openBrowser(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * 打开商品列表
     *
     * @param actionName 列表页面名，为空时按分类
     * @param imgName    列表图片名
     * @param keyword    搜索框显示的文字
     * @param extra      列表页不读取
     * @param gcId       分类编号
     */
    public void openList(Context context, String actionName, String imgName, String keyword, String extra, String gcId) {
        Intent intent = new Intent(context, ListActivity.class);
        // Keys are lower-case run-together names, and the list page must read the same strings.
        // extra is never put into the intent.
        intent.putExtra("actionname", actionName);
        intent.putExtra("imgname", imgName);
        intent.putExtra("keyword", keyword);
        intent.putExtra("gcid", gcId);
        context.startActivity(intent);
    }

    /**
     * 打开本应用的系统设置
     */
    public void openAppSettings(Activity activity, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI with the given name picks which app's details screen opens.
        intent.setData(Uri.fromParts("package", packageName, null));
        activity.startActivity(intent);
    }

    /**
     * 透明状态栏，内容延伸到状态栏下
     */
    public void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // 5.0 以下只能用半透明状态栏
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Below API 21 the status bar cannot be coloured, so only the translucent flag is set
            // and the method returns.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            return;
        }
        // The translucent flag must be cleared, or the system keeps its own scrim over the
        // transparent colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // LAYOUT_FULLSCREEN lets content draw under the status bar. LAYOUT_STABLE keeps the insets
        // the same as bars show and hide.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // setStatusBarColor takes effect only while this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Throws NameNotFoundException when the package is not found, which gives the false
            // branch.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 列表设置：纵向布局和适配器
     */
    public void setupRecyclerView(Context context, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        // A new vertical LinearLayoutManager on each call replaces any manager set before.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 下拉刷新的颜色
     */
    public void setSwipeColors(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeResources(R.color.primary);
    }

    /**
     * 网页设置：启用 JavaScript 和 DOM 存储
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // DOM storage lets loaded pages use localStorage and sessionStorage.
        settings.setDomStorageEnabled(true);
    }
}
