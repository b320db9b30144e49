/*
 * Holds one tic-tac-toe game's stored state: chatroom and opponent ids, the board as a
 * comma-separated string, move counters, flags and a timestamp. The board is also kept as an int
 * array. getValues parses that array lazily from the string, and setValue and setValues write it
 * back into the string. Player objects are not stored; their setters copy turn, cross and uid into
 * stored fields.
 */
package com.selvevik.liteplus.persistance.entities;

import com.selvevik.liteplus.main.games.ticTacToe.TicTacToePlayer;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.Date;

public class TicTacToeGameState extends BaseModel implements Serializable {
	public final static String PLAYER_1 = "player 1";
	public final static String PLAYER_2 = "player 2";
	public final static String GAME_CHATROOM_ID = "game chatroom id";
	public final static String VALUES = "values";
	public final static String MOVE_CT = "move ct";
	public final static String LAST_MOVE_INDEX = "last move index";
	public final static String GAME_OVER = "game over";
	
	long id;
	String chatroomID;
	String opponentID;
	String valuesString;
	int moveCt;
	int lastMoveIndex;
	boolean gameOver;
	boolean playerMeCross;
	boolean myTurn;	// my turn
	Date timeStamp;
	
	int[] values;
	TicTacToePlayer playerMe;
	TicTacToePlayer playerOpponent;
	
	public long getId() {
		return id;
	}
	
	public void setId(long id) {
		this.id = id;
	}
	
	public String getChatroomID() {
		return chatroomID;
	}
	
	public void setChatroomID(String chatroomID) {
		this.chatroomID = chatroomID;
	}
	
	public String getOpponentID() {
		return opponentID;
	}

	public void setOpponentID(String opponentID) {

		this.opponentID = opponentID;
	}
	
	public String getValuesString() {
		return valuesString;
	}
	
	public void setValuesString(String valuesString) {
		this.valuesString = valuesString;
	}
	
	/**
	 * Returns false and changes nothing when the array is null, for example before getValues or
	 * setValues, or when value is outside 0 to 2. An index outside the array throws
	 * ArrayIndexOutOfBoundsException. Example: setValue(4, 1) sets the centre cell, adds one to
	 * moveCt, sets lastMoveIndex to 4 and rebuilds valuesString.
	 */
	public boolean setValue(int index, int value) {
		boolean retVal = false;
		
		if (values != null && value >= 0 && value <= 2) {
			values[index] = value;
			moveCt++;
			lastMoveIndex = index;
			setStringValueFromArray();
			retVal = true;
		}
		return retVal;
	}
	
	/**
	 * The array is parsed only once. Example: "1,0,2" gives [1,0,2,0,0,0,0,0,0]. A later
	 * setValuesString is not re-parsed while the array exists.
	 */
	public int[] getValues() {
		if (values == null && valuesString != null) {
			values = new int[9];
			String values_string[] = valuesString.split(",");
			for (int i = 0; i < values_string.length; i++) {
				values[i] = Integer.parseInt(values_string[i]);
			}
		}
		return values;
	}

	public void setValues(int[] values) {
		this.values = values;
		setStringValueFromArray();
	}

	/**
	 * Example: [1,0,2] becomes "1,0,2". values must be non-null and non-empty.
	 */
	private void setStringValueFromArray() {
		valuesString = "";
		for (int i = 0; i < values.length - 1; i++) {
			valuesString += String.valueOf(values[i]) + ",";
		}
		valuesString += String.valueOf(values[values.length - 1]);
	}
	
	public int getMoveCt() {
		return moveCt;
	}
	
	public void setMoveCt(int moveCt) {
		this.moveCt = moveCt;
	}
	
	public int getLastMoveIndex() {
		return lastMoveIndex;
	}
	
	public void setLastMoveIndex(int lastMoveIndex) {
		this.lastMoveIndex = lastMoveIndex;
	}
	
	public boolean isGameOver() {
		return gameOver;
	}
	
	public void setGameOver(boolean gameOver) {
		this.gameOver = gameOver;
	}
	
	public Date getTimeStamp() {
		return timeStamp;
	}
	
	public void setTimeStamp(Date timeStamp) {
		this.timeStamp = timeStamp;
	}
	
	public TicTacToePlayer getPlayerMe() {
		return playerMe;
	}
	
	/**
	 * playerMe must be non-null, since its turn and cross flags are read at once.
	 */
	public void setPlayerMe(TicTacToePlayer playerMe) {
		this.playerMe = playerMe;
		myTurn = playerMe.isMyTurn();
		playerMeCross = playerMe.isCross();
	}
	
	public TicTacToePlayer getPlayerOpponent() {
		return playerOpponent;
	}
	
	public void setPlayerOpponent(TicTacToePlayer playerOpponent) {
		this.playerOpponent = playerOpponent;
		if (playerOpponent != null)
			opponentID = playerOpponent.getUid();

	}

	public boolean isPlayerMeCross() {
		return playerMeCross;
	}

	public void setPlayerMeCross(boolean playerMeCross) {
		this.playerMeCross = playerMeCross;
	}

	public boolean isMyTurn() {
		return myTurn;
	}

	public void setMyTurn(boolean myTurn) {
		this.myTurn = myTurn;
	}
}
