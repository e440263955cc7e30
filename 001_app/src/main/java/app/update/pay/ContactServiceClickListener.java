/*
 * A click puts a fixed QQ number on the system clipboard as plain text labelled qq, then shows a
 * 复制成功 toast. Each click replaces the clipboard's previous primary clip.
 */
package app.update.pay;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.core.util.ToastUtil;

/**
 * "联系客服" in the pay-check dialogs: copies the customer-service QQ number, as the About
 * screen's 客服QQ row does.
 */
public final class ContactServiceClickListener implements View.OnClickListener {
    public final FragmentActivity activity;

    public ContactServiceClickListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("qq", "100000002"));
        ToastUtil.showToast("复制成功");
    }
}
