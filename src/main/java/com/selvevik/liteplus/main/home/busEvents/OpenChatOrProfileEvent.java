/*
 * Event object pairing a Contact with a NavigationExtra that selects profile, chat or game as the
 * target. Each enum constant has a fixed int id, so the choice can be stored as a number and
 * turned back into a constant.
 */
package com.selvevik.liteplus.main.home.busEvents;

import com.selvevik.liteplus.persistance.entities.Contact;

public class OpenChatOrProfileEvent {
    private Contact contact;
    private NavigationExtra navigationExtra;

    public OpenChatOrProfileEvent(Contact contact, NavigationExtra navigationExtra){
        this.contact = contact;
        this.navigationExtra = navigationExtra;
    }

    public Contact getContact() {
        return contact;
    }

    public NavigationExtra getNavigationExtra() {
        return navigationExtra;
    }

    public static enum NavigationExtra{
        PROFILE(0),
        CHAT(1),
        GAME(2);

        int id;

        NavigationExtra(int id){
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Linear scan over values(). For example, getById(1) returns CHAT, while an id with no
         * constant, such as 3, throws IllegalArgumentException rather than returning null.
         */
        public static NavigationExtra getById(int id){
            for(NavigationExtra nx : values()){
                if (id == nx.getId()){
                    return nx;
                }
            }
            throw new IllegalArgumentException("Navigation extra not found!");
        }
    }
}
