package app.lan.comm;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.priledor.base.event.ConfigDataRefreshEvent;
import com.priledor.mycar.net.api.ConfigApi;
import com.priledor.mycar.phone.bean.HttpData;
import com.priledor.mycar.phone.bean.MyCarConfigBean;

import org.greenrobot.eventbus.EventBus;

public final class ByteCodec {

    // The back end's app config (price, version, apk url); empty until getConfigFromNet has answered.
    private static MyCarConfigBean myCarConfig = new MyCarConfigBean();

    public static MyCarConfigBean getMyCarConfig() {
        return myCarConfig;
    }

    /** Loads member/getMyCarConfig, keeps it for getMyCarConfig and posts ConfigDataRefreshEvent. */
    public static void getConfigFromNet(Context context, OnHttpListener<HttpData<MyCarConfigBean>> listener) {
        LifecycleOwner owner = context instanceof LifecycleOwner ? (LifecycleOwner) context : ApplicationLifecycle.getInstance();
        EasyHttp.post(owner).api(new ConfigApi()).request(new OnHttpListener<HttpData<MyCarConfigBean>>() {
            @Override
            public void onSucceed(HttpData<MyCarConfigBean> result) {
                if (result != null && result.isRequestSucceed() && result.getData() != null) {
                    myCarConfig = result.getData();
                    EventBus.getDefault().post(new ConfigDataRefreshEvent(1));
                }
                if (listener != null) {
                    listener.onSucceed(result);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (listener != null) {
                    listener.onFail(e);
                }
            }
        });
    }
}
