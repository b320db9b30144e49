package com.selvevik.liteplus.main.games.busEvents;

import com.selvevik.liteplus.main.games.GameMessage;

/**
 * A game message received over the socket, for the open game screen.
 */
public class GameMessageEvent {
    private GameMessage gameMessage;

    /**
     * Set once here, so subscribers get the same GameMessage instance that was posted.
     */
    public GameMessageEvent(GameMessage gameMessage) {
        this.gameMessage = gameMessage;
    }

    public GameMessage getGameMessage() {
        return gameMessage;
    }
}
