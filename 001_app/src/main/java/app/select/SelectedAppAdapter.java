/*
 * Lists the already-selected apps as rows with an icon and a name. Tapping a row sends its bean to
 * removeListener through SelectedAppRemoveListener. The adapter itself never changes
 * selectedItems, so removing the item and notifying the adapter is left to whoever holds the list.
 */
package app.select;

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

import kotlin.text.StringsKt;

public final class SelectedAppAdapter extends RecyclerView.Adapter {
    /**
     * May be null. When it is, taps on rows do nothing.
     */
    public OnSelectedAppRemovedListener removeListener;
    public final List<AppInfoBean> selectedItems;

    /**
     * Like the holder in AppSelectAdapter, its own itemView field hides the base field and holds
     * the item_view child.
     */
    public static final class SelectedAppViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView icon;
        public TextView name;

        public SelectedAppViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.item_view);
            this.itemView = findViewById;

            View findViewById2 = itemView.findViewById(R.id.iv_normal_app);
            this.icon = (ImageView) findViewById2;

            View findViewById3 = itemView.findViewById(R.id.tv_normal_app);
            this.name = (TextView) findViewById3;
        }
    }

    @Override
    public int getItemCount() {
        return this.selectedItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectedAppViewHolder holder2 = (SelectedAppViewHolder) holder;
        AppInfoBean bean = (AppInfoBean) this.selectedItems.get(position);
        holder2.icon.setImageDrawable(bean.getAppIcon());
        // show the app name without any spaces
        holder2.name.setText(StringsKt.replace(StringsKt.trim(bean.getAppName()).toString(), " ", "", false));
        holder2.itemView.setOnClickListener(new SelectedAppRemoveListener(this, bean));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates a different row layout from AppSelectAdapter, but it uses the same child ids.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_info_selected, parent, false);
        return new SelectedAppViewHolder(inflate);
    }

    public SelectedAppAdapter(Context context, List<AppInfoBean> selectedItems) {
        this.selectedItems = selectedItems;
    }
    
    public interface OnSelectedAppRemovedListener {
        void onItemRemoved(AppInfoBean appInfoBean);
    }
}
