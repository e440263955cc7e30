/*
 * Forwards a tap on a selected-app row to the SelectedAppAdapter's removeListener, passing that
 * row's bean. The listener is read at click time rather than at bind time, so one set after
 * binding still receives taps, and a null listener makes the tap a no-op.
 */
package app.select;

import android.view.View;

import com.priledor.mycar.phone.bean.AppInfoBean;

public final class SelectedAppRemoveListener implements View.OnClickListener {
    public final SelectedAppAdapter adapter;
    public final AppInfoBean bean;

    public SelectedAppRemoveListener(SelectedAppAdapter adapter, AppInfoBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public final void onClick(View v) {
        SelectedAppAdapter adapter = this.adapter;
        AppInfoBean bean = this.bean;
        SelectedAppAdapter.OnSelectedAppRemovedListener onSelectedAppRemovedListener = adapter.removeListener;
        if (onSelectedAppRemovedListener != null) {
            onSelectedAppRemovedListener.onItemRemoved(bean);
        }
    }
}
