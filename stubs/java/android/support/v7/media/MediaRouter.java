/*
 * Plain stand-in for the support-v7 MediaRouter (Google's Maven only): discovery finds no route.
 */
package android.support.v7.media;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MediaRouter {
    public static final int CALLBACK_FLAG_REQUEST_DISCOVERY = 1 << 2;
    private static MediaRouter instance;
    private final List<Callback> callbacks = new ArrayList<Callback>();

    public static MediaRouter getInstance(Context context) {
        if (instance == null) {
            instance = new MediaRouter();
        }
        return instance;
    }

    /**
     * Ignores the selector and flags and never calls the callback, whereas the support library
     * discovers matching routes and reports them through it.
     */
    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public static class RouteInfo {
    }

    public static class ProviderInfo {
        private final List<RouteInfo> routes = new ArrayList<RouteInfo>();

        public List<RouteInfo> getRoutes() {
            return routes;
        }
    }

    public abstract static class Callback {
        public void onRouteAdded(MediaRouter router, RouteInfo route) {
        }

        public void onRouteRemoved(MediaRouter router, RouteInfo route) {
        }

        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteVolumeChanged(MediaRouter router, RouteInfo route) {
        }

        public void onRoutePresentationDisplayChanged(MediaRouter router, RouteInfo route) {
        }

        public void onProviderAdded(MediaRouter router, ProviderInfo provider) {
        }

        public void onProviderChanged(MediaRouter router, ProviderInfo provider) {
        }

        public void onProviderRemoved(MediaRouter router, ProviderInfo provider) {
        }
    }
}
