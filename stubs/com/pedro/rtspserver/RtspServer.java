/*
 * Part of the RTSP-Server stand-in (see RtspServerDisplay): the RTSP server on its port. A real TCP
 * server: each client gets answers to OPTIONS, DESCRIBE (an H.264 track), SETUP (RTP over the RTSP
 * connection), PLAY and TEARDOWN; no RTP packets follow, as nothing is encoded.
 */
package com.pedro.rtspserver;

import com.pedro.rtsp.utils.ConnectCheckerRtsp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RtspServer {
    private final ConnectCheckerRtsp connectChecker;
    private final int port;
    private final List<Socket> clients = new ArrayList<>();
    private boolean logs = true;
    private ServerSocket serverSocket;
    private Thread thread;

    public RtspServer(ConnectCheckerRtsp connectChecker, int port) {
        this.connectChecker = connectChecker;
        this.port = port;
    }

    /**
     * The flag is stored but never read in this stub. In the library it turns the server's logging
     * on and off.
     */
    public void setLogs(boolean enable) {
        logs = enable;
    }

    public synchronized int getNumClients() {
        return clients.size();
    }

    public void startServer() {
        stopServer();
        try {
            ServerSocket socket = new ServerSocket(port);
            synchronized (this) {
                serverSocket = socket;
            }
        } catch (IOException e) {
            connectChecker.onConnectionFailedRtsp("Server creation failed: " + e.getMessage());
            return;
        }
        thread = new Thread(this::acceptClients, "RtspServer");
        thread.start();
    }

    public void stopServer() {
        List<Socket> open;
        synchronized (this) {
            if (serverSocket == null) {
                return;
            }
            close(serverSocket);
            serverSocket = null;
            open = new ArrayList<>(clients);
            clients.clear();
        }
        for (Socket client : open) {
            close(client);
        }
    }

    private void acceptClients() {
        ServerSocket socket;
        synchronized (this) {
            socket = serverSocket;
        }
        while (socket != null && !socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread clientThread = new Thread(() -> serve(client), "RtspServer client");
                clientThread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = client.getOutputStream();
            String session = Integer.toHexString(client.getPort()) + "0000";
            String requestLine;
            while ((requestLine = reader.readLine()) != null) {
                if (requestLine.isEmpty()) {
                    continue;
                }
                String cseq = "0";
                String transport = "";
                String header;
                while ((header = reader.readLine()) != null && !header.isEmpty()) {
                    int colon = header.indexOf(':');
                    if (colon < 0) {
                        continue;
                    }
                    String name = header.substring(0, colon).trim();
                    String value = header.substring(colon + 1).trim();
                    if (name.equalsIgnoreCase("CSeq")) {
                        cseq = value;
                    } else if (name.equalsIgnoreCase("Transport")) {
                        transport = value;
                    }
                }
                String method = requestLine.split(" ")[0];
                String reply;
                boolean end = false;
                switch (method) {
                    case "OPTIONS":
                        reply = ok(cseq) + "Public: DESCRIBE,SETUP,TEARDOWN,PLAY,PAUSE\r\n\r\n";
                        break;
                    case "DESCRIBE": {
                        String host = client.getLocalAddress().getHostAddress();
                        // The SDP always names H.264 and carries no sprop-parameter-sets or
                        // profile-level-id. The library writes the encoder's SPS and PPS into its
                        // SDP and maps H.265 when that codec is chosen.
                        String sdp = "v=0\r\no=- 0 0 IN IP4 " + host + "\r\ns=Unnamed\r\nc=IN IP4 " + host
                                + "\r\nt=0 0\r\na=control:*\r\nm=video 0 RTP/AVP 96\r\na=rtpmap:96 H264/90000\r\n"
                                + "a=control:trackID=1\r\n";
                        reply = ok(cseq) + "Content-Base: rtsp://" + host + ":" + port + "/\r\n"
                                + "Content-Type: application/sdp\r\nContent-Length: "
                                + sdp.getBytes(StandardCharsets.UTF_8).length + "\r\n\r\n" + sdp;
                        break;
                    }
                    case "SETUP":
                        // The client's own Transport header is echoed back, so any transport it
                        // asks for is accepted. The library sets up its RTP channels from it and
                        // sends packets after PLAY; here none follow.
                        reply = ok(cseq) + "Transport: " + transport + "\r\nSession: " + session + "\r\n\r\n";
                        break;
                    case "PLAY":
                        reply = ok(cseq) + "Session: " + session + "\r\nRange: npt=0.000-\r\n\r\n";
                        synchronized (this) {
                            clients.add(client);
                        }
                        connectChecker.onConnectionSuccessRtsp();
                        break;
                    case "TEARDOWN":
                        reply = ok(cseq) + "\r\n";
                        end = true;
                        break;
                    default:
                        reply = "RTSP/1.0 400 Bad Request\r\nCSeq: " + cseq + "\r\n\r\n";
                }
                out.write(reply.getBytes(StandardCharsets.UTF_8));
                out.flush();
                if (end) {
                    break;
                }
            }
        } catch (IOException ignored) {
            // the client went away
        } finally {
            synchronized (this) {
                clients.remove(client);
            }
            close(client);
        }
    }

    private static String ok(String cseq) {
        return "RTSP/1.0 200 OK\r\nServer: pedroSG94 Server\r\nCSeq: " + cseq + "\r\n";
    }

    private static void close(java.io.Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
