/*
 * Runs the car's end of a USB link, with static state behind a singleton. A device attach or
 * permission broadcast, or handler message 100, sends each device to UsbConnector.check, which
 * asks permission, switches a phone into accessory mode, or, once the device shows accessory-mode
 * IDs, records it and reports status 1. connect() then opens that device, claims its first
 * interface, and starts a reader thread that passes bulk reads through UsbFrameCodec to
 * connectListener, plus a writer thread that drains pendingEvents of frames that are already
 * length-prefixed. closeLink() stops both loops through running and frees the USB resources, and
 * disconnect() also forgets the device.
 */
package app.core.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.base.util.log.LogUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.util.ByteBufferPool;

/**
 * The car's end of the USB link (the car is USB host, the phone the accessory). The phone is switched
 * into Android Open Accessory mode (control requests 51, 52, 53); once it comes back as an accessory
 * device the link bulk-transfers the LAN link's frames both ways.
 * Handler messages: 100 starts a session with the attached devices, 500 is a detach of the linked
 * device, 800 any detach.
 */
public final class UsbHelper {

    /**
     * Both names refer to the same object.
     */
    public static final UsbHelper INSTANCE = new UsbHelper();
    public static final UsbHelper instance = INSTANCE;

    public static final String ACTION_USB_PERMISSION = "com.priledor.mycar.USB_PERMISSION";

    /** What the car announces to the phone; res/xml/accessory_filter.xml matches these. */
    public static final String[] ACCESSORY_STRINGS = {
            "priledor", "mycar", "MyCar screen projection", "1.0", "", "mycar-car"};

    public static UsbManager usbManager;
    public static UsbConnector usbConnector;
    public static Listener connectListener;
    public static UsbDevice attachedDevice;
    public static boolean ready;
    public static volatile boolean usbConnected;
    /**
     * Loop condition for both link threads and gate for sendData; set in connect(), cleared by
     * closeLink().
     */
    public static final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Attach broadcasts pass new devices to the connector only while this is true; disconnect()
     * clears it.
     */
    public static final AtomicBoolean startRequested = new AtomicBoolean(false);
    /**
     * Holds whole frames, already length-prefixed by sendData, waiting for the writer thread.
     */
    public static final LinkedBlockingQueue<byte[]> pendingEvents = new LinkedBlockingQueue<>();
    /**
     * Backing array for every bulk read of the current link, replaced with a new 16384-byte array
     * on each connect().
     */
    public static byte[] globleReadBuffer;
    public static UsbSession usbSession;

    private static final UsbListener detachListener = new UsbDetachListener();

    public static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // Checks every device already attached, including ones plugged in before any
                    // attach broadcast was seen; it does nothing until usbManager and usbConnector
                    // are set.
                    if (usbManager != null && usbConnector != null) {
                        for (UsbDevice device : usbManager.getDeviceList().values()) {
                            usbConnector.check(device);
                        }
                    }
                    break;
                case 500:
                    LogUtils.log("UsbHelper linked device detached");
                    // The link is torn down before status 0 is reported; unlike disconnect(),
                    // ready and startRequested are left as they are.
                    closeLink();
                    usbConnected = false;
                    attachedDevice = null;
                    if (connectListener != null) {
                        connectListener.onStatus(0);
                    }
                    break;
                case 800:
                    LogUtils.log("UsbHelper usb device detached");
                    break;
                default:
                    break;
            }
        }
    };

    public static final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // EXTRA_DEVICE may be null; detach and attach pass it on as is, while the connector is
            // only called with a non-null device.
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                detachListener.onDetach(device);
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                detachListener.onAttach(device);
                if (startRequested.get() && device != null && usbConnector != null) {
                    usbConnector.check(device);
                }
            } else if (ACTION_USB_PERMISSION.equals(action)) {
                // A denied reply is ignored; a granted one reruns check, which now gets past the
                // permission step.
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
                        && device != null && usbConnector != null) {
                    usbConnector.check(device);
                }
            }
        }
    };

    public static final IntentFilter usbFilter = new IntentFilter();

    static {
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        usbFilter.addAction(ACTION_USB_PERMISSION);
    }

    /**
     * Resources of the open link; connect() sets them and only closeLink() releases them.
     */
    private static UsbDeviceConnection connection;
    private static UsbInterface claimed;
    private static UsbRequest request;
    private static Thread writer;

    /** The car service's side of the link: status 1 = accessory ready, 0 = detached; data = frames. */
    public interface Listener {
        default void onStatus(int status) {
        }

        default void onData(ByteBuffer data, int length) {
        }
    }

    /**
     * 0x18D1 with product IDs 0x2D00 to 0x2D05 are the IDs the Android Open Accessory protocol
     * gives a device in accessory mode, with or without ADB and audio; any other device is treated
     * as a phone still to be switched.
     */
    static boolean isAccessory(UsbDevice device) {
        int productId = device.getProductId();
        return device.getVendorId() == 0x18D1 && productId >= 0x2D00 && productId <= 0x2D05;
    }

    /** Asks permission for a device, switches a phone into accessory mode, or reports it ready. */
    public static final class UsbConnector {
        public final Context context;

        public UsbConnector(Context context) {
            this.context = context;
        }

        public void check(UsbDevice device) {
            // Without permission the call ends here; the ACTION_USB_PERMISSION reply comes back to
            // usbReceiver, which calls check again.
            if (!usbManager.hasPermission(device)) {
                Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
                PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE);
                usbManager.requestPermission(device, pi);
                return;
            }
            // An accessory-mode device is only recorded here; connect() opens it.
            if (isAccessory(device)) {
                attachedDevice = device;
                ready = true;
                if (connectListener != null) {
                    connectListener.onStatus(1);
                }
                return;
            }
            UsbDeviceConnection c = usbManager.openDevice(device);
            if (c == null) {
                return;
            }
            byte[] version = new byte[2];
            // Request 51 reads the two-byte protocol version; a negative result means the device
            // does not speak the accessory protocol, and it is closed without further requests.
            if (c.controlTransfer(UsbConstants.USB_DIR_IN | UsbConstants.USB_TYPE_VENDOR, 51, 0, 0, version, 2, 1000) >= 0) {
                for (int i = 0; i < ACCESSORY_STRINGS.length; i++) {
                    // Each string is NUL-terminated and sent with its array position as the index,
                    // so the array's order decides which accessory field each string fills.
                    byte[] s = (ACCESSORY_STRINGS[i] + "\0").getBytes(StandardCharsets.UTF_8);
                    c.controlTransfer(UsbConstants.USB_DIR_OUT | UsbConstants.USB_TYPE_VENDOR, 52, 0, i, s, s.length, 1000);
                }
                // Request 53 makes the phone drop off the bus and reappear as a new device with
                // accessory-mode IDs.
                c.controlTransfer(UsbConstants.USB_DIR_OUT | UsbConstants.USB_TYPE_VENDOR, 53, 0, 0, null, 0, 1000);
                LogUtils.log("UsbHelper accessory mode requested from " + device.getDeviceName());
            }
            // This connection is closed either way; the accessory-mode device gets its own
            // connection in connect().
            c.close();
        }
    }

    /** Opens the accessory device and starts reading and writing frames. */
    public void connect(Context context) {
        UsbDevice device = attachedDevice;
        // Requires a device recorded by check, no running link and a set usbManager; otherwise
        // nothing changes.
        if (!ready || device == null || running.get() || usbManager == null) {
            return;
        }
        UsbDeviceConnection c = usbManager.openDevice(device);
        if (c == null) {
            return;
        }
        UsbInterface intf = device.getInterface(0);
        // force = true detaches any kernel driver that holds the interface.
        c.claimInterface(intf, true);
        UsbEndpoint in = null;
        UsbEndpoint out = null;
        // Keeps the last bulk endpoint found in each direction.
        for (int i = 0; i < intf.getEndpointCount(); i++) {
            UsbEndpoint endpoint = intf.getEndpoint(i);
            if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                    in = endpoint;
                } else {
                    out = endpoint;
                }
            }
        }
        connection = c;
        claimed = intf;
        request = new UsbRequest();
        // One UsbRequest on the IN endpoint is reused for every read.
        request.initialize(c, in);
        globleReadBuffer = new byte[16384];
        // Frames queued for an earlier link are dropped before the new writer starts.
        pendingEvents.clear();
        // Must be true before the threads start, since both loop on it.
        running.set(true);
        usbConnected = true;
        usbSession = new UsbSession(c, request);
        writer = new Thread(new Writer(c, out), "usb-writer");
        usbSession.start();
        writer.start();
        LogUtils.log("UsbHelper connected " + device.getDeviceName());
    }

    public void send(byte[] data) {
        sendData(data);
    }

    /** Queues one message (a command, key or touch) as a frame to the phone. */
    public static void sendData(byte[] data) {
        // Frames sent while no link runs are dropped, not queued.
        if (!running.get()) {
            return;
        }
        // Framed on the caller's thread, so the writer only pushes ready bytes.
        pendingEvents.offer(UsbFrameCodec.frame(data, 0, data.length));
    }

    /**
     * Besides closing the link, clears ready and startRequested, so connect() returns at once and
     * attach broadcasts stop checking devices until check runs again.
     */
    public static void disconnect(Context context) {
        LogUtils.log("UsbHelper disconnect");
        ready = false;
        usbConnected = false;
        startRequested.set(false);
        closeLink();
        attachedDevice = null;
    }

    private static void closeLink() {
        // running goes false first so both loops stop at their next check; the interrupt then
        // wakes the writer from take().
        running.set(false);
        pendingEvents.clear();
        if (writer != null) {
            writer.interrupt();
            writer = null;
        }
        if (request != null) {
            request.close();
            request = null;
        }
        if (connection != null) {
            // The claimed interface is released before its connection closes; the reader thread is
            // not interrupted.
            connection.releaseInterface(claimed);
            connection.close();
            connection = null;
        }
        usbSession = null;
    }

    /** Reads bulk transfers from the phone and hands each whole frame to the listener. */
    public static final class UsbSession extends Thread implements UsbFrameCodec.Sink {
        public final UsbDeviceConnection connection;
        private final UsbRequest request;
        private final UsbFrameCodec codec = new UsbFrameCodec();

        UsbSession(UsbDeviceConnection connection, UsbRequest request) {
            super("usb-reader");
            this.connection = connection;
            this.request = request;
        }

        @Override
        public void run() {
            // The shared array is wrapped once; each pass clears the buffer so a read can fill all
            // 16384 bytes.
            ByteBuffer buffer = ByteBuffer.wrap(globleReadBuffer);
            while (running.get()) {
                buffer.clear();
                // queue() submits the read and requestWait() blocks until a request completes; a
                // failed submit, or any request other than this one completing, ends the session.
                if (!request.queue(buffer) || connection.requestWait() != request) {
                    break;
                }
                // The buffer's position after the completed read is taken as the number of bytes
                // received.
                codec.feed(buffer.array(), buffer.position(), this);
            }
            LogUtils.log("UsbHelper reader stopped");
        }

        @Override
        public void onFrame(byte[] data, int offset, int length) {
            // Each frame is copied into a pooled buffer and flipped, so it reads from 0 to length.
            ByteBuffer message = ByteBufferPool.obtain(length);
            message.clear();
            message.put(data, offset, length);
            message.flip();
            // Read once into a local so that clearing the listener on another thread cannot break
            // the call.
            Listener listener = connectListener;
            if (listener != null) {
                listener.onData(message, length);
            }
        }
    }

    private static final class Writer implements Runnable {
        private final UsbDeviceConnection connection;
        private final UsbEndpoint out;

        Writer(UsbDeviceConnection connection, UsbEndpoint out) {
            this.connection = connection;
            this.out = out;
        }

        @Override
        public void run() {
            try {
                while (running.get()) {
                    byte[] frame = pendingEvents.take();
                    // Sends each frame in chunks of at most 16384 bytes with a one-second timeout,
                    // advancing by the count returned; e.g. 40000 bytes go as 16384, 16384 and
                    // 7232.
                    for (int offset = 0; offset < frame.length; ) {
                        int n = connection.bulkTransfer(out, frame, offset, Math.min(16384, frame.length - offset), 1000);
                        if (n < 0) {
                            // A negative result abandons the rest of this frame and moves on to
                            // the next one.
                            break;
                        }
                        offset += n;
                    }
                }
            } catch (InterruptedException e) {
                // the link was closed
            }
        }
    }
}
