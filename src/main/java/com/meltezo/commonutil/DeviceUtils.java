package com.meltezo.commonutil;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

/**
 * 设备信息（Build、WifiManager、BluetoothAdapter）；取不到时为 ""
 */
public class DeviceUtils {

    public static String getAndroidID() {
        return ApplicationConfig.getAndroidId();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * Android 版本名，如 "9"
     */
    public static String getSDKVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static String getCpuModel() {
        return Build.HARDWARE;
    }

    /**
     * 设备标记符：the hardware serial (Build.SERIAL), which newer systems report as "unknown".
     */
    public static String getMarkId() {
        return Build.SERIAL;
    }

    public static String getMacAddress() {
        WifiManager wm = (WifiManager) ContextUtil.getContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    /**
     * "" without a Bluetooth adapter or without permission to read its address.
     */
    public static String getBlueMac() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            String mac = adapter == null ? null : adapter.getAddress();
            return mac == null ? "" : mac;
        } catch (SecurityException e) {
            return "";
        }
    }
}
