/*
 * Exercises Board directly, with no Android classes. A helper plays a sequence of boxes with
 * player one always Human and asserts each move is accepted. Tests cover wins, a tie and a double
 * win on a full board, then refused moves, last move and reset. They also check that every
 * computer level blocks and completes lines, and that playComputer does nothing on a human turn or
 * after the end.
 */
package lanrelia.threeinline.com.business;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** Boxes run 0 1 2 / 7 8 3 / 6 5 4. */
public class BoardTest {

    /**
     * Asserting each move means a wrong sequence fails at the move that was refused, not at a
     * later status check.
     */
    private static Board played(int typePlayerTwo, int... boxes) {
        Board board = new Board(Board.TYPE_HUMAN, typePlayerTwo);
        for (int box : boxes) {
            assertTrue(board.play(box));
        }
        return board;
    }

    @Test
    public void winsAndTie() {
        Board one = played(Board.TYPE_HUMAN, 0, 7, 1, 8, 2);
        assertEquals(Board.STATUS_WIN_ONE, one.getStatus());
        assertEquals(0, one.getLinesWinner()[0]);

        Board two = played(Board.TYPE_HUMAN, 0, 8, 1, 2, 3, 6);
        assertEquals(Board.STATUS_WIN_TWO, two.getStatus());
        assertEquals(7, two.getLinesWinner()[0]);

        // The ninth move completes the lines 1 8 5 and 2 8 6: a win on a full board, not a tie.
        Board both = played(Board.TYPE_HUMAN, 1, 0, 5, 7, 2, 3, 6, 4, 8);
        assertEquals(Board.STATUS_WIN_ONE, both.getStatus());
        assertArrayEquals(new int[] {4, 7, -1}, Arrays.copyOf(both.getLinesWinner(), 3));

        // X takes 0, 2, 7, 5, 4 and O takes 1, 8, 3, 6, which leaves no line of three for either
        // player.
        Board tie = played(Board.TYPE_HUMAN, 0, 1, 2, 8, 7, 3, 5, 6, 4);
        assertEquals(Board.STATUS_TIE, tie.getStatus());
    }

    @Test
    public void movesAreRefusedWhenTakenOutOfRangeOrAfterTheEnd() {
        Board board = played(Board.TYPE_HUMAN, 4);
        // An occupied box, a negative index and MAX_BOXES are all refused; the turn and the count
        // of 2, one move made, stay unchanged.
        assertFalse(board.play(4));
        assertFalse(board.play(-1));
        assertFalse(board.play(Board.MAX_BOXES));
        assertEquals(Board.PLAYER_TWO, board.getCurrentPlayer());
        assertEquals(2, board.getPlayNumber());

        Board ended = played(Board.TYPE_HUMAN, 0, 7, 1, 8, 2);
        // After a win, moves are refused and the box stays free.
        assertFalse(ended.play(3));
        assertTrue(ended.isBoxFree(3));
    }

    @Test
    public void lastMoveAndReset() {
        Board board = new Board();
        // Before any move the last move is -1, and reset brings it back to -1 along with free
        // boxes, player one's turn and playing status.
        assertEquals(-1, board.getLastMove());
        board.play(5);
        board.play(3);
        assertEquals(3, board.getLastMove());

        board.reset();
        assertEquals(-1, board.getLastMove());
        assertTrue(board.isBoxFree(5));
        assertEquals(Board.PLAYER_ONE, board.getCurrentPlayer());
        assertEquals(Board.STATUS_PLAYING, board.getStatus());
    }

    @Test
    public void everyComputerBlocksTheOpponentAndCompletesItsOwnLine() {
        // The loop assumes the levels from Easy to Hard are consecutive integer constants.
        for (int level = Board.TYPE_COMPUTER_EASY; level <= Board.TYPE_COMPUTER_HARD; level++) {
            // The human holds 0 and 1: the computer must take 2.
            Board board = played(level, 0, 8, 1);
            board.playComputer();
            assertEquals(Board.PLAYER_TWO, board.getBox(2));

            // The computer holds 8 and 2: it takes 6 for the line 2 8 6.
            board.play(3);
            board.playComputer();
            assertEquals(Board.PLAYER_TWO, board.getBox(6));
            assertEquals(Board.STATUS_WIN_TWO, board.getStatus());
        }
    }

    @Test
    public void aComputerWaitsForTheHumanAndStopsAtTheEnd() {
        Board board = new Board(Board.TYPE_HUMAN, Board.TYPE_COMPUTER_HARD);
        // It is the human's turn, so the computer does not move and the count stays at 1.
        board.playComputer();
        assertEquals(1, board.getPlayNumber());

        board = played(Board.TYPE_COMPUTER_HARD, 0, 7, 1, 8, 2);
        board.playComputer();
        // The match ended after five moves, so the count stays at 6 and the computer adds nothing.
        assertEquals(6, board.getPlayNumber());
    }
}
