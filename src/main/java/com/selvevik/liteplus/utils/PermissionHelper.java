/*
 * Static runtime-permission helpers, each in an Activity version and a Fragment version.
 * checkPermission treats any device below Android M as granted and otherwise asks the activity.
 * checkOrRequestPermission checks and, if the permission is not held, starts the system request;
 * it returns true only when already granted, so otherwise the caller has to wait for the
 * permission result callback. The checkOrNotify methods return an explanation AlertDialog whose
 * accept button starts the request, or null when the permission is already held.
 */
package com.selvevik.liteplus.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.selvevik.liteplus.R;

public class PermissionHelper
{
    public static boolean checkBuildGreaterOrEqual(int buildVersion)
    {
        return Build.VERSION.SDK_INT >= buildVersion;
    }

    /**
     * Returns false both when a request was started and when something threw. The outcome of a
     * request arrives later through onRequestPermissionsResult with this requestCode.
     */
    public static boolean checkOrRequestPermission(Activity activity, String permissionString, int requestCode)
    {
        boolean permissionGranted = false;
        try
        {
            if (!checkPermission(activity, permissionString))
            {
                requestPermission(activity, permissionString, requestCode);
            }
            else
            {
                permissionGranted = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return permissionGranted;
    }

    public static boolean checkOrRequestPermission(Fragment fragment, String permissionString, int requestCode)
    {
        boolean permissionGranted = false;
        try
        {
            if (!checkPermission(fragment, permissionString))
            {
                requestPermission(fragment, permissionString, requestCode);
            }
            else
            {
                permissionGranted = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return permissionGranted;
    }

    /**
     * Below M the activity is never consulted and the result is true. From M on, a denied
     * permission returns false early, and any exception during the check also gives false.
     */
    public static boolean checkPermission(Activity activity, String permissionString)
    {
        boolean permissionGranted = false;
        try
        {
            if (checkBuildGreaterOrEqual(Build.VERSION_CODES.M))
            {
                if (activity.checkCallingOrSelfPermission(permissionString) != PackageManager.PERMISSION_GRANTED)
                {
                    return permissionGranted;
                }
            }
            // Reached only below M or when the permission is granted.
            permissionGranted = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return permissionGranted;
    }

    public static boolean checkPermission(Fragment fragment, String permissionString)
    {
        boolean permissionGranted = false;
        try
        {
            if (checkBuildGreaterOrEqual(Build.VERSION_CODES.M))
            {
                // getActivity() is null for a detached fragment; the resulting exception is caught
                // and reported as not granted.
                if (fragment.getActivity().checkCallingOrSelfPermission(permissionString) != PackageManager.PERMISSION_GRANTED)
                {
                    return permissionGranted;
                }
            }
            permissionGranted = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return permissionGranted;
    }

    /**
     * Activity.requestPermissions exists from API 23. Through checkOrRequestPermission and the
     * write dialog it is reached only on M or later, because below that checkPermission returns
     * true.
     */
    public static void requestPermission(Activity activity, String permissionString, int requestCode)
    {
        activity.requestPermissions(new String[]{permissionString}, requestCode);
    }

    /**
     * The support Fragment's requestPermissions delivers the result to that fragment's own
     * onRequestPermissionsResult, not to the activity's.
     */
    public static void requestPermission(Fragment fragment, String permissionString, int requestCode)
    {
        fragment.requestPermissions(new String[]{permissionString}, requestCode);
    }

    private static AlertDialog notifyNeedPermissionWrite(final Activity activity, final int requestCode, boolean isImage)
    {
        String text = activity.getString(R.string.writePermission);
        if (isImage)
        {
            // The image text is placed directly in front of the base text, with no separator added
            // between them.
            text = activity.getString(R.string.someBodySentImage) + text;
        }
        return new AlertDialog.Builder(activity)
                .setMessage(text)
                .setPositiveButton(R.string.accept,
                                   new DialogInterface.OnClickListener()
                                   {
                                       @Override
                                       public void onClick(DialogInterface dialog, int which)
                                       {
                                           PermissionHelper.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, requestCode);
                                       }
                                   })
                .setNegativeButton(R.string.decline,
                                   new DialogInterface.OnClickListener()
                                   {
                                       // Declining only closes the dialog, so no request is made
                                       // and no permission result follows.
                                       @Override
                                       public void onClick(DialogInterface dialog, int which)
                                       {
                                       }
                                   })
                .create();
    }

    /**
     * The dialog is only created here, not shown. The result is null when the permission is held,
     * so callers must null-check before calling show().
     */
    public static AlertDialog checkOrNotifyWritePermission(Activity activity, int requestCode, boolean isImage)
    {
        AlertDialog dialog = null;
        if (!checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {
            dialog = notifyNeedPermissionWrite(activity, requestCode, isImage);
        }

        return dialog;
    }

    private static AlertDialog notifyNeedPermissionGetAccounts(final Fragment fragment, final int requestCode)
    {
        return new AlertDialog.Builder(fragment.getContext())
                .setMessage(R.string.getAccountsPermission)
                .setPositiveButton(R.string.accept,
                                   new DialogInterface.OnClickListener()
                                   {
                                       @Override
                                       public void onClick(DialogInterface dialog, int which)
                                       {
                                           PermissionHelper.requestPermission(fragment, Manifest.permission.GET_ACCOUNTS, requestCode);
                                       }
                                   })
                .setNegativeButton(R.string.decline,
                                   new DialogInterface.OnClickListener()
                                   {
                                       @Override
                                       public void onClick(DialogInterface dialog, int which)
                                       {
                                       }
                                   })
                .create();
    }

    /**
     * Same pattern as the write check, built from the fragment's context. A null return means
     * GET_ACCOUNTS is already held or the device is below M.
     */
    public static AlertDialog checkOrNotifyGetAccountsPermission(Fragment fragment, int requestCode)
    {
        AlertDialog dialog = null;
        if (!checkPermission(fragment, Manifest.permission.GET_ACCOUNTS))
        {
            dialog = notifyNeedPermissionGetAccounts(fragment, requestCode);
        }

        return dialog;
    }
}
