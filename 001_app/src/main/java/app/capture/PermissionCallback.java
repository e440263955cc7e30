/*
 * Reports whether ScreenCapturePermissionFragment saw the request granted or denied.
 */
package app.capture;

public interface PermissionCallback {

    void onGranted();

    void onDenied(String message);
}
