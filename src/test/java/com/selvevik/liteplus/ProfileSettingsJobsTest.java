package com.selvevik.liteplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.selvevik.liteplus.main.chat.ChatContainer;
import com.selvevik.liteplus.main.chat.ImageContainer;
import com.selvevik.liteplus.main.home.HomeContainer;
import com.selvevik.liteplus.main.nonFragmentProfile.MyProfileFragment;
import com.selvevik.liteplus.main.nonFragmentProfile.ProfileContainer;

import org.json.JSONObject;
import org.junit.Test;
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
        assertEquals(2, slider.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) profile.findViewById(R.id.viewPagerCountDots)).getChildCount());
        // Tapping the picture opens the full-screen gallery at that picture; back returns.
        currentPage(slider).performClick();
        idle();
        FragmentActivity container = (FragmentActivity) profile;
        ViewPager gallery = profile.findViewById(R.id.vp_swipeGallery);
        assertEquals(2, gallery.getAdapter().getCount());
        profile.onBackPressed();
        idle();
        assertTrue(container.getSupportFragmentManager().findFragmentByTag("profile_fragment") instanceof MyProfileFragment);

        // A contact's profile: the avatar on the contacts page opens the chat's profile page.
        profile.onBackPressed();
        ((ViewPager) home.findViewById(R.id.home_view_pager)).setCurrentItem(HomeContainer.CONTACTS_INDEX);
        waitFor("Bob in contacts", () -> visibleText(home).contains("Bob"));
        View row = (View) withText(home.getWindow().getDecorView(), "Bob").getParent();
        while (row.findViewById(R.id.iv_avatar) == null) row = (View) row.getParent();
        row.findViewById(R.id.iv_avatar).performClick();
        Activity chat = follow();
        assertTrue(chat instanceof ChatContainer);
        text = visibleText(chat);
        for (String shown : new String[]{"Bob", "44", "Sweden", "Bob here"}) {
            assertTrue(shown + " in " + text, text.contains(shown));
        }
        ViewPager bobSlider = chat.findViewById(R.id.vp_pictureSlider);
        currentPage(bobSlider).performClick();
        idle();
        Intent galleryIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageContainer.class.getName(), galleryIntent.getComponent().getClassName());
        assertEquals(picture("b1"), galleryIntent.getStringArrayExtra("ImagePaths")[0]);
    }

    @Test
    public void editMyProfileWithAPictureFromTheGallery() throws Exception {
        Account ann = server.createUser("Ann", "ann@example.com", "secret");
        signIn(ann, "ann@example.com", "secret");
        Activity home = launch();
        home.findViewById(R.id.btn_home_myProfile).performClick();
        Activity profile = follow();
        profile.findViewById(R.id.layout_profile_editProfile).performClick();
        idle();

        ((Spinner) profile.findViewById(R.id.sp_edit_profile_gender)).setSelection(1);
        Spinner age = profile.findViewById(R.id.sp_edit_profile_age);
        age.setSelection(((ArrayAdapter<String>) age.getAdapter()).getPosition("29"));
        Spinner country = profile.findViewById(R.id.sp_edit_profile_country);
        country.setSelection(((ArrayAdapter<String>) country.getAdapter()).getPosition("Norway"));
        ((TextView) profile.findViewById(R.id.et_edit_profile_shout)).setText("New shout");
        ((TextView) profile.findViewById(R.id.et_edit_profile_about)).setText("All about Ann");

        // The gallery: the app asks for an image and gets a file back through onActivityResult.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), galleryApp());
        profile.findViewById(R.id.iv_edit_profile_profilePicture).performClick();
        Intent picker = shadowOf(profile).getNextStartedActivityForResult().intent;
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png");
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();

        profile.findViewById(R.id.btn_edit_profile_save).performClick();
        waitFor("my profile again", () -> profile.findViewById(R.id.tv_profile_about) != null);
        String stored = server.describeUser(ann.uid);
        for (String value : new String[]{"\"value\":\"Female\"", "\"value\":29", "Norway", "New shout", "All about Ann", "/images/"}) {
            assertTrue(value + " in " + stored, stored.contains(value));
        }

        // Reopened from Home, the saved profile shows with its picture.
        profile.onBackPressed();
        home.findViewById(R.id.btn_home_myProfile).performClick();
        Activity reopened = follow();
        String text = visibleText(reopened);
        for (String shown : new String[]{"29", "Norway", "New shout", "All about Ann"}) {
            assertTrue(shown + " in " + text, text.contains(shown));
        }
        assertEquals(1, ((ViewPager) reopened.findViewById(R.id.vp_pictureSlider)).getAdapter().getCount());
    }

    @Test
    public void settingsGoToTheServerAndComeBackFromIt() throws Exception {
        Account ann = server.createUser("Ann", "ann@example.com", "secret");
        server.createUser("Anna", "anna@example.com", "secret");
        Account bob = server.createUser("Bob", "bob@example.com", "secret");
        // Settings Ann saved on another device come back from the server when this one connects.
        Peer otherDevice = new Peer(app.getString(R.string.domain), ann);
        otherDevice.emit("send settings", new JSONObject().put("notifications", new JSONObject()
                .put("enabledContacts", true).put("enabledMessages", false).put("enabledGameMessages", true)));
        waitFor("settings stored", () -> server.describeUser(ann.uid).contains("\"enabledMessages\":false"));
        otherDevice.close();
        signIn(ann, "ann@example.com", "secret");
        preferences().storeBoolean("enable_notification_settings", true); // the login's remote-config default
        HomeContainer home = (HomeContainer) launch();
        ViewPager pages = (ViewPager) home.findViewById(R.id.home_view_pager);
        pages.setCurrentItem(HomeContainer.SETTINGS_INDEX);
        Switch messages = (Switch) home.findViewById(R.id.swt_settings_messageNotification);
        waitFor("the server's settings", () -> messages.isShown() && !messages.isChecked());

        // Chat language, hide me, a notification switch, and ads disabled through the app's dialog.
        select((Spinner) home.findViewById(R.id.sp_settings_language), "German");
        waitFor("chat language", () -> "de".equals(preferences().getLanguageSetting(ann.uid)));
        home.findViewById(R.id.swt_settings_hideMe).performClick();
        home.findViewById(R.id.swt_settings_contactNotification).performClick();
        Switch disableAds = (Switch) home.findViewById(R.id.swt_settings_disableAds);
        disableAds.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(app.getString(R.string.free_premium_service),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertTrue(disableAds.isChecked() && !disableAds.isEnabled());
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());

        // Rate: four stars or more lead to the store, fewer to the website; follow opens Twitter.
        home.findViewById(R.id.btn_settings_rate).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.btn_rating_star_5).performClick();
        rate.findViewById(R.id.btn_rating_doRate).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().contains("play.google.com"));
        rate.findViewById(R.id.btn_rating_star_2).performClick();
        rate.findViewById(R.id.btn_rating_doRate).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().contains("messenger-site"));
        rate.dismiss();
        idle();
        home.findViewById(R.id.btn_settings_follow).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().contains("twitter.com"));

        // Leaving the settings page sends them; the server's search then leaves Ann out.
        pages.setCurrentItem(HomeContainer.HOME_INDEX);
        waitFor("send settings", () -> server.describeUser(ann.uid).contains("\"hidden_from_search\":true"));
        JSONObject settings = new JSONObject(server.describeUser(ann.uid)).getJSONObject("settings");
        assertEquals("de", settings.getString("language"));
        assertTrue(settings.getJSONObject("premium_services").getBoolean("disableAds"));
        assertFalse(settings.getJSONObject("notifications").getBoolean("enabledContacts"));
        assertFalse(settings.getJSONObject("notifications").getBoolean("enabledMessages"));
        Peer bobsApp = new Peer(app.getString(R.string.domain), bob);
        AtomicReference<String> found = new AtomicReference<>();
        bobsApp.socket.emit("user search", new JSONObject().put("query", "ann").put("offset", 0), (Ack) args -> found.set(String.valueOf(args[0])));
        waitFor("search", () -> found.get() != null);
        bobsApp.close();
        assertTrue(found.get(), found.get().contains("Anna") && !found.get().contains("\"Ann\""));

        // App language: Home comes back on the settings page with German as its locale.
        pages.setCurrentItem(HomeContainer.SETTINGS_INDEX);
        select((Spinner) home.findViewById(R.id.sp_settings_ui_language), "German");
        waitFor("Home restarted", () -> home.isFinishing());
        Activity restarted = follow();
        assertTrue(restarted != home && restarted instanceof HomeContainer);
        assertEquals(HomeContainer.SETTINGS_INDEX, ((ViewPager) restarted.findViewById(R.id.home_view_pager)).getCurrentItem());
        System.out.println("PROBE old=" + home.getResources().getConfiguration().locale + " app=" + app.getResources().getConfiguration().locale + " new=" + restarted.getResources().getConfiguration().locale + " same=" + (home.getResources() == restarted.getResources()) + " text=" + restarted.getString(R.string.settings_selectLanguage) + " stored=" + preferences().getDisplayLanguageSetting());
        assertEquals("de", restarted.getResources().getConfiguration().locale.getLanguage());
        assertEquals("German", ((Spinner) restarted.findViewById(R.id.sp_settings_ui_language)).getSelectedItem());
    }

    private static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        }
    }

    private static ResolveInfo galleryApp() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.gallery";
        info.activityInfo.name = "com.example.gallery.Pick";
        return info;
    }

    /** The user's profile as their own app would send it with "profile update". */
    private void setProfile(Account account, int age, String country, String shout, String about, String... pictures) throws Exception {
        JSONObject profile = new JSONObject()
                .put("age", new JSONObject().put("value", age).put("editable", true))
                .put("location", country).put("shout", shout).put("about", about);
        for (int i = 0; i < pictures.length; i++) {
            profile.put(i == 0 ? "profile_picture" : "other_picture_" + i, pictures[i]);
        }
        Peer peer = new Peer(app.getString(R.string.domain), account);
        peer.emit("profile update", profile);
        waitFor("the profile stored", () -> server.describeUser(account.uid).contains(country));
        peer.close();
    }

    private String picture(String name) {
        return app.getString(R.string.domain) + "/images/" + name;
    }

    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.findViewById(R.id.iv_fullScreen) != null) return page.findViewById(R.id.iv_fullScreen);
        }
        throw new AssertionError("no picture page");
    }

    private static TextView withText(View view, String text) {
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
