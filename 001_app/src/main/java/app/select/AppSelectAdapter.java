/*
 * Shows a list of apps in a RecyclerView, each row with an icon, a name and a checked mark that is
 * visible only when the row's bean is checked. Each bind attaches an AppSelectClickListener to the
 * row. That listener toggles the bean, updates selectedCount and calls notifyItemChanged with a
 * payload, which sends the refresh through the payload-aware bind method. The adapter holds the
 * caller's list itself rather than a copy, so any change the caller makes to it must be followed
 * by a notify call.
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

import java.util.ArrayList;
import java.util.List;

public final class AppSelectAdapter extends RecyclerView.Adapter {
    /**
     * Set by the owner and read by AppSelectClickListener after each toggle. It may be null, in
     * which case toggles are simply not reported.
     */
    public OnAppSelectedListener itemSelectListener;
    /**
     * Running count of checked rows, kept up to date by AppSelectClickListener. It starts at 0 and
     * is not recounted from items, and it is the number the limit of 10 is checked against.
     */
    public int selectedCount;
    /**
     * The same list object that was passed to the constructor; getItemCount and every bind read
     * from it directly.
     */
    public final List<AppInfoBean> items;
    public final List<AppInfoBean> selectedItems;

    public interface OnAppSelectedListener {
        public void onItemSelected(AppInfoBean bean);
    }

    /**
     * Caches the three child views, looked up by id, of a row inflated from
     * R.layout.item_normal_spp_select.
     */
    public static final class AppSelectViewHolder extends RecyclerView.ViewHolder {
        public AppSelectViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.item_view);
            // This class's own itemView field hides ViewHolder.itemView and holds the item_view
            // child, which is the view that receives the click listener.
            this.itemView = findViewById;

            View findViewById2 = itemView.findViewById(R.id.iv_normal_app);
            this.icon = (ImageView) findViewById2;

            View findViewById3 = itemView.findViewById(R.id.tv_normal_app);
            this.name = (TextView) findViewById3;

            View findViewById4 = itemView.findViewById(R.id.tv_checked);
            this.checkedMark = (TextView) findViewById4;
        }

        public View itemView;

        public ImageView icon;
        public TextView name;
        public TextView checkedMark;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void onBindViewHolder(AppSelectViewHolder holder, int position) {
        AppInfoBean bean = this.items.get(position);
        holder.icon.setImageDrawable(bean.getAppIcon());
        holder.name.setText(bean.getAppName());
        // 0 is View.VISIBLE and 8 is View.GONE, so an unchecked row's mark takes up no layout
        // space.
        holder.checkedMark.setVisibility(bean.isChecked() ? 0 : 8);
        // A new listener is created on every bind and captures the bean and the position as they
        // are at bind time.
        holder.itemView.setOnClickListener(new AppSelectClickListener(bean, this, position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((AppSelectViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        AppSelectViewHolder holder2 = (AppSelectViewHolder) holder;

        super.onBindViewHolder(holder2, position, payloads);
        AppInfoBean bean = items.get(position);
        if (payloads.isEmpty()) {
            onBindViewHolder(holder2, position);
        } else {
            // partial update: only refresh the checked mark
            holder2.checkedMark.setVisibility(bean.isChecked() ? 0 : 8);
        }
    }

    @Override
    public AppSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot set to false gives the row the parent's
        // layout params without adding it to the parent, which RecyclerView does itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_normal_spp_select, parent, false);
        return new AppSelectViewHolder(inflate);
    }

    public AppSelectAdapter(Context context, List<AppInfoBean> itemList, List<AppInfoBean> selectedItems) {
        this.items = itemList;
        this.selectedItems = selectedItems;
        new ArrayList();
    }
}
