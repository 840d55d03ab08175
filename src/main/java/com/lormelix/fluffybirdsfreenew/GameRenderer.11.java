package com.lormelix.fluffybirdsfreenew;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.Log;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer that also advances game state: startAnimation is the per-frame update, dispatched on
 * the screen state index, and most state lives in static or instance fields shared with Fluffy and
 * the drawing code.
 */
public final class GameRenderer implements GLSurfaceView.Renderer, UiStrings {
    static int cameraX3;
    static int cameraY3;
    static int loadStep = 0;
    static int layoutY = 262;
    static int lineCount = 5;
    static int pendingTap = -1;
    static int remainingCount = 100;
    static int currentIndex = 0;
    static int levelUnlockLimit = 2;
    static int moveCount = 0;
    static int effectTimer = 0;
    static int cellWidth = 42;
    static int cellHeight = 44;
    static int cardSlotCount = 10;
    /**
     * The sixteen-entry arrays hold per-cell positions, alpha, move state, scale and bubble frame
     * for the tutorial board animated in screen state 5; indices 1, 2, 3, 5, 6, 7, 9, 10, 11 and
     * 15 are the cells that script moves.
     */
    static float[] particleOffsetX = new float[16];
    static float[] posY = new float[16];
    static int[] alpha = new int[16];
    static int[] moveState = new int[16];
    static float[] fromX = new float[16];
    static float[] fromY = new float[16];
    static float[] stepX = new float[16];
    static float[] stepY = new float[16];
    static float[] scale = new float[16];
    static float[] scaleStep = new float[16];
    static float[] baseX = new float[16];
    static float[] baseY2 = new float[16];
    static int[] bubbleFrame = new int[16];
    static float[] letterX = new float[16];
    static float[] letterY = new float[16];
    static float[] letterStepX = new float[16];
    static float[] letterStepY = new float[16];
    static float[] letterScale = new float[16];
    static float[] letterScaleStep = new float[16];
    static int phase = 0;
    static int phaseCounter = 0;
    static int animTick = 0;
    static float columnSpacing = 142.0F;
    static float flashX = 0.0F;
    static float flashY = 0.0F;
    static float flashFrame = -1.0F;
    static int flashAlpha2 = 0;
    /**
     * The eight-entry particle arrays form a small pool; a slot is free when its particleAlpha2 is
     * 0, and case 0 clears all eight so the pool starts empty.
     */
    static float[] particleX2 = new float[8];
    static float[] particleY2 = new float[8];
    static float[] particleAlpha2 = new float[8];
    static float[] particleScale = new float[8];
    static int[] particleDrift = new int[8];
    static int[] particleFrame = new int[8];
    static float pulseTimer = 0.0F;
    static int blinkCounter = 10;
    static boolean resetFlag = false;
    static int scrollOffset;
    static boolean isHard;
    static boolean bonusFlag;
    static boolean isPuzzleMode;
    static boolean pendingExit;
    static long deadline;
    static int screenWidth;
    static int screenHeight;
    static int debugMode;
    static final int[] idleFrames;
    static final int[] overlayFrames;
    static final int[] pageSelectFrames;
    static final int[] levelPickFrames;
    static final int[] gameOverFrames;
    static final int[] buttonIds;
    static final int[] settingsFrames;
    static final int[] levelSelectSprites;
    static final int[] leaderboardFrames;
    static final int[] deathSprites;
    static final int[] helpFrames;
    static final int[] optionsFrames;
    static final int[] creditsFrames;
    static final int[] introSprites;
    static final int[] loadingFrames;
    static final int[] menuSpritesA;
    static final int[] actionIds;
    static final int[] menuSpritesB;
    static final int[] hardTitleFrames;
    static final int[] bonusFrames;
    static final int[] bonusHardFrames;
    static final int[] levelFrames;
    static final int[] levelEndSprites;
    static final int[] helpSprites;
    static final int[] dialogFrames;
    static final int[] exitFrames;
    static final int[] pauseMenuSprites;
    static final int[] playMenuSprites;
    static final int[] bonusSprites;
    static final int[] endFrames;
    float shakeStrength;
    GL10 gl;
    float displayScale;
    boolean isLocked = false;
    boolean running = true;
    /**
     * Sized to 700 entries; maxSprite is 698, so the loading loop in case 1 stops before the end
     * of these arrays.
     */
    Bitmap[] bitmaps = new Bitmap[700];
    Fluffy game = null;
    int[] textureIds = new int[700];
    int[] textureStates = new int[700];
    int[] saveBuffer = new int[2000];
    int spriteCount = 0;
    int drawnCount = 0;
    int loadedCount = 0;
    int queuedCount = 0;
    int maxSprite = 698;
    float zoom = 1.0F;
    float xScale = 1.0F;
    float viewOffsetX = 0.0F;
    boolean isPaused = false;
    int selectedIndex = -1;
    int touchDown = 0;
    float listScroll = 0.0F;
    boolean isMenuOpen = false;
    int frameTick = 0;
    int subState;
    int resultSent;
    int resultStep;
    int cameraX2;
    int cameraY2;
    float finalOffset;
    float slideX;
    float labelOffsetX;
    int nextCase;
    int animTimer;
    int fadeAlpha;
    int menuIndex;
    float levelTransition;
    float bonusOffset;
    float alphaLeft;
    float alphaRight;
    int blinkAlpha;
    int blinkCount;
    float levelSwipe;
    float levelOffsetX;
    float rotScaleX;
    float rotScaleY;
    int alphaOut;
    int frameIdx;
    int bonusCounter;
    int renderState;
    int introDone;
    int hudState;
    int hudFlag;
    int hudTimer;
    int[] bestStars;
    int blinkTimerSlow;
    float gravityX;
    float gravityY;
    int[] bestScoreByMode;
    int[] bonusData;
    int[] tileFlags;
    int activeTouch;
    int savedSlot;
    int[] touchX2;
    int dragDx;
    int dragDy;
    int[] dragStartX;
    int levelSpeed;
    int levelBonus;
    int multiplier;
    int comboCount;
    int score;
    int levelScore;
    int screenState;
    int chosenIndex;
    int linkState;
    int buttonHover;
    int dialogOpen;
    int countdown2;
    int idleTimer;
    int hudAlpha;
    int pauseAlpha;
    int bgIndex;
    int aimState;
    int lastSelIndex;
    int retryCount;
    int queueSize;
    int phase2;
    boolean cancelFlag;
    int bufferPos;
    int bufferLen;
    long clockMillis;
    long endNanos;
    int animSpeed;
    int animScale;
    int animStep2;
    int resumeFlag;

    // Per-frame update of the current screen state.
    private void startAnimation(int index) {
        int counter = 0;
        if (screenState != 3 && !isHard && isPaused) {
            if (hitTestButton(gameOverFrames[3], gameOverFrames[4], 128, 128)) {
                requestTransition(58);
            }
            if (hitTestButton(gameOverFrames[8], gameOverFrames[9], 128, 128)) {
                isPaused = false;
            }
            // Clearing these here keeps a tap on the pause buttons from also reaching the screen
            // underneath on the next frame.
            bufferPos = -1;
            bufferLen = -1;
            activeTouch = -1;
            savedSlot = -1;
        } else {
            switch (index) {
                // Entry into loading: empties the particle pool, restarts the load sequence at
                // comboCount 0, and gives state 46 a 3000 ms window measured against clockMillis.
                case 0:
                    for (int idx = 0; idx < 8; idx++) {
                        particleAlpha2[idx] = 0.0F;
                    }
                    comboCount = 0;
                    fadeAlpha = 255;
                    game.loadLoadingImages();
                    screenState = 46;
                    deadline = clockMillis + 3000L;
                    break;
                // Loading screen. comboCount is a small step counter: 0 resets save data and game
                // state, 1 may spawn a particle, 2 loads menu images in batches, 3 or more waits
                // for a tap to continue.
                case 1:
                    // Loads up to ten menu image steps per frame so the screen keeps drawing
                    // during the load. retryCount advances toward maxSprite; when it reaches it,
                    // sounds load, volumes are set from the sliders, and idx is pushed past the
                    // loop bound to leave early.
                    if (comboCount == 2) {
                        for (int idx = 0; idx < 10; idx++) {
                            if (retryCount < maxSprite) {
                                game.loadMenuImages();
                            }
                            if (retryCount == maxSprite) {
                                game.loadSounds();
                                // Slider positions run 0 to 128, so doubling gives a volume value
                                // of 0 to 256.
                                hudAlpha = cameraX2 * 2;
                                pauseAlpha = cameraY2 * 2;
                                game.setSoundVolume();
                                comboCount = 3;
                                idx = 400;
                            } else {
                                retryCount++;
                            }
                        }
                    }
                    if (debugMode == 0 && comboCount == 0) {
                        levelScore = 0;
                        for (int idx = 0; idx < 32; idx++) {
                            bonusData[idx] = 0;
                        }
                        for (int idx = 0; idx < 2000; idx++) {
                            saveBuffer[idx] = 0;
                        }
                        // resetFlag is raised only for the duration of initGameState so that call
                        // can tell a full reset from a normal init.
                        resetFlag = true;
                        initGameState();
                        resetFlag = false;
                        comboCount = 1;
                    } else if (comboCount == 1) {
                        // Spawns at most one particle, only when the low seven bits of retryCount
                        // equal 4, into the first free slot. The break leaves only the inner slot
                        // loop.
                        if ((retryCount & 0x7f) == 4) {
                            for (int idx = 0; idx < 8; idx++) {
                                if (particleAlpha2[idx] == 0.0F) {
                                    particleAlpha2[idx] = 255.0F;
                                    // Spawn point is 30 px right of screen centre at y 180, with a
                                    // random horizontal drift from -10 to 9.
                                    particleX2[idx] = screenWidth / 2 + 30;
                                    particleY2[idx] = 180.0F;
                                    particleDrift[idx] = (int) (Math.random() * 20.0) - 10;
                                    particleScale[idx] = 0.3F;
                                    particleFrame[idx] = 0;
                                    break;
                                }
                            }
                        }
                        comboCount = 2;
                    } else if (comboCount >= 3 && debugMode == 0 && isTapInside(0, 0, screenWidth, screenHeight)) {
                        loadAssets();
                        setupBuffers();
                        for (int idx = 0; idx < 12; idx++) {
                            tileFlags[idx] = 0;
                        }
                        game.flagM = game.isNetworkAvailable();
                        resetGrid();
                        requestTransition(4);
                        enterMenu();
                        handleButton(1);
                    }
                    if (comboCount >= 3) {
                        // A pulseTimer of 0 marks the first frame after loading, which seeds the
                        // blink countdown.
                        if (pulseTimer == 0.0F) {
                            blinkCounter = 10;
                        }
                        pulseTimer = (float) (pulseTimer + 0.2);
                        // When the countdown reaches zero it reloads with a random 40 to 99
                        // frames, giving irregular blinks.
                        if (blinkCounter > 0 && --blinkCounter == 0) {
                            blinkCounter = (int) (Math.random() * 60.0) + 40;
                        }
                    }
                    blinkTimerSlow--;
                    if (blinkTimerSlow < 0) {
                        // Reloads the slow blink timer with a random 30 to 79 frames. Case 4 uses
                        // 50 to 99 for the same timer.
                        blinkTimerSlow = (int) (Math.random() * 50.0) + 30;
                    }
                    break;
                // In-game state. A tap on the 50x50 corner button, shifted by the view offset, or
                // an external pause, opens the pause menu, but only when no sub-state is active.
                case 3:
                    if (isTapInside(0 - (int) (viewOffsetX / xScale), 0, 50, 50) && subState == 0 || isPaused && subState == 0) {
                        isPaused = false;
                        // Pause is only entered while play can continue: moves remain, or the mode
                        // is not mode 0.
                        if (remainingCount > 0 || phase2 != 0) {
                            // In mode 2, a running effect timer is jumped to 49 before pausing, so
                            // it finishes instead of resuming mid-effect.
                            if (phase2 == 2 && effectTimer > 0 && effectTimer < 49) {
                                effectTimer = 49;
                            }
                            requestTransition(18);
                        }
                        EventTracker.getInstance().trackEvent("game", "pause");
                    }
                    if (subState > 0) {
                        updateBoard(actionIds);
                        // resultSent makes sure the result is recorded once per round, even though
                        // this branch runs every frame while subState is positive.
                        if (pendingTap >= 0 && resultSent == 0) {
                            bestStars[phase2] = 0;
                            saveState();
                            resultSent = 1;
                            bgIndex = phase2;
                            if (score > bestScoreByMode[bgIndex]) {
                                bestScoreByMode[bgIndex] = score;
                            }
                        }
                    }
                    // Mode 2 uses its own update routine; the other modes share updateGame.
                    if (phase2 == 2) {
                        update();
                    } else {
                        updateGame();
                    }
                    updateParticles2();
                    // The best score for the current mode is raised every frame, not only when the
                    // round ends.
                    if (score > bestScoreByMode[phase2]) {
                        bestScoreByMode[phase2] = score;
                    }
                    break;
                case 4:
                    updateBoard(idleFrames);
                    blinkTimerSlow--;
                    if (blinkTimerSlow < 0) {
                        blinkTimerSlow = (int) (Math.random() * 50.0) + 50;
                    }
                    break;
                // Tutorial screen. The outer phase steps through a scripted demo. Each phase moves
                // cells by 1 or 2 px per frame and advances when its target is reached or its
                // frame count runs out.
                case 5:
                    if (bonusCounter == 1) {
                        updateBoard(menuSpritesA);
                    } else if (isHard) {
                        updateBoard(hardTitleFrames);
                    } else {
                        updateBoard(menuSpritesB);
                    }
                    switch (phase) {
                        case 0:
                            // The script waits while the screen is still sliding in, which is
                            // while slideX is nonzero.
                            if (slideX == 0.0F) {
                                // Moves the flash toward cell 7's x, fading it in up to alpha 200
                                // in steps of 10, then lifts column cells 3, 7, 11 and 15 until
                                // posY[7] reaches 0.
                                if (flashX < particleOffsetX[7]) {
                                    if (flashAlpha2 < 200) {
                                        flashAlpha2 += 10;
                                    }
                                    flashX += 1.0F;
                                    flashFrame = 0.0F;
                                } else if (posY[7] > 0.0F) {
                                    posY[3] -= 1.0F;
                                    posY[7] -= 1.0F;
                                    posY[11] -= 1.0F;
                                    posY[15] -= 1.0F;
                                    flashY -= 1.0F;
                                    if (flashFrame < 2.0F) {
                                        flashFrame = (float) (flashFrame + 0.5);
                                    }
                                } else {
                                    phase++;
                                    animTick = 0;
                                    posY[3] -= 4.0F;
                                }
                            }
                            break;
                        case 1:
                            // Holds for 60 frames, with the flash drifting for the first 22, then
                            // emits four rounds of effect quads at cells 2, 7 and 11 (effect type
                            // 1).
                            if (animTick < 22) {
                                flashX += 1.0F;
                                flashFrame = 0.0F;
                            }
                            if (animTick < 60) {
                                animTick++;
                                break;
                            }
                            phase++;
                            for (; counter < 4; counter++) {
                                addQuadVertex(particleOffsetX[2], posY[2], 1);
                                addQuadVertex(particleOffsetX[7], posY[7], 1);
                                addQuadVertex(particleOffsetX[11], posY[11], 1);
                            }
                            break;
                        case 2:
                            // Fades cells 2, 7 and 11 by 10 alpha per frame. When alpha goes below
                            // 0 they are restored to 255 and moved one or two cell heights above
                            // the board to drop back in with new move states.
                            if (alpha[7] > 0) {
                                alpha[7] -= 10;
                                posY[7] -= 1.0F;
                                alpha[2] -= 10;
                                posY[2] -= 1.0F;
                                alpha[11] -= 10;
                                posY[11] -= 1.0F;
                                if (alpha[7] < 0) {
                                    alpha[7] = 255;
                                    alpha[2] = 255;
                                    alpha[11] = 255;
                                    phase++;
                                    phaseCounter++;
                                    // With cellHeight 44 and displayScale 1.0, this places cell 7
                                    // at -92 and cells 2 and 11 at -48.
                                    posY[7] = -(cellHeight * displayScale) * 2.0F - 4.0F;
                                    posY[11] = -(cellHeight * displayScale) * 1.0F - 4.0F;
                                    posY[2] = -(cellHeight * displayScale) * 1.0F - 4.0F;
                                    moveState[7] = 1;
                                    moveState[2] = 6;
                                    moveState[11] = 0;
                                }
                            }
                            break;
                        case 3:
                            // Drops the new cells at 2 px per frame. Once cell 2 has landed,
                            // phaseCounter counts on; phase 2 already added 1, so phase 4 starts
                            // once it reaches 40.
                            if (posY[7] < 0.0F) {
                                posY[7] += 2.0F;
                            }
                            if (posY[2] < 0.0F) {
                                posY[2] += 2.0F;
                            } else if (++phaseCounter == 40) {
                                phase++;
                            }
                            // Overshoot guard: the 2 px steps can pass 0, so both dropped cells
                            // snap to exactly 0.
                            if (posY[7] > 0.0F) {
                                posY[7] = 0.0F;
                                posY[2] = 0.0F;
                            }
                            if (posY[11] < cellHeight * displayScale) {
                                posY[11] += 2.0F;
                            }
                            break;
                        case 4:
                            // Moves the flash left back to cell 1, then pushes cells 1, 5 and 9
                            // down one cell height at 1 px per frame.
                            if (flashX > particleOffsetX[1]) {
                                flashX -= 1.0F;
                                flashFrame = 0.0F;
                                break;
                            }
                            if (posY[1] < cellHeight * displayScale) {
                                posY[1] += 1.0F;
                                posY[5] += 1.0F;
                                posY[9] += 1.0F;
                                flashY += 1.0F;
                                if (flashFrame < 2.0F) {
                                    flashFrame = (float) (flashFrame + 0.5);
                                }
                                break;
                            }
                            phase++;
                            animTick = 0;
                            break;
                        case 5:
                            // After a 60-frame hold, captures the start positions of cells 1, 6
                            // and 10 for the fly-to-score effect and lifts those cells above the
                            // board to drop in.
                            flashFrame = 0.0F;
                            flashY += 1.0F;
                            if (flashAlpha2 > 0) {
                                flashAlpha2 -= 10;
                            }
                            if (animTick < 60) {
                                animTick++;
                                break;
                            }
                            fromX[0] = particleOffsetX[1];
                            fromY[0] = posY[1];
                            fromX[1] = particleOffsetX[6];
                            fromY[1] = posY[6];
                            fromX[2] = particleOffsetX[10];
                            fromY[2] = posY[10];
                            for (int idx = 0; idx < 4; idx++) {
                                addQuadVertex(particleOffsetX[1], posY[1], 7);
                                addQuadVertex(particleOffsetX[6], posY[6], 7);
                                addQuadVertex(particleOffsetX[10], posY[10], 7);
                            }
                            for (int idx = 0; idx < 3; idx++) {
                                // Per-frame step so each flying cell reaches its target in 20
                                // frames. For idx 0 with columnSpacing 142, the target x is 2*11 +
                                // 20 + 142 = 184, and y is 68.
                                stepX[idx] = ((idx + 2) * 11 + 20 + columnSpacing - fromX[idx]) / 20.0F;
                                stepY[idx] = (68.0F - fromY[idx]) / 20.0F;
                                scale[idx] = 0.75F;
                                // 20 steps of 0.0225 bring scale from 0.75 down to 0.3.
                                scaleStep[idx] = 0.022499999F;
                            }
                            phaseCounter = 0;
                            phase++;
                            posY[1] -= cellHeight * displayScale * 2.0F;
                            posY[6] -= cellHeight * displayScale * 3.0F;
                            posY[10] -= cellHeight * displayScale * 3.0F;
                            posY[1] -= 4.0F;
                            posY[6] -= 4.0F;
                            posY[10] -= 4.0F;
                            moveState[10] = 4;
                            break;
                        case 6:
                            // counter is 0 here, so all three flying cells advance; phase 7 starts
                            // after 20 frames.
                            for (; counter < 3; counter++) {
                                fromX[counter] += stepX[counter];
                                fromY[counter] += stepY[counter];
                                scale[counter] -= scaleStep[counter];
                            }
                            if (++phaseCounter == 20) {
                                phase++;
                            }
                            // Phases 6 and 7 settle each dropping cell at its own target row.
                            // Phase 7 only advances once cell 10 has reached one cell height.
                            if (posY[9] < cellHeight * displayScale * 4.0F) {
                                posY[9] += 2.0F;
                            }
                            if (posY[1] < 0.0F) {
                                posY[1] += 2.0F;
                            }
                            if (posY[2] < cellHeight * displayScale * 2.0F) {
                                posY[2] += 2.0F;
                            }
                            if (posY[6] < 0.0F) {
                                posY[6] += 2.0F;
                            }
                            if (posY[10] < cellHeight * displayScale * 1.0F) {
                                posY[10] += 2.0F;
                            }
                            break;
                        case 7:
                            if (posY[9] < cellHeight * displayScale * 4.0F) {
                                posY[9] += 2.0F;
                            }
                            if (posY[1] < 0.0F) {
                                posY[1] += 2.0F;
                            }
                            if (posY[2] < cellHeight * displayScale * 2.0F) {
                                posY[2] += 2.0F;
                            }
                            if (posY[6] < 0.0F) {
                                posY[6] += 2.0F;
                            }
                            if (posY[10] < cellHeight * displayScale * 1.0F) {
                                posY[10] += 2.0F;
                                break;
                            }
                            phase++;
                            // Sets up the letter flight: from (21, -4) to (10 + columnSpacing, 38)
                            // over 20 frames, with scale growing from 0.3 by 0.0225 per frame.
                            letterX[0] = 21.0F;
                            letterY[0] = -4.0F;
                            letterStepX[0] = (10.0F + columnSpacing * 1.0F - letterX[0]) / 20.0F;
                            letterStepY[0] = (38.0F - letterY[0]) / 20.0F;
                            letterScale[0] = 0.3F;
                            letterScaleStep[0] = 0.022499999F;
                            phaseCounter = 0;
                            break;
                        case 8:
                            // Waits 40 frames before the letter starts moving.
                            if (++phaseCounter == 40) {
                                phase++;
                                phaseCounter = 0;
                            }
                            break;
                        case 9:
                            letterX[0] += letterStepX[0];
                            letterY[0] += letterStepY[0];
                            letterScale[0] += letterScaleStep[0];
                            if (++phaseCounter == 20) {
                                phase++;
                                phaseCounter = 0;
                                bubbleFrame[4] = 8;
                            }
                            // The flash is pinned 50 px left of column 4's slide target while the
                            // letter flies; phase 10 then slides it in.
                            flashX = baseX[4] + columnSpacing * 2.0F - 50.0F;
                            flashY = baseY2[4] - 6.0F;
                            flashFrame = 0.0F;
                            break;
                        case 10:
                            // Brings the flash in, then shifts cells 4 to 7 right by up to two
                            // cell widths. phaseCounter is cleared every frame so phase 11 starts
                            // counting from 0.
                            if (flashX < baseX[4] + columnSpacing * 2.0F) {
                                if (flashAlpha2 < 200) {
                                    flashAlpha2 += 10;
                                }
                                flashX += 1.0F;
                            } else if (baseX[4] < cellWidth * displayScale * 2.0F) {
                                baseX[4] += 1.0F;
                                baseX[5] += 1.0F;
                                baseX[6] += 1.0F;
                                baseX[7] += 1.0F;
                                flashX += 1.0F;
                                if (flashFrame < 2.0F) {
                                    flashFrame = (float) (flashFrame + 0.5);
                                }
                            } else {
                                phase++;
                            }
                            phaseCounter = 0;
                            break;
                        case 11:
                            flashFrame = 0.0F;
                            flashY += 2.0F;
                            if (flashAlpha2 > 0) {
                                flashAlpha2 -= 10;
                            }
                            // After 100 frames of the flash fading out, resetGrid ends the demo.
                            // phaseCounter keeps counting afterwards, so resetGrid runs only once.
                            if (++phaseCounter == 100) {
                                resetGrid();
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                // Volume sliders. Each knob is 64 px wide with its left edge 244 px before the
                // knob position; dragging sets the position from touch x, clamped to 0 to 128, and
                // doubled into a volume.
                case 7:
                    updateBoard(settingsFrames);
                    if (isPointerInside(cameraX2 + 244, 113, 64, 64)) {
                        cameraX2 = touchX2[0] - 244;
                        if (cameraX2 < 0) {
                            cameraX2 = 0;
                        }
                        if (cameraX2 > 128) {
                            cameraX2 = 128;
                        }
                        hudAlpha = cameraX2 * 2;
                        game.setSoundVolume();
                        touchDown = 1;
                    }
                    if (isPointerInside(cameraY2 + 244, 163, 64, 64)) {
                        cameraY2 = touchX2[0] - 244;
                        if (cameraY2 < 0) {
                            cameraY2 = 0;
                        }
                        if (cameraY2 > 128) {
                            cameraY2 = 128;
                        }
                        pauseAlpha = cameraY2 * 2;
                        game.setSoundVolume();
                        // While the second slider is dragged, a sample is played only every 32
                        // frames, so it is not triggered each frame.
                        if ((frameTick & 0x1f) == 0) {
                            handleButton(16);
                        }
                        touchDown = 1;
                    }
                    // Settings are saved once per frame in which either slider moved.
                    if (touchDown == 1) {
                        touchDown = 0;
                        saveState();
                    }
                    break;
                case 8:
                    updateBoard(loadingFrames);
                    break;
                case 9:
                    updateScroll();
                    updateBoard(introSprites);
                    break;
                case 10:
                    if (isPuzzleMode) {
                        updateBoard(pauseMenuSprites);
                    } else {
                        updateBoard(playMenuSprites);
                    }
                    // Three score tabs laid out from screen centre, at -116, -14 and +102 px.
                    // Selecting a different tab while menuIndex is 1 and not locked clears
                    // cancelFlag and records the tab in lastSelIndex.
                    if (hitTestButton(screenWidth / 2 - 116, 86, 100, 40)) {
                        if (menuIndex == 1 && bgIndex != 0 && !isLocked) {
                            cancelFlag = false;
                            lastSelIndex = 0;
                        }
                        bgIndex = 0;
                        EventTracker.getInstance().trackEventWithValue("ss", "showscores", "casual");
                    }
                    if (hitTestButton(screenWidth / 2 - 14, 86, 100, 40)) {
                        if (menuIndex == 1 && bgIndex != 2 && !isLocked) {
                            cancelFlag = false;
                            lastSelIndex = 2;
                        }
                        bgIndex = 2;
                        EventTracker.getInstance().trackEventWithValue("ss", "showscores", "puzzle");
                    }
                    if (hitTestButton(screenWidth / 2 + 102, 86, 100, 40)) {
                        if (menuIndex == 1 && bgIndex != 1 && !isLocked) {
                            cancelFlag = false;
                            lastSelIndex = 1;
                        }
                        bgIndex = 1;
                        EventTracker.getInstance().trackEventWithValue("ss", "showscores", "relaxation");
                    }
                    updateScroll();
                    // Scrolling is bounded below at -112 px.
                    if (scrollOffset < -112) {
                        scrollOffset = -112;
                    }
                    if (game.requestState == 6) {
                        cancelFlag = true;
                        lastSelIndex = -1;
                    }
                    break;
                case 11:
                    updateBoard(levelFrames);
                    // Two-button toggle: tap 0 sets the value to 1 and tap 1 sets it to 0. Work is
                    // done only when the value changes, so repeated taps do not save again.
                    if (pendingTap >= 0 && pendingTap < 2) {
                        levelSpeed = 1 - pendingTap;
                        if (levelSpeed != animSpeed) {
                            saveState();
                            // Outside hard mode, turning the option off flushes the save, and
                            // turning it on plays button feedback.
                            if (!isHard) {
                                if (levelSpeed == 0) {
                                    flushSave();
                                } else {
                                    handleButton(1);
                                }
                            }
                            animSpeed = levelSpeed;
                        }
                    }
                    break;
                case 12:
                    updateBoard(helpSprites);
                    if (pendingTap >= 0 && pendingTap < 2) {
                        multiplier = 1 - pendingTap;
                        if (multiplier != animStep2) {
                            saveState();
                            animStep2 = multiplier;
                        }
                    }
                    break;
                case 13:
                    updateBoard(endFrames);
                    break;
                case 18:
                    updateBoard(buttonIds);
                    // introDone makes sure only one of restart or quit runs per visit to this
                    // screen. A pause request skips the tap check and always takes the quit path.
                    if (pendingTap == 1 && introDone == 0) {
                        restartLevel();
                        loadAssets();
                        setupBuffers();
                        introDone = 1;
                    }
                    if (pendingTap == 3 && introDone == 0 || isPaused) {
                        // hudState is 1 only around saveState, so the save can tell it came from a
                        // quit.
                        hudState = 1;
                        saveState();
                        bgIndex = phase2;
                        if (score > bestScoreByMode[bgIndex]) {
                            bestScoreByMode[bgIndex] = score;
                        }
                        hudState = 0;
                        introDone = 1;
                        if (isPaused) {
                            requestTransition(4);
                        }
                        isPaused = false;
                    }
                    break;
                case 19:
                    cameraX3 = 0;
                    cameraY3 = 70;
                    handleTouchInput();
                    // Shake decays by a factor of 1.1 each frame. gravityX rises toward 1 by 0.05
                    // and gravityY toward 17 by 0.5.
                    shakeStrength /= 1.1F;
                    if (gravityX < 1.0) {
                        gravityX = (float) (gravityX + 0.05);
                    }
                    if (gravityY < 17.0F) {
                        gravityY = (float) (gravityY + 0.5);
                    }
                    break;
                case 21:
                    updateBoard(bonusSprites);
                    if (pendingTap == 0) {
                        Log.v("Debug", "GO LOAD FROM MENU");
                        hudFlag = 1;
                        hudTimer = 1;
                    }
                    break;
                case 22:
                    if (bonusFlag) {
                        updateBoard(bonusHardFrames);
                    } else {
                        updateBoard(bonusFrames);
                    }
                    // bgIndex is copied into a local that is not used further; only the pendingTap
                    // reset has an effect.
                    if (dialogOpen == 2 && pendingTap == 0) {
                        int mode = bgIndex;
                        pendingTap = -1;
                    }
                    // A dialogOpen value of -1 returns to the main menu.
                    if (dialogOpen == -1) {
                        requestTransition(4);
                    }
                    break;
                case 28:
                    updateBoard(levelEndSprites);
                    if (pendingTap >= 0 && pendingTap < 2) {
                        levelBonus = 1 - pendingTap;
                        if (levelBonus != animScale) {
                            saveState();
                            animScale = levelBonus;
                        }
                    }
                    break;
                case 31:
                    // States 31 and 32 both wait on linkState: 3 goes to the menu and 4 starts the
                    // game.
                    if (linkState == 3) {
                        requestTransition(4);
                    }
                    if (linkState == 4) {
                        requestTransition(3);
                    }
                    break;
                case 32:
                    if (linkState == 3) {
                        requestTransition(4);
                    }
                    if (linkState == 4) {
                        requestTransition(3);
                    }
                    break;
                case 34:
                    updateBoard(leaderboardFrames);
                    if (pendingTap >= 0) {
                        bgIndex = pendingTap;
                        buttonHover = 0;
                        int mode = bgIndex;
                        pendingTap = -1;
                    }
                    decayShake();
                    break;
                case 38:
                    updateBoard(deathSprites);
                    if (pendingTap == 0) {
                        bonusFlag = true;
                        pendingExit = true;
                    }
                    if (pendingTap == 1) {
                        int mode = bgIndex;
                        pendingTap = -1;
                        pendingExit = true;
                    }
                    break;
                case 39:
                    if (idleTimer > 0) {
                        requestTransition(45);
                        idleTimer = 0;
                    }
                    break;
                case 40:
                    updateBoard(optionsFrames);
                    if (pendingTap == 1) {
                        if (dialogOpen == 2) {
                            debugMode = 0;
                            selectBirdFrame(45);
                        } else {
                            saveHighScore();
                        }
                        pendingTap = -1;
                    }
                    break;
                case 42:
                    updateBoard(helpFrames);
                    if (pendingTap == 0) {
                        handleButton(1);
                        pendingTap = -1;
                    }
                    break;
                case 43:
                    // Leaves when countdown2 reaches 3, clearing it and debugMode first.
                    if (countdown2 == 3) {
                        countdown2 = 0;
                        debugMode = 0;
                        requestTransition(4);
                    }
                    break;
                case 44:
                    updateBoard(creditsFrames);
                    break;
                case 45:
                    // Result sequence driven by resultStep. Step 1 selects the score board for the
                    // mode, with mode 2 leaving bgIndex unchanged. While aimState is negative it
                    // counts frames, records the selection at 30 and opens the scores screen at
                    // 50.
                    if (debugMode == 0) {
                        if (resultStep == 1) {
                            if (phase2 == 0) {
                                bgIndex = 4;
                            } else if (phase2 == 1) {
                                bgIndex = 5;
                            }
                            aimState = 1;
                            resultStep = 2;
                            break;
                        }
                        if (aimState < 0 && resultStep == 30) {
                            lastSelIndex = bgIndex;
                            resultStep++;
                            break;
                        }
                        if (aimState < 0 && resultStep == 50) {
                            requestTransition(10);
                            break;
                        }
                        if (aimState < 0) {
                            resultStep++;
                        }
                    }
                    break;
                case 46:
                    if (debugMode == 0 && queueSize == 0) {
                        queueSize = 1;
                    }
                    // The transition waits on the deadline set in case 0, about 3 s after loading
                    // began.
                    if (deadline < clockMillis) {
                        requestTransition(1);
                        retryCount = 0;
                        pulseTimer = 0.0F;
                    }
                    break;
                case 47:
                    updateBoard(levelSelectSprites);
                    if (isPointerInside(cameraX2 + 244, 113, 64, 64)) {
                        cameraX2 = touchX2[0] - 244;
                        if (cameraX2 < 0) {
                            cameraX2 = 0;
                        }
                        if (cameraX2 > 128) {
                            cameraX2 = 128;
                        }
                        hudAlpha = cameraX2 * 2;
                        game.setSoundVolume();
                        touchDown = 1;
                    }
                    if (isPointerInside(cameraY2 + 244, 163, 64, 64)) {
                        cameraY2 = touchX2[0] - 244;
                        if (cameraY2 < 0) {
                            cameraY2 = 0;
                        }
                        if (cameraY2 > 128) {
                            cameraY2 = 128;
                        }
                        pauseAlpha = cameraY2 * 2;
                        game.setSoundVolume();
                        if ((frameTick & 0x1f) == 0) {
                            handleButton(16);
                        }
                        touchDown = 1;
                    }
                    if (touchDown == 1) {
                        touchDown = 0;
                        saveState();
                    }
                    break;
                case 48:
                    updateBoard(overlayFrames);
                    // touchX2 and dragStartX are copied into locals that are not used further.
                    if (touchX2[0] >= 0 && dragStartX[0] >= 0) {
                        int[] touchCopy = touchX2;
                        int[] dragCopy = dragStartX;
                    }
                    // dragStartX keeps the previous frame's touch x; a negative value means no
                    // touch.
                    dragStartX[0] = touchX2[0];
                    // Mode carousel input is accepted only when no slide, swipe or pending screen
                    // change is in progress, and outside debug mode.
                    if (levelTransition == 0.0F && nextCase == -1 && debugMode == 0 && slideX == 0.0F) {
                        // A centre tap with under 10 px of drag starts the selected mode. The
                        // slide-in to nextCase starts with slideX at screen width, and the
                        // destination is chosen by saved progress and mode.
                        if (isTouchNear(screenWidth / 2, screenHeight / 2 + 20) && dragDx < 10 && dragDx > -10) {
                            if (bestStars[phase2] > 0) {
                                loadAssets();
                                setupBuffers();
                                resumeFlag = 1;
                                slideX = screenWidth;
                                labelOffsetX = -64.0F;
                                animTimer = 0;
                                pendingTap = -1;
                                nextCase = 21;
                            } else if (phase2 == 2) {
                                loadAssets();
                                setupBuffers();
                                slideX = screenWidth;
                                labelOffsetX = -64.0F;
                                nextCase = 49;
                                animTimer = 0;
                            } else {
                                loadAssets();
                                setupBuffers();
                                slideX = screenWidth;
                                labelOffsetX = -64.0F;
                                if (bonusCounter == 2) {
                                    requestTransition(3);
                                } else {
                                    nextCase = 5;
                                    animTimer = 0;
                                    bonusCounter = 1;
                                }
                            }
                            activeTouch = -1;
                            EventTracker.getInstance().trackPlay(phase2);
                        } else if (hitTestButton(screenWidth / 2 - 128, screenHeight / 2 + 20, 64, 64) || (isTouchNear(screenWidth / 2, screenHeight / 2 + 20) && dragDx < -10)) {
                            levelTransition = 1.0F;
                            bonusOffset = 0.0F;
                            alphaLeft = 1.0F;
                            alphaRight = 0.75F;
                            blinkCount = 0;
                        } else if (hitTestButton(screenWidth / 2 + 128, screenHeight / 2 + 20, 64, 64) || (isTouchNear(screenWidth / 2, screenHeight / 2 + 20) && dragDx > 10)) {
                            levelTransition = -1.0F;
                            bonusOffset = 0.0F;
                            alphaLeft = 1.0F;
                            alphaRight = 0.75F;
                            blinkCount = 0;
                        }
                    }
                    if (levelTransition < 0.0F) {
                        // Eased swipe: blinkCount is an angle in degrees, and 0.0174533 is pi/180.
                        // Offset follows sin over 0 to 90 degrees in steps of 4, capped at 90, so
                        // it reaches 150 px (sin 90 * 150) after 23 frames.
                        float offset = (float) Math.sin(blinkCount * 0.017453292519943295) * 150.0F;
                        blinkCount += 4;
                        if (blinkCount > 90) {
                            blinkCount = 90;
                        }
                        bonusOffset = -offset;
                        // Alpha falls from 255 as the offset grows. 0.00098 is about 0.25/255, so
                        // alphaLeft runs from 0.75 to 1.0 and alphaRight is its mirror.
                        blinkAlpha = (int) (255.0F - -bonusOffset * 1.66F);
                        alphaLeft = 0.75F + 0.0009803922F * blinkAlpha;
                        alphaRight = 0.75F + (0.25F - 0.0009803922F * blinkAlpha);
                        // At the full 150 px the mode index wraps through 0, 1, 2 and the
                        // animation resets. The comparison relies on float sin(90) * 150 reaching
                        // 150.
                        if (bonusOffset <= -150.0F) {
                            bonusOffset = 0.0F;
                            phase2++;
                            phase2 %= 3;
                            levelTransition = 0.0F;
                            alphaLeft = 1.0F;
                            blinkAlpha = 255;
                        }
                    }
                    if (levelTransition > 0.0F) {
                        float offset = (float) Math.sin(blinkCount * 0.017453292519943295) * 150.0F;
                        blinkCount += 4;
                        if (blinkCount > 90) {
                            blinkCount = 90;
                        }
                        bonusOffset = offset;
                        blinkAlpha = (int) (255.0F - bonusOffset * 1.66F);
                        alphaLeft = 0.75F + 0.0009803922F * blinkAlpha;
                        alphaRight = 0.75F + (0.25F - 0.0009803922F * blinkAlpha);
                        // Same swipe in the other direction; phase2 decrements and wraps from -1
                        // to 2.
                        if (bonusOffset >= 150.0F) {
                            bonusOffset = 0.0F;
                            phase2--;
                            if (phase2 < 0) {
                                phase2 += 3;
                            }
                            levelTransition = 0.0F;
                            blinkAlpha = 255;
                            alphaLeft = 1.0F;
                        }
                    }
                    break;
                case 49:
                    {
                        updateBoard(levelPickFrames);
                        // Drag delta since the last frame, or 0 when either sample is missing,
                        // which avoids a jump on the first touch frame.
                        float delta = (touchX2[0] < 0 || dragStartX[0] < 0) ? 0.0F : touchX2[0] - dragStartX[0];
                        dragStartX[0] = touchX2[0];
                        if (levelSwipe == 0.0F && slideX == 0.0F) {
                            if (isTouchNear(screenWidth / 2, screenHeight / 2 + 20) && delta < 5.0F && delta > -5.0F) {
                                // Levels above levelUnlockLimit cannot be started; a centre tap on
                                // them does nothing.
                                if (levelUnlockLimit >= currentIndex) {
                                    score = 0;
                                    loadAssets();
                                    setupBuffers();
                                    requestTransition(3);
                                }
                            } else if (hitTestButton(screenWidth / 2 - 128, screenHeight / 2 + 20, 64, 64) || (isPointerInside(screenWidth / 2, screenHeight / 2 + 20, 128, 128) && delta > 5.0F)) {
                                levelSwipe = 1.0F;
                                levelOffsetX = 0.0F;
                                rotScaleX = 1.0F;
                                rotScaleY = 0.75F;
                                frameIdx = 0;
                            } else if (hitTestButton(screenWidth / 2 + 128, screenHeight / 2 + 20, 64, 64) || (isPointerInside(screenWidth / 2, screenHeight / 2 + 20, 128, 128) && delta < -5.0F)) {
                                levelSwipe = -1.0F;
                                levelOffsetX = 0.0F;
                                rotScaleX = 1.0F;
                                rotScaleY = 0.75F;
                                frameIdx = 0;
                            }
                        }
                        if (levelSwipe < 0.0F) {
                            float offset = (float) Math.sin(frameIdx * 0.017453292519943295) * 150.0F;
                            frameIdx += 4;
                            if (frameIdx > 90) {
                                frameIdx = 90;
                            }
                            levelOffsetX = -offset;
                            alphaOut = (int) (255.0 - -levelOffsetX * 1.66);
                            rotScaleX = 0.75F + 0.0009803922F * alphaOut;
                            rotScaleY = 0.75F + (0.25F - 0.0009803922F * alphaOut);
                            if (levelOffsetX <= -150.0F) {
                                levelOffsetX = 0.0F;
                                // Level index cycles through 0 to 19. Moving to a new level
                                // reloads per-level data.
                                currentIndex = ++currentIndex % 20;
                                loadSounds();
                                moveCount = 0;
                                levelSwipe = 0.0F;
                                rotScaleX = 1.0F;
                                alphaOut = 255;
                            }
                        }
                        if (levelSwipe > 0.0F) {
                            float offset = (float) Math.sin(frameIdx * 0.017453292519943295) * 150.0F;
                            frameIdx += 4;
                            if (frameIdx > 90) {
                                frameIdx = 90;
                            }
                            levelOffsetX = offset;
                            alphaOut = (int) (255.0 - levelOffsetX * 1.66);
                            rotScaleX = 0.75F + 0.0009803922F * alphaOut;
                            rotScaleY = 0.75F + (0.25F - 0.0009803922F * alphaOut);
                            if (levelOffsetX >= 150.0F) {
                                levelOffsetX = 0.0F;
                                if (--currentIndex < 0) {
                                    currentIndex += 20;
                                }
                                loadSounds();
                                levelSwipe = 0.0F;
                                alphaOut = 255;
                                rotScaleX = 1.0F;
                            }
                        }
                        break;
                    }
                case 50:
                    {
                        updateBoard(dialogFrames);
                        updateScroll();
                        if (scrollOffset < -174) {
                            scrollOffset = -174;
                        }
                        boolean touching = game.touchDown;
                        // Touch rows are ignored while the list is still off its rest position.
                        if (finalOffset < -1.0F) {
                            bufferPos = -1;
                            bufferLen = -1;
                        } else {
                            for (int idx = 0; idx < cardSlotCount; idx++) {
                                // Rows are 40 px tall starting 62 px below the list origin. A
                                // touch counts as a selection only if the vertical drag stays
                                // within 32 px, so scrolls are not taken as taps. The highlight is
                                // held for 3000 ms.
                                if (hitTestTouch(66, (int) (finalOffset + 62.0F + idx * 40 + scrollOffset), 348, 40) && dragDy < 32 && dragDy > -32) {
                                    selectedIndex = idx;
                                    endNanos = clockMillis + 3000L;
                                }
                            }
                        }
                        if (endNanos < clockMillis) {
                            selectedIndex = -1;
                        }
                        break;
                    }
                case 51:
                    updateBoard(pageSelectFrames);
                    if (!isMenuOpen) {
                        for (int idx = 0; idx < 3; idx++) {
                            // Three 92 px tall entries; the first hit moves to state 56, and the
                            // break stops checking further rows.
                            if (hitTestTouch(72, (int) (50.0F + listScroll + idx * 92), 480, 92)) {
                                chosenIndex = idx;
                                requestTransition(56);
                                break;
                            }
                        }
                    }
                    // The menu closes once the touch is released.
                    if (activeTouch == -1 && isMenuOpen) {
                        bufferPos = -1;
                        isMenuOpen = false;
                    }
                    if (levelTransition < 0.0F) {
                        float offset = (float) Math.sin(blinkCount * 0.017453292519943295) * 150.0F;
                        blinkCount += 4;
                        if (blinkCount > 90) {
                            blinkCount = 90;
                        }
                        bonusOffset = -offset;
                        blinkAlpha = (int) (255.0F - -bonusOffset * 1.66F);
                        alphaLeft = 0.75F + 0.0009803922F * blinkAlpha;
                        alphaRight = 0.75F + (0.25F - 0.0009803922F * blinkAlpha);
                        if (bonusOffset <= -150.0F) {
                            bonusOffset = 0.0F;
                            phase2++;
                            // The same eased swipe as state 48, but cycling through five pages.
                            phase2 %= 5;
                            levelTransition = 0.0F;
                            alphaLeft = 1.0F;
                            blinkAlpha = 255;
                        }
                    }
                    if (levelTransition > 0.0F) {
                        float offset = (float) Math.sin(blinkCount * 0.017453292519943295) * 150.0F;
                        blinkCount += 4;
                        if (blinkCount > 90) {
                            blinkCount = 90;
                        }
                        bonusOffset = offset;
                        blinkAlpha = (int) (255.0 - bonusOffset * 1.66);
                        alphaLeft = 0.75F + 0.0009803922F * blinkAlpha;
                        alphaRight = 0.75F + (0.25F - 0.0009803922F * blinkAlpha);
                        if (bonusOffset >= 150.0F) {
                            bonusOffset = 0.0F;
                            phase2--;
                            if (phase2 < 0) {
                                phase2 += 5;
                            }
                            levelTransition = 0.0F;
                            blinkAlpha = 255;
                            alphaLeft = 1.0F;
                        }
                    }
                    break;
                case 52:
                    updateBoard(exitFrames);
                    break;
                case 57:
                    updateBoard(gameOverFrames);
                    break;
                default:
                    break;
            }
            // The general particle update is skipped for game, loading, wait and page-select
            // states.
            if (screenState != 3 && screenState != 1 && screenState != 46 && screenState != 51) {
                updateParticles();
            }
            bufferPos = -1;
            bufferLen = -1;
        }
    }
}
