/*
 * Static game utilities: a lookup from a game type string to a numeric ID, and a tic-tac-toe
 * end-of-game check. The check reads a nine-cell board from TicTacToeGameState, where 0 marks an
 * empty cell. It tests rows, then columns, then both diagonals, and packs three results into a
 * GameOverOutput: whether the game ended, whether someone won, and the winning cell value.
 */
package com.selvevik.liteplus.utils;

import com.selvevik.liteplus.main.games.ticTacToe.GameOverOutput;
import com.selvevik.liteplus.persistance.entities.TicTacToeGameState;

import java.util.HashMap;
import java.util.Map;

public class GameHelper {


    // -----> set game type ID <------

    public static final String TYPE_TIC_TAC_TOE = "tic tac toe";

    private static Map<String, Integer> gameTypeIDs = new HashMap<>();

    static {
        gameTypeIDs.put(TYPE_TIC_TAC_TOE, 0);
    }

    /**
     * An unknown type, including null, gives -1 instead of throwing.
     */
    public static int getGameID(String type) {
        if (gameTypeIDs.containsKey(type)) {
            return gameTypeIDs.get(type);
        } else {
            return -1;
        }
    }

    public static GameOverOutput checkTicTacToeGameOver(TicTacToeGameState gameState) {
        boolean gameOver = false;
        boolean wasWon = false;
        int[] values = gameState.getValues();
        int winningValue = -1;
        int i;

        //horizontal
        for (i = 0; i < 9; i += 3) {
            // i steps 0, 3, 6 to the first cell of each row. A row of equal nonzero values, such
            // as 2,2,2 in cells 3 to 5, wins with value 2.
            if (values[i] != 0 && values[i] == values[i + 1] && values[i + 1] == values[i + 2]) {
                wasWon = true;
                winningValue = values[i];
                break;
            }
        }
        //vertical
        if (!wasWon) {
            for (i = 0; i < 3; i++) {
                if (values[i] != 0 && values[i] == values[i + 3] && values[i + 3] == values[i + 6]) {
                    wasWon = true;
                    winningValue = values[i];
                    break;
                }
            }
        }
        //diagonal
        if (!wasWon) {
            if (values[0] != 0 && values[0] == values[4] && values[4] == values[8]) {
                wasWon = true;
                winningValue = values[0];
            } else if (values[2] != 0 && values[2] == values[4] && values[4] == values[6]) {
                wasWon = true;
                winningValue = values[2];
            }
        }

        if (wasWon) {
            gameOver = true;
        }

        // A full board ends the game even with no winner. A move count of 9 with wasWon false is a
        // draw, and winningValue stays -1.
        if (gameState.getMoveCt() == values.length) {
            gameOver = true;
        }

        return new GameOverOutput(gameOver, wasWon, winningValue);
    }
}
