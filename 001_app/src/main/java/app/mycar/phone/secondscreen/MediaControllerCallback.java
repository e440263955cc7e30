/*
 * Mirrors a remote media controller into a MusicFragment. Metadata updates build a MusicData for
 * each new track and hand it to the fragment. Playback updates set isPlaying, swap the play/pause
 * icon, keep the DiscView spinning only while playing, and move the stored play time forward.
 * Transport and client changes are ignored.
 */
package app.mycar.phone.secondscreen;

import android.graphics.Bitmap;
import android.media.MediaMetadataEditor;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.media.RemoteController;
import android.widget.ImageView;

import com.priledor.mycar.R;
import com.priledor.mycar.phone.diffscreen.MusicFragment;
import com.priledor.mycar.phone.diffscreen.music.DiscView;
import com.priledor.mycar.phone.diffscreen.music.MusicData;

import app.video.device.DeviceUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Objects;

public final class MediaControllerCallback implements RemoteController.OnClientUpdateListener {
    public final MusicFragment fragment;

    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor editor) {
        if (editor == null) return;
        // Drops every pending callback and message on the fragment's handler before fresh state is
        // applied; the playback path does the same.
        MusicFragment.handlerOf(fragment).removeCallbacksAndMessages(null);

        // A missing text field comes back as the string "null" and a missing duration as -1. These
        // defaults take part in label like real values.
        String author = editor.getString(MediaMetadataRetriever.METADATA_KEY_ARTIST, "null");
        String album = editor.getString(MediaMetadataRetriever.METADATA_KEY_ALBUM, "null");
        String title = editor.getString(MediaMetadataRetriever.METADATA_KEY_TITLE, "null");
        long duration = editor.getLong(MediaMetadataRetriever.METADATA_KEY_DURATION, -1);
        Bitmap bitmap = editor.getBitmap(MediaMetadataEditor.BITMAP_KEY_ARTWORK, null);
        // The four fields joined form a track key, so a repeated update for the same track matches
        // fragment.label and changes nothing.
        String label = author + album + title + duration;

        // A track without artwork shows too: DiscView then draws its default cover.
            if (!Objects.equals(label, fragment.label)) {
                fragment.label = label;
                MusicData musicData = new MusicData();
                musicData.setBitmap(bitmap);
                musicData.setMusicName(title);
                musicData.setMusicAuthor(author);
                // For example, a duration of 215000 gives 215, and a missing duration of -1 gives
                // 0 through integer division.
                musicData.setMusicDuration((int) (duration / 1000));
                fragment.setMusicData(musicData);
                // Other music panels (the second screen's) take the track from this event.
                EventBus.getDefault().post(musicData);
            }

    }

    /**
     * Ignored; state handling lives in the overload that also carries position and speed.
     */
    @Override
    public void onClientPlaybackStateUpdate(int state) {
    }

    @Override
    public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {
        MusicFragment.handlerOf(fragment).removeCallbacksAndMessages(null);
        // Only paused and playing change isPlaying. Other states leave both it and the icon as
        // they were.
        switch (state) {
            case RemoteControlClient.PLAYSTATE_PAUSED: {
                fragment.isPlaying = false;
                ImageView playButton = fragment.playPauseButton;
                if (playButton != null) {
                    playButton.setImageDrawable(DeviceUtils.getDrawableById(R.drawable.ic_outline_play_circle_outline_24));
                }
                break;
            }
            case RemoteControlClient.PLAYSTATE_PLAYING: {
                fragment.isPlaying = true;
                ImageView pauseButton = fragment.playPauseButton;
                if (pauseButton != null) {
                    pauseButton.setImageDrawable(DeviceUtils.getDrawableById(R.drawable.ic_outline_pause_circle_outline_24));
                }
                break;
            }
        }

        // togglePlayback is called only when the disc's isPlaying disagrees with
        // fragment.isPlaying; a null disc is skipped.
        if (fragment.isPlaying) {
            DiscView discView = fragment.discView;
            if (!(discView != null && discView.isPlaying())) {
                DiscView stoppedDisc = fragment.discView;
                if (stoppedDisc != null) {
                    stoppedDisc.togglePlayback();
                }
            }
        } else {
            DiscView discView = fragment.discView;
            if ((discView != null && discView.isPlaying())) {
                MusicFragment musicFragment = fragment;
                if (!musicFragment.isPlaying) {
                    DiscView spinningDisc = musicFragment.discView;
                    if (spinningDisc != null) {
                        spinningDisc.togglePlayback();
                    }
                }
            }
        }

        long currentPosition = currentPosMs;

        MusicData currentData = MusicFragment.musicData;
        // Set to 1 only when the reported position exceeds the stored play time. A null
        // MusicFragment.musicData counts as 0.
        int positionAhead = (currentPosition > (currentData == null ? 0 : currentData.getCurrentPlayTime()) ? 1 : 0);

        if (positionAhead != 0) {
            MusicData musicData = MusicFragment.musicData;
            if (musicData != null) {
                // Stored as whole seconds, so a position of 65400 becomes 65.
                musicData.setCurrentPlayTime((int) (currentPosition / 1000));
            }
        }

    }

    @Override
    public void onClientTransportControlUpdate(int transportControlFlags) {
    }

    @Override
    public void onClientChange(boolean clearing) {
    }

    public MediaControllerCallback(MusicFragment fragment) {
        this.fragment = fragment;
    }
}
