/*
 * Launch screen that stores a deep-link target from the intent and asks for storage write
 * permission on each resume until a result arrives. A one-second timer then opens the main screen,
 * whether or not the permission was granted. A denial also shows a toast and opens the app
 * settings. Back needs two presses within one second to leave.
 */
package shop.zhongsheng.activity.base;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;

import java.util.ArrayList;
import java.util.List;

import app.core.base.AppConfig;
import app.core.base.BaseActivity;
import app.core.base.CountdownTimer;
import app.common.ui.ApiRequest;
import app.common.ui.SnackbarHelper;
import app.common.ui.ToastHelper;

import shop.zhongsheng.R;
import shop.zhongsheng.activity.main.MainActivity;
import shop.zhongsheng.base.BaseApplication;

/**
 * app启动页面：一般会很短暂
 */
public class LoadActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {


    public long lastBackPressTime;
    public LinearLayoutCompat rootLayout;
    public String[] permissions;
    public boolean permissionPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 设置activity不需要滑动页面
        setSwipeBack(false);
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if(uri != null){
            if(uri.getScheme().equals("zhongsheng")){
                String jumpUrl = uri.toString();
                String[] urlParts = jumpUrl.split(":", 2);
                AppConfig.getInstance().putString("app_jump_url",urlParts[1]);
            }
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_base_load);
        rootLayout = findViewById(R.id.mainLinearLayout);
    }

    @Override
    public void initListener() {


    }

    @Override
    public void initData() {
        lastBackPressTime = 0;
        // While this is true, onResume requests the permissions; only a permission result clears
        // it.
        permissionPending = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
        } else {
            permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        ApiRequest.getInstance().reportServerInfo();

        BaseApplication.getInstance().setTransparentStatusBar(getActivity());
    }

    // 监听返回键的按下事件
    @Override
    public void onBack() {
        // 记录当前按下返回键的系统时间
        if (System.currentTimeMillis() - lastBackPressTime > 1000){
            // A press more than 1000 ms after the last recorded one only shows the hint. Presses
            // at 0 and 800 ms leave the app, while at 0 and 1500 ms the second press just hints
            // again.
            SnackbarHelper.getInstance().showReturnOneMoreTime(rootLayout);
            // 更新lastBackPressTime
            lastBackPressTime = System.currentTimeMillis();
        }else{
            // Reached on a second press within 1000 ms.
            BaseApplication.getInstance().goHome(getActivity());
        }
    }

    // 判断权限集合
    private void requestPermissions(String... permissions) {
        List<String> deniedList = getDeniedPermissions(permissions);
        // An empty list means everything is granted, so the main screen opens directly. Otherwise
        // only the missing permissions are requested, with request code 0.
        if (deniedList != null && deniedList.size() > 0) {
            // 申请权限
            ActivityCompat.requestPermissions(this, deniedList.toArray(new String[deniedList.size()]), 0);
        } else {
            // 全部授权完成，开始跳转页面
            goToMain();
        }
    }

    private List<String> getDeniedPermissions(String[] permissions) {
        List<String> deniedList = new ArrayList<>();
        for (String permission : permissions) {
            // A permission counts as denied if it is not granted, or if the system says a
            // rationale should be shown.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permission);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                deniedList.add(permission);
            }
        }
        return deniedList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeated on every resume until a permission result clears permissionPending.
        if (permissionPending) {
            requestPermissions(permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // With request code 0, the grant results are checked. A denial still reaches main, but
        // also shows a toast and opens settings.
        if (requestCode != -1) {
            if (!allGranted(grantResults)) {// 拒绝权限
                goToMain();
                permissionPending = false;
                ToastHelper.getInstance().showToast("缺少运行时权限");
                BaseApplication.getInstance().openAppSettings(getActivity(), getPackageName());
                return;
            }
        }
        permissionPending = false;
        goToMain();
    }

    /**
     * Returns true for an empty array, so an empty result goes straight to main.
     */
    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void goToMain() {
        // 定时1s
        new CountdownTimer(1000, 1000 ) {
            @Override
            public void onFinish() {
                super.onFinish();
                // 启动MainActivity
                BaseApplication.getInstance().launchActivity(LoadActivity.this.getActivity(), MainActivity.class);
                // 关闭LoadActivity
                BaseApplication.getInstance().finishActivity(LoadActivity.this.getActivity());
            }
        }.start();
    }


}
