/*
 * Broadcast receiver that reduces each connectivity change to one online flag. On every broadcast
 * it asks ConnectivityManager for the active network and calls the registered callback with true
 * for Wi-Fi or mobile and false otherwise. Static helpers classify the active network as a
 * CONNECTION_TYPE and turn that type into a readable status text.
 */
package com.BELDEREX.RuSmeta.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChangeReceiver extends BroadcastReceiver {

    private OnNetworkChange onNetworkChange;

    public NetworkChangeReceiver(OnNetworkChange onNetworkChange) {

        this.onNetworkChange = onNetworkChange;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        CONNECTION_TYPE connectionStatus = getConnectivityStatus(context);

        boolean isConnected = false;

        // Only Wi-Fi and mobile count as online. Any other network type is mapped to
        // TYPE_NOT_CONNECTED by getConnectivityStatus and reported as false.
        switch (connectionStatus) {
            case TYPE_WIFI:
            case TYPE_MOBILE:
                isConnected = true;
                break;
        }
        if (onNetworkChange != null){
            onNetworkChange.OnChange(isConnected);
        }
    }

    public static CONNECTION_TYPE getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network means not connected. Other network types fall through to the same
        // result.
        if (null != activeNetwork) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                return CONNECTION_TYPE.TYPE_WIFI;

            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                return CONNECTION_TYPE.TYPE_MOBILE;
        }
        return CONNECTION_TYPE.TYPE_NOT_CONNECTED;
    }

    public static String getConnectivityStatusString(CONNECTION_TYPE conn) {
        String status = null;
        // A null conn throws NullPointerException from the switch. Each current value sets a
        // non-null text.
        switch (conn) {
            case TYPE_WIFI:
                status = "Wifi enabled";
                break;
            case TYPE_MOBILE:
                status = "Mobile data enabled";
                break;
            case TYPE_NOT_CONNECTED:
                status = "Not connected to Internet";
                break;
        }
        return status;
    }

    public interface OnNetworkChange{
        public void OnChange(boolean isOnline);
    }

    public enum CONNECTION_TYPE {
        TYPE_NOT_CONNECTED,
        TYPE_WIFI,
        TYPE_MOBILE
    }
}
