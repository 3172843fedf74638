/*
 * Search screen that fills a search layout with history and hot keywords read from AppConfig, and
 * reacts to its callbacks. A chosen keyword opens a search page in the browser. Other callbacks
 * close the screen, clear the stored history, or append the first new keyword to the
 * comma-separated history.
 */
package shop.zhongsheng.activity.base;

import android.annotation.SuppressLint;
import android.net.Uri;

import com.czp.searchmlist.mSearchLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.base.AppConfig;
import app.core.base.BaseActivity;

import shop.zhongsheng.R;
import shop.zhongsheng.base.BaseApplication;

public class SearchActivity extends BaseActivity {

    public mSearchLayout searchLayout;

    @Override
    public void initView() {
        setContentView(R.layout.activity_base_search);
        searchLayout = findViewById(R.id.msearchlayout);
    }

    @Override
    public void initListener() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {

        // Both lists come from comma-separated strings, so "a,b" gives ["a", "b"]; Arrays.asList
        // returns fixed-size lists.
        List<String> historySearchs = Arrays.asList(AppConfig.getInstance().getString("oldSearchKeyword").split(","));
        List<String> hotSearchs = Arrays.asList(AppConfig.getInstance().getString("hotSearchKeyword").split(","));
        searchLayout.a(historySearchs, hotSearchs, new mSearchLayout.h_2() {
            @Override
            public void a(String keyWord) {
                // The keyword is URL-encoded before being set as q, so spaces or "&" do not break
                // the query.
                BaseApplication.getInstance().openBrowser(SearchActivity.this.getActivity(),"https://ai.m.taobao.com/search.html?q="+Uri.encode(keyWord)+"&pid=YOUR_PID");
            }

            @Override
            public void b() {
                finish();
            }

            @Override
            public void a() {
                AppConfig.getInstance().putString("oldSearchKeyword","");
            }

            @Override
            public void a(ArrayList<String> newSearchs) {
                // Empty history stores the keyword alone; otherwise ",keyword" is appended, so
                // "shoes" then "bag" gives "shoes,bag". Only index 0 is used, and repeats are
                // appended again.
                if(AppConfig.getInstance().getString("oldSearchKeyword").isEmpty()){
                    AppConfig.getInstance().putString("oldSearchKeyword",newSearchs.get(0));
                }else{
                    String oldKeywords = AppConfig.getInstance().getString("oldSearchKeyword");
                    AppConfig.getInstance().putString("oldSearchKeyword",oldKeywords+","+newSearchs.get(0));
                }
            }
        });
    }

    // 监听返回键的按下事件
    @Override
    public void onBack() {
        // Back closes the screen directly.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
