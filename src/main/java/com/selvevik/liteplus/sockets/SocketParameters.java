/*
 * Holds the values used to open a socket. createQuery turns them into the handshake query string
 * that SocketManager sets as IO.Options.query.
 */
package com.selvevik.liteplus.sockets;

public class SocketParameters {
    private String uri;
    private String token;
    private int appVersion;
    private String gcmRegID;
    private String userLanguage;

    public SocketParameters(String _uri, String _token, int _appVersion, String _gcmRegID, String _userLanguage){
        uri = _uri;
        token = _token;
        appVersion = _appVersion;
        gcmRegID = _gcmRegID;
        userLanguage = _userLanguage;

    }

    public String getUri() {
        return uri;
    }

    public String getToken() {
        return token;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public String getGcmRegID() {
        return gcmRegID;
    }

    public String getUserLanguage() {
        return userLanguage;
    }

    /**
     * For example, token "abc", version 12, an empty GCM id and language "en" give:
     * token=abc&appVersion=12&properties={"language": "en"}. Values are not URL-encoded, and a
     * null token or language is written as the text null.
     */
    public String createQuery() {
        String query = "token=" + token + "&appVersion=" + String.valueOf(appVersion);
        if (gcmRegID != null && !gcmRegID.isEmpty()) {
            query += "&gcmRegistrationId=" + gcmRegID;
        }
        return query + "&properties={\"language\": \"" + userLanguage + "\"}";
    }

}
