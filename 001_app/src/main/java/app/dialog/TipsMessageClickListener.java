/*
 * Tap counter for TipsDialog's message. It counts only while the text contains a fixed prefix
 * followed by app_name, and keeps the count and window start on the dialog.
 */
package app.dialog;

import android.view.View;
import android.widget.TextView;

import com.priledor.mycar.R;

public final class TipsMessageClickListener implements View.OnClickListener {
    public TipsMessageClickListener(TipsDialog confirmDialog) {
        this.dialog = confirmDialog;
    }
    public final TipsDialog dialog;

    @Override
    public final void onClick(View view) {
        TipsDialog dialog = this.dialog;
        CharSequence text = ((TextView)dialog.findViewById(R.id.tv_message)).getText();
        if (text.toString().contains(
                "是否启动" + dialog.context.getString(R.string.app_name))) {
            // The count resets when more than 3000 ms have passed since the window's first tap.
            if (System.currentTimeMillis() - dialog.lastClickTime > 3000) {
                dialog.clickCount = 0;
            }

            // A zero count means a new window, so this tap stamps its start time.
            if (dialog.clickCount == 0) {
                dialog.lastClickTime = System.currentTimeMillis();
            }

            ++dialog.clickCount;
            // For example, a sixth tap inside the window pushes the count to 6, which wraps it
            // back to 0.
            if (dialog.clickCount > 5) {
                dialog.clickCount = 0;
            }
        }

    }
}
