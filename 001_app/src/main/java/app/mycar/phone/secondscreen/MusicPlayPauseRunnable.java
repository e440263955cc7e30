/*
 * Shared runnable that posts a MusicControlEvent of type TYPE_START on the default EventBus each
 * time it runs, leaving handling to the subscribers.
 */
package app.mycar.phone.secondscreen;

import com.priledor.base.event.MusicControlEvent;

import org.greenrobot.eventbus.EventBus;

public final class MusicPlayPauseRunnable implements Runnable {
    
    public static final MusicPlayPauseRunnable instance = new MusicPlayPauseRunnable();

    @Override
    public final void run() {
        EventBus.getDefault().post(new MusicControlEvent(MusicControlEvent.TYPE_START));
    }

}
