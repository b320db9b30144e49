/*
 * Links each screen's lifecycle to a background socket service and shows app-wide dialogs. On
 * every resume it first shows an update prompt if stored preferences mark the app version as
 * deprecated, then starts SocketService with the activity's simple class name. On pause it posts a
 * PAUSED ActivityStateEvent over EventBus before the framework pause runs. It also listens on the
 * main thread for permission requests posted on the bus and shows the storage-permission dialog
 * for them.
 */
package com.selvevik.liteplus.main;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.selvevik.liteplus.R;
import com.selvevik.liteplus.sockets.SocketService;
import com.selvevik.liteplus.sockets.busEvents.ActivityStateEvent;
import com.selvevik.liteplus.sockets.busEvents.RequestPermissionEvent;
import com.selvevik.liteplus.sockets.busEvents.RequestTrackingEvent;
import com.selvevik.liteplus.utils.PermissionHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class SocketActivity extends BaseFragmentActivity
{
    /**
     * Request code passed to PermissionHelper when asking for write-storage access.
     */
    public static final int PERMISSIONS_WRITE_STORAGE = 201;

    /**
     * Keeps the current permission dialog so a new request can dismiss the previous one before
     * replacing it.
     */
    protected AlertDialog   permissionDialog;
    private   AlertDialog   appDeprecatedDialog;

    @Override
    public void onResume()
    {
        super.onResume();
        checkMinVersion();
        sendResumedState();
    }

    @Override
    public void onPause()
    {
        sendPausedState();
        super.onPause();
    }

    /**
     * Builds a new dialog on each call and dismisses any earlier one still showing, so repeated
     * resumes never stack copies. Nothing is shown while the activity is finishing.
     */
    private void displayAppDeprecated()
    {
        if(!isFinishing())
        {
            if(appDeprecatedDialog!=null && appDeprecatedDialog.isShowing())
                appDeprecatedDialog.dismiss();

            appDeprecatedDialog = new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.appDeprecatedMsg))
                    .setPositiveButton(getString(R.string.updateApp), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // The tracking event is posted before the store page opens. If no app
                            // can handle the ACTION_VIEW intent, startActivity throws, and the
                            // catch only logs it.
                            try
                            {
                                EventBus.getDefault().post(new RequestTrackingEvent("click","version update"));
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.selvevik.liteplus&hl=en")));
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            EventBus.getDefault().post(new RequestTrackingEvent("click","version cancel"));
                        }
                    })
                    .create();
            appDeprecatedDialog.show();
        }
    }

    /**
     * Runs from onResume, so the prompt comes back on every return to the screen for as long as
     * the flag stays set.
     */
    protected void checkMinVersion()
    {
        if(sharedPreferencesHelper.isAppVersionDeprecated())
            displayAppDeprecated();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRequestPermision(RequestPermissionEvent event)
    {
        try
        {
            // Only WRITE_EXTERNAL_STORAGE is handled. Any other permission string matches no case,
            // and nothing is shown.
            switch(event.getPermission())
            {
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    if(permissionDialog!=null)
                        permissionDialog.dismiss();
                    // The helper may return null. In that case nothing is shown and the field
                    // stays null, so the next request has nothing to dismiss.
                    permissionDialog = PermissionHelper.checkOrNotifyWritePermission(this, PERMISSIONS_WRITE_STORAGE, true);

                    if(permissionDialog!=null)
                        permissionDialog.show();
                    break;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * startService creates the service if it is not running. The ClassName extra tells it which
     * screen resumed.
     */
    protected void sendResumedState()
    {
        Intent intent = new Intent(this, SocketService.class);
        intent.putExtra("ClassName", getClass().getSimpleName());
        startService(intent);
    }

    /**
     * Posted before super.onPause, while the activity is still resumed. It uses the same
     * simple-class-name key as the resume intent.
     */
    protected void sendPausedState()
    {
        EventBus.getDefault().post(new ActivityStateEvent(getClass().getSimpleName(), SocketService.ActivityState.PAUSED));
    }
}
