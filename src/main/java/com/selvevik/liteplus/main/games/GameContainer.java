/*
 * Contract for a host of games: it can show an opponent's profile with a contact relation, start
 * another random game, and receive incoming game messages.
 */
package com.selvevik.liteplus.main.games;

import com.selvevik.liteplus.main.games.busEvents.GameMessageEvent;
import com.selvevik.liteplus.persistance.entities.Contact;

public interface GameContainer {

    void setProfileFragment(GameOpponent gameOpponent, Contact.ContactRelation contactRelation);

    void playNextRandomGame();

    void handleGameMessage(GameMessageEvent gameMessageEvent);
}
