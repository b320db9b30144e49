package com.selvevik.liteplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvevik.liteplus.main.chat.ChatContainer;
import com.selvevik.liteplus.main.chat.ImageContainer;
import com.selvevik.liteplus.main.home.HomeContainer;
import com.selvevik.liteplus.main.nonFragmentProfile.MyProfileFragment;
import com.selvevik.liteplus.main.nonFragmentProfile.ProfileContainer;

import org.json.JSONObject;
import org.junit.Test;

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
        profile.finish();
        current = home;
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
        android.content.Intent galleryIntent = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(ImageContainer.class.getName(), galleryIntent.getComponent().getClassName());
        assertEquals(picture("b1"), galleryIntent.getStringArrayExtra("ImagePaths")[0]);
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
