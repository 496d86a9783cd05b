package com.view.PullToRefreshListView.internal;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One app-wide "loading" dialog: shown while a payment or order request runs, closed by its
 * callbacks (closing when none is shown does nothing).
 */
public class Utils {

    private static ProgressDialog progressDialog;

    /** Shows the loading dialog in place of any earlier one; null texts mean no title / "加载中...". */
    public static void showProgressDialog(Context context, String title, String message) {
        closeProgressDialog();
        progressDialog = new ProgressDialog(context);
        if (title != null) {
            progressDialog.setTitle(title);
        }
        progressDialog.setMessage(message != null ? message : "加载中...");
        progressDialog.show();
    }

    public static void closeProgressDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // its activity's window is gone already
            }
            progressDialog = null;
        }
    }
}
