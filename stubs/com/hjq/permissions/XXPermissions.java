/*
 * Stand-in for XXPermissions (com.hjq.permissions), which is not served here. It asks for runtime
 * permissions through the platform (an AndroidX activity-result request) and answers the callback.
 */
package com.hjq.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class XXPermissions {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String permission) {
        permissions.add(permission);
        return this;
    }

    /** Answers at once when every permission is held; otherwise asks the user first. */
    public void request(OnPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted(permissions, true);
            return;
        }
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(new RequestFragment(missing, callback), "XXPermissions").commitNow();
    }

    /** Launches the platform's request as soon as it is attached, then removes itself. */
    public static final class RequestFragment extends Fragment {
        private final List<String> missing;
        private final OnPermissionCallback callback;
        private final ActivityResultLauncher<String[]> launcher =
                registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

        public RequestFragment(List<String> missing, OnPermissionCallback callback) {
            this.missing = missing;
            this.callback = callback;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            launcher.launch(missing.toArray(new String[0]));
        }

        private void onResult(Map<String, Boolean> result) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (String permission : missing) {
                (Boolean.TRUE.equals(result.get(permission)) ? granted : denied).add(permission);
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                callback.onGranted(granted, true);
            } else {
                // Unlike XXPermissions, never is always false here, even after the user has chosen
                // not to be asked again. When only some permissions are granted, this stub reports
                // only the denied ones. The library also answers onGranted(granted, false) for the
                // permissions that were granted.
                callback.onDenied(denied, false);
            }
        }
    }
}
