/* Stand-in for the Singular attribution SDK, which Maven Central does not serve: called members only. */
package com.singular.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/**
 * Attribution with no server: what the SDK would send is written to the log under the tag
 * "Singular". Nothing is sent before init or while all tracking is stopped.
 */
public class Singular {
    private static boolean initialized;
    private static boolean trackingStopped;

    public static boolean init(Context context, SingularConfig config) {
        initialized = true;
        return true;
    }

    public static void stopAllTracking() {
        trackingStopped = true;
    }

    public static void resumeAllTracking() {
        trackingStopped = false;
    }

    public static boolean isAllTrackingStopped() {
        return trackingStopped;
    }

    public static void limitDataSharing(boolean limit) {
        send("limitDataSharing " + limit);
    }

    public static boolean event(String name, Object... args) {
        return send("event " + name + " " + Arrays.toString(args));
    }

    public static void adRevenue(SingularAdData adData) {
        send("adRevenue " + adData);
    }

    private static boolean send(String message) {
        if (!initialized || trackingStopped) return false;
        Log.i("Singular", message);
        return true;
    }
}
