/*
 * Stand-in for CheckVersionLib v2 (com.allenliu.versionchecklib), which is not served here: only
 * the members the app calls. It shows the app's version dialog, then its downloading dialog while
 * it downloads the apk with okhttp, then opens the package installer.
 */
package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import com.allenliu.versionchecklib.callback.OnCancelListener;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadBuilder {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final UIData versionBundle;
    private CustomVersionDialogListener customVersionDialogListener;
    private CustomDownloadingDialogListener customDownloadingDialogListener;
    private OnCancelListener onCancelListener;

    public DownloadBuilder(UIData versionBundle) {
        this.versionBundle = versionBundle;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        customVersionDialogListener = listener;
        return this;
    }

    public DownloadBuilder setCustomDownloadingDialogListener(CustomDownloadingDialogListener listener) {
        customDownloadingDialogListener = listener;
        return this;
    }

    public DownloadBuilder setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    /** Shows the version dialog; its commit button starts the download, its cancel button cancels. */
    public void executeMission(Context context) {
        // A custom version dialog listener is required here, since a null one throws; the library
        // falls back to its own built-in version dialog.
        Dialog dialog = customVersionDialogListener.getCustomVersionDialog(context, versionBundle);
        dialog.setOnCancelListener(d -> cancelled());
        onClick(dialog, "versionchecklib_version_dialog_cancel", () -> {
            dialog.dismiss();
            cancelled();
        });
        onClick(dialog, "versionchecklib_version_dialog_commit", () -> {
            dialog.dismiss();
            download(context);
        });
        dialog.show();
    }

    private void download(Context context) {
        // A custom downloading dialog listener is likewise required here, where the library has a
        // built-in downloading dialog.
        Dialog dialog = customDownloadingDialogListener.getCustomDownloadingDialog(context, 0, versionBundle);
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File apk = new File(dir, context.getPackageName() + ".apk");
        Call call = CLIENT.newCall(new Request.Builder().url(versionBundle.getDownloadUrl()).build());
        dialog.setOnCancelListener(d -> {
            call.cancel();
            cancelled();
        });
        dialog.show();
        customDownloadingDialogListener.updateUI(dialog, 0, versionBundle);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                Log.w("VersionChecker", "download failed", e);
                // A failed download only dismisses the dialog and informs no listener, whereas the
                // library shows a download-failed dialog that offers a retry.
                MAIN.post(dialog::dismiss);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (ResponseBody body = response.body(); InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = body.contentLength();
                    long done = 0;
                    int shown = 0;
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        if (progress != shown) {
                            shown = progress;
                            MAIN.post(() -> customDownloadingDialogListener.updateUI(dialog, progress, versionBundle));
                        }
                    }
                } catch (IOException e) {
                    onFailure(c, e);
                    return;
                }
                MAIN.post(() -> {
                    dialog.dismiss();
                    install(context, apk);
                });
            }
        });
    }

    private void install(Context context, File apk) {
        try {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".versionProvider", apk);
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Log.w("VersionChecker", "cannot open the installer", e);
        }
    }

    private void cancelled() {
        if (onCancelListener != null) {
            onCancelListener.onCancel();
        }
    }

    private static void onClick(Dialog dialog, String idName, Runnable action) {
        int id = dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName());
        View view = id == 0 ? null : dialog.findViewById(id);
        if (view != null) {
            view.setOnClickListener(v -> action.run());
        }
    }
}
