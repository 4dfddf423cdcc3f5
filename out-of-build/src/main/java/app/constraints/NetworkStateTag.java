/*
 * Holds the network tracker's log tag and reads the current network into a NetworkState of four
 * flags: connected, validated, metered and not roaming. Each flag is queried from
 * ConnectivityManager on its own, so a failed capability lookup does not stop the other flags from
 * being filled.
 */
package app.constraints;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import app.logging.Logger;
import app.network.NetworkState;
import app.runtime.KotlinIntrinsics;

public abstract class NetworkStateTag {
    public static final String TAG;

    static {
        String tag = Logger.tagWithPrefix("NetworkStateTracker");
        KotlinIntrinsics.checkNotNullExpressionValue(tag, "tagWithPrefix(\"NetworkStateTracker\")");
        TAG = tag;
    }

    public static final NetworkState getActiveNetworkState(ConnectivityManager connectivityManager) {
        boolean isConnected;
        boolean networkMetered;
        boolean isValidated;
        NetworkCapabilities networkCapabilities;
        KotlinIntrinsics.checkNotNullParameter(connectivityManager, "<this>");
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A missing active NetworkInfo counts as disconnected.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            isConnected = true;
        } else {
            isConnected = false;
        }
        // The capability lookup can throw SecurityException. That case is logged and treated as
        // not validated, and so is a null capabilities result; otherwise the flag is whether
        // capability 16 is present.
        try {
            networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null) {
                isValidated = networkCapabilities.hasCapability(16);
            } else {
                isValidated = false;
            }
        } catch (SecurityException e) {
            Logger.get().error(TAG, "Unable to validate active network", e);
            isValidated = false;
        }
        networkMetered = connectivityManager.isActiveNetworkMetered();
        // Starts false, so with no active network every flag but metered is false, giving
        // NetworkState(false, false, metered, false).
        boolean isNotRoaming = false;
        if (activeNetworkInfo != null) {
            if (!activeNetworkInfo.isRoaming()) {
                isNotRoaming = true;
            }
        }
        return new NetworkState(isConnected, isValidated, networkMetered, isNotRoaming);
    }
}
