/*
 * Base for fragments whose layout and view fields xUtils injects, and which then build themselves
 * through three hooks. The fragment is on the event bus from onCreate until onDestroy. The resume,
 * pause and stop callbacks each forward to an empty hook a subclass may override. setListeners is
 * the only hook a subclass must write.
 */
package app.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.base.EventBusHelper;

import org.xutils.x;

/**
 * Fragment 基类：按 @ContentView 加载布局并注入 @ViewInject 控件，
 * 然后依次调用 initView、setListeners、initData
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 初始化控件
     */
    public void initView() {
    }

    /**
     * 初始化监听器
     */
    public abstract void setListeners();

    /**
     * 初始化数据
     */
    public void initData() {
    }

    /**
     * 页面停止
     */
    public void onStopFragment() {
    }

    /**
     * 界面展示
     */
    public void onResumeView() {
    }

    /**
     * 界面隐藏
     */
    public void onPauseView() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before any view exists, so a subscriber method may run while injected view
        // fields are still null.
        EventBusHelper.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The returned view is the one xUtils inflated and bound fields from; onViewCreated only
        // runs, and so the hooks only run, when this is not null.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setListeners();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeView();
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseView();
    }

    @Override
    public void onStop() {
        super.onStop();
        onStopFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stays registered through onDestroyView, so handlers can run after the view is gone.
        EventBusHelper.getInstance().unregister(this);
    }
}
