/*
 * Connects CarHomeFragment to the music notification listener service. On connect it stores the
 * service on the fragment and points the service's clientUpdateListener at the music view's media
 * controller. On disconnect it clears the stored reference.
 */
package app.mycar.phone.secondscreen;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.priledor.mycar.phone.diffscreen.MusicFragment;
import com.priledor.mycar.phone.diffscreen.music.MusicNotificationListenerService;

public final class MusicServiceConnection implements ServiceConnection {
    public final CarHomeFragment fragment;

    public MusicServiceConnection(CarHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // A binder of any other type is ignored and leaves notificationService unchanged.
        if (service instanceof MusicNotificationListenerService.MusicBinder) {
            MusicNotificationListenerService service2 = ((MusicNotificationListenerService.MusicBinder) service).getService();
            this.fragment.notificationService = service2;
            if (service2 != null) {
                MusicFragment musicFragment = this.fragment.musicFragment;
                // If the music view has not been found yet, the listener is set to null rather
                // than left as it was.
                service2.clientUpdateListener = musicFragment == null ? null : musicFragment.getMediaController();
            }
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        this.fragment.notificationService = null;
    }

}
