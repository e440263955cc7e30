/*
 * Confirmation dialog with sure and cancel buttons, built on BaseDialog's inflation. Callers set
 * texts and optional listeners. onCreate wires the buttons to SureClickListener and
 * CancelClickListener, which dismiss the dialog and then call whichever listener the fields hold
 * at click time, so listeners may be set before or after showing. onCreate also picks text sizes
 * from a stored device-mode value and attaches MessageClickListener, which keeps its tap state in
 * lastClickTime and clickCount.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.core.util.PrefsHelper;

import com.priledor.base.widgets.CommonButtonView;
import com.priledor.mycar.R;

public final class ConfirmDialog extends BaseDialog {
    @Override
    public int getLayoutId() {
        return R.layout.base_confirm_dialog;
    }

    /**
     * Setters look views up in the content view installed by the BaseDialog constructor, so they
     * can run before onCreate.
     */
    public final void setCancelText(String cancelText) {
        ((CommonButtonView)this.findViewById(R.id.btn_cancel)).setText(cancelText);
    }

    /**
     * Writes to tv_message, the same view setMessageText uses, so whichever call runs last decides
     * the text.
     */
    public final void setTitleText(CharSequence title) {
        ((TextView)this.findViewById(R.id.tv_message)).setText(title);
    }

    /**
     * When isClickable is true, LinkMovementMethod lets spans such as ColoredLinkSpan in the text
     * receive taps. When it is false, the existing movement method is left unchanged.
     */
    public final void setMessageText(CharSequence title, boolean isClickable) {
        ((TextView)this.findViewById(R.id.tv_message)).setText(title);
        if (isClickable) {
            ((TextView)this.findViewById(R.id.tv_message)).setMovementMethod(LinkMovementMethod.getInstance());
        }

    }

    public final void alignMessageLeft() {
        ((TextView)this.findViewById(R.id.tv_message)).setGravity(Gravity.LEFT);
    }

    /**
     * The stored listeners are read only when a button is clicked, after the dialog has dismissed.
     */
    public final void setCancelListener(View.OnClickListener onCancelClick) {
        this.cancelListener = onCancelClick;
    }

    public final void setSureListener(View.OnClickListener onSureClick) {
        this.sureListener = onSureClick;
    }

    public final void setSureText(String sureText) {
        ((CommonButtonView)this.findViewById(R.id.btn_sure)).setText(sureText);
    }

    /** Hides the cancel button, leaving the sure button alone. */
    public final void setSingleButton() {
        this.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((CommonButtonView)this.findViewById(R.id.btn_sure)).setOnClickListener((View.OnClickListener)(new SureClickListener(this)));
        ((CommonButtonView)this.findViewById(R.id.btn_cancel)).setOnClickListener((View.OnClickListener)(new CancelClickListener(this)));
        // Mode 1 uses 20dp title and message with 18dp buttons. Any other value, including the -1
        // default when the key is absent, uses 18dp, 16dp and 16dp. Unit 1 is
        // TypedValue.COMPLEX_UNIT_DIP.
        if (PrefsHelper.getInt2("KEY_DEVICE_MODE", -1) == 1) {
            ((TextView)this.findViewById(R.id.tv_title)).setTextSize(1, 20.0F);
            ((TextView)this.findViewById(R.id.tv_message)).setTextSize(1, 20.0F);
            ((CommonButtonView)this.findViewById(R.id.btn_sure)).setTextSize(1, 18.0F);
            ((CommonButtonView)this.findViewById(R.id.btn_cancel)).setTextSize(1, 18.0F);
        } else {
            ((TextView)this.findViewById(R.id.tv_title)).setTextSize(1, 18.0F);
            ((TextView)this.findViewById(R.id.tv_message)).setTextSize(1, 16.0F);
            ((CommonButtonView)this.findViewById(R.id.btn_sure)).setTextSize(1, 16.0F);
            ((CommonButtonView)this.findViewById(R.id.btn_cancel)).setTextSize(1, 16.0F);
        }

        ((TextView)this.findViewById(R.id.tv_message)).setOnClickListener((View.OnClickListener)(new MessageClickListener(this)));
    }

    public View.OnClickListener sureListener;
    public View.OnClickListener cancelListener;
    /**
     * Tap state for MessageClickListener, kept on the dialog so it lasts across clicks.
     */
    public long lastClickTime;
    public int clickCount;

    public ConfirmDialog(Context context) {
        super(context, R.style.AlertDialogStyleHasTitle);
    }
}
