/*
 * Handles a tap on one AppSelectAdapter row. It toggles the row's bean, keeps the adapter's
 * selectedCount in step, refreshes that row with a payload and reports the bean to the adapter's
 * listener if one is set.
 */
package app.select;

import android.view.View;

import com.priledor.mycar.phone.bean.AppInfoBean;

import app.core.util.ToastUtil;

public final class AppSelectClickListener implements View.OnClickListener {
    public final AppInfoBean bean;
    public final AppSelectAdapter adapter;
    public final int position;

    public AppSelectClickListener(AppInfoBean bean, AppSelectAdapter adapter, int position) {
        this.bean = bean;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        AppInfoBean bean = this.bean;
        AppSelectAdapter adapter = this.adapter;
        int position = this.position;
        // The count is changed on a local copy and written back only after the limit check, so a
        // rejected tap leaves both the count and the bean unchanged. For example, with count 10
        // and an unchecked bean, only the toast shows. With count 3 and a checked bean, the count
        // becomes 2 and the bean is unchecked.
        int count = adapter.selectedCount;
        if (!bean.isChecked()) {
            // at most 10 apps can be selected
            if (count >= 10) {
                ToastUtil.showToast("最多设置10个应用");
                return;
            }
            count++;
        } else {
            count--;
        }
        adapter.selectedCount = count;
        bean.setChecked(!bean.isChecked());
        // Passing a non-null payload makes the adapter take its partial-update branch for this
        // row.
        adapter.notifyItemChanged(position, "NormalAppSelectAdapter");
        AppSelectAdapter.OnAppSelectedListener onAppSelectedListener = adapter.itemSelectListener;
        if (onAppSelectedListener != null) {
            onAppSelectedListener.onItemSelected(bean);
        }
    }
}
