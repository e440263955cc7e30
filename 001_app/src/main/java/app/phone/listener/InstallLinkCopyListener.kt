/*
 * Copies a fixed install link, labelled install_link, to the clipboard on click and toasts
 * success. It implements plain View.OnClickListener, so it can attach to any view.
 */
package app.phone.listener

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import app.core.util.ToastUtil
import com.priledor.mycar.phone.view.InstallApkActivity

class InstallLinkCopyListener(private val activity: InstallApkActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val cmb = activity.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.setPrimaryClip(ClipData.newPlainText("install_link", "https://www.pgyer.com/example"))
        ToastUtil.showToast("复制成功")
    }
}
