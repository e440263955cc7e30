package app.rtsp;

import kotlin.jvm.internal.Intrinsics;

public final class RtspListener implements j.s.c.d.b {
    @Override
    public void c() {
    }

    @Override
    public void a(long bitrate) {
        Intrinsics.stringPlus("RtspManager onNewBitrateRtsp = ", Long.valueOf(bitrate));
    }

    @Override
    public void b(String reason) {
        Intrinsics.checkNotNullParameter(reason, "reason");
        Intrinsics.stringPlus("RtspManager onConnectionFailedRtsp = ", reason);
    }
}
