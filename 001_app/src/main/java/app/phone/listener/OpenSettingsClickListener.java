package app.phone.listener;

import android.view.View;

import app.car.phone.helper.NavigationHelper;

import kotlin.jvm.internal.Intrinsics;

/**
 * On click, hands the host fragment's g() result to NavigationHelper.openPage.
 */
public final class OpenSettingsClickListener implements View.OnClickListener {
    public final PhoneSettingFragment host;

    @Override
    public final void onClick(View view) {
        PhoneSettingFragment phoneSettingFragment = this.host;
        int i2 = PhoneSettingFragment.defaultMode;
        Intrinsics.checkNotNullParameter(phoneSettingFragment, "this$0");
        NavigationHelper.openPage(phoneSettingFragment.g());
    }

    public OpenSettingsClickListener(PhoneSettingFragment phoneSettingFragment) {
        this.host = phoneSettingFragment;
    }
}
