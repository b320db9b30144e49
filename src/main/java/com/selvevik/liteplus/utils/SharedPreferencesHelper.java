/*
 * Wraps one SharedPreferences instance with typed store and get calls, plus named accessors for
 * app settings and per-user, per-contact or per-chatroom flags. Each store goes through
 * edit()...commit(), which writes synchronously and returns whether the write succeeded, and that
 * boolean is passed back to callers. Getters without an explicit default fall back to
 * Integer.MIN_VALUE, Long.MIN_VALUE, the empty string or false. Many keys are built by joining an
 * id into a fixed phrase, so the matching store and get calls need the same id. Some accessors
 * have side effects: premium status can turn ads off, and an empty GCM token starts the
 * registration service.
 */
package com.selvevik.liteplus.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.selvevik.liteplus.gcm.GcmRegistrationIntentService;
import com.selvevik.liteplus.main.chat.StickerAdapter;
import com.selvevik.liteplus.rest.JSON.Games;
import com.selvevik.liteplus.rest.JSON.UserInfo;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

public class SharedPreferencesHelper {

    /**
     * Public key name for the GCM registration token, used by storeGcmRegToken and getGcmRegToken.
     */
    public static final String GCM_REG_ID = "gcmRegistrationId";

    // Default values
    final int DEFAULT_INT_VALUE = Integer.MIN_VALUE;
    /**
     * Defaults returned by the one-argument getters when a key is absent; a missing int or long
     * therefore reads as MIN_VALUE, not 0.
     */
    final long DEFAULT_LONG_VALUE = Long.MIN_VALUE;
    final String DEFAULT_STRING_VALUE = "";
    final boolean DEFAULT_BOOLEAN_VALUE = false;

    private final SharedPreferences mSharedPreferences;

    /**
     * Every accessor reads and writes through this one instance, so helpers built on the same
     * SharedPreferences see the same values.
     */
    public SharedPreferencesHelper(SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
    }

    /**
     * Gets sharedPreferences for the app
     * @return app shared preferences
     */
    public SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    /**
     * ==================================================
     * GENERAL
     * ==================================================
     */

    public boolean clearAll() {
        // Removes every key in these preferences, including the login token and all per-user and
        // per-chatroom flags, and commits synchronously.
        return mSharedPreferences.edit().clear().commit();
    }

    /**
     * ==================================================
     * INT
     * ==================================================
     */

    public boolean storeInt(String key, int value) {
        return mSharedPreferences.edit().putInt(key, value).commit();
    }

    public int getInt(String key) {
        // An absent key yields Integer.MIN_VALUE; use the two-argument overload where another
        // default is needed.
        return mSharedPreferences.getInt(key, DEFAULT_INT_VALUE);
    }

    public int getInt(String key, int def) { return mSharedPreferences.getInt(key, def); }

    /**
     * ==================================================
     * LONG
     * ==================================================
     */

    public boolean storeLong(String key, long value) {
        return mSharedPreferences.edit().putLong(key, value).commit();
    }

    public long getLong(String key) {
        return mSharedPreferences.getLong(key, DEFAULT_LONG_VALUE);
    }

    public long getLong(String key, long def) { return mSharedPreferences.getLong(key, def); }

    /**
     * ==================================================
     * STRING
     * ==================================================
     */

    public boolean storeString(String key, String value) {
        // Passing null for value removes the key in SharedPreferences, so the getters then return
        // their defaults.
        return mSharedPreferences.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        // An absent key yields the empty string, never null, so callers can test isEmpty()
        // directly.
        return mSharedPreferences.getString(key, DEFAULT_STRING_VALUE);
    }

    public String getString(String key, String def) { return mSharedPreferences.getString(key, def); }

    /**
     * ==================================================
     * BOOLEAN
     * ==================================================
     */

    public boolean storeBoolean(String key, boolean value) {
        return mSharedPreferences.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return mSharedPreferences.getBoolean(key, DEFAULT_BOOLEAN_VALUE);
    }

    public boolean getBoolean(String key, boolean def) { return mSharedPreferences.getBoolean(key, def); }

    /**
     * ==================================================
     * Basic App-use helpers
     * ==================================================
    */

    public boolean storeIsUserSSL(boolean isUserSSL) {
        return storeBoolean("IS_USER_SSL", isUserSSL);
    }

    public boolean getIsUserSSL() {
        return getBoolean("IS_USER_SSL", false);
    }

    public boolean storeFirstTimeInApp(boolean firstTime) {
        return storeBoolean("FIRST_TIME_IN_APP", firstTime);
    }

    public boolean getFirstTimeInApp() {
        // Defaults to true, so a fresh install with nothing stored counts as the first time until
        // false is stored.
        return getBoolean("FIRST_TIME_IN_APP", true);
    }

    public boolean storeCurrentStoredVersion(int version) {

        return storeInt("CurrentVersion", version);
    }

    public int getCurrentStoredAppVersion() {
        // Returns 0 when no version has been stored yet.
        return getInt("CurrentVersion", 0);
    }

    public boolean storeGcmRegToken(String token) {
        return storeString(GCM_REG_ID, token);
    }

    /**
     * Returns the stored token, or the empty string when none is stored. In that case it also
     * starts GcmRegistrationIntentService, but that call still returns the empty string.
     */
    public String getGcmRegToken(Context context) {
        String token = getString(GCM_REG_ID);

        // If token is empty, try starting the GCM service to get a new one
        if (token.isEmpty()) {
            Intent intent = new Intent(context.getApplicationContext(), GcmRegistrationIntentService.class);
            context.startService(intent);
        }

        return token;
    }

    /**
     * User info is kept as one Gson JSON string under "user_info" and is read back by getUserInfo.
     */
    public boolean storeUserInfo(UserInfo userInfo) {
        Gson gson = new Gson();
        String userInfoStr = gson.toJson(userInfo);

        return storeString("user_info", userInfoStr);
    }

    /**
     * Returns null when nothing is stored. Otherwise Gson parses the JSON, and a missing games
     * object is replaced with an empty Games so callers can read games without a null check; this
     * step expects the parsed user and profile to be present.
     */
    public UserInfo getUserInfo() {
        String userInfoStr = getString("user_info");

        if (!userInfoStr.isEmpty()) {
            Gson gson = new Gson();
            UserInfo userInfo = gson.fromJson(userInfoStr, UserInfo.class);
            if (userInfo.getUser().getProfile().getGames() == null)
                userInfo.getUser().getProfile().setGames(new Games());
            return userInfo;
        }

        return null;
    }

    public boolean storeToken(String token) {
        return storeString("token", token);
    }

    public String getToken() {
        return getString("token");
    }

    public boolean storeUserID(String userID) { return storeString("userid", userID); }

    public String getUserID() { return getString("userid"); }

    public boolean storeUserName(String name) { return storeString("name", name); }

    public String getUserName() { return getString("name"); }

    /**
     * Always stores true under a key that embeds myUID, e.g. "has u1 contacts"; hasUserContacts
     * reads false for a uid until this has been called for it.
     */
    public boolean storeUserHasContacts(String myUID) { return storeBoolean("has " + myUID + " contacts", true);}

    public boolean hasUserContacts(String myUID) { return getBoolean("has " + myUID + " contacts"); }

    public boolean storeLoginType(String loginType) { return storeString("login type", loginType);}

    public String getLoginType() { return getString("login type"); }

    public boolean storeIsAppVersionDeprecated(boolean isDeprecated) {
        return storeBoolean("IS_APP_VERSION_DEPRECATED", isDeprecated);
    }

    public boolean isAppVersionDeprecated() {
        return getBoolean("IS_APP_VERSION_DEPRECATED");
    }

    public boolean storeForceLogout(boolean forceLogout) {
        return storeBoolean("FORCE_LOGOUT_VALUE", forceLogout);
    }

    public boolean getForceLogout() {
        return getBoolean("FORCE_LOGOUT_VALUE");
    }

    public boolean storeForceLogoutMsg(String msg) {
        return storeString("FORCE_LOGOUT_MSG", msg);
    }

    public String getForceLogoutMsg() {
        return getString("FORCE_LOGOUT_MSG");
    }

    public boolean storeUnseenEvent(String myUID, boolean isUnseen) {
        // Per-user key, so each uid keeps its own unseen-event flag.
        return storeBoolean("Notification active " + myUID, isUnseen);
    }

    public boolean checkUnseenEvents(String myUID) {
        return getBoolean("Notification active " + myUID);
    }

    public boolean storeLastMessageGcmId(String gcmId) {
        return storeString("Last message gcm id", gcmId);
    }

    public boolean checkLastMessageGcm(String gcmId) {
        // True only when the stored id equals gcmId; a null gcmId gives false, and with nothing
        // stored the comparison is against the empty string.
        return getString("Last message gcm id").equals(gcmId);
    }

    public boolean storeHideMeFromSearch(String myUID, boolean isHidden) {return storeBoolean("hide me from search " + myUID, isHidden); }

    public boolean getHideMeFromSearch(String myUID) { return getBoolean("hide me from search " + myUID); }

    public boolean storeLanguageSetting(String myUID, String settingLocale) { return storeString("language setting " + myUID, settingLocale); }

    /**
     * Returns null, not the empty string, when no language is stored for this user;
     * getUserLanguage relies on that to fall back to the device locale.
     */
    public String getLanguageSetting(String myUID) { return getString("language setting " + myUID, null); }

    public String getUserLanguage(String myUID) {
        String language = getLanguageSetting(myUID);
        if (language == null) language = Locale.getDefault().getLanguage();
        return language;
    }

    public boolean storeDisplayLanguage(String displayLocale) { return storeString("display language setting", displayLocale); }

    /**
     * Falls back to the device locale's language code, taken at call time, when nothing has been
     * stored.
     */
    public String getDisplayLanguageSetting() { return getString("display language setting", Locale.getDefault().getLanguage()); }

    public boolean storeEnabledContactRequestNotifications(boolean enabled) { return storeBoolean("SETTINGS_NOTIFICATIONS_CONTACT_REQUEST", enabled); }

    /**
     * The notification toggles here and below default to enabled when they have never been set.
     */
    public boolean getEnabledContactRequestNotifications() { return getBoolean("SETTINGS_NOTIFICATIONS_CONTACT_REQUEST", true); }

    public boolean storeEnabledMessageNotifications(boolean enabled) { return storeBoolean("SETTINGS_NOTIFICATIONS_MESSAGE", enabled); }

    public boolean getEnabledMessageNotifications() { return getBoolean("SETTINGS_NOTIFICATIONS_MESSAGE", true); }

    public boolean storeEnabledGameMessageNotifications(boolean enabled) { return storeBoolean("SETTINGS_NOTIFICATIONS_GAME_MESSAGE", enabled); }

    public boolean getEnabledGameMessageNotifications() { return getBoolean("SETTINGS_NOTIFICATIONS_GAME_MESSAGE", true); }

    public boolean storeAdCtForSession(int ct) { return storeInt("ad ct for session", ct); }

    public int getAdCtForSession() { return getInt("ad ct for session", 0); }

    /**
     * Reads the count (0 if unset), adds one and commits it, e.g. a stored 2 becomes 3.
     */
    public boolean incrementAdCtForSession() {
        int ct = getAdCtForSession();
        ct++;
        return storeAdCtForSession(ct);
    }

    public boolean resetAdCtForSession() { return storeAdCtForSession(0); }

    public boolean storeAdsVisible(boolean adsEnabled) { return storeBoolean("display ads", adsEnabled); }

    /**
     * Ads are visible by default.
     */
    public boolean getAdsVisible() { return getBoolean("display ads", true); }

    /**
     * Stores the per-user premium flag and also turns ads off, but only when that commit succeeded
     * and the user is premium; storing false does not turn ads back on.
     */
    public boolean storeIsPremiumUser(String myUID, boolean isPremiumUser) {
        boolean sp = storeBoolean(myUID + " is premium user", isPremiumUser);
        if (sp && isPremiumUser)
            storeAdsVisible(false);

        return sp;
    }

    /**
     * Reading a true premium flag also writes ads-off, so this getter can commit to disk.
     */
    public boolean getIsPremiumUser(String myUID) {
        boolean isPremium = getBoolean(myUID + " is premium user");
        if (isPremium) {
            storeAdsVisible(false);
        }

        return isPremium;
    }

    public boolean storePaidStickerSet(String myUID, String title) {
        return storeBoolean(myUID + " has paid sticker set " + title, true);
    }

    public boolean getHasPaidStickerSet(String myUID, String title) {
        return getBoolean(myUID + " has paid sticker set " + title);
    }

    /**
     * The loop starts at index 2, so the first two entries of StickerAdapter.TITLES are never
     * checked. The remaining titles whose paid flag is set for this user are returned in TITLES
     * order, and an empty array is returned when none are.
     */
    public String[] getPaidStickerSets(String myUID) {

        List<String> stickers = new LinkedList<String>();

        for (int i = 2; i < StickerAdapter.TITLES.length; i++) {
            if (getHasPaidStickerSet(myUID, StickerAdapter.TITLES[i]))
                stickers.add(StickerAdapter.TITLES[i]);
        }

        return stickers.toArray(new String[stickers.size()]);
    }

    public boolean storeLastSeenMsgTimeForChatroom(String myUID, String chatroom, Date seenTime) {
        // Keyed as "LastMsg,<uid>,<chatroom>" and stored as epoch milliseconds; seenTime must be
        // non-null.
        return storeLong("LastMsg," + myUID + "," + chatroom, seenTime.getTime());
    }

    public Date getLastSeenMsgTimeForChatroom(String myUID, String chatroom) {
        // An unset key returns the default 0, which passes l >= 0, so a chatroom never seen gives
        // new Date(0), the epoch; null comes back only for a stored negative value.
        long l = getLong("LastMsg," + myUID + "," + chatroom, 0);
        return (l >= 0) ? new Date(l) : null;
    }

    public boolean storeCurrentImageID(String myUID, int id) {
        return storeInt("stored_image_id," + myUID, id);
    }

    public int getCurrentImageID(String myUID) {
        // -1 means no image id has been stored for this user.
        return getInt("stored_image_id," + myUID, -1);
    }

    public boolean storeCapturedImagePath(String capturedImagePath) {
        return storeString("saved captured image path", capturedImagePath);
    }

    public String getCapturedImagePath() {
        return getString("saved captured image path");
    }

    public boolean storeLastGameDateForChatroom(String chatroom, Date dateSeen) {
        // Stored as epoch milliseconds under "<chatroom>:GAME_STATE_LONG".
        return storeLong(chatroom + ":GAME_STATE_LONG", dateSeen.getTime());
    }

    public Date getLastGameDateForChatroom(String chatroom) {
        // The default -1 makes an unset chatroom return null; a stored 1500 gives new Date(1500).
        long l = getLong(chatroom + ":GAME_STATE_LONG", -1);
        return (l >= 0) ? new Date(l) : null;
    }

    public boolean storeCurrentTalkingContact(String contactUID) {
        return storeString("current talking contact", contactUID);
    }

    public String getCurrentTalkingContact() {
        return getString("current talking contact");
    }

    public boolean storeChatroomGameActive(String chatroomID, boolean active) {
        // The per-chatroom game and chat flags default to false for a chatroom that has never been
        // marked.
        return storeBoolean("GAME_ACTIVE_" + chatroomID, active);
    }

    public boolean getChatroomGameActive(String chatroomID) {
        return getBoolean("GAME_ACTIVE_" + chatroomID);
    }

    public boolean storeChatroomChatActive(String chatroomID, boolean active) {
        return storeBoolean("CHAT_ACTIVE_" + chatroomID, active);
    }

    public boolean getChatroomChatActive(String chatroomID) {
        return getBoolean("CHAT_ACTIVE_" + chatroomID);
    }

    public boolean storeReturnFromChat(boolean returnFromChat) { return storeBoolean("Return from chat", returnFromChat); }

    public boolean getReturnFromChat() {
        return getBoolean("Return from chat");
    }

    public boolean storeNumOfReturnsFromChat(int returnsFromChat) { return storeInt("Num of returns from chat", returnsFromChat); }

    public int getNumOfReturnsFromChat() {
        return getInt("Num of returns from chat", 0);
    }

    public boolean storeNumAddedFriends(int numAddedFriends) { return storeInt("Num added friends", numAddedFriends); }

    public int getNumAddedFriends() {
        return getInt("Num added friends", 0);
    }

    public boolean storeActiveActivityName(String activityName) {
        return storeString("ACTIVE_ACTIVITY_NAME", activityName);
    }

    /**
     * Returns null, not the empty string, when nothing is stored; storeActivityForegroundValue
     * treats that as no active activity.
     */
    public String getActiveActivityName() {
        return getString("ACTIVE_ACTIVITY_NAME", null);
    }

    /**
     * Keeps one foreground flag alongside the name stored by storeActiveActivityName. Entering the
     * foreground always sets the flag to true. Leaving clears it only when no name is stored or
     * the leaving activity is the stored one, e.g. with B stored, A leaving leaves the flag true.
     */
    public boolean storeActivityForegroundValue(String activityName, boolean activityEnteredForeground) {
        boolean result = false;

        if (!activityEnteredForeground) {

            String currActiveName = getActiveActivityName();

            // Only overwrite the active activity foreground value if this activity
            // was the most recent to be active OR if there is no active name currently
            if ((currActiveName == null) || (currActiveName.equals(activityName))) {
                result = storeBoolean("ANY_ACTIVITY_FOREGROUND", false);
            } else {
                // Nothing is written in this branch, yet true is returned.
                result = true;
            }
        }

        else {
            result = storeBoolean("ANY_ACTIVITY_FOREGROUND", true);
        }

        return result;
    }

    public boolean getAnyActivityInForeground() {
        // Defaults to true when never stored.
        return getBoolean("ANY_ACTIVITY_FOREGROUND", true);
    }

    public boolean storeLastMessageNotificationForContact(String contactUID, String newTime) {
        return storeString("LAST_MSG_NOTIF " + contactUID, newTime);
    }

    public DateTime getLastMessageNotificationForContact(String contactUID) {
        // Null when no time is stored; otherwise the string is parsed by Joda DateTime, so it must
        // be in a form DateTime accepts, such as ISO-8601.
        String time = getString("LAST_MSG_NOTIF " + contactUID, null);
        return (time != null) ? new DateTime(time) : null;
    }

    public boolean storeLastGameNotificationForContact(String contactUID, String newTime) {
        return storeString("LAST_GAME_NOTIF " + contactUID, newTime);
    }

    public DateTime getLastGameNotificationForContact(String contactUID) {
        // Same rule as the message notification time, under a separate per-contact key for games.
        String time = getString("LAST_GAME_NOTIF " + contactUID, null);
        return (time != null) ? new DateTime(time) : null;
    }

}
