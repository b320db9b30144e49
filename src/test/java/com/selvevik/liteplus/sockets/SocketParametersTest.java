package com.selvevik.liteplus.sockets;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SocketParametersTest {

    @Test
    public void handshakeQueryCarriesTokenVersionLanguageAndPushIdOnlyWhenKnown() {
        assertEquals("token=t&appVersion=5&properties={\"language\": \"en\"}",
                new SocketParameters("http://h", "t", 5, "", "en").createQuery());
        assertEquals("token=t&appVersion=5&gcmRegistrationId=g&properties={\"language\": \"nb\"}",
                new SocketParameters("http://h", "t", 5, "g", "nb").createQuery());
    }
}
