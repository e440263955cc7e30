/*
 * Stand-in for rtsp-client-android's RTSP view logic (com.alexvas.rtsp.widget.RtspSurfaceView,
 * built over a SurfaceView). It opens a real TCP RTSP session on its IO thread (OPTIONS, DESCRIBE,
 * SETUP over TCP, PLAY) and reads the interleaved stream until stopped; it decodes and draws nothing.
 */
package com.alexvas.rtsp.widget;

import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class RtspSurfaceView {
    private static final int DEFAULT_RTSP_PORT = 554;

    private final SurfaceView surfaceView;
    private Uri uri;
    private String username;
    private String password;
    private String userAgent;
    private boolean requestVideo = true;
    private boolean requestAudio = true;
    private volatile RtspThread rtspThread;

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    };

    /**
     * This class wraps a SurfaceView it is handed, whereas the library's RtspSurfaceView is itself
     * a SurfaceView subclass.
     */
    public RtspSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        surfaceView.getHolder().addCallback(surfaceCallback);
    }

    /**
     * Username and password are only stored and never sent, so a server that answers with 401
     * makes request throw and ends the session; the library's client answers Basic and Digest
     * authentication challenges.
     */
    public void init(Uri uri, String username, String password, String userAgent) {
        this.uri = uri;
        this.username = username;
        this.password = password;
        this.userAgent = userAgent;
    }

    public void start(boolean requestVideo, boolean requestAudio) {
        RtspThread old = rtspThread;
        if (old != null) {
            old.stopAsync();
        }
        this.requestVideo = requestVideo;
        this.requestAudio = requestAudio;
        RtspThread thread = new RtspThread();
        thread.setName("RTSP IO thread [" + getUriName() + "]");
        rtspThread = thread;
        thread.start();
    }

    public void stop() {
        RtspThread old = rtspThread;
        if (old != null) {
            old.stopAsync();
        }
        rtspThread = null;
    }

    public boolean isStarted() {
        return rtspThread != null;
    }

    private String getUriName() {
        int port = uri.getPort() == -1 ? DEFAULT_RTSP_PORT : uri.getPort();
        return uri.getHost() + ":" + port;
    }

    private class RtspThread extends Thread {
        private volatile boolean stopped;
        private volatile Socket socket;
        private int cseq;

        void stopAsync() {
            stopped = true;
            interrupt();
            Socket current = socket;
            if (current != null) {
                try {
                    current.close();
                } catch (IOException ignored) {
                }
            }
        }

        @Override
        public void run() {
            int port = uri.getPort() == -1 ? DEFAULT_RTSP_PORT : uri.getPort();
            try (Socket s = new Socket()) {
                socket = s;
                s.connect(new InetSocketAddress(uri.getHost(), port), 5000);
                InputStream in = s.getInputStream();
                OutputStream out = s.getOutputStream();
                String url = uri.toString();
                request(out, in, "OPTIONS", url, "");
                String sdp = request(out, in, "DESCRIBE", url, "Accept: application/sdp\r\n");
                String session = "";
                // Only a video track is ever set up here and requestAudio is never read, whereas
                // the library also sets up and decodes the audio track when audio is requested.
                if (requestVideo && sdp.contains("m=video")) {
                    String track = url + (url.endsWith("/") ? "" : "/") + control(sdp);
                    String reply = request(out, in, "SETUP", track, "Transport: RTP/AVP/TCP;unicast;interleaved=0-1\r\n");
                    session = header(reply, "Session");
                }
                request(out, in, "PLAY", url, "Session: " + session + "\r\nRange: npt=0.000-\r\n");
                byte[] buffer = new byte[4096];
                while (!stopped && in.read(buffer) != -1) {
                    // interleaved RTP: nothing is decoded
                }
            } catch (IOException e) {
                if (!stopped) {
                    e.printStackTrace();
                }
            }
            if (rtspThread == this) {
                rtspThread = null;
            }
        }

        /** Sends one request and returns its reply (headers and body). */
        private String request(OutputStream out, InputStream in, String method, String url, String headers) throws IOException {
            String text = method + " " + url + " RTSP/1.0\r\nCSeq: " + (++cseq) + "\r\n"
                    + (userAgent != null ? "User-Agent: " + userAgent + "\r\n" : "") + headers + "\r\n";
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.flush();
            StringBuilder reply = new StringBuilder();
            String line;
            int length = 0;
            while (!(line = readLine(in)).isEmpty()) {
                reply.append(line).append("\r\n");
                if (line.regionMatches(true, 0, "Content-Length:", 0, 15)) {
                    length = Integer.parseInt(line.substring(15).trim());
                }
            }
            if (!reply.toString().startsWith("RTSP/1.0 200")) {
                throw new IOException(method + " failed: " + reply);
            }
            byte[] body = new byte[length];
            for (int read = 0; read < length; ) {
                int n = in.read(body, read, length - read);
                if (n < 0) {
                    throw new IOException("closed");
                }
                read += n;
            }
            return reply.append("\r\n").append(new String(body, StandardCharsets.UTF_8)).toString();
        }

        private String readLine(InputStream in) throws IOException {
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = in.read()) != -1 && c != '\n') {
                if (c != '\r') {
                    line.append((char) c);
                }
            }
            if (c == -1 && line.length() == 0) {
                throw new IOException("closed");
            }
            return line.toString();
        }

        private String header(String reply, String name) {
            for (String line : reply.split("\r\n")) {
                if (line.regionMatches(true, 0, name + ":", 0, name.length() + 1)) {
                    return line.substring(name.length() + 1).trim().split(";")[0];
                }
            }
            return "";
        }

        private String control(String sdp) {
            String video = sdp.substring(sdp.indexOf("m=video"));
            int at = video.indexOf("a=control:");
            return at < 0 ? "" : video.substring(at + 10).split("\r\n")[0];
        }
    }
}
