// Part of the server replacement for the app's backend (which can't be had here): one user
// account held in memory, with its profile, settings and the User JSON the client parses.
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

public class Account {

    public final String uid;
    /** The REST login token, also the socket handshake token and the upload Bearer token. */
    public final String token;
    String email;
    String password;
    String displayname;
    int appVersion;
    String language;
    boolean activated = true;
    /** The push token the client's socket handshake last carried. */
    String gcmRegistrationId = "";
    long lastUpdated;
    final ObjectNode profile;
    final ObjectNode settings;

    Account(String uid, String token, String email, String password, String displayname) {
        this.uid = uid;
        this.token = token;
        this.email = email;
        this.password = password;
        this.displayname = displayname;
        this.language = "en";
        this.lastUpdated = System.currentTimeMillis();

        profile = Json.obj();
        profile.put("displayname", displayname);
        profile.put("profile_picture", "");
        profile.put("other_picture_1", "");
        profile.put("other_picture_2", "");
        profile.put("other_picture_3", "");
        profile.set("age", Json.obj().put("value", 0).put("editable", true));
        profile.set("gender", Json.obj().put("value", "").put("editable", true));
        profile.put("location", "");
        profile.set("games", Json.obj().put("won", 0).put("lost", 0));
        profile.put("shout", "");
        profile.put("about", "");
        ObjectNode likeValue = Json.obj();
        likeValue.putArray("music");
        likeValue.putArray("games");
        profile.set("likes", Json.obj().put("editable", false).set("value", likeValue));

        settings = Json.obj();
        settings.set("premium_services", Json.obj().put("disableAds", false).set("paid_stickers", Json.M.createArrayNode()));
        settings.put("hidden_from_search", false);
        settings.set("notifications", Json.obj().put("enabledContacts", true).put("enabledMessages", true).put("enabledGameMessages", true));
    }

    void touch() {
        lastUpdated = Math.max(System.currentTimeMillis(), lastUpdated + 1);
    }

    boolean hiddenFromSearch() {
        return settings.path("hidden_from_search").asBoolean(false);
    }

    /** Adds one win or loss to the profile's game counts. */
    void countGame(String field) {
        ObjectNode games = (ObjectNode) profile.get("games");
        games.put(field, games.path(field).asInt() + 1);
        touch();
    }

    /** Takes the fields the client sent with "profile update"; the game counts stay the server's. */
    void updateProfile(JsonNode update) {
        JsonNode games = profile.get("games");
        update.fields().forEachRemaining(e -> profile.set(e.getKey(), e.getValue()));
        profile.set("games", games);
        String name = Json.text(update, "displayname");
        if (name != null && !name.isEmpty())
            displayname = name;
        touch();
    }

    /** The User JSON: uid, displayname, lastUpdated, contact_uid, properties and profile. */
    ObjectNode userJson(long updated) {
        ObjectNode user = Json.obj();
        user.put("uid", uid);
        user.put("displayname", displayname);
        user.put("lastUpdated", Json.iso(Math.max(updated, lastUpdated)));
        user.put("contact_uid", uid);
        user.set("properties", Json.obj().put("email", email == null ? "" : email)
                .put("appVersion", appVersion).put("language", language));
        ObjectNode p = profile.deepCopy();
        p.put("displayname", displayname);
        user.set("profile", p);
        return user;
    }

    /** UserInfo as login returns it: {"token":..., "user":{...}}. */
    ObjectNode userInfo() {
        ObjectNode info = Json.obj();
        info.put("token", token);
        info.set("user", userJson(lastUpdated));
        return info;
    }
}
