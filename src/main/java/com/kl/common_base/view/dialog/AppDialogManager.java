/*
 * Process-wide singleton that shows a permission reminder before running a caller's action. On
 * Huawei devices the action waits until the user confirms a selection dialog; on other devices it
 * runs at once and no dialog is shown.
 */
package com.kl.common_base.view.dialog;

import android.app.Dialog;
import android.content.Context;

import com.kl.common_base.utils.AppUtils;
import com.kl.common_base.utils.SizeUtils;

public class AppDialogManager {

    private AppDialogManager() {
    }

    /**
     * Holder idiom: the instance is created when getInstance first loads this nested class, and
     * class loading makes that creation thread-safe.
     */
    private static class Holder {
        private static AppDialogManager instance = new AppDialogManager();
    }

    public static AppDialogManager getInstance() {
        return Holder.instance;
    }

    //华为设备弹出提醒dialog，其他设备直接回调
    public void showPermissionRemindDialog(Context context, String text, DialogClickCallback callback) {
        // The blank lines around the text pad the title vertically inside the dialog.
        CommonSelectDialog mCommonSelectDialog = new CommonSelectDialog.Builder(context).setTitle(
                        "\n" + text + "\n")
                .setWidth(SizeUtils.dp2px(250))
                .setOnCloseListener((dialog, confirm) -> {
                    if (confirm) {
                        if (callback != null) callback.onClick();
                    }
                    // The dialog closes whichever button is pressed, but the callback runs only on
                    // confirm.
                    dialog.dismiss();
                }).build();
        if (AppUtils.isHuaweiDevice()) {
            mCommonSelectDialog.show();
        } else if (callback != null) {
            callback.onClick();
        }
    }

    private void resetLatestDialog(Dialog latestDialog) {
        if (latestDialog != null && latestDialog.isShowing()) {
            latestDialog.dismiss();
        }
    }


    public interface DialogClickCallback {
        void onClick();
    }
}
