/*
 * Gets a one-off position from the network location provider and reports it once per call through
 * LocationProvideListener, falling back to empty strings after one second. getLocation registers a
 * listener only when none is active. A fix and an RxJava timer both race through markAnswered,
 * whose isSuccess flag lets only the first of them report. stopUpdates then unregisters and clears
 * the shared manager and listener fields. isGPSOpen separately checks whether GPS or network
 * location is enabled.
 */
package com.meltezo.commonbusiness.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.meltezo.commonutil.StringUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 定位
 */
public class LocationUtils {

    private static LocationUtils sInstance;

    public static LocationUtils getInstance() {
        if (sInstance == null) {
            sInstance = new LocationUtils();
        }
        return sInstance;
    }

    /**
     * isSuccess is reset on each call and set through markAnswered. The two other fields are
     * non-null together only while an update registration is active.
     */
    private boolean isSuccess;
    private LocationManager locationManager;
    private LocationListener locationListener;

    public interface LocationProvideListener {

        void getLocationInfo(String lng, String lat);
    }

    /**
     * 获取定位
     */
    public void getLocation(Context context, final LocationProvideListener listener) {
        // Reset first, so a new call can report even if an earlier call has already answered.
        isSuccess = false;
        if (locationListener == null && locationManager == null) {
            // An empty provider means no registration is made; NETWORK_PROVIDER is the only
            // provider ever chosen.
            String provider = "";//不要使用GPS定位
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Reports only if the timer has not answered already. Updates are stopped
                    // after the first fix either way.
                    if (markAnswered()) {
                        listener.getLocationInfo("" + location.getLongitude(), "" + location.getLatitude());
                    }
                    stopUpdates();
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {

                }

                @Override
                public void onProviderEnabled(String provider) {

                }

                @Override
                public void onProviderDisabled(final String provider) {

                }
            };

            // getAllProviders lists the providers present on the device, whether enabled or not.
            List<String> providers = locationManager.getAllProviders();
            if (null != providers && providers.contains(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            }

            try {
                if (StringUtil.isNotEmpty(provider)) {
                    // minTime 0 and minDistance 0 ask for fixes as fast as the provider delivers
                    // them; the first fix stops updates.
                    locationManager.requestLocationUpdates(provider, 0, 0f, locationListener);
                } else {
                    // Clearing both fields lets the next getLocation try to register again;
                    // meanwhile the timer still answers with empty strings.
                    locationManager = null;
                    locationListener = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                locationManager = null;
                locationListener = null;
            }
        }

        //1s获取不到就展示默认值
        Observable.timer(1, TimeUnit.SECONDS).filter(new Predicate<Long>() {
            @Override
            public boolean test(Long aLong) throws Exception {
                return !isSuccess;
            }
        }).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (markAnswered()) {
                    stopUpdates();
                    listener.getLocationInfo("", "");
                }
            }
        });
    }

    /**
     * Synchronized test-and-set: returns true to exactly one caller per reset of isSuccess.
     */
    private synchronized boolean markAnswered() {
        if (isSuccess) {
            return false;
        }
        isSuccess = true;
        return true;
    }

    /**
     * Can run more than once: with null fields, removeUpdates is skipped, and both fields always
     * end null so getLocation can register again.
     */
    private synchronized void stopUpdates() {
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        locationManager = null;
        locationListener = null;
    }

    /**
     * GPS是否开启
     */
    public boolean isGPSOpen(Context context) {
        // True when either the GPS or the network provider is enabled. This reads settings only
        // and says nothing about whether a fix is available.
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 通过WLAN或移动网络确定的位置
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }


}
