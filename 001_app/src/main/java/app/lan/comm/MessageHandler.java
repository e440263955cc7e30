package app.lan.comm;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler bound to the looper it is given. handleMessage only defers to the base class, so sent
 * messages have no effect, while posted Runnables still run on that looper's thread.
 */
public final class MessageHandler extends Handler {
    public MessageHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
    }
}
