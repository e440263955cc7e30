/*
 * Main-looper handler that, for message 1009, ticks the music view's play time and updates the
 * time view, then re-posts 1009 one second later. This forms the loop that CarHomeFragment starts
 * in onCreate and cancels in onDestroy.
 */
package app.mycar.phone.secondscreen;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.priledor.mycar.phone.diffscreen.MusicFragment;
import com.priledor.mycar.phone.diffscreen.TimeInfoFragment;

public final class RefreshHandler extends Handler {
    public final CarHomeFragment owner;

    public RefreshHandler(CarHomeFragment owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Other message codes are ignored and do not continue the loop.
        if (msg.what == 1009) {
            MusicFragment musicFragment = this.owner.musicFragment;
            if (musicFragment != null) {
                musicFragment.tickPlayTime();
            }

            TimeInfoFragment timeInfoFragment = this.owner.timeInfoFragment;
            if (timeInfoFragment != null) {
                timeInfoFragment.updateTime();
            }

            this.sendEmptyMessageDelayed(1009, 1000L);
        }

    }

}
