package com.lormelix.fluffybirdsfreenew;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import app.analytics.Event;
import app.analytics.Tracker;
import javax.microedition.khronos.opengles.GL10;

public final class GameRenderer implements GLSurfaceView.Renderer, UiStrings {
    static int startCount = 5;
    static int bonusMultiplier = 100;
    static int currentIndex = 0;
    static int levelUnlockLimit = 2;
    static int moveCount = 0;
    static int parMoves = 0;
    static int solvedTimer = 0;
    static int cellWidth = 42;
    static int cellHeight = 44;
    static int cardSlotCount = 10;
    static int[] achievementUnlocked = new int[20];
    static boolean dragging = false;
    static int animStep = 0;
    static int hearts = 0;
    static int scoreBonusA;
    static int scoreBonusB;
    static int screenHeight;
    static int debugMode;
    static int transitionTarget;
    static int transitionFrames;
    static final int[] levelCompleteBatch;
    static int blockSize;
    static boolean busy;
    static boolean cascading;
    static float dragOffsetX;
    static float dragOffsetY;
    static int dragState;
    static int[] gridCells;
    static int[] cellTypes;
    static int[] cellFade;
    static int[] animDuration;
    static int[] animParam;
    static int[] cellStages;
    static int[] cellAngles;
    static int[] cellSpeeds;
    static float[] cellX;
    static float[] cellY;
    static float[] cellVelX;
    static float[] cellVelY;
    static float[] cellGrowth;
    static float[] cellAlphas;
    static int[] anchorX;
    static int[] anchorY;
    static int[] cellValues;
    static int[] rowDragFlags;
    static int[] columnDragFlags;
    static int[] cellVariants;
    static int[] cellFlags;
    static int[] cellLocks;
    static int[] cellTimes;
    static int[] cellMarks;
    static int[] cellHeadings;
    static int[] blinkTimerA;
    static int[] blinkTimerB;
    static int comboTotal;
    static int[] baseX2;
    static int[] baseY3;
    static int[] baseColor;
    static int[] baseType;
    static int[] baseFlag;
    static int[] baseState;
    static int[] baseLock;
    static int[] baseScore;
    static int[] baseTurn;
    static int gridLeft;
    static int gridOriginY;
    static int boardOriginX;
    static int boardOriginY;
    static int cellTotal;
    static int[] itemSizes;
    static int[] currentLevels;
    static int spawnColumn;
    static int spawnRow;
    static boolean dragHorizontal;
    static boolean dragVertical;
    static int deltaX;
    static int deltaY;
    static int cascadeLevel;
   GL10 gl;
    boolean running = true;
    Bitmap[] bitmaps = new Bitmap[700];
    Fluffy game = null;
    int[] spriteWidths = new int[700];
    int[] saveBuffer = new int[2000];
    int rankIndex = 0;
    int frameCount = 0;
    int frameCounter2 = 0;
    int pageIndex = 0;
    int maxSprite = 698;
    int elapsedFrames = 0;
    float scaleX = 1.0f;
    float scaleX2 = 1.0f;
    float scale2 = 1.0f;
    float scrollOffset2 = 0.0f;
    float alpha2 = 1.0f;
    int gameState2 = 0;
    int[] scoreThresholds = { 500, 1000, 3000, 5000, 8000, 10000, 15000, 20000, 25000, 30000, 35000, 40000, 45000, 50000, 60000, 70000, 85000, 90000, 100000, 9999999 };
   public int[] textureIds = new int[700];
    public int[] textureHandles = new int[700];
    long nextTickTime;
    int animTimer2;
    int resultSent;
    int animTicks;
    int cameraX2;
    int cameraY2;
    float finalOffset;
    int baseY;
    int bonusCounter;
    int cooldown;
    int extraCount;
    int hudFlag;
    int[] bestStars;
    int pieceCount;
    int spawnCount;
    int bonusCount;
    boolean animating;
    int[] headerValues;
    int[] bonusData;
    int[][] levelGrid2;
    int[] touchX2;
    int[] touchY2;
    int[] dragStartX;
    int[] dragStartY;
    int savedSetting;
    int score;
    int screenState;
    int phase2;
    long clockMillis;
    int flashCount;
    float[] easeCurve;

    private void updateParticles2() {
        for ( int i = 0; i <256; i ++) {
            switch (cellTypes[i]) {

                case 70:
                    // Headings are in degrees. The constant is pi/180, so each frame moves one
                    // unit along the heading.
                    cellX[i] += Math.cos(cellHeadings[i] * 0.017453292519943295D);
                    cellY[i] += Math.sin(cellHeadings[i] * 0.017453292519943295D);
                    cellFade[i] -= 0.02D;
                    animParam[i]++;
                    if (animParam[i] == 30)
                        cellTypes[i] = 0;
                    break;

                case 56:
                    cellX[i] += Math.cos(cellAngles[i] * 0.017453292519943295D);
                    cellY[i] += cellSpeeds[i];

                    cellAngles[i] += 10;
                    cellFade[i] -= 5;
                    animParam[i]++;
                    if (animParam[i] == 50)
                        cellTypes[i] = 0;
                    break;

                case 55:
                case 58:
                case 59:
                    // A negative easeCurve entry ends the fade-in, and from then on the index
                    // stops advancing. Past stage 40 the particle fades out, and at stage 55 it is
                    // removed.
                    if (easeCurve[animParam[i]] < 0.0F) {
                        if (cellStages[i] <= 40)
                            cellAlphas[i] = 1.0F;
                    } else {
                        cellAlphas[i] = easeCurve[animParam[i]];
                        animParam[i]++;
                    }
                    cellY[i] -= 1.0F;
                    cellStages[i]++;
                    if (cellStages[i] == 55)
                        cellTypes[i] = 0;
                    if (cellStages[i] > 40) {
                        cellFade[i] -= 15;
                        cellAlphas[i] -= 0.05D;
                    }
                    break;

                case 57:
                    animParam[i]++;
                    cellGrowth[i] += 0.1D;

                    if (animParam[i] >= 32)
                        cellTypes[i] = 0;
                    cellFade[i] -= 8;
                    break;
            }

        }
    }


    private static void snapshotBoard() {
        for ( int i = 0; i < 42; i ++) {
            baseColor[i] = cellValues[i];
            baseType[i] = cellTypes[i];
            baseFlag[i] = cellVariants[i];
            baseX2[i] = anchorX[i];
            baseY3[i] = anchorY[i];
            baseState[i] = cellFlags[i];
            baseLock[i] = cellLocks[i];
            baseScore[i] = cellMarks[i];
            baseTurn[i] = cellTimes[i];
        }
    }


    private void spawnCell() {
        if (!animating) {
            boolean full = true;
            for ( int i = 0; i < cellTotal; i ++) {
                if (currentLevels[i] < itemSizes[i]) {
                    full = false;
                }
            }
            // A piece is spawned only when every item has reached its size and fewer than 4 hearts
            // are out.
            if ((full) && (hearts < 4)) {
                int c = (int)(Math.random() * 7.0D);
                int others1 = c - 1;
                if (others1 < 0) others1 += 7;
                int others2 = c + 1;
                if (others2 >= 7) others2 -= 7;
                // The target column is drawn again while it or either neighbour holds type 11, or
                // while it belongs to a block. Neighbours wrap, so column 0's left neighbour is
                // column 6.
                while ((cellTypes[c] == 11) || (cellTypes[others1] == 11) || (cellTypes[others2] == 11) || (cellFlags[c] > 0)) {
                    c = (int)(Math.random() * 7.0D);
                    others1 = c - 1;
                    if (others1 < 0) others1 += 7;

                    others2 = c + 1;
                    if (others2 >= 7) others2 -= 7;
                }
                int i = packSpriteKey(52, spawnColumn + hearts * 26, spawnRow, 8, true);

                animParam[i] = c;
                animDuration[i] = 20;
                // The velocity is set so the piece covers the whole distance in its 20-frame
                // duration.
                cellVelX[i] = ((gridLeft + cellX[c] - cellX[i]) / 20.0F);
                cellVelY[i] = ((gridOriginY + cellY[c] - cellY[i]) / 20.0F);
                cellGrowth[i] = 0.5F;
                handleButton(10);
                score += 500;
                animating = true;
            }
        }
    }


    private void updateBoard() {
        if (baseY < 0) baseY += 10;
        // While solvedTimer runs, input is ignored. At tick 50 the stars are awarded: 3 for at
        // most par moves, 2 for at most twice par, 1 otherwise, and each star is worth 100 points.
        if ((solvedTimer > 0) && (animTicks == 0)) {
            solvedTimer += 1;
            if (solvedTimer == 50) {
                handleButton(10);
                if ((moveCount <= parMoves))
                    bonusData[currentIndex] = 3;
                else if (moveCount <= parMoves * 2)
                    bonusData[currentIndex] = 2;
                else
                    bonusData[currentIndex] = 1;
                score += bonusData[currentIndex] * 100;

                // The unlock limit is raised only for the save, so the next puzzle is stored as
                // unlocked without changing the live value.
                levelUnlockLimit += 1;
                saveState();
                levelUnlockLimit -= 1;

                animTicks = 1;

                String param = new StringBuilder(String.valueOf(currentIndex)).append(",").append(score).append(",").append(bonusData[currentIndex]).toString();
                Tracker.getInstance().track(new Event("game", "puzzleresult", param));
            }
            return;
        }
        // After the result, the level-complete sequence plays. Board input is resumed only if
        // advanceSequence resets animTicks to 0 or below.
        if (animTicks > 0) {
            animTicks += 1;
            advanceSequence(levelCompleteBatch);

            if (animTicks > 0)
                return;
        }
        boolean end = false;
        if (elapsedFrames == 0) {
            if (dragState == 0) {
                if ((touchX2[0] >= 0) && (touchX2[0] >= gridLeft - cellWidth / 2) && (touchY2[0] >= gridOriginY - cellHeight / 2) && (touchY2[0] <= gridOriginY + cellHeight / 2 + cellHeight * 5)) {
                    dragStartX[0] = touchX2[0];
                    dragStartY[0] = touchY2[0];
                    dragState = 1;
                }
            } else if (dragState == 1) {
                if (touchX2[0] == -1) {
                    dragState = 0;
                }
                dragHorizontal = false;
                dragVertical = false;

                deltaX = (dragStartX[0] - touchX2[0]);
                if (deltaX < 0) deltaX = (-deltaX);
                deltaY = (dragStartY[0] - touchY2[0]);
                if (deltaY < 0) deltaY = (-deltaY);
                // A move under 2 pixels on both axes counts as a tap. It cancels the drag and
                // consumes the touch.
                if ((deltaX < 2) && (deltaY < 2)) {
                    dragState = 0;
                    touchX2[0] = -1;
                } else if (deltaX >= deltaY)
                    dragHorizontal = true;
                else {
                    dragVertical = true;
                }
                int i;
                if (dragHorizontal) {
                    if ((touchX2[0] == -1) || (touchY2[0] == -1)) {
                        dragState = 0;
                        return;
                    }
                    dragging = true;
                    cascadeLevel = 0;
                    // This finds the touched row by stepping down one cell height at a time.
                    // Touches below the sixth row are clamped to row 5, and the row index times 7
                    // gives its first cell.
                    for (i = 0; (i < 6) &&
                            (touchY2[0] >= boardOriginY + cellHeight * (i + 1)); i++) {
                    }
                    if (i >= 6) i = 5;
                    i *= 7;
                    int i2 = -1;
                    for (int l = 0; l < 7; l++) {
                        anchorX[(i + l)] = ((int)cellX[(i + l)]);
                        rowDragFlags[(i + l)] = 1;
                        // A block cell drags its partner row with it. Flag 1 pulls the row above,
                        // any other positive flag pulls the row below, and only the first flagged
                        // cell in the row decides.
                        if ((i2 == -1) && (cellFlags[(i + l)] > 0)) {
                            if (cellFlags[(i + l)] == 1) {
                                i2 = i - 7;
                            } else {
                                i2 = i + 7;
                            }
                        }
                    }
                    // A negative partner index means no block was found in this row. It also skips
                    // a partner above row 0.
                    if (i2 >= 0) {
                        for (int l = 0; l < 7; l++) {
                            anchorX[(i2 + l)] = ((int)cellX[(i2 + l)]);
                            rowDragFlags[(i2 + l)] = 1;
                        }
                    }
                    if (dragState == 1)
                        dragState = 2;
                } else if (dragVertical) {
                    cascadeLevel = 0;

                    dragging = true;
                    for (i = 0; (i < 7) &&
                            (touchX2[0] >= boardOriginX + cellWidth * (i + 1)); i++) {
                    }
                    if (i >= 7) {
                        i = 6;
                    }
                    int i2 = -1;
                    for (int l = 0; l < 6; l++) {
                        anchorY[(l * 7 + i)] = ((int)cellY[(l * 7 + i)]);
                        columnDragFlags[(l * 7 + i)] = 1;
                        // In a column, flag 1 pulls the column to the left and any other positive
                        // flag pulls the column to the right.
                        if ((i2 == -1) && (cellFlags[(l * 7 + i)] > 0)) {
                            if (cellFlags[(l * 7 + i)] == 1) {
                                i2 = i - 1;
                            } else {
                                i2 = i + 1;
                            }
                        }
                    }
                    if (i2 >= 0) {
                        for (int l = 0; l < 6; l++) {
                            anchorY[(l * 7 + i2)] = ((int)cellY[(l * 7 + i2)]);
                            columnDragFlags[(l * 7 + i2)] = 1;
                        }
                    }
                    dragState = 3;
                }
            }
        }
        if (dragState == 2) {
            dragOffsetX = ((float)(touchX2[0] - dragStartX[0]));

            // The drag is clamped to one full board width or height in either direction.
            if (dragOffsetX > cellWidth * 7) dragOffsetX = (cellWidth * 7);
            if (dragOffsetX < -cellWidth * 7) dragOffsetX = (-cellWidth * 7);

            if (touchX2[0] == -1) {
                end = true;
                dragState = 0;
                // Release turns active row flags into flag 2 so the loop below snaps those cells
                // back on this frame.
                for (int i2 = 0; i2 < 42; i2++)
                    if (rowDragFlags[i2] == 1)
                        rowDragFlags[i2] = 2;
            }
        }
        if (dragState == 3) {
            dragOffsetY = ((float)(touchY2[0] - dragStartY[0]));

            if (dragOffsetY > cellHeight * 6) {
                dragOffsetY = (cellHeight * 6);
            }

            if (dragOffsetY < -cellHeight * 6) {
                dragOffsetY = (-cellHeight * 6);
            }

            if (touchY2[0] == -1) {
                end = true;
                dragState = 0;
                for (int i2 = 0; i2 < 42; i2++)
                    if (columnDragFlags[i2] == 1)
                        columnDragFlags[i2] = 2;
            }
        }
        // Drag released: rebuild the board from the snapshot in the new cell order.
        if (end) {
            busy = true;
            // The combo count only goes up for a release that does not follow a cascade.
            if ((end == true) && (!cascading)) {
                comboTotal += 1;
            }
            cascading = false;
            // The snapshot must be taken before the copy below, because that copy overwrites the
            // live arrays it reads from.
            snapshotBoard();
            layoutBoard(false);

            for ( int i2 = 0; i2 < 42; i2++) {
                // Each cell takes the snapshot entry that gridCells names for it, so layoutBoard
                // must fill gridCells with the post-drag order before this copy runs.
                cellValues[i2] = baseColor[gridCells[i2]];
                cellTypes[i2] = baseType[gridCells[i2]];
                cellVariants[i2] = baseFlag[gridCells[i2]];
                cellFlags[i2] = baseState[gridCells[i2]];
                cellLocks[i2] = baseLock[gridCells[i2]];
                cellMarks[i2] = baseScore[gridCells[i2]];
                cellTimes[i2] = baseTurn[gridCells[i2]];
                rowDragFlags[i2] = 0;
                columnDragFlags[i2] = 0;
            }
            // Positions are reset to the 7x6 resting grid. For example, cell 8 (row 1, column 1)
            // lands at x 42 and y 44 with the default cell size.
            int i2 = 0;
            for (int j = 0; j < 6; j++) {
                for (int i = 0; i < 7; i++) {
                    cellX[i2] = (cellWidth * i);
                    cellY[i2] = (cellHeight * j);
                    anchorX[i2] = (cellWidth * i);
                    anchorY[i2] = (cellHeight * j);
                    i2++;
                }
            }
            busy = false;
            // The board counts as solved only when all 42 values match the target grid for this
            // puzzle; the loop leaves i2 at 42 only if no cell differs.
            for (i2 = 0; i2 < 42; i2++)
                if (cellValues[i2] != levelGrid2[currentIndex][i2])
                    break;
            if (i2 == 42) {
                solvedTimer = 1;
                handleButton(14);
            }
            moveCount += 1;
        }
        if (dragOffsetX < -(cellWidth * 7))
            dragOffsetX = (-(cellWidth * 7));
        for (int i = 0; i < 256; i++) {
            if ((cellTypes[i] == 9) &&
                    (cellFlags[i] == 2)) {
                if (rowDragFlags[i] == 1)
                    cellX[i] = (anchorX[i] + dragOffsetX);
                else if (columnDragFlags[i] == 1) {
                    cellY[i] = (anchorY[i] + dragOffsetY);
                }
                // While the 2x2 block is dragged, the offset is pulled back so that its top-left
                // cell stays between 0 and five cells in from the edge. This keeps the block's
                // second column and row on the board.
                if ((cellX[i] < 0.0F) && (dragOffsetX < 0.0F)) {
                    dragOffsetX += -cellX[i];
                }
                if ((cellX[i] > cellWidth * 5) && (dragOffsetX > 0.0F)) {
                    dragOffsetX -= cellX[i] - cellWidth * 5;
                }
                if ((cellY[i] < 0.0F) && (dragOffsetY < 0.0F)) {
                    dragOffsetY += -cellY[i];
                }
                if ((cellY[i] > cellHeight * 4) && (dragOffsetY > 0.0F)) {
                    dragOffsetY -= cellY[i] - cellHeight * 4;
                }
            }
        }

        flashCount = 0;
        for (int i = 0; i < 256; i++) {
            // Flag 1 follows the live drag offset. Flag 2 means the drag was just released, so the
            // cell snaps to its anchor once and the flag is cleared.
            if (rowDragFlags[i] == 1) {
                cellX[i] = (anchorX[i] + dragOffsetX);
            } else if (columnDragFlags[i] == 1) {
                cellY[i] = (anchorY[i] + dragOffsetY);
            } else if (rowDragFlags[i] == 2) {
                cellX[i] = anchorX[i];
                rowDragFlags[i] = 0;
            } else if (columnDragFlags[i] == 2) {
                cellY[i] = anchorY[i];
                columnDragFlags[i] = 0;
            }
            switch (cellTypes[i]) {

                case 9:
                case 11:
                    blinkTimerA[i] -= 1;
                    if (blinkTimerA[i] < 0)
                        blinkTimerA[i] = ((int)(Math.random() * 160.0D) + 160);
                    blinkTimerB[i] -= 1;
                    if (blinkTimerB[i] < 0)
                        blinkTimerB[i] = ((int)(Math.random() * 160.0D) + 160);
                    break;
            }
        }
    }


    private void advancePuzzle() {
        for (int i = 0; i < 256; i++)
            cellTypes[i] = 0;
        animTicks = 0;
        dragging = false;
        currentIndex += 1;
        levelUnlockLimit += 1;
        // After puzzle 20 the index wraps to 0 and control moves to state 4 instead of building
        // the next board.
        if (currentIndex == 20) {
            currentIndex = 0;
            requestTransition(4);
        } else {
            currentIndex %= 20 ;
            shuffleBoard();
            setupBuffers();
        }
    }


    private void updateTimer() {
        // This runs at most once per 1000 ms of clockMillis. Mode 1 only counts the cooldown down,
        // while other modes also spend the bonus multiplier.
        if (nextTickTime <= clockMillis) {
            if (phase2 == 1) {
                cooldown -= 1;
                if (cooldown <= 0)
                    planPath();
            } else if (bonusMultiplier > 0) {
                if (animStep == 0)
                    bonusMultiplier -= 1;
                cooldown -= 1;
                if (cooldown <= 0)
                    planPath();
                if (bonusMultiplier <= 5)
                    handleButton(15);
            } else {
                if (animTimer2 == 0) {
                    animTimer2 = 1;
                    spawnCount += 1;
                    resultSent = 0;
                    finalOffset = (-screenHeight);

                    int i = 0;
                    // The rank is the first threshold the score does not exceed. The last entry
                    // caps the rank at 19.
                    while ((i < 20) &&
                            (score > scoreThresholds[i])) {
                        i++;
                    }
                    rankIndex = i;
                    score += bonusCount * 1000;
                    String param = new StringBuilder(String.valueOf(score)).append(",").append(bonusCount).append(",").append("time over").toString();
                    Tracker.getInstance().track(new Event("game", "casualresult", param));
                }
            }
            nextTickTime = (clockMillis + 1000L);
        }
    }


    // Flag 2 marks the top-left cell of a 2x2 block; the other three cells take its value.
    private static void spawnBlock() {
        int bl = -1;
        for (int i = 0; i < 42; i++) {
            if (cellFlags[i] == 2) {
                bl = i;
                break;
            }
        }
        // The block needs bl + 8 below 42, so its top-left cell can be at most 33.
        if (bl != -1) {
            for (int i = 0; i < 42; i++) {
                if ((cellFlags[i] > 0) &&
                        (i != bl) &&
                        (i != bl + 1) &&
                        (i != bl + 7) &&
                        (i != bl + 8)) {
                    cellFlags[i] = 0;
                    cellValues[i] &= 7;
                }
            }
            cellFlags[(bl + 1)] = 1;
            cellFlags[(bl + 7)] = 1;
            cellFlags[(bl + 8)] = 1;
            cellValues[(bl + 1)] = cellValues[bl];
            cellValues[(bl + 7)] = cellValues[bl];
            cellValues[(bl + 8)] = cellValues[bl];
        }
    }


    private static void clearOrphans() {
        int bl = -1;
        for (int i = 0; i < 42; i++) {
            if (cellFlags[i] == 2) {
                bl = i;
                break;
            }
        }
        // Block flags are cleared only when no top-left marker exists. An intact block is left as
        // it is.
        if (bl < 0)
            for (int i = 0; i < 42; i++)
                if (cellFlags[i] > 0) {
                    cellFlags[i] = 0;
                    cellValues[i] &= 7;
                }

    }


    final void restoreState() {
        if (game.loadSaveData()) {
            gameState2 = 2;

            // The field order here must match the order saveState writes, since the buffer is read
            // by a running offset.
            int i = 0;
            for ( int k = 0; k < 3; k++) {
                headerValues[k] = saveBuffer[i];
                i++;
            }
            savedSetting = saveBuffer[i];
            i++;
            cameraX2 = saveBuffer[i];
            i++;
            cameraY2 = saveBuffer[i];
            i++;

            spawnCount = saveBuffer[i];
            i++;
            pieceCount = saveBuffer[i];
            i++;
            for ( int k = 0; k < cardSlotCount; k++) {
                achievementUnlocked[k] = saveBuffer[i];
                i++;
            }
            bonusCounter = saveBuffer[i];
            i++;
            levelUnlockLimit = saveBuffer[i];
            i++;
            for ( int k = 0; k < 20; k++) {
                bonusData[k] = saveBuffer[i];
                i++;
            }
            bestStars[0] = saveBuffer[i];
            i++;
            bestStars[1] = saveBuffer[i];
            i++;
            bestStars[2] = saveBuffer[i];
            i++;

            // Each of the three per-mode records starts blockSize entries after the previous one.
            // Mode 2 stores pairs of cell type and value, and its score is split into three bytes.
            if (hudFlag > 0) {
                if (phase2 == 0) {
                    loadState(i);
                } else if (phase2 == 1)
                    loadState(i + blockSize);
                else if (phase2 == 2) {
                    int k = i + blockSize * 2;
                    for ( int l = 0; l < 42; l++) {
                        cellTypes[l] = saveBuffer[k];
                        k++;
                        cellValues[l] = saveBuffer[k];
                        k++;
                    }
                    moveCount = saveBuffer[k];
                    k++;
                    currentIndex = saveBuffer[k];
                    k++;
                    levelUnlockLimit = saveBuffer[k];
                    k++;
                    score = saveBuffer[k];
                    k++;
                    score += (saveBuffer[k] << 8);
                    k++;
                    score += (saveBuffer[k] << 16);
                }
                hudFlag = 0;
            }

            // Camera values outside 0 to 128 are reset to 128.
            if ((cameraX2 < 0) || (cameraX2 > 128))
                cameraX2 = 128;
            if ((cameraY2 < 0) || (cameraY2 > 128)) {
                cameraY2 = 128;
            }
        } else {
            saveState();
            gameState2 = 1;
        }
    }


    public final void loadTexture(int index)
    {
        GL10 gL = gl;
        // A handle of -1 means the texture is not loaded yet. Once it is uploaded, the bitmap
        // reference is dropped, so each index can be loaded only once.
        if (textureHandles[index] == -1) {
            gL.glGenTextures(1, textureIds, index);
            textureHandles[index] = textureIds[index];
            gL.glBindTexture(3553, textureHandles[index]);
            // These GL constants are GL_TEXTURE_2D with linear min and mag filtering,
            // clamp-to-edge on S and repeat on T.
            gL.glTexParameterf(3553, 10241, 9729.0F);
            gL.glTexParameterf(3553, 10240, 9729.0F);
            gL.glTexParameterf(3553, 10242, 33071.0F);
            gL.glTexParameterf(3553, 10243, 10497.0F);
            GLUtils.texImage2D(3553, 0, bitmaps[index], 0);
            bitmaps[index] = null;
        }
    }


    final void requestTransition(int state)
    {
        // A transition starts only when none is already running. In state 3 with a pending bonus
        // it also restarts the same state.
        if (debugMode == 0) {
            if (((screenState == 3) && (scoreBonusA > 0)) || ((screenState == 3) && (scoreBonusB > 0)) || (screenState != state))
            {
                transitionFrames = 0;
                debugMode = 10;
                transitionTarget = state;
                if (screenState != 48) {
                    int previousState = screenState;
                }
            }
        }
    }
}
