/*
 * A click starts BaseWebViewActivity with two extras, INTENT_KEY_TITLE and INTENT_KEY_URL. That
 * activity reads them for its title bar and the page it loads. The slide-in transition is applied
 * after the launch.
 */
package app.phone.listener;

import android.content.Intent;
import android.view.View;

import com.priledor.mycar.activity.BaseWebViewActivity;

import com.priledor.mycar.R;
import com.priledor.mycar.phone.view.TeachActivity;
import com.priledor.mycar.phone.widget.MyFuncSettingView;

/**
 * Video row of the teach screen: opens the video tutorial page, as the mine tab's
 * VideoTutorialListener does.
 */
public final class VideoDemoClick implements MyFuncSettingView.OnSettingClickListener {
    public final TeachActivity activity;

    public VideoDemoClick(TeachActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, BaseWebViewActivity.class);
        intent.putExtra("INTENT_KEY_TITLE", "使用视频教程");
        intent.putExtra("INTENT_KEY_URL", "https://www.guide-host.example/mycar/teach/index.html");
        activity.startActivity(intent);
        // overridePendingTransition must come right after startActivity to replace that launch's
        // animation.
        activity.overridePendingTransition(R.anim.common_slide_right_in, R.anim.common_slide_left_out);
    }
}
