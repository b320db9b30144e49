/*
 * Translates between the server's JSON payloads and the app's model objects, in both directions.
 * Responses that come back in a status wrapper pass first through checkWrapperStatus or
 * checkWrapperStatusArray, which reject any status other than 200 and return only the "data" part.
 * Event payloads such as game moves, chat messages and random-game matches are read directly, and
 * outgoing request bodies are built as new JSONObjects. Tic-tac-toe messages flow from
 * JSONtoTicTacToeGameMessage into JSONtoTicTacToeGameState, which loads the stored state for the
 * chatroom through SimpleCrudHelper and may insert or update it. All methods are static and the
 * class holds no state.
 */
package com.selvevik.liteplus.utils;

import com.google.gson.Gson;
import com.selvevik.liteplus.main.games.GameOpponent;
import com.selvevik.liteplus.main.games.GameProperties;
import com.selvevik.liteplus.main.games.ticTacToe.TicTacToeGameMessage;
import com.selvevik.liteplus.main.games.ticTacToe.TicTacToePlayer;
import com.selvevik.liteplus.persistance.SimpleCrudHelper;
import com.selvevik.liteplus.persistance.entities.Message;
import com.selvevik.liteplus.persistance.entities.TicTacToeGameState;
import com.selvevik.liteplus.rest.JSON.Profile;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper for handling server messages.
 */
public class ServerMessagesHelper {

    /**
     * Confirm that the returned JSON object has status 200 and unwrap its "data" object.
     * @param object The alleged wrapper object.
     * @return The unwrapped object.
     * @throws JSONException If the status was not 200 or there was a problem unwrapping the object.
     */
    public static JSONObject checkWrapperStatus(JSONObject object) throws JSONException {
        // getInt throws JSONException when "status" is missing or not numeric, so a malformed
        // wrapper fails the same way as a non-200 one.
        if (object.getInt("status") != 200)
            throw new JSONException("Status was not 200");

        // getJSONObject throws when "data" is absent or is not an object, so a successful return
        // is never null.
        return object.getJSONObject("data");
    }

    /**
     * Confirm that the returned JSON object has status 200 and unwrap its "data" array.
     *
     * @param object The alleged wrapper object.
     * @return The unwrapped array.
     * @throws JSONException If the status was not 200 or there was a problem unwrapping the array.
     */
    public static JSONArray checkWrapperStatusArray(JSONObject object) throws JSONException {
        // Same check as checkWrapperStatus, for responses whose "data" is an array; getJSONArray
        // throws if it is an object instead.
        if (object.getInt("status") != 200)
            throw new JSONException("Status was not 200");

        return object.getJSONArray("data");
    }

    /**
     * Returns true when the wrapper has status 200 and a "data" object; every other input ends in
     * the JSONException thrown by checkWrapperStatus.
     */
    public static boolean checkEmptyResponse(JSONObject object) throws JSONException {
        JSONObject response = checkWrapperStatus(object);
        if (response != null)
            return true;

        return false;
    }

    /**
     * Reads data.compatibleVersions.android.minimum, e.g.
     * {"status":200,"data":{"compatibleVersions":{"android":{"minimum":12}}}} yields 12; any
     * missing level throws JSONException.
     */
    public static int JSONtoMinAppVer(JSONObject object) throws JSONException {
        object = checkWrapperStatus(object);

        return object.getJSONObject("compatibleVersions").getJSONObject("android").getInt("minimum");
    }

    public static JSONObject randomPlayerToJSON(Profile profile) throws JSONException {
        JSONObject player = new JSONObject();

        return player;
    }

    /**
     * Builds the request body {"game":{"type":gameType},"player":{...}}, with the player part
     * taken from randomPlayerToJSON.
     */
    public static JSONObject randomGameToJSON(String gameType, Profile profile) throws JSONException {
        JSONObject obj = new JSONObject();
        JSONObject game = new JSONObject();
        game.put("type", gameType);
        obj.put("game", game);
        obj.put("player", randomPlayerToJSON(profile));

        return obj;
    }

    /**
     * The ids are added only when non-null, so the body omits those keys instead of carrying null;
     * with both null the body is just {"game":{"type":gameType}}.
     */
    public static JSONObject leaveRandomGameToJSON(String gameType, String chatroomID, String opponentID) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        JSONObject gameJSON = new JSONObject();
        gameJSON.put("type", gameType);
        if (opponentID != null)
            gameJSON.put("opponentId", opponentID);

        jsonObject.put("game", gameJSON);
        if (chatroomID != null)
            jsonObject.put("chatroomId", chatroomID);

        return jsonObject;
    }

    /**
     * Unwraps a status response and returns its fields as raw strings by position: index 0 the
     * contact id, 1 the status, 2 the timestamp.
     */
    public static String[] JSON_toOnlineStatus(JSONObject object) throws JSONException {
        object = checkWrapperStatus(object);

        String contactID = object.getString("contact_user_id");
        String status  = object.getString("status");
        String timestamp  = object.getString("timestamp");

        return new String[] {contactID, status, timestamp};
    }

    /**
     * The required keys (uid, game chatroom id, is cross, my turn) throw JSONException when
     * missing; display name and photo url default to empty strings and won last round to false.
     */
    public static TicTacToePlayer JSONtoTicTacToePlayer(JSONObject object) throws JSONException {
        String uid = object.getString("uid");
        String displayName = object.optString("display name", "");
        String gameChatroomID = object.getString("game chatroom id");
        boolean isCross = object.getBoolean("is cross");
        boolean isMyTurn = object.getBoolean("my turn");
        String photoUrl = object.optString("photo url", "");
        boolean wonLastRound = object.optBoolean("won last round", false);

        // The turn and round-win flags are not constructor arguments, so they are applied through
        // setters after construction.
        TicTacToePlayer player = new TicTacToePlayer(uid, displayName, gameChatroomID, isCross, photoUrl);
        player.setMyTurn(isMyTurn);
        player.setWonLastRound(wonLastRound);

        return player;
    }

    /**
     * Looks up any stored row for the chatroom and overwrites its fields, so repeated messages for
     * one chatroom update that record instead of adding another. The timestamp comes from the
     * caller, not the payload. With saveToDB false nothing is written, but a row loaded from
     * storage is still changed in memory and returned.
     */
    public static TicTacToeGameState JSONtoTicTacToeGameState(String myUserId, JSONObject object, Date timeStamp, boolean saveToDB) throws JSONException {
        String gameChatroomID = object.getString("game chatroom id");
        TicTacToePlayer player1 = JSONtoTicTacToePlayer(object.getJSONObject("player 1"));
        TicTacToePlayer player2 = JSONtoTicTacToePlayer(object.getJSONObject("player 2"));

        JSONArray values = object.getJSONArray("values");
        // Board cells are copied in order; the array length follows the payload, not a fixed board
        // size.
        int[] newValues = new int[values.length()];
        for (int i = 0; i < values.length(); i++) {
            newValues[i] = values.getInt(i);
        }

        int moveCt = object.getInt("move ct");
        int lastMoveIndex = object.getInt("last move index");
        boolean gameOver = object.getBoolean("game over");

        TicTacToeGameState state;

        // Records whether the row came from storage, so the save step chooses insert for a new row
        // and update for an existing one.
        boolean insertOnSave = false;

        // Get existing game state if there.
        state = SimpleCrudHelper.getByColumn(TicTacToeGameState.class, "chatroomID", gameChatroomID);

        // Otherwise, create a new DB entry.
        if (state == null) {
            state = new TicTacToeGameState();
            insertOnSave = true;
        }

        // Set values
        state.setChatroomID(gameChatroomID);
        state.setValues(newValues);

        // If player 1's uid equals myUserId, that player is me; in every other case, including a
        // payload where neither uid matches, player 2 is taken as me.
        if (player1.getUid().equals(myUserId)) {
            state.setPlayerMe(player1);
            state.setPlayerOpponent(player2);
        }

        else {
            state.setPlayerMe(player2);
            state.setPlayerOpponent(player1);
        }

        state.setMoveCt(moveCt);
        state.setLastMoveIndex(lastMoveIndex);
        state.setGameOver(gameOver);
        state.setTimeStamp(timeStamp);

        if (saveToDB) {
            if (insertOnSave)
                state.insert();

            else
                state.update();
        }

        return state;
    }

    /**
     * Unpacks the envelope fields (msgid, idchat, ts) and then the nested msg.gameState. The ts
     * string is parsed by Joda DateTime and is also kept raw in the returned message. saveToDB is
     * passed as !isGameRandom, so only non-random games are inserted or updated in storage.
     */
    public static TicTacToeGameMessage JSONtoTicTacToeGameMessage(String myUserId, JSONObject object) throws JSONException {
        String messageID = object.getString("msgid");
        String chatroomID = object.getString("idchat");
        String jodaTimeStamp = object.getString("ts");
        Date timeStamp = new DateTime(jodaTimeStamp).toDate();

        // object is reassigned to walk down into msg and then gameState, so the envelope fields
        // have to be read before this step.
        object = object.getJSONObject("msg");
        String gameType = object.getString("gameType");
        boolean isGameRandom = object.getBoolean("isGameRandom");
        object = object.getJSONObject("gameState");
        TicTacToeGameState state = JSONtoTicTacToeGameState(myUserId, object, timeStamp, !isGameRandom);

        return new TicTacToeGameMessage(messageID, chatroomID, gameType, isGameRandom, jodaTimeStamp, state);
    }

    /**
     * The server's type string is mapped to a local game id through GameHelper.getGameID;
     * first_move is passed through unchanged.
     */
    public static GameProperties JSONtoGameProperties(JSONObject object, String chatroomID, boolean isRandom) throws JSONException {
        String firstMove = object.getString("first_move");
        String type = object.getString("type");

        return new GameProperties(GameHelper.getGameID(type), chatroomID, isRandom, firstMove);
    }

    public static GameOpponent JSONtoOpponent(JSONObject object) throws JSONException {
        String uid = object.getString("uid");
        Gson gson = new Gson();
        // The profile sub-object is serialised back to a string and parsed by Gson, so Profile's
        // fields are filled by Gson's name matching instead of by getString calls.
        Profile profile = gson.fromJson(object.getJSONObject("profile").toString(), Profile.class);

        return new GameOpponent(uid, profile);
    }

    /**
     * Returns a two-element array, index 0 the GameOpponent and index 1 the GameProperties marked
     * random, so callers must cast by position.
     */
    public static Object[] JSONtoRandomGame(JSONObject object) throws JSONException {
        String chatroomID = object.getJSONObject("chatroom").getString("cid");
        GameOpponent opponent = JSONtoOpponent(object.getJSONObject("opponent"));
        GameProperties gameProp = JSONtoGameProperties(object.getJSONObject("game"), chatroomID, true);

        return new Object[] {opponent, gameProp};
    }

    /**
     * Builds a Message from a chat payload. The receiver is set to myUserID and the status to
     * SERVER_RECEIVED whatever the payload's type.
     */
    public static Message JSONtoMessage(JSONObject m, String myUserID) throws JSONException {

        String serverTime = m.getString("ts");
        DateTime timeServer = new DateTime(serverTime);

        String optTime = m.optString("senderts", serverTime);
        // The sender time falls back to the server time when senderts is absent or is the text
        // "null" in any letter case, e.g. senderts "NULL" gives a sender time equal to ts.
        if (optTime.toLowerCase().equals("null")) optTime = serverTime;
        DateTime timeSent = new DateTime(optTime);

        String senderUID = m.getString("sender");

        String chatroomID = m.getString("idchat");
        String messageID = m.getString("msgid");

        JSONObject msg = m.getJSONObject("msg");
        Message.Type type = Message.Type.getByDesc(msg.getString("type"));
        // When data is an object, as for status messages, optString returns it as JSON text; it
        // falls back to the empty string only when data is absent or JSON null.
        String text = msg.optString("data", "");

        // For Statuses:
        Message.Status status;
        if (type.equals(Message.Type.STATUS)) {
            status = Message.Status.getById(msg.getJSONObject("data").getInt("status"));
        }

        // Create the new message.
        Message message = new Message();
        message.setServerTime(timeServer.toDate());
        message.setSenderTime(timeSent.toDate());
        // Local receipt time is the current instant; java.util.Date holds only an instant, so the
        // UTC zone affects the DateTime but not the stored value.
        message.setLocalTime(new DateTime(DateTimeZone.UTC).toDate());
        message.setSender(senderUID);
        message.setChatroom_id(chatroomID);
        message.setMid(messageID);
        // The stored type is the enum's description, not the raw server string.
        message.setType(type.getDesc());
        message.setStatus(Message.Status.SERVER_RECEIVED.getId());
        message.setReceiver(myUserID);
        message.setText(text);

        return message;
    }

    /**
     * Returns the chatroom id at index 0 and the game type at index 1.
     */
    public static String[] JSONtoRandomGameClosed(JSONObject object) throws JSONException {

        String chatroomID = object.getString("chatroomId");
        String gameType = object.getJSONObject("game").getString("type");

        return new String[] {chatroomID, gameType};
    }

    /**
     * Builds the report request body with the four fields under camelCase keys.
     */
    public static JSONObject reportUserJSON(String contactID, int reasonID, int objectTypeId, boolean isContact) throws JSONException {
        JSONObject object = new JSONObject();

        object.put("contactId", contactID);
        object.put("reasonId", reasonID);
        object.put("objectTypeId", objectTypeId);
        object.put("isContact", isContact);

        return object;
    }

    /**
     * Unwraps the report response and returns data.userId.
     */
    public static String JSONtoReportedUserID(JSONObject object) throws JSONException {
        object = checkWrapperStatus(object);
        return object.getString("userId");
    }

}
