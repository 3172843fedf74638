/*
 * Hosts five bottom tabs over a pager of five fragments and keeps tab highlighting and pager
 * position in step in both directions. Tab clicks and page selections both go through selectTab,
 * and an IntCell event posted on the bus moves the pager as well. initData and initListener read
 * the tabViews array that initView fills, so initView has to run first. initData also runs a
 * remote config check at most once per day number and clears caches once per month number, both
 * keyed on values stored in AppConfig. Back presses need a second press within a second to leave,
 * and on restart a Chinese clipboard text can raise a search prompt.
 */
package shop.zhongsheng.activity.main;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.view.KeyEvent;
import android.view.View;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.adapter.FragmentListAdapter;
import app.core.base.AppConfig;
import app.core.base.BaseActivity;
import app.home.CartFragment;
import app.home.CategoryFragment;
import app.home.HomeFragment;
import app.home.MineFragment;
import app.home.SearchFragment;
import app.util.holder.IntCell;
import app.common.ui.ApiRequest;
import app.common.ui.SnackbarHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import shop.zhongsheng.R;
import shop.zhongsheng.base.BaseApplication;
import shop.zhongsheng.view.ControlScrollViewPager;

public class MainActivity extends BaseActivity {
    public ControlScrollViewPager contentPager;

    /**
     * Indices 0 to 4 line up with the fragment order and both icon arrays.
     */
    public AppCompatTextView[] tabViews;

    /**
     * 点击两次返回退出
     */
    public long lastBackPressTime;

    public Drawable[] normalIcons;

    public Drawable[] selectedIcons;

    public BroadcastReceiver receiver;

    /**
     * Filled from the remote config and compared as text with the app's version name.
     */
    public String versionCode;

    public String versionTitle;

    public String versionContent;

    /**
     * Fetches the remote config and silently ignores cancel and error. On success it reads the
     * first object of a JSON array, and a missing field aborts through JSONException before any
     * comparison.
     */
    private void checkForUpdate() {
        RequestParams params = new RequestParams("https://www.store.example/app/initconfig.html");
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {}

            @Override
            public void onError(Throwable throwable, boolean isOnCallback){}

            @Override
            public void onFinished() {}

            @Override
            public void onSuccess(String result) {
                try {
                    JSONArray initConfigs = new JSONArray(result);
                    JSONObject initConfig = initConfigs.getJSONObject(0);
                    versionCode = initConfig.getString("versionCode");
                    versionTitle = initConfig.getString("versionTitle");
                    versionContent = initConfig.getString("versionContent");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                // Plain string equality, so any difference triggers the steps below, including a
                // lower remote version or "1.10" against "1.1".
                if (!versionCode.equals(BaseApplication.getInstance().getVersionName())) {
                    // File.delete removes a directory only when it is empty.
                    File destDir = new File(getApplicationContext().getExternalCacheDir().getPath() + "/apk");
                    destDir.delete();

                    k.b_2 updateConfig = new k.b_2();
                    updateConfig.b(getApplicationContext().getExternalCacheDir().getPath() + "/apk");

                    k.a_2 uiConfig = new k.a_2();
                    uiConfig.a("PLENTIFUL");
                    uiConfig.k(R.drawable.ic_update_logo);
                    uiConfig.h(R.drawable.bg_category_indicator_dark);

                    o.b_2 manager = o.b_2
                            .h();
                    manager.a(updateConfig)     // 更新配置
                            .a("https://www.store.example/uploads/app/apk/store.apk")   // 下载地址
                            .b(versionTitle)               // 更新标题
                            .a((CharSequence) versionContent)         // 更新内容
                            .a(uiConfig)                 // 设置UI配置
                            .g();
                }
            }
        });
    }

    /**
     * 选择Tabs
     *
     * @param position 索引
     */
    private void selectTab(final int position) {
        // Resets every tab to the normal colour and icon, then highlights the one at position,
        // which must be 0 to 4.
        for (int i = 0; i < tabViews.length; ++i) {
            tabViews[i].setTextColor(BaseApplication.getInstance().getResColor(R.color.backgroundStore));
            tabViews[i].setCompoundDrawablesWithIntrinsicBounds(null, normalIcons[i], null, null);
        }
        tabViews[position].setTextColor(BaseApplication.getInstance().getResColor(R.color.primary));
        tabViews[position].setCompoundDrawablesWithIntrinsicBounds(null, selectedIcons[position], null, null);
        // When the pager moves, its onPageSelected listener calls selectTab again with the same
        // position; the pager is already on that item, so no further selection fires and the loop
        // ends.
        contentPager.setCurrentItem(position);
    }

    @Override
    public void initData() {
        lastBackPressTime = 0;

        // Sized from tabViews but filled for indices 0 to 4, which matches the five views set up
        // in initView.
        normalIcons = new Drawable[tabViews.length];
        normalIcons[0] = BaseApplication.getInstance().getResDrawable(R.drawable.ic_navigation_home);
        normalIcons[1] = BaseApplication.getInstance().getResDrawable(R.drawable.ic_navigation_cate);
        normalIcons[2] = BaseApplication.getInstance().getResDrawable(R.drawable.ic_navigation_search);
        normalIcons[3] = BaseApplication.getInstance().getResDrawable(R.drawable.ic_navigation_cart);
        normalIcons[4] = BaseApplication.getInstance().getResDrawable(R.drawable.ic_navigation_mine);

        selectedIcons = new Drawable[tabViews.length];
        selectedIcons[0] = BaseApplication.getInstance().getResDrawable(R.drawable.ic_navigation_home_press);
        selectedIcons[1] = BaseApplication.getInstance().getResDrawable(R.drawable.ic_navigation_cate_press);
        selectedIcons[2] = BaseApplication.getInstance().getResDrawable(R.drawable.ic_navigation_search_press);
        selectedIcons[3] = BaseApplication.getInstance().getResDrawable(R.drawable.ic_navigation_cart_press);
        selectedIcons[4] = BaseApplication.getInstance().getResDrawable(R.drawable.ic_navigation_mine_press);

        // 子页面
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new CategoryFragment());
        fragments.add(new SearchFragment());
        fragments.add(new CartFragment());
        fragments.add(new MineFragment());

        contentPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        // A limit of five keeps all five fragments alive instead of recreating them when swiping
        // away.
        contentPager.setOffscreenPageLimit(tabViews.length);
        receiver = null;
        selectTab(0);
        ApiRequest.getInstance().reportServerInfo();

        o.b_2.a(getApplicationContext());

        //获取今天是几号
        Calendar calendar = Calendar.getInstance();
        // Day of month from 1 to 31, so a check runs the first time the app opens on a new day
        // number; opening only on the 5th of two months in a row skips the second check.
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so adding 1 stores 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;

        if (day != AppConfig.getInstance().getInt("checkForDay")) {
            checkForUpdate();
            // The day is stored as soon as the request is sent, so a failed request is not retried
            // until the day number changes.
            AppConfig.getInstance().putInt("checkForDay", day);
        }

        //比对清理缓存
        if (month != AppConfig.getInstance().getInt("checkForMonth")) {
            // Clears internal and external caches at most once per month number.
            clearCache(getContext());
            AppConfig.getInstance().putInt("checkForMonth", month);
        }
    }

    @Override
    public void initListener() {
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        for (int i = 0; i < tabViews.length; ++i) {
            final int index = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectTab(index);
                }
            });
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_main_main);
        contentPager = findViewById(R.id.mainViewPager);
        tabViews = new AppCompatTextView[5];
        tabViews[0] = findViewById(R.id.homeTextView);
        tabViews[1] = findViewById(R.id.cateTextView);
        tabViews[2] = findViewById(R.id.searchTextView);
        tabViews[3] = findViewById(R.id.cartTextView);
        tabViews[4] = findViewById(R.id.mineTextView);
    }

    @Override
    public void onBack() {
        // The first press, or any press more than 1000 ms after the last one, only shows the hint
        // and records the time; a second press within the second goes home.
        if (System.currentTimeMillis() - lastBackPressTime > 1000) {
            // 连续点击退出
            SnackbarHelper.getInstance().showSnackbar(contentPager, "再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            BaseApplication.getInstance().goHome(getContext());
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 捕获拦截返回键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            onBack();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Subscribe
    public void onMainSearchEvent(IntCell selectIndex) {
        // The event's value is used directly as a page index, and the pager's selection listener
        // then updates the tab highlight.
        contentPager.setCurrentItem(selectIndex.getValue());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setFullScreen(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // Only runs when that package is installed and the clipboard's first item holds at least
        // one Chinese character; the prompt is then built on a new thread, showing the clipboard
        // text in brackets.
        if (BaseApplication.getInstance().isPackageInstalled(getApplicationContext(), "com.taobao.taobao")) {

            final ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

            // String.valueOf turns missing text into "null", which holds no Chinese characters, so
            // no prompt is shown.
            if (clipboard.hasPrimaryClip() && containsChinese(String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()))) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            k.b_2 updateConfig = new k.b_2();
                            updateConfig.h(false);
                            updateConfig.d(true);

                            k.a_2 uiConfig = new k.a_2();
                            uiConfig.a("PLENTIFUL");
                            uiConfig.h(R.drawable.bg_category_indicator_dark);
                            uiConfig.k(R.drawable.ic_ai_search_logo);
                            uiConfig.e("立即搜券");
                            uiConfig.a((CharSequence) "不用了");

                            o.b_2 manager = o.b_2
                                    .h();
                            manager.b("发现关键字是否搜券？")
                                    .a((CharSequence) ("【" + clipboard.getPrimaryClip().getItemAt(0).getText().toString() + "】"))
                                    .a(updateConfig)     // 更新配置
                                    .a(uiConfig)                 // 设置UI配置
                                    .d(new j.b_2() {
                                        @Override
                                        public boolean a() {
                                            // The clipboard text is URI-encoded into the search
                                            // query, and the clipboard is then emptied so the same
                                            // text does not prompt again on the next restart.
                                            BaseApplication.getInstance().openBrowser(getContext(), "https://ai.m.taobao.com/search.html?q=" + Uri.encode(clipboard.getPrimaryClip().getItemAt(0).getText().toString()) + "&pid=YOUR_PID");
                                            clipboard.setPrimaryClip(ClipData.newPlainText(null, ""));
                                            return false;
                                        }
                                    }).a(new j.b_2() {
                                @Override
                                public boolean a() {
                                    // Dismissing the prompt also empties the clipboard, for the
                                    // same reason.
                                    clipboard.setPrimaryClip(ClipData.newPlainText(null, ""));
                                    return false;
                                }
                            })
                                    .g();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }.start();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns true at the first character in range; null or empty input gives false.
     */
    public boolean containsChinese(String str) {
        if (str == null) {
            return false;
        }
        char[] chars = str.toCharArray();
        for (char aChar : chars) {
            if (isChinese(aChar)) {
                return true;
            }
        }
        return false;
    }

    public boolean isChinese(char c) {
        // Covers U+4E00 to U+9FA5 of the CJK Unified Ideographs block, so Chinese punctuation and
        // extension-block characters do not count.
        return c >= 0x4E00 && c <= 0x9FA5;
    }

    /**
     * 删除缓存
     */
    public static void clearCache(Context context) {
        //本应用的cache数据
        deleteDir(context.getCacheDir());

        //sdcard的cache数据
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // External cache is cleared only while external storage is mounted.
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * 删除指定目录下的文件
     */
    public static boolean deleteDir(File dir) {
        // Deletes depth-first and stops at the first child that fails, returning false with the
        // rest left in place; a plain file skips the loop and is deleted directly.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // Once all children are gone the directory itself is deleted, and its result is what the
        // caller sees.
        return dir.delete();
    }
}
