/*
 * Resizes the back, home and back-task buttons from the measured height of the owner's home
 * function panel. ScaleController posts this on that panel after it changes sizes.
 */
package app.car.control;

import android.view.ViewGroup;

import app.video.device.DeviceUtils;

public final class LayoutRunnable implements Runnable {
    public final FloatViewController owner;

    public LayoutRunnable(FloatViewController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        FloatViewController owner = this.owner;
        // each button takes a sixth of the panel height, at most 75dp
        int buttonHeight = owner.homeFuncView.getMeasuredHeight() / 6;
        // A panel that is not measured yet gives 0, and the buttons are left as they are.
        if (buttonHeight > 0) {
            int maxHeight = DeviceUtils.dpToPx(75.0F);
            // Example: if 75dp is 150 px, a 66 px share is applied as it is, while a 1200 px panel
            // gives 200 and takes the else branch.
            if (buttonHeight <= maxHeight) {
                ViewGroup.LayoutParams params = owner.backButton.getLayoutParams();
                params.height = buttonHeight;
                owner.backButton.setLayoutParams(params);
                // All three buttons get the one LayoutParams object taken from the back button, so
                // they always end up the same height.
                owner.homeButton.setLayoutParams(params);
                owner.backTaskButton.setLayoutParams(params);
            } else if (owner.backButton.getMeasuredHeight() != maxHeight) {
                ViewGroup.LayoutParams params = owner.backButton.getLayoutParams();
                params.height = maxHeight;
                owner.backButton.setLayoutParams(params);
                owner.homeButton.setLayoutParams(params);
                owner.backTaskButton.setLayoutParams(params);
            }
        }
    }
}
