package com.lormelix.fluffybirdsfreenew;

import android.opengl.GLSurfaceView;
import app.analytics.Event;
import app.analytics.Tracker;

public final class GameRenderer implements GLSurfaceView.Renderer, UiStrings {
    static int gameState = 0;
    static int baseLevel = 5;
    static int bonusMultiplier = 100;
    static int cellWidth = 42;
    static int cellHeight = 44;
    static boolean dragging = false;
    static int bonusPoints = 0;
    static int animStep = 0;
    static int bonusType = 0;
    static int hearts = 0;
    static int hintIndex = -1;
    static int screenWidth;
    static int screenHeight;
    static boolean busy;
    static boolean cascading;
    static int cooldown2;
    static float dragOffsetX;
    static float dragOffsetY;
    static int dragState;
    static int[] gridCells;
    static int[] gridToCell;
    static int[][] columnStacks;
    static int[] cellKinds;
    static int[] cellSpeeds;
    static int[] cellScores;
    static int[] flightSteps;
    static int[] animParam;
    static int[] cellStages;
    static int[] spinFrames;
    static float[] cellAngles;
    static float[] cellOffsetX;
    static float[] cellOffsetY;
    static float[] cellVelX;
    static float[] cellVelY;
    static float[] cellGrowth;
    static float[] cellScales;
    static int[] homeX;
    static int[] homeY;
    static int[] cellValues;
    static int[] rowDragFlags;
    static int[] columnDragFlags;
    static int[] cellTimers;
    static int[] cellFlags;
    static int[] cellExtras;
    static int[] cellTimers2;
    static int[] cellTimes;
    static int[] cellMarks;
    static int[] blinkTimerA;
    static int[] blinkTimerB;
    static int spawnCounter;
    static int comboTotal;
    static int candidateCount;
    static int[] candidateColumns;
    static int[] candidateValues;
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
    static int comboFlash;
    static int blinkPhase;
    static int itemCount;
    static int[] itemIcons;
    static int[] itemSizes;
    static int[] itemExtras;
    static int[] currentLevels;
    static int boardX;
    static int boardY;
    static int cellWidth2;
    static int cellHeight2;
    static int particleSteps;
    static int targetStage;
    static boolean dragHorizontal;
    static boolean dragVertical;
    static int deltaX;
    static int deltaY;
    static int cascadeLevel;
    static int comboCount2;
    static int[] spawnSequence;
    int[] workBuffer = new int[700];
    int[] sortBuffer = new int[700];
    int[] largeBuffer = new int[2000];
    int rankIndex = 0;
    int menuSelection = 0;
    int menuScroll = 0;
    int menuPage = 0;
    int bufferLimit = 698;
    int inputLock = 0;
    float scaleFactor = 1.0F;
    float fadeOffset = 0.0F;
    float alpha = 1.0F;
    int[] scoreThresholds = {500, 1000, 3000, 5000, 8000, 10000, 15000, 20000, 25000, 30000, 35000, 40000, 45000, 50000, 60000, 70000,
            85000, 90000, 100000, 9999999};
    int frameCounter = 0;
    int animTimer2;
    int resultSent;
    int animTicks;
    float finalOffset;
    int baseY;
    int cooldown;
    int idleCounter;
    int stateTimer;
    int spawnCount;
    int bonusCount;
    int bonusCleared;
    boolean animating;
    int[] animPos;
    int[] animState;
    int bonusY;
    int[] touchX2;
    int[] touchY2;
    int[] dragStartX;
    int[] dragStartY;
    int score;
    int phase2;
    int flashCount;

    // One frame of board logic: end-of-level timers, drag input, matching, falling and effect sprites.
    private void update() {
        if (animStep > 0) {
            animStep++;
            // Frame 54 of the bonus animation starts the 200-frame end-of-level timer and adds its
            // score once. Bonus type 3 adds 9000, and every other type adds 12000.
            if (animStep == 54) {
                animTicks = 1;
                if (bonusType == 3)
                    score += 9000;
                else
                    score += 12000;
            }
        }
        if (animStep == 0) {
            if (blinkPhase > 0) {
                if ((frameCounter & 1) == 1) blinkPhase++;

                if (blinkPhase == 16) blinkPhase = 0;
            }
            if (comboFlash > 0) {
                comboFlash--;
                if (comboFlash == 0) {
                    // When the flash ends, locks of type 1 are dropped, and locked cells of type 2
                    // have their score and timer state cleared.
                    for (int idx = 0; idx < 256; idx++) {
                        if (cellExtras[idx] == 1) cellExtras[idx] = 0;
                        else if (cellExtras[idx] == 2) {
                            cellScores[idx] = 0;
                            cellTimers[idx] = 0;
                        }
                    }
                }
                // While a combo flash is counting down, the rest of the frame is skipped, so no
                // input or falling happens until it reaches zero.
                return;
            }
        }
        if (animTicks > 0) {
            animTicks++;
            if (animTicks == 200) {
                for (int idx = 0; idx < 256; idx++) cellKinds[idx] = 0;

                animTicks = 0;
                dragging = false;
                bonusPoints++;
                // Level counts 5 and 9 are skipped back to 4 and 8, so the counter only reaches 12
                // through the other steps.
                if (bonusPoints == 5) bonusPoints = 4;

                if (bonusPoints == 9) bonusPoints = 8;

                // At twelve or more, the run ends: the collected bonus and the multiplier are
                // added to the score and the result is reported. Below twelve, only the buffers
                // are rebuilt for the next level.
                if (bonusPoints >= 12) {
                    score += bonusCount * 1000;
                    score += bonusMultiplier * 100;
                    animTimer2 = 1;
                    spawnCount++;
                    resultSent = 0;
                    finalOffset = -screenHeight;
                    int rank;
                    // Finds the first threshold the score does not exceed; the last entry of
                    // 9999999 stops the scan, so rankIndex is at most 19 for any lower score. For
                    // example, a score of 4200 passes 500, 1000 and 3000 and stops at 5000, giving
                    // rankIndex 3.
                    for (rank = 0; rank < 20 && score > scoreThresholds[rank]; rank++) ;
                    rankIndex = rank;
                    // The result string is "score,bonusCount,won", for example "45200,7,won". It
                    // is sent only when phase2 is 0 or 1.
                    String result = new StringBuilder(String.valueOf(score)).append(",").append(bonusCount).append(",won").toString();
                    if (phase2 == 0)
                        Tracker.getInstance().track(new Event("game", "casualresult", result));
                    else if (phase2 == 1)
                        Tracker.getInstance().track(new Event("game", "relaxationresult", result));
                } else setupBuffers();
            }
            if (animTicks > 0) return;
        }

        // No board work runs during the bonus animation or the end-of-level result.
        if (animStep > 0 || animTimer2 > 0) return;
        if (baseY < 0) {
            baseY += 10;
            if (baseY >= 0) {
                for (int idx = 0; idx < 6; idx++) {
                    animPos[idx] = 0;
                    animState[idx] = 2;
                }
            }
        }

        if (cooldown2 > 0) {
            // Stage 1 of the clear sequence. Every cell with a timer is marked for scoring, and
            // each cleared lock of type 2 blasts its eight neighbours. It then moves to stage 2
            // and empties the column refill stacks.
            if (cooldown2 == 1) {
                int bombTarget = 0;
                for (int cell = 0; cell < 6 * 7; cell++) {
                    if (cellTimers[cell] > 0) {
                        cellScores[cell] = 1;
                        if (cellExtras[cell] == 2) {
                            cellExtras[cell] = 0;
                            packSpriteKey(57, cellOffsetX[cell], cellOffsetY[cell], cellValues[cell], true);
                            handleButton(12);
                            score += 300;
                            packSpriteKey(58, screenWidth / 2 + 60, screenHeight / 2, 0, true);
                            int special = 0;
                            while (special < 6 * 7) {
                                if (cellFlags[special] != 2) {
                                    special++;
                                    continue;
                                }
                                // The bomb target is two rows below the first special cell; it is
                                // -1 when that falls off the 6-row board. Cells in its 2x2 block
                                // pull their horizontal partner into the blast as well.
                                bombTarget = special + 7 * 2;
                                if (bombTarget >= 6 * 7) bombTarget = -1;
                                break;
                            }
                            int col = cell % 7;
                            int row = cell / 7;
                            int mark = 1;
                            for (int r = row - 1; r <= row + 1; r++) {
                                for (int c = col - 1; c <= col + 1; c++) {
                                    // The blast skips the centre cell, cells off the 6x7 board,
                                    // cells of kind 11 and cells that carry a flag. The mark value
                                    // still advances for skipped cells, so each neighbour keeps
                                    // its position number from 1 to 9.
                                    if ((c != col || r != row) && c >= 0 && r >= 0 && c < 7 && r < 6 && cellKinds[r * 7 + c] != 11 && cellFlags[r * 7 + c] == 0) {
                                        cellMarks[r * 7 + c] = mark;
                                        cellScores[r * 7 + c] = 1;
                                        cellTimers[r * 7 + c] = 2;
                                        if (bombTarget >= 0 && r * 7 + c == bombTarget) cellTimers[r * 7 + c + 1] = 2;
                                        if (bombTarget >= 0 && r * 7 + c == bombTarget + 1) cellTimers[r * 7 + c - 1] = 2;
                                        if (bombTarget >= 0 && r * 7 + c == bombTarget + 7) cellTimers[r * 7 + c + 1] = 2;
                                        if (bombTarget >= 0 && r * 7 + c == bombTarget + 8) cellTimers[r * 7 + c - 1] = 2;
                                    }
                                    mark++;
                                }

                            }
                        }
                    }
                }

                cooldown2 = 2;
                for (int col = 0; col < 7; col++) {
                    for (int row = 0; row < 6; row++)
                        columnStacks[col][row] = -1;
                }


            } else cooldown2++;
            // At targetStage, cleared cells lose their flags and every cell gets the fall distance
            // it needs. Cells still above the board, with a negative Y, all take the column's
            // total gap height.
            if (cooldown2 == targetStage) {
                for (int idx = 0; idx < 6 * 7; idx++) {
                    if (cellScores[idx] > 0) cellFlags[idx] = 0;
                }
                for (int col = 0; col < 7; col++) {
                    // h collects one cell height for each cleared cell, counted from the bottom
                    // up. For example, two cleared cells under a piece make it fall 2 *
                    // cellHeight.
                    int h = 0;
                    for (int cellIdx = col + 7 * 5; cellIdx >= col; cellIdx -= 7) {
                        if (cellOffsetY[cellIdx] < 0.0F) {
                            h += cellHeight;
                        } else {
                            cellGrowth[cellIdx] += h;
                        }
                    }
                    for (int cellIdx = col + 7 * 5; cellIdx >= col; cellIdx -= 7) {
                        if (cellOffsetY[cellIdx] < 0.0F) cellGrowth[cellIdx] = h;
                    }
                }
                int hasSpecial = 0;
                for (int cell = 0; cell < 6 * 7; cell++) {
                    if (cellFlags[cell] == 2)
                        hasSpecial = 1;
                }
                // New special pieces are placed only when none is on the board. Each candidate
                // fills up to two refill cells in its column, with the first of them flagged 2,
                // and up to two falling cells in the column to its right.
                if (hasSpecial == 0) {
                    for (int c = 0; c < candidateCount; c++) {
                        int base = candidateColumns[c];
                        int value = candidateValues[c] + 16;
                        int placed = 0;
                        for (int cellIdx = base + 7 * 5; cellIdx >= base; cellIdx -= 7) {
                            if (cellOffsetY[cellIdx] < 0.0F && placed < 2) {
                                cellFlags[cellIdx] = 1;
                                if (placed == 0) cellFlags[cellIdx] = 2;

                                cellValues[cellIdx] = value;
                                placed++;
                            }
                        }
                        base = candidateColumns[c] + 1;
                        int placed2 = 0;
                        for (int cellIdx2 = base + 7 * 5; cellIdx2 >= base; cellIdx2 -= 7) {
                            if (cellGrowth[cellIdx2] > 0.0F && placed2 < 2) {
                                cellFlags[cellIdx2] = 1;
                                cellValues[cellIdx2] = value;
                                placed2++;
                            }
                        }
                    }

                }
            } else if (cooldown2 > targetStage) {
                // After targetStage, the stage waits until nothing is falling. Then it rebuilds
                // the grid from the pixel positions, adds any new block and refills. If another
                // match is still pending, it restarts the clear sequence as a cascade.
                int stillFalling = 0;
                for (int cell = 0; cell < 6 * 7; cell++) {
                    if (cellGrowth[cell] > 0.0F)
                        stillFalling = 1;
                }
                if (stillFalling == 0) {
                    handleButton(cascadeLevel + 2);
                    // The cascade sound level is capped at 6 steps above its base.
                    if (cascadeLevel < 6) cascadeLevel++;
                    for (int cell = 0; cell < 6 * 7; cell++) {
                        homeX[cell] = (int) cellOffsetX[cell];
                        homeY[cell] = (int) cellOffsetY[cell];
                    }
                    snapshotBoard();

                    int cell = 0;
                    for (int row = 0; row < 6; row++) {
                        for (int col = 0; col < 7; col++) {
                            for (int src = 0; src < 6 * 7; src++) {
                                // Finds which source cell now sits at this grid position. A
                                // settled cell sits at an exact multiple of the cell size, so the
                                // int-cast home position must match it exactly.
                                if (homeX[src] != cellWidth * col || homeY[src] != cellHeight * row)
                                    continue;

                                gridToCell[cell] = src;
                            }

                            cell++;
                        }

                    }

                    for (int idx = 0; idx < 6 * 7; idx++) {
                        cellOffsetX[idx] = baseX2[gridToCell[idx]];
                        cellOffsetY[idx] = baseY3[gridToCell[idx]];
                        homeX[idx] = baseX2[gridToCell[idx]];
                        homeY[idx] = baseY3[gridToCell[idx]];
                        cellKinds[idx] = baseType[gridToCell[idx]];
                        cellValues[idx] = baseColor[gridToCell[idx]];
                        cellFlags[idx] = baseState[gridToCell[idx]];
                        cellExtras[idx] = baseLock[gridToCell[idx]];
                        cellMarks[idx] = baseScore[gridToCell[idx]];
                        cellTimes[idx] = baseTurn[gridToCell[idx]];
                        cellScores[idx] = 0;
                        cellGrowth[idx] = 0.0F;
                    }

                    cooldown2 = 0;
                    spawnBlock();
                    clearOrphans();
                    layoutBoard(false);
                    if (busy) {
                        cascading = true;
                        cooldown2 = 1;
                    } else {
                        spawnCell();
                    }
                }
            }
        }

        // Any drag or clear sequence in progress resets the idle hint timer.
        if (dragState > 0 || cooldown2 > 0) {
            idleCounter = 0;
            cooldown = baseLevel;
        }

        if (inputLock == 0) {
            if (dragState == 0 && cooldown2 == 0 && !animating) {
                // A new drag starts only when the board is idle. It must also begin at most half a
                // cell left of, or above, the grid origin.
                if (touchX2[0] >= 0 && touchX2[0] >= gridLeft - cellWidth / 2 && touchY2[0] >= gridOriginY - cellHeight / 2) {
                    dragStartX[0] = touchX2[0];
                    dragStartY[0] = touchY2[0];
                    dragState = 1;
                    idleCounter = 0;
                    cooldown = baseLevel;
                }

            } else if (dragState == 1) {
                hintIndex = -1;
                if (touchX2[0] == -1) dragState = 0;
                dragHorizontal = false;
                dragVertical = false;
                deltaX = dragStartX[0] - touchX2[0];
                if (deltaX < 0) deltaX = -deltaX;
                deltaY = dragStartY[0] - touchY2[0];
                if (deltaY < 0) deltaY = -deltaY;
                // Movement under 2 pixels on both axes is treated as no drag and cancels it.
                // Otherwise the larger axis decides whether the drag is a row or a column.
                if (deltaX < 2 && deltaY < 2) {
                    dragState = 0;
                    touchX2[0] = -1;
                } else if (deltaX >= deltaY) dragHorizontal = true;
                else dragVertical = true;
                if (dragHorizontal) {
                    if (touchX2[0] == -1 || touchY2[0] == -1) {
                        dragState = 0;
                        return;
                    }
                    dragging = true;
                    cascadeLevel = 0;
                    int row;
                    // Maps the touch Y to a row, clamped to 0..5, and then to that row's first
                    // cell index.
                    for (row = 0; row < 6 && touchY2[0] >= boardOriginY + cellHeight * (row + 1); row++) ;
                    if (row >= 6) row = 5;
                    row *= 7;
                    int adjacent = -1;
                    for (int neighbor = 0; neighbor < 7; neighbor++) {
                        int cell = row + neighbor;
                        homeX[cell] = (int) cellOffsetX[cell];
                        rowDragFlags[cell] = 1;
                        // The first flagged cell in the row drags a second row with it. Flag 1
                        // links the row above and any other flag links the row below; a negative
                        // index is left alone.
                        if (adjacent != -1 || cellFlags[cell] <= 0) continue;
                        if (cellFlags[cell] == 1) adjacent = row - 7;
                        else adjacent = row + 7;
                    }

                    if (adjacent >= 0) {
                        for (int neighbor = 0; neighbor < 7; neighbor++) {
                            int cell = adjacent + neighbor;
                            homeX[cell] = (int) cellOffsetX[cell];
                            rowDragFlags[cell] = 1;
                        }

                    }
                    if (dragState == 1) dragState = 2;
                } else if (dragVertical) {
                    cascadeLevel = 0;
                    dragging = true;
                    int col;
                    for (col = 0; col < 7 && touchX2[0] >= boardOriginX + cellWidth * (col + 1); col++) ;
                    if (col >= 7) col = 6;
                    int adjacent = -1;
                    for (int row = 0; row < 6; row++) {
                        int cell = row * 7 + col;
                        homeY[cell] = (int) cellOffsetY[cell];
                        columnDragFlags[cell] = 1;
                        if (adjacent != -1 || cellFlags[cell] <= 0) continue;
                        // As with rows, a flagged cell links the column to its left (flag 1) or to
                        // its right.
                        if (cellFlags[cell] == 1) adjacent = col - 1;
                        else adjacent = col + 1;
                    }
                    if (adjacent >= 0) {
                        for (int row = 0; row < 6; row++) {
                            int cell = row * 7 + adjacent;
                            homeY[cell] = (int) cellOffsetY[cell];
                            columnDragFlags[cell] = 1;
                        }
                    }
                    dragState = 3;
                }
            }
        }

        int released = 0;
        if (dragState == 2) {
            dragOffsetX = touchX2[0] - dragStartX[0];
            // The drag offset is clamped to one full board width or height either way.
            if (dragOffsetX > cellWidth * 7) dragOffsetX = cellWidth * 7;
            if (dragOffsetX < -cellWidth * 7) dragOffsetX = -cellWidth * 7;
            // On release, each dragged cell is marked 2, so later it snaps back to its home
            // position.
            if (touchX2[0] == -1) {
                dragState = 0;
                for (int cell = 0; cell < 6 * 7; cell++) {
                    if (rowDragFlags[cell] == 1) rowDragFlags[cell] = 2;
                }
                released = 1;
            }
        }

        if (dragState == 3) {
            dragOffsetY = touchY2[0] - dragStartY[0];
            if (dragOffsetY > cellHeight * 6) dragOffsetY = cellHeight * 6;
            if (dragOffsetY < -cellHeight * 6) dragOffsetY = -cellHeight * 6;
            if (touchY2[0] == -1) {
                dragState = 0;
                for (int cell = 0; cell < 6 * 7; cell++) {
                    if (columnDragFlags[cell] == 1) columnDragFlags[cell] = 2;
                }
                released = 1;
            }
        }

        // Matching runs on release, or on a cascade, and only while busy is set. Only a release by
        // the player counts toward comboTotal.
        if ((released != 0 || cascading) && busy) {
            if (released != 0 && !cascading) comboTotal++;
            cascading = false;
            comboCount2 = 0;
            for (int group = 0; group < 8; group++) {
                markGroup(group);
                countGroup(group);
            }

            markGroup(8);
            // Two or more groups give a 100-point bonus. Four or more give another 100.
            if (comboCount2 >= 2) {
                score += 100;
                packSpriteKey(55, screenWidth / 2 + 60, screenHeight / 2, 0, true);
                if (comboCount2 >= 4) {
                    score += 100;
                    packSpriteKey(55, screenWidth / 2 + 60, screenHeight / 2 + 20, 0, true);
                }
            }
            snapshotBoard();

            for (int cell = 0; cell < 6 * 7; cell++) {
                cellValues[cell] = baseColor[gridCells[cell]];
                cellKinds[cell] = baseType[gridCells[cell]];
                cellTimers[cell] = baseFlag[gridCells[cell]];
                cellFlags[cell] = baseState[gridCells[cell]];
                cellExtras[cell] = baseLock[gridCells[cell]];
                cellMarks[cell] = baseScore[gridCells[cell]];
                cellTimes[cell] = baseTurn[gridCells[cell]];
                rowDragFlags[cell] = 0;
                columnDragFlags[cell] = 0;
            }

            // After rebuilding from the snapshot, every cell returns to its exact grid position
            // before the clear sequence starts at stage 1.
            int cell = 0;
            for (int row = 0; row < 6; row++) {
                for (int col = 0; col < 7; col++) {
                    cellOffsetX[cell] = cellWidth * col;
                    cellOffsetY[cell] = cellHeight * row;
                    homeX[cell] = cellWidth * col;
                    homeY[cell] = cellHeight * row;
                    cell++;
                }
            }

            busy = false;
            cooldown2 = 1;
            for (int idx = 0; idx < 6 * 7; idx++)
                if (cellTimers[idx] > 0) score += 5;
        }

        if (dragOffsetX < -(cellWidth * 7)) dragOffsetX = -(cellWidth * 7);

        // Keep dragged special pieces inside the board by limiting the drag offset.
        for (int cell = 0; cell < 256; cell++) {
            if (cellKinds[cell] == 9 && cellFlags[cell] == 2) {
                if (rowDragFlags[cell] == 1) cellOffsetX[cell] = homeX[cell] + dragOffsetX;
                else if (columnDragFlags[cell] == 1) cellOffsetY[cell] = homeY[cell] + dragOffsetY;
                // A dragged special piece may move only within columns 0..5 and rows 0..4, since
                // it spans two cells, so the shared offset is cut back to keep it inside.
                if (cellOffsetX[cell] < 0.0F && dragOffsetX < 0.0F) dragOffsetX += -cellOffsetX[cell];
                if (cellOffsetX[cell] > 5 * cellWidth && dragOffsetX > 0.0F)
                    dragOffsetX -= cellOffsetX[cell] - 5 * cellWidth;
                if (cellOffsetY[cell] < 0.0F && dragOffsetY < 0.0F) dragOffsetY += -cellOffsetY[cell];
                if (cellOffsetY[cell] > 4 * cellHeight && dragOffsetY > 0.0F)
                    dragOffsetY -= cellOffsetY[cell] - 4 * cellHeight;
            }
        }


        flashCount = 0;

        for (int cell = 0; cell < 256; cell++) {
            if (rowDragFlags[cell] == 1) {
                cellOffsetX[cell] = homeX[cell] + dragOffsetX;
            } else if (columnDragFlags[cell] == 1) {
                cellOffsetY[cell] = homeY[cell] + dragOffsetY;
            } else if (rowDragFlags[cell] == 2) {
                cellOffsetX[cell] = homeX[cell];
                rowDragFlags[cell] = 0;
            } else if (columnDragFlags[cell] == 2) {
                cellOffsetY[cell] = homeY[cell];
                columnDragFlags[cell] = 0;
            }

            switch (cellKinds[cell]) {
                case 60:
                    if (animStep >= 53) cellKinds[cell] = 0;
                    break;
                case 9:
                case 11:
                    if (cellExtras[cell] == 2 && comboTotal - cellTimes[cell] > 2) cellExtras[cell] = 0;
                    blinkTimerA[cell]--;
                    // Blink timers restart at a random value from 160 to 319 frames.
                    if (blinkTimerA[cell] < 0) blinkTimerA[cell] = (int) (160D * Math.random()) + 160;
                    blinkTimerB[cell]--;
                    if (blinkTimerB[cell] < 0) blinkTimerB[cell] = (int) (160D * Math.random()) + 160;
                    if (cellKinds[cell] == 9 && cellFlags[cell] == 2) {
                        if ((frameCounter & 1) == 1) spinFrames[cell]++;
                        // The spin frame steps every second frame and wraps at 32.
                        spinFrames[cell] &= 31;
                    }
                    if (cellScores[cell] == 1) {
                        // With three or more hearts, three or more ready cells of kind 11 start
                        // the bonus animation in place of a normal clear.
                        if (cellKinds[cell] == 11 && hearts >= 3) {
                            int readyCount = 0;
                            for (int cIdx = 0; cIdx < 6 * 7; cIdx++) {
                                if (cellKinds[cIdx] == 11 && cellScores[cIdx] > 0) readyCount++;
                            }

                            if (animStep == 0 && readyCount >= 3) {
                                int collected = 0;
                                for (int bIdx = 0; bIdx < 6 * 7; bIdx++) {
                                    if (cellScores[bIdx] > 0 && cellKinds[bIdx] == 11) {
                                        packSpriteKey(60, cellOffsetX[bIdx], cellOffsetY[bIdx], cellValues[bIdx], true);
                                        collected++;
                                    }
                                }

                                bonusCount = collected + bonusCount;
                                animStep = 1;
                                bonusY = 0;
                                handleButton(13);
                            }
                            break;
                        }
                        int goal;
                        if (hearts != 4) {
                            for (goal = 0; goal < itemCount; goal++) {
                                // A cleared cell flies to the first goal that is not yet full and
                                // whose icon matches, but only if its timer is exactly 1. At four
                                // hearts, goals are skipped.
                                if (itemExtras[goal] >= itemSizes[goal] || cellValues[cell] != itemIcons[goal] || cellTimers[cell] != 1)
                                    continue;
                                int spriteIdx = packSpriteKey(50, cellOffsetX[cell], cellOffsetY[cell], cellValues[cell], true);
                                // The velocity is split over particleSteps frames. Kind 50
                                // subtracts it each frame, so the sprite ends at the goal slot.
                                cellVelX[spriteIdx] = (gridLeft + cellOffsetX[spriteIdx] - (boardX + cellWidth2 * itemExtras[goal])) / particleSteps;
                                cellVelY[spriteIdx] = (gridOriginY + cellOffsetY[spriteIdx] - (boardY + cellHeight2 * goal)) / particleSteps;
                                flightSteps[spriteIdx] = particleSteps;
                                itemExtras[goal]++;
                                break;
                            }
                        } else goal = itemCount;
                        if (goal == itemCount && cellFlags[cell] == 0) {
                            if (cellMarks[cell] > 0) {
                                int debrisIdx = packSpriteKey(54, cellOffsetX[cell], cellOffsetY[cell], cellValues[cell], false);
                                animParam[debrisIdx] = cellMarks[cell];
                                cellStages[debrisIdx] = -10;
                                cellMarks[cell] = 0;
                                animPos[cell / 7] = 0;
                                animState[cell / 7] = 1;
                            } else {
                                packSpriteKey(51, cellOffsetX[cell], cellOffsetY[cell], cellValues[cell], false);
                                spawnSparks(cell);
                                animPos[cell / 7] = 0;
                                animState[cell / 7] = 1;
                            }
                        }
                        if (cellFlags[cell] == 2) {
                            handleButton(9);
                            packSpriteKey(53, cellOffsetX[cell], cellOffsetY[cell], cellValues[cell] & 127 >> 3, false);
                            drawEffects(cell);
                            score += 300;
                            packSpriteKey(59, screenWidth / 2 + 60, screenHeight / 2, 0, true);
                            bonusCleared++;
                        }
                        cellScores[cell] = 2;
                        // Queue the cleared cell above its column so it drops back in.
                        int col = cell % 7;
                        // The cleared cell is parked above its column, one cell height higher for
                        // each cell already queued there. The first goes to -cellHeight, the
                        // second to -2 * cellHeight.
                        int dropY = 0 - cellHeight;
                        for (int slot = 0; slot < 6; slot++) {
                            if (columnStacks[col][slot] == -1) {
                                columnStacks[col][slot] = cell;
                                break;
                            }
                            dropY -= cellHeight;
                        }

                        cellOffsetY[cell] = dropY;
                        // A pending hint turns the refill into a heart of kind 11. Otherwise the
                        // next value comes from the 70-entry spawn sequence.
                        if (hintIndex >= 0) {
                            cellValues[cell] = 8;
                            cellKinds[cell] = 11;
                            hintIndex = -1;
                        } else {
                            cellValues[cell] = spawnSequence[spawnCounter % 70];
                            cellKinds[cell] = 9;
                        }
                        spawnCounter++;
                    }
                    // The selection glow grows by 2 per frame up to at least 15, only during a
                    // player drag. Its sound plays once, on the first step.
                    if (cellTimers[cell] == 1 && cellTimers2[cell] < 15 && cooldown2 == 0 && !cascading && dragging) {
                        cellTimers2[cell] += 2;
                        if (cellTimers2[cell] == 2 && flashCount == 0) handleButton(16);
                    }
                    if (cellTimers[cell] == 0) cellTimers2[cell] = 0;
                    if (cellGrowth[cell] > 0.0F) {
                        cellOffsetY[cell] += 10F;
                        cellGrowth[cell] -= 10F;
                        // The last fall step is trimmed so the cell lands exactly on its target.
                        if (cellGrowth[cell] < 0.0F) {
                            cellOffsetY[cell] += cellGrowth[cell];
                            cellGrowth[cell] = 0.0F;
                            animPos[cell / 7] = 0;
                            animState[cell / 7] = 2;
                        }
                    }
                    break;
                case 52:
                    if (flightSteps[cell] > 0) {
                        cellOffsetX[cell] += cellVelX[cell];
                        cellOffsetY[cell] += cellVelY[cell];
                        cellScales[cell] = (float) (cellScales[cell] + 0.025);
                        flightSteps[cell]--;
                        packSpriteKey(70, cellOffsetX[cell] - 16.0F + (int) (Math.random() * 32.0), cellOffsetY[cell] - 16.0F + (int) (Math.random() * 32.0), 0, true);
                        packSpriteKey(70, cellOffsetX[cell] - 16.0F + (int) (Math.random() * 32.0), cellOffsetY[cell] - 16.0F + (int) (Math.random() * 32.0), 0, true);
                        packSpriteKey(70, cellOffsetX[cell] - 16.0F + (int) (Math.random() * 32.0), cellOffsetY[cell] - 16.0F + (int) (Math.random() * 32.0), 0, true);
                    }
                    if (flightSteps[cell] == 0) {
                        cellKinds[animParam[cell]] = 11;
                        cellValues[animParam[cell]] = 8;
                        cellStages[cell] += 2;
                        // cellStages rises by 2 per frame after the flight, so it reaches 50 only
                        // from an even start, such as the -10 given to debris.
                        if (cellStages[cell] == 50) {
                            bonusPoints++;
                            hearts++;
                            loadStageLayout();
                            cellKinds[cell] = 0;
                            animating = false;
                        }
                    }
                    break;
                case 50:
                    if (flightSteps[cell] > 0) {
                        flightSteps[cell]--;
                        cellOffsetX[cell] -= cellVelX[cell];
                        cellOffsetY[cell] -= cellVelY[cell];
                        cellScales[cell] = (float) (cellScales[cell] - 0.6 / particleSteps);
                        if (flightSteps[cell] == 0) {
                            cellKinds[cell] = 0;
                            for (int goal = 0; goal < itemCount; goal++) {
                                if (cellValues[cell] == itemIcons[goal])
                                    currentLevels[goal]++;
                            }

                        }
                    }
                    break;
                case 51:
                    if (cellSpeeds[cell] > 0) {
                        cellSpeeds[cell] -= 5;
                        cellOffsetY[cell] += cellStages[cell];
                        cellStages[cell]++;
                        cellOffsetX[cell] += animParam[cell];
                        if (animParam[cell] < 0) cellAngles[cell] -= 4F;
                        else cellAngles[cell] += 4F;
                        if (cellSpeeds[cell] <= 0) {
                            cellKinds[cell] = 0;
                            cellMarks[cell] = 0;
                        }
                    }
                    break;
                case 53:
                    animParam[cell]++;
                    if (animParam[cell] >= 18 + 6 && cellSpeeds[cell] > 0) {
                        if (animParam[cell] > 18 + 30) cellSpeeds[cell] -= 5;
                        cellOffsetY[cell]--;
                        if ((animParam[cell] >> 2) % 6 >= 4) cellOffsetY[cell]--;
                        if (cellSpeeds[cell] <= 0) cellKinds[cell] = 0;
                    }
                    break;
                case 54:
                    if (cellSpeeds[cell] > 0) {
                        cellSpeeds[cell] -= 10;
                        cellOffsetY[cell] += cellStages[cell];
                        cellStages[cell]++;
                        if (animParam[cell] == 1 || animParam[cell] == 4 || animParam[cell] == 7) {
                            cellOffsetX[cell]--;
                            cellAngles[cell] -= 4F;
                            if (animParam[cell] == 4) cellOffsetX[cell]--;
                        }
                        if (animParam[cell] == 3 || animParam[cell] == 6 || animParam[cell] == 9) {
                            cellOffsetX[cell]++;
                            cellAngles[cell] += 4F;
                            if (animParam[cell] == 6) cellOffsetX[cell]++;
                        }
                        if (animParam[cell] == 2) cellOffsetY[cell]--;
                        if (cellSpeeds[cell] <= 0) {
                            cellKinds[cell] = 0;
                            cellMarks[cell] = 0;
                        }
                    }
                    break;
            }
        }

        // The layout refreshes every frame unless a clear sequence is running, since that sequence
        // manages positions itself.
        if (cooldown2 == 0) layoutBoard(false);
    }

}
