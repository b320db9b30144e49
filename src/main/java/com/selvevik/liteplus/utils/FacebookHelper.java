/*
 * Thin static wrapper over the Facebook SDK's initialized flag, so callers can start the SDK with
 * a context without initializing it twice.
 */
package com.selvevik.liteplus.utils;

import android.content.Context;

import com.facebook.FacebookSdk;

public class FacebookHelper
{
    public static boolean isFacebookInitialized()
    {
        return FacebookSdk.isInitialized();
    }

    public static void initFacebook(Context context)
    {
        if (!isFacebookInitialized())
        {
            FacebookSdk.sdkInitialize(context);
        }
    }
}
