/*
 * A consent dialog whose two buttons are wired in onCreate. Each button first dismisses the
 * dialog, then either runs the caller's callback or asks ActivityStack to end the process.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import app.core.util.ActivityStack
import com.priledor.mycar.R

/**
 * The privacy consent asked for on first launch. Agreeing runs agreeCallback; disagreeing closes
 * the app.
 */
class PrivacyDialog(context: Context) : Dialog(context, R.style.AlertDialogStyleHasTitle) {
    /**
     * If null, agreeing only dismisses the dialog.
     */
    var agreeCallback: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_privacy)
        findViewById<View>(R.id.btn_agree).setOnClickListener {
            // Dismissed before the callback, so the dialog is already gone when the callback runs.
            dismiss()
            agreeCallback?.invoke()
        }
        findViewById<View>(R.id.btn_disagree).setOnClickListener {
            dismiss()
            ActivityStack.scheduleKillProcess()
        }
    }
}
