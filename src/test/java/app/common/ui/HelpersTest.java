/*
 * Robolectric tests of the UI helpers on a live settings activity. The first test opens each
 * DialogHelper dialog, reads its title and message views, clicks one button and records the
 * listener calls. It then checks the progress dialog and ImageDialog. The second test checks toast
 * and snackbar texts, and that the power string is appended only while ApiRequest reports itself
 * not initialized.
 */
package app.common.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import shop.zhongsheng.R;
import shop.zhongsheng.activity.mine.SettingActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private static String text(Dialog dialog, int id) {
        // The id must exist in the dialog's view tree, or the cast or getText fails.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String snackText() {
        // Reads the last snackbar the helper kept, so call it right after a show.
        Snackbar snackbar = SnackbarHelper.getInstance().snackbar;
        return ((TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void dialogsShowTheirTextsAndCallTheirButtons() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        DialogHelper helper = DialogHelper.getInstance();
        final List<String> clicks = new ArrayList<>();
        DialogInterface.OnClickListener sure = (d, which) -> clicks.add("sure " + which);
        DialogInterface.OnClickListener cancel = (d, which) -> clicks.add("cancel " + which);
        // appcompat's AlertDialog title view id, which all three alert dialogs use.
        int title = android.support.v7.appcompat.R.id.alertTitle;

        helper.showChoiceDialog(activity, "红色 XL", sure, cancel);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.confirm_your_choice), text(choice, title));
        assertEquals("红色 XL", text(choice, android.R.id.message));
        // Not cancelable: the back key or an outside tap cannot close the choice dialog, only a
        // button.
        assertFalse(shadowOf(choice).isCancelable());
        // The positive button passes which = BUTTON_POSITIVE, which is -1, to the listener.
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        helper.showConfirmDialog(activity, "删除", "删除这条记录？", sure, cancel);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("删除", text(confirm, title));
        // The negative button passes BUTTON_NEGATIVE, -2, to the cancel listener.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        helper.showRetryDialog(activity, "网络错误", sure, cancel);
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.data_loading_failed_do_you_try_again), text(retry, title));
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button click queues the dismiss on the main looper, so idle runs it before the
        // isShowing check.
        shadowOf(getMainLooper()).idle();
        // Recorded in click order: positive on choice, negative on confirm, positive on retry.
        assertEquals("[sure -1, cancel -2, sure -1]", clicks.toString());
        assertFalse(retry.isShowing());

        helper.showProgress(activity);
        ProgressDialog progress = helper.progressDialog;
        assertTrue(progress.isShowing());
        assertFalse(shadowOf(progress).isCancelable());
        // The progress message comes from the handler string resource.
        assertEquals(activity.getString(R.string.handler), shadowOf(progress).getMessage().toString());
        // Shown again before it is dismissed: one dismiss still closes every progress dialog.
        helper.showProgress(activity);
        helper.dismissProgress();
        assertFalse(progress.isShowing());
        // Both the first dialog and the one held after the second show are closed.
        assertFalse(helper.progressDialog.isShowing());

        ImageDialog image = new ImageDialog(activity);
        image.show();
        image.deleteButton.performClick();
        assertFalse(image.isShowing());
    }

    @Test
    public void toastsAndSnackbarsCarryThePowerTextOnlyBeforeApiRequestInit() {
        ApiRequest api = ApiRequest.getInstance();
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        String power = activity.getString(R.string.zhongsheng_power);
        FrameLayout content = activity.findViewById(android.R.id.content);

        ToastHelper.getInstance().showToast("已收藏");
        Toast first = ShadowToast.getLatestToast();
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        SnackbarHelper.getInstance().showSnackbar(content, "已复制");
        assertEquals("已复制", snackText());

        // Pretends the client is not initialized. finally restores the flag so later code on the
        // singleton sees it initialized again.
        api.initialized = false;
        try {
            ToastHelper.getInstance().showSuccess();
            // The power string follows the message directly, with nothing between them.
            assertEquals(activity.getString(R.string.success) + power, ShadowToast.getTextOfLatestToast());
            // Showing a new toast cancels the earlier one the helper showed.
            assertTrue(shadowOf(first).isCancelled());
            SnackbarHelper.getInstance().showTimeout(content);
            assertEquals(activity.getString(R.string.network_timeout) + power, snackText());
        } finally {
            api.initialized = true;
        }
    }
}
