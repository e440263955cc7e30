/*
 * Builds a single-line settings row in the same pattern as the function-setting row, but with an
 * editable text field in place of a subtitle and a bottom divider that stays visible. setupItem
 * inflates the layout into this LinearLayout, finds each part, and must run before any other
 * method. It hides the switch, the edit field and the top divider, fills the title and right text,
 * and shows the right icon if requested. showSwitch then swaps the edit field, right text and icon
 * for the switch.
 */
package com.priledor.mycar.phone.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.priledor.mycar.R;

public class MyOneLineView extends LinearLayout {

    public LinearLayout rootLayout;
    public View dividerTop;
    public View dividerBottom;
    public ImageView leftIcon;
    public TextView contentText;
    public EditText editContent;
    public TextView rightText;
    public ImageView rightIcon;
    public Switch switchButton;

    public MyOneLineView(Context context) {
        super(context);
    }

    public MyOneLineView setupItem(int resId,
                               String content, String rightTextContent, boolean isShowRightIcon) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Attaching to this view makes the inflated row its child, so the findViewById calls below
        // look inside it.
        layoutInflater.inflate(R.layout.layout_my_one_line, this, true);

        rootLayout = findViewById(R.id.ll_root);
        dividerTop = findViewById(R.id.divider_top);
        dividerBottom = findViewById(R.id.divider_bottom);
        leftIcon = findViewById(R.id.iv_left_icon);
        contentText = findViewById(R.id.tv_text_content);
        editContent = findViewById(R.id.edit_content);
        rightText = findViewById(R.id.tv_right_text);
        rightIcon = findViewById(R.id.iv_right_icon);
        switchButton = (Switch) findViewById(R.id.switch_btn);

        switchButton.setVisibility(GONE);
        dividerTop.setVisibility(GONE);
        dividerBottom.setVisibility(VISIBLE);
        leftIcon.setImageResource(resId);
        contentText.setText(content);
        editContent.setVisibility(GONE);
        rightText.setText("");
        rightIcon.setVisibility(VISIBLE);

        rightText.setText(rightTextContent);
        // Here visibility, not size, controls the right icon, so a hidden icon takes no space in
        // the row.
        rightIcon.setVisibility(isShowRightIcon ? VISIBLE : GONE);

        return this;
    }

    /**
     * Hiding uses GONE, so the icon gives up its space rather than leaving a gap.
     */
    public MyOneLineView setLeftIconVisible(boolean visible) {
        if (visible) {
            leftIcon.setVisibility(View.VISIBLE);
        } else {
            leftIcon.setVisibility(GONE);
        }

        return this;
    }

    public MyOneLineView showSwitch(boolean defaultStatus, OnClickListener onLineClickListener) {
        switchButton.setVisibility(View.VISIBLE);
        switchButton.setChecked(defaultStatus);
        editContent.setVisibility(GONE);
        rightIcon.setVisibility(GONE);
        rightText.setVisibility(GONE);
        // Only the switch receives the listener; clicks on the rest of the row are not wired here.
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
        // Changes the checked state without calling the listener passed to showSwitch.
        switchButton.setChecked(open);
    }

    public interface OnLineClickListener {
        void onClick(View view);
    }
}
