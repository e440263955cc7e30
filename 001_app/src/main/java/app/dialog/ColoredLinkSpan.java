/*
 * Clickable span that draws its text in a fixed color with no underline or shadow, and hands taps
 * to the listener it was built with.
 */
package app.dialog;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ColoredLinkSpan extends ClickableSpan implements View.OnClickListener {
    public final int color;

    public final View.OnClickListener listener;

    @Override
    public void onClick(View v) {
        // The listener is required here, because the constructor stores it without a check.
        listener.onClick(v);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(this.color);
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }

    public ColoredLinkSpan(int color, View.OnClickListener listener) {
        super();
        this.color = color;
        this.listener = listener;
    }
}
