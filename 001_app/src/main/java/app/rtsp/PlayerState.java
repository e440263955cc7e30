/*
 * Process-wide static RTSP playback state: the server display, the surface view, the stream URL
 * and a default 1080 by 1920 screen size.
 */
package app.rtsp;

import android.annotation.SuppressLint;

import com.alexvas.rtsp.widget.RtspSurfaceView;
import com.pedro.rtspserver.RtspServerDisplay;

public final class PlayerState {
    @SuppressLint("StaticFieldLeak")
    public static RtspServerDisplay player;
    @SuppressLint("StaticFieldLeak")
    public static RtspSurfaceView renderer;
    public static String rtspUrl = "";
    public static int screenWidth = 1080;
    public static int screenHeight = 1920;
}
