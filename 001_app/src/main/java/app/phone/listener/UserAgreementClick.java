/*
 * Opens the user agreement page in the in-app web view when its line on the about screen is
 * tapped. The intent to BaseWebViewActivity carries the page title and address as extras.
 */
package app.phone.listener;

import android.content.Intent;
import android.view.View;

import com.priledor.mycar.R;
import com.priledor.mycar.activity.BaseWebViewActivity;
import com.priledor.mycar.phone.view.AboutActivity;
import com.priledor.mycar.phone.widget.MyOneLineView;

/**
 * Opens the user agreement page in the in-app web view.
 */
public final class UserAgreementClick implements MyOneLineView.OnLineClickListener {

    public final AboutActivity activity;

    public UserAgreementClick(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AboutActivity a = activity;
        // BaseWebViewActivity takes the page title from the INTENT_KEY_TITLE extra and the address
        // from the INTENT_KEY_URL extra.
        Intent it = new Intent(a.getContext(), BaseWebViewActivity.class);
        it.putExtra("INTENT_KEY_TITLE", "用户协议");
        it.putExtra("INTENT_KEY_URL", "https://policy.example/privacyhost/#/userhost_mycar.html");
        a.startActivity(it);
        // This is called right after startActivity so that it applies to this launch: the web page
        // slides in from the right and the about screen slides out to the left.
        a.overridePendingTransition(R.anim.common_slide_right_in, R.anim.common_slide_left_out);
    }
}
