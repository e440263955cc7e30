/*
 * Setting-row handler that opens BaseWebViewActivity on the video tutorial page. It passes a title
 * and a page address in the INTENT_KEY_TITLE and INTENT_KEY_URL extras, then applies the slide
 * transition.
 */
package app.phone.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.priledor.mycar.R;
import com.priledor.mycar.activity.BaseWebViewActivity;
import com.priledor.mycar.phone.widget.MyOneLineView;

public final class VideoTutorialListener implements MyOneLineView.OnLineClickListener {

    public final Activity activity;

    public VideoTutorialListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, BaseWebViewActivity.class);
        intent.putExtra("INTENT_KEY_TITLE", "使用视频教程");
        intent.putExtra("INTENT_KEY_URL", "https://www.guide-host.example/mycar/teach/index.html");
        activity.startActivity(intent);
        // Called right after startActivity so the transition applies to this launch.
        activity.overridePendingTransition(R.anim.common_slide_right_in, R.anim.common_slide_left_out);
    }

}
