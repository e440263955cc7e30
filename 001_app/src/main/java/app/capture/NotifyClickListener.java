/*
 * Shared click listener that hides the EasyFloat floating window tagged FLOAT_TAG_NOTIFY_MSG
 * whenever the view it is attached to is clicked.
 */
package app.capture;

import android.view.View;

import com.lzf.easyfloat.EasyFloat;

public final class NotifyClickListener implements View.OnClickListener {
    public static final NotifyClickListener instance = new NotifyClickListener();

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EasyFloat.hide("FLOAT_TAG_NOTIFY_MSG");
    }
}
