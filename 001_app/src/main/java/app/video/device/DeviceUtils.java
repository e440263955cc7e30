/*
 * Static helpers for a video streaming client, with no shared state between calls. Video settings
 * come from AppConfig fields when they are set and otherwise from PrefsHelper keys. getVideoWidth
 * and getVideoHeight consult getTransType through isHardwareDecoding, and getScaledDisplaySize
 * fits the screen size to getVideoWidth. Screen, resource and size helpers take their Context from
 * LogUtils.getContext(), so it must be available before they run. Other groups handle H.264 Annex
 * B data (splitting config into SPS and PPS, finding and stripping start codes), RSA signature
 * checks, local IPv4 lookup, accessibility and notification listener checks, and a hashed device
 * id.
 */
package app.video.device;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import androidx.core.app.NotificationManagerCompat;

import com.base.util.log.LogUtils;
import app.core.model.BufferPair;
import app.core.util.Base64Util;
import app.core.util.PrefsHelper;
import app.core.AppConfig;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

public class DeviceUtils {

    public static byte[] cachedKeyA = null;
    public static byte[] cachedKeyB = null;
    
    public static byte[] cachedKeyC = null;
    public static byte[] cachedKeyD = null;

    /**
     * Reads only the stored preference and ignores AppConfig.currentIndex, so it can disagree with
     * isHardwareDecoding while a current index is set; true only for the stored value 2.
     */
    public static boolean isHardwareTransType() {
        return PrefsHelper.getInt2("KEY_SP_VIDEO_TRANS_TYPE", 0) == 2;
    }

    /**
     * A non-negative AppConfig.currentIndex takes priority, and only a negative one falls back to
     * the stored preference, default 0. For example, currentIndex 2 returns 2 whatever is stored.
     */
    public static int getTransType() {
        int transType = AppConfig.currentIndex;
        if (transType >= 0) {
            return transType;
        }
        return PrefsHelper.getInt2("KEY_SP_VIDEO_TRANS_TYPE", 0);
    }

    public static boolean isHardwareDecoding() {
        return getTransType() == 2;
    }

    /**
     * Checks an RSA signature with SHA-1 over the UTF-8 bytes of src, using the X.509-encoded
     * public key embedded below. Any failure, including bad Base64, a null argument or a mismatch,
     * yields false rather than an exception.
     */
    public static boolean verifySignature(String src, String signatureBase64) {
        boolean result = false;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] publicKeyBytes = Base64Util.decode("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAve5aMh3x8NGW0h6beLUM\n"
                    + "ZiHO78gzU7bJfJaCwqKlykjJmwBngSK5ppZ128N0QeioyLcoPCdLpZ2sFIeQAndF\n"
                    + "D6jxaz29/P/IXqyls56mRJlucKkWIk/d6Wt2krv4ddRJKPCZmgUBlvKfxP5WJqGH\n"
                    + "DvWs4Kv/vTMxjqIuy3zbFhO71vNkzVX55jEusy1R3eJ+kN4RPqslfGoPD6BKfWI9\n"
                    + "Rt6CjY99PAtgBSD8IwLoAkvd9te56JAhxKcLRmw42m6dWc1u8JrstVXfPsyqibdc\n"
                    + "eenZ3mqk/Rq8BZDSperifGjobE2sPMnU3N9GpSVsWLKDRLI/DGpwK6nEBOvL1h/O\n"
                    + "8QIDAQAB");
            PublicKey key = keyFactory.generatePublic(new X509EncodedKeySpec(publicKeyBytes));
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initVerify(key);
            signature.update(src.getBytes("UTF-8"));
            result = signature.verify(Base64Util.decode(signatureBase64));
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * A positive AppConfig.bitRate wins. Otherwise the option at KEY_DISPLAY_WH_SIZE_INDEX (default 1)
     * is parsed. A missing or non-numeric option gives 100000.
     */
    public static int getVideoBitrate() {
        int bitRate = AppConfig.bitRate;
        if (bitRate > 0) {
            return bitRate;
        }
        try {
            int index = PrefsHelper.getInt2("KEY_DISPLAY_WH_SIZE_INDEX", 1);
            return Integer.parseInt((String) AppConfig.bitrateOptions.get(index));
        } catch (Exception e) {
            return 100000;
        }
    }

    /**
     * Starts from AppConfig.width, or 1280 when it is not positive, then replaces it with the text
     * before the first X of the chosen resolution option (default index 1); a bad index or text
     * keeps the earlier value. Without hardware decoding the result is capped at 1280: an option
     * "1920X1080" gives 1920 with hardware decoding and 1280 without.
     */
    public static int getVideoWidth() {

        int curVideoWidth = AppConfig.width;
        if (curVideoWidth <= 0) {
            curVideoWidth = 1280;
        }
        try {
            int index = PrefsHelper.getInt2("KEY_DISPLAY_VIDEO_RESOLUTION_INDEX", 1);
            curVideoWidth = Integer.parseInt(((String) AppConfig.resolutionOptions.get(index)).split("X")[0]);
        } catch (Exception e) {
        }
        if (!(isHardwareDecoding() || curVideoWidth < 1280)) {
            curVideoWidth = 1280;
        }
        return curVideoWidth;
    }

    /**
     * Same steps as getVideoWidth, using the part after the X with a default and cap of 720, so
     * "1920X1080" gives 1080 with hardware decoding and 720 without.
     */
    public static int getVideoHeight() {
        int curVideoHeight = AppConfig.height;
        if (curVideoHeight <= 0) {
            curVideoHeight = 720;
        }
        try {
            int index = PrefsHelper.getInt2("KEY_DISPLAY_VIDEO_RESOLUTION_INDEX", 1);
            curVideoHeight = Integer.parseInt(((String) AppConfig.resolutionOptions.get(index)).split("X")[1]);
        } catch (Exception e) {
        }
        if (!(isHardwareDecoding() || curVideoHeight < 720)) {
            curVideoHeight = 720;
        }
        return curVideoHeight;
    }

    /**
     * Big-endian, most significant byte first: 0x01020304 gives {1, 2, 3, 4} and -1 gives four
     * 0xFF bytes.
     */
    public static byte[] intToBytes(int value) {
        byte[] bytes = new byte[4];
        byte b[] = bytes;
        b[0] = (byte) ((value >> 24) & 0xff);
        b[1] = (byte) ((value >> 16) & 0xff);
        b[2] = (byte) ((value >> 8) & 0xff);
        b[3] = (byte) (value & 0xff);
        return b;
    }

    /**
     * A missing ACCESSIBILITY_ENABLED setting counts as disabled. The enabled services list holds
     * colon-separated component names, and any entry containing the class's simple name matches;
     * the package part is not compared.
     */
    public static boolean isAccessibilityServiceEnabled(Context context, Class<?> serviceClass) {
        int enabled = 0;
        try {
            enabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
        }

        TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
        if (enabled == 1) {
            String enabledServices = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (enabledServices != null) {
                colonSplitter.setString(enabledServices);

                while (colonSplitter.hasNext()) {
                    String componentNameString = colonSplitter.next();
                    if (componentNameString.contains(serviceClass.getSimpleName())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Returns the real size of the default display, without subtracting system decoration areas,
     * when a WindowManager exists; otherwise it returns the resource metrics width. Any exception,
     * such as a missing context, gives 0.
     */
    public static int getRealScreenWidth() {
        try {
            WindowManager wm = (WindowManager) LogUtils.getContext()
                    .getSystemService(Context.WINDOW_SERVICE);

            if (wm == null) {
                return LogUtils.getContext().getResources().getDisplayMetrics().widthPixels;
            } else {
                Point point = new Point();
                wm.getDefaultDisplay().getRealSize(point);
                return point.x;
            }
        } catch (Exception ignored) {
        }

        return 0;
    }

    /**
     * Uses getMetrics, which can leave out system decoration areas, so the result may be smaller
     * than getRealScreenHeight; any failure gives 0.
     */
    public static int getScreenHeight() {
        int height = 0;
        try {
            WindowManager w = (WindowManager) LogUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = w.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            height = metrics.heightPixels;
        } catch (Exception ignored) {
        }

        return height;
    }

    /**
     * Unlike the other size helpers, this one catches no exceptions, so a missing WindowManager
     * throws. Below KitKat it falls back to getSize, which excludes decorations.
     */
    public static int getDisplayHeight() {
        Display display = ((WindowManager) LogUtils.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point displaySize = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealSize(displaySize);
        } else {
            display.getSize(displaySize);
        }

        return displaySize.y;
    }

    /**
     * Works like getRealScreenWidth on the vertical axis, with the same fallback and 0 on error.
     */
    public static int getRealScreenHeight() {
        try {
            WindowManager wm = (WindowManager) LogUtils.getContext().getSystemService(Context.WINDOW_SERVICE);

            if (wm == null) {
                return LogUtils.getContext().getResources().getDisplayMetrics().heightPixels;
            } else {
                Point point = new Point();
                wm.getDefaultDisplay().getRealSize(point);
                return point.y;
            }
        } catch (Exception ignored) {
        }

        return 0;
    }

    /**
     * Adds 0.5 before truncating so the result rounds to nearest: 10 dp at density 2.75 is 27.5,
     * giving 28.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * LogUtils.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    // Splits codec config data into the NAL unit of type 7 (SPS) and the one of type 8 (PPS), start codes included.
    public static BufferPair parseStreamConfig(byte[] configByte) {
        // Config data longer than 200 bytes is rejected outright.
        if (configByte.length > 200) {
            return null;
        }
        // Short config, under 35 bytes, is logged as two-digit lowercase hex; parsing continues
        // either way.
        if (configByte.length < 35) {
            StringBuilder sb = new StringBuilder();
            sb.append("getStreamSettings inputData = ");
            StringBuilder hex = new StringBuilder();
            for (byte b : configByte) {
                String tt = Integer.toHexString((int) b & 0xff);
                if (tt.length() == 1) {
                    tt = "0" + tt;
                }
                hex.append(tt);
            }
            sb.append(hex.toString());
            LogUtils.log(sb.toString());
        }
        // Starts stay -1 until their NAL unit is seen. An end is set only when the other unit
        // follows; otherwise it defaults to the array end below.
        int spsEnd = -1;
        int ppsEnd = -1;
        int spsStart = -1;
        int ppsStart = -1;
        int i = 0;
        // Stops five bytes before the end so that reading index i + 4 stays in bounds; a start
        // code within the last five bytes is not seen.
        while (i < (configByte.length - 5)) {
            if ((configByte[i] == 0 && configByte[i + 1] == 0 && configByte[i + 2] == 0 && configByte[i + 3] == 1)
                    || (configByte[i] == 0 && configByte[i + 1] == 0 && configByte[i + 2] == 1)) {
                // The type is the low five bits of the header byte after the start code, so 0x67
                // gives 7 and 0x68 gives 8. For 00 00 01 the header is at i + 3, which replaces
                // the value read at i + 4.
                int nalType = configByte[i + 4] & 0x1f;
                if (configByte[i] == 0 && configByte[i + 1] == 0 && configByte[i + 2] == 1) {
                    nalType = configByte[i + 3] & 0x1f;
                }
                // When a unit begins after the other one, its start also marks where the earlier
                // unit ends.
                if (nalType == 7) {
                    if (ppsStart >= 0) {
                        ppsEnd = i;
                        spsStart = i;
                    } else {
                        spsStart = i;
                    }
                } else if (nalType == 8) {
                    if (spsStart >= 0) {
                        spsEnd = i;
                        ppsStart = i;
                    } else {
                        ppsStart = i;
                    }
                }
                // Jumps four bytes past a match, and the scan then resumes inside the header or
                // payload.
                i = i + 4;
            } else {
                i++;
            }
        }
        if (spsEnd < 0) {
            spsEnd = configByte.length;
        }
        if (ppsEnd < 0) {
            ppsEnd = configByte.length;
        }

        byte[] sps;
        // Example: SPS at 0, PPS at 12 and length 20 give sps as bytes 0 to 11 and pps as bytes 12
        // to 19, each keeping its start code.
        if (spsStart >= 0 && spsEnd > 0) {
            sps = new byte[spsEnd - spsStart];
            System.arraycopy(configByte, spsStart, sps, 0, spsEnd - spsStart);
        } else {
            sps = null;
        }
        byte[] pps;
        if (ppsStart >= 0 && ppsEnd > 0) {
            pps = new byte[ppsEnd - ppsStart];
            System.arraycopy(configByte, ppsStart, pps, 0, ppsEnd - ppsStart);
        } else {
            pps = null;
        }
        // Both parameter sets are required; if either is missing, the whole result is null.
        if (sps == null || pps == null) {
            return null;
        }
        ByteBuffer spsBuffer = ByteBuffer.wrap(sps, 0, sps.length);
        ByteBuffer ppsBuffer = ByteBuffer.wrap(pps, 0, pps.length);
        BufferPair bufferPair = new BufferPair();
        // Callers read the SPS from outputBuffer and the PPS from inputBuffer.
        bufferPair.outputBuffer = spsBuffer;
        bufferPair.inputBuffer = ppsBuffer;
        return bufferPair;
    }

    public static Drawable getDrawableById(int resId) {
        return ContextCompat.getDrawable(LogUtils.getContext(), resId);
    }

    public static int getColor(int colorId) {
        return ContextCompat.getColor(LogUtils.getContext(), colorId);
    }

    /**
     * Returns the first non-loopback IPv4 address in the order the interfaces and their addresses
     * are listed, skipping IPv6. When there is none it returns four zero bytes. A SocketException
     * from listing interfaces propagates.
     */
    public static byte[] getLocalIpBytes() throws SocketException {
        Enumeration enNetI = NetworkInterface.getNetworkInterfaces();
        InetAddress ip;

        while (enNetI.hasMoreElements()) {

            NetworkInterface ni = (NetworkInterface) enNetI.nextElement();
            final Enumeration<InetAddress> enumIpAddr = ni.getInetAddresses();

            while (enumIpAddr.hasMoreElements()) {
                final InetAddress inetAddress = enumIpAddr.nextElement();

                if (inetAddress.isLoopbackAddress()) continue;

                if (inetAddress instanceof Inet4Address)
                    ip = inetAddress;
                else
                    continue;

                return ip.getAddress();
            }
        }
        return new byte[]{0, 0, 0, 0};
    }

    public static String getLocalIpAddress() {
        try {
            return InetAddress.getByAddress(getLocalIpBytes()).getHostAddress();
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * True only when this app's own package is among the enabled notification listeners.
     */
    public static boolean isNotificationListenerEnabled(Context context) {
        Set<String> packages = NotificationManagerCompat.getEnabledListenerPackages(context);
        return packages.contains(context.getPackageName());
    }

    /**
     * Builds an id from up to four parts joined by "|": the telephony device id, ANDROID_ID,
     * Build.SERIAL and a UUID derived from build fields, skipping null or empty parts. The joined
     * text is hashed with SHA-1 and returned as 40 uppercase hex characters, so the same inputs
     * give the same id on every call.
     */
    public static String getUniqueId(Context context) {
        String tmDevice = null;
        String androidId = null;
        String serial = null;
        String uuid = null;
        StringBuilder sb = new StringBuilder();

        try {
            tmDevice = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
            tmDevice = "";
        }

        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            androidId = "";
        }

        try {
            serial = Build.SERIAL;
        } catch (Exception e) {
            e.printStackTrace();
            serial = "";
        }

        // After a fixed prefix, each build field adds one digit, its length mod 10. The string's
        // hashCode and the serial's hashCode form the two halves of the UUID, so this part depends
        // only on build data.
        try {
            String buildInfo = "3883756"
                    + (Build.BOARD.length() % 10)
                    + (Build.BRAND.length() % 10)
                    + (Build.DEVICE.length() % 10)
                    + (Build.HARDWARE.length() % 10)
                    + (Build.ID.length() % 10)
                    + (Build.MODEL.length() % 10)
                    + (Build.PRODUCT.length() % 10)
                    + (Build.SERIAL.length() % 10);
            uuid = new UUID(
                    buildInfo.hashCode(),
                    Build.SERIAL.hashCode())
                    .toString();
        } catch (Exception e) {
            e.printStackTrace();
            uuid = "";
        }

        // Removing the hyphens leaves 32 hex characters; a failure above leaves this part empty.
        uuid = uuid.replace("-", "");


        if (tmDevice != null && tmDevice.length() > 0) {
            sb.append(tmDevice);
            sb.append("|");
        }
        if (androidId != null && androidId.length() > 0) {
            sb.append(androidId);
            sb.append("|");
        }
        if (serial != null && serial.length() > 0) {
            sb.append(serial);
            sb.append("|");
        }
        if (uuid != null && uuid.length() > 0) {
            sb.append(uuid);
        }

        // Stays null if no part was found or hashing produced nothing, which leads to the random
        // fallback below.
        String rawDeviceId = null;
        if (sb.length() > 0) {
            try {
                MessageDigest digest;
                byte[] sha1Bytes;
                String sha1Result;
                try {
                    digest = MessageDigest.getInstance("SHA1");
                    digest.reset();
                    digest.update(sb.toString().getBytes("UTF-8"));
                    sha1Bytes = digest.digest();
                } catch (Exception e) {
                    // An empty byte array makes sha1Result empty, so rawDeviceId is not set.
                    sha1Bytes = "".getBytes();
                }
                StringBuilder builder = new StringBuilder();
                // Each byte becomes two hex digits, zero-padded: 0x0A becomes "0a", then "0A"
                // after upper-casing.
                for (int i = 0; i < sha1Bytes.length; i++) {
                    int value = sha1Bytes[i] & 0xFF;
                    String hexValue = Integer.toHexString(value);
                    if (hexValue.length() == 1) {
                        builder.append("0");
                    }
                    builder.append(hexValue);
                }
                sha1Result = builder.toString();
                sha1Result = sha1Result.toUpperCase(Locale.CHINA);
                if (sha1Result != null && sha1Result.length() > 0) {
                    rawDeviceId = sha1Result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // The fallback is a new random 32-character id on each call, so it differs from call to
        // call.
        if (rawDeviceId == null) {
            rawDeviceId = UUID.randomUUID().toString().replace("-", "");
        }

        return rawDeviceId;
    }

    // Copies the buffer's content that follows its leading start code.
    public static final byte[] stripStartCode(ByteBuffer buffer) {
        // Copies up to the capacity, not the limit, so the limit must equal the capacity or get
        // throws BufferUnderflowException; the position is left at the end. Example: capacity 10
        // with a four-byte start code gives 6 bytes.
        int startCodeLength = getStartCodeLength(buffer);
        int length = buffer.capacity() - startCodeLength;
        byte[] bytes = new byte[length];
        ((Buffer) buffer).position(startCodeLength);
        buffer.get(bytes, 0, length);
        return bytes;
    }

    // Screen size aligned to 8, with the longer side scaled down to the video width if it is larger.
    public static Pair<Integer, Integer> getScaledDisplaySize() {
        // Width comes from the real display width and height from getDisplayHeight; both are
        // rounded down to a multiple of 8 by clearing the low three bits.
        int displayHeight = getDisplayHeight();
        int width = getRealScreenWidth() & ~7;
        int height = displayHeight & ~7;
        int maxLongSide = getVideoWidth();
        // Only a positive video width applies; otherwise the aligned screen size is returned
        // unchanged.
        if (maxLongSide > 0) {
            boolean portrait = height > width;
            int longSide = portrait ? height : width;
            int shortSide = portrait ? width : height;
            if (longSide > maxLongSide) {
                // Scales the short side by the same ratio and rounds it to the nearest multiple of
                // 8. For 1080 by 2336 against 1280: 1080*1280/2336 = 591, plus 4 is 595, rounded
                // down to 592, giving 592 by 1280.
                shortSide = shortSide * maxLongSide / longSide + 4 & ~7;
            } else {
                // When the long side already fits, maxLongSide takes its value, so both sizes stay
                // unchanged.
                maxLongSide = longSide;
            }
            width = portrait ? shortSide : maxLongSide;
            height = portrait ? maxLongSide : shortSide;
        }
        return new Pair<>(width, height);
    }

    // Length of the Annex B start code (00 00 00 01 or 00 00 01) at the buffer's start, 0 if there is none.
    public static final int getStartCodeLength(ByteBuffer buffer) {
        int length = 0;
        if (buffer.get(0) == 0 && buffer.get(1) == 0 && buffer.get(2) == 0 && buffer.get(3) == 1) {
            length = 4;
        } else if (buffer.get(0) == 0 && buffer.get(1) == 0 && buffer.get(2) == 1) {
            length = 3;
        }
        return length;
    }

    // Writes the value big-endian into bytes[from, to).
    public static final void writeBigEndian(byte[] bytes, long value, int from, int to) {
        for (int index = to - 1; index >= from; index--) {
            bytes[index] = (byte) (value % 256);
            value >>= 8;
        }
    }
}
