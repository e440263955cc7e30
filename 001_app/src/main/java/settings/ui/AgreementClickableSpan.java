/*
 * A clickable text span that opens BaseWebViewActivity, passing a title and a URL as intent
 * extras. It draws its text without the usual link underline.
 */
package settings.ui;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.priledor.mycar.activity.BaseWebViewActivity;

import androidx.fragment.app.FragmentActivity;

public final class AgreementClickableSpan extends ClickableSpan {
    public final FragmentActivity host;

    public AgreementClickableSpan(FragmentActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View widget) {
        // host is an Activity, so the intent is started from an activity context and needs no
        // new-task flag.
        Intent intent = new Intent(this.host, BaseWebViewActivity.class);
        intent.putExtra("INTENT_KEY_TITLE", "购买协议");
        intent.putExtra("INTENT_KEY_URL", "https://app.example/privacyhost/#/buyhost_mycar.html");
        this.host.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the link colour and underline, and the underline is then turned off while
        // the colour is kept.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
