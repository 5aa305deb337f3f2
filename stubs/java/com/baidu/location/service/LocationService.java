// Stand-in for LocationService of Baidu's location demo app, a wrapper of the SDK's LocationClient.
// No positioning happens: start() hands the registered listeners, once, on the main thread, the
// position set by the system properties baidu.location.lat and baidu.location.lng (default
// 39.915, 116.404), the places near it from baidu.location.pois (names separated by ";", default
// none) and the locType from baidu.location.type (default 161, found; 167 means no position).
package com.baidu.location.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;

import java.util.ArrayList;
import java.util.List;

public class LocationService {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Runnable delivery = new Runnable() {
        @Override
        public void run() {
            BDLocation location = currentLocation();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationService(Context locationContext) {
    }

    public boolean registerListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        return true;
    }

    public void unregisterListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean setLocationOption(LocationClientOption option) {
        return true;
    }

    public LocationClientOption getDefaultLocationClientOption() {
        return new LocationClientOption();
    }

    public LocationClientOption getOption() {
        return new LocationClientOption();
    }

    public void start() {
        handler.removeCallbacks(delivery);
        handler.post(delivery);
    }

    /** Cancels a delivery that start() has not made yet. */
    public void stop() {
        handler.removeCallbacks(delivery);
    }

    private static BDLocation currentLocation() {
        BDLocation location = new BDLocation();
        location.setLatitude(Double.parseDouble(System.getProperty("baidu.location.lat", "39.915")));
        location.setLongitude(Double.parseDouble(System.getProperty("baidu.location.lng", "116.404")));
        location.setLocType(Integer.parseInt(System.getProperty("baidu.location.type", "161")));
        List<Poi> pois = new ArrayList<Poi>();
        for (String name : System.getProperty("baidu.location.pois", "").split(";")) {
            if (!name.isEmpty()) {
                pois.add(new Poi(String.valueOf(pois.size()), name, 0));
            }
        }
        location.setPoiList(pois);
        return location;
    }
}
