/*
 * Binds a caller-owned list of AppInfoBean to cells inflated from layout_item_second_screen_func;
 * AppHolder keeps each cell's icon and name views. The list is kept by reference, so a caller that
 * changes it must notify the adapter. itemHeight and clickCallback are public fields: the height
 * is read when a cell binds, the callback when a cell is clicked.
 */
package app.mycar.phone.secondscreen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priledor.mycar.R;
import com.priledor.mycar.phone.bean.AppInfoBean;

import java.util.List;

/**
 * App grid of the car home theme and of the second screen: icon and name per app, each cell
 * itemHeight high; a click hands the app to clickCallback.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppHolder> {

    public interface AppClickCallback {
        void onAppClick(AppInfoBean appInfoBean);
    }

    public final Context context;
    public final List<AppInfoBean> items;
    /**
     * 0 or less keeps the layout's own height.
     */
    public int itemHeight;
    public AppClickCallback clickCallback;

    public AppListAdapter(Context context, List<AppInfoBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_second_screen_func, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        AppInfoBean app = items.get(position);
        // Applied only when positive. A recycled cell keeps any height it was given earlier, even
        // after itemHeight goes back to 0.
        if (itemHeight > 0) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.height = itemHeight;
            holder.itemView.setLayoutParams(params);
        }
        holder.icon.setImageDrawable(app.getAppIcon());
        holder.name.setText(app.getAppName());
        // The lambda captures this position's app. clickCallback is read at click time, so a
        // callback set after binding still gets the clicks.
        holder.itemView.setOnClickListener(v -> {
            if (clickCallback != null) {
                clickCallback.onAppClick(app);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class AppHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public AppHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_setting_item);
            name = itemView.findViewById(R.id.tv_setting_item);
        }
    }
}
