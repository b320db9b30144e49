/*
 * Immutable result of a tic-tac-toe game-over check, stating whether the game ended, whether it
 * was won, and an int winning move mark.
 */
package com.selvevik.liteplus.main.games.ticTacToe;

public class GameOverOutput {

    private boolean isGameOver;
    private boolean wasWon;
    private int winingMoveMark;

    public GameOverOutput(boolean _isGameOver, boolean _wasWon, int _winingMoveMark) {
        isGameOver = _isGameOver;
        wasWon = _wasWon;

        winingMoveMark = _winingMoveMark;
    }

    public boolean isGameOver() {
        return isGameOver;
    }

    public boolean wasWon() {
        return wasWon;
    }

    public int getWiningMoveMark() {
        return winingMoveMark;
    }
}
