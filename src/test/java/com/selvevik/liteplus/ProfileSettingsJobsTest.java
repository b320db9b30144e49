/*
 * Drives the profile, profile-editing and settings screens against the stub server, checking
 * results both on screen and in the stored user that server.describeUser returns. Other users'
 * profiles and settings are placed on the server in advance by short-lived Peer clients
 * (setProfile, a second device), so the app reads them back as server data. Picture picking is
 * simulated: galleryWithPhoto writes a real PNG and provides a gallery, and the picker's result
 * comes back through returnTo. Dialogs are read with Robolectric's latest-dialog shadows, so each
 * check applies to the dialog opened by the step just before it.
 */
package com.selvevik.liteplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.selvevik.liteplus.main.chat.ChatContainer;
import com.selvevik.liteplus.main.chat.ImageContainer;
import com.selvevik.liteplus.main.home.HomeContainer;
import com.selvevik.liteplus.main.nonFragmentProfile.EditProfileFragment;
import com.selvevik.liteplus.main.nonFragmentProfile.MyProfileFragment;
import com.selvevik.liteplus.main.nonFragmentProfile.ProfileContainer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import io.socket.client.Ack;
import stubserver.Account;

/** Jobs 24 to 27: profiles, profile editing, settings and the outdated-app prompt. */
public class ProfileSettingsJobsTest extends AppHost {

    @Test
    public void viewMyProfileAndAContactsProfileWithPictureSliderAndGallery() throws Exception {
        Account ann = server.createUser("Ann", "ann@example.com", "secret");
        Account bob = server.createUser("Bob", "bob@example.com", "secret");
        server.makeFriends(ann.uid, bob.uid);
        server.createChatroom(ann.uid, bob.uid);
        // Two pictures for the signed-in user and one for the contact; the slider, dot and gallery
        // counts below follow from these.
        setProfile(ann, 31, "Norway", "Hello there", "I like chess", picture("a1"), picture("a2"));
        setProfile(bob, 44, "Sweden", "Bob here", "", picture("b1"));
        signIn(ann, "ann@example.com", "secret");
        HomeContainer home = (HomeContainer) launch();

        // Home's hub page: my profile.
        home.findViewById(R.id.btn_home_myProfile).performClick();
        Activity profile = follow();
        assertTrue(profile instanceof ProfileContainer);
        String text = visibleText(profile);
        for (String shown : new String[]{"Ann", "31", "Norway", "Hello there", "I like chess"}) {
            assertTrue(shown + " in " + text, text.contains(shown));
        }
        ViewPager slider = profile.findViewById(R.id.vp_pictureSlider);
        // One slider page and one dot per stored picture.
        assertEquals(2, slider.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) profile.findViewById(R.id.viewPagerCountDots)).getChildCount());
        // Tapping the picture opens the full-screen gallery at that picture; back returns.
        slider.getChildAt(0).findViewById(R.id.iv_fullScreen).performClick();
        idle();
        // The gallery opens inside the same profile screen, so it is found there and back closes
        // it.
        ViewPager gallery = profile.findViewById(R.id.vp_swipeGallery);
        assertEquals(2, gallery.getAdapter().getCount());
        profile.onBackPressed();
        idle();
        // After back, the fragment tagged "profile_fragment" is the own-profile page again, not
        // the gallery.
        assertTrue(((FragmentActivity) profile).getSupportFragmentManager().findFragmentByTag("profile_fragment") instanceof MyProfileFragment);

        // A contact's profile: the avatar on the contacts page opens the chat's profile page.
        profile.onBackPressed();
        ((ViewPager) home.findViewById(R.id.home_view_pager)).setCurrentItem(HomeContainer.CONTACTS_INDEX);
        waitFor("Bob in contacts", () -> visibleText(home).contains("Bob"));
        // The contact row is found by walking up from the name's text view until an ancestor holds
        // the avatar.
        View row = (View) withText(home.getWindow().getDecorView(), "Bob").getParent();
        while (row.findViewById(R.id.iv_avatar) == null) row = (View) row.getParent();
        row.findViewById(R.id.iv_avatar).performClick();
        Activity chat = follow();
        assertTrue(chat instanceof ChatContainer);
        text = visibleText(chat);
        for (String shown : new String[]{"Bob", "44", "Sweden", "Bob here"}) {
            assertTrue(shown + " in " + text, text.contains(shown));
        }
        ((ViewPager) chat.findViewById(R.id.vp_pictureSlider)).getChildAt(0).findViewById(R.id.iv_fullScreen).performClick();
        idle();
        // In the chat the picture opens a separate ImageContainer activity, so its start intent is
        // checked instead of a view. The picture's path travels in "ImagePaths".
        Intent galleryIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageContainer.class.getName(), galleryIntent.getComponent().getClassName());
        assertEquals(picture("b1"), galleryIntent.getStringArrayExtra("ImagePaths")[0]);
    }

    @Test
    public void editMyProfileWithAPictureFromTheGallery() throws Exception {
        Account cleo = server.createUser("Cleo", "cleo@example.com", "secret");
        signIn(cleo, "cleo@example.com", "secret");
        Activity home = launch();
        home.findViewById(R.id.btn_home_myProfile).performClick();
        Activity profile = follow();
        profile.findViewById(R.id.layout_profile_editProfile).performClick();
        idle();

        // Each spinner is set by the text of an item; an item not in the list leaves it unchanged.
        select(profile.findViewById(R.id.sp_edit_profile_gender), "Female");
        select(profile.findViewById(R.id.sp_edit_profile_age), "29");
        select(profile.findViewById(R.id.sp_edit_profile_country), "Norway");
        ((TextView) profile.findViewById(R.id.et_edit_profile_shout)).setText("New shout");
        ((TextView) profile.findViewById(R.id.et_edit_profile_about)).setText("All about Cleo");

        // The gallery: the app asks for an image and gets a file back through onActivityResult.
        File photo = galleryWithPhoto("photo.png", 1200, 900);
        // A gallery that answers OK without data changes nothing.
        profile.findViewById(R.id.iv_edit_profile_profilePicture).performClick();
        // An OK without data must leave the picture slot empty.
        returnTo(profile, null);
        // Chosen twice for the main picture: the slot is uploaded once and the profile still sent.
        for (int pick = 0; pick < 2; pick++) {
            profile.findViewById(R.id.iv_edit_profile_profilePicture).performClick();
            // The second pick goes to the same slot as the first, replacing rather than adding a
            // picture.
            returnTo(profile, new Intent().setData(Uri.fromFile(photo)));
        }

        profile.findViewById(R.id.btn_edit_profile_save).performClick();
        // The save is finished once the profile page with its about text is back.
        waitFor("my profile again", () -> profile.findViewById(R.id.tv_profile_about) != null);
        String stored = server.describeUser(cleo.uid);
        // Gender and age are checked in their stored form, the age as a number. "/images/" shows
        // an uploaded picture address was saved.
        for (String value : new String[]{"\"value\":\"Female\"", "\"value\":29", "Norway", "New shout", "All about Cleo", "/images/"}) {
            assertTrue(value + " in " + stored, stored.contains(value));
        }

        // Reopened from Home, the saved profile shows with its picture.
        profile.onBackPressed();
        home.findViewById(R.id.btn_home_myProfile).performClick();
        Activity reopened = follow();
        String text = visibleText(reopened);
        for (String shown : new String[]{"29", "Norway", "New shout", "All about Cleo"}) {
            assertTrue(shown + " in " + text, text.contains(shown));
        }
        // One picture: picking the main slot twice left a single picture, not two.
        assertEquals(1, ((ViewPager) reopened.findViewById(R.id.vp_pictureSlider)).getAdapter().getCount());
    }

    @Test
    public void anUploadedPictureStaysWhenASaveFailsAndRemovedPicturesAreSaved() throws Exception {
        Account ida = server.createUser("Ida", "ida@example.com", "secret");
        // The profile starts with one stored picture, so a new upload can be told apart from it.
        setProfile(ida, 25, "Norway", "", "", picture("i1"));
        signIn(ida, "ida@example.com", "secret");
        Activity home = launch();
        home.findViewById(R.id.btn_home_myProfile).performClick();
        Activity profile = follow();
        profile.findViewById(R.id.layout_profile_editProfile).performClick();
        idle();
        File photo = galleryWithPhoto("ida.png", 300, 200);

        // A new main picture uploads, the second one is gone from the device: the save fails, and
        // back keeps the uploaded picture.
        profile.findViewById(R.id.iv_edit_profile_profilePicture).performClick();
        returnTo(profile, new Intent().setData(Uri.fromFile(photo)));
        profile.findViewById(R.id.iv_edit_profile_other1).performClick();
        // The file picked for the second slot does not exist on the device, which makes the save
        // fail.
        returnTo(profile, new Intent().setData(Uri.fromFile(new File(photo.getParentFile(), "gone.png"))));
        profile.findViewById(R.id.btn_edit_profile_save).performClick();
        EditProfileFragment editor = (EditProfileFragment) ((FragmentActivity) profile).getSupportFragmentManager().findFragmentByTag("editProfile_fragment");
        // The editor keeps the uploaded address in profileBck; the wait ends once it is a new
        // server picture, not the original.
        waitFor("the main picture uploaded", () -> editor.profileBck.contains("/images/") && !editor.profileBck.equals(picture("i1")));
        profile.onBackPressed();
        idle();
        // After back, the locally stored profile picture is the uploaded one, so the upload
        // survives the failed save.
        assertEquals(editor.profileBck, preferences().getUserInfo().getUser().getProfile().getProfilePicture());

        // Pictures removed, one of them just picked, are saved as removed.
        profile.findViewById(R.id.layout_profile_editProfile).performClick();
        idle();
        profile.findViewById(R.id.iv_edit_profile_other1).performClick();
        // A picture picked but not saved is removed below together with the saved main picture.
        returnTo(profile, new Intent().setData(Uri.fromFile(photo)));
        for (int id : new int[]{R.id.iv_edit_profile_other1, R.id.iv_edit_profile_profilePicture}) {
            // A long press asks to remove the picture; the positive button confirms, and the idle
            // lets the dialog close before the next one.
            profile.findViewById(id).performLongClick();
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        profile.findViewById(R.id.btn_edit_profile_save).performClick();
        waitFor("my profile again", () -> profile.findViewById(R.id.tv_profile_about) != null);
        String stored = server.describeUser(ida.uid);
        // Removed pictures are saved as empty strings, both the main one and the one just picked.
        assertTrue(stored, stored.contains("\"profile_picture\":\"\"") && stored.contains("\"other_picture_1\":\"\""));
        // With both removed, the slider on the profile page has no pages.
        assertEquals(0, ((ViewPager) profile.findViewById(R.id.vp_pictureSlider)).getAdapter().getCount());
    }

    @Test
    public void settingsGoToTheServerAndComeBackFromIt() throws Exception {
        Account dana = server.createUser("Dana", "dana@example.com", "secret");
        // A second user whose name begins the same way, so the search below must show one and
        // leave the other out.
        server.createUser("Danae", "danae@example.com", "secret");
        Account eve = server.createUser("Eve", "eve@example.com", "secret");
        // Settings Dana saved on another device come back from the server when this one connects.
        Peer otherDevice = new Peer(app.getString(R.string.domain), dana);
        otherDevice.emit("send settings", new JSONObject().put("notifications", new JSONObject()
                .put("enabledContacts", true).put("enabledMessages", false).put("enabledGameMessages", true)));
        waitFor("settings stored", () -> server.describeUser(dana.uid).contains("\"enabledMessages\":false"));
        otherDevice.close();
        signIn(dana, "dana@example.com", "secret");
        preferences().storeBoolean("enable_notification_settings", true); // the login's remote-config default
        HomeContainer home = (HomeContainer) launch();
        ViewPager pages = (ViewPager) home.findViewById(R.id.home_view_pager);
        pages.setCurrentItem(HomeContainer.SETTINGS_INDEX);
        Switch messages = (Switch) home.findViewById(R.id.swt_settings_messageNotification);
        // Message notifications were saved off elsewhere, so the switch turning off shows the
        // server's settings arrived.
        waitFor("the server's settings", () -> messages.isShown() && !messages.isChecked());

        // Chat language, hide me, a notification switch, and ads disabled through the app's dialog.
        select((Spinner) home.findViewById(R.id.sp_settings_language), "German");
        // The chat language is stored per user as a language code.
        waitFor("chat language", () -> "de".equals(preferences().getLanguageSetting(dana.uid)));
        home.findViewById(R.id.swt_settings_hideMe).performClick();
        home.findViewById(R.id.swt_settings_contactNotification).performClick();
        Switch disableAds = (Switch) home.findViewById(R.id.swt_settings_disableAds);
        // Turning ads off asks for confirmation first; a second dialog then shows the free-premium
        // message.
        disableAds.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(app.getString(R.string.free_premium_service),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Once premium is on, the switch stays checked and can no longer be changed, and the ad
        // view is gone.
        assertTrue(disableAds.isChecked() && !disableAds.isEnabled());
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());

        // Rate: four stars or more lead to the store, fewer to the website; follow opens Twitter.
        home.findViewById(R.id.btn_settings_rate).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        // A five-star rating leads to the store link.
        rate.findViewById(R.id.btn_rating_star_5).performClick();
        rate.findViewById(R.id.btn_rating_doRate).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().contains("play.google.com"));
        // A two-star rating, in the same dialog, leads to the website instead.
        rate.findViewById(R.id.btn_rating_star_2).performClick();
        rate.findViewById(R.id.btn_rating_doRate).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().contains("messenger-site"));
        rate.dismiss();
        idle();
        home.findViewById(R.id.btn_settings_follow).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().contains("twitter.com"));

        // Leaving the settings page sends them; the server's search then leaves Dana out.
        pages.setCurrentItem(HomeContainer.HOME_INDEX);
        // The settings go to the server when the page is left, so the wait is on the
        // hidden-from-search flag arriving there.
        waitFor("send settings", () -> server.describeUser(dana.uid).contains("\"hidden_from_search\":true"));
        JSONObject settings = new JSONObject(server.describeUser(dana.uid)).getJSONObject("settings");
        assertEquals("de", settings.getString("language"));
        assertTrue(settings.getJSONObject("premium_services").getBoolean("disableAds"));
        assertFalse(settings.getJSONObject("notifications").getBoolean("enabledContacts"));
        assertFalse(settings.getJSONObject("notifications").getBoolean("enabledMessages"));
        // A third user's client searches the server directly, so the result does not depend on the
        // app's own list.
        Peer evesApp = new Peer(app.getString(R.string.domain), eve);
        AtomicReference<String> found = new AtomicReference<>();
        evesApp.socket.emit("user search", new JSONObject().put("query", "dan").put("offset", 0), (Ack) args -> found.set(String.valueOf(args[0])));
        waitFor("search", () -> found.get() != null);
        evesApp.close();
        // The quotes in "\"Dana\"" keep that check from matching inside "Danae".
        assertTrue(found.get(), found.get().contains("Danae") && !found.get().contains("\"Dana\""));

        // App language: Home comes back on the settings page in German, and then in English again.
        pages.setCurrentItem(HomeContainer.SETTINGS_INDEX);
        // Changing the app language restarts Home, so the old activity finishes and a new one
        // follows.
        select((Spinner) home.findViewById(R.id.sp_settings_ui_language), "German");
        waitFor("Home restarted", () -> home.isFinishing());
        Activity restarted = follow();
        assertTrue(restarted != home && restarted instanceof HomeContainer);
        // The restarted Home opens on the settings page, where the change was made.
        assertEquals(HomeContainer.SETTINGS_INDEX, ((ViewPager) restarted.findViewById(R.id.home_view_pager)).getCurrentItem());
        assertEquals("German", ((Spinner) restarted.findViewById(R.id.sp_settings_ui_language)).getSelectedItem());
        String german = visibleText(restarted);
        // German labels appear and the English settings title is gone, so the whole screen was
        // reloaded in the new language.
        assertTrue(german, german.contains("Einstellungen") && german.contains("In der Suche verbergen") && !german.contains("Settings"));
        // Switching back to English restarts Home again.
        select((Spinner) restarted.findViewById(R.id.sp_settings_ui_language), "English");
        waitFor("Home restarted", () -> restarted.isFinishing());
        String english = visibleText(follow());
        assertTrue(english, english.contains("Settings") && english.contains("Hide me from search"));
    }

    @Test
    public void outdatedAppShowsTheUpdateDialogOnResume() throws Exception {
        Account finn = server.createUser("Finn", "finn@example.com", "secret");
        // A minimum version the app fails, as the wait on isAppVersionDeprecated confirms.
        server.setMinimumVersion(41);
        try {
            signIn(finn, "finn@example.com", "secret");
            Activity home = launch();
            waitFor("the version check", () -> preferences().isAppVersionDeprecated());
            // The next screen to resume shows the prompt; Update opens the store.
            home.findViewById(R.id.btn_home_myProfile).performClick();
            follow();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.appDeprecatedMsg),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertTrue(shadowOf(app).getNextStartedActivity().getDataString().contains("play.google.com"));
        } finally {
            // Reset in finally, since the server is shared by other tests, which must not get the
            // prompt even if this test fails.
            server.setMinimumVersion(0);
        }
    }

    @Test
    public void profileWithoutAgeOrCountryIsNotSaved() throws Exception {
        Account gus = server.createUser("Gus", "gus@example.com", "secret");
        signIn(gus, "gus@example.com", "secret");
        Activity home = launch();
        home.findViewById(R.id.btn_home_myProfile).performClick();
        Activity profile = follow();
        profile.findViewById(R.id.layout_profile_editProfile).performClick();
        idle();
        // Saving with nothing filled in asks for the age first.
        profile.findViewById(R.id.btn_edit_profile_save).performClick();
        idle();
        assertEquals(app.getString(R.string.editProfile_requestAge), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // With the age set, the save then asks for the country.
        select(profile.findViewById(R.id.sp_edit_profile_age), "30");
        profile.findViewById(R.id.btn_edit_profile_save).performClick();
        idle();
        assertEquals(app.getString(R.string.editProfile_requestCountry), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // The server still holds age 0, so neither attempt was saved.
        assertTrue(server.describeUser(gus.uid).contains("\"age\":{\"value\":0"));
    }

    @Test
    public void settingsRefusedOfflineOrUnpaidStayAsTheyWere() throws Exception {
        Account hal = server.createUser("Hal", "hal@example.com", "secret");
        signIn(hal, "hal@example.com", "secret");
        HomeContainer home = (HomeContainer) launch();
        ((ViewPager) home.findViewById(R.id.home_view_pager)).setCurrentItem(HomeContainer.SETTINGS_INDEX);
        idle();
        // Declining the disable-ads dialog keeps the ads.
        Switch disableAds = (Switch) home.findViewById(R.id.swt_settings_disableAds);
        disableAds.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Declining leaves both the switch and the stored premium flag off.
        assertFalse(disableAds.isChecked() || preferences().getIsPremiumUser(hal.uid));
        // Offline, hide me switches back.
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the app treat itself as offline.
        shadowOf(network).setActiveNetworkInfo(null);
        Switch hideMe = (Switch) home.findViewById(R.id.swt_settings_hideMe);
        hideMe.performClick();
        // The switch goes back to off and the stored hide-me flag stays unset.
        assertFalse(hideMe.isChecked() || preferences().getHideMeFromSearch(hal.uid));
    }

    /** A gallery app the app may read from, and a photo of that size on the device. */
    private File galleryWithPhoto(String name, int width, int height) throws Exception {
        // The read permission is granted so the app can open the picked file.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        installGallery();
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        photo.getParentFile().mkdirs();
        // A real PNG of the given size is written, so the app has actual image data to decode and
        // upload.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", photo);
        return photo;
    }

    private static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Every matching position is selected in turn, so with duplicates the last one wins;
            // with no match nothing changes.
            if (item.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        }
    }

    /** The user's profile as their own app would send it with "profile update". */
    private void setProfile(Account account, int age, String country, String shout, String about, String... pictures) throws Exception {
        JSONObject profile = new JSONObject()
                .put("age", new JSONObject().put("value", age).put("editable", true))
                .put("location", country).put("shout", shout).put("about", about);
        for (int i = 0; i < pictures.length; i++) {
            // The first picture is the main one and the rest are numbered from 1; for example, two
            // pictures give profile_picture and other_picture_1.
            profile.put(i == 0 ? "profile_picture" : "other_picture_" + i, pictures[i]);
        }
        Peer peer = new Peer(app.getString(R.string.domain), account);
        peer.emit("profile update", profile);
        // The wait looks for the country in the stored user, so it needs a country not already
        // there.
        waitFor("the profile stored", () -> server.describeUser(account.uid).contains(country));
        peer.close();
    }

    private String picture(String name) {
        return app.getString(R.string.domain) + "/images/" + name;
    }

    private static TextView withText(View view, String text) {
        // Only a shown text view whose text matches exactly is returned; the search goes
        // depth-first and the first match in child order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
