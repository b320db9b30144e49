/*
 * Broadcast receiver that, on each broadcast it gets, reads the active network from
 * ConnectivityManager and posts a NetworkStateEvent to the default EventBus. Wi-Fi posts (true,
 * true), mobile posts (true, false), and no network or any other network type posts (false,
 * false).
 */
package com.selvevik.liteplus.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selvevik.liteplus.sockets.busEvents.NetworkStateEvent;

import org.greenrobot.eventbus.EventBus;

public class NetworkReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so both type checks test
        // for null before reading the type.
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
        {
            //wifi
            EventBus.getDefault().post(new NetworkStateEvent(true, true));
        }
        else if(networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
        {
            //mobile
            EventBus.getDefault().post(new NetworkStateEvent(true, false));
        }
        else
        {
            //disconnected
            EventBus.getDefault().post(new NetworkStateEvent(false, false));
        }
    }
}
