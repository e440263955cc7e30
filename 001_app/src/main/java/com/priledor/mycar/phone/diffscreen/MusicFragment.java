/*
 * Builds a music panel: it inflates its layout, then a posted block binds the disc, text, seek bar
 * and buttons, attaches click listeners, and re-applies the last known track. Track state lives in
 * the static musicData, so a newly built panel picks up what an earlier one showed. setMusicData
 * pushes a track into the views and matches the disc's spin to isPlaying, and tickPlayTime
 * advances the stored position. A per-instance lazy main-thread handler runs the delayed
 * runnables.
 */
package com.priledor.mycar.phone.diffscreen;

import android.content.Context;
import android.media.RemoteController;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.priledor.base.event.MusicControlEvent;
import com.priledor.mycar.R;
import com.priledor.mycar.phone.diffscreen.music.BackgourndAnimationRelativeLayout;
import com.priledor.mycar.phone.diffscreen.music.DiscView;
import com.priledor.mycar.phone.diffscreen.music.MusicData;

import app.mycar.phone.secondscreen.MediaControllerCallback;
import app.mycar.phone.secondscreen.MusicNextClickListener;
import app.mycar.phone.secondscreen.MusicNotFoundRunnable;
import app.mycar.phone.secondscreen.MusicPlayPauseRunnable;
import app.mycar.phone.secondscreen.MusicPrevClickListener;
import app.video.device.DeviceUtils;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.greenrobot.eventbus.EventBus;

public final class MusicFragment extends FrameLayout {

    /**
     * Static, so it is shared by every instance and outlives any one panel; setMusicData writes it
     * and the posted setup reads it back.
     */
    public static MusicData musicData = null;
    public DiscView discView = null;
    public TextView titleView = null;
    public TextView singerView = null;
    public LinearLayout playOptionLayout = null;
    public SeekBar seekBar = null;
    public ImageView lastButton = null;
    public ImageView nextButton = null;
    public ImageView playPauseButton = null;
    /**
     * Wanted playback state; setMusicData spins or stops the disc to match it, and tickPlayTime
     * advances only while it is true.
     */
    public boolean isPlaying = false;

    public String label = "";

    public MusicFragment(final Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        LayoutInflater.from(context).inflate(R.layout.fragment_music, this, true);
        // Runs later on the UI thread; until it does, every view field is still null, which is why
        // each later use is null-checked.
        post(() -> {
            final BackgourndAnimationRelativeLayout musicRootView = (BackgourndAnimationRelativeLayout) findViewById(R.id.music_root_view);
            musicRootView.setForeground(DeviceUtils.getDrawableById(R.drawable.second_screen_music_bg_ic));
            musicRootView.animator.start();
            discView = (DiscView) findViewById(R.id.discview);
            titleView = (TextView) findViewById(R.id.tv_music_title);
            singerView = (TextView) findViewById(R.id.tv_music_singer);
            playOptionLayout = (LinearLayout) findViewById(R.id.llPlayOption);
            if (playOptionLayout != null) {
                // The height is the width divided by 3.5 and truncated, so a width of 700 gives
                // 200; a width of 0 gives a height of 0.
                ViewGroup.LayoutParams lp = playOptionLayout.getLayoutParams();
                int width = playOptionLayout.getWidth();
                int height = (int) (width / 3.5);
                lp.height = height;
                playOptionLayout.setLayoutParams(lp);
            }
            seekBar = (SeekBar) findViewById(R.id.musicSeekBar);
            lastButton = (ImageView) findViewById(R.id.ivLast);
            nextButton = (ImageView) findViewById(R.id.ivNext);
            playPauseButton = (ImageView) findViewById(R.id.ivPlayOrPause);

            if (lastButton != null) {
                lastButton.setOnClickListener(MusicPrevClickListener.instance);
            }
            if (nextButton != null) {
                nextButton.setOnClickListener(MusicNextClickListener.instance);
            }
            if (playPauseButton != null) {
                playPauseButton.setOnClickListener((v) -> {
                    // With no track known, event 1 is posted, every pending callback on this
                    // handler is cleared (the delayed runnable from setup included), and one
                    // not-found runnable is scheduled a second later, so repeated taps leave only
                    // one pending.
                    if (musicData == null) {
                        EventBus.getDefault().post(new MusicControlEvent(1));
                        getMHandler().removeCallbacksAndMessages(null);
                        getMHandler().postDelayed(MusicNotFoundRunnable.instance, 1000);
                    } else {
                        // The disc's own spin state, not isPlaying, picks the branch: spinning
                        // sends event 2 and shows the play icon, otherwise event 1 and the pause
                        // icon; the disc is then toggled to flip its state.
                        boolean playing = discView != null && discView.isPlaying();
                        if (playing) {
                            EventBus.getDefault().post(new MusicControlEvent(2));
                            if (playPauseButton != null)
                                playPauseButton.setImageDrawable(DeviceUtils.getDrawableById(R.drawable.ic_outline_play_circle_outline_24));
                        } else {
                            EventBus.getDefault().post(new MusicControlEvent(1));
                            if (playPauseButton != null)
                                playPauseButton.setImageDrawable(DeviceUtils.getDrawableById(R.drawable.ic_outline_pause_circle_outline_24));
                        }
                        if (discView != null) discView.togglePlayback();
                    }
                });
            }
            // This is the same lazy handler as getMHandler, so the runnable posted here half a
            // second later can be cancelled by the clear in the click listener.
            Handler handler = MusicFragment.handlerOf(MusicFragment.this);
            handler.postDelayed(MusicPlayPauseRunnable.instance, 500);

            // 这里设置初始背景, 请注意一旦第一歌曲图片刷新后,这里无效了
            if (discView != null) {
                discView.setMusicData(new MusicData(R.drawable.normal_app_music, R.drawable.normal_apps_qqmusic, "", ""));
            }
            // 这里响应上次切换Fragment之前最后一条 MusicData
            MusicData lastestMusicData = musicData;
            if (lastestMusicData != null) {
                // Applied after the default disc image above, so the last track's cover wins.
                setMusicData(lastestMusicData);
            }
        });
    }

    private final Handler getMHandler() {
        return (Handler) mHandler.getValue();
    }

    /**
     * Adds one to the stored position per call while playing and mirrors it to the seek bar, e.g.
     * 41 becomes 42; a track whose duration is 0 or less has its position reset to 0 instead.
     */
    public final void tickPlayTime() {
        if (isPlaying) {
            MusicData data = musicData;
            if (data != null) {
                if (data.getMusicDuration() > 0) {
                    int currentPlayTime = data.getCurrentPlayTime() + 1;
                    data.setCurrentPlayTime(currentPlayTime);
                    if (seekBar != null) seekBar.setProgress(data.getCurrentPlayTime());
                } else {
                    data.setCurrentPlayTime(0);
                }
            }
        }
    }

    public final Lazy mHandler = LazyKt.lazy(MainHandlerProvider.INSTANCE);


    public final RemoteController.OnClientUpdateListener getMediaController() {
        return mediaControllerListener;
    }

    /**
     * Built during field initialization with this panel; below KitKat it is null, so
     * getMediaController returns null there.
     */
    public final RemoteController.OnClientUpdateListener mediaControllerListener = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? new MediaControllerCallback(this) : null;


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Null is ignored; otherwise the track is stored as shared state first, so it is kept even if
     * the views are not bound yet.
     */
    public final void setMusicData(MusicData data) {
        MusicData currentData = data;
        if (currentData == null) {
            return;
        }
        musicData = currentData;

        if (seekBar != null) seekBar.setMax(currentData.getMusicDuration());
        if (seekBar != null) seekBar.setProgress(currentData.getCurrentPlayTime());
        if (titleView != null) titleView.setText(currentData.getMusicName());
        if (singerView != null) singerView.setText(currentData.getMusicAuthor());
        if (discView != null) discView.setMusicData(currentData);
        // Toggles only when the disc's state differs from isPlaying: isPlaying true with a stopped
        // disc starts it, while a disc already spinning is left alone.
        if (isPlaying) {
            boolean playing = discView != null && discView.isPlaying();
            if (!playing && discView != null) discView.togglePlayback();
        } else {
            boolean playing = discView != null && discView.isPlaying();
            if (playing && discView != null) discView.togglePlayback();
        }
    }

    public static final Handler handlerOf(MusicFragment fragment) {
        return fragment.getMHandler();
    }
}
