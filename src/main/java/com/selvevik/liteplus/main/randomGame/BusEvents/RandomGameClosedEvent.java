/*
 * Pairs a chatroom ID with a game type string as a read-only value; neither argument is checked,
 * so readers get exactly what the constructor was given.
 */
package com.selvevik.liteplus.main.randomGame.BusEvents;

public class RandomGameClosedEvent {

    private String chatroomID;
    private String gameType;

    public RandomGameClosedEvent(String chatroomID, String gameType) {
        this.chatroomID = chatroomID;
        this.gameType = gameType;
    }

    public String getChatroomID(){
        return chatroomID;
    }

    public String getGameType() {
        return gameType;
    }
}
