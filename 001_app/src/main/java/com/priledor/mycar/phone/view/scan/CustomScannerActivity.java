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
import app.scan.capture.ContactListener;
import app.scan.capture.FrameSize;
import app.scan.capture.ScanHandler;

/**
 * 自定义扫码界面
 */
public class CustomScannerActivity extends BaseLoadingActivity implements DecoratedBarcodeView.a {

    public DecoratedBarcodeView barcodeScanner;
    public ContactListener captureManager;
    public ViewfinderView viewfinder;
    // 开闪光灯按钮
    public CommonButtonView flashlightButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_scanner);

        findViewById(R.id.btn_back).setOnClickListener(new ScannerCloseListener(this));
        barcodeScanner = findViewById(R.id.zxing_barcode_scanner);
        barcodeScanner.setTorchListener(this);
        flashlightButton = findViewById(R.id.switch_flashlight);
        flashlightButton.setText("开闪光");
        viewfinder = barcodeScanner.getViewFinder();

        // Limits the decode area to a 200dp by 200dp square.
        barcodeScanner.getBarcodeView().setFramingRectSize(new FrameSize(DeviceUtils.dpToPx(200.0F), DeviceUtils.dpToPx(200.0F)));

        barcodeScanner.getStatusView().setText("将车机端二维码置于框内扫描");

        // Hides the flash switch on devices that report no camera flash.
        if(!getApplicationContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH)) {
            flashlightButton.setVisibility(View.GONE);
        }


        // The fields read below come from captureManager, so it has to be created and initialized
        // first.
        captureManager = new ContactListener(this, barcodeScanner);
        captureManager.initialize(getIntent(), savedInstanceState);
        // Set after initialize(), so these values (no beep, empty tips) are the ones in effect.
        captureManager.beep = false;
        captureManager.tips = "";
        // 单次解码
        DecoratedBarcodeView scannerView = captureManager.scannerView;
        ScanHandler scanHandler = captureManager.scanHandler;
        BarcodeView barcodeView = scannerView.a;
        DecoratedBarcodeView.b callback = scannerView.new b(scanHandler);
        barcodeView.B = BarcodeView.b.SINGLE;
        barcodeView.C = callback;
        barcodeView.j();

        // changeMaskColor ignores its View argument, so null is enough here.
        changeMaskColor(null);

        viewfinder.setLaserVisibility(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the manager destroyed, cancels its inactivity timer, and clears every pending
        // handler callback and message (a null token matches all), so nothing posted earlier runs
        // after destruction.
        captureManager.destroyed = true;
        captureManager.inactivityTimer.cancel();
        captureManager.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bundle saved here comes back as savedInstanceState and is passed to
        // captureManager.initialize() in onCreate.
        outState.putInt("SAVED_ORIENTATION_LOCK", captureManager.orientationLock);
    }

    /**
     * The button label holds the toggle state. "开闪光" means the torch is off. Any other label takes
     * the off path, so changing the label text breaks the toggle.
     */
    public void switchFlashlight(View view) {
        if( "开闪光".equals(flashlightButton.getText()) ) {
            barcodeScanner.a();
        } else {
            barcodeScanner.a.setTorch(false);
            DecoratedBarcodeView.a torchListener = barcodeScanner.d;
            // The cast only works while the object in d is a CustomScannerActivity. onCreate
            // passes this activity to setTorchListener.
            if (torchListener != null) {
                ((CustomScannerActivity) torchListener).flashlightButton.setText("开闪光");
            }
        }
    }

    public void changeMaskColor(View view) {
        viewfinder.setMaskColor(DeviceUtils.getColor(R.color.black_tran40));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets the key first. The activity's default handling runs only if the
        // scanner view does not consume it.
        return barcodeScanner.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        captureManager.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        captureManager.onResume();
    }
}
