package com.lormelix.fluffybirdsfreenew;

import android.opengl.GLSurfaceView;
import java.nio.FloatBuffer;
import javax.microedition.khronos.opengles.GL10;

public final class GameRenderer implements GLSurfaceView.Renderer, UiStrings {
    static int initialCount = 5;
    static int pendingTap = -1;
    static int fadeTimer = 0;
    static int tileWidth = 42;
    static int tileHeight = 44;
    static float[] particleOffsetX = new float[16];
    static float[] posY = new float[16];
    static int[] alpha = new int[16];
    static int[] moveState = new int[16];
    static float[] baseX = new float[16];
    static float[] baseY2 = new float[16];
    static int[] bubbleFrame = new int[16];
    static int[] alphaTarget = new int[16];
    static int phase = 0;
    static int phaseCounter = 0;
    static int[] colorTint = {255, 155, 155};
    static float flashX = 0.0F;
    static float flashY = 0.0F;
    static float flashFrame = -1.0F;
    static int scrollOffset;
    static int listEndY;
    static boolean isHard;
    static int selectedRow;
    static String[] rowNames;
    static int screenWidth;
    static int screenHeight;
    static int debugMode;
    static final int[] gameOverFrames;
    static final int[] buttonIds;
    static final int[] actionIds;
    static boolean busy;
    static int[] gridCells;
    static int[] cellValues;
    static int[] badgeCounts;
    FloatBuffer vertexBuffer;
    FloatBuffer texCoordBuffer;
    GL10 gl;
    float density;
    boolean running = true;
    Fluffy game = null;
    int[] spriteWidths = new int[700];
    int[] spriteHeights = new int[700];
    int[] spriteOffsets = new int[700];
    int[] saveBuffer = new int[2000];
    int frameCount = 0;
    float scaleX2 = 1.0F;
    float scale2 = 1.0F;
    float scrollOffset2 = 0.0F;
    boolean isPaused = false;
    int bestScore = 0;
    int currentScore = 0;
    public int[] textureIds = new int[700];
    int frameCounter = 0;
    float[] quadVertices = {0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
    float[] defaultTexCoords = {0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F};
    float finalOffset;
    float slideX;
    float labelOffsetX;
    int nextCase;
    int alphaTimer;
    int bestCombo;
    int direction;
    int menuIndex;
    int bonusCount2;
    int pieceCount;
    int[] alphaValues;
    float[] ghostX;
    float[] fades;
    int[] bestScoreByMode;
    String[][] labelTable;
    int[][] playerScores;
    int lastDirection;
    int dirTimer;
    int[] touchX2;
    int score;
    int screenState;
    int bgIndex;
    int phase2;
    int flashTimer;
    boolean cancelFlag;
    int touchX;
    int touchY;
    int tapFlag;
    int[] tileImageIds;
    int[] tileFlags;
    float[] buttonX;
    float[] buttonY;
    float[] buttonStartX;
    float[] buttonStartY;
    float[] buttonSpeed;
    int[] buttonImages;
    int currentLevel;
    float[] bubbleY;
    int[] bubbleType;
    int dropCount2;
    int dropIndex;
    int[] digitFrames;
    int pulseIndex;
    float[] clipBounds;

    // board[0] holds the entry count; each entry then takes five ints:
    // kind at +0, x at +2, y at +3 and target screen at +4
    private void updateBoard(int[] board) {
        // Reads the entry count from board[0]; i then walks the packed entries in steps of five,
        // starting at index 1. With three entries the loop reads indices 1 to 15.
        int numCases = board[0];
        int i = 1;
        int i2 = 0;
        // This block runs only for a forward transition that has not started sliding. Entries at
        // or above alphaTimer / 16 fade in, so a falling alphaTimer brings in one more entry every
        // two frames.
        if (direction == 1 && slideX == 0.0f && bestCombo != 0) {
            pulseIndex = 0;
            for (int i3 = 0; i3 < numCases; ++i3) {
                if (i3 >= (alphaTimer >> 4)) {
                    alphaValues[i3] = 255;
                    fades[i3] = (float) (fades[i3] + 0.1);
                    if (fades[i3] > 1.0f) {
                        fades[i3] = 1.0f;
                    }
                    ghostX[i3] = (float) (ghostX[i3] + 0.1);
                    if (ghostX[i3] > 1.0f) {
                        ghostX[i3] = 1.0f;
                    }
                }
            }
            if (alphaTimer > 0) {
                alphaTimer -= 8;
            }
            // The fade-in counts as done when entry 0 has reached full ghost and fade values.
            // Entry 0 is only touched once alphaTimer >> 4 drops to 0, so it finishes last.
            if (ghostX[0] == 1.0f && fades[0] == 1.0f) {
                screenState = nextCase;
                bestCombo = 0;
                alphaTimer = 0;
                nextCase = -1;
                pendingTap = -1;
                direction = 0;
                touchX = -1;
                touchY = -1;
                lastDirection = -1;
            }
        }
        while (i2 < numCases) {
            int btnX = board[i + 2];
            int btnY = board[i + 3];
            // Kind 511 entries move with the horizontal scroll. The offset is divided by scale2 so
            // the buttons line up with the scaled background.
            if (board[i] == 511) {
                btnX -= (int) (scrollOffset2 / scale2);
            }
            // This entry was tapped earlier, so it plays its exit animation instead of hit-testing
            // again.
            if (pendingTap == i2 && bestCombo == 0) {
                if (alphaValues[i2] > 0) {
                    // The alpha drops by 20 per frame, so an entry at 255 is gone after 13 frames.
                    // It is then clamped to 0 so the else branch below can start.
                    alphaValues[i2] = alphaValues[i2] - 20;
                    ghostX[i2] = (float) (ghostX[i2] + 0.01);
                    if (alphaValues[i2] < 0) {
                        alphaValues[i2] = 0;
                    }
                } else {
                    if (ghostX[i2] > 0.0f) {
                        ghostX[i2] = (float) (ghostX[i2] - 0.025);
                    }
                    ++alphaTimer;
                    // The ghost value is held at 0.75 or above while the tapped button waits,
                    // except on screen 4.
                    if ((alphaTimer > 0 && screenState != 4 || debugMode != 0) && ghostX[i2] < 0.75f) {
                        ghostX[i2] = 0.75f;
                    }
                    // The action fires after 10 waiting frames. On screen 4 it only fires when
                    // debugMode is set, so screen 4 falls through to its own fade branch below.
                    if (alphaTimer >= 10 && screenState != 4 || debugMode != 0) {
                        // On screen 3, a target of 55 advances the puzzle in place instead of
                        // changing screens. All eight entries are set back to fully visible.
                        if (screenState == 3 && board[i + 4] == 55) {
                            advancePuzzle();
                            pendingTap = -1;
                            for (int ai = 0; ai < 8; ++ai) {
                                alphaValues[ai] = 255;
                                fades[ai] = 1.0f;
                                ghostX[ai] = 1.0f;
                            }
                        } else if (board[i + 4] != 9 && (board[i + 4] != 3 || screenState != 21 || pendingTap != 1) && board[i + 4] != 5 && board[i + 4] != 47) {
                            requestTransition(board[i + 4]);
                        } else if (board[i + 4] == 3 && screenState == 21 && pendingTap == 1) {
                            // From screen 21, entry 1 changes screens directly only while phase2
                            // is below 2. Otherwise it slides to screen 49.
                            if (phase2 < 2) {
                                requestTransition(board[i + 4]);
                            } else {
                                slideX = screenWidth;
                                labelOffsetX = -64.0f;
                                nextCase = 49;
                                alphaTimer = 0;
                                pendingTap = -1;
                            }
                        } else if (nextCase == -1) {
                            slideX = screenWidth;
                            labelOffsetX = -64.0f;
                            nextCase = board[i + 4];
                            alphaTimer = 0;
                            pendingTap = -1;
                            resetGrid();
                        }
                    } else if (screenState == 4) {
                        // On screen 4 the other entries fade out in turn: one more starts every
                        // four frames as alphaTimer climbs. Entry 0 keeps its ghost value.
                        int ai = 0;
                        while (ai < numCases) {
                            if (i2 != ai && ai < (alphaTimer >> 2)) {
                                if (ai != 0)
                                    ghostX[ai] = (float) (ghostX[ai] - 0.025);
                                fades[ai] = (float) (fades[ai] - 0.05);
                                if (fades[ai] < 0.0f)
                                    fades[ai] = 0.0f;
                            }
                            ++ai;
                        }
                        if (fades[i2] > 0.0f) {
                            fades[i2] = (float) (fades[i2] - 0.025);
                            if (fades[i2] < 0.0f) {
                                fades[i2] = 0.0f;
                            }
                        }
                    }
                    // After 40 waiting frames with nothing queued, the fallback vertical slide
                    // starts from finalOffset -320.
                    if (alphaTimer > 40 && nextCase < 0) {
                        if (debugMode == 0) {
                            finalOffset = -320.0f;
                            labelOffsetX = -64.0f;
                            nextCase = board[i + 4];
                            alphaTimer = 0;
                            if (board[i + 4] == 10) {
                                menuIndex = 0;
                                flashTimer = 0;
                            }
                            // Tapping entry 0 on screen 4 with target 48 rebuilds the game state
                            // before the slide. Loading must come before setupBuffers.
                            if (board[i + 4] == 48 && pendingTap == 0 && screenState == 4) {
                                initGameState();
                                loadAssets();
                                setupBuffers();
                                phase2 = 0;
                                ++pieceCount;
                                // When pieceCount reaches 15, 20, 25 and so on up to 95, it jumps
                                // to 100, so this rule never fires again.
                                if (pieceCount % 5 == 0 && pieceCount < 100 && pieceCount >= 15) {
                                    pieceCount = 100;
                                }
                            }
                            pendingTap = -1;
                        }
                    }
                }
            } else if (isTapInside(btnX - 64, btnY - 32, 128, 64) && pendingTap == -1 && nextCase == -1) {
                // Tapping the entry that leads to the current screen does nothing.
                if (board[i + 4] != screenState) {
                    pendingTap = i2;
                    fadeTimer = 1;
                    direction = 0;
                    tapFlag = 1;
                    touchX = -1;
                    touchY = -1;
                    // A scrolling entry that leads to screen 4 skips the tap animation. It starts
                    // the forward fade-in with alphaTimer at 80, so entries come back in over
                    // about 10 frames.
                    if (board[i] == 511 && board[i + 4] == 4) {
                        direction = 1;
                        nextCase = board[i + 4];
                        alphaTimer = 80;
                        pendingTap = -1;
                        for (int ai = 0; ai < numCases; ++ai) {
                            fades[ai] = 0.0f;
                            ghostX[ai] = 0.25f;
                        }
                    } else if (board[i] == 511 && (board[i + 4] == 7 || board[i + 4] == 18 || board[i + 4] == 47 || board[i + 4] == 10 || board[i + 4] == 48)) {
                        slideX = 1.0f;
                        direction = 1;
                        pendingTap = -1;
                        if (board[i + 4] == 18)
                            labelOffsetX = -64.0f;
                        nextCase = board[i + 4];
                        for (int ai = 0; ai < 8; ++ai) {
                            alphaValues[ai] = 255;
                            fades[ai] = 1.0f;
                            ghostX[ai] = 1.0f;
                        }
                    }
                    lastDirection = -1;
                    touchX2[0] = -1;
                    handleButton(16);
                    if (screenState == 7 || screenState == 47) {
                        saveState();
                    }
                    // For most boards the action is tracked and the loop ends here. The two shared
                    // button boards are also tracked with phase2 and reach the break below.
                    if (board != actionIds && board != buttonIds) {
                        EventTracker.getInstance().trackScreenAction(board, pendingTap);
                        break;
                    }
                    EventTracker.getInstance().trackScreenActionWithMode(board, pendingTap, phase2);
                }
                break;
            }
            i2++;
            i += 5;
        }
        if (bestCombo > 0) {
            if (slideX != 0.0f) {
                if (slideX > 0.0f && direction == 0) {
                    // The backward slide removes a fifth of the remaining distance each frame.
                    // From 400 it goes to 320, then 256, and so on. It snaps to 0 once it falls
                    // below 1.
                    slideX = (float) (slideX - (slideX / 5.0f));
                    labelOffsetX = labelOffsetX / 1.1f;
                    if (slideX < 1.0f) {
                        slideX = 0.0f;
                        screenState = nextCase;
                        bestCombo = 0;
                        nextCase = -1;
                        pendingTap = -1;
                        touchX = -1;
                        touchY = -1;
                        for (int ai = 0; ai < 8; ++ai) {
                            alphaValues[ai] = 255;
                            fades[ai] = 1.0f;
                            ghostX[ai] = 1.0f;
                        }
                    }
                } else if (slideX > 0.0f && direction == 1) {
                    // The forward slide closes a fifth of the gap to screenWidth each frame. It
                    // ends once it is within one pixel.
                    slideX = (float) (slideX + ((screenWidth - slideX) / 5.0f));
                    if (slideX > (screenWidth - 1)) {
                        slideX = 0.0f;
                        screenState = nextCase;
                        bestCombo = 0;
                        nextCase = -1;
                        pendingTap = -1;
                        direction = 0;
                        touchX = -1;
                        touchY = -1;
                        for (int ai = 0; ai < 8; ++ai) {
                            alphaValues[ai] = 255;
                            fades[ai] = 1.0f;
                            ghostX[ai] = 1.0f;
                        }
                    }
                }
            } else if (direction == 1 && finalOffset > -320.0f) {
                // The panel eases toward -320 by a fifth of the gap each frame. The label eases
                // toward -64 by a tenth.
                finalOffset = (float) (finalOffset - ((finalOffset + 320.0f) / 5.0f));
                labelOffsetX = (float) (labelOffsetX - ((labelOffsetX + 64.0f) * 0.1));
            } else if (finalOffset < 0.0f) {
                // The panel eases back toward 0 and commits to the new screen once it is within
                // one pixel.
                finalOffset = (float) (finalOffset + (-finalOffset / 5.0f));
                labelOffsetX = labelOffsetX / 1.1f;
                if (finalOffset > -1.0f) {
                    finalOffset = 0.0f;
                    screenState = nextCase;
                    bestCombo = 0;
                    alphaTimer = 0;
                    nextCase = -1;
                    pendingTap = -1;
					for (int ai = 0; ai < 8; ++ai) {
						alphaValues[ai] = 255;
						fades[ai] = 1.0f;
						ghostX[ai] = 1.0f;
					}
                }
            }
        }
        // pulseIndex is reset only by a forward transition that has not started sliding. Otherwise
        // it counts frames.
        ++this.pulseIndex;
    }

    private boolean isTouchNear(int tx, int ty) {
        return touchX >= tx - 64 && touchX < tx + 64 && touchY >= ty - 64 && touchY < ty + 64;
    }

    private boolean isTapInside(int x, int y, int w, int h) {
        // Hits use the last press position, which is -1 when there is none. The box is half-open:
        // x to x + w - 1.
        return lastDirection != -1 && dirTimer != -1
                && lastDirection >= x && lastDirection < x + w
                && dirTimer >= y && dirTimer < y + h;
    }

    private void resetGrid() {
        this.density = 0.75f;
        phase = 0;
        phaseCounter = 0;
        int i = 0;
        // Builds the 4x4 start layout, with tiles spaced by tile size times the 0.75 density. For
        // example, column 2 lands at 42 * 2 * 0.75 = 63.
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                particleOffsetX[i] = tileWidth * c * this.density;
                posY[i] = tileHeight * r * this.density;
                moveState[i] = tileImageIds[i];
                alpha[i] = 255;
                baseX[i] = tileWidth * c * this.density;
                baseY2[i] = tileHeight * r * this.density;
                alphaTarget[i] = tileFlags[i];
                bubbleFrame[i] = 255;
                i++;
            }
        }
        // The flash starts at tile 5, which is row 1, column 1.
        flashX = particleOffsetX[5];
        flashY = posY[5];
        flashFrame = 0.0F;
        colorTint[0] = 255;
        colorTint[1] = 155;
        colorTint[2] = 155;
    }

    /**
     * The grid is 7 columns by 6 rows, in row-major order. Out-of-range neighbours read as -1 and
     * are skipped. Only values below 16 can match.
     */
    private static void markMatchingTiles(int x, int y) {
        int matchCount = 0;
        int[] matches = new int[4];
        int center = gridCells[(y * 7) + x];
        int left = x - 1 >= 0 ? gridCells[(y * 7) + (x - 1)] : -1;
        int right = x + 1 < 7 ? gridCells[(y * 7) + (x + 1)] : -1;
        int up = y - 1 >= 0 ? gridCells[((y - 1) * 7) + x] : -1;
        int down = y + 1 < 6 ? gridCells[((y + 1) * 7) + x] : -1;
        if (left >= 0 && cellValues[left] == cellValues[center] && cellValues[left] < 16 && cellValues[center] < 16) {
            matches[matchCount] = left;
            matchCount++;
        }
        if (right >= 0 && cellValues[right] == cellValues[center] && cellValues[right] < 16 && cellValues[center] < 16) {
            matches[matchCount] = right;
            matchCount++;
        }
        if (up >= 0 && cellValues[up] == cellValues[center] && cellValues[up] < 16 && cellValues[center] < 16) {
            matches[matchCount] = up;
            matchCount++;
        }
        if (down >= 0 && cellValues[down] == cellValues[center] && cellValues[down] < 16 && cellValues[center] < 16) {
            matches[matchCount] = down;
            matchCount++;
        }
        // Two or more matching neighbours mark the centre and those neighbours, and set busy.
        if (matchCount >= 2) {
            badgeCounts[center] = 1;
            for (int i = 0; i < matchCount; i++) {
                badgeCounts[matches[i]] = 1;
            }
            busy = true;
        }
    }

    private void drawBackground(GL10 paramGL10) {
        int idx;
        int temp;
        if ((this.screenState != 3) && (this.screenState != 1) && (this.screenState != 46)) {
            drawTexturedRect(paramGL10, 558, (int) -this.scrollOffset2, 0.0F, this.spriteWidths[558] + (int) (this.scrollOffset2 + this.scrollOffset2), this.spriteHeights[558], 255, 255, 255, 255);
            // A full cycle is 1200 half-frames. The first half moves sprite 499 left along a sine
            // wave; the second half moves sprite 34 right.
            if (((this.frameCounter >> 1) % 1200) <= 600) {
                this.drawSprite(paramGL10, 499, 520 - ((this.frameCounter >> 1) % 600), (int) (Math.sin(((this.frameCounter >> 1) % 360) * 0.017453292519943295) * 32.0) + 70, 128, 128, 0.0F, 255, 255, 255, 255);
            } else {
                this.drawSprite(paramGL10, 34, (this.frameCounter >> 1) % 600 - 40, 90.0F, 128, 64, 0.0F, 255, 255, 255, 255);
            }
            // currentLevel 0 means the buttons have not been placed yet, so their start positions
            // are copied in once.
            if (this.currentLevel == 0) {
                this.currentLevel = 1;
                idx = 0;
                while (idx < 8) {
                    this.buttonX[idx] = this.buttonStartX[idx];
                    this.buttonY[idx] = this.buttonStartY[idx];
                    idx++;
                }
            }
            idx = 0;
            while (idx < 8) {
                this.drawSprite(paramGL10, this.buttonImages[idx] + 552, this.buttonX[idx], this.buttonY[idx], this.spriteWidths[this.buttonImages[idx] + 552], this.spriteHeights[this.buttonImages[idx] + 552], 0.0F, 255, 255, 255, 255);
                this.buttonX[idx] = this.buttonX[idx] + this.buttonSpeed[idx];
                temp = -(this.spriteWidths[this.buttonImages[idx] + 552] / 2);
                // A button that has fully left on the left side wraps around by screenWidth plus
                // its width.
                if (this.buttonX[idx] < temp) {
                    this.buttonX[idx] = this.buttonX[idx] + (screenWidth - temp * 2);
                }
                idx++;
            }
        }
        // When paused outside screen 3 and not in hard mode, the pause overlay is drawn instead of
        // the scenes. While a transition is pending, the current scene is drawn with bestCombo 0
        // and the next scene with bestCombo 1.
        if ((this.screenState == 3) || (isHard) || (!this.isPaused)) {
            this.bestCombo = 0;
            drawScene(paramGL10, this.screenState);
            if (this.nextCase >= 0) {
                this.bestCombo = 1;
                drawScene(paramGL10, this.nextCase);
            }
        } else {
            this.drawSprite(paramGL10, 194, screenWidth / 2, screenHeight / 2, screenWidth, screenHeight, 0.0F, 0, 0, 0, 100);
            this.drawSprite(paramGL10, 538, screenWidth / 2, screenHeight / 2, this.spriteWidths[538], this.spriteHeights[538], 0.0F, 255, 255, 255, 255);
            this.drawSprites(paramGL10, gameOverFrames, false);
            this.drawLabel(paramGL10, 32, 34, screenWidth >> 1, 41.0F, 16, -1);
            this.drawSpriteAt(paramGL10, 37, (screenWidth >> 1) + 16, (screenHeight >> 1) - 32, screenWidth / 4 * 3, 16);
            this.drawFade(paramGL10);
        }
        if ((this.screenState != 3) && (this.screenState != 1) && (this.screenState != 46)) {
            this.drawTextureAtX(paramGL10, 689, 0 - (int) (this.scrollOffset2 / this.scale2) - 1);
            this.drawTextureAtX(paramGL10, 690, screenWidth - 128 + (int) (this.scrollOffset2 / this.scale2) + 1);
        }
        this.drawFade(paramGL10);
    }

    private void drawLayer(GL10 paramGL10, int mode) {
        int y = scrollOffset + 120;
        // Each menuIndex has nine digit frames: three per mode.
        int arrayIndex = (mode * 3) + (this.menuIndex * 9);
        float slideOffset = this.slideX;
        int count = this.bestScore;
        if (this.flashTimer == 1) {
            count = this.currentScore;
        }
        // At most 10 score rows are drawn.
        if (count > 10) {
            count = 10;
        }
        int sw = screenWidth;
        // On the name-entry screen the list scrolls so the selected row stays in view, and the
        // shared scroll is reset.
        if (this.screenState == 19) {
            y -= (selectedRow * 25);
            scrollOffset = 0;
        }
        this.drawSprite(paramGL10, 538, (screenWidth / 2) + slideOffset, (screenHeight / 2) + this.finalOffset, this.spriteWidths[538], this.spriteHeights[538], 0.0F, 255, 255, 255, 255);
        if (this.screenState != 19) {
            if (this.game.useIpad4Art) {
                this.drawSprite(paramGL10, 536, (screenWidth / 2) + this.slideX, (this.spriteHeights[536] / 2) + 18 + this.finalOffset, this.spriteWidths[536], this.spriteHeights[536], 0.0F, 255, 255, 255, 255);
            } else {
                this.drawSprite(paramGL10, 536, (screenWidth / 2) + this.slideX, (this.spriteHeights[536] / 2) + 31 + this.finalOffset, this.spriteWidths[536], this.spriteHeights[536], 0.0F, 255, 255, 255, 255);
            }
            this.drawSprite(paramGL10, this.digitFrames[arrayIndex] + 633, ((screenWidth / 2) + slideOffset) - 116.0F, 86.0F + this.finalOffset, this.spriteWidths[633], this.spriteHeights[633], 0.0F, 255, 255, 255, 255);
            this.drawSprite(paramGL10, this.digitFrames[arrayIndex + 2] + 635, ((screenWidth / 2) + slideOffset) - 14.0F, 86.0F + this.finalOffset, this.spriteWidths[635], this.spriteHeights[635], 0.0F, 255, 255, 255, 255);
            this.drawSprite(paramGL10, this.digitFrames[arrayIndex + 1] + 637, ((screenWidth / 2) + slideOffset) + 102.0F, 86.0F + this.finalOffset, this.spriteWidths[637], this.spriteHeights[637], 0.0F, 255, 255, 255, 255);
        } else {
            this.drawSprite(paramGL10, 486, (screenWidth / 2) + this.slideX, (this.spriteHeights[486] / 2) + 31 + this.finalOffset, this.spriteWidths[486], this.spriteHeights[486], 0.0F, 255, 255, 255, 255);
            this.drawText(paramGL10, 32, "Please enter your name.", ((screenWidth / 2) + this.slideX) + 8.0F, this.finalOffset + 80.0F, 16, -1);
        }
        if ((this.screenState == 10) && (this.menuIndex == 1) && (!this.cancelFlag)) {
            this.drawText(paramGL10, 32, "Getting high scores.", ((screenWidth / 2) + this.slideX) + 8.0F, ((screenHeight / 2) + this.finalOffset) - 32.0F, 16, -1);
            this.drawText(paramGL10, 32, "Please wait...", ((screenWidth / 2) + this.slideX) + 8.0F, (screenHeight / 2) + this.finalOffset, 16, -1);
            this.drawSprite(paramGL10, 660, (screenWidth / 2) + this.slideX, (screenHeight / 2) + this.finalOffset + 50.0F, this.spriteWidths[660], this.spriteHeights[660], 0.0F, 255, 255, 255, 255);
        } else if ((this.screenState == 10) && (this.menuIndex == 1) && (this.cancelFlag) && (count == 0)) {
            this.drawText(paramGL10, 32, "No scores available", ((screenWidth / 2) + this.slideX) + 8.0F, (screenHeight / 2) + this.finalOffset, 16, -1);
        } else {
            // the score rows are confined to the 140 pixel band below y = 106
            this.beginClip(paramGL10, 0, (int) this.finalOffset + 106, screenWidth, 140);
            int i;
            if (this.flashTimer != 0) {
                for (i = 0; i < count; i++) {
                    // Even rows get a wide shaded band as well, giving alternate row shading.
                    if ((i & 1) == 0) {
                        this.drawTexturedRect(paramGL10, 194, 66.0F + slideOffset, (y + this.finalOffset) + (i * 25) - 12.0F, 240, 25, 255, 255, 255, 64);
                        this.drawTexturedRect(paramGL10, 194, 306.0F + slideOffset, (y + this.finalOffset) + (i * 25) - 12.0F, 108, 25, 255, 255, 255, 96);
                    } else {
                        this.drawTexturedRect(paramGL10, 194, 306.0F + slideOffset, (y + this.finalOffset) + (i * 25) - 12.0F, 108, 25, 255, 255, 255, 64);
                    }
                    this.drawSprite(paramGL10, 628, 96.0F + slideOffset, y + this.finalOffset + (i * 25), this.spriteWidths[628], this.spriteHeights[628], 0.0F, 255, 255, 255, 255);
                    this.drawText(paramGL10, 32, rowNames[i], 96.0F + slideOffset, y + this.finalOffset + (i * 25), 16, -1);
                    if ((this.screenState == 19) && (i == selectedRow)) {
                        this.drawText(paramGL10, 32, "" + this.score, 333.0F + slideOffset, y + this.finalOffset + (i * 25), 16, -1);
                    } else {
                        this.drawText(paramGL10, 24, this.labelTable[mode + 3][i], 133.0F + slideOffset, y + this.finalOffset + (i * 25), 1, -1);
                        this.drawText(paramGL10, 32, "" + this.playerScores[mode + 3][i], 353.0F + slideOffset, y + this.finalOffset + (i * 25), 16, -1);
                    }
                }
            } else {
                this.drawLabel(paramGL10, 32, 115, ((screenWidth / 2) + this.slideX) + 8.0F, ((screenHeight / 2) + this.finalOffset) - 20.0F, 16, -1);
                this.drawLabel(paramGL10, 32, this.bgIndex + 116, ((screenWidth / 2) + this.slideX) + 8.0F, (screenHeight / 2) + this.finalOffset + 10.0F, 16, -1);
                this.drawText(paramGL10, 32, "" + this.bestScoreByMode[this.bgIndex], ((screenWidth / 2) + this.slideX) + 8.0F, (screenHeight / 2) + this.finalOffset + 50.0F, 16, -1);
                // i is set to 0 so listEndY below measures an empty list.
                i = 0;
            }
            endClip(paramGL10);
            this.drawTexturedRect(paramGL10, 194, 62.0F + slideOffset, 106.0F + this.finalOffset, 352, 3, 54, 32, 30, 255);
            this.drawTexturedRect(paramGL10, 194, 62.0F + slideOffset, 245.0F + this.finalOffset, 352, 3, 54, 32, 30, 255);
            listEndY = i * 25 + y + 25;
        }
    }

    private void drawImageAt(GL10 gl, int spriteIndex, int y) {
        int w = this.spriteWidths[spriteIndex];
        int h = this.spriteHeights[spriteIndex];
        // Sprites with an offset are drawn at half size.
        if (this.spriteOffsets[spriteIndex] > 0) {
            w = w / 2;
            h = h / 2;
        }
        // The quad is drawn at a fixed x of 48, with corners in triangle-strip order.
        this.quadVertices[0] = 48.0f;
        this.quadVertices[1] = y;
        this.quadVertices[2] = w + 48.0f;
        this.quadVertices[3] = y;
        this.quadVertices[4] = 48.0f;
        this.quadVertices[5] = y + h;
        this.quadVertices[6] = w + 48.0f;
        this.quadVertices[7] = h + y;
        this.vertexBuffer.put(this.quadVertices);
        this.vertexBuffer.position(0);
        this.texCoordBuffer.put(this.defaultTexCoords);
        this.texCoordBuffer.position(0);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, this.vertexBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.texCoordBuffer);
        gl.glLoadIdentity();
        gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textureIds[spriteIndex]);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
    }

    private boolean hitTestTouch(int leftX, int topY, int width, int height) {
        return (this.touchX >= leftX) && (this.touchX < leftX + width) && (this.touchY >= topY) && (this.touchY < topY + height);
    }

    private void initBlocks() {
        for (int i = 0; i < 8; i++) {
            bubbleType[i] = 0;
            bubbleY[i] = -32.0F;
        }
        dropCount2 = 10;
        // Picks a column from 0 to 7. Math.random() is below 1, so the value never reaches 8.
        dropIndex = (int) (Math.random() * 8.0);
    }
}
