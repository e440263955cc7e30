package app.rtsp;

import com.pedro.rtsp.utils.ConnectCheckerRtsp;

import kotlin.jvm.internal.Intrinsics;

public final class RtspListener implements ConnectCheckerRtsp {
    @Override
    public void onConnectionSuccessRtsp() {
    }

    @Override
    public void onNewBitrateRtsp(long bitrate) {
        Intrinsics.stringPlus("RtspManager onNewBitrateRtsp = ", Long.valueOf(bitrate));
    }

    @Override
    public void onConnectionFailedRtsp(String reason) {
        Intrinsics.checkNotNullParameter(reason, "reason");
        Intrinsics.stringPlus("RtspManager onConnectionFailedRtsp = ", reason);
    }
}
