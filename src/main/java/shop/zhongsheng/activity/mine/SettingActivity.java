/*
 * Settings page. In initView it loads its layout and finds the toolbar and version text. In
 * initData it sets the titled toolbar with a back arrow and shows the installed version name, or
 * an empty one if the lookup fails.
 */
package shop.zhongsheng.activity.mine;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;

import app.core.base.BaseActivity;

import shop.zhongsheng.R;
import shop.zhongsheng.base.BaseApplication;

/**
 * 设置页面：显示当前版本，标题栏返回关闭页面
 */
public class SettingActivity extends BaseActivity {

    public Toolbar toolbar;
    public AppCompatTextView versionTextView;

    @Override
    public void initView() {
        setContentView(R.layout.activity_mine_setting);
        toolbar = findViewById(R.id.toolbar);
        versionTextView = findViewById(R.id.versionTextView);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        setupToolbar(toolbar, "设置");
        versionTextView.setText("当前版本 " + BaseApplication.getInstance().getVersionName());
    }
}
