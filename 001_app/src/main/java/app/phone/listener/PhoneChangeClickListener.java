/*
 * Builds a pick list from the keys of the activity's brandUrls map, each shown through
 * BrandMapper.formatBrand. Picking one stores the raw key in activity.brand and reloads the guide
 * for the current type.
 */
package app.phone.listener;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.launch.BrandMapper;
import com.priledor.mycar.activity.PhoneMustSettingTeachActivity;

/**
 * Lets the user pick another phone brand; the guide page of that brand is loaded in place.
 */
public final class PhoneChangeClickListener implements View.OnClickListener {
    public final PhoneMustSettingTeachActivity activity;

    public PhoneChangeClickListener(PhoneMustSettingTeachActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The keys and the display names share indexes, so the dialog's which maps straight back
        // to its key. An empty map gives an empty list.
        String[] brands = activity.brandUrls.keySet().toArray(new String[0]);
        String[] names = new String[brands.length];
        for (int i = 0; i < brands.length; i++) {
            names[i] = BrandMapper.formatBrand(brands[i]);
        }
        new AlertDialog.Builder(activity).setItems(names, (dialog, which) -> {
            activity.brand = brands[which];
            activity.loadGuideUrl(activity.getType());
        }).show();
    }
}
