/*
 * Stand-in for CheckVersionLib v2 (com.allenliu.versionchecklib), which is not served here: only
 * the members the app calls. It shows the app's version dialog, then its downloading dialog while
 * it downloads the apk with okhttp, then opens the package installer.
 */
package com.allenliu.versionchecklib.callback;

public interface OnCancelListener {
    void onCancel();
}
