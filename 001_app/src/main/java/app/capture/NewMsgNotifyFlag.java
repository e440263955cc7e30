/*
 * Lazy initializer that reads the new-message-notify preference, defaulting to false;
 * CommonPhoneManager caches the result for its lifetime.
 */
package app.capture;

import app.core.util.PrefsHelper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NewMsgNotifyFlag extends Lambda implements Function0 {
    public static final NewMsgNotifyFlag INSTANCE = new NewMsgNotifyFlag();

    public NewMsgNotifyFlag() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Boolean.valueOf(PrefsHelper.getBoolean2("KEY_SP_IS_OPEN_NEW_MSG_NOTIFY", false));
    }
}
