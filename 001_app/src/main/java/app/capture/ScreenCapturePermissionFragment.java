/*
 * Handles the result of the screen-capture permission request with code 111 and reports it through
 * callback. On success, it starts PushService with a START action and the result code and returned
 * Intent as extras.
 */
package app.capture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.view.View;

import com.priledor.mycar.phone.push.PushService;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ScreenCapturePermissionFragment extends Fragment {
    public Map<Integer, View> views = new LinkedHashMap<>();
    public MediaProjectionManager projectionManager;
    public PermissionCallback callback;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and result codes are ignored. A null callback skips the report but
        // not the service start, and a cancel reports onDenied with a fixed message.
        if (requestCode == 111) {
            if (resultCode == Activity.RESULT_CANCELED) {
                PermissionCallback permissionCallback = callback;
                if (permissionCallback != null) {
                    permissionCallback.onDenied("权限未开启");
                }
            } else if (resultCode == Activity.RESULT_OK) {
                PermissionCallback permissionCallback2 = callback;
                if (permissionCallback2 != null) {
                    permissionCallback2.onGranted();
                }
                if (data != null) {
                    Intent intent = new Intent(getContext(), PushService.class);
                    intent.putExtra("ACTION", "START");
                    intent.putExtra("RESULT_CODE", resultCode);
                    intent.putExtra("DATA", data);
                    // API 26 and up need startForegroundService. If the fragment is detached,
                    // getContext is null and nothing starts.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Context mContext = getContext();
                        if (mContext != null) {
                            mContext.startForegroundService(intent);
                        }
                    } else {
                        Context mContext = getContext();
                        if (mContext != null) {
                            mContext.startService(intent);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying views when the view is destroyed leaves the map holding no views after that
        // point.
        views.clear();
    }
}
