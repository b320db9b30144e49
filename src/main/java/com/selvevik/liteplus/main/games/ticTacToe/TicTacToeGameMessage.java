/*
 * Carries a complete tic-tac-toe board state alongside the common game message fields.
 * makeRemoteMove takes this state in place of its own.
 */
package com.selvevik.liteplus.main.games.ticTacToe;

import com.selvevik.liteplus.main.games.GameMessage;
import com.selvevik.liteplus.persistance.entities.TicTacToeGameState;

import java.io.Serializable;

public class TicTacToeGameMessage extends GameMessage implements Serializable {
    public static final String GAME_STATE = "gameState";

    private TicTacToeGameState gameState;

    public TicTacToeGameMessage(String _id, String _chatroomID, String _gameType, boolean _isRandom, String _timestamp, TicTacToeGameState _gameState) {
        super(_id, _chatroomID, _gameType, _isRandom, _timestamp);
        gameState = _gameState;
    }

    public TicTacToeGameState getGameState() { return gameState; }
}
