/*
 * Click listener that finishes the QuestionActivity given at construction, so clicking any view it
 * is attached to closes that screen.
 */
package app.phone.listener;

import android.view.View;

import com.priledor.mycar.phone.view.QuestionActivity;

public final class CloseQuestionClickListener implements View.OnClickListener {
    public final QuestionActivity activity;
    @Override
    public final void onClick(View view) {
        activity.finish();
    }

    public CloseQuestionClickListener(QuestionActivity activity) {
        this.activity = activity;
    }
}
