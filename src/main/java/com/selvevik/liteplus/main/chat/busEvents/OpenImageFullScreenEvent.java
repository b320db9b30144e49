/*
 * Event carrying either an image path or an int drawable; each constructor sets only one, leaving
 * the other null or zero for receivers to check.
 */
package com.selvevik.liteplus.main.chat.busEvents;

public class OpenImageFullScreenEvent {


    private String imagePath;
    private int drawable;

    public OpenImageFullScreenEvent(String imagePath) {
        this.imagePath = imagePath;
    }

    public OpenImageFullScreenEvent(int drawable) {
        this.drawable = drawable;
    }


    public String getImagePath() {
        return imagePath;
    }

    public int getDrawable() {
        return drawable;
    }
}
