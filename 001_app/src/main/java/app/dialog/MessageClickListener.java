/*
 * Counts taps on ConfirmDialog's message, but only while the text contains a fixed prefix followed
 * by the app_name string. It stores the count and the start of the tap window on the dialog.
 */
package app.dialog;

import android.view.View;
import android.widget.TextView;

import com.priledor.mycar.R;

public final class MessageClickListener implements View.OnClickListener {
    public MessageClickListener(ConfirmDialog confirmDialog) {
        this.dialog = confirmDialog;
    }

    public final ConfirmDialog dialog;

    @Override
    public final void onClick(View view) {
        ConfirmDialog dialog = this.dialog;
        CharSequence text = ((TextView)dialog.findViewById(R.id.tv_message)).getText();
        if (text.toString().contains(
                "是否启动" + dialog.context.getString(R.string.app_name))) {
            // A gap of more than 3000 ms since the window started resets the count.
            if (System.currentTimeMillis() - dialog.lastClickTime > 3000) {
                dialog.clickCount = 0;
            }

            // Only the first tap of a window stamps the time, so the window is measured from its
            // first tap rather than the latest one.
            if (dialog.clickCount == 0) {
                dialog.lastClickTime = System.currentTimeMillis();
            }

            ++dialog.clickCount;
            // For example, taps one through five raise the count to 5, and the sixth within the
            // window makes it 6, which wraps back to 0.
            if (dialog.clickCount > 5) {
                dialog.clickCount = 0;
            }
        }

    }
}
