/*
 * Main-looper handler that hides the tagged notification float when message 1002 arrives, which
 * CommonPhoneManager schedules 8 seconds after each notification; it ignores other codes.
 */
package app.capture;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lzf.easyfloat.EasyFloat;

public final class NotifyMsgHandler extends Handler {
    public NotifyMsgHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1002) {
            EasyFloat.hide("FLOAT_TAG_NOTIFY_MSG");
        }
    }
}
