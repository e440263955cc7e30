/*
 * Opens a help page in BaseWebViewActivity about keeping the accessibility service running, chosen
 * by the phone maker. The manufacturer string is lowercased and passed to
 * BrandMapper.getVendorName. The result becomes a path segment of the help URL, followed by a
 * slash, and is shown under a fixed title.
 */
package app.phone.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import app.launch.BrandMapper;
import com.priledor.mycar.R;
import com.priledor.mycar.activity.BaseWebViewActivity;

import java.util.Locale;

public final class KeepAliveHelpClickListener implements View.OnClickListener {
    public final SettingsFragment host;

    @Override
    public final void onClick(View view) {
        SettingsFragment phoneSettingFragment = this.host;
        String manufacturer = Build.MANUFACTURER;
        // Locale.ROOT keeps the result independent of the device language; in a Turkish locale,
        // "I" would otherwise lowercase to a dotless i.
        String toLowerCase = manufacturer.toLowerCase(Locale.ROOT);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("https://www.help.example/keeplive/");
        stringBuilder.append(BrandMapper.getVendorName(toLowerCase));
        stringBuilder.append('/');
        String url = stringBuilder.toString();
        Intent intent = new Intent(phoneSettingFragment.getContext(), BaseWebViewActivity.class);
        intent.putExtra("INTENT_KEY_TITLE", "无障碍持续运行");
        intent.putExtra("INTENT_KEY_URL", url);
        phoneSettingFragment.getContext().startActivity(intent);
        // getActivity is null once the fragment is detached. In that case the page still opens,
        // just without the slide animation.
        Activity activity = phoneSettingFragment.getActivity();
        if (activity != null) {
            activity.overridePendingTransition(R.anim.common_slide_right_in, R.anim.common_slide_left_out);
        }
    }

    public KeepAliveHelpClickListener(SettingsFragment phoneSettingFragment) {
        this.host = phoneSettingFragment;
    }
}
