package com.meltezo.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows plain alert dialogs: a message under an optional title, with a confirm button and, where a
 * cancel text is given, a cancel button. Without button texts they read 确定 / 取消.
 */
public class MMAlert {

    public static void showAlert(Context context, String msg) {
        new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null).show();
    }

    public static void showAlert(Context context, String msg, String title,
                                 DialogInterface.OnClickListener lOk,
                                 DialogInterface.OnClickListener lCancel) {
        showAlert(context, msg, title, "确定", "取消", lOk, lCancel);
    }

    public static void showAlert(Context context, String msg, String title, String yes, String no,
                                 DialogInterface.OnClickListener lOk,
                                 DialogInterface.OnClickListener lCancel) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(yes, lOk)
                .setNegativeButton(no, lCancel)
                .show();
    }
}
