/*
 * A LinearLayout that shows touch feedback by fading itself and all its children to 0.6 alpha
 * while pressed, and back to full opacity afterwards.
 */
package com.priledor.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public final class CommonButtonLinearlayout extends LinearLayout {

    public CommonButtonLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(pressed ? 0.6f : 1f);
    }
}
