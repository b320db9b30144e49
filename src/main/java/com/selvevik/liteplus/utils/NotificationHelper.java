/*
 * Posts and cancels Android notifications for three kinds of event: contact requests, chat
 * messages and game moves. Each kind is gated by its own setting read through
 * SharedPreferencesHelper. Each kind keeps a static map from contact ID to a small position
 * number. The notification ID is that position, plus 1000 for messages and plus 2000 for games, so
 * a contact has at most one notification of each kind. The clear methods use the same maps and
 * offsets to cancel by ID and then drop the entry. Message and game posts also compare the event
 * time with the last time stored for that contact and skip anything not newer.
 */
package com.selvevik.liteplus.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.selvevik.liteplus.R;
import com.selvevik.liteplus.main.LoadingActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.joda.time.DateTime;

public class NotificationHelper
{
    public static final int LIGHTS = 0x00BFFF; //DeepSkyBlue
    public static final int LIGHTS_ON = 400; // The number of milliseconds to have the lights on
    public static final int LIGHTS_OFF = 250; // The number of milliseconds to have the lights off
    /**
     * Vibration pattern for setVibrate: wait 0 ms, then vibrate 400 ms.
     */
    public static final long[] PATTERN = {0, 400};

    // Durations
    private static final long DOT = LIGHTS_ON;
    private static final long PAUSE = LIGHTS_ON + 200;


    /**
     * The maps are static, so every NotificationHelper instance shares the same positions. A
     * LinkedHashMap fits the HashMap type because it extends it.
     */
    private static HashMap<String, Integer> notificationList_msg = new LinkedHashMap<>();
    private static HashMap<String, Integer> notificationList_req = new LinkedHashMap<>();
    private static HashMap<String, Integer> notificationList_game = new LinkedHashMap<>();

    private SharedPreferencesHelper sharedPreferencesHelper;
    private Context context;


    public NotificationHelper(SharedPreferencesHelper sharedPreferencesHelper, Context context)
    {
        this.sharedPreferencesHelper = sharedPreferencesHelper;
        this.context = context;
    }

    /**
     * Posts only when the contact has no entry in the request map. A repeat call for a contact
     * already listed does nothing, so the shown request is not refreshed until a clear method
     * removes the entry.
     */
    public void addContRequestNotification(String contactID, Bitmap avatar, String displayName)
    {
        try
        {
            if (sharedPreferencesHelper.getEnabledContactRequestNotifications())
            {
                Integer position = notificationList_req.get(contactID);

                if (position == null)
                {
                    position = freePosition(notificationList_req);
                    notificationList_req.put(contactID, position);

                    Bitmap bitmap = avatar;
                    // A null avatar falls back to the grey user drawable, so a placeholder image
                    // is still shown.
                    if (avatar == null)
                    {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_user_grey);
                    }

                    // Only request notifications get InboxStyle; the message and game builders use
                    // the default style.
                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(context)
                                    .setSmallIcon(R.drawable.ic_launcher_white)
                                    .setStyle(new NotificationCompat.InboxStyle());
                    mBuilder.setContentTitle(displayName);
                    mBuilder.setContentText(context.getString(R.string.contacts_contactFriendRequest));
                    mBuilder.setLargeIcon(bitmap);
                    try
                    {
                        // Sound plays only while no activity is in the foreground. If reading that
                        // flag throws, the exception is logged and the notification is still
                        // posted, without sound.
                        if (!sharedPreferencesHelper.getAnyActivityInForeground())
                        {
                            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            mBuilder.setSound(alarmSound);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    Intent resultIntent = new Intent(context, LoadingActivity.class);
                    // NEW_TASK is needed to start an activity from a non-activity context.
                    // CLEAR_TOP brings back an existing LoadingActivity instead of stacking
                    // another one.
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    resultIntent.putExtra("navigate to chat", contactID);
                    // The action includes the contact ID so each contact's intent is distinct
                    // under Intent.filterEquals. Without it, with request code 0 and
                    // FLAG_UPDATE_CURRENT, all contacts would share one PendingIntent, and its
                    // extras would be overwritten by the latest contact.
                    resultIntent.setAction("navigate to req " + contactID);

                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                    stackBuilder.addNextIntent(resultIntent);
                    PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                    mBuilder.setContentIntent(resultPendingIntent);

                    // Vibration and high priority are set only when an activity is in the
                    // foreground, the opposite of the sound check. A user inside the app gets a
                    // buzz instead of a sound.
                    if (sharedPreferencesHelper.getAnyActivityInForeground())
                    {
                        mBuilder.setVibrate(PATTERN);
                        mBuilder.setPriority(Notification.PRIORITY_HIGH);
                    }
                    // Tapping dismisses the notification, but the map entry stays until a clear
                    // method runs, so a tap alone does not free the position.
                    mBuilder.setAutoCancel(true);

                    mBuilder.setLights(LIGHTS, LIGHTS_ON, LIGHTS_OFF);

                    NotificationManager mNotifyMgr =
                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Request IDs are the bare position with no offset, so they sit below the
                    // message IDs, which start at 1001.
                    mNotifyMgr.notify(position, mBuilder.build());
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * dateTime must be a string that Joda's DateTime constructor can parse, such as ISO-8601. An
     * unparsable value throws; the outer catch logs it and nothing is posted.
     */
    public void addMessageNotification(String contactID, Bitmap avatar, String displayName, String notificationText, String dateTime)
    {
        try
        {
            if (sharedPreferencesHelper.getEnabledMessageNotifications())
            {
                Bitmap bitmap = avatar;
                if (avatar == null)
                {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_user_grey);
                }

                DateTime lastNotification = sharedPreferencesHelper.getLastMessageNotificationForContact(contactID);
                DateTime msgDate = new DateTime(dateTime);

                // Only strictly newer messages notify. A message with the same time as the stored
                // one is skipped, so a redelivered message does not notify twice. With 10:00
                // stored, a message at 10:00 is skipped and one at 10:01 posts.
                if (lastNotification == null || msgDate.isAfter(lastNotification))
                {
                    // The time is stored before the notification is built. If a later step throws,
                    // this message still counts as notified and a retry with the same time is
                    // skipped.
                    sharedPreferencesHelper.storeLastMessageNotificationForContact(contactID, dateTime);


                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(context)
                                    .setSmallIcon(R.drawable.ic_launcher_white);
                    mBuilder.setContentTitle(displayName);
                    mBuilder.setContentText(notificationText);
                    mBuilder.setLargeIcon(bitmap);
                    try
                    {
                        if (!sharedPreferencesHelper.getAnyActivityInForeground())
                        {
                            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            mBuilder.setSound(alarmSound);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    Intent resultIntent = new Intent(context, LoadingActivity.class);
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    resultIntent.putExtra("navigate to chat", contactID);
                    resultIntent.setAction("navigate to msg " + contactID);

                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                    stackBuilder.addNextIntent(resultIntent);
                    PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                    mBuilder.setContentIntent(resultPendingIntent);

                    if (sharedPreferencesHelper.getAnyActivityInForeground())
                    {
                        mBuilder.setVibrate(PATTERN);
                        mBuilder.setPriority(Notification.PRIORITY_HIGH);
                    }
                    // The REPLY action reuses the content intent, so it opens the same chat that a
                    // tap on the notification opens.
                    mBuilder.addAction(R.drawable.ic_action_reply, "REPLY", resultPendingIntent);
                    mBuilder.setAutoCancel(true);

                    mBuilder.setLights(LIGHTS, LIGHTS_ON, LIGHTS_OFF);

                    // Unlike requests, a known contact keeps its position. A new message therefore
                    // reuses the same ID and replaces that contact's notification in place.
                    Integer position = notificationList_msg.get(contactID);
                    if (position == null)
                    {
                        position = freePosition(notificationList_msg);
                        notificationList_msg.put(contactID, position);
                    }

                    NotificationManager mNotifyMgr =
                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // The offset keeps message IDs apart from request IDs: position 1 becomes ID
                    // 1001.
                    mNotifyMgr.notify(position + 1000, mBuilder.build());
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same steps as addMessageNotification, but with its own setting, stored last
     * time, map and offset of 2000. It uses fixed tic-tac-toe move text and puts the contact under
     * "navigate to game" instead of "navigate to chat".
     */
    public void addGameMessageNotification(String contactID, Bitmap avatar, String displayName, String dateTime)
    {
        try
        {
            if (sharedPreferencesHelper.getEnabledGameMessageNotifications())
            {
                Bitmap bitmap = avatar;
                if (avatar == null)
                {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_user_grey);
                }

                DateTime lastNotification = sharedPreferencesHelper.getLastGameNotificationForContact(contactID);
                DateTime msgDate = new DateTime(dateTime);

                if (lastNotification == null || msgDate.isAfter(lastNotification))
                {
                    sharedPreferencesHelper.storeLastGameNotificationForContact(contactID, dateTime);

                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(context)
                                    .setSmallIcon(R.drawable.ic_launcher_white);
                    mBuilder.setContentTitle(displayName);
                    mBuilder.setContentText(context.getString(R.string.newTicTacToeMove));
                    mBuilder.setLargeIcon(bitmap);
                    try
                    {
                        if (!sharedPreferencesHelper.getAnyActivityInForeground())
                        {
                            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            mBuilder.setSound(alarmSound);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    Intent resultIntent = new Intent(context, LoadingActivity.class);
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    resultIntent.putExtra("navigate to game", contactID);
                    resultIntent.setAction("navigate to game " + contactID);

                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                    stackBuilder.addNextIntent(resultIntent);
                    PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                    mBuilder.setContentIntent(resultPendingIntent);

                    if (sharedPreferencesHelper.getAnyActivityInForeground())
                    {
                        mBuilder.setVibrate(PATTERN);
                        mBuilder.setPriority(Notification.PRIORITY_HIGH);
                    }
                    mBuilder.addAction(R.drawable.ic_action_reply, "REPLY", resultPendingIntent);
                    mBuilder.setAutoCancel(true);

                    mBuilder.setLights(LIGHTS, LIGHTS_ON, LIGHTS_OFF);

                    Integer position = notificationList_game.get(contactID);
                    if (position == null)
                    {
                        position = freePosition(notificationList_game);
                        notificationList_game.put(contactID, position);
                    }

                    NotificationManager mNotifyMgr =
                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Position 2 becomes ID 2002. clearNotificationForContact cancels with the
                    // same offset, so the two offsets must stay in step.
                    mNotifyMgr.notify(position + 2000, mBuilder.build());
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * cancelAll removes every notification this app has shown. The maps are emptied as well, so
     * positions start again at 1 for every kind.
     */
    public void clearAllNotifications()
    {
        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.cancelAll();

        notificationList_req.clear();
        notificationList_msg.clear();
        notificationList_game.clear();
    }

    /**
     * Cancels the message and game notifications for a contact but leaves any request
     * notification, which clearRequestNotificationForContact handles. A contact with no entry in
     * either map is ignored.
     */
    public void clearNotificationForContact(String contactID)
    {
        Integer position = notificationList_msg.get(contactID);
        if (position != null)
        {
            NotificationManager mNotifyMgr =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotifyMgr.cancel(position + 1000);
            notificationList_msg.remove(contactID);
        }
        Integer gamePosition = notificationList_game.get(contactID);
        if (gamePosition != null)
        {
            NotificationManager mNotifyMgr =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotifyMgr.cancel(gamePosition + 2000);
            notificationList_game.remove(contactID);
        }
    }

    /**
     * Removing the entry lets a later request from the same contact post again, since
     * addContRequestNotification skips contacts that are already listed.
     */
    public void clearRequestNotificationForContact(String contactID)
    {
        Integer position = notificationList_req.get(contactID);
        if (position != null)
        {
            NotificationManager mNotifyMgr =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotifyMgr.cancel(position);
            notificationList_req.remove(contactID);
        }
    }

    /**
     * The lowest position from 1 up that no contact in the map holds, so a removal never hands out
     * an id that is still shown.
     */
    private static int freePosition(HashMap<String, Integer> positions)
    {
        // With positions {a: 1, b: 3}, the loop skips 1 and returns 2.
        int position = 1;
        while (positions.containsValue(position)) position++;
        return position;
    }
}
