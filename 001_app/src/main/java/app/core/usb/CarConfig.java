/*
 * Runs the phone's end of a USB accessory link as a singleton whose link state lives in static
 * fields. start() registers for detach and permission broadcasts, then opens the first listed
 * accessory at once, or later when the permission broadcast arrives. open() wraps the accessory's
 * file descriptor in an input and an output stream and starts two threads: a Reader that joins
 * bytes into frames through UsbFrameCodec and hands copies to phoneHolder, and a Writer that
 * drains videoQueue and frames each buffer. Both threads loop while connected is true, and
 * release() clears it before closing the streams.
 */
package app.core.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.base.util.log.LogUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.util.ByteBufferPool;

/**
 * The phone's end of the USB link: the phone is the accessory of the car (see UsbHelper). Started by
 * PhoneService; frames from the car go to phoneHolder, and videoQueue / sendData go to the car.
 */
public final class CarConfig {

    /**
     * Both names refer to the same object.
     */
    public static final CarConfig INSTANCE = new CarConfig();
    public static final CarConfig instance = INSTANCE;

    public static final String ACTION_USB_PERMISSION = "com.priledor.mycar.USB_ACCESSORY_PERMISSION";

    /**
     * Loop condition for both I/O threads; set in open() before the threads start, and cleared
     * first thing in release().
     */
    public static final AtomicBoolean connected = new AtomicBoolean(false);
    public static final AtomicBoolean detaching = new AtomicBoolean(false);
    public static boolean needStop;
    /**
     * Set by start() and not reset anywhere in this class, so later start() calls return at once,
     * even after release().
     */
    public static boolean started;
    public static UsbAccessory currentDevice;
    public static Handler handler;
    public static UsbListener listener;
    public static Handler.Callback callback;
    public static Thread session;
    public static ParcelFileDescriptor connection;
    public static PhoneComponent phoneHolder;
    /**
     * Unbounded; holds pooled buffers in write mode, with position equal to the number of bytes
     * written, which Writer flips before sending.
     */
    public static final LinkedBlockingQueue<ByteBuffer> videoQueue = new LinkedBlockingQueue<>();

    private BroadcastReceiver receiver;
    private FileInputStream input;
    private FileOutputStream output;
    private Thread writer;

    /** What PhoneService hands the car's frames to, and what closes it when the link ends. */
    public interface PhoneComponent {
        default void onData(byte[] data) {
        }

        default void onClose() {
        }
    }

    public void start(Context context) {
        if (started) {
            return;
        }
        started = true;
        listener = new AccessoryDetachListener();
        // Runs on the main looper for each message from delayMessage; every text is logged, and
        // only an exact match acts.
        callback = msg -> {
            LogUtils.log("CarConfig " + msg.obj);
            if ("关闭".equals(msg.obj)) {
                release();
                // Copied to a local so that phoneHolder being cleared on another thread between
                // the check and the call cannot cause a null dereference.
                PhoneComponent holder = phoneHolder;
                if (holder != null) {
                    holder.onClose();
                }
            }
            return true;
        };
        handler = new Handler(Looper.getMainLooper(), callback);
        IntentFilter filter = new IntentFilter(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
        filter.addAction(ACTION_USB_PERMISSION);
        // The exported flag exists from Android 13; NOT_EXPORTED stops other apps from sending to
        // this runtime receiver, while system broadcasts still arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(getReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(getReceiver(), filter);
        }
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        UsbAccessory[] accessories = usbManager.getAccessoryList();
        // With no accessory attached, start() returns with the receiver registered and no I/O
        // threads running.
        if (accessories == null || accessories.length == 0) {
            LogUtils.log("CarConfig no accessory");
            return;
        }
        // Only the first accessory in the list is used.
        if (usbManager.hasPermission(accessories[0])) {
            open(usbManager, accessories[0]);
        } else {
            // setPackage makes the reply broadcast explicit to this app, and FLAG_MUTABLE lets the
            // system add EXTRA_PERMISSION_GRANTED and EXTRA_ACCESSORY, which getReceiver() reads.
            Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
            usbManager.requestPermission(accessories[0],
                    PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE));
        }
    }

    private void open(UsbManager usbManager, UsbAccessory accessory) {
        ParcelFileDescriptor pfd = usbManager.openAccessory(accessory);
        // When the accessory cannot be opened, all link state is left untouched.
        if (pfd == null) {
            return;
        }
        connection = pfd;
        currentDevice = accessory;
        // Both streams share one descriptor, so reads and writes go over the same accessory
        // connection.
        input = new FileInputStream(pfd.getFileDescriptor());
        output = new FileOutputStream(pfd.getFileDescriptor());
        // Must be true before the threads start, or both loops would exit on their first check.
        connected.set(true);
        session = new Thread(new Reader(input), "accessory-reader");
        writer = new Thread(new Writer(output), "accessory-writer");
        session.start();
        writer.start();
        LogUtils.log("CarConfig connected " + accessory.getModel());
    }

    /** Queues one message (a command, or the codec config) as a frame to the car. */
    public void sendData(byte[] data) {
        // After put(), position equals data.length; Writer's flip later sends exactly those bytes.
        // Buffers are queued even with no link open, until release() clears the queue.
        ByteBuffer buffer = ByteBufferPool.obtain(data.length);
        buffer.clear();
        buffer.put(data);
        videoQueue.offer(buffer);
    }

    /** Posts a status text to the handler; "关闭" closes the link and its service. */
    public void delayMessage(String text, long delay) {
        // handler is null until start() has run, so messages posted before then are dropped.
        Handler h = handler;
        if (h != null) {
            h.sendMessageDelayed(h.obtainMessage(0, text), delay);
        }
    }

    public BroadcastReceiver getReceiver() {
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The detach is passed on with a null accessory, whichever accessory was
                    // removed.
                    if (UsbManager.ACTION_USB_ACCESSORY_DETACHED.equals(intent.getAction())) {
                        UsbListener l = listener;
                        if (l != null) {
                            l.onDetach(null);
                        }
                    } else if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        UsbAccessory accessory = intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
                        if (accessory != null) {
                            open((UsbManager) context.getSystemService(Context.USB_SERVICE), accessory);
                        }
                    }
                }
            };
        }
        return receiver;
    }

    public void release() {
        // connected goes false first so both loops stop at their next check; the interrupt then
        // wakes the writer from take().
        connected.set(false);
        if (writer != null) {
            writer.interrupt();
            writer = null;
        }
        try {
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        input = null;
        output = null;
        // Any buffers still queued are discarded along with the link.
        videoQueue.clear();
        currentDevice = null;
    }

    private static final class Reader implements Runnable, UsbFrameCodec.Sink {
        private final FileInputStream in;
        private final UsbFrameCodec codec = new UsbFrameCodec();

        Reader(FileInputStream in) {
            this.in = in;
        }

        @Override
        public void run() {
            // Up to 16384 bytes per read; a frame may span several reads or share one with others,
            // and the codec joins or splits them.
            byte[] buffer = new byte[16384];
            try {
                while (connected.get()) {
                    int n = in.read(buffer);
                    if (n > 0) {
                        codec.feed(buffer, n, this);
                    }
                }
            } catch (IOException e) {
                LogUtils.log("CarConfig read ended " + e);
            }
        }

        @Override
        public void onFrame(byte[] data, int offset, int length) {
            PhoneComponent holder = phoneHolder;
            if (holder != null) {
                // Copied out because the codec reuses and compacts its array after every feed
                // call, so the view it passes is valid only during this call.
                holder.onData(Arrays.copyOfRange(data, offset, offset + length));
            }
        }
    }

    /** Sends what videoQueue holds: pooled buffers filled up to their position. */
    private static final class Writer implements Runnable {
        private final FileOutputStream out;

        Writer(FileOutputStream out) {
            this.out = out;
        }

        @Override
        public void run() {
            try {
                while (connected.get()) {
                    ByteBuffer buffer = videoQueue.take();
                    // flip sets limit to the old position and position to 0, so arrayOffset and
                    // remaining cover exactly the bytes written by sendData.
                    buffer.flip();
                    out.write(UsbFrameCodec.frame(buffer.array(), buffer.arrayOffset(), buffer.remaining()));
                    // frame() has already copied the bytes into a new array, so the buffer can go
                    // back to the pool once the write returns.
                    ByteBufferPool.recycle(buffer);
                }
            } catch (InterruptedException | IOException e) {
                LogUtils.log("CarConfig write ended " + e);
            }
        }
    }
}
