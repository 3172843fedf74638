/*
 * Shows choice, confirm, retry and progress dialogs on an Activity passed in by the caller,
 * through one shared instance. Button labels and fixed titles are read from the context stored by
 * setContext, so setContext must be called first. Without it, the NullPointerException is caught
 * along with any other exception, printed, and no dialog appears. Only the progress dialog is kept
 * in a field, so that dismissProgress can close it later.
 */
package app.common.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import shop.zhongsheng.R;

/**
 * 弹出框管理, 帮助封装和提供弹出框显示和管理
 *
 */
public class DialogHelper {

    public static volatile DialogHelper instance;

    /**
     * Not cleared after dismissProgress, so it keeps pointing at the last dialog even after that
     * dialog is closed.
     */
    public ProgressDialog progressDialog;

    /**
     * Used only for string lookups; each dialog is built on the Activity argument.
     */
    public Context context;

    public static DialogHelper getInstance() {
        if (instance == null) {
            synchronized (DialogHelper.class) {
                if (instance == null) {
                    instance = new DialogHelper();
                }
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 给用户的选择对话框
     * @param activity
     * @param checkedLabel
     * @param sureClickLister
     * @param cancelListener
     */
    public void showChoiceDialog(Activity activity, String checkedLabel, DialogInterface.OnClickListener sureClickLister, DialogInterface.OnClickListener cancelListener) {
        try {
            // setCancelable(false) blocks the back key, so the user must press a button. A null
            // listener still lets its button close the dialog.
            new android.support.v7.app.AlertDialog.Builder(activity).setTitle(context.getString(R.string.confirm_your_choice)).setMessage(checkedLabel).setCancelable(false)
                    .setPositiveButton(context.getString(R.string.confirm),sureClickLister)
                    .setNegativeButton(context.getString(R.string.cancel),cancelListener)
            .show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 确认消息框
     *
     * @param activity
     *            context
     * @param sureClickLister
     *            确认的按钮的事件
     */
    public void showConfirmDialog(Activity activity, String title, String message, DialogInterface.OnClickListener sureClickLister, DialogInterface.OnClickListener cancelListener) {
        try {
            // Same structure as showChoiceDialog, but the title comes from the caller instead of a
            // resource.
            new android.support.v7.app.AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
                    .setPositiveButton(context.getString(R.string.confirm), sureClickLister)
                    .setNegativeButton(context.getString(R.string.cancel), cancelListener).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 处理中，请等待。。。
     *
     * @param activity
     *            context
     */
    public void showProgress(Activity activity) {
        try {
            // Only the newest dialog is held, so an earlier one still showing is closed first.
            dismissProgress();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Neither an outside touch nor the back key closes the spinner, so every showProgress
            // needs a matching dismissProgress, on error paths too.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(context.getString(R.string.handler));
            progressDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 停止处理中，请等待。。。
     */
    public void dismissProgress() {
        try {
            // The null check covers calls made before any showProgress.
            if (progressDialog != null) {
                progressDialog.cancel();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 询问是否再试一次？
     *
     * @param activity
     *            context
     */
    public void showRetryDialog(Activity activity, String message, DialogInterface.OnClickListener sureClickLister, DialogInterface.OnClickListener cancelListener) {
        try {
            // The title is fixed and only the message varies; the caller decides what a retry does
            // through sureClickLister.
            new android.support.v7.app.AlertDialog.Builder(activity)
                    .setTitle(context.getString(R.string.data_loading_failed_do_you_try_again))
                    .setMessage(message).setCancelable(false)
                    .setPositiveButton(context.getString(R.string.confirm), sureClickLister)
                    .setNegativeButton(context.getString(R.string.cancel), cancelListener).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
