/*
 * Stand-in for CheckVersionLib v2 (com.allenliu.versionchecklib), which is not served here: only
 * the members the app calls. It shows the app's version dialog, then its downloading dialog while
 * it downloads the apk with okhttp, then opens the package installer.
 */
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface CustomDownloadingDialogListener {
    Dialog getCustomDownloadingDialog(Context context, int progress, UIData versionBundle);

    void updateUI(Dialog dialog, int progress, UIData versionBundle);
}
