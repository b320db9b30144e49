/*
 * Holds the settings of one game: game ID, chat room ID, random flag and the user ID making the
 * first move. It is Serializable and marked for Parceler, and its wrapper reads and writes these
 * package-private fields directly from the same package, so renaming or retyping a field needs a
 * matching change there.
 */
package com.selvevik.liteplus.main.games;

import java.io.Serializable;

import org.parceler.Parcel;

@Parcel
public class GameProperties implements Serializable {

    int gameID;
    String chatroomID;
    boolean isRandom;
    String firstMoveUID;


    public GameProperties() {
    }

    public GameProperties(int _gameID, String _chatroomID, boolean _isRandom) {
        gameID = _gameID;
        chatroomID = _chatroomID;
        isRandom = _isRandom;

    }

    /**
     * Delegates to the three-argument constructor, then adds the first-move user; the shorter form
     * leaves firstMoveUID null.
     */
    public GameProperties(int _gameID, String _chatroomID, boolean _isRandom, String _firstMoveUID) {
        this(_gameID, _chatroomID, _isRandom);
        firstMoveUID = _firstMoveUID;

    }

    public int getGameID() {
        return gameID;
    }

    public void setChatroomID(String chatroomID) {
        this.chatroomID = chatroomID;
    }

    public String getChatroomID() {
        return chatroomID;
    }

    public boolean getIsRandom() {
        return isRandom;
    }

    public void setFirstMoveUID(String _firstMoveUID) {

        firstMoveUID = _firstMoveUID;
    }

    public String getFirstMoveUID() {

        return firstMoveUID;
    }

    @Override
    public String toString() {

        // Null strings print as _NULL, one field per line; for example gameID 3 with no chat room
        // gives "gameID: 3" then "chatroomID: _NULL".
        return new StringBuilder()
                .append("gameID: ").append(String.valueOf(gameID))
                .append("\n")
                .append("chatroomID: ").append(chatroomID == null ? "_NULL" : chatroomID)
                .append("\n")
                .append("firstMoveUID: ").append(firstMoveUID == null ? "_NULL" : firstMoveUID)
                .append("\n")
                .append("isRandom: ").append(String.valueOf(isRandom))
                .toString();
    }
}
