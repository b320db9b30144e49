/*
 * Serializable record of a game message, holding message ID, chat room ID, game type, random flag
 * and timestamp, all set once by the constructor. The fields are protected so subclasses can read
 * them directly, and the public constants give key names paired with those values.
 */
package com.selvevik.liteplus.main.games;

import java.io.Serializable;

public class GameMessage implements Serializable {

    /**
     * Shared key spellings so code writing and reading message data agrees; DATA has no matching
     * field in this class.
     */
    public static final String ID = "msgid";
    public static final String CHATROOM_ID = "idchat";
    public static final String GAME_TYPE = "gameType";
    public static final String IS_RANDOM = "isGameRandom";

    public static final String TIME_STAMP = "ts";
    public static final String DATA = "msg";

    protected String id;
    protected String chatroomID;
    protected String gameType;
    protected boolean isRandom;
    /**
     * Kept as a string; nothing here parses or validates it.
     */
    protected String timestamp;


    public GameMessage(String _id,
                       String _chatroomID,
                       String _gameType,
                       boolean _isRandom,
                       String _timestamp) {
        id = _id;
        chatroomID = _chatroomID;
        gameType = _gameType;
        isRandom = _isRandom;

        timestamp = _timestamp;

    }

    public String getId() {
        return id;
    }

    public String getChatroomID() {
        return chatroomID;
    }

    public String getGameType() {
        return gameType;
    }

    public boolean isRandom() {
        return isRandom;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
