/*
 * Serializable data for one participant: id, display name, optional photo, chatroom, which mark
 * they play, and flags for whose turn it is and who won the last round. The fragment flips the
 * turn flags after each move, and validateMove refuses a move unless myTurn is true. getMark turns
 * isCross into the value stored on the board and compared with the winning value.
 */
package com.selvevik.liteplus.main.games.ticTacToe;

import java.io.Serializable;

public class TicTacToePlayer implements Serializable {
    public static final String UID = "uid";
    public static final String DISPLAY_NAME = "display name";
    public static final String PHOTO_URL = "photo url";
    public static final String GAME_CHATROOM_ID = "game chatroom id";
    public static final String IS_CROSS = "is cross";
    public static final String IS_MY_TURN = "my turn";
    public static final String WON_LAST_ROUND = "won last round";
    private String uid;
    private String displayName;
    private String photoURL;
    private String gameChatroomID;
    private boolean isCross;
    private boolean myTurn;
    private boolean wonLastRound;
    private int[] lastGameState;

    /**
     * photoURL stays null here, so setCellImage draws the plain X or O mark for this player.
     */
    public TicTacToePlayer(String _uid, String _displayName, String _gameChatroomID, boolean _isCross){
        uid = _uid;
        displayName = _displayName;
        gameChatroomID = _gameChatroomID;
        isCross = _isCross;
    }

    public TicTacToePlayer(String _uid, String _displayName, String _gameChatroomID, boolean _isCross, String _photoURL){
        this(_uid, _displayName, _gameChatroomID, _isCross);
        photoURL = _photoURL;
    }


    // -------------------------------
    // ---------GETTERS --------------
    // -------------------------------

    public String getUid() { return uid; }

    public String getGameChatroomId() { return gameChatroomID; }

    /**
     * Stores the given array reference as is.
     */
    public void setLastGameState(int[] _lastGameState) { lastGameState = _lastGameState; }

    public int[] getLastGameState() { return lastGameState; }

    public String getDisplayName() { return displayName; }

    public boolean isCross() { return isCross; }

    public void setCross(boolean _isCross) { isCross = _isCross; }

    public void toggleMyTurn(){ myTurn = !myTurn; }

    public boolean isMyTurn() { return myTurn; }

    public void setMyTurn(boolean _myTurn) { myTurn = _myTurn; }

    public void setWonLastRound(boolean _wonLastRound) { wonLastRound = _wonLastRound; }

    public boolean getWonLastRound() { return wonLastRound; }

    public void setPhotoURL(String _photoURL) { photoURL = _photoURL; }

    public String getPhotoURL() { return photoURL; }

    /**
     * True when the other player has the same mark but the opposite turn flag. For example, this
     * cross with myTurn true and another cross with myTurn false gives true.
     */
    public boolean isValidSuccesor(TicTacToePlayer other){
        return other.isCross() == isCross() && other.isMyTurn() != isMyTurn();
    }

    /**
     * Cross gives CROSS_VALUE (2) and circle gives CIRCLE_VALUE (1), the same values makeMove
     * writes into the board.
     */
    public int getMark(){
        return isCross ? TicTacToeGame.CROSS_VALUE : TicTacToeGame.CIRCLE_VALUE;
    }
}
