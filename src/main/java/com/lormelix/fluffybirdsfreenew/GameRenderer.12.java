package com.lormelix.fluffybirdsfreenew;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Message;
import javax.microedition.khronos.opengles.GL10;

public final class GameRenderer implements GLSurfaceView.Renderer, GameListener {
    static int cameraX3;
    static int cameraY3;
    static int baseLevel = 5;
    static int pendingTap = -1;
    static int fadeTimer = 0;
    static int holdTimer = 0;
    static int roundScore = 0;
    static int moveCount = 0;
    static int bonusMultiplier = 100;
    static int cellWidth = 42;
    static int cellHeight = 44;
    static boolean dragging = false;
    static int bonusPoints = 0;
    static int animStep = 0;
    static float[] offsetX = new float[8];
    static float[] offsetY = new float[8];
    static float[] particleAlpha = new float[8];
    static int[] iconFrames;
    static int[] iconOffsetsY;
    static int scrollOffset;
    static int[] slotStates;
    static int startTouchY;
    static float scrollSpeed;
    static int scoreBonusB;
    static boolean isHard;
    static boolean isPuzzleMode;
    static char[] textBuffer;
    static int textLength;
    static boolean scoreSaved;
    static int selectedRow;
    static int screenWidth;
    static int screenHeight;
    static int pendingScreen;
    static int debugMode;
    static int transitionTarget;
    static int fadePhase;
    static int fadeStep;
    static int[] spriteIds;
    static int[] spriteX;
    static int[] spriteY;
    static int[] spriteW;
    static int[] spriteH;
    static int idleTimer;
    static int lastScreen;
    static float[] cellOffsetX;
    static float[] cellOffsetY;
    static int[] cellValues;
    static int gridLeft;
    static int gridOriginY;
    float shakeStrength;
    int targetX;
    int targetY;
    int rotation;
    int slideOffset;
    GL10 gl;
    int inputState;
    int hitIndex;
    int hitFlash;
    boolean running = true;
    Bitmap[] bitmaps = new Bitmap[700];
    Fluffy game = null;
    int[] spriteWidths = new int[700];
    int[] spriteHeights = new int[700];
    int[] spriteOffsets = new int[700];
    int[] saveBuffer = new int[2000];
    int frameCount = 0;
    float scale2 = 1.0f;
    float scrollOffset2 = 0.0f;
    int gameState = 0;
    int selectedIndex = -1;
    public int[] textureIds = new int[700];
    int frameCounter = 0;
    long nextTickTime;
    int hintDelay;
    int animTimer;
    boolean screenJustChanged;
    float finalOffset;
    float slideX;
    float labelOffsetX;
    int aimState;
    int bonusCounter;
    int bonusCount2;
    int bestCombo;
    int baseY;
    int pendingSave;
    int hudFlag;
    int auxCounter;
    int bonusTimer;
    int resumeFlag;
    int resetCounter;
    int bonusCount;
    int gameState3;
    float[] particleX;
    float[] particleY;
    float[] effectStepX;
    float[] effectStepY;
    int[] effectActive;
    int[] effectLife;
    int[] effectDelay;
    int effectCount;
    float gravityX;
    int[] alphaValues;
    float[] ghostX;
    float[] fades;
    String[][] labelTable;
    int[] glyphAdvance;
    int[][] playerScores;
    int lastDirection;
    int dirTimer;
    int[] touchX2;
    int[] touchY2;
    int coinCount;
    int score;
    int shieldTimer;
    int screenState;
    int subState;
    int menuSelection;
    int buttonHover;
    int bgIndex;
    int savedTableIndex;
    int phase2;
    int flashTimer;
    int lastScore;
    long clockMillis;
    long roundStartTime;
    long deltaNanos;
    float fxPhaseC;
    float fxPhaseD;
    int dropFlag;
    int iconIndex;
    int[] glyphBase;
    float[] buttonScale;
    float buttonSize;
    float[] bubbleX;
    float[] bubbleY;
    float[] bubbleSpeed;
    int[] bubbleColor;
    int[] bubbleType;
    int[] bubbleLife;
    int dropCount;
    int dropIndex;
    float[] laneOffsets;
    int[][] hitboxes;

    private void drawCreatures(GL10 gl) {
        // Effect states: 0 means off, 2 means still with no animation, 3 means fast animation (a
        // frame every 2 ticks), and any other positive value means slow animation (a frame every 4
        // ticks).
        for (int i = 0; i < this.effectCount; i++) {
            if (this.effectActive[i] > 0) {
                float p1X = this.particleX[i];
                float p1Y = this.particleY[i];
                if (this.effectActive[i] != 2) {
                    if (this.effectActive[i] == 3) {
                        this.iconIndex = iconFrames[(this.frameCounter >> 1) % 4];
                        p1Y += iconOffsetsY[(this.frameCounter >> 1) % 4];
                    } else {
                        this.iconIndex = iconFrames[(this.frameCounter >> 2) % 4];
                        p1Y += iconOffsetsY[(this.frameCounter >> 2) % 4];
                    }
                } else {
                    this.iconIndex = 0;
                }
                if (this.iconIndex == 0) {
                    drawSprite(gl, 250, p1X, p1Y, this.spriteWidths[210] / 2, this.spriteHeights[210] / 2, 0.0f, 255, 255, 255, 255);
                }
                drawSprite(gl, this.iconIndex + 216, p1X, p1Y, this.spriteWidths[210] / 2, this.spriteHeights[210] / 2, 0.0f, 255, 255, 255, 255);
                // The clipped draw limits the sprite-216 layer to a 34x14 band around the top.
                // configureGl must follow to clear the clip.
                setClipRect(gl, (int) (p1X - 16.0f), (int) (p1Y - 12.0f), 34, 14);
                drawSprite(gl, 216, p1X, p1Y, this.spriteWidths[210] / 2, this.spriteHeights[210] / 2, 0.0f, 255, 255, 255, 255);
                configureGl(gl);
                drawSprite(gl, 234, p1X, p1Y, this.spriteWidths[210] / 2, this.spriteHeights[210] / 2, 0.0f, 255, 255, 255, 255);
                // Draws overlay 242 for the last 3 frames of each random 30–79 frame countdown.
                if (this.effectDelay[i] < 4) {
                    drawSprite(gl, 242, p1X, p1Y, this.spriteWidths[210] / 2, this.spriteHeights[210] / 2, 0.0f, 255, 255, 255, 255);
                }
                int[] iArr = this.effectDelay;
                iArr[i] = iArr[i] - 1;
                if (this.effectDelay[i] <= 0) {
                    this.effectDelay[i] = ((int) (Math.random() * 50.0d)) + 30;
                }
                // Moves the effect only during its last 50 life frames. When life reaches 0, the
                // effect stays in state 2.
                if (this.effectLife[i] > 0) {
                    if (this.effectLife[i] <= 50) {
                        float[] fArr = this.particleX;
                        fArr[i] = fArr[i] + this.effectStepX[i];
                        float[] fArr2 = this.particleY;
                        fArr2[i] = fArr2[i] + this.effectStepY[i];
                    }
                    int[] iArr2 = this.effectLife;
                    iArr2[i] = iArr2[i] - 1;
                    if (this.effectLife[i] == 0) {
                        this.effectActive[i] = 2;
                    }
                }
            }
        }
    }

    private boolean hitTestButton(int centerX, int centerY, int width, int height) {
        // Axis-aligned hit test of the stored touch against a box given by its centre. It includes
        // the left and top edges and excludes the right and bottom edges.
        return this.lastDirection >= centerX - (width / 2) && 
               this.lastDirection < (width / 2) + centerX &&
               this.dirTimer >= centerY - (height / 2) && 
               this.dirTimer < (height / 2) + centerY;
    }

    private void updateParticles() {
        // Screens 1 and 3 have no bubbles. Bubbles are also all sent off when the fx values leave
        // ±80 or aiming starts.
        if (this.screenState == 3 || this.screenState == 1) {
            return;
        }
        if (this.fxPhaseC < -80.0f || this.fxPhaseC > 80.0f || this.fxPhaseD < -80.0f || this.fxPhaseD > 80.0f) {
            this.dropFlag = 1;
        }
        if (this.aimState >= 0) {
            this.dropFlag = 1;
        }
        this.dropCount--;
        if (this.dropCount <= 0) {
            this.dropCount = ((int) (Math.random() * 30.0d)) + 20;
            int p2HbIndex = 0;
            // Scans the hitbox rows for the current screen. The table must end with a row starting
            // with -1, or the scan runs off the array.
            while (this.hitboxes[p2HbIndex][0] != -1 && this.hitboxes[p2HbIndex][0] != this.screenState) {
                p2HbIndex++;
            }
            if (this.hitboxes[p2HbIndex][0] == this.screenState) {
                // Fills only the first free slot per spawn. Spawn X and the target Y come from the
                // row in pairs per slot.
                for (int i = 0; i < 4; i++) {
                    if (this.bubbleType[i] == 0) {
                        this.bubbleType[i] = 1;
                        // Cycles through 8 bubble colour variants in spawn order.
                        this.bubbleLife[i] = this.dropIndex % 8;
                        this.bubbleY[i] = -40.0f;
                        this.bubbleX[i] = (float) this.hitboxes[p2HbIndex][(i * 2) + 1];
                        this.bubbleSpeed[i] = (float) this.hitboxes[p2HbIndex][(i * 2) + 1 + 1];
                        this.dropIndex++;
                        break;
                    }
                }
            }
        }
        for (int i2 = 0; i2 < 4; i2++) {
            if (this.bubbleType[i2] > 0) {
                int[] iArr = this.bubbleColor;
                iArr[i2] = iArr[i2] - 1;
                if (this.bubbleColor[i2] <= 0) {
                    this.bubbleColor[i2] = ((int) (Math.random() * 40.0d)) + 40;
                }
                if (this.bubbleType[i2] == 1) {
                    float[] fArr = this.bubbleY;
                    // Falling bubbles drop at 0.5 pixels per frame times (slot + 1). Each one
                    // stops at its target Y and switches to state 2.
                    fArr[i2] = (float) (fArr[i2] + ((i2 + 1) * 0.5d));
                    if (this.bubbleY[i2] > this.bubbleSpeed[i2]) {
                        this.bubbleY[i2] = this.bubbleSpeed[i2];
                        this.bubbleType[i2] = 2;
                    }
                }
                if (this.bubbleType[i2] == 3) {
                    float[] fArr2 = this.bubbleY;
                    fArr2[i2] = (float) (fArr2[i2] - ((i2 * 0.5d) + 3.0d));
                    float[] fArr3 = this.bubbleX;
                    fArr3[i2] = fArr3[i2] + this.laneOffsets[i2];
                    // Any bubble above -30 is freed, including ones that were just spawned at -40,
                    // so this check only happens while a bubble is rising.
                    for (int i3 = 0; i3 < 4; i3++) {
                        if (this.bubbleY[i3] < -30.0f) {
                            this.bubbleType[i3] = 0;
                        }
                    }
                }
            }
        }
        // Sends every slot upward together and delays the next spawn by 20 frames.
        if (this.dropFlag > 0) {
            this.dropFlag = 0;
            for (int i4 = 0; i4 < 4; i4++) {
                this.bubbleType[i4] = 3;
            }
            this.dropCount = 20;
        }
    }

    private void sendMessage(int message) {
        Message msg = Message.obtain();
        msg.arg1 = message;
        this.game.gameHandler.sendMessage(msg);
    }

    private void drawParticles(GL10 gl) {
        if (this.screenState < 4 || this.screenState == 46 || this.screenState == 51) {
            return;
        }
        for (int p3BubbleIndex = 0; p3BubbleIndex < 4; p3BubbleIndex++) {
            // Slot 2 is never drawn on these screens, although it is still updated.
            if (p3BubbleIndex != 2 && this.bubbleType[p3BubbleIndex] > 0) {
                int p3r = this.bubbleLife[p3BubbleIndex];
                float p3x = this.bubbleX[p3BubbleIndex];
                float p3y = this.bubbleY[p3BubbleIndex];
                int p3dir = 0;
                if (this.bubbleType[p3BubbleIndex] != 2) {
                    if (this.bubbleType[p3BubbleIndex] == 3) {
                        p3dir = iconFrames[(this.frameCounter >> 1) % 4];
                        p3y += iconOffsetsY[(this.frameCounter >> 1) % 4];
                    } else {
                        p3dir = iconFrames[(this.frameCounter >> 2) % 4];
                        p3y += iconOffsetsY[(this.frameCounter >> 2) % 4];
                    }
                }
                if (p3dir == 0) {
                    drawSprite(gl, p3r + 244, p3x, p3y, this.spriteWidths[210], this.spriteHeights[210], 0.0f, 255, 255, 255, 255);
                }
                drawSprite(gl, p3r + 210 + p3dir, p3x, p3y, this.spriteWidths[210], this.spriteHeights[210], 0.0f, 255, 255, 255, 255);
                setClipRect(gl, ((int) p3x) - 16, (int) (p3y - 12.0f), 34, 14);
                drawSprite(gl, p3r + 210, p3x, p3y, this.spriteWidths[210], this.spriteHeights[210], 0.0f, 255, 255, 255, 255);
                configureGl(gl);
                drawSprite(gl, p3r + 228, p3x, p3y, this.spriteWidths[210], this.spriteHeights[210], 0.0f, 255, 255, 255, 255);
                if (this.bubbleColor[p3BubbleIndex] < 4) {
                    drawSprite(gl, p3r + 236, p3x, p3y, this.spriteWidths[210], this.spriteHeights[210], 0.0f, 255, 255, 255, 255);
                }
            }
        }
    }

    private boolean isPointerInside(int centerX, int centerY, int width, int height) {
        return this.touchX2[0] >= centerX - (width / 2) && 
               this.touchX2[0] < (width / 2) + centerX &&
               this.touchY2[0] >= centerY - (height / 2) && 
               this.touchY2[0] < (height / 2) + centerY;
    }

    private void initGameState() {
        roundScore = 0;
        this.score = 0;
        this.shieldTimer = 0;
        this.coinCount = 0;
        this.buttonHover = 0;
        this.roundStartTime = 0;
        this.deltaNanos = 0;
        moveCount = 0;
        animTimer = 0;
        scoreSaved = false;
        isHard = false;
        isPuzzleMode = false;
        this.bonusCount = 0;
        this.gameState3 = 0;
        this.effectCount = 0;
        this.selectedIndex = -1;
    }

    // Starts a fade transition to the given screen unless one is already running.
    private static void selectBirdFrame(int mode) {
        if (debugMode == 0) {
            fadePhase = 0;
            debugMode = 10;
            transitionTarget = mode;
        }
    }

    private void drawBirds(GL10 gl) {
        char[] text = textBuffer;
        float f = 32.0f / this.buttonSize * this.buttonScale[0];
        int len = 0;
        // The text must be 0-terminated inside textBuffer, or this scan runs past the end of the
        // array.
        while (text[len] != 0) {
            len++;
        }
        int totalWidth = 0;
        for (int i = 0; i < len; i++) {
            // Each character's advance comes from glyphAdvance at ((c - 32) * 2) + glyphBase[0],
            // scaled by f. Characters below space would give a negative index.
            totalWidth = (int) ((this.glyphAdvance[((text[i] - 32) << 1) + this.glyphBase[0]] * f) + totalWidth);
        }
        drawTexturedRect(gl, 484, cameraX3, cameraY3, this.spriteWidths[484], this.spriteHeights[484], 255, 255, 255, 255);
        drawText(gl, 32, new String(text, 0, len), this.slideX + 133.0f, 120.0f, 1, -1);
        // blinking cursor after the entered text
        if ((this.frameCounter & 0x1f) < 16) {
            drawText(gl, 32, "_", this.slideX + 133.0f + totalWidth + 8.0f, 120.0f, 1, -1);
        }
        if (this.hitFlash > 0) {
            // Flashes the pressed key for hitFlash frames by clipping the highlighted keyboard
            // image to that key's rectangle.
            setClipRect(gl, cameraX3 + spriteX[this.hitIndex], cameraY3 + spriteY[this.hitIndex], spriteW[this.hitIndex], spriteH[this.hitIndex]);
            drawTexturedRect(gl, 485, cameraX3, cameraY3, this.spriteWidths[484], this.spriteHeights[484], 255, 255, 255, 255);
            configureGl(gl);
            this.hitFlash--;
        }
    }

    private void loadAssets() {
        roundScore = 0;
        bonusPoints = 0;
        bonusMultiplier = 360;
        nextTickTime = clockMillis + 1000L;
        dragging = false;
        animStep = 0;
    }

    private void handleButton(int appId) {
        game.playSound(appId - 1);
    }

    // Fades to black, switches to the target screen at full opacity, then fades back in.
    private void drawFade(GL10 gl) {
        // The fade is driven by debugMode: 0 means idle, and it climbs by fadeStep to 255 and then
        // falls back to 0. All screen switching and state resets happen only on the frame it
        // reaches 255, while the screen is fully covered.
        if (debugMode != 0) {
            if (fadePhase == 0) {
                debugMode += fadeStep;
                if (debugMode >= 255) {
                    debugMode = 255;
                    // The outgoing screen is recorded before screenState is overwritten, and the
                    // checks below still read the old screenState alongside transitionTarget, so
                    // they must stay ahead of the assignment.
                    lastScreen = screenState;
                    // Target 56 opens the promo, then redirects the transition to screen 4, so the
                    // later checks for target 4 also run on this frame.
                    if (transitionTarget == 56) {
                        game.openPromo();
                        transitionTarget = 4;
                    }
                    // Target 53 saves state and is also redirected to 4, so it gets the same
                    // game-state reset further down.
                    if (transitionTarget == 53) {
                        resetCounter = 100;
                        saveState();
                        subState = 0;
                        transitionTarget = 4;
                    }
                    if (transitionTarget == 1) {
                        gl.glDeleteTextures(1, this.textureIds, 61);
                    }
                    if (screenState == 1 && transitionTarget == 4) {
                        gl.glDeleteTextures(1, this.textureIds, 625);
                        gl.glDeleteTextures(1, this.textureIds, 626);
                        gl.glDeleteTextures(1, this.textureIds, 59);
                    }
                    // The game state is reset when leaving screen 4 or entering 4 or 54. The order
                    // matters: initGameState clears the counters, then loadAssets and setupBuffers
                    // run.
                    if (screenState == 4 || transitionTarget == 4 || transitionTarget == 54) {
                        initGameState();
                        loadAssets();
                        setupBuffers();
                    }
                    if (transitionTarget == 58) {
                        game.activityRef.finish();
                    }
                    if ((screenState == 48 || screenState == 21 || screenState == 5 || screenState == 49) && transitionTarget == 3 && this.running) {
                        gameState = 1;
                    }
                    if (screenState == 3 && transitionTarget == 18) {
                        isHard = true;
                    }
                    if (screenState == 3 && transitionTarget == 10) {
                        bgIndex = this.phase2;
                    }
                    screenState = transitionTarget;
                    // 54 is never kept as a screen. It triggers the reset above and then lands on
                    // screen 3.
                    if (screenState == 54) {
                        screenState = 3;
                    }
                    // Per-slot visual state is reset for all 8 entries, so the arrays used here
                    // must hold at least 8 elements, and slotStates at least 12.
                    for (int i = 0; i < 8; i++) {
                        this.alphaValues[i] = 255;
                        this.ghostX[i] = 1.0f;
                        this.fades[i] = 1.0f;
                        offsetX[i] = 0.0f;
                        offsetY[i] = 0.0f;
                        particleAlpha[i] = 1.0f;
                    }
                    for (int i = 0; i < 12; i++) {
                        slotStates[i] = 0;
                    }
                    bestCombo = 0;
                    flashTimer = 0;
                    holdTimer = 0;
                    idleTimer = 0;
                    pendingScreen = 0;
                    menuSelection = 0;
                    inputState = -1;
                    this.lastDirection = -1;
                    fadePhase = 1;
                    scrollOffset = 0;
                    // Scroll tracking restarts from the current touch Y, so the first drag on the
                    // new screen has no jump.
                    startTouchY = this.touchY2[0];
                    scrollSpeed = 0.0f;
                    pendingTap = -1;
                    fadeTimer = -1;
                    scoreBonusB = 0;
                    this.shakeStrength = -80.0f;
                    this.screenJustChanged = true;
                    this.gravityX = 0.0f;
                    this.bonusTimer = 0;
                    this.slideX = 0.0f;
                    this.finalOffset = 0.0f;
                    this.bonusCount2 = 0;
                    this.bonusCounter = 0;
                    this.labelOffsetX = 0.0f;
                    initBlocks();
                    // When resuming, the state is rebuilt first and restoreState runs last, so the
                    // restored values are not wiped by the resets.
                    if (this.resumeFlag > 0) {
                        initGameState();
                        loadAssets();
                        setupBuffers();
                        restoreState();
                        this.baseY = 0;
                    }
                    // pendingSave moves from 1 to 2 before saving, so this save happens only once.
                    if (this.pendingSave == 1) {
                        this.pendingSave = 2;
                        saveState();
                    }
                }
            } else if (fadePhase == 1) {
                debugMode -= fadeStep;
                if (debugMode <= 0) {
                    debugMode = 0;
                }
            }
            // The black overlay is stretched by scrollOffset2 on both sides, so it still covers
            // the screen while the view is shifted. Its alpha is the current fade level.
            drawTexturedRect(gl, 194, -this.scrollOffset2, 0.0f, screenWidth + (int) (this.scrollOffset2 + this.scrollOffset2), screenHeight, 0, 0, 0, debugMode);
        }
    }

    private void handleTouchInput() {
        // Checks the 28 key sprites and takes the first whose centre is within 20 pixels of the
        // touch. A touch at x 0 or below, including the -1 meaning "none", is ignored.
        for (int i = 0; i < 28; i++) {
            if (this.lastDirection > 0) {
                int x = this.lastDirection;
                int y = this.dirTimer;
                int iX = cameraX3 + spriteX[i] + (spriteW[i] / 2);
                int iY = cameraY3 + spriteY[i] + (spriteH[i] / 2);
                if (Math.sqrt(((x - iX) * (x - iX)) + ((y - iY) * (y - iY))) < 20.0d) {
                    this.inputState = spriteIds[i] + 1;
                    this.hitIndex = i;
                    this.hitFlash = 20;
                    break;
                }
            }
        }
        // Key code 100 deletes the last character and 101 confirms the entry. Both need at least
        // one character; 101 on empty text does nothing.
        if (this.inputState == 100 && textLength > 0) {
            textLength--;
            textBuffer[textLength] = 0;
            this.lastDirection = -1;
            this.inputState = 0;
        } else if (this.inputState == 101 && textLength > 0) {
            // Stores the typed name and the score in the row that saveHighScore opened.
            this.labelTable[this.bgIndex][selectedRow] = new String(textBuffer, 0, textLength);
            this.playerScores[this.bgIndex][selectedRow] = this.score;
            saveState();
            requestTransition(10);
            this.lastScore = this.score;
            pendingTap = -1;
            fadeTimer = 0;
            isPuzzleMode = true;
            this.lastDirection = -1;
            this.inputState = 0;
        } else if (this.inputState > 0 && textLength < 8 && this.inputState != 100) {
            textBuffer[textLength] = (char) (this.inputState + 64);
            textLength++;
            this.inputState = 0;
        }
        // The touch is consumed every frame, so one tap adds at most one character.
        this.lastDirection = -1;
    }

    private static void spawnSparks(int col) {
        for (int i = 0; i < 6; i++) {
            packSpriteKey(56, cellOffsetX[col], cellOffsetY[col], cellValues[col], true);
        }
    }

    private void drawArrow(GL10 gl) {
        if (this.hudFlag == 0 || this.hintDelay > 0 || this.phase2 == 2) {
            return;
        }
        if (this.game.useIpad4Art) {
            int arrowLen = this.slideOffset * 2;
            if (this.rotation == 0) {
                drawSprite(gl, 480, gridLeft + this.targetX, gridOriginY + this.targetY - 4, 128, 128, this.rotation, 255, 255, 255, 255);
                drawSprite(gl, 481, gridLeft + this.targetX, gridOriginY + this.targetY - 4 + arrowLen / 4 + 32, 128, arrowLen, this.rotation, 255, 255, 255, 255);
                drawSprite(gl, 482, gridLeft + this.targetX - 1, gridOriginY + this.targetY - 4 + arrowLen / 2 + 47, 128, 64, this.rotation + 180, 255, 255, 255, 255);
            } else if (this.rotation == 90) {
                drawSprite(gl, 480, gridLeft + this.targetX + 4, gridOriginY + this.targetY, 128, 128, this.rotation, 255, 255, 255, 255);
                drawSprite(gl, 481, gridLeft + this.targetX - arrowLen / 4 - 27, gridOriginY + this.targetY, 128, arrowLen, this.rotation, 255, 255, 255, 255);
                drawSprite(gl, 482, gridLeft + this.targetX - arrowLen / 2 - 27, gridOriginY + this.targetY - 1, 128, 64, this.rotation + 180, 255, 255, 255, 255);
            } else if (this.rotation == 180) {
                drawSprite(gl, 480, gridLeft + this.targetX, gridOriginY + this.targetY + 4, 128, 128, this.rotation, 255, 255, 255, 255);
                drawSprite(gl, 481, gridLeft + this.targetX, gridOriginY + this.targetY + 4 - arrowLen / 4 - 31, 128, arrowLen, this.rotation, 255, 255, 255, 255);
                drawSprite(gl, 482, gridLeft + this.targetX + 1, gridOriginY + this.targetY + 4 - arrowLen / 2 - 47, 128, 64, this.rotation + 180, 255, 255, 255, 255);
            } else if (this.rotation == 270) {
                drawSprite(gl, 480, gridLeft - 4 + this.targetX, gridOriginY + this.targetY, 128, 128, this.rotation, 255, 255, 255, 255);
                drawSprite(gl, 481, gridLeft + this.targetX + arrowLen / 4 + 27, gridOriginY + this.targetY, 128, arrowLen, this.rotation, 255, 255, 255, 255);
                drawSprite(gl, 482, gridLeft + this.targetX + arrowLen / 2 + 27 + 16, gridOriginY + this.targetY + 1, 128, 64, this.rotation + 180, 255, 255, 255, 255);
            }
        } else if (this.rotation == 0) {
            drawSprite(gl, 480, gridLeft + this.targetX, gridOriginY + this.targetY, 64, 64, this.rotation, 255, 255, 255, 255);
            drawSprite(gl, 481, gridLeft + this.targetX, gridOriginY + this.targetY + this.slideOffset / 2 + 32, 64, this.slideOffset, this.rotation, 255, 255, 255, 255);
            drawSprite(gl, 482, gridLeft + this.targetX - 1, gridOriginY + this.targetY + this.slideOffset + 32, 64, 32, this.rotation + 180, 255, 255, 255, 255);
        } else if (this.rotation == 90) {
            drawSprite(gl, 480, gridLeft + this.targetX + 4, gridOriginY + this.targetY, 64, 64, this.rotation, 255, 255, 255, 255);
            drawSprite(gl, 481, gridLeft + this.targetX + 4 - this.slideOffset / 2 - 32, gridOriginY + this.targetY, 64, this.slideOffset, this.rotation, 255, 255, 255, 255);
            drawSprite(gl, 482, gridLeft + this.targetX + 4 - this.slideOffset - 32, gridOriginY + this.targetY - 1, 64, 32, this.rotation + 180, 255, 255, 255, 255);
        } else if (this.rotation == 180) {
            drawSprite(gl, 480, gridLeft + this.targetX, gridOriginY + this.targetY + 4, 64, 64, this.rotation, 255, 255, 255, 255);
            drawSprite(gl, 481, gridLeft + this.targetX, gridOriginY + this.targetY + 4 - this.slideOffset / 2 - 32, 64, this.slideOffset, this.rotation, 255, 255, 255, 255);
            drawSprite(gl, 482, gridLeft + this.targetX + 1, gridOriginY + this.targetY + 4 - this.slideOffset - 32, 64, 32, this.rotation + 180, 255, 255, 255, 255);
        } else if (this.rotation == 270) {
            drawSprite(gl, 480, gridLeft - 4 + this.targetX, gridOriginY + this.targetY, 64, 64, this.rotation, 255, 255, 255, 255);
            drawSprite(gl, 481, gridLeft - 4 + this.targetX + this.slideOffset / 2 + 32, gridOriginY + this.targetY, 64, this.slideOffset, this.rotation, 255, 255, 255, 255);
            drawSprite(gl, 482, gridLeft - 4 + this.targetX + this.slideOffset + 32, gridOriginY + this.targetY + 1, 64, 32, this.rotation + 180, 255, 255, 255, 255);
        }
    }

    private void saveHighScore() {
        selectedRow = 10;
        this.bgIndex = this.phase2;
        this.savedTableIndex = this.bgIndex;
        saveState();
        // Finds the first of the 10 rows whose score this score matches or beats. Ties place the
        // new score above the older entry. If no row qualifies, selectedRow stays 10 and no entry
        // is made.
        for (int i = 0; i < 10; i++) {
            if (this.score >= this.playerScores[this.phase2][i]) {
                selectedRow = i;
                break;
            }
        }
        scoreSaved = true;
        isHard = false;
        if (selectedRow < 10) {
            // shift lower entries down to make room for the new score
            for (int i2 = 9; i2 > selectedRow; i2--) {
                this.labelTable[this.bgIndex][i2] = this.labelTable[this.bgIndex][i2 - 1];
                this.playerScores[this.bgIndex][i2] = this.playerScores[this.bgIndex][i2 - 1];
            }
            // debugMode is forced to 0 so the transition below is never ignored, even if a fade is
            // still running.
            debugMode = 0;
            selectBirdFrame(19);
            isPuzzleMode = true;
            return;
        }
        requestTransition(4);
    }

    private static void drawEffects(int col) {
        for (int i = 0; i < 6; i++) {
            // Emits the sparks at both the left and right edges of the cell, at half its height.
            // Only the low 3 bits of the cell value are used.
            packSpriteKey(56, cellOffsetX[col], cellOffsetY[col] + (cellHeight / 2), cellValues[col] & 7, true);
            packSpriteKey(56, cellOffsetX[col] + cellWidth, cellOffsetY[col] + (cellHeight / 2), cellValues[col] & 7, true);
        }
    }
}
