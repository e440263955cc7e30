package app.capture;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class NotifyMsgHandler extends Handler {
    public NotifyMsgHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1002) {
            j.r.a.d.h.a.c(false, "FLOAT_TAG_NOTIFY_MSG", false);
        }
    }
}
