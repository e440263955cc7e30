/*
 * Copies a fixed QQ group number, labelled qq_qun, to the clipboard when its line on the question
 * screen is clicked, then shows a toast confirming the QQ number was copied.
 */
package app.phone.listener

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import app.core.util.ToastUtil
import com.priledor.mycar.phone.view.QuestionActivity
import com.priledor.mycar.phone.widget.MyOneLineView

class QuestionCopyListener(private val activity: QuestionActivity) : MyOneLineView.OnLineClickListener {
    override fun onClick(v: View?) {
        val cmb = activity.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.setPrimaryClip(ClipData.newPlainText("qq_qun", "100000001"))
        ToastUtil.showToast("复制QQ号成功")
    }
}
