package app.phone.listener;

import android.view.View;

import com.priledor.mycar.phone.view.QuestionActivity;

public final class CloseQuestionClickListener implements View.OnClickListener {
    public final QuestionActivity activity;
    @Override
    public final void onClick(View view) {
        QuestionActivity this$0 = activity;
        int i2 = QuestionActivity.DEFAULT_INDEX;
        // Closes the question screen and returns to the previous one on the back stack.
        this$0.finish();
    }

    public CloseQuestionClickListener(QuestionActivity activity) {
        this.activity = activity;
    }
}
