/*
 * Opens an in-app web page with background-popup permission steps for the phone's maker when
 * tapped. The device manufacturer is lowercased, mapped to a vendor path segment by BrandMapper,
 * and put into a fixed URL. That URL and a fixed title go to BaseWebViewActivity, and the slide
 * transition is applied.
 */
package app.phone.listener;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import app.launch.BrandMapper;
import com.priledor.mycar.R;
import com.priledor.mycar.activity.BaseWebViewActivity;
import com.priledor.mycar.phone.view.ScreenCastFunctionsActivity;

import java.util.Locale;

public final class BackgroundPopupWebListener implements View.OnClickListener {
    public final ScreenCastFunctionsActivity activity;

    public BackgroundPopupWebListener(ScreenCastFunctionsActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String manufacturer = Build.MANUFACTURER;
        String lowerCase = manufacturer.toLowerCase(Locale.ROOT);
        String url = "https://www.carcast.example/bgrun/" + BrandMapper.getVendorName(lowerCase) + "/";
        Intent intent = new Intent(this.activity.getContext(), BaseWebViewActivity.class);
        intent.putExtra("INTENT_KEY_TITLE", "后台弹窗权限设置");
        intent.putExtra("INTENT_KEY_URL", url);
        this.activity.getContext().startActivity(intent);
        this.activity.overridePendingTransition(R.anim.common_slide_right_in, R.anim.common_slide_left_out);
    }
}
