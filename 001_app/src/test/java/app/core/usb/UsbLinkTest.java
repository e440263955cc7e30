/*
 * Plays a whole USB session on Robolectric's USB shadows. The car's CarService asks for
 * permission, sees the phone re-enumerate in accessory mode and sends its init frame. The phone's
 * PhoneService, started from PhoneHomeActivity, reads that frame from the shadow accessory file
 * and writes its init reply, which the car receives through a 16 KB transfer; then each side
 * handles its detach. System.exit is trapped and static state is reset after each test, and a
 * second test feeds the frame codec with split and shared transfers.
 */
package app.core.usb;

import static org.junit.Assert.*;
import static android.hardware.usb.UsbManager.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.*;
import android.os.*;

import com.lzf.easyfloat.core.FloatingWindowManager;
import com.priledor.mycar.MyApplication;
import com.priledor.mycar.R;
import com.priledor.mycar.car.*;
import com.priledor.mycar.phone.push.PhoneService;
import com.priledor.mycar.phone.view.PhoneHomeActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsbManager;

import java.io.*;
import java.nio.ByteBuffer;
import java.security.Permission;
import java.time.Duration;
import java.util.*;

import app.car.control.CarLanCommManager;
import app.core.AppConfig;
import app.lan.comm.ByteCodec;

/** The car's CarService and the phone's PhoneService linked over Robolectric's USB shadows. */
@RunWith(RobolectricTestRunner.class)
public class UsbLinkTest {
    /** Thrown in place of CarService's System.exit. */
    static final class ExitCalled extends SecurityException { }

    private SecurityManager previous;

    @Before
    public void trapExit() {
        previous = System.getSecurityManager();
        // Turns System.exit into an ExitCalled throw, so the test can assert on it and the JVM
        // keeps running; checkPermission allows everything else.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkExit(int status) { throw new ExitCalled(); }
            @Override public void checkPermission(Permission perm) { }
        });
    }

    @After
    public void tearDown() throws InterruptedException {
        CarLanCommManager.instance.stop();
        // Waits up to 5 s for the LAN server to report stopped, so the next test does not begin
        // while it still runs.
        for (int i = 0; i < 100 && app.server.NettyServer.start; i++) Thread.sleep(50);
        for (String tag : new String[]{"FLOAT_CONFIRM_DIALOG", "FLOAT_LOADING_DIALOG", "FLOAT_VIDEO_DIALOG"}) FloatingWindowManager.INSTANCE.dismiss(tag, true);
        // CarService and AppConfig keep these in static fields that outlive each test's objects,
        // so they are cleared by hand.
        CarService.phoneWidth = CarService.phoneHeight = 0;
        AppConfig.currentFilePath = "";
        AppConfig.currentIndex = -1;
        System.setSecurityManager(previous);
    }

    private static UsbDevice device(String name, int vendorId, int productId) {
        // One vendor-class interface under one configuration, with a bulk IN endpoint (0x81) and a
        // bulk OUT endpoint (0x01), both with 512-byte packets.
        UsbInterface intf = new UsbInterface(0, 0, "accessory", 255, 255, 0);
        intf.setEndpoints(new Parcelable[]{
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0),
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0)});
        UsbConfiguration config = new UsbConfiguration(1, "c", 0, 0);
        config.setInterfaces(new Parcelable[]{intf});
        return new UsbDevice.Builder(name, vendorId, productId, 0, 0, 0, "phone", "phone", "1",
                new UsbConfiguration[]{config}, "s", false, false, false, false, false)
                .build(new IUsbSerialReader.Default());
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The payload of the frame at offset in the accessory file, once it is all there. */
    private static byte[] frameAt(File file, int offset) throws Exception {
        // Waits up to 5 s for the four-byte length, then up to 5 s more for the payload it
        // declares, since the reply is written asynchronously.
        for (int i = 0; i < 100 && file.length() < offset + 4; i++) Thread.sleep(50);
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.skipBytes(offset);
            byte[] payload = new byte[in.readInt()];
            for (int i = 0; i < 100 && file.length() < offset + 4 + payload.length; i++) Thread.sleep(50);
            in.readFully(payload);
            return payload;
        }
    }

    @Test
    public void carInitGoesToThePhoneServiceWhichRepliesAndADetachEndsEachSide() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowUsbManager usb = shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE));

        // Car: its home screen starts CarService; a phone is plugged in and the user taps start.
        UsbHelper.usbManager = null; // as in a fresh process
        MyApplication.initNetData(); // as the launcher does after the consent
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildActivity(CarMainActivity.class).setup();
        CarService car = Robolectric.buildService(CarService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1).get();
        UsbDevice phone = device("/dev/bus/usb/001/002", 0x1234, 0x5678);
        usb.addOrUpdateUsbDevice(phone, false);
        car.confirmView.findViewById(R.id.btn_sure).performClick();
        idleFor(300); // message 100: permission is asked for
        // FLAG_NO_CREATE returns an existing PendingIntent or null, so a non-null result proves
        // that the car registered the permission request broadcast.
        PendingIntent asked = PendingIntent.getBroadcast(app, 0, new Intent(UsbHelper.ACTION_USB_PERMISSION)
                .setPackage(app.getPackageName()), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        assertNotNull(asked);
        assertFalse(UsbHelper.ready);

        // The user allows it: the AOA handshake runs and the phone comes back as an accessory device.
        usb.addOrUpdateUsbDevice(phone, true);
        asked.send(app, 0, new Intent().putExtra(EXTRA_DEVICE, phone)
                .putExtra(EXTRA_PERMISSION_GRANTED, true));
        idleFor(0);
        usb.removeUsbDevice(phone);
        app.sendBroadcast(new Intent(ACTION_USB_DEVICE_DETACHED).putExtra(EXTRA_DEVICE, phone));
        // The Android Open Accessory vendor and product ids that a phone reports once it is in
        // accessory mode.
        UsbDevice accessoryMode = device("/dev/bus/usb/001/003", 0x18D1, 0x2D01);
        usb.addOrUpdateUsbDevice(accessoryMode, true);
        app.sendBroadcast(new Intent(ACTION_USB_DEVICE_ATTACHED).putExtra(EXTRA_DEVICE, accessoryMode));
        idleFor(300); // ServiceUsbListener connects; message 1003 sends car-init 300 ms later
        assertTrue(UsbHelper.usbConnected);
        UsbDeviceConnection carEnd = UsbHelper.usbSession.connection;
        // The car's writes on the shadow connection collect in this stream. The first frame is a
        // four-byte length followed by the payload, whose first five bytes are the header of
        // command 29.
        DataInputStream wire = new DataInputStream(shadowOf(carEnd).getOutgoingDataStream());
        byte[] carInit = new byte[wire.readInt()];
        wire.readFully(carInit);
        assertArrayEquals(ByteCodec.encodeHeader((byte) 29), Arrays.copyOf(carInit, 5));

        // Phone: the car's accessory is attached; the home screen's PhoneConnectManager starts PhoneService.
        File file = RuntimeEnvironment.getTempDirectory().createIfNotExists("usb-accessory")
                .resolve("usb-accessory-file").toFile();
        // Empties the shared file, so frame offsets start at zero.
        new FileOutputStream(file).close();
        String[] s = UsbHelper.ACCESSORY_STRINGS;
        // Built from UsbHelper.ACCESSORY_STRINGS in constructor order, so it carries the same six
        // identity fields the car side uses.
        UsbAccessory accessory = new UsbAccessory(s[0], s[1], s[2], s[3], s[4], s[5]);
        usb.setAttachedUsbAccessory(accessory);
        usb.grantPermission(accessory);
        Robolectric.buildActivity(PhoneHomeActivity.class).setup();
        idleFor(300);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PhoneService.class.getName(), started.getComponent().getClassName());
        ServiceController<PhoneService> phoneService = Robolectric.buildService(PhoneService.class, started).create();
        assertTrue(CarConfig.connected.get());

        // The shadow's accessory is one file: the car's frame is put in it; the phone's reply follows.
        byte[] inbound = UsbFrameCodec.frame(carInit, 0, carInit.length);
        try (FileOutputStream fromCar = new FileOutputStream(file, true)) {
            fromCar.write(inbound);
        }
        byte[] phoneInit = frameAt(file, inbound.length);
        assertArrayEquals(ByteCodec.encodeHeader((byte) 27), Arrays.copyOf(phoneInit, 5));

        // Back to the car: its UsbRequest only completes a full 16 KB transfer on the shadow, so the
        // rest of this one is the start of a longer frame.
        byte[] transfer = ByteBuffer.allocate(16384).put(UsbFrameCodec.frame(phoneInit, 0, phoneInit.length))
                .putInt(16384).array();
        shadowOf(carEnd).writeIncomingData(transfer);
        // The model and a positive phone width appear in CarService's statics once the car's
        // reader thread has parsed the reply; this polls for up to 5 s.
        for (int i = 0; i < 100 && !Build.MODEL.equals(CarService.modeName); i++) Thread.sleep(50);
        assertEquals(Build.MODEL, CarService.modeName);
        assertTrue(CarService.phoneWidth > 0);

        // Phone side detach: AccessoryDetachListener, then "关闭" 500 ms later stops PhoneService.
        app.sendBroadcast(new Intent(ACTION_USB_ACCESSORY_DETACHED));
        idleFor(0);
        assertFalse(CarConfig.connected.get());
        idleFor(500);
        assertTrue(shadowOf(phoneService.get()).isStoppedBySelf());
        phoneService.destroy();
        assertFalse(PhoneService.running);

        // Car side detach: UsbDetachListener sends 800 and 500; status 0 exits CarService.
        Thread carReader = UsbHelper.usbSession;
        usb.removeUsbDevice(accessoryMode);
        app.sendBroadcast(new Intent(ACTION_USB_DEVICE_DETACHED).putExtra(EXTRA_DEVICE, accessoryMode));
        // Idling runs the detach handling, which ends in System.exit and so in ExitCalled.
        assertThrows(ExitCalled.class, () -> idleFor(0));
        assertFalse(UsbHelper.usbConnected);
        carReader.join(2000);
        assertFalse(carReader.isAlive());
    }

    @Test
    public void framesSplitAcrossTransfersOrSharingOneAreHandedOnWhole() {
        // Two frames of 4+5 and 4+1 bytes, 14 bytes in all.
        byte[] both = ByteBuffer.allocate(14).putInt(5).put(new byte[]{64, 64, 64, 64, 25}).putInt(1).put((byte) 4).array();
        List<byte[]> frames = new ArrayList<>();
        UsbFrameCodec codec = new UsbFrameCodec();
        UsbFrameCodec.Sink sink = (data, offset, length) -> frames.add(Arrays.copyOfRange(data, offset, offset + length));
        // Three bytes are not even a full length prefix, so nothing may come out; the other 11
        // bytes complete both frames in one call.
        codec.feed(both, 3, sink);
        assertTrue(frames.isEmpty());
        codec.feed(Arrays.copyOfRange(both, 3, both.length), both.length - 3, sink);
        assertEquals(2, frames.size());
        assertArrayEquals(new byte[]{64, 64, 64, 64, 25}, frames.get(0));
        assertArrayEquals(new byte[]{4}, frames.get(1));
    }
}
