/*
 * Runs one tick of the car LAN connection loop for each message, using state shared through
 * CarLanCommManager (connected, lastActiveTime, connectCount, commListener) and
 * CarConfig.needStop. When connected, it checks how long the link has gone without data and warns
 * the user. When not connected, it picks a broadcast target. It first checks whether the device is
 * a Wi-Fi hotspot through reflection on the Wi-Fi manager. If not, it scans the network
 * interfaces, and falls back to DHCP info after that. It then sends the discovery payload through
 * two UDP tasks on the shared LAN executor. Each tick ends by posting a delayed message to the
 * manager's main handler, unless needStop ended it first.
 */
package app.car.control

import android.net.DhcpInfo
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.core.usb.CarConfig
import app.core.util.ToastUtil
import app.core.util.WifiProvider
import app.lan.LanCommExecutors
import app.lan.udp.UdpBroadcaster
import app.lan.udp.UdpSendTask
import com.base.util.log.LogUtils
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.net.UnknownHostException

class CarLanHandler(looper: Looper) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        // needStop returns before the re-post at the bottom, so a stop request ends the periodic
        // ticks from here.
        if (CarConfig.needStop) {
            CarLanCommManager.instance.stop()
            return
        }
        if (CarLanCommManager.connected) {
            // The gap is only checked after at least one receive, since 0 means nothing has
            // arrived yet. A set listener means CarService is running.
            if (CarLanCommManager.commListener != null && CarLanCommManager.lastActiveTime > 0L) {
                // The gap is in whole seconds since the last receive, truncated, so 7.9 s gives 7.
                val receiverDataGap =
                    ((System.currentTimeMillis() - CarLanCommManager.lastActiveTime) / 1000).toInt()
                // The warning fires only on ticks where the truncated gap is a non-zero multiple
                // of 7, so it repeats about every 7 s of silence rather than on every tick. If
                // ticks come 1.5 s apart, a multiple can fall between two ticks: ticks at 6.9 s
                // and 8.4 s skip 7.
                if (receiverDataGap > 0 && receiverDataGap % 7 == 0) {
                    ToastUtil.showToast("连接不稳定，请检查")
                    LogUtils.log("CarLanCommManager 连接不稳定 receiverDataGap = $receiverDataGap")
                }
            }
        } else {
            // Counts discovery attempts made while not connected; this method only ever increments
            // it.
            CarLanCommManager.connectCount++
            val executor = LanCommExecutors.executor
            val udpBroadcaster = UdpBroadcaster.SingletonHolder.instance
            val sendPayload = "device_send_init_data".toByteArray()
            var mTargetAddress: String? = null
            var isAndroidApHotspot = false
            try {
                val wifiManager = WifiProvider.getWifiManager()
                // The hotspot state is read by reflection. Any of the four caught failures leaves
                // the flag false, and the second check below then runs.
                val method: Method = wifiManager.javaClass.getMethod("isWifiApEnabled")
                val isAp: Any? = method.invoke(wifiManager)
                isAndroidApHotspot = if (isAp is Boolean) {
                    isAp as Boolean
                } else {
                    false
                }
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
            if (!isAndroidApHotspot) {
                // The second check compares getWifiApState() against WIFI_AP_STATE_ENABLED, both
                // read reflectively; any exception counts as not a hotspot.
                isAndroidApHotspot = try {
                    val wifiManager = WifiProvider.getWifiManager()
                    val method: Method =
                        wifiManager.javaClass.getDeclaredMethod("getWifiApState")
                    val tmp: Int = method.invoke(wifiManager) as Int
                    val field: Field =
                        wifiManager.javaClass.getDeclaredField("WIFI_AP_STATE_ENABLED")
                    val `val`: Int = field.get(wifiManager) as Int
                    tmp == `val`
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
            }
            // When the device itself is the hotspot, a fixed broadcast address is used and no
            // interface lookup runs.
            if (isAndroidApHotspot) {
                mTargetAddress = "192.168.43.255"
            } else {
                var broadcastAddress: InetAddress? = null
                try {
                    // Keeps the last non-loopback address, IPv4 or IPv6, on an interface whose
                    // display name contains one of the three names. Later matches overwrite
                    // earlier ones.
                    val netInterfaces = NetworkInterface.getNetworkInterfaces()
                    if (netInterfaces != null) {
                        while (netInterfaces.hasMoreElements()) {
                            val networkInterface = netInterfaces.nextElement()
                            val inetAddresses = networkInterface.inetAddresses ?: continue
                            while (inetAddresses.hasMoreElements()) {
                                val inetAddress = inetAddresses.nextElement()
                                if (inetAddress.isLoopbackAddress) {
                                    continue
                                }
                                val name = networkInterface.displayName
                                if (name.contains("wlan0") || name.contains("eth0") || name.contains("ap0")) {
                                    broadcastAddress = inetAddress
                                }
                            }
                        }
                    }
                } catch (e: SocketException) {
                    e.toString()
                }
                var broadcast: InetAddress? = null
                if (broadcastAddress != null) {
                    try {
                        // Use the address to find the Network Interface
                        val networkInterface: NetworkInterface =
                            NetworkInterface.getByInetAddress(broadcastAddress)
                        // Get all the Interface Addresses of this Interface,
                        // use them to find the Broadcast address of this network Interface
                        for (interfaceAddr in networkInterface.interfaceAddresses) {
                            // The last interface address that has a broadcast wins; IPv6 entries
                            // have none and are passed over.
                            if (interfaceAddr.broadcast != null) {
                                broadcast = interfaceAddr.broadcast
                            }
                        }
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                        "getBroadcast$e2"
                        broadcast = null
                    }
                }
                // No broadcast was found, either because no interface matched or because the
                // lookup failed, so the target is derived from DHCP instead.
                if (broadcast == null) {
                    val dhcp: DhcpInfo? = WifiProvider.getWifiManager().getDhcpInfo()
                    if (dhcp == null) {
                        mTargetAddress = "255.255.255.255"
                    } else {
                        // Broadcast means all host bits set: (ip & mask) | ~mask. With a 24-bit
                        // mask, the first three octets keep the device's values and the last octet
                        // becomes 255.
                        val broadcast2 =
                            dhcp.ipAddress and dhcp.netmask or dhcp.netmask.inv()
                        val quads = ByteArray(4)
                        // k = 0 takes the lowest byte as the first octet, so the Int is read low
                        // byte first.
                        for (k in 0..3) quads[k] = (broadcast2 shr k * 8 and 0xFF).toByte()
                        mTargetAddress = try {
                            val tmpAddress = InetAddress.getByAddress(quads)
                            tmpAddress.hostAddress
                        } catch (ex: UnknownHostException) {
                            ex.printStackTrace()
                            "255.255.255.255"
                        }
                    }
                } else {
                    mTargetAddress = broadcast.hostAddress
                }
            }
            // Both tasks share the broadcaster's socket. sendTask is overwritten, so afterwards it
            // holds only the second task, while both still run on the executor.
            val widTaskNew = UdpSendTask(udpBroadcaster.socket)
            udpBroadcaster.sendTask = widTaskNew
            widTaskNew.payload = sendPayload
            // The setting mycar.broadcast (a system property, e.g. 127.0.0.1) replaces both
            // targets; tests and local runs set it so nothing leaves this machine.
            val loopbackTarget: String? = System.getProperty("mycar.broadcast")
            widTaskNew.targetAddress = loopbackTarget ?: mTargetAddress
            executor.execute(widTaskNew)

            // The second send always goes to the limited broadcast address, whatever address was
            // chosen above.
            val widTaskNew2 = UdpSendTask(udpBroadcaster.socket)
            udpBroadcaster.sendTask = widTaskNew2
            widTaskNew2.payload = "device_send_init_data".toByteArray()
            widTaskNew2.targetAddress = loopbackTarget ?: "255.255.255.255"
            executor.execute(widTaskNew2)
            LogUtils.log("CarLanCommManager udp去定时检索手机端")
        }
        // Re-posts message 4987 with a 1500 ms delay on both the connected and the unconnected
        // path.
        CarLanCommManager.instance.getMainHandler().sendEmptyMessageDelayed(4987, 1500)
    }
}
