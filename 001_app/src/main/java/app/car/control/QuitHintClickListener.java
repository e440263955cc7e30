/*
 * A shared click handler whose only action is a toast hint. PortSettingsClickListener attaches it
 * to the quit button, which gets its long-press listener separately.
 */
package app.car.control;

import android.view.View;

import app.core.util.ToastUtil;

public final class QuitHintClickListener implements View.OnClickListener {
    public static final QuitHintClickListener INSTANCE = new QuitHintClickListener();

    @Override
    public final void onClick(View view) {
        ToastUtil.showToast("请长按关闭应用");
    }

    public QuitHintClickListener() {
    }
}
