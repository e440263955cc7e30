/*
 * Opens ScreenCastFunctionsActivity from the settings fragment when its setting row is tapped,
 * then applies the slide transition on the host activity.
 */
package app.phone.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.priledor.mycar.R;
import com.priledor.mycar.phone.view.ScreenCastFunctionsActivity;
import com.priledor.mycar.phone.widget.MyFuncSettingView;

public final class ScreenCastOpenListener implements MyFuncSettingView.OnSettingClickListener {
    public final SettingsFragment owner;

    public ScreenCastOpenListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override // com.priledor.mycar.phone.widget.MyFuncSettingView.OnSettingClickListener
    public final void onClick(View view) {
        this.owner.getContext().startActivity(new Intent(this.owner.getContext(), ScreenCastFunctionsActivity.class));
        Activity activity = this.owner.getActivity();
        // If the fragment is detached, the activity starts without the custom animation.
        if (activity != null) {
            activity.overridePendingTransition(R.anim.common_slide_right_in, R.anim.common_slide_left_out);
        }
    }
}
