package app.core.usb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsbManager;

import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UsbLinkTest {

    private static UsbDevice device(String name, int vendorId, int productId) {
        UsbInterface intf = new UsbInterface(0, 0, "accessory", 255, 255, 0);
        intf.setEndpoints(new Parcelable[]{
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0),
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0)});
        UsbConfiguration config = new UsbConfiguration(1, "c", 0, 0);
        config.setInterfaces(new Parcelable[]{intf});
        return new UsbDevice.Builder(name, vendorId, productId, 0, 0, 0, "phone", "phone", "1",
                new UsbConfiguration[]{config}, "s", false, false, false, false, false)
                .build(new android.hardware.usb.IUsbSerialReader.Default());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void carSendsInitOverUsbAndPhoneHandsItOnThenDetachesStopBothEnds() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        UsbManager usbManager = (UsbManager) ctx.getSystemService(Context.USB_SERVICE);
        ShadowUsbManager usb = shadowOf(usbManager);

        // Car, as CarService.onCreate sets it up; the listener does what CarService's does on
        // status 1 (connect, then message 1003 sends car-init 29).
        byte[] carInit = ("@@@@\u001d{\"deviceId\":\"car-1\"}").getBytes(StandardCharsets.UTF_8);
        carInit[4] = 29;
        List<Integer> statuses = new ArrayList<>();
        ctx.registerReceiver(UsbHelper.usbReceiver, UsbHelper.usbFilter);
        UsbHelper.usbManager = usbManager;
        UsbHelper.usbConnector = new UsbHelper.UsbConnector(ctx);
        UsbHelper.connectListener = new UsbHelper.Listener() {
            @Override
            public void onStatus(int status) {
                statuses.add(status);
                if (status == 1) {
                    UsbHelper.INSTANCE.connect(ctx);
                    UsbHelper.sendData(carInit);
                }
            }
        };

        // The phone is plugged in; starting asks permission for it.
        UsbDevice phone = device("/dev/bus/usb/001/002", 0x1234, 0x5678);
        usb.addOrUpdateUsbDevice(phone, false);
        UsbHelper.startRequested.set(true);
        UsbHelper.handler.sendEmptyMessage(100);
        idle();
        Intent permission = new Intent(UsbHelper.ACTION_USB_PERMISSION).setPackage(ctx.getPackageName());
        PendingIntent asked = PendingIntent.getBroadcast(ctx, 0, permission,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        assertNotNull(asked);
        assertTrue(statuses.isEmpty());

        // The user allows it: the AOA handshake runs, and the phone comes back as an accessory.
        usb.addOrUpdateUsbDevice(phone, true);
        asked.send(ctx, 0, new Intent().putExtra(UsbManager.EXTRA_DEVICE, phone)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        idle();
        usb.removeUsbDevice(phone);
        ctx.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, phone));
        UsbDevice accessoryMode = device("/dev/bus/usb/001/003", 0x18D1, 0x2D01);
        usb.addOrUpdateUsbDevice(accessoryMode, true);
        ctx.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, accessoryMode));
        idle();
        assertEquals(List.of(1), statuses);
        assertTrue(UsbHelper.usbConnected);

        // What the car bulk-transferred: one LAN frame holding car-init.
        Thread carReader = UsbHelper.usbSession;
        DataInputStream wire = new DataInputStream(shadowOf(UsbHelper.usbSession.connection).getOutgoingDataStream());
        byte[] sent = new byte[wire.readInt()];
        wire.readFully(sent);
        assertArrayEquals(carInit, sent);

        // The phone's accessory end reads those bytes (the peer: the shadow's accessory file).
        UsbAccessory accessory = new UsbAccessory("priledor", "mycar", "", "1.0", "", "1");
        usb.setAttachedUsbAccessory(accessory);
        usb.grantPermission(accessory);
        try (FileOutputStream peer = new FileOutputStream(RuntimeEnvironment.getTempDirectory()
                .createIfNotExists("usb-accessory").resolve("usb-accessory-file").toFile())) {
            peer.write(UsbFrameCodec.frame(sent, 0, sent.length));
        }
        LinkedBlockingQueue<byte[]> handedOn = new LinkedBlockingQueue<>();
        List<String> closed = new ArrayList<>();
        CarConfig.phoneHolder = new app.capture.PhoneComponentBase() {
            @Override
            public void onData(byte[] data) {
                handedOn.add(data);
            }

            @Override
            public void onClose() {
                closed.add("closed");
            }
        };
        CarConfig.instance.start(ctx);
        assertArrayEquals(carInit, handedOn.poll(5, TimeUnit.SECONDS));
        assertTrue(CarConfig.connected.get());

        // Phone side detach: AccessoryDetachListener, then "关闭" 500 ms later closes the link.
        Thread phoneReader = CarConfig.session;
        ctx.sendBroadcast(new Intent(UsbManager.ACTION_USB_ACCESSORY_DETACHED));
        idle();
        assertFalse(CarConfig.connected.get());
        assertNull(CarConfig.currentDevice);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(List.of("closed"), closed);
        phoneReader.join(2000);
        assertFalse(phoneReader.isAlive());

        // Car side detach: UsbDetachListener sends 800 and 500; the link closes, status 0 follows.
        usb.removeUsbDevice(accessoryMode);
        ctx.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, accessoryMode));
        idle();
        assertEquals(List.of(1, 0), statuses);
        assertFalse(UsbHelper.usbConnected);
        carReader.join(2000);
        assertFalse(carReader.isAlive());
    }

    @Test
    public void framesSplitAcrossTransfersOrSharingOneAreHandedOnWhole() {
        byte[] a = UsbFrameCodec.frame(new byte[]{64, 64, 64, 64, 25}, 0, 5);
        byte[] b = UsbFrameCodec.frame(new byte[]{4}, 0, 1);
        byte[] both = new byte[a.length + b.length];
        System.arraycopy(a, 0, both, 0, a.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        List<byte[]> frames = new ArrayList<>();
        UsbFrameCodec codec = new UsbFrameCodec();
        UsbFrameCodec.Sink sink = (data, offset, length) ->
                frames.add(java.util.Arrays.copyOfRange(data, offset, offset + length));
        codec.feed(both, 3, sink);
        assertTrue(frames.isEmpty());
        codec.feed(java.util.Arrays.copyOfRange(both, 3, both.length), both.length - 3, sink);
        assertEquals(2, frames.size());
        assertArrayEquals(new byte[]{64, 64, 64, 64, 25}, frames.get(0));
        assertArrayEquals(new byte[]{4}, frames.get(1));
        assertArrayEquals(new byte[]{0, 0, 0, 5}, java.util.Arrays.copyOf(a, 4));
    }
}
