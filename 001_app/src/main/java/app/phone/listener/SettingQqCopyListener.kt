/*
 * Copies the same QQ group number and label as the question screen's listener when its line on the
 * settings screen is clicked, then shows a success toast.
 */
package app.phone.listener

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import app.core.util.ToastUtil
import com.priledor.mycar.phone.view.SettingActivity
import com.priledor.mycar.phone.widget.MyOneLineView

class SettingQqCopyListener(private val activity: SettingActivity) : MyOneLineView.OnLineClickListener {
    override fun onClick(v: View?) {
        val cmb = activity.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.setPrimaryClip(ClipData.newPlainText("qq_qun", "100000001"))
        ToastUtil.showToast("复制成功")
    }
}
