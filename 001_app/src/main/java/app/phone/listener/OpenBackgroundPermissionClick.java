/*
 * Opens a web guide for the background pop-up permission, chosen by phone maker. The manufacturer
 * name is lowercased, mapped by BrandMapper to a vendor name, and placed in the guide address. The
 * page then opens in BaseWebViewActivity.
 */
package app.phone.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.priledor.mycar.R;
import com.priledor.mycar.activity.BaseWebViewActivity;

import java.util.Locale;

import app.launch.BrandMapper;

/**
 * Opens the background pop-up permission guide for the phone's manufacturer.
 */
public final class OpenBackgroundPermissionClick implements View.OnClickListener {

    public final SettingsFragment fragment;

    public OpenBackgroundPermissionClick(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        SettingsFragment f = fragment;
        String vendor = Build.MANUFACTURER;
        // Locale.ROOT keeps the lowercasing independent of the device language, so BrandMapper
        // gets the same key on every locale.
        String lower = vendor.toLowerCase(Locale.ROOT);
        String vendorName = BrandMapper.getVendorName(lower);
        // The mapped vendor name becomes the last path segment of the address, followed by a
        // slash.
        String url = "https://www.policy.example/bgrun/" + vendorName + "/";
        Intent it = new Intent(f.getContext(), BaseWebViewActivity.class);
        it.putExtra("INTENT_KEY_TITLE", "后台弹窗权限设置");
        it.putExtra("INTENT_KEY_URL", url);
        f.getContext().startActivity(it);
        // The slide transition is applied only when the fragment still has an activity. Otherwise
        // the page opens without it.
        Activity ctx = f.getActivity();
        if (ctx != null) {
            ctx.overridePendingTransition(R.anim.common_slide_right_in, R.anim.common_slide_left_out);
        }
    }
}
