package com.selvevik.liteplus.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvevik.liteplus.sockets.busEvents.RestartSocketEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts a RestartSocketEvent on the default EventBus: stop when the screen goes off, restart when
 * it comes on. Push messages cover the time the sockets are down.
 */
public class ScreenReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Any other action posts nothing, so only these two screen changes reach the sockets.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
        {
            // The flag is true for the screen going off and false for it coming on.
            EventBus.getDefault().post(new RestartSocketEvent(true));
        }
        else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction()))
        {
            EventBus.getDefault().post(new RestartSocketEvent(false));
        }
    }
}
