/*
 * Runs a QR scanning screen built on a decorated barcode view, and hands decoding, lifecycle and
 * permission handling to a CaptureManager. onCreate wires the views, sets a 200dp framing square
 * and the prompt text, and hides the torch button on devices without a flash. It then creates the
 * manager from the launch intent and starts a single decode. Each lifecycle callback after that
 * forwards to the manager, so the manager must exist before onResume runs. The torch button's text
 * doubles as its state: switchFlashlight reads it, and the torch callbacks rewrite it.
 */
package com.priledor.mycar.phone.view.scan;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.ViewfinderView;
import com.priledor.base.widgets.CommonButtonView;
import com.priledor.mycar.R;

import app.phone.listener.BaseLoadingActivity;
import scanner.ui.ScannerCloseListener;
import app.video.device.DeviceUtils;
import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.Size;

/**
 * 自定义扫码界面
 */
public class CustomScannerActivity extends BaseLoadingActivity implements DecoratedBarcodeView.TorchListener {

    public DecoratedBarcodeView barcodeScanner;
    public CaptureManager captureManager;
    public ViewfinderView viewfinder;
    // 开闪光灯按钮
    public CommonButtonView flashlightButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_scanner);

        findViewById(R.id.btn_back).setOnClickListener(new ScannerCloseListener(this));
        barcodeScanner = findViewById(R.id.zxing_barcode_scanner);
        // Registering here lets onTorchOn and onTorchOff keep the button label in step with the
        // real torch state.
        barcodeScanner.setTorchListener(this);
        flashlightButton = findViewById(R.id.switch_flashlight);
        // This label marks the torch-off state, and switchFlashlight compares against it, so it
        // must match the literal used there and in onTorchOff.
        flashlightButton.setText("开闪光");
        viewfinder = barcodeScanner.getViewFinder();

        barcodeScanner.getBarcodeView().setFramingRectSize(new Size(DeviceUtils.dpToPx(200.0F), DeviceUtils.dpToPx(200.0F)));

        barcodeScanner.getStatusView().setText("将车机端二维码置于框内扫描");

        // When the device reports no camera flash, the button is removed from the layout, so users
        // of such devices get no torch control.
        if(!getApplicationContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH)) {
            flashlightButton.setVisibility(View.GONE);
        }


        // The fields read below come from captureManager, so it has to be created and initialized
        // first.
        // No beep; read by initializeFromIntent.
        getIntent().putExtra(Intents.Scan.BEEP_ENABLED, false);
        captureManager = new CaptureManager(this, barcodeScanner);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        // Set after initialization, so the empty tips are the ones in effect.
        captureManager.setShowMissingCameraPermissionDialog(false, "");
        // 单次解码
        captureManager.decode();

        // Applies the mask colour once at start-up; the view argument is not read.
        changeMaskColor(null);

        viewfinder.setLaserVisibility(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the inactivity timer and every pending callback, so nothing posted earlier runs
        // after destruction.
        captureManager.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the manager's state lets initializeFromIntent restore it from savedInstanceState
        // when the activity is recreated.
        captureManager.onSaveInstanceState(outState);
    }

    public void switchFlashlight(View view) {
        // The choice rests on the label, not on queried hardware state: "开闪光" means the torch is
        // off, so turn it on; any other text turns it off. The label changes only when a torch
        // callback fires.
        if( "开闪光".equals(flashlightButton.getText()) ) {
            barcodeScanner.setTorchOn();
        } else {
            barcodeScanner.setTorchOff();
        }
    }

    @Override
    public void onTorchOn() {
        // The label now reads as the on state, so the next switchFlashlight call turns the torch
        // off.
        flashlightButton.setText("关闪光");
    }

    @Override
    public void onTorchOff() {
        flashlightButton.setText("开闪光");
    }

    public void changeMaskColor(View view) {
        viewfinder.setMaskColor(DeviceUtils.getColor(R.color.black_tran40));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets the first chance at each key; the default handling runs only when
        // the scanner view returns false.
        return barcodeScanner.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarded so the manager pauses the barcode view while the activity is not in front.
        captureManager.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded so the manager can act on the camera permission result.
        captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming the manager is what starts the camera preview after onCreate or after a pause.
        captureManager.onResume();
    }
}
