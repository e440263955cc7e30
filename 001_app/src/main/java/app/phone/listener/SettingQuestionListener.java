/*
 * Opens the question screen from a settings row: it starts QuestionActivity with the settings
 * activity as context, then applies the right-in, left-out slide transition.
 */
package app.phone.listener;

import android.content.Intent;
import android.view.View;

import com.priledor.mycar.R;
import com.priledor.mycar.phone.view.QuestionActivity;
import com.priledor.mycar.phone.view.SettingActivity;
import com.priledor.mycar.phone.widget.MyOneLineView;

public final class SettingQuestionListener implements MyOneLineView.OnLineClickListener {
    public final SettingActivity activity;

    public SettingQuestionListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override // com.priledor.mycar.phone.widget.MyOneLineView.OnLineClickListener
    public final void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity.getContext(), QuestionActivity.class));
        this.activity.overridePendingTransition(R.anim.common_slide_right_in, R.anim.common_slide_left_out);
    }
}
