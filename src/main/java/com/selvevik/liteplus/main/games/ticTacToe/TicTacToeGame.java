/*
 * Applies tic-tac-toe rules to one process-wide board state. The state comes in through
 * setStartParameters and stores each of nine cells as 0 for empty, CIRCLE_VALUE or CROSS_VALUE.
 * makeMove writes a player's value only after validateMove accepts it. checkGameOver scans rows,
 * columns and diagonals and also ends the round once the move count reaches nine. It reads the
 * state without a null check, so setStartParameters must be called first.
 */
package com.selvevik.liteplus.main.games.ticTacToe;

import com.selvevik.liteplus.persistance.entities.TicTacToeGameState;

public class TicTacToeGame {
    public static final int CIRCLE_VALUE = 1;
    public static final int CROSS_VALUE = 2;
    /**
     * Created eagerly and returned by getInstance, so every caller works on the same state object.
     */
    private static TicTacToeGame ourInstance = new TicTacToeGame();
    private TicTacToeGameState gameState;

    public static TicTacToeGame getInstance() {
        return ourInstance;
    }

    private TicTacToeGame() {
    }

    public void setStartParameters(TicTacToeGameState _gameState){
        gameState = _gameState;
    }

    /**
     * Accepts a move only when all of these hold: the state, its chatroom id and its values are
     * set; it is the player's turn; the player's uid matches either side; and x names an empty
     * cell in range. For example, x = 9 fails against nine values.
     */
    private boolean validateMove(int x, TicTacToePlayer player){
        return gameState != null &&
                gameState.getChatroomID() != null &&
                gameState.getValues() != null &&
                player.isMyTurn() &&
                (player.getUid().equals(gameState.getPlayerMe().getUid()) || player.getUid().equals(gameState.getPlayerOpponent().getUid())) &&
                x >= 0 &&
                gameState.getValues().length > x &&
                gameState.getValues()[x] == 0;
    }

    /**
     * Rows start at 0, 3 and 6; columns start at 0, 1 and 2 with stride 3; the diagonals are 0-4-8
     * and 2-4-6. A line counts only if it is non-zero. winningValue stays -1 when no line is
     * found.
     */
    public GameOverOutput checkGameOver(){
        boolean gameOver = false;
        boolean wasWon = false;
        int[] values = gameState.getValues();

        int winningValue = -1;
        // check winner rows
        for(int i=0; i<9; i+=3){
            if (values[i] != 0 && (values[i] == values[i+1] && values[i+1] == values[i+2])){
                wasWon = true;
                winningValue = values[i];
                break;
            }
        }

        // check winner columns
        if(!wasWon) {
            for (int i = 0; i < 3; i++) {
                if (values[i] != 0 && (values[i] == values[i+3] && values[i+3] == values[i+6])){
                    wasWon = true;
                    winningValue = values[i];
                    break;
                }
            }
        }

        // check diagonals
        if(!wasWon) {
            if ((values[0] != 0) && (values[0] == values[4] && values[4] == values[8])){
                wasWon = true;
                winningValue = values[0];
            } else if ((values[2] != 0) && (values[2] == values[4] && values[4] == values[6])){
                wasWon = true;
                winningValue = values[2];
            }
        }

        if(wasWon) gameOver = true;
        // A full board ends the round even without a line, which gives a draw: gameOver is true
        // and wasWon is false.
        if(gameState.getMoveCt() == values.length) gameOver = true;
        return new GameOverOutput(gameOver, wasWon, winningValue);
    }

    /**
     * The result comes from the state's setValue, so a move that passes validation can still
     * report false.
     */
    public boolean makeMove(int x, TicTacToePlayer player){
        boolean moved = false;
        if(validateMove(x, player)){
            int value = player.isCross() ? CROSS_VALUE : CIRCLE_VALUE;
            moved = gameState.setValue(x, value);
        }
        return moved;
    }

    // -------------------------------
    // --------- GETTERS -------------
    // -------------------------------

    public TicTacToeGameState getCurrentGameState() { return gameState; }

}
