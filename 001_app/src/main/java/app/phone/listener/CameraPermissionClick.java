package app.phone.listener;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Requests the camera permission for the main fragment.
 */
public final class CameraPermissionClick implements View.OnClickListener {

    public final PhoneMainFragment fragment;

    public CameraPermissionClick(PhoneMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        PhoneMainFragment f = fragment;
        int flag = PhoneMainFragment.STATE_INITIAL;
        Intrinsics.checkNotNullParameter(f, "this$0");
        Context ctx = f.mContext;
        // If mContext was never set, reading it throws instead of passing null on.
        if (ctx == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }
        // The fragment goes to CameraPermissionCallback, which is handed to the request after the
        // camera permission name.
        j.p.c.g req = new j.p.c.g(ctx);
        req.a("android.permission.CAMERA");
        req.b(new CameraPermissionCallback(f));
    }
}
