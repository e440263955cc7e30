/*
 * Runs the cancel action given to AppUpdateChecker.checkUpdate when the user cancels the update
 * dialog.
 */
package app.update.pay;

import com.allenliu.versionchecklib.callback.OnCancelListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

public final class UpdateCancelHandler implements OnCancelListener {
    public final Ref.ObjectRef<Function0<Unit>> cancelCallback;
    
    public UpdateCancelHandler(Ref.ObjectRef<Function0<Unit>> cancelRef) {
        this.cancelCallback = cancelRef;
    }
    
    @Override
    public final void onCancel() {
        Ref.ObjectRef<Function0<Unit>> cancelRef = cancelCallback;
        com.base.util.log.LogUtils.log("checkAndUpdate update cancel");
        // The element is read at cancel time, so whatever the ref holds then is what runs; a null
        // action only logs.
        Function0<Unit> cancel = cancelRef.element;
        if (cancel != null) {
            cancel.invoke();
        }
    }
}
