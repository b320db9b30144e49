/*
 * Event posted to open a swipe gallery over the given image paths, starting at the given index.
 */
package com.selvevik.liteplus;

public class OpenSwipeGalleryEvent {
    private String[] paths;
    private int position;
    public OpenSwipeGalleryEvent(String[] paths, int position) {
        this.paths = paths;
        this.position = position;
    }

    public String[] getPaths() {
        return paths;
    }

    public int getPosition() {
        return position;
    }
}
