/*
 * Shared click listener that posts a MusicControlEvent of type TYPE_NEXT on the default EventBus
 * and leaves its handling to the subscribers.
 */
package app.mycar.phone.secondscreen;

import android.view.View;

import com.priledor.base.event.MusicControlEvent;

import org.greenrobot.eventbus.EventBus;

public final class MusicNextClickListener implements View.OnClickListener {
    
    public static final MusicNextClickListener instance = new MusicNextClickListener();

    @Override
    public final void onClick(View v) {
        EventBus.getDefault().post(new MusicControlEvent(MusicControlEvent.TYPE_NEXT));
    }

}
