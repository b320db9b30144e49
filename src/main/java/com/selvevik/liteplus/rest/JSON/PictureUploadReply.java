package com.selvevik.liteplus.rest.JSON;

/**
 * Reply of the picture upload, JSON {"url":"..."}: the absolute address of the stored image.
 */
public class PictureUploadReply {

    String url;

    /**
     * Null when the reply has no url key.
     */
    public String getUrl() {
        return url;
    }

}
