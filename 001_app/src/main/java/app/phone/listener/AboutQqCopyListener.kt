/*
 * Copies a fixed QQ number to the clipboard, labelled qq, when its line on the about screen is
 * clicked, then shows a success toast; the clicked view is not used.
 */
package app.phone.listener

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import app.core.util.ToastUtil
import com.priledor.mycar.phone.view.AboutActivity
import com.priledor.mycar.phone.widget.MyOneLineView

class AboutQqCopyListener(private val activity: AboutActivity) : MyOneLineView.OnLineClickListener {
    override fun onClick(v: View?) {
        val cmb = activity.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.setPrimaryClip(ClipData.newPlainText("qq", "100000002"))
        ToastUtil.showToast("复制成功")
    }
}
