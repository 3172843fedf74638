// Stand-in for the update-dialog library, which no registry serves: a dialog with a title, a
// text, a logo, an update and a cancel button, shown on the activity in front. The update
// button calls its listener and, unless that returns true, downloads the apk url (if one is
// set) into the save folder.
package o;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

public class b_2 {

    /** 当前在前台的 Activity，对话框显示在它上面 */
    public static Activity currentActivity;
    /** 已登记的 Application（每个 Application 登记一次） */
    private static Application registered;

    public k.b_2 updateConfig = new k.b_2();
    public k.a_2 uiConfig = new k.a_2();
    public String apkUrl;
    public String title;
    public CharSequence content;
    public j.b_2 updateListener;
    public j.b_2 cancelListener;

    /** 初始化：记下前台的 Activity */
    public static void a(Context context) {
        if (registered == context.getApplicationContext()) {
            return;
        }
        registered = (Application) context.getApplicationContext();
        registered.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** 每次一个新的对话框 */
    public static b_2 h() {
        return new b_2();
    }

    public b_2 a(k.b_2 config) {
        updateConfig = config;
        return this;
    }

    public b_2 a(String url) {
        apkUrl = url;
        return this;
    }

    public b_2 b(String text) {
        title = text;
        return this;
    }

    public b_2 a(CharSequence text) {
        content = text;
        return this;
    }

    public b_2 a(k.a_2 config) {
        uiConfig = config;
        return this;
    }

    public b_2 d(j.b_2 listener) {
        updateListener = listener;
        return this;
    }

    public b_2 a(j.b_2 listener) {
        cancelListener = listener;
        return this;
    }

    /** 显示；可在任何线程调用，在主线程上显示 */
    public void g() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (currentActivity == null) {
                    return;
                }
                AlertDialog dialog = new AlertDialog.Builder(currentActivity)
                        .setTitle(title)
                        .setMessage(content)
                        .setIcon(uiConfig.logo)
                        .setCancelable(false)
                        .setPositiveButton(uiConfig.updateText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if ((updateListener == null || !updateListener.a()) && apkUrl != null) {
                                    download();
                                }
                            }
                        })
                        .setNegativeButton(uiConfig.cancelText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (cancelListener != null) {
                                    cancelListener.a();
                                }
                            }
                        })
                        .show();
                if (uiConfig.buttonBackground != 0) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundResource(uiConfig.buttonBackground);
                }
            }
        });
    }

    /** 把 apk 下载到保存目录，文件名取自 url */
    private void download() {
        RequestParams params = new RequestParams(apkUrl);
        params.setSaveFilePath(new File(updateConfig.savePath, Uri.parse(apkUrl).getLastPathSegment()).getPath());
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
