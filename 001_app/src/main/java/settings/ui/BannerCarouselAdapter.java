/*
 * Feeds BannerDataBean items to a banner carousel. Each page shows the bean's title and
 * description, plus an icon picked by the page's position rather than by the data. Pages are
 * inflated from R.layout.item_banner using the context given to the constructor, which is also
 * used to look up the icons.
 */
package settings.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.priledor.mycar.R;
import com.priledor.mycar.phone.bean.BannerDataBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class BannerCarouselAdapter extends BannerAdapter<BannerDataBean, BannerCarouselAdapter.BannerViewHolder> {
    public Context context;

    public BannerCarouselAdapter(Context context, List<BannerDataBean> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's; attachToRoot is false because
        // the carousel adds the view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_banner, parent, false);
        BannerViewHolder bannerViewHolder = new BannerViewHolder(v);

        return bannerViewHolder;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter. It only caches
     * the image and the two text views.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title, desc;

        public BannerViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_banner);
            title = view.findViewById(R.id.tv_banner_title);
            desc = view.findViewById(R.id.tv_banner_desc);
        }
    }

    @Override
    public void onBindView(BannerViewHolder holder, BannerDataBean data, int position, int size) {
        holder.title.setText(data.getTitle());
        holder.desc.setText(data.getDesc());
        // Only positions 0, 1 and 2 set an icon. For position 3 or higher the default branch
        // changes nothing, so a reused holder keeps the image from its last bind.
        switch (position) {
            case 0:
                holder.image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_directions_car_24));
                break;
            case 1:
                holder.image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_outline_yard_24));
                break;
            case 2:
                holder.image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_outline_devices_24));
                break;
            default:
                break;
        }
    }
}
