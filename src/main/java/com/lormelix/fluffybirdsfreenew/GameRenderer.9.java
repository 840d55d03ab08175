package com.lormelix.fluffybirdsfreenew;
import android.opengl.GLSurfaceView;

// Renderer of the 7x6 game board.
public final class GameRenderer implements GLSurfaceView.Renderer, UiStrings {

    static int[] gridCells;        // cell at each board position (inverse of gridToCell)

    static float[] cellOffsetX;    // each cell's horizontal offset on the board
    static float[] cellOffsetY;    // same, vertical
    static int[] cellValues;       // piece value per cell; values of 16 and above never form a square
    static int[] badgeCounts;      // per-cell mark: 1 part of a match, 2 next to one
    static int[] cellDoomed;       // per-cell "this item will eventually die" flag
    static int[] cellFlags;        // per-cell formation kind; 2 marks the top left of a square
    static int candidateCount;     // how many 2x2 candidates were found this layout pass
    static int[] candidateColumns; // column of each 2x2 candidate, indexed by candidate
    static int[] candidateValues;  // piece value of each 2x2 candidate, indexed by candidate
    static int cellWidth = 42;     // width of one column
    static int cellHeight = 44;    // height of one row
    static int[] cellKinds;        // cell kind id; kind 11 sets hintIndex when marked beside a match
    static int hintIndex = -1;     // column hinted after a match (-1 = none)
    static boolean busy;           // set while a match is pending
    static int[] gridToCell;       // board position for each grid slot (displayed at gridToCell[y*7+x])

    boolean enabled = true;
    float scale = 1.0F;
    int counter;
    float[] values;


    // Maps the cells back onto the board grid and marks squares of equal pieces
    // together with the equal pieces lined up next to them.
    private static void layoutBoard(boolean keepLayout) {
        // These arrays hold 43 entries, but only entries 0 to 41 are used, one for each of the 7x6
        // cells.
        int[] wrappedX = new int[43];
        int[] wrappedY = new int[43];

        int boardWidth = cellWidth * 7;
        int boardHeight = cellHeight * 6;

        // The busy flag is cleared at the start of every pass, so it is true afterwards only when
        // this pass found a square with at least two equal neighbours.
        busy = false;

        // Cell centres are wrapped before any slot is computed. A cell pushed past an edge while
        // sliding is then counted in the slot on the opposite side.
        for (int cell = 0; cell < 42; cell++) {
            // cell centre, wrapped around the board edges
            wrappedX[cell] = (int) cellOffsetX[cell] + cellWidth / 2;
            // A single add or subtract is only enough while an offset stays within one board size
            // beyond the board. A cell further out keeps an out-of-range centre.
            if (wrappedX[cell] < 0)
                wrappedX[cell] += boardWidth;
            else if (wrappedX[cell] >= boardWidth)
                wrappedX[cell] -= boardWidth;

            wrappedY[cell] = (int) cellOffsetY[cell] + cellHeight / 2;
            if (wrappedY[cell] < 0)
                wrappedY[cell] += boardHeight;
            else if (wrappedY[cell] >= boardHeight)
                wrappedY[cell] -= boardHeight;

            // This identity mapping is what the match scan uses when keepLayout is true and the
            // slots are not recomputed.
            gridCells[cell] = cell;
        }

        int index = 0;
        if (!keepLayout) {
            // Recompute which grid slot each cell occupies from its wrapped position.
            for (int row = 0; row < 6; row++) {
                for (int col = 0; col < 7; col++) {
                    // Dividing the wrapped centre by the cell size gives the slot; the wrap step
                    // keeps the centre in range, so % 7 and % 6 only guard against a centre
                    // exactly at the far edge. Example: width 42, centre 300 gives 300 / 42 = 7,
                    // which % 7 turns into column 0.
                    int offsetX = wrappedX[index] / cellWidth % 7;
                    int offsetY = wrappedY[index] / cellHeight % 6;

                    if (offsetX < 0)
                        offsetX = -offsetX;

                    if (offsetY < 0)
                        offsetY = -offsetY;

                    // Grid slots are filled in cell order, so slot row * 7 + col takes the
                    // position of cell number row * 7 + col; this relies on exactly 42 cells
                    // matching 6 rows of 7.
                    gridToCell[row * 7 + col] = offsetY * 7 + offsetX;
                    index++;
                }
            }

            // This must run after gridToCell is complete, because it builds the inverse mapping
            // that every board lookup below goes through.
            for (int i = 0; i < 42; i++)
                gridCells[gridToCell[i]] = i;
        }

        // Badges are cleared on every pass, so they never carry over. The cellDoomed flags are not
        // cleared here and stay set once written.
        for (int i = 0; i < 42; i++)
            badgeCounts[i] = 0;

        candidateCount = 0;

        // This loop visits each square's top left slot: rows 0 to 4 and columns 0 to 5, so that
        // row + 1 and col + 1 stay on the board.
        for (int row = 0; row < 5; row++) {
            for (int col = 0; col < 6; col++) {
                int topLeft = cellValues[gridCells[row * 7 + col]];
                int topRight = cellValues[gridCells[(col + 1) + row * 7]];
                int bottomLeft = cellValues[gridCells[(row + 1) * 7 + col]];
                int bottomRight = cellValues[gridCells[(col + 1) + (row + 1) * 7]];

                // Values of 16 and above block a square, so any square containing one is skipped
                // before its neighbours are read.
                if (topLeft < 16 && topRight < 16 && bottomLeft < 16 && bottomRight < 16) {
                    int aboveLeft = -1;
                    int aboveRight = -1;
                    int rightTop = -1;
                    int rightBottom = -1;
                    int belowLeft = -1;
                    int belowRight = -1;
                    int leftBottom = -1;
                    int leftTop = -1;
                    if (row > 0) {
                        aboveLeft = cellValues[gridCells[(row - 1) * 7 + col]];
                        aboveRight = cellValues[gridCells[(col + 1) + (row - 1) * 7]];
                    }
                    // col is always below 6 inside this loop, so this test always passes. col + 2
                    // then reaches column 7 when col is 5, and index (col + 2) + row * 7 spills
                    // into the next row.
                    if (col < 6) {
                        rightTop = cellValues[gridCells[(col + 2) + row * 7]];
                        rightBottom = cellValues[gridCells[(col + 2) + (row + 1) * 7]];
                    }
                    // With row limited to 0 to 4 this test always passes. For row 4, (row + 2) * 7
                    // + col is 42 or more, which lies past the 42 slots.
                    if (row < 5) {
                        belowLeft = cellValues[gridCells[(row + 2) * 7 + col]];
                        belowRight = cellValues[gridCells[(col + 1) + (row + 2) * 7]];
                    }
                    if (col > 0) {
                        leftBottom = cellValues[gridCells[(col - 1) + (row + 1) * 7]];
                        leftTop = cellValues[gridCells[(col - 1) + row * 7]];
                    }

                    // a lone square of four equal pieces, none equal around it
                    if (topLeft == topRight && topLeft == bottomLeft && topLeft == bottomRight
                            && topLeft != aboveLeft && topLeft != aboveRight && topLeft != rightTop
                            && topLeft != rightBottom && topLeft != belowLeft && topLeft != belowRight
                            && topLeft != leftBottom && topLeft != leftTop && candidateCount == 0) {
                        candidateColumns[candidateCount] = col;
                        candidateValues[candidateCount] = topLeft;
                        candidateCount++;
                    }
                }
            }
        }

        // This loop runs before the square scan below because that scan reads cellFlags. Value 2
        // marks the top left of a square.
        for (int i = 0; i < 7; i++)
            for (int j = 0; j < 6; j++)
                markMatchingTiles(i, j);

        for (int row = 0; row < 5; row++)
            for (int col = 0; col < 6; col++) {
                if (cellFlags[gridCells[row * 7 + col]] == 2) {
                    // Only the low four bits are compared, so a value of 16 or more in this slot
                    // is still compared as the piece in its low bits. Its neighbours are compared
                    // with their full values.
                    int piece = cellValues[gridCells[row * 7 + col]] & 0xf;

                    int aboveLeft1;
                    if (row > 0)
                        aboveLeft1 = cellValues[gridCells[(row - 1) * 7 + col]];
                    else
                        aboveLeft1 = -1;
                    int aboveLeft2;
                    if (row >= 2)
                        aboveLeft2 = cellValues[gridCells[(row - 2) * 7 + col]];
                    else
                        aboveLeft2 = -1;
                    int aboveRight1;
                    if (row > 0)
                        aboveRight1 = cellValues[gridCells[(col + 1) + (row - 1) * 7]];
                    else
                        aboveRight1 = -1;
                    int aboveRight2;
                    if (row >= 2)
                        aboveRight2 = cellValues[gridCells[(col + 1) + (row - 2) * 7]];
                    else
                        aboveRight2 = -1;
                    int rightTop1;
                    if (col < 6)
                        rightTop1 = cellValues[gridCells[(col + 2) + row * 7]];
                    else
                        rightTop1 = -1;
                    int rightTop2;
                    if (col < 5)
                        rightTop2 = cellValues[gridCells[(col + 3) + row * 7]];
                    else
                        rightTop2 = -1;
                    int rightBottom1;
                    if (col < 6)
                        rightBottom1 = cellValues[gridCells[(col + 2) + (row + 1) * 7]];
                    else
                        rightBottom1 = -1;
                    int rightBottom2;
                    if (col < 5)
                        rightBottom2 = cellValues[gridCells[(col + 3) + (row + 1) * 7]];
                    else
                        rightBottom2 = -1;
                    int belowLeft1;
                    if (row < 5)
                        belowLeft1 = cellValues[gridCells[(row + 2) * 7 + col]];
                    else
                        belowLeft1 = -1;
                    int belowLeft2;
                    if (row < 4)
                        belowLeft2 = cellValues[gridCells[(row + 3) * 7 + col]];
                    else
                        belowLeft2 = -1;
                    int belowRight1;
                    if (row < 5)
                        belowRight1 = cellValues[gridCells[(col + 1) + (row + 2) * 7]];
                    else
                        belowRight1 = -1;
                    int belowRight2;
                    if (row < 4)
                        belowRight2 = cellValues[gridCells[(col + 1) + (row + 3) * 7]];
                    else
                        belowRight2 = -1;
                    int leftTop1;
                    if (col > 0)
                        leftTop1 = cellValues[gridCells[(col - 1) + row * 7]];
                    else
                        leftTop1 = -1;
                    int leftTop2;
                    if (col >= 2)
                        leftTop2 = cellValues[gridCells[(col - 2) + row * 7]];
                    else
                        leftTop2 = -1;
                    int leftBottom1;
                    if (col > 0)
                        leftBottom1 = cellValues[gridCells[(col - 1) + (row + 1) * 7]];
                    else
                        leftBottom1 = -1;
                    int leftBottom2;
                    if (col >= 2)
                        leftBottom2 = cellValues[gridCells[(col - 2) + (row + 1) * 7]];
                    else
                        leftBottom2 = -1;

                    // Each direction counts one point for the first equal neighbour and a second
                    // point when the next cell in that direction also matches. Example: one equal
                    // piece above the left column and one to the right of the top row gives 2,
                    // enough to mark a match.
                    int matches = 0;
                    if (aboveLeft1 == piece)
                        matches = 1;
                    if (aboveRight1 == piece)
                        matches++;
                    if (rightTop1 == piece)
                        matches++;
                    if (rightBottom1 == piece)
                        matches++;
                    if (belowLeft1 == piece)
                        matches++;
                    if (belowRight1 == piece)
                        matches++;
                    if (leftTop1 == piece)
                        matches++;
                    if (leftBottom1 == piece)
                        matches++;
                    if (aboveLeft1 == piece && aboveLeft2 == piece)
                        matches++;
                    if (aboveRight1 == piece && aboveRight2 == piece)
                        matches++;
                    if (rightTop1 == piece && rightTop2 == piece)
                        matches++;
                    if (rightBottom1 == piece && rightBottom2 == piece)
                        matches++;
                    if (belowLeft1 == piece && belowLeft2 == piece)
                        matches++;
                    if (belowRight1 == piece && belowRight2 == piece)
                        matches++;
                    if (leftTop1 == piece && leftTop2 == piece)
                        matches++;
                    if (leftBottom1 == piece && leftBottom2 == piece)
                        matches++;

                    // A match badges the four square cells and every counted neighbour with 1. The
                    // two-step cells are badged only when the nearer neighbour matched too, the
                    // same rule used in the count.
                    if (matches >= 2) {
                        badgeCounts[gridCells[row * 7 + col]] = 1;
                        badgeCounts[gridCells[(col + 1) + row * 7]] = 1;
                        badgeCounts[gridCells[(row + 1) * 7 + col]] = 1;
                        badgeCounts[gridCells[(col + 1) + (row + 1) * 7]] = 1;
                        if (aboveLeft1 == piece)
                            badgeCounts[gridCells[(row - 1) * 7 + col]] = 1;
                        if (aboveLeft2 == piece && aboveLeft1 == piece)
                            badgeCounts[gridCells[(row - 2) * 7 + col]] = 1;
                        if (aboveRight1 == piece)
                            badgeCounts[gridCells[(col + 1) + (row - 1) * 7]] = 1;
                        if (aboveRight2 == piece && aboveRight1 == piece)
                            badgeCounts[gridCells[(col + 1) + (row - 2) * 7]] = 1;
                        if (rightTop1 == piece)
                            badgeCounts[gridCells[(col + 2) + row * 7]] = 1;
                        if (rightTop1 == piece && rightTop2 == piece)
                            badgeCounts[gridCells[(col + 3) + row * 7]] = 1;
                        if (rightBottom1 == piece)
                            badgeCounts[gridCells[(col + 2) + (row + 1) * 7]] = 1;
                        if (rightBottom1 == piece && rightBottom2 == piece)
                            badgeCounts[gridCells[(col + 3) + (row + 1) * 7]] = 1;
                        if (belowLeft1 == piece)
                            badgeCounts[gridCells[(row + 2) * 7 + col]] = 1;
                        if (belowLeft1 == piece && belowLeft2 == piece)
                            badgeCounts[gridCells[(row + 3) * 7 + col]] = 1;
                        if (belowRight1 == piece)
                            badgeCounts[gridCells[(col + 1) + (row + 2) * 7]] = 1;
                        if (belowRight1 == piece && belowRight2 == piece)
                            badgeCounts[gridCells[(col + 1) + (row + 3) * 7]] = 1;
                        if (leftTop1 == piece)
                            badgeCounts[gridCells[(col - 1) + row * 7]] = 1;
                        if (leftTop1 == piece && leftTop2 == piece)
                            badgeCounts[gridCells[(col - 2) + row * 7]] = 1;
                        if (leftBottom1 == piece)
                            badgeCounts[gridCells[(col - 1) + (row + 1) * 7]] = 1;
                        if (leftBottom1 == piece && leftBottom2 == piece)
                            badgeCounts[gridCells[(col - 2) + (row + 1) * 7]] = 1;

                        busy = true;
                    } else {
                        // A square that does not match scans the column pair below it, two to five
                        // rows down. Where only one cell of a row pair holds a 1, the other gets
                        // 2, and kind 11 there sets hintIndex to that column. A later hit
                        // overwrites an earlier one.
                        if (row < 5) {
                            if (badgeCounts[gridCells[(row + 2) * 7 + col]] == 1 && badgeCounts[gridCells[(col + 1) + (row + 2) * 7]] == 0) {
                                badgeCounts[gridCells[(col + 1) + (row + 2) * 7]] = 2;
                                if (cellKinds[gridCells[(col + 1) + (row + 2) * 7]] == 11)
                                    hintIndex = col + 1;
                            }
                            if (badgeCounts[gridCells[(col + 1) + (row + 2) * 7]] == 1 && badgeCounts[gridCells[(row + 2) * 7 + col]] == 0) {
                                badgeCounts[gridCells[(row + 2) * 7 + col]] = 2;
                                if (cellKinds[gridCells[(row + 2) * 7 + col]] == 11)
                                    hintIndex = col;
                            }
                            // These checks run after the 2-marking, so only cells already holding
                            // 1 are flagged as doomed.
                            if (badgeCounts[gridCells[(row + 2) * 7 + col]] == 1)
                                cellDoomed[gridCells[(row + 2) * 7 + col]] = 1;
                            if (badgeCounts[gridCells[(col + 1) + (row + 2) * 7]] == 1)
                                cellDoomed[gridCells[(col + 1) + (row + 2) * 7]] = 1;
                        }
                        if (row < 4) {
                            if (badgeCounts[gridCells[(row + 3) * 7 + col]] == 1 && badgeCounts[gridCells[(col + 1) + (row + 3) * 7]] == 0) {
                                badgeCounts[gridCells[(col + 1) + (row + 3) * 7]] = 2;
                                if (cellKinds[gridCells[(col + 1) + (row + 3) * 7]] == 11)
                                    hintIndex = col + 1;
                            }
                            if (badgeCounts[gridCells[(col + 1) + (row + 3) * 7]] == 1 && badgeCounts[gridCells[(row + 3) * 7 + col]] == 0) {
                                badgeCounts[gridCells[(row + 3) * 7 + col]] = 2;
                                if (cellKinds[gridCells[(row + 3) * 7 + col]] == 11)
                                    hintIndex = col;
                            }
                            if (badgeCounts[gridCells[(row + 3) * 7 + col]] == 1)
                                cellDoomed[gridCells[(row + 3) * 7 + col]] = 1;
                            if (badgeCounts[gridCells[(col + 1) + (row + 3) * 7]] == 1)
                                cellDoomed[gridCells[(col + 1) + (row + 3) * 7]] = 1;
                        }
                        if (row < 3) {
                            if (badgeCounts[gridCells[(row + 4) * 7 + col]] == 1 && badgeCounts[gridCells[(col + 1) + (row + 4) * 7]] == 0) {
                                badgeCounts[gridCells[(col + 1) + (row + 4) * 7]] = 2;
                                if (cellKinds[gridCells[(col + 1) + (row + 4) * 7]] == 11)
                                    hintIndex = col + 1;
                            }
                            if (badgeCounts[gridCells[(col + 1) + (row + 4) * 7]] == 1 && badgeCounts[gridCells[(row + 4) * 7 + col]] == 0) {
                                badgeCounts[gridCells[(row + 4) * 7 + col]] = 2;
                                if (cellKinds[gridCells[(row + 4) * 7 + col]] == 11)
                                    hintIndex = col;
                            }
                            if (badgeCounts[gridCells[(row + 4) * 7 + col]] == 1)
                                cellDoomed[gridCells[(row + 4) * 7 + col]] = 1;
                            if (badgeCounts[gridCells[(col + 1) + (row + 4) * 7]] == 1)
                                cellDoomed[gridCells[(col + 1) + (row + 4) * 7]] = 1;
                        }
                        // When row is 1, row + 5 is 6, which lies below the last row. Its index
                        // reaches past the 42 slots.
                        if (row < 2) {
                            if (badgeCounts[gridCells[(row + 5) * 7 + col]] == 1 && badgeCounts[gridCells[(col + 1) + (row + 5) * 7]] == 0) {
                                badgeCounts[gridCells[(col + 1) + (row + 5) * 7]] = 2;
                                if (cellKinds[gridCells[(col + 1) + (row + 5) * 7]] == 11)
                                    hintIndex = col + 1;
                            }
                            if (badgeCounts[gridCells[(col + 1) + (row + 5) * 7]] == 1 && badgeCounts[gridCells[(row + 5) * 7 + col]] == 0) {
                                badgeCounts[gridCells[(row + 5) * 7 + col]] = 2;
                                if (cellKinds[gridCells[(row + 5) * 7 + col]] == 11)
                                    hintIndex = col;
                            }
                            if (badgeCounts[gridCells[(row + 5) * 7 + col]] == 1)
                                cellDoomed[gridCells[(row + 5) * 7 + col]] = 1;
                            if (badgeCounts[gridCells[(col + 1) + (row + 5) * 7]] == 1)
                                cellDoomed[gridCells[(col + 1) + (row + 5) * 7]] = 1;
                        }
                    }
                }
            }
    }

}
