/*
 * Immutable event pairing a mid identifier with an image path string, both fixed by the
 * constructor and read back through getters.
 */
package com.selvevik.liteplus.main.chat.busEvents;

public class ImageUpdateEvent {
    private String mid;
    private String imagePath;

    public ImageUpdateEvent(String mid, String imagePath) {
        this.mid = mid;
        this.imagePath = imagePath;
    }


    public String getMid() {
        return mid;
    }

    public String getImagePath() {
        return imagePath;
    }
}
