/*
 * Main phone-side fragment: it inflates the main layout, sets up an auto-playing banner carousel
 * and a looping Lottie car animation, and wires the animation and the QR-scan button to their
 * click handlers. Views are found through findCachedView, which stores findViewById results in
 * viewCache until the view hierarchy is destroyed. pauseBanner and resumeBanner stop and restart
 * both animations and skip any view that cannot be found. The QR scanner launcher is registered in
 * the constructor, with QrScanResultHandler receiving results.
 */
package app.phone.listener;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.priledor.mycar.R;
import com.priledor.mycar.phone.bean.BannerDataBean;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.transformer.AlphaPageTransformer;
import com.youth.banner.transformer.DepthPageTransformer;
import com.youth.banner.transformer.ScaleInTransformer;

import org.jetbrains.annotations.NotNull;

import settings.ui.BannerCarouselAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PhoneMainFragment extends Fragment {

    public static final int STATE_INITIAL = 0;

    /**
     * Keyed by view id; only lookups that find a view are stored, so a missing id is searched
     * again on each call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public Context context;

    public final ActivityResultLauncher<ScanOptions> activityLauncher;

    public PhoneMainFragment() {
        // Activity-result launchers must be registered before the fragment is created, so this
        // happens in the constructor rather than at click time.
        activityLauncher = registerForActivityResult(new ScanContract(), QrScanResultHandler.INSTANCE);
    }

    /**
     * Returns null when the fragment has no view yet or when the id is absent from it.
     */
    public View findCachedView(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            View r = getView();
            if (r != null) {
                View findView = r.findViewById(id);
                if (findView != null) {
                    viewCache.put(id, findView);
                    view = findView;
                }
            }
        }
        return view;
    }

    public final void pauseBanner() {
        LottieAnimationView animationView = (LottieAnimationView) findCachedView(R.id.lottie_view);
        if (animationView != null) {
            animationView.pauseAnimation();
        }
        Banner banner = (Banner) findCachedView(R.id.banner);
        if (banner != null) {
            banner.stop();
        }
    }

    public final void resumeBanner() {
        LottieAnimationView animationView = (LottieAnimationView) findCachedView(R.id.lottie_view);
        if (animationView != null) {
            animationView.resumeAnimation();
        }
        Banner banner = (Banner) findCachedView(R.id.banner);
        if (banner != null) {
            banner.start();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy; clearing the cache makes the next view's
        // ids be looked up fresh.
        viewCache.clear();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // onAttach runs before onViewCreated, so the banner adapter and indicator receive this
        // context.
        this.context = context;
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_phone_main, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Banner banner = (Banner) findCachedView(R.id.banner);
        // Slides advance every 5000 ms, and the lifecycle observer binds the banner to this
        // fragment's lifecycle.
        banner.addBannerLifecycleObserver(this).setLoopTime(5000L)
                .addPageTransformer(new AlphaPageTransformer()) //渐变
                .addPageTransformer(new ScaleInTransformer()) //缩放
                .addPageTransformer(new DepthPageTransformer()) //深度
                .setAdapter(new BannerCarouselAdapter(context, BannerDataBean.getBanners()))
                .setIndicator(new CircleIndicator(context));
        LottieAnimationView lottieAnimationView = (LottieAnimationView) findCachedView(R.id.lottie_view);
        lottieAnimationView.setAnimation("lottie/car_1.json");
        // A repeat count of Integer.MAX_VALUE keeps the animation looping in practice.
        lottieAnimationView.setRepeatCount(Integer.MAX_VALUE);
        lottieAnimationView.setOnClickListener(new ClickHandler(this));
        resumeBanner();

        ImageView btn_car_qr_scan = (ImageView) findCachedView(R.id.btn_car_qr_scan);
        btn_car_qr_scan.setOnClickListener(new CameraPermissionClick(this));
    }
}
