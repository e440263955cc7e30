/*
 * Resets the payment state for this car unit. It reads and trims the order number typed on the
 * reset screen and reads the stored device id. It posts both in a ResetPayStateApi request whose
 * reply goes to ResetPayStateCallback for the same activity. If either value is empty, a toast is
 * shown and nothing is sent.
 */
package app.phone.listener;

import com.hjq.http.EasyHttp;
import com.hjq.http.request.PostRequest;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.priledor.mycar.R;
import com.priledor.mycar.net.api.ResetPayStateApi;
import com.priledor.mycar.phone.view.ResetPayStateActivity;

import app.core.util.PrefsHelper;
import app.core.util.ToastUtil;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Sends the entered order number with the device id to reset the payment state.
 */
public final class ResetPayClick implements View.OnClickListener {

    public final ResetPayStateActivity activity;

    public ResetPayClick(ResetPayStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ResetPayStateActivity a = activity;
        int flag = ResetPayStateActivity.DEFAULT_INDEX;
        // This throws if the stored activity is null, before any view is read.
        Intrinsics.checkNotNullParameter(a, "this$0");
        EditText edit = (EditText) a.findCachedView(R.id.edit_pay_code);
        Editable text = edit.getText();
        Intrinsics.checkNotNullExpressionValue(text, "edit_pay_code.text");
        // Trimming means input made only of spaces counts as empty and gets the empty-order toast.
        String orderId = StringsKt.trim(text).toString();
        if (TextUtils.isEmpty(orderId)) {
            ToastUtil.showToast("订单号不能为空");
        } else {
            // The device id comes from preferences with an empty default. A unit that never stored
            // one stops here with a toast instead of sending a request.
            String code = PrefsHelper.getString2("KEY_DEVICE_ID", "");
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showToast("车机编码不能为空");
            } else {
                Intrinsics.checkNotNullExpressionValue(code, "deviceNo");
                // Loading is shown before the request is posted, so it covers the wait for
                // ResetPayStateCallback.
                a.showLoading();
                PostRequest builder = EasyHttp.post(a);
                ResetPayStateApi api = new ResetPayStateApi();
                // The trimmed order number is sent as the pay code, together with the stored
                // device number.
                api.setPayCode(orderId);
                api.setDeviceNo(code);
                builder.api(api);
                builder.request(new ResetPayStateCallback(a));
            }
        }
    }
}
