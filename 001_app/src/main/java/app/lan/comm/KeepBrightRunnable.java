/*
 * When the keep-bright preference is on, launches KeepPhoneAliveActivity from the owning
 * MainHandlerHolder's context; when it is off, running does nothing. The new-task flag lets the
 * activity start from a context that is not itself an activity.
 */
package app.lan.comm;

import android.content.Intent;

import app.core.util.PrefsHelper;

import com.priledor.mycar.phone.view.KeepPhoneAliveActivity;

public final class KeepBrightRunnable implements Runnable {
    public final MainHandlerHolder owner;

    @Override
    public final void run() {
        MainHandlerHolder mainHandlerHolder = owner;
        if (PrefsHelper.getBoolean2("KEY_IS_KEEP_PHONE_ALL_BRIGHT", false)) {
            Intent intent = new Intent(mainHandlerHolder.context, KeepPhoneAliveActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainHandlerHolder.context.startActivity(intent);
        }
    }

    public KeepBrightRunnable(MainHandlerHolder mainHandlerHolder) {
        owner = mainHandlerHolder;
    }
}
