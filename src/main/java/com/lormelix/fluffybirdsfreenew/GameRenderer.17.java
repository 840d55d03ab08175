package com.lormelix.fluffybirdsfreenew;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.Log;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GameRenderer implements GLSurfaceView.Renderer, UiStrings {
    int frameCounter = 0;
    int frameCount = 0;
    GL10 gl;
    boolean letterbox = false;
    boolean reloadPending = false;
    float alpha2 = 1.0F;
    float inverseScaleY = 1.0F;
    float fitInverseScale = 1.0F;
    ByteBuffer vertexByteBuffer;
    FloatBuffer vertexBuffer;
    long frameElapsed;
    int elapsedFrames = 0;
    int countdown = 0;
    boolean cancelFlag;
    int lastSelIndex;
    int hudFlag;
    int nextCase;
    int bonusCount2;
    int baseY;
    int gameState = 0;
    int bestScore = 0;
    int currentScore = 0;
    int phase2;
    public int[] textureIds = new int[700];
    public int[] textureSlots = new int[700];

    static int screenWidth, screenHeight, debugMode;

    float defaultTexCoords[] = {
        0.0f, 0.0f,
        1.0f, 0.0f,
        0.0f, 1.0f,
        1.0f, 1.0f
    };

    float cellDirsF[];

    @Override
    public final void onDrawFrame(GL10 gl10) {
        // Waits three frames before handing the session to the game object, so the hand-off
        // happens on the fourth frame at the earliest.
        if (gameState == 1) {
            if (introTicks < 3) {
                introTicks++;
            } else if (game.flagM) {
                game.flagK = phase2;
                game.savedLevel = hudTimer;
                Log.v("Debug", "loadthegame in gl = " + game.savedLevel);
                gameState = 2;
                game.runOnUiThread(new ScoreRecordBuilder(this));
                return;
            }
            // Reached when the hand-off is not taken; drawing resumes in state 0 on the next
            // frame.
            gameState = 0;
        } else if (gameState <= 0) {
            // A null gl, a pending reload or screen state 60 forces the textures to be rebuilt;
            // every slot is marked -1 so sprites are bound again before they are drawn.
            if (gl == null || reloadPending || screenState == 60) {
                Log.v("Debug", "Init Draw");
                gl10.glDeleteTextures(1, textureIds, 0);
                for (int i = 0; i < 700; i++) {
                    textureSlots[i] = -1;
                }
                game.loading = true;
                game.loadLogoImages();
                game.loadMenuImages();
                game.loading = false;
                if (reloadPending) {
                    reloadPending = false;
                }
                // State 60 also resets the whole game session, and the state is moved to 3 so this
                // branch runs once only.
                if (screenState == 60) {
                    lastDirection = -1;
                    dirTimer = -1;
                    screenState = 3;
                    phase2 = game.flagK;
                    hudFlag = game.savedLevel;
                    debugMode = 0;
                    initGameState();
                    loadAssets();
                    setupBuffers();
                    for (int i = 0; i < 8; i++) {
                        alphaValues[i] = 255;
                        ghostX[i] = 1.0F;
                        fades[i] = 1.0F;
                        offsetX[i] = 0.0F;
                        offsetY[i] = 0.0F;
                        particleAlpha[i] = 1.0F;
                    }
                    // restoreState runs only when a saved level was handed over from the game
                    // object.
                    if (hudFlag > 0) {
                        restoreState();
                        baseY = 0;
                    }
                    for (int i = 0; i < 12; i++) {
                        flags12[i] = 0;
                    }
                    resetGrid();
                    initBlocks();
                    handleButton(1);
                }
                return;
            }
            // Set only after a finished initialisation, so the reload branch runs again whenever
            // gl is null.
            this.gl = gl10;
            try {
                gl10.glLoadIdentity();
                clockMillis = SystemClock.uptimeMillis();
                frameElapsed = clockMillis;
                elapsedFrames = 0;
                // Request 6 starts a 70-frame countdown, and only while no countdown is already
                // running.
                if (game.requestState == 6 && countdown == 0) {
                    countdown = 70;
                }
                // A non-negative lastSelIndex means a high score is waiting to be submitted; it is
                // reset to -1 so it goes out once.
                if (lastSelIndex >= 0) {
                    score = bestScoreByMode[bgIndex];
                    game.submitHighScore();
                    lastSelIndex = -1;
                }
                if (game.requestState == 0 || game.requestState == 6) {
                    bestCombo = 0;
                    startAnimation(screenState);
                    // A negative nextCase means there is no second animation to layer over the
                    // current one.
                    if (nextCase >= 0) {
                        bestCombo = 1;
                        startAnimation(nextCase);
                    }
                    frameCounter++;
                    gl10.glClear(16384);
                    drawBackground(gl10);
                } else {
                    drawBackground(gl10);
                    // The button is 128 by 64 in the middle of the screen, 50 pixels below centre;
                    // a hit clears the request and both scores.
                    if (hitTestButton(screenWidth / 2, screenHeight / 2 + 50, 128, 64)) {
                        game.requestState = 0;
                        cancelFlag = true;
                        bestScore = 0;
                        currentScore = 0;
                    }
                }
                frameCounter++;
                // keep each frame at least 15 ms long
                frameElapsed = SystemClock.uptimeMillis() - frameElapsed;
                // At least 15 ms per frame caps the loop near 66 frames per second; a slower frame
                // does not sleep.
                if (frameElapsed < 15L) {
                    Thread.sleep(15L - frameElapsed);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.v("Debug", "Errorw");
            }
        }
    }

    int viewHeight = 0;
    ByteBuffer texCoordByteBuffer;
    float scaleX = 1f, scaleX2 = 1f;
    FloatBuffer texCoordBuffer;
    FloatBuffer flippedCoordBuffer;
    float scale2 = 1f;
    float scrollOffset2 = 0f;

    @Override
    public final void onSurfaceChanged(GL10 gl10, int width, int height) {
        frameCounter2 = width;
        viewHeight = height;
        gl10.glViewport(0, 0, frameCounter2, viewHeight);
        gl10.glClear(16384);
        gl10.glDisable(3024);
        gl10.glDisable(2929);
        gl10.glHint(3152, 4353);
        gl10.glLoadIdentity();
        gl10.glMatrixMode(5889);
        gl10.glLoadIdentity();
        // Y runs downward, so (0,0) is the top-left corner, matching touch coordinates.
        gl10.glOrthof(0.0F, width, height, 0.0F, -1F, 1.0F);
        // scale the 480x320 design resolution to the surface
        scaleX = width / 480f;
        scaleX2 = height / 320f;
        inverseScaleY = 480f / width;
        alpha2 = 320f / height;
        // Letterbox mode keeps one uniform scale, the smaller of the two axes, and centres the
        // image horizontally. For an 800x480 surface the scales are 1.667 and 1.5, so 1.5 is used
        // and the offset is (800-720)/2 = 40.
        if (letterbox) {
            if (scaleX > scaleX2) {
                scale2 = scaleX2;
                fitInverseScale = 320f / height;
            } else {
                scale2 = scaleX;
                fitInverseScale = 480f / width;
            }
            scrollOffset2 = (width - scale2 * 480f) / 2f;
            gl10.glTranslatef(scrollOffset2, 0.0F, 0.0F);
            gl10.glScalef(scale2, scale2, 1.0F);
            // Both inverse factors become the uniform one so that screen-to-design conversion
            // matches the drawn image.
            inverseScaleY = fitInverseScale;
            alpha2 = fitInverseScale;
        } else {
            gl10.glScalef(scaleX, scaleX2, 1.0F);
        }
        gl10.glMatrixMode(5888);
        gl10.glLoadIdentity();
    }

    @Override
    public final void onSurfaceCreated(GL10 gl10, EGLConfig config) {
        gl = gl10;
        gl10.glEnable(3553);
        gl10.glBlendFunc(770, 771);
        gl10.glEnable(3042);
        // Busy-waits on the GL thread until the game object is assigned; every later call in this
        // renderer dereferences game, so drawing must not start before it is set.
        while (game == null) {
        }
        for (int i = 0; i < 700; i++) {
            textureSlots[i] = -1;
        }
        // 32 bytes hold four floats of two components each, one quad of four vertices as a
        // triangle strip.
        vertexByteBuffer = ByteBuffer.allocateDirect(32);
        vertexByteBuffer.order(ByteOrder.nativeOrder());
        vertexBuffer = vertexByteBuffer.asFloatBuffer();
        texCoordByteBuffer = ByteBuffer.allocateDirect(32);
        texCoordByteBuffer.order(ByteOrder.nativeOrder());
        texCoordBuffer = texCoordByteBuffer.asFloatBuffer();
        texCoordBuffer.put(defaultTexCoords);
        ((Buffer) texCoordBuffer).position(0);
        // Shares the same 32-byte direct storage as texCoordBuffer, so this put overwrites the
        // default coordinates just written; both views then read the cellDirsF values.
        flippedCoordBuffer = texCoordByteBuffer.asFloatBuffer();
        flippedCoordBuffer.put(cellDirsF);
        ((Buffer) flippedCoordBuffer).position(0);
        gl10.glEnableClientState(32884);
        gl10.glTexCoordPointer(2, 5126, 0, texCoordBuffer);
        gl10.glEnableClientState(32888);
        Log.v("Debug", "OnSurfaceCreated");
        gl10.glLoadIdentity();
    }

    long clockMillis;

    boolean running = true;
    int[] bestScoreByMode;
    int lastDirection;
    int dirTimer;
    int score;
    int screenState;
    int bgIndex;
    static float offsetX[] = new float[8];
    static float offsetY[] = new float[8];
    static float particleAlpha[] = {
        0f, 0f, 0f, 0f, 0f, 0.0F, 0.0F, 0.0F
    };
    Fluffy game = null;
    int spriteWidths[] = new int[700];
    int alphaValues[];
    float ghostX[];
    float fades[];
    int saveBuffer[] = new int[2000];
    int frameCounter2;
    int introTicks;
    int introDone;
    int hudTimer;
    int flags12[];
    int bestCombo;
}
