/*
 * Builds a function tile that inflates its layout into itself, fills the icon and title from
 * styled attributes, and queues a SquareSizeRunnable for this view. The tile dims to 0.6 alpha
 * while pressed.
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
import app.dialog.SquareSizeRunnable;

public class SecondScreenFuncItemView extends RelativeLayout {
    public TextView titleView;
    public ImageView iconView;
    public SecondScreenFuncItemView(Context context,AttributeSet attrs) {
        super(context,attrs,0);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_item_second_screen_func,this,true);
        CommonButtonLinearlayout settingLayout = findViewById(R.id.setting_item);
        iconView = findViewById(R.id.iv_setting_item);
        titleView = findViewById(R.id.tv_setting_item);

        // Attribute 0 is taken as the drawable and attribute 1 as the text; either may be null if
        // it is unset.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ResourceIds.themeStyleIds);
        Drawable iconResId = typedArray.getDrawable(0);
        String title = typedArray.getString(1);
        typedArray.recycle();

        iconView.setImageDrawable(iconResId);
        titleView.setText(title);

        // Posting defers the runnable to the UI thread's queue, and on a view not yet attached it
        // waits until attachment, when sizes can be known.
        iconView.post(new SquareSizeRunnable(this));

    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(pressed ? 0.6f : 1f);
    }
}
