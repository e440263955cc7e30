/*
 * Copies a fixed contact email address to the system clipboard when its line on the about screen
 * is clicked, then shows a success toast; the clicked view is ignored.
 */
package app.phone.listener

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import app.core.util.ToastUtil
import com.priledor.mycar.phone.view.AboutActivity
import com.priledor.mycar.phone.widget.MyOneLineView

class AboutEmailCopyListener(private val activity: AboutActivity) : MyOneLineView.OnLineClickListener {
    override fun onClick(v: View?) {
        val cmb = activity.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // setting_email is only the clip's label; the address is the text that gets pasted.
        cmb.setPrimaryClip(ClipData.newPlainText("setting_email", "contact@mail.example"))
        ToastUtil.showToast("复制成功")
    }
}
