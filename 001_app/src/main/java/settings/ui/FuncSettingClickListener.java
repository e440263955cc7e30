/*
 * Handles a tap on a setting row. It writes the stored position into the MyFuncSettingView's
 * rootLayout tag, then hands rootLayout, not the tapped view, to the callback. This lets one
 * shared callback tell the rows apart by reading the tag.
 */
package settings.ui;

import android.view.View;

import com.priledor.mycar.phone.widget.MyFuncSettingView;

public class FuncSettingClickListener implements View.OnClickListener {
    
    public FuncSettingClickListener(MyFuncSettingView view, int position, MyFuncSettingView.OnSettingClickListener callback) {
        this.view = view;
        this.position = position;
        this.callback = callback;
    }
    
    @Override
    public void onClick(View v) {
        // The tag is written before the callback runs, so the callback always reads this row's
        // position.
        this.view.rootLayout.setTag(position);
        this.callback.onClick(this.view.rootLayout);
    }
    
    public final MyFuncSettingView view;
    public final int position;
    public final MyFuncSettingView.OnSettingClickListener callback;
}
