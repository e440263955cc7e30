/*
 * Requests the camera permission through XXPermissions when a view in the main fragment is tapped.
 * The result goes to a CameraPermissionCallback bound to the same fragment.
 */
package app.phone.listener;

import android.Manifest;
import android.content.Context;
import android.view.View;

import com.hjq.permissions.XXPermissions;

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
        Context ctx = f.context;
        // The fragment's context is a late-initialized property. If it is still null, the click
        // throws the uninitialized-property exception naming mContext and requests nothing.
        if (ctx == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }
        XXPermissions req = XXPermissions.with(ctx);
        req.permission(Manifest.permission.CAMERA);
        req.request(new CameraPermissionCallback(f));
    }
}
