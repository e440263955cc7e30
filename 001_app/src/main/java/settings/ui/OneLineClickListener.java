/*
 * Handles a tap on a MyOneLineView row. It stores the row position in rootLayout's tag and passes
 * rootLayout to the callback, so one callback shared by many rows can read which row was tapped.
 */
package settings.ui;

import android.view.View;

import com.priledor.mycar.phone.widget.MyOneLineView;

public class OneLineClickListener implements View.OnClickListener {
    
    public OneLineClickListener(MyOneLineView view, int position, MyOneLineView.OnLineClickListener callback) {
        this.view = view;
        this.position = position;
        this.callback = callback;
    }
    
    @Override
    public void onClick(View v) {
        // The tag must be set before calling back, or the callback would see whatever position was
        // stored last.
        this.view.rootLayout.setTag(this.position);
        this.callback.onClick(view.rootLayout);
    }
    
    public final MyOneLineView view;
    public final int position;
    public final MyOneLineView.OnLineClickListener callback;
}
