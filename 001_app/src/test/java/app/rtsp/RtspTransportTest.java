package app.rtsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.SurfaceView;

import com.alexvas.rtsp.widget.RtspSurfaceView;
import com.pedro.rtsp.rtsp.VideoCodec;
import com.pedro.rtspserver.RtspServerDisplay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Mode 1: the phone's RTSP server on 4008 (PushService's mode-1 start) and the car's player on
 * rtsp://<phone ip>:4008 (CarService on "sendRtspStarted", the ip from the phone-init message).
 */
@RunWith(RobolectricTestRunner.class)
public class RtspTransportTest {

    @Test
    public void carPlaysFromThePhoneServerOnPort4008() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        RtspServerDisplay server = new RtspServerDisplay(app, true, new RtspListener(), 4008);
        PlayerState.player = server;
        server.setIntentResult(Activity.RESULT_OK, new Intent());
        server.setLogs(false);
        server.prepareVideo(PlayerState.screenWidth, PlayerState.screenHeight, 20, 1500000, 0, 1, -1, -1, 2);
        server.disableAudio();
        server.setVideoCodec(VideoCodec.H264);
        server.startStream();
        assertTrue(PlayerState.player.isStreaming());

        PlayerState.rtspUrl = "127.0.0.1";
        RtspSurfaceView player = new RtspSurfaceView(new SurfaceView(app));
        PlayerState.renderer = player;
        player.init(Uri.parse("rtsp://" + PlayerState.rtspUrl + ":4008"), null, null, null);
        player.start(true, false);

        long end = System.currentTimeMillis() + 5000;
        while (server.getNumClients() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(1, server.getNumClients());
        assertTrue(player.isStarted());

        player.stop();
        server.stopStream();
        assertFalse(server.isStreaming());
        assertEquals(0, server.getNumClients());
    }
}
