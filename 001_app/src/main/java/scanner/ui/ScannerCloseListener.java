/*
 * Closes the given CustomScannerActivity by calling finish when the attached view is tapped.
 */
package scanner.ui;

import android.view.View;

import com.priledor.mycar.phone.view.scan.CustomScannerActivity;

public final class ScannerCloseListener implements View.OnClickListener {
    public final CustomScannerActivity activity;

    public ScannerCloseListener(CustomScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
