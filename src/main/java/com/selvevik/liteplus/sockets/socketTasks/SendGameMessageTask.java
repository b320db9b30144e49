/*
 * Serializes a game message into the JSON payload for the "game message" socket event and emits it
 * on the socket registered for the given URI. Only the "tic tac toe" game type is converted. run
 * builds the top-level envelope through createTicTacToeJSON, which nests the game state and both
 * players through the two static helpers. Each send is paired with a fresh ResendAction describing
 * the same event and payload, which is handed to the EmptySocketTaskAck callback. Any exception is
 * caught and printed, so the caller gets no failure signal.
 */
package com.selvevik.liteplus.sockets.socketTasks;

import com.selvevik.liteplus.main.games.GameMessage;
import com.selvevik.liteplus.main.games.ticTacToe.TicTacToeGameMessage;
import com.selvevik.liteplus.main.games.ticTacToe.TicTacToePlayer;
import com.selvevik.liteplus.persistance.entities.ResendAction;
import com.selvevik.liteplus.persistance.entities.TicTacToeGameState;
import com.selvevik.liteplus.sockets.SocketManager;
import com.selvevik.liteplus.sockets.socketTasks.acks.EmptySocketTaskAck;

import java.util.Date;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendGameMessageTask implements Runnable {
private static final String EVENT_NAME = "game message";
private GameMessage gameMessage;
private String uri;

public SendGameMessageTask(String uri, GameMessage gameMessage) {
    this.uri = uri;
    this.gameMessage = gameMessage;
}

@Override
public void run() {
    try {
        JSONObject jsonObject = null;
        // Any other game type leaves jsonObject null, so nothing is emitted; a null game type
        // throws here and ends in the catch below.
        if (gameMessage.getGameType().equals("tic tac toe")) {
            jsonObject = createTicTacToeJSON();
        }

        if (jsonObject != null) {
            // The ResendAction holds what is needed to emit this event again: a random id, the
            // target URI, the event name, the serialized payload, a retry count starting at zero,
            // ack type 1 and the creation time.
            String resendID = UUID.randomUUID().toString();
            ResendAction resendAction = new ResendAction();
            resendAction.setId(resendID);
            resendAction.setUrl(uri);
            resendAction.setEventName(EVENT_NAME);
            resendAction.setJsonString(jsonObject.toString());
            resendAction.setRetryCt(0);
            resendAction.setAckType(1);
            resendAction.setCreated(new Date());

            SocketManager.getInstance(null).getSocket(uri).getSocket().emit(EVENT_NAME, jsonObject, new EmptySocketTaskAck(resendAction));

        }
    } catch (Exception e) {
        e.printStackTrace();
    }
}

/**
 * @return JSON object for the tic tac toe game message
 * @throws JSONException
 */
private JSONObject createTicTacToeJSON() throws JSONException {
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("msgid", gameMessage.getId());
    jsonObject.put("idchat", gameMessage.getChatroomID());
    jsonObject.put("ts", gameMessage.getTimestamp());

    JSONObject data = new JSONObject();
    data.put("gameType", gameMessage.getGameType());
    data.put("isGameRandom", gameMessage.isRandom());
    // The cast requires that any message reporting the tic tac toe type really is a
    // TicTacToeGameMessage; otherwise a ClassCastException ends in the catch in run.
    data.put("gameState", TicTacToeGameStateToJSON(((TicTacToeGameMessage) gameMessage).getGameState()));

    jsonObject.put("msg", data);
    return jsonObject;

}

private static JSONObject TicTacToeGameStateToJSON(TicTacToeGameState gameState) throws JSONException{
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("game chatroom id", gameState.getChatroomID());
    // Player 1 is the state's own player and player 2 the opponent.
    jsonObject.put("player 1", TicTacToePlayerToJSON(gameState.getPlayerMe()));
    jsonObject.put("player 2", TicTacToePlayerToJSON(gameState.getPlayerOpponent()));
    JSONArray valueArray = new JSONArray();
    int[] values = gameState.getValues();
    // Copies the board values into the array in index order.
    for (int i = 0; i < values.length; i++) {
        valueArray.put(values[i]);
    }
    jsonObject.put("values", valueArray);
    jsonObject.put("move ct", gameState.getMoveCt());
    jsonObject.put("last move index", gameState.getLastMoveIndex());
    jsonObject.put("game over", gameState.isGameOver());
    return jsonObject;
}
private static JSONObject TicTacToePlayerToJSON(TicTacToePlayer player) throws JSONException{
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("uid", player.getUid());
    jsonObject.put("display name", player.getDisplayName());
    jsonObject.put("game chatroom id", player.getGameChatroomId());
    jsonObject.put("is cross", player.isCross());
    jsonObject.put("my turn", player.isMyTurn());
    // org.json drops a key whose value is null, so a missing photo URL is sent as an empty string
    // to keep the key present.
    jsonObject.put("photo url", player.getPhotoURL() != null ? player.getPhotoURL() : "");
    jsonObject.put("won last round", player.getWonLastRound());
    return jsonObject;

}
}
