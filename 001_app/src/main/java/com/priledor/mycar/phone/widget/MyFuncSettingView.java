/*
 * Builds a settings row by inflating a layout into this LinearLayout and keeping references to its
 * parts: left icon, title, subtitle, right text, right icon and a switch. Callers construct it and
 * call setupItem first, since setupItem does the inflation and view lookups. They then chain the
 * optional methods, each of which returns this. setupItem hides the dividers and switch and fills
 * the texts; showSwitch later swaps the right text and icon for the switch. The right icon is
 * hidden by shrinking it to zero size, while showSwitch hides it with GONE.
 */
package com.priledor.mycar.phone.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.video.device.DeviceUtils;
import com.priledor.mycar.R;

public class MyFuncSettingView extends LinearLayout {

    public RelativeLayout rootLayout;
    public View dividerTop;
    public View dividerBottom;
    public ImageView leftIcon;
    public TextView contentText;
    public TextView subContentText;
    public TextView rightText;
    public ImageView rightIcon;
    public Switch switchButton;

    /**
     * Inflation is deferred to setupItem, so the fields stay null until it runs, and every other
     * method requires it to have run first.
     */
    public MyFuncSettingView(Context context) {
        super(context);
    }

    public MyFuncSettingView setupItem(int resId,
                               String content, String subContent, String rightTextContent, boolean isShowRightIcon) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Passing attachToRoot true adds the inflated views as children of this view, which is why
        // the following findViewById calls find them here.
        layoutInflater.inflate(R.layout.layout_my_func_setting_view, this, true);

        rootLayout = findViewById(R.id.rl_root);
        dividerTop = findViewById(R.id.divider_top);
        dividerBottom = findViewById(R.id.divider_bottom);
        leftIcon = findViewById(R.id.iv_left_icon);
        contentText = findViewById(R.id.tv_text_content);
        subContentText = findViewById(R.id.tv_text_sub_content);
        rightText = findViewById(R.id.tv_right_text);
        rightIcon = findViewById(R.id.iv_right_icon);
        switchButton = (Switch) findViewById(R.id.switch_btn);

        dividerTop.setVisibility(GONE);
        dividerBottom.setVisibility(GONE);
        switchButton.setVisibility(GONE);
        dividerTop.setVisibility(GONE);
        dividerBottom.setVisibility(GONE);
        leftIcon.setImageResource(resId);
        contentText.setText(content);
        rightText.setText("");

        setRightIconVisible(true);
        subContentText.setText(subContent);
        rightText.setText(rightTextContent);
        // The final state comes from isShowRightIcon. setRightIconVisible only resizes the icon,
        // so the icon stays VISIBLE and still takes part in layout even at 0 by 0.
        setRightIconVisible(isShowRightIcon);

        return this;
    }

    public MyFuncSettingView styleRightText() {
        // Adds 10dp of horizontal and 5dp of vertical padding, so the white text does not touch
        // the edges of the background drawable.
        rightText.setPadding(DeviceUtils.dpToPx(10.0F), DeviceUtils.dpToPx(5.0F),
                DeviceUtils.dpToPx(10.0F), DeviceUtils.dpToPx(5.0F));
        rightText.setBackground(DeviceUtils.getDrawableById(R.drawable.my_func_setting_item_right_text_bg));
        rightText.setTextColor(DeviceUtils.getColor(R.color.white));

        return this;
    }

    public MyFuncSettingView setRightIconVisible(boolean visible) {
        // Edits the existing LayoutParams in place and reassigns them, which requests a new
        // layout: 12dp shows the icon, and 0 collapses it. This relies on the params already set
        // by inflation.
        ViewGroup.LayoutParams layoutParams = rightIcon.getLayoutParams();
        if (visible) {
            layoutParams.width = DeviceUtils.dpToPx(12.0F);
            layoutParams.height = DeviceUtils.dpToPx(12.0F);
        } else {
            layoutParams.width = 0;
            layoutParams.height = 0;
        }
        rightIcon.setLayoutParams(layoutParams);

        return this;
    }

    public MyFuncSettingView showSwitch(boolean defaultStatus, OnClickListener onLineClickListener) {
        switchButton.setVisibility(View.VISIBLE);
        switchButton.setChecked(defaultStatus);
        // Uses GONE rather than zero size, so a later setRightIconVisible(true) resizes the icon
        // but does not make it reappear.
        rightIcon.setVisibility(GONE);
        rightText.setVisibility(GONE);
        // The listener goes on the switch itself, so only taps on the switch call it.
        switchButton.setOnClickListener(onLineClickListener);

        return this;
    }

    public ImageView getIvRightIcon() {
        return rightIcon;
    }

    public boolean getSwitchStatus() {
        return switchButton.isChecked();
    }

    public void setSwitchStatus(boolean open) {
        // setChecked does not call the OnClickListener given to showSwitch, so that listener never
        // sees changes made in code.
        switchButton.setChecked(open);
    }

    public interface OnSettingClickListener {
        void onClick(View view);
    }
}
