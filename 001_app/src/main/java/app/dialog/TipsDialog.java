/*
 * Single-button tips dialog on BaseDialog. Its sure button only dismisses, through
 * DismissClickListener, and callers supply the message and button text. onCreate enlarges text in
 * device mode 1 and attaches TipsMessageClickListener, which keeps its tap state in lastClickTime
 * and clickCount.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.core.util.PrefsHelper;

import com.priledor.base.widgets.CommonButtonView;
import com.priledor.mycar.R;

public final class TipsDialog extends BaseDialog {
    @Override
    public int getLayoutId() {
        return R.layout.base_tips_dialog;
    }

    public final void setSureText(String sureText) {
        ((CommonButtonView)this.findViewById(R.id.btn_sure)).setText(sureText);
    }

    /**
     * Sets tv_message, the message body; tv_title keeps whatever the layout gives it.
     */
    public final void setTitleText(String title) {
        ((TextView)this.findViewById(R.id.tv_message)).setText(title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((CommonButtonView)this.findViewById(R.id.btn_sure)).setOnClickListener((View.OnClickListener)(new DismissClickListener(this)));
        // Only mode 1 changes sizes, to 20dp text and an 18dp button. Otherwise the layout's own
        // sizes stay, unlike ConfirmDialog, which sets sizes in both branches.
        if (PrefsHelper.getInt2("KEY_DEVICE_MODE", -1) == 1) {
            ((TextView)this.findViewById(R.id.tv_title)).setTextSize(1, 20.0F);
            ((TextView)this.findViewById(R.id.tv_message)).setTextSize(1, 20.0F);
            ((CommonButtonView)this.findViewById(R.id.btn_sure)).setTextSize(1, 18.0F);
        }

        ((TextView)this.findViewById(R.id.tv_message)).setOnClickListener((View.OnClickListener)(new TipsMessageClickListener(this)));
    }

    public long lastClickTime;
    public int clickCount;

    /**
     * The caller passes the window style, whereas ConfirmDialog fixes its own.
     */
    public TipsDialog(Context context, int styleRes) {
        super(context, styleRes);
    }
}
