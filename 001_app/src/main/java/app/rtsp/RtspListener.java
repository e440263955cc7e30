package app.rtsp;

import l.q.c.h;

public final class RtspListener implements j.s.c.d.b {
    @Override
    public void c() {
    }

    @Override
    public void a(long bitrate) {
        h.j("RtspManager onNewBitrateRtsp = ", Long.valueOf(bitrate));
    }

    @Override
    public void b(String reason) {
        h.f(reason, "reason");
        h.j("RtspManager onConnectionFailedRtsp = ", reason);
    }
}
