/*
 * Builds a settings row by inflating an icon-and-title layout into itself and filling the icon and
 * title from two styled attributes read through ResourceIds.themeStyleIds. Pressing the row dims
 * it to 0.6 alpha.
 */
package com.priledor.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priledor.mycar.R;

import app.core.ResourceIds;

public class CarSettingItemView extends RelativeLayout {
    public TextView titleView;
    public ImageView iconView;
    public CarSettingItemView(Context context,AttributeSet attrs) {
        super(context,attrs,0);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_car_setting_item,this,true);
        CommonButtonLinearlayout settingLayout = findViewById(R.id.setting_item);
        iconView = findViewById(R.id.iv_setting_item);
        titleView = findViewById(R.id.tv_setting_item);

        // Index 0 is read as a drawable and index 1 as a string; an unset attribute gives null, so
        // the icon stays empty or the title shows blank.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ResourceIds.themeStyleIds);
        Drawable iconResId = typedArray.getDrawable(0);
        String title = typedArray.getString(1);
        // Recycling comes only after both values are read, since a recycled TypedArray must not be
        // used again.
        typedArray.recycle();

        iconView.setImageDrawable(iconResId);
        titleView.setText(title);

    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(pressed ? 0.6f : 1f);
    }
}
