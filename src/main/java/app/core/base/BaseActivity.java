/*
 * Base for swipe-back activities. onCreate builds the page through three subclass hooks, then
 * keeps the activity on the event bus until onDestroy. The back key and the toolbar's navigation
 * icon both go through onBack, so one override changes both. Subclasses set their layout by id
 * inside initView, and that call reaches the View overload.
 */
package app.core.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;

import app.lifecycle.SwipeBackActivity;

import shop.zhongsheng.R;

/**
 * 页面基类：可滑动返回，onCreate 中依次调用 initView、initListener、initData
 *
 */
public abstract class BaseActivity extends SwipeBackActivity {

    /**
     * 初始化控件
     */
    public abstract void initView();

    /**
     * 初始化监听器
     */
    public abstract void initListener();

    /**
     * 初始化数据
     */
    public abstract void initData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs first because it sets the layout that the other hooks look up views in.
        initView();
        initListener();
        initData();
        // Registration comes after all three hooks, so events posted while they run are not
        // delivered to this activity.
        EventBusHelper.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }

    /**
     * 布局经 setContentView(View)，以便加上滑动返回
     */
    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent means the layout params on the layout's root element are
        // not applied.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * 返回键，默认关闭页面
     */
    public void onBack() {
        finish();
    }

    /**
     * 是否全屏，在 super.onCreate 之前调用
     */
    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * 设置标题栏：标题和返回按钮
     */
    public void setupToolbar(Toolbar toolbar, String title) {
        toolbar.setTitle(title);
        // The appcompat back-arrow drawable serves as the navigation icon; a tap calls onBack,
        // like the back key.
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBack();
            }
        });
    }

    /**
     * 设置标题
     */
    public void setToolbarTitle(Toolbar toolbar, String title) {
        toolbar.setTitle(title);
    }
}
