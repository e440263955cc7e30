/*
 * Click listener that toggles a RecyclerView between visible and gone and swaps the icon to match:
 * a settings icon while the list is hidden, and a close icon while it is shown.
 */
package app.mycar.phone.secondscreen;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.priledor.mycar.R;

import app.video.device.DeviceUtils;

/**
 * 切换列表面板点击监听
 */
public final class ToggleListPanelListener implements View.OnClickListener {
    public final RecyclerView recyclerView;
    public final ImageView toggleIcon;

    public ToggleListPanelListener(RecyclerView recyclerView, ImageView toggleIcon) {
        this.recyclerView = recyclerView;
        this.toggleIcon = toggleIcon;
    }

    @Override
    public final void onClick(View view) {
        // Only VISIBLE counts as shown, so a click makes an INVISIBLE list visible.
        boolean visible = this.recyclerView.getVisibility() == View.VISIBLE;
        if (visible) {
            this.recyclerView.setVisibility(View.GONE);
            this.toggleIcon.setImageDrawable(DeviceUtils.getDrawableById(R.drawable.ic_outline_settings_24));
        } else {
            this.recyclerView.setVisibility(View.VISIBLE);
            this.toggleIcon.setImageDrawable(DeviceUtils.getDrawableById(R.drawable.ic_outline_close_24_white));
        }
    }
}
