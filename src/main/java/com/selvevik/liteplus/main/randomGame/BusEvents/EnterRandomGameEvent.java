/*
 * Carries a game opponent and its game properties together as one value; both are set once in the
 * constructor and only read back through the two getters, with no null checks.
 */
package com.selvevik.liteplus.main.randomGame.BusEvents;

import com.selvevik.liteplus.main.games.GameOpponent;
import com.selvevik.liteplus.main.games.GameProperties;

public class EnterRandomGameEvent {

    private GameOpponent gameOpponent;
    private GameProperties gameProperties;

    public EnterRandomGameEvent(GameOpponent gameOpponent, GameProperties gameProperties){
        this.gameOpponent = gameOpponent;
        this.gameProperties = gameProperties;
    }

    public GameOpponent getGameOpponent(){
        return gameOpponent;
    }

    public GameProperties getGameProperties(){
        return gameProperties;
    }

}
