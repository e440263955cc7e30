/*
 * Runs the display-to-UDP stream in a process started from the command line. main applies the
 * optional bitrate and frame-rate arguments to the static Options, then start opens the sender,
 * binds the encoder to the chosen display with this object as its frame listener, and starts
 * encoding. serve then blocks on standard input for commands. Each encoded frame arrives in
 * onFrame, is trimmed to its bytes and handed to the sender with a running number. A screen change
 * clears the sender, and leaving serve releases the encoder first and the sender after it.
 */
package com.priledor.adbserver;

import android.media.MediaCodec;

import com.priledor.adbserver.entity.DeviceManager;
import com.priledor.adbserver.entity.Options;
import com.priledor.adbserver.helper.UdpVideoSender;
import com.priledor.adbserver.helper.VideoEncodeManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * The helper's start, run with shell rights:
 * {@code app_process / com.priledor.adbserver.Server <host> <port> [displayId [bitRate [fps]]]}.
 * Encodes the display and sends each frame to host:port over UDP. Commands on standard input:
 * {@code sync} asks for a key frame, {@code resend <drop> <cur>} sends frames [drop, cur) again and
 * asks for a key frame; {@code quit} or the end of input stops.
 */
public final class Server implements VideoEncodeManager.OnVideoFrameListener {
    /**
     * Both are created with the Server and used from the command loop and from the encoder's
     * callbacks.
     */
    final VideoEncodeManager encoder = new VideoEncodeManager();
    final UdpVideoSender sender = new UdpVideoSender();
    /**
     * Running frame number: the first frame sent is number 1, and the resend command refers to
     * frames by these numbers.
     */
    private long frameIndex;

    public static void main(String... args) throws Exception {
        // The Options statics must be set before the encoder is created, since they are shared
        // across the process.
        if (args.length > 3) Options.maxVideoBit = Integer.parseInt(args[3]);
        if (args.length > 4) Options.maxFps = Integer.parseInt(args[4]);
        Server server = new Server();
        server.start(args[0], Integer.parseInt(args[1]), args.length > 2 ? Integer.parseInt(args[2]) : 0);
        server.serve(new BufferedReader(new InputStreamReader(System.in)));
    }

    /**
     * The sender is opened before encoding starts, because encoded frames go straight through
     * onFrame to the sender.
     */
    void start(String host, int port, int displayId) throws Exception {
        sender.start(host, port);
        encoder.init(new DeviceManager(displayId), this);
        encoder.startEncode();
    }

    void serve(BufferedReader in) throws IOException {
        try {
            // Ends on end of input or on a quit line; a malformed resend line throws out of the
            // loop, and the finally block still releases both.
            for (String line; (line = in.readLine()) != null && !line.equals("quit"); ) {
                String[] words = line.split(" ");
                if (words[0].equals("sync")) encoder.requestSyncFrame();
                if (words[0].equals("resend")) {
                    sender.reSendFrame(Long.parseLong(words[1]), Long.parseLong(words[2]));
                    encoder.reSendFrame(Long.parseLong(words[1]));
                }
            }
        } finally {
            encoder.release();
            sender.release();
        }
    }

    @Override
    public void onFrame(MediaCodec.BufferInfo info, ByteBuffer buffer) {
        ((Buffer) buffer).position(info.offset).limit(info.offset + info.size);
        sender.addVideoFrame(buffer, info, ++frameIndex);
    }

    @Override
    public void onScreenChanged() {
        sender.clear();
    }
}
