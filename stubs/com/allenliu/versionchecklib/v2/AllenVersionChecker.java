/*
 * Stand-in for CheckVersionLib v2 (com.allenliu.versionchecklib), which is not served here: only
 * the members the app calls. It shows the app's version dialog, then its downloading dialog while
 * it downloads the apk with okhttp, then opens the package installer.
 */
package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

public final class AllenVersionChecker {

    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    /** A mission for a version already known to be newer: no version request of its own. */
    public DownloadBuilder downloadOnly(UIData versionBundle) {
        return new DownloadBuilder(versionBundle);
    }
}
