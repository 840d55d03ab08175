package com.lormelix.fluffybirdsfreenew;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import standin.RecordingGL;

/**
 * The board rules of the renderer, played the way the game plays them: the activity's touch
 * handler feeds the touches, onDrawFrame runs the frames (33 ms apart) on a 480x320 surface.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRendererTest {
    // background of the test boards: no two orthogonal neighbours are equal
    private static int plain(int cell) {
        // This is (row + 2*col) % 6. Side neighbours differ by 2 and vertical ones by 1, so no
        // neighbours are equal. For example, cell 8 is 3, cell 9 is 5 and cell 15 is 4. Values
        // stay within 0-5, apart from the 6s and 7s the tests place.
        return (cell / 7 + 2 * (cell % 7)) % 6;
    }

    private final RecordingGL gl = new RecordingGL();
    private Fluffy activity;
    private GameRenderer r;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Fluffy.class).create().get();
        r = activity.renderer;
        r.baseFontSize = 32;  // the font size the activity sets while it loads the images
        r.onSurfaceCreated(gl.gl, null);
        // The touch coordinates in these tests assume this 480x320 surface.
        r.onSurfaceChanged(gl.gl, 480, 320);
    }

    private void frames(int n) {
        for (int i = 0; i < n; i++) {
            r.onDrawFrame(gl.gl);
            // Moving the shadow clock makes timed logic see frames 33 ms apart. Without it, time
            // stands still.
            ShadowSystemClock.advanceBy(Duration.ofMillis(33));
        }
    }

    private void touch(int action, int x, int y) {
        activity.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // The frame between down and up lets the renderer see the press.
        frames(1);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    // drags a row or column by whole steps of 5 px, one frame each, and lets go
    private void drag(int x1, int y1, int x2, int y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        frames(1);
        // A 42 px drag takes 42 / 5 = 8 moves. The last one lands exactly on (x2, y2) because i /
        // steps reaches 1. A zero-length drag is just a down and an up.
        int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1)) / 5;
        for (int i = 1; i <= steps; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
            frames(1);
        }
        // One more frame passes at the end point before the release.
        frames(1);
        touch(MotionEvent.ACTION_UP, x2, y2);
        frames(1);
    }

    // From the mode carousel (screen 48) a centre tap starts the mode: the puzzle list, or the
    // tutorial whose play button starts the round.
    private void startFromCarousel(int mode) {
        // These fields put the carousel at rest on the given mode, with no screen change or fade
        // pending.
        r.screenState = 48;
        r.gameMode = mode;
        r.nextScreen = -1;
        r.slideX = 0.0F;
        r.modeSwipe = 0.0F;
        GameRenderer.fadeLevel = 0;
        frames(2);
        tap(240, 180);
        frames(40);
        // Modes 0 and 1 go through the tutorial on screen 5. The puzzle goes to the list on screen
        // 49.
        if (mode < 2) {
            assertEquals(5, r.screenState);
            tap(238, 298);
            frames(60);
        }
    }

    // Casual play with the board slid in; the refill queue alternates 6 and 7, so refills never
    // line up three of a kind.
    private void startCasual(int[] board) {
        startFromCarousel(0);
        assertEquals(3, r.screenState);
        for (int i = 0; i < GameRenderer.colorCycle.length; i++) {
            GameRenderer.colorCycle[i] = 6 + i % 2;
        }
        // The board is written after the round has started and before any frame draws it.
        for (int i = 0; i < 42; i++) {
            GameRenderer.cellValues[i] = board[i];
        }
    }

    private static int[] plainBoard() {
        int[] board = new int[42];
        for (int i = 0; i < 42; i++) {
            board[i] = plain(i);
        }
        return board;
    }

    // row r of the board on screen: rows are 44 px apart from y 45, columns 42 px from x 180
    private static int rowY(int row) {
        return 45 + 44 * row;
    }

    // a 2x2 square of value with its top left at slot first
    private static void square(int[] board, int first, int value) {
        // The offsets are the cell, its right neighbour, the cell below and the cell below-right
        // on a 7-wide board. The top left must not be in column 6 or row 5.
        for (int d : new int[] {0, 1, 7, 8}) {
            board[first + d] = value;
        }
    }

    @Test
    public void rowShiftThatLinesUpThreeScoresThemAndRefills() {
        int[] board = plainBoard();
        board[1] = 7;   // row 0, column 1
        board[15] = 7;  // row 2, column 1
        board[7] = 7;   // row 1, column 0: shifting row 1 right by one lines up column 1
        startCasual(board);
        frames(10);
        assertEquals("no match before the move", 0, r.score);

        // Forty-two px right is one column on row 1.
        drag(200, rowY(1), 242, rowY(1));
        frames(60);

        // Three tiles score 5 points each.
        assertEquals(3 * 5, r.score);
        int[] row1 = Arrays.copyOfRange(GameRenderer.cellValues, 7, 14);
        assertEquals("row 1 moved right, wrapping column 6 to column 0", plain(13), row1[0]);
        // Column 1 is left out because it was cleared and refilled.
        assertArrayEquals(new int[] {plain(8), plain(9), plain(10), plain(11), plain(12)},
                Arrays.copyOfRange(row1, 2, 7));
        for (int row = 0; row < 3; row++) {
            int v = GameRenderer.cellValues[row * 7 + 1];
            assertTrue("column 1 refilled, got " + v, v == 6 || v == 7);
        }
        assertFalse("refills do not line up", GameRenderer.cellValues[1] == GameRenderer.cellValues[8]
                && GameRenderer.cellValues[8] == GameRenderer.cellValues[15]);
    }

    @Test
    public void goalColoursClearedFillTheGoalsAndAFullSetBringsAHeartAndTheNextGoals() {
        int[] board = plainBoard();
        board[1] = 7;
        board[15] = 7;
        board[7] = 7;
        startCasual(board);
        // stage 0 goals: four 7s, four 1s, four 4s; all but three 7s already collected
        assertEquals(3, GameRenderer.goalCount);
        assertArrayEquals(new int[] {7, 1, 4}, Arrays.copyOf(GameRenderer.itemIcons, 3));
        assertArrayEquals(new int[] {4, 4, 4}, Arrays.copyOf(GameRenderer.itemSizes, 3));
        // Goal 0 has 1 of 4, so clearing three 7s completes it. Both arrays are set to the same
        // count.
        int[] collected = {1, 4, 4};
        for (int g = 0; g < 3; g++) {
            GameRenderer.currentLevels[g] = collected[g];
            GameRenderer.itemExtras[g] = collected[g];
        }

        drag(200, rowY(1), 242, rowY(1));
        frames(20);
        assertEquals(15, r.score);
        assertEquals("the three 7s fly to their goal", 4, GameRenderer.itemExtras[0]);

        frames(100);
        // The 15 from the clear plus the 500 of the heart.
        assertEquals("the heart is worth 500", 515, r.score);
        assertEquals(1, GameRenderer.hearts);
        assertEquals(1, GameRenderer.goalStage);
        assertArrayEquals("stage 1 goals", new int[] {3, 5, 6}, Arrays.copyOf(GameRenderer.itemIcons, 3));
        assertArrayEquals(new int[] {5, 5, 5}, Arrays.copyOf(GameRenderer.itemSizes, 3));
        // Progress starts from nothing on the new goals.
        assertArrayEquals(new int[3], Arrays.copyOf(GameRenderer.currentLevels, 3));
    }

    @Test
    public void shiftThatMatchesNothingScoresNothing() {
        startCasual(plainBoard());
        drag(200, rowY(2), 242, rowY(2));
        frames(60);
        assertEquals(0, r.score);
        assertEquals(plain(20), GameRenderer.cellValues[14]);
    }

    @Test
    public void fallingTilesThatLineUpClearAgain() {
        int[] board = plainBoard();
        board[22] = 7;  // row 3, column 1
        board[36] = 7;  // row 5, column 1
        board[28] = 7;  // row 4, column 0: shifting row 4 right clears column 1, rows 3-5
        board[1] = 5;   // row 0, column 1 falls three rows, between the two 5s of row 3
        board[21] = 5;
        board[23] = 5;
        board[8] = 0;   // keep the rows the 5 passes free of other lines
        startCasual(board);

        drag(200, rowY(4), 242, rowY(4));
        for (int i = 0; i < 150 && r.score < 15; i++) {
            frames(1);
        }
        assertEquals("the move clears three", 15, r.score);
        for (int i = 0; i < 150 && r.score == 15; i++) {
            frames(1);
        }
        // Each clear of three is worth 15, so 15 + 15.
        assertEquals("the fallen 5 clears row 3 without a move", 30, r.score);
        for (int c = 0; c < 3; c++) {
            assertEquals("row 3 is the cleared line", 5, GameRenderer.cellValues[21 + c]);
        }
    }

    @Test
    public void runningOutOfTimeEndsTheGameWithTheResult() {
        startCasual(plainBoard());
        r.secondsLeft = 2;
        r.bonusCount = 3;
        r.score = 1200;
        // Twenty frames are 660 ms, under the two seconds left, so the game is not over yet.
        frames(20);
        assertEquals(0, r.gameOver);

        frames(100);

        assertEquals("game over", 1, r.gameOver);
        assertEquals(0, r.secondsLeft);
        // Each bonus egg adds 1000, so 3 add 3000.
        assertEquals("bonus eggs added", 1200 + 3 * 1000, r.score);
        assertEquals("rank: the first threshold (500, 1000, 3000, ...) not below 1200", 2, r.rankIndex);

        // Play again (third game-over button) starts a fresh round.
        tap(340, 290);
        frames(60);
        assertEquals(3, r.screenState);
        assertEquals(0, r.gameOver);
        assertEquals(0, r.score);
        assertTrue("a full time budget again", r.secondsLeft > 350);
    }

    @Test
    public void quittingARoundAndContinuingItBringsBackBoardScoreAndGoals() {
        int[] board = plainBoard();
        board[1] = 7;
        startCasual(board);
        r.score = 1234;
        GameRenderer.currentLevels[1] = 2;

        // The back key is handled with no KeyEvent object.
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        frames(40);
        assertEquals("paused", 18, r.screenState);
        tap(240, 250);  // quit
        frames(60);
        assertEquals(4, r.screenState);

        tap(238, 189);  // play
        frames(80);
        assertEquals(48, r.screenState);
        tap(240, 180);  // casual, which has a saved round
        frames(40);
        // The saved round makes the casual tap offer to continue, on screen 21.
        assertEquals(21, r.screenState);
        tap(240, 200);  // continue
        frames(60);

        assertEquals(3, r.screenState);
        assertEquals(1234, r.score);
        // The board comes back cell for cell.
        assertArrayEquals(board, Arrays.copyOf(GameRenderer.cellValues, 42));
        assertEquals(2, GameRenderer.currentLevels[1]);
    }

    // Puzzle 0 with row 1 turned one cell left of its solution.
    private int[] startPuzzle() {
        r.currentIndex = 0;
        startFromCarousel(2);
        assertEquals(49, r.screenState);
        tap(240, 180);
        frames(40);
        assertEquals(3, r.screenState);
        int[] solution = r.levelLayouts[0];
        assertFalse("the board starts scrambled",
                Arrays.equals(solution, Arrays.copyOf(GameRenderer.cellValues, 42)));
        for (int i = 0; i < 42; i++) {
            GameRenderer.cellValues[i] = solution[i];
        }
        for (int c = 0; c < 7; c++) {
            // Column c takes the solution's c + 1, so one column to the right restores the row.
            // Column 6 takes the solution's column 0.
            GameRenderer.cellValues[7 + c] = solution[7 + (c + 1) % 7];
        }
        return solution;
    }

    @Test
    public void solvingAPuzzleWithinParEarnsThreeStarsAndNextGoesOn() {
        int[] solution = startPuzzle();
        // Par is read before any move is made.
        int par = GameRenderer.scrambleMoves;

        drag(200, rowY(1), 242, rowY(1));
        frames(60);

        assertArrayEquals(solution, Arrays.copyOf(GameRenderer.cellValues, 42));
        assertEquals(1, GameRenderer.moveCount);
        assertTrue(par >= 1);
        assertEquals(3, r.bonusData[0]);
        // The score is 100 per star here, 3 stars giving 300.
        assertEquals(300, r.score);

        // Next (third button of the level-complete row) builds puzzle 1.
        tap(350, 290);
        frames(40);
        assertEquals(1, GameRenderer.currentIndex);
        assertEquals(0, GameRenderer.moveCount);
        assertFalse(Arrays.equals(r.levelLayouts[1], Arrays.copyOf(GameRenderer.cellValues, 42)));
        drag(200, rowY(2), 242, rowY(2));
        frames(30);
        assertEquals("the new puzzle takes moves", 1, GameRenderer.moveCount);
    }

    @Test
    public void movesBeyondParCostStars() {
        int[] solution = startPuzzle();
        // With par forced to 1, three moves are more than twice par, which leaves one star worth
        // 100.
        GameRenderer.scrambleMoves = 1;
        // away and back: two moves off the solution, then the solving one
        drag(200, rowY(3), 242, rowY(3));
        frames(30);
        drag(242, rowY(3), 200, rowY(3));
        frames(30);
        drag(200, rowY(1), 242, rowY(1));
        frames(60);

        assertArrayEquals(solution, Arrays.copyOf(GameRenderer.cellValues, 42));
        assertEquals(3, GameRenderer.moveCount);
        assertEquals("more than twice par", 1, r.bonusData[0]);
        assertEquals(100, r.score);
    }

    @Test
    public void aClearWithTheKeptSpritesHalfFullStillScores() {
        int[] board = plainBoard();
        board[1] = 7;
        board[15] = 7;
        board[7] = 7;
        startCasual(board);
        // fill's end index is exclusive, so this sets 128 through 255.
        Arrays.fill(GameRenderer.cellKinds, 128, 256, 1);  // kept sprites of a kind nothing moves
        drag(200, rowY(1), 242, rowY(1));
        frames(60);
        assertEquals(15, r.score);
    }

    @Test
    public void aLoneSquareOnTheBottomRowsIsACandidateWhateverTheTopLeftHolds() {
        int[] board = plainBoard();
        // Slot 0 holds a 7 as well. The square must still count as alone with the same value at
        // the board's start.
        board[0] = 7;
        square(board, 29, 7);  // rows 4-5, columns 1-2
        startCasual(board);
        frames(1);
        assertEquals(1, GameRenderer.candidateCount);
        // The candidate's column is the square's left column.
        assertEquals(1, GameRenderer.candidateColumns[0]);
    }

    @Test
    public void aLoneSquareAtTheRightEdgeIsACandidateWhateverTheNextRowStartsWith() {
        int[] board = plainBoard();
        // Slot 14 comes right after the square's top-right slot 13 in index order.
        board[14] = 7;  // row 2, column 0
        square(board, 12, 7);  // rows 1-2, columns 5-6
        startCasual(board);
        frames(1);
        assertEquals(1, GameRenderer.candidateCount);
        assertEquals(5, GameRenderer.candidateColumns[0]);
    }

    @Test
    public void aSpecialSquareOnTheBottomRowsDoesNotMatchTheTopLeftPiece() {
        int[] board = plainBoard();
        board[0] = 7;
        square(board, 29, 7 + 16);  // piece 7, rows 4-5, columns 1-2
        startCasual(board);
        // The flag goes on the square's top-left slot after the board is copied in. startCasual
        // writes only values.
        GameRenderer.cellFlags[29] = 2;
        frames(1);
        assertEquals(0, GameRenderer.badgeCounts[29]);
    }

    @Test
    public void aSpecialSquareMatchedBelowBadgesNothingOffTheBoard() {
        int[] board = plainBoard();
        board[0] = 7;
        square(board, 22, 7 + 16);  // rows 3-4, columns 1-2
        board[36] = 7;
        board[37] = 7;
        startCasual(board);
        GameRenderer.cellFlags[22] = 2;
        frames(1);
        assertEquals("matched", 1, GameRenderer.badgeCounts[22]);
        // Slot 0 carries no badge.
        assertEquals(0, GameRenderer.badgeCounts[0]);
    }

    @Test
    public void aSpecialSquareAtTheRightEdgeDoesNotMatchTheNextRowsFirstPieces() {
        int[] board = plainBoard();
        square(board, 12, 7 + 16);  // rows 1-2, columns 5-6
        board[14] = 7;
        board[21] = 7;
        startCasual(board);
        GameRenderer.cellFlags[12] = 2;
        frames(1);
        assertEquals(0, GameRenderer.badgeCounts[12]);
    }

    @Test
    public void aSpecialSquareMatchedAtTheRightBadgesNothingInTheNextRow() {
        int[] board = plainBoard();
        square(board, 11, 7 + 16);  // rows 1-2, columns 4-5
        board[13] = 7;
        board[20] = 7;
        board[14] = 7;
        startCasual(board);
        GameRenderer.cellFlags[11] = 2;
        frames(1);
        assertEquals("matched", 1, GameRenderer.badgeCounts[11]);
        assertEquals(0, GameRenderer.badgeCounts[14]);
    }

    @Test
    public void anUnmatchedSpecialSquareOnTheBottomRowsDoomsNothingOffTheBoard() {
        int[] board = plainBoard();
        board[0] = board[1] = board[2] = 6;  // row 0 lines up, so slot 0 is badged
        square(board, 31, 7 + 16);  // rows 4-5, columns 3-4
        startCasual(board);
        GameRenderer.cellFlags[31] = 2;
        // Cleared just before the frame, so any mark left on it comes from this frame.
        GameRenderer.cellDoomed[0] = 0;
        frames(1);
        assertEquals(1, GameRenderer.badgeCounts[0]);
        assertEquals(0, GameRenderer.cellDoomed[0]);
    }

    @Test
    public void unmatchedSpecialSquaresHigherUpDoomNothingOffTheBoard() {
        int[] board = plainBoard();
        board[0] = board[1] = board[2] = 6;  // row 0 lines up, so slot 0 is badged
        startCasual(board);
        for (int row = 1; row <= 3; row++) {
            // Squares from earlier rounds stay in place, so each frame adds one more at column 3.
            square(GameRenderer.cellValues, row * 7 + 3, 7 + 16);
            GameRenderer.cellFlags[row * 7 + 3] = 2;
            GameRenderer.cellDoomed[0] = 0;
            frames(1);
            assertEquals("square at row " + row, 0, GameRenderer.cellDoomed[0]);
        }
    }
}
