/*
 * A text view used as a button: setPressed runs the normal pressed handling, then sets alpha to
 * 0.6 when pressed or 1 otherwise.
 */
package com.priledor.base.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public final class CommonButtonView extends AppCompatTextView {

    public CommonButtonView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(pressed ? 0.6f : 1f);
    }
}
