/*
 * Finds the device's Wi-Fi MAC address as a string, and each source gives its own format.
 * getWifiMac upper-cases the Wi-Fi info value, and readMacFromFile returns the first line of the
 * sysfs file, trimmed. getInterfaceMac returns "WLAN" followed by colon-separated uppercase hex.
 * getMacAddress returns the last source's value unchecked, which is "" when no interface matches.
 */
package reen.game;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.umeng.umcrash.UMCrash;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MacAddress {
    /**
     * Returns the MAC address, trying the Wi-Fi info, the sysfs file and the network interfaces in turn.
     */

    public static String getMacAddress() {
        String strMac = getWifiMac();
        if (strMac != null && !strMac.equals("")) {
            return strMac;
        }
        strMac = readMacFromFile();
        if (strMac != null && !strMac.equals("")) {
            return strMac;
        }
        strMac = getInterfaceMac();
        return strMac;
    }

    /**
     * Turns bytes into colon-separated two-digit uppercase hex, e.g. {0x0A, 0xBB} gives "0A:BB";
     * %02X prints a negative byte as its unsigned value. Null or empty input gives null.
     */
    private static String bytesToHex(byte[] bytes) {
        if(bytes==null||bytes.length==0){
            return null;
        }
        StringBuilder hex = new StringBuilder();
        int size = bytes.length;
        for (int i = 0; i < size; i++) {
            hex.append(String.format("%02X:",bytes[i]));
        }
        // Drops the trailing colon left by the last append.
        if (hex.length()>0){
            hex.deleteCharAt(hex.length()-1);
        }
        return hex.toString();
    }

    public static String readMacFromFile(){
        String result = null;
        Process process = null;
        InputStreamReader ir = null;
        try {
            // Runs cat as a child process and keeps only the first line of its output; result
            // stays null if there is no output or an IOException occurs.
            process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            //执行命令cmd，只取结果中的一行信息
            ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            String tempStr = "";
            while (tempStr != null) {
                tempStr = input.readLine(); //执行读操作
                if (tempStr != null) {
                    result = tempStr.trim(); // 去空格
                    break;
                }
            }
        } catch (IOException ex) {
            UMCrash.generateCustomLog(ex, "UmengException");
        }
        return result;

    }

    public static String getWifiMac(){
        WifiInfo info = null;

        WifiManager wifi = (WifiManager) Cocos2dxActivity.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);

        try {
            info = wifi.getConnectionInfo();
        } catch(Exception e) {
            UMCrash.generateCustomLog(e, "UmengException");
        }

        if(info == null) {
            return null;
        }

        String mac = info.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            // Locale.ENGLISH keeps upper-casing from following locale-specific case rules, and an
            // empty or null value is returned unchanged.
            mac = mac.toUpperCase(Locale.ENGLISH);
        }

        return mac;
    }


    public static String getInterfaceMac() {

        StringBuilder mac = new StringBuilder();
        Enumeration<NetworkInterface> interfaces = null;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            UMCrash.generateCustomLog(e, "UmengException");
        }
        while(interfaces.hasMoreElements()) {
            NetworkInterface networkInterface = interfaces.nextElement();
            byte[] address = new byte[0];
            try {
                address = networkInterface.getHardwareAddress();
                String sMAC = bytesToHex(address);
                // Only the interface named wlan0 with a readable hardware address is used, and the
                // first match returns at once.
                if (sMAC != null && networkInterface != null && networkInterface.getName().equals("wlan0"))
                {
                    mac = mac.append("WLAN");
                    mac = mac.append(sMAC);
                    return mac.toString();
                }
            } catch (SocketException e) {
                UMCrash.generateCustomLog(e, "UmengException");

            }
        }

        // Reached when no wlan0 interface with an address was found.
        return "";
    }
}
