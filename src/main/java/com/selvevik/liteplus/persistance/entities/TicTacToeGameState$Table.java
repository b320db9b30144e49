/*
 * Constants for TicTacToeGameState's table name and column names. They equal the names in the
 * adapter's creation query and ContentValues keys, so queries can refer to columns without
 * repeating string literals.
 */
package com.selvevik.liteplus.persistance.entities;

/**
 * Description: Holds the cached class members for generating SQL <br/>
 */
public final class TicTacToeGameState$Table {
  public static final String ID = "id";

  public static final String CHATROOMID = "chatroomID";

  public static final String OPPONENTID = "opponentID";

  public static final String VALUESSTRING = "valuesString";

  public static final String MOVECT = "moveCt";

  public static final String LASTMOVEINDEX = "lastMoveIndex";

  public static final String GAMEOVER = "gameOver";

  public static final String PLAYERMECROSS = "playerMeCross";

  public static final String MYTURN = "myTurn";

  public static final String TIMESTAMP = "timeStamp";

  public static final String TABLE_NAME = "TicTacToeGameState";

}
