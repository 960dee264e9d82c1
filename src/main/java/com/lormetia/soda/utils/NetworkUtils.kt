/*
 * Two connectivity checks: whether the active network is Wi-Fi, and whether a network interface
 * with a VPN tunnel name exists.
 */
package com.lormetia.soda.utils

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import java.net.NetworkInterface
import java.util.Collections

object NetworkUtils {
    /**
     * 检查是否已连接WIFI
     */
    fun isWifiConnected(context: Context): Boolean {
        val connectivityManager = context.applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, the result is false.
        val networkInfo = connectivityManager.activeNetworkInfo ?: return false
        return networkInfo.type == ConnectivityManager.TYPE_WIFI
    }

    fun isInVpn(): Boolean {
        try {
            val niList = Collections.list(NetworkInterface.getNetworkInterfaces())

            for (intf in niList) {
                // Only the interface names tun0 and ppp0 count as a VPN; any other name leaves the
                // result false.
                if (intf != null && (intf.name == "tun0" || intf.name == "ppp0")) {
                    Log.i("TAG", "isDeviceInVPN  current device is in VPN.")
                    return true
                }
            }
        } catch (e: Exception) {
            // Any failure while listing interfaces is printed and the result is false.
            e.printStackTrace()
        }

        return false
    }
}
