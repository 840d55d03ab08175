package com.lormelix.fluffybirdsfreenew;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import javax.microedition.khronos.opengles.GL10;

/*
 * OpenGL ES Renderer. Handles all the drawing function.
 */
public final class GameRenderer implements GLSurfaceView.Renderer, UiStrings {
	static int sceneStep = 0;
	static int effectSpriteBase = 262;
	static int currentIndex = 0;
	static int levelUnlockLimit = 2;
	static int tileWidth = 42;
	static int tileHeight = 44;
	static int achievementCount = 10;
	static int[] achievementUnlocked = new int[20];
	static float[] demoTileX = new float[16];
	static float[] demoTileY = new float[16];
	static int[] demoTileAlpha = new int[16];
	static int[] demoTileType = new int[16];
	static float[] sparkX = new float[16];
	static float[] sparkY = new float[16];
	static float[] sparkScale = new float[16];
	static float[] scrollTileX = new float[16];
	static float[] scrollTileY = new float[16];
	static int[] scrollTileAlpha = new int[16];
	static int[] scrollTileType = new int[16];
	static float[] effectX = new float[16];
	static float[] effectY = new float[16];
	static float[] effectScale = new float[16];
	static int tutorialStep = 0;
	static int tutorialAnimFrame = 0;
	static int highlightFrame = 0;
	static float tutorialPanelX = 50.0F;
	static float tutorialPanelY = 180.0F;
	static float tutorialPanelSpacing = 142.0F;
	static int[] panelAlpha = { 255, 155, 155 };
	static float pointerX = 0.0F;
	static float pointerY = 0.0F;
	static float pointerFrame = -1.0F;
	static int pointerAlpha = 0;
	static int[] bubbleActive = new int[32];
	static float[] bubbleX = new float[32];
	static float[] bubbleY = new float[32];
	static int[] bubbleFrame = new int[32];
	static int[] bubbleAlpha = new int[32];
	static float[] particleX2 = new float[8];
	static float[] particleY2 = new float[8];
	static float[] particleAlpha2 = new float[8];
	static float[] particleScale = new float[8];
	static int[] particleDrift = new int[8];
	static int[] particleFrame = new int[8];
	static float pulseTimer = 0.0F;
	static int fadeAlpha2 = 255;
	static int blinkCounter = 10;
	static float[] pulseCurve = { 0.5F, 0.55F, 0.6F, 0.65F, 0.7F, 0.75F, 0.8F,
			0.85F, 0.9F, 0.95F, 1.0F, 0.95F, 0.9F, 0.85F, 0.8F, 0.75F, 0.7F,
			0.65F, 0.6F, 0.55F };
	static int achievementScroll;
	static boolean isPuzzleMode;
	static char[] textBuffer;
	static int screenWidth;
	static int screenHeight;
	static final int[] idleFrames;
	static final int[] overlayFrames;
	static final int[] buttonIds;
	static final int[] levelSelectSprites;
	static final int[] settingsSprites;
	static final int[] creditsSprites;
	static final int[] secondaryCreditsSprites;
	static final int[] confirmSprites;
	static final int[] dialogSprites;
	static final int[] introSprites;
	static final int[] loadingFrames;
	static final int[] tutorialIntroSprites;
	static final int[] tutorialSprites;
	static final int[] hintSprites;
	static final int[] retrySprites;
	static final int[] levelFrames;
	static final int[] overviewFrames;
	static final int[] helpSprites;
	static final int[] achievementSprites;
	static final int[] exitFrames;
	static final int[] pauseMenuSprites;
	static final int[] playMenuSprites;
	static final int[] infoSprites;
	static final int[] endFrames;
	GL10 currentGl;
	float tileScale;
	private boolean touchDown;
	private boolean wasTouchDown;
	boolean firstDraw = true;
	Bitmap[] bitmaps = new Bitmap[700];
	Fluffy game = null;
	int[] spriteWidths = new int[700];
	int[] spriteHeights = new int[700];
	int[] textureIds = new int[700];
	float scale2 = 1.0F;
	float scrollOffset2 = 0.0F;
	int selectedAchievement = -1;
	int countdown = 0;
	float listScroll = 0.0F;
	int gameLoop = 0;
	int animTimer2;
	int levelTransition;
	int cameraX2;
	int cameraY2;
	float finalOffset;
	float slideX;
	int targetScene;
	int animTimer;
	int sceneTimer;
	float progressBarWidth;
	int fadeAlpha;
	float modeSwipe;
	float bonusOffset;
	float alphaLeft;
	float alphaRight;
	int blinkAlpha;
	float levelSwipe;
	float levelOffsetX;
	float rotScaleX;
	float rotScaleY;
	int alphaOut;
	int tutorialVariant;
	int bonusCounter;
	int blinkTimerSlow;
	int[] columnFrames;
	int[] hitBlackCircle;
	int[] columnOffsets;
	int[] bonusData;
	int[][] levelGrid2;
	int comboCount;
	int currentScene;
	int bgIndex;
	int retryCount;
	int phase2;
	int[] keyMap;
	int[] skipFrames;

	// Draws the given scene, then the shared overlays, and updates the
	// touch-control state.
	private void drawScene(GL10 gl, int sn) {
		switch (sn) {
		case 1:
			if (game.useIpad4Art) {
				drawTexturedRect(gl, 59, -scrollOffset2, 0.0F, screenWidth
						+ (int) (scrollOffset2 + scrollOffset2), screenHeight,
						255, 255, 255, 255);
				drawSprite(gl, 500, screenWidth / 2, 84.0F, spriteWidths[500],
						spriteHeights[500], 0.0F, 255, 255, 255, 255);
				drawSprite(gl, 564, screenWidth / 2, screenHeight / 2 + 70,
						1564, spriteHeights[564], 0.0F, 255, 255, 255, 255);
				drawSprite(gl, 564, screenWidth / 2, screenHeight / 2 + 90,
						1564, spriteHeights[564], 0.0F, 0, 0, 0, 50);
				drawSprite(gl, 435, screenWidth / 2 + 30, screenHeight - 108,
						spriteWidths[435], spriteHeights[435], 0.0F, 0, 0, 0,
						50);
			} else {
				drawTexturedRect(gl, 59, 0.0F, 0.0F, 512, 512, 255, 255, 255,
						255);
			}
			// While pulseTimer is between 1 and 6 it selects one of six frames. Above 6 the static
			// frames are shown, with sprite 693 added while blinkCounter is below 4.
			if (pulseTimer > 0.0F) {
				if (pulseTimer <= 6.0F) {
					if (game.useIpad4Art) {
						drawSprite(gl, (int) pulseTimer + 467,
								screenWidth / 2, screenHeight - 128,
								spriteWidths[435], spriteHeights[435], 0.0F,
								255, 200, 50, fadeAlpha2);
						drawSprite(gl, (int) pulseTimer + 606,
								screenWidth / 2, screenHeight - 128,
								spriteWidths[435], spriteHeights[435], 0.0F,
								249, 255, 46, fadeAlpha2);
						drawSprite(gl, (int) pulseTimer + 618,
								screenWidth / 2, screenHeight - 128,
								spriteWidths[435], spriteHeights[435], 0.0F,
								255, 255, 255, fadeAlpha2);
					} else {
						drawSprite(gl, (int) pulseTimer + 467,
								screenWidth / 2, screenHeight - 128,
								spriteWidths[435], spriteHeights[435], 0.0F,
								255, 200, 50, fadeAlpha2);
						drawSprite(gl, (int) pulseTimer + 606,
								screenWidth / 2, screenHeight - 128,
								spriteWidths[435], spriteHeights[435], 0.0F,
								249, 255, 46, fadeAlpha2);
						drawSprite(gl, (int) pulseTimer + 618,
								screenWidth / 2, screenHeight - 128,
								spriteWidths[435], spriteHeights[435], 0.0F,
								255, 255, 255, fadeAlpha2);
					}
				} else if (game.useIpad4Art) {
					drawSprite(gl, 435, screenWidth / 2, screenHeight - 128,
							spriteWidths[435], spriteHeights[435], 0.0F, 255,
							200, 50, 255);
					drawSprite(gl, 574, screenWidth / 2, screenHeight - 128,
							spriteWidths[435], spriteHeights[435], 0.0F, 249,
							255, 46, 255);
					drawSprite(gl, 692, screenWidth / 2, screenHeight - 128,
							spriteWidths[692], spriteHeights[692], 0.0F, 255,
							255, 255, 255);
					if (blinkCounter < 4) {
						drawSprite(gl, 693, screenWidth / 2,
								screenHeight - 128, spriteWidths[692],
								spriteHeights[692], 0.0F, 255, 255, 255, 255);
					}
				} else {
					drawSprite(gl, 435, screenWidth / 2, screenHeight - 128,
							spriteWidths[435], spriteHeights[435], 0.0F, 255,
							200, 50, 255);
					drawSprite(gl, 574, screenWidth / 2, screenHeight - 128,
							spriteWidths[435], spriteHeights[435], 0.0F, 249,
							255, 46, 255);
					drawSprite(gl, 692, screenWidth / 2, screenHeight - 128,
							spriteWidths[692], spriteHeights[692], 0.0F, 255,
							255, 255, 255);
					if (blinkCounter < 4) {
						drawSprite(gl, 693, screenWidth / 2,
								screenHeight - 128, spriteWidths[692],
								spriteHeights[692], 0.0F, 255, 255, 255, 255);
					}
				}
			} else if (game.useIpad4Art) {
				drawSprite(gl, 435, screenWidth / 2, screenHeight - 128,
						spriteWidths[435], spriteHeights[435], 0.0F, 255, 200,
						50, 255);
				drawSprite(gl, 574, screenWidth / 2, screenHeight - 128,
						spriteWidths[435], spriteHeights[435], 0.0F, 249, 255,
						46, 255);
				drawSprite(gl, 483, screenWidth / 2, screenHeight - 128,
						spriteWidths[483], spriteHeights[483], 0.0F, 255, 255,
						255, 255);
			} else {
				// Without iPad art the frame advances every fourth retryCount tick and cycles
				// through 32 frames, e.g. retryCount 130 gives (130>>2)%32 = 0.
				drawSprite(gl, (retryCount >> 2) % 32 + 435, screenWidth / 2,
						screenHeight - 128, spriteWidths[435],
						spriteHeights[435], 0.0F, 255, 200, 50, 255);
				drawSprite(gl, (retryCount >> 2) % 32 + 574, screenWidth / 2,
						screenHeight - 128, spriteWidths[435],
						spriteHeights[435], 0.0F, 249, 255, 46, 255);
				drawSprite(gl, 483, screenWidth / 2, screenHeight - 128,
						spriteWidths[483], spriteHeights[483], 0.0F, 255, 255,
						255, 255);
			}

			// Particles rise, grow and sway, then fade out
			for (int i = 0; i < 8; i++) {
				if (particleAlpha2[i] > 0.0F) {
					drawSprite(gl, 627, particleX2[i], particleY2[i],
							(int) (spriteWidths[627] * particleScale[i]),
							(int) (spriteHeights[627] * particleScale[i]),
							particleDrift[i], 255, 255, 255,
							(int) particleAlpha2[i]);
					particleY2[i] -= 0.5;
					particleScale[i] += 0.01;
					particleFrame[i]++;
					// The sideways sway is a sine at 8 degrees per frame, offset per particle by
					// particleDrift, with a 0.5-pixel amplitude. A particle starts fading only
					// after 20 frames and is clamped at 0, which marks its slot free.
					particleX2[i] += Math.sin((particleFrame[i] + particleDrift[i])
							* 8 * (Math.PI / 180)) * 0.5;
					if (particleFrame[i] > 20) {
						particleAlpha2[i] -= 5.0F;
						if (particleAlpha2[i] < 0.0F)
							particleAlpha2[i] = 0.0F;
					}
				}
			}

			// The progress bar width grows linearly with retryCount. For example, 650 * 0.2523...
			// is about 164 pixels, which is twice the 82-pixel left offset used in the clip, so
			// the bar then spans its full width.
			progressBarWidth = (float) (retryCount * 0.2523076923076923);
			// Draw Loading
			drawSprite(gl, 626, screenWidth / 2, screenHeight - 32,
					spriteWidths[626], spriteHeights[626], 0.0F, 255, 255, 255,
					fadeAlpha);
			// The bar fill (625) is revealed by clipping its drawing to progressBarWidth pixels
			// from the bar's left edge. resetState must follow before anything else is drawn.
			setClipRect(gl, screenWidth / 2 - 82, 0, (int) progressBarWidth,
					screenHeight);
			drawSprite(gl, 625, screenWidth / 2, screenHeight - 32,
					spriteWidths[625], spriteHeights[625], 0.0F, 255, 255, 255,
					fadeAlpha);
			resetState(gl);
			if (blinkTimerSlow < 5) {
				if (game.useIpad4Art) {
					drawTexturedRect(gl, 36, 149.0F, 37.0F, spriteWidths[36],
							spriteHeights[36], 255, 255, 255, 255);
				} else {
					drawTexturedRect(gl, 36, 150.0F, 36.0F, spriteWidths[36],
							spriteHeights[36], 255, 255, 255, 255);
				}
			}

			if (comboCount >= 3) {
				drawSprite(gl, 691, screenWidth / 2, screenHeight - 32,
						spriteWidths[691], spriteHeights[691], 0.0F, 255, 255,
						255, 255 - fadeAlpha);
			}

			// The loading sprite fades out 5 alpha steps per frame once pulseTimer has started. At
			// the same time, sprite 691 fades in with the complementary alpha once comboCount
			// reaches 3.
			if (pulseTimer > 0.0F && fadeAlpha > 0) {
				fadeAlpha -= 5;
			}
			break;
		case 3:
			drawTexturedRect(gl, 558, (int) (-scrollOffset2), 0.0F,
					spriteWidths[558] + (int) (scrollOffset2 + scrollOffset2),
					spriteHeights[558], 255, 255, 255, 255);
			// Gameplay is drawn only while there is no game-over animation and no level-complete
			// transition; during level-complete only the overlay and banner are drawn.
			if ((levelTransition <= 0 || phase2 != 2) && animTimer2 == 0) {
				for (int i = 0; i < 6; i++) {
					if (hitBlackCircle[i] == 1) {
						drawSlotSprite(gl, skipFrames[columnFrames[i]] + 560,
								i * 44 + 56);
						columnOffsets[i] = skipFrames[columnFrames[i]] * 7;
						columnFrames[i]++;
						// The frame tables end in -1. After the increment, an entry of -1 stops
						// the column's animation, so the terminator itself is never drawn.
						if (skipFrames[columnFrames[i]] == -1) {
							hitBlackCircle[i] = 0;
						}
					} else if (hitBlackCircle[i] == 2) {
						drawSlotSprite(gl, keyMap[columnFrames[i]] + 560,
								i * 44 + 56);
						columnOffsets[i] = keyMap[columnFrames[i]] * 7;
						// Advances only every second frame
						if ((gameLoop & 1) == 0) {
							columnFrames[i]++;
						}
						if (keyMap[columnFrames[i]] == -1) {
							hitBlackCircle[i] = 0;
						}
					} else {
						// An idle column keeps offset 28, which is the same as frame 4 * 7 in the
						// animated cases.
						columnOffsets[i] = 28;
						drawSlotSprite(gl, 564, i * 44 + 56);
					}
				}
				drawPlayfield(gl, false);
				drawTexturedRect(gl, 2, 0.0F, 0.0F, spriteWidths[2],
						spriteHeights[2], 255, 255, 255, 255);
				drawTexturedRect(gl, 3, screenWidth - 64, 0.0F,
						spriteWidths[3], spriteHeights[3], 255, 255, 255, 255);
				drawTexturedRect(gl, 3, -64.0F, 0.0F, spriteWidths[3],
						spriteHeights[3], 255, 255, 255, 255);
				// A negative width mirrors sprite 3, so the right border reuses the left border
				// art.
				drawTexturedRect(gl, 3, screenWidth + 64, 0.0F,
						-spriteWidths[3], spriteHeights[3], 255, 255, 255, 255);
				drawGameplay(gl);
			}
			if (levelTransition > 0 && phase2 == 2) {
				drawLevelComplete(gl);
				drawAchievementBanner(gl);
			} else {
				if (animTimer2 == 0) {
					drawPlayfield(gl, true);
				} else {
					drawGameOver(gl);
				}
				drawArrow(gl);
				if (phase2 == 0 || phase2 == 2)
					drawAchievementBanner(gl);
				if (animTimer2 == 0) {
					drawCreatures(gl);
				}
			}

			if (animTimer2 == 0) {
				// The edge overlay moves with the horizontal scroll, divided by scale2 so it stays
				// aligned when the view is scaled.
				drawTexturedRect(gl, 195,
						-10 - (int) (scrollOffset2 / scale2) - 1, -12.0F,
						spriteWidths[195], spriteHeights[195], 255, 255, 255,
						255);
			}
			break;
		case 4:
			drawItems(gl, idleFrames, true);
			break;
		case 5: {
			float firstPanelX = slideX + tutorialPanelX;
			float panelY = tutorialPanelY;
			drawSprite(gl, 538, screenWidth / 2 + slideX, screenHeight / 2
					+ finalOffset, (int) (spriteWidths[538] * 1.25),
					(int) (spriteHeights[538] * 1.1), 0.0F, 255, 255, 255, 255);
			if (game.useIpad4Art) {
				drawSprite(gl, 528, screenWidth / 2 + slideX,
						spriteHeights[528] / 2 + 7 + finalOffset,
						spriteWidths[528], spriteHeights[528], 0.0F, 255, 255,
						255, 255);
			} else {
				drawSprite(gl, 528, screenWidth / 2 + slideX,
						spriteHeights[528] / 2 + 20 + finalOffset,
						spriteWidths[528], spriteHeights[528], 0.0F, 255, 255,
						255, 255);
			}
			if (tutorialVariant == 1) {
				drawItems(gl, tutorialIntroSprites, false);
			} else {
				drawItems(gl, tutorialSprites, false);
			}
			// The condition here holds only for step 6, which dims panels 0 and 2 and every demo
			// tile to 155. After step 8 only the third panel stays at full alpha.
			if (tutorialStep == 6 && tutorialStep <= 8) {
				panelAlpha[0] = 155;
				panelAlpha[1] = 255;
				panelAlpha[2] = 155;
				for (int i = 0; i < 16; i++) {
					demoTileAlpha[i] = 155;
				}
			} else if (tutorialStep > 8) {
				panelAlpha[0] = 155;
				panelAlpha[1] = 155;
				panelAlpha[2] = 255;
			}
			drawTexturedRect(gl, 568, firstPanelX - 24.0F, panelY - 108.0F,
					spriteWidths[568], spriteHeights[568], 255, 255, 255,
					panelAlpha[0]);
			drawTexturedRect(gl, 569, tutorialPanelSpacing + firstPanelX
					- 24.0F, panelY - 108.0F, spriteWidths[569],
					spriteHeights[569], 255, 255, 255, panelAlpha[1]);
			drawTexturedRect(gl, 570, tutorialPanelSpacing * 2.0F
					+ firstPanelX - 24.0F, panelY - 108.0F, spriteWidths[570],
					spriteHeights[570], 255, 255, 255, panelAlpha[2]);

			// First panel
			setClipRect(gl, (int) (firstPanelX - tileWidth / 2 * tileScale),
					(int) (panelY - tileHeight / 2 * tileScale - 2.0F),
					(int) (tileWidth * 4 * tileScale),
					(int) (tileHeight * 3 * tileScale + 3.0F));
			for (int i = 0; i < 16; i++) {
				// In steps 1 and 5 a highlight under three fixed demo tiles pulses through the
				// 20-entry pulseCurve, between 50% and 100% of the panel alpha.
				if (tutorialStep == 1 && (i == 2 || i == 7 || i == 11)) {
					drawSprite(gl, 208, firstPanelX + demoTileX[i], panelY
							+ demoTileY[i],
							(int) (spriteWidths[208] * tileScale),
							(int) (spriteHeights[208] * tileScale), 0.0F, 255,
							255, 255,
							(int) (panelAlpha[0] * pulseCurve[highlightFrame % 20]));
				}
				if (tutorialStep == 5 && (i == 1 || i == 6 || i == 10)) {
					drawSprite(gl, 208, firstPanelX + demoTileX[i], panelY
							+ demoTileY[i],
							(int) (spriteWidths[208] * tileScale),
							(int) (spriteHeights[208] * tileScale), 0.0F, 255,
							255, 255,
							(int) (panelAlpha[0] * pulseCurve[highlightFrame % 20]));
				}
			}
			for (int i = 0; i < 16; i++) {
				drawSprite(gl, demoTileType[i] + 200, firstPanelX
						+ demoTileX[i], panelY + demoTileY[i],
						(int) (spriteWidths[demoTileType[i] + 200] * tileScale),
						(int) (spriteHeights[demoTileType[i] + 200] * tileScale),
						0.0F, 255, 255, 255, demoTileAlpha[i]);
				// Tile 9 scrolls down past two tile rows. It is drawn a second time three rows
				// higher so it wraps into view at the top of the clipped panel.
				if (i == 9 && demoTileY[i] > tileHeight * tileScale * 2.0F) {
					drawSprite(gl, demoTileType[i] + 200, firstPanelX
							+ demoTileX[i], demoTileY[i] + panelY - tileHeight
							* tileScale * 3.0F,
							(int) (spriteWidths[demoTileType[i] + 200] * tileScale),
							(int) (spriteHeights[demoTileType[i] + 200] * tileScale),
							0.0F, 255, 255, 255, demoTileAlpha[i]);
				}
			}
			resetState(gl);

			// Second panel
			float secondPanelX = firstPanelX + tutorialPanelSpacing;
			setClipRect(gl, (int) (secondPanelX - tileWidth / 2 * tileScale),
					(int) (panelY - tileHeight / 2 * tileScale),
					(int) (tileWidth * 4 * tileScale),
					(int) (tileHeight * 3 * tileScale + 1.0F));
			if (game.useIpad4Art) {
				drawTexturedRect(gl, 2, secondPanelX - tileWidth / 2
						* tileScale - 4.0F, panelY - tileHeight / 2 * tileScale
						- 4.0F, (int) (spriteWidths[2] * tileScale),
						(int) (spriteHeights[2] * tileScale), 255, 255, 255,
						panelAlpha[1]);
				drawTexturedRect(gl, 21, secondPanelX + 16.0F, panelY + 6.0F,
						(int) (spriteWidths[21] * tileScale),
						(int) (spriteHeights[21] * tileScale), 255, 255, 255,
						panelAlpha[1]);
			} else {
				drawTexturedRect(gl, 2, secondPanelX - tileWidth / 2
						* tileScale - 4.0F, panelY - tileHeight / 2 * tileScale
						- 4.0F, (int) (spriteWidths[2] * tileScale),
						(int) (spriteHeights[2] * tileScale), 255, 255, 255,
						panelAlpha[1]);
				drawTexturedRect(gl, 21, secondPanelX, panelY + 6.0F,
						(int) (spriteWidths[21] * tileScale),
						(int) (spriteHeights[21] * tileScale), 255, 255, 255,
						panelAlpha[1]);
			}
			drawTexturedRect(gl, 16, secondPanelX + 2.0F, panelY - 18.0F,
					(int) (spriteWidths[16] * tileScale),
					(int) (spriteHeights[16] * tileScale), 255, 255, 255,
					panelAlpha[1]);
			for (int i = 0; i < 5; i++) {
				drawSprite(gl, 205, i * 11 + secondPanelX + 20.0F,
						panelY + 26.0F, (int) (spriteWidths[200] * 0.3),
						(int) (spriteHeights[200] * 0.3), 0.0F, 255, 255, 255,
						panelAlpha[1]);
				drawSprite(gl, 206, i * 11 + secondPanelX + 20.0F,
						26.0F + panelY + 14.0F,
						(int) (spriteWidths[200] * 0.3),
						(int) (spriteHeights[200] * 0.3), 0.0F, 255, 255, 255,
						panelAlpha[1]);
				drawSprite(gl, 204, i * 11 + secondPanelX + 20.0F,
						26.0F + panelY + 28.0F,
						(int) (spriteWidths[200] * 0.3),
						(int) (spriteHeights[200] * 0.3), 0.0F, 255, 255, 255,
						panelAlpha[1]);
				// From column 2 on, the bottom row shows a faded placeholder until tutorialStep
				// reaches 7.
				if (i >= 2 && tutorialStep < 7) {
					drawSprite(gl, 200, i * 11 + secondPanelX + 20.0F,
							26.0F + panelY + 42.0F,
							(int) (spriteWidths[200] * 0.3),
							(int) (spriteHeights[200] * 0.3), 0.0F, 255, 255,
							255, 100);
				} else {
					drawSprite(gl, 207, i * 11 + secondPanelX + 20.0F,
							26.0F + panelY + 42.0F,
							(int) (spriteWidths[200] * 0.3),
							(int) (spriteHeights[200] * 0.3), 0.0F, 255, 255,
							255, panelAlpha[1]);
				}
			}
			resetState(gl);

			// Third panel
			float thirdPanelX = secondPanelX + tutorialPanelSpacing;
			setClipRect(gl, (int) (thirdPanelX - tileWidth / 2 * tileScale),
					(int) (panelY - tileHeight / 2 * tileScale),
					(int) (tileWidth * 4 * tileScale),
					(int) (tileHeight * 3 * tileScale + 1.0F));
			for (int i = 0; i < 16; i++) {
				if (scrollTileType[i] == 8) {
					if (tutorialStep == 11) {
						// In step 11 the special tile plays a 53-frame animation starting at
						// sprite 378, and it is not drawn once the animation ends.
						if (tutorialAnimFrame < 53) {
							drawSprite(gl, tutorialAnimFrame + 378,
									thirdPanelX + scrollTileX[i], panelY
											+ scrollTileY[i],
									(int) (spriteWidths[378] * tileScale),
									(int) (spriteHeights[378] * tileScale),
									0.0F, 255, 255, 255, scrollTileAlpha[i]);
						}
					} else {
						drawSprite(gl, 218, thirdPanelX + scrollTileX[i],
								panelY + scrollTileY[i],
								(int) (spriteWidths[218] * tileScale),
								(int) (spriteHeights[218] * tileScale), 0.0F,
								255, 255, 255, panelAlpha[2]);
					}
				} else {
					drawSprite(gl, scrollTileType[i] + 200, thirdPanelX
							+ scrollTileX[i], panelY + scrollTileY[i],
							(int) (spriteWidths[scrollTileType[i] + 200] * tileScale),
							(int) (spriteHeights[scrollTileType[i] + 200] * tileScale),
							0.0F, 255, 255, 255, panelAlpha[2]);
				}
				// In the third panel, tiles past three columns are drawn again four columns to the
				// left so the horizontal scroll wraps inside the clip.
				if (scrollTileX[i] > tileWidth * 3 * tileScale) {
					drawSprite(gl, scrollTileType[i] + 200, scrollTileX[i]
							+ thirdPanelX - tileWidth * 4 * tileScale, panelY
							+ scrollTileY[i],
							(int) (spriteWidths[scrollTileType[i] + 200] * tileScale),
							(int) (spriteHeights[scrollTileType[i] + 200] * tileScale),
							0.0F, 255, 255, 255, panelAlpha[2]);
				}
			}
			resetState(gl);

			// originX works back to the first panel's x so the step effects, pointer and bubbles
			// share the first panel's coordinates.
			float originX = thirdPanelX - tutorialPanelSpacing
					- tutorialPanelSpacing;
			if (tutorialStep == 6) {
				for (int i = 0; i < 3; i++) {
					drawSprite(gl, 207, originX + sparkX[i], panelY
							+ sparkY[i],
							(int) (spriteWidths[200] * sparkScale[i]),
							(int) (spriteHeights[200] * sparkScale[i]), 0.0F,
							255, 255, 255, 255);
				}
			}
			if (tutorialStep == 8) {
				drawSprite(gl, gameLoop % 28 + 284, tutorialPanelSpacing
						+ originX + effectX[0], panelY + effectY[0],
						(int) (spriteWidths[262] * effectScale[0]),
						(int) (spriteHeights[262] * effectScale[0]), 0.0F, 255,
						255, 255, 255);
			}
			if (tutorialStep == 9) {
				drawSprite(gl, gameLoop % 28 + 284, tutorialPanelSpacing
						+ originX + effectX[0], panelY + effectY[0],
						(int) (spriteWidths[262] * effectScale[0]),
						(int) (spriteHeights[262] * effectScale[0]), 0.0F, 255,
						255, 255, 255);
			}
			if (pointerFrame >= 0.0F) {
				drawSprite(gl, (int) pointerFrame + 571, pointerX + originX
						+ 50.0F, pointerY + panelY + 56.0F, spriteWidths[571],
						spriteHeights[571], 0.0F, 255, 255, 255, pointerAlpha);
			}
			// Odd bubbles are mirrored and drift left, even ones drift right
			for (int i = 0; i < 32; i++) {
				if (bubbleActive[i] > 0) {
					if ((i & 1) == 1) {
						drawSprite(gl, bubbleFrame[i] + 650, originX
								+ bubbleX[i], panelY + bubbleY[i],
								-spriteWidths[650], spriteHeights[650], 0.0F,
								255, 255, 255, bubbleAlpha[i]);
					} else {
						drawSprite(gl, bubbleFrame[i] + 650, originX
								+ bubbleX[i], panelY + bubbleY[i],
								spriteWidths[650], spriteHeights[650], 0.0F,
								255, 255, 255, bubbleAlpha[i]);
					}
					if ((i & 1) == 1) {
						bubbleX[i] -= 0.5;
					} else {
						bubbleX[i] += 0.5;
					}
					bubbleY[i] += 0.5;
					bubbleAlpha[i] -= 10;
					if (bubbleAlpha[i] <= 0) {
						bubbleActive[i] = 0;
					}
				}
			}
		}
			break;
		case 7: {
			float slide;
			// When slideX is positive, the menu enters from one screen width to the left;
			// otherwise it stays centred.
			if (slideX > 0.0F)
				slide = slideX - screenWidth;
			else
				slide = 0.0F;
			drawSprite(gl, 538, screenWidth / 2 + slide, screenHeight / 2
					+ finalOffset, spriteWidths[538], spriteHeights[538], 0.0F,
					255, 255, 255, 255);
			if (game.useIpad4Art) {
				drawSprite(gl, 530, screenWidth / 2 + slide,
						spriteHeights[530] / 2 + 18 + finalOffset,
						spriteWidths[530], spriteHeights[530], 0.0F, 255, 255,
						255, 255);
			} else {
				drawSprite(gl, 530, screenWidth / 2 + slide,
						spriteHeights[530] / 2 + 31 + finalOffset,
						spriteWidths[530], spriteHeights[530], 0.0F, 255, 255,
						255, 255);
			}
			drawItems(gl, creditsSprites, false);
			drawSprite(gl, 539, cameraX2 + 244 + slide, creditsSprites[9]
					+ finalOffset, spriteWidths[539], spriteHeights[539], 0.0F,
					255, 255, 255, 255);
			drawSprite(gl, 539, cameraY2 + 244 + slide, creditsSprites[19]
					+ finalOffset, spriteWidths[539], spriteHeights[539], 0.0F,
					255, 255, 255, 255);
		}
			break;
		case 8:
			drawItems(gl, loadingFrames, true);
			break;
		case 9: {
			float slide = slideX;
			drawSprite(gl, 538, screenWidth / 2 + slide, screenHeight / 2
					+ finalOffset, spriteWidths[538], spriteHeights[538], 0.0F,
					255, 255, 255, 255);
			if (game.useIpad4Art) {
				drawSprite(gl, 527, screenWidth / 2 + slideX,
						spriteHeights[527] / 2 + 18 + finalOffset,
						spriteWidths[527], spriteHeights[527], 0.0F, 255, 255,
						255, 255);
			} else {
				drawSprite(gl, 527, screenWidth / 2 + slideX,
						spriteHeights[527] / 2 + 31 + finalOffset,
						spriteWidths[527], spriteHeights[527], 0.0F, 255, 255,
						255, 255);
			}
			drawItems(gl, introSprites, false);
			drawText(gl, 32, "{ 2011 Example Studio", screenWidth / 2
					+ slideX + 12.0F, 90.0F, 2, -1);
			drawSprite(gl, 567, screenWidth / 2 + slideX, 122.0F,
					spriteWidths[567], spriteHeights[567], 0.0F, 255, 255, 255,
					255);
			drawSprite(gl, 203, screenWidth / 2 + slideX + 90.0F, 122.0F,
					spriteWidths[205] / 2, spriteHeights[205] / 2, 0.0F, 255,
					255, 255, 255);
			drawText(gl, 32, "Producer", screenWidth / 2 + slideX, 122.0F, 2,
					-1);
			drawText(gl, 32, "Alex Example", screenWidth / 2 + slideX,
					146.0F, 2, 0x8fffffff);
			drawSprite(gl, 567, screenWidth / 2 + slideX, 182.0F,
					spriteWidths[567], spriteHeights[567], 0.0F, 255, 255, 255,
					255);
			drawSprite(gl, 205, screenWidth / 2 + slideX - 90.0F, 182.0F,
					spriteWidths[205] / 2, spriteHeights[205] / 2, 0.0F, 255,
					255, 255, 255);
			drawText(gl, 32, "Programming", screenWidth / 2 + slideX, 182.0F,
					2, -1);
			drawText(gl, 32, "Sam Sample", screenWidth / 2 + slideX, 206.0F,
					2, 0x8fffffff);
			drawSprite(gl, 567, screenWidth / 2 + slideX, 242.0F,
					spriteWidths[567], spriteHeights[567], 0.0F, 255, 255, 255,
					255);
			drawSprite(gl, 204, screenWidth / 2 + slideX + 90.0F, 242.0F,
					spriteWidths[205] / 2, spriteHeights[205] / 2, 0.0F, 255,
					255, 255, 255);
			drawText(gl, 32, "Art", screenWidth / 2 + slideX, 242.0F, 2, -1);
			drawText(gl, 32, "Chris Placeholder", screenWidth / 2 + slideX,
					266.0F, 2, 0x8fffffff);
			drawText(gl, 24, "v 0.0.7", screenWidth / 2 + slideX + 110.0F,
					278.0F, 1, 0x8fffffff);
		}
			break;
		case 10: {
			drawLayer(gl, bgIndex);
			if (isPuzzleMode) {
				drawItems(gl, pauseMenuSprites, false);
			} else
				drawItems(gl, playMenuSprites, false);
		}
			break;
		case 11: {
			drawItems(gl, levelFrames, true);
		}
			break;
		case 12: {
			drawItems(gl, helpSprites, true);
		}
			break;
		case 13: {
			drawItems(gl, endFrames, true);
			drawSpriteAt(gl, 33, screenWidth >> 1, screenHeight >> 1,
					screenWidth / 4 * 3, 16);
		}
			break;
		case 18: {
			float slide;
			if (slideX > 0.0F)
				slide = slideX - screenWidth;
			else
				slide = 0.0F;
			drawSprite(gl, 538, screenWidth / 2 + slide, screenHeight / 2
					+ finalOffset, spriteWidths[538], spriteHeights[538], 0.0F,
					255, 255, 255, 255);
			drawItems(gl, settingsSprites, false);
			if (game.useIpad4Art) {
				drawSprite(gl, 531, screenWidth / 2 + slide,
						spriteHeights[531] / 2 + 18, spriteWidths[531],
						spriteHeights[531], 0.0F, 255, 255, 255, 255);
			} else {
				drawSprite(gl, 531, screenWidth / 2 + slide,
						spriteHeights[531] / 2 + 31, spriteWidths[531],
						spriteHeights[531], 0.0F, 255, 255, 255, 255);
			}
		}
			break;
		case 19: {
			drawLayer(gl, bgIndex);
			// A non-empty textBuffer chooses the hint layout instead of the retry layout.
			if (textBuffer[0] != '\0') {
				drawItems(gl, hintSprites, false);
			} else {
				drawItems(gl, retrySprites, false);
			}
			drawBirds(gl);
			int areaLeft = screenWidth;
			int areaCenter = screenWidth;
			int areaRight = screenWidth;
			int areaHeight = screenHeight;
		}
			break;
		case 21: {
			float slide;
			// The panel slides in from the left only when heading to scene 49; otherwise it
			// follows slideX directly.
			if (targetScene == 49 && slideX > 0.0F)
				slide = slideX - screenWidth;
			else
				slide = slideX;
			drawSprite(gl, 538, screenWidth / 2 + slide, screenHeight / 2
					+ finalOffset, spriteWidths[538], spriteHeights[538], 0.0F,
					255, 255, 255, 255);
			if (game.useIpad4Art) {
				drawSprite(gl, 535, screenWidth / 2 + slide,
						spriteHeights[535] / 2 + 18 + finalOffset,
						spriteWidths[535], spriteHeights[535], 0.0F, 255, 255,
						255, 255);
			} else {
				drawSprite(gl, 535, screenWidth / 2 + slide,
						spriteHeights[535] / 2 + 31 + finalOffset,
						spriteWidths[535], spriteHeights[535], 0.0F, 255, 255,
						255, 255);
			}
			drawItems(gl, infoSprites, false);
			drawSpriteAt(gl, 75, (screenWidth >> 1) + 10 + slide,
					(screenHeight >> 1) - 50 + finalOffset, screenWidth / 2,
					16);
		}
			break;
		case 22:
			drawTexturedRect(gl, 194, 0.0F, 0.0F, screenWidth, screenHeight,
					0, 0, 0, 0);
			break;
		case 28:
			drawItems(gl, overviewFrames, true);
			break;
		case 31:
		case 32:
			drawTexturedRect(gl, 194, 0.0F, 0.0F, 480, 320, 0, 0, 0, 0);
			break;
		case 34:
			drawItems(gl, confirmSprites, false);
			break;
		case 38:
			drawItems(gl, dialogSprites, false);
			break;
		case 39:
		case 43:
			drawTexturedRect(gl, 194, 0.0F, 0.0F, screenWidth, screenHeight,
					0, 0, 0, 0);
			break;
		case 45: {
			drawItems(gl, retrySprites, true);
			drawArcText(gl, (float) (screenWidth >> 1),
					(float) ((screenHeight >> 1) + 40));
		}
			break;
		case 46: {
			drawTexturedRect(gl, 194, 0.0F, 0.0F, screenWidth, screenHeight,
					255, 255, 255, 255);
			drawSprite(gl, 61, screenWidth / 2, screenHeight / 2,
					spriteWidths[61], spriteHeights[61], 0.0F, 255, 255, 255,
					255);
		}
			break;
		case 47: {
			float slide;
			// When moving into or out of scene 5, the panel uses the entering offset rather than
			// the plain slide.
			if (targetScene != 5 && (sceneTimer <= 0 || currentScene != 5))
				slide = slideX;
			else if (slideX > 0.0F)
				slide = slideX - screenWidth;
			else
				slide = 0.0F;
			drawSprite(gl, 538, screenWidth / 2 + slide, screenHeight / 2
					+ finalOffset, spriteWidths[538], spriteHeights[538], 0.0F,
					255, 255, 255, 255);
			if (game.useIpad4Art) {
				drawSprite(gl, 530, screenWidth / 2 + slide,
						spriteHeights[530] / 2 + 18 + finalOffset,
						spriteWidths[530], spriteHeights[530], 0.0F, 255, 255,
						255, 255);
			} else {
				drawSprite(gl, 530, screenWidth / 2 + slide,
						spriteHeights[530] / 2 + 31 + finalOffset,
						spriteWidths[530], spriteHeights[530], 0.0F, 255, 255,
						255, 255);
			}
			drawItems(gl, secondaryCreditsSprites, false);
			drawSprite(gl, 539, cameraX2 + 244 + slide, creditsSprites[9]
					+ finalOffset, spriteWidths[539], spriteHeights[539], 0.0F,
					255, 255, 255, 255);
			drawSprite(gl, 539, cameraY2 + 244 + slide, creditsSprites[19]
					+ finalOffset, spriteWidths[539], spriteHeights[539], 0.0F,
					255, 255, 255, 255);
		}
			break;
		case 48: {
			float slide;
			if (slideX > 0.0F)
				slide = slideX - screenWidth;
			else
				slide = 0.0F;
			drawSprite(gl, 538, screenWidth / 2 + slide, screenHeight / 2
					+ finalOffset, spriteWidths[538], spriteHeights[538], 0.0F,
					255, 255, 255, 255);
			drawItems(gl, overlayFrames, false);
			if (game.useIpad4Art) {
				drawSprite(gl, 550, screenWidth / 2 + slide,
						spriteHeights[550] / 2 + 18 + finalOffset,
						spriteWidths[550], spriteHeights[550], 0.0F, 255, 255,
						255, 255);
			} else {
				drawSprite(gl, 550, screenWidth / 2 + slide,
						spriteHeights[550] / 2 + 31 + finalOffset,
						spriteWidths[550], spriteHeights[550], 0.0F, 255, 255,
						255, 255);
			}
			// During a swipe, drawing is clipped to a band 65 pixels in from each edge so the
			// sliding panels don't spill past the frame. resetState below restores full drawing.
			if (modeSwipe != 0.0F)
				setClipRect(gl, 65, 0, screenWidth - 130, screenHeight);
			if (modeSwipe == -1.0F) {
				drawSprite(gl, phase2 + 641, screenWidth / 2 + bonusOffset
						+ slide, screenHeight / 2 + finalOffset + 10.0F,
						(int) (spriteWidths[641] * alphaLeft),
						(int) (spriteHeights[641] * alphaLeft), 0.0F, 255, 255,
						255, blinkAlpha);

				// The incoming mode is (phase2+1)%3. It fades in with 255-blinkAlpha while the
				// current mode fades out with blinkAlpha.
				drawSprite(gl, (phase2 + 1) % 3 + 641, screenWidth / 2
						+ bonusOffset + 150.0F + slide, screenHeight / 2
						+ finalOffset + 10.0F,
						(int) (spriteWidths[641] * alphaRight),
						(int) (spriteHeights[641] * alphaRight), 0.0F, 255, 255,
						255, 255 - blinkAlpha);

				drawSprite(gl, 644, screenWidth / 2 + slide, screenHeight / 2
						+ finalOffset + 94.0F, spriteWidths[644],
						spriteHeights[644], 0.0F, 255, 255, 255, 255);

				drawSprite(gl, (phase2 + 1) % 3 + 645, screenWidth / 2 + slide,
						screenHeight / 2 + finalOffset + 94.0F,
						spriteWidths[645], spriteHeights[645], 0.0F, 255, 255,
						255, 255 - blinkAlpha);
			} else if (modeSwipe == 1.0F) {
				drawSprite(gl, phase2 + 641, screenWidth / 2 + bonusOffset
						+ slide, screenHeight / 2 + finalOffset + 10.0F,
						(int) (spriteWidths[641] * alphaLeft),
						(int) (spriteHeights[641] * alphaLeft), 0.0F, 255, 255,
						255, blinkAlpha);

				// The previous mode wraps within the three entries starting at 641, so phase2 0
				// pairs with entry 2.
				int prev = phase2 - 1;
				if (prev < 0)
					prev += 3;

				drawSprite(gl, prev + 641, screenWidth / 2 + bonusOffset
						- 150.0F + slide, screenHeight / 2 + finalOffset
						+ 10.0F, (int) (spriteWidths[641] * alphaRight),
						(int) (spriteHeights[641] * alphaRight), 0.0F, 255, 255,
						255, 255 - blinkAlpha);

				drawSprite(gl, 644, screenWidth / 2 + slide, screenHeight / 2
						+ finalOffset + 94.0F, spriteWidths[644],
						spriteHeights[644], 0.0F, 255, 255, 255, 255);

				drawSprite(gl, prev + 645, screenWidth / 2 + slide,
						screenHeight / 2 + finalOffset + 94.0F,
						spriteWidths[645], spriteHeights[645], 0.0F, 255, 255,
						255, 255 - blinkAlpha);
			} else {
				drawSprite(gl, phase2 + 641, screenWidth / 2 + slide,
						screenHeight / 2 + finalOffset + 10.0F,
						spriteWidths[641], spriteHeights[641], 0.0F, 255, 255,
						255, 255);
				drawSprite(gl, 644, screenWidth / 2 + slide, screenHeight / 2
						+ finalOffset + 94.0F, spriteWidths[644],
						spriteHeights[644], 0.0F, 255, 255, 255, 255);
			}
			resetState(gl);
			drawSprite(gl, phase2 + 645, screenWidth / 2 + slide,
					screenHeight / 2 + finalOffset + 94.0F, spriteWidths[645],
					spriteHeights[645], 0.0F, 255, 255, 255, blinkAlpha);
			// Arrows
			drawSprite(gl, 639, screenWidth / 2 - 128 + slide, screenHeight
					/ 2 + finalOffset + 20.0F, spriteWidths[639],
					spriteHeights[639], 0.0F, 255, 255, 255, 255);

			if (modeSwipe == 1.0F) {
				// This uses the same triangle wave as the level arrows, driven by blinkAlpha. The
				// peak diff of 256 gives a 25% larger arrow and the glow sprite 640 at full alpha.
				int diff = 512 - 2 * blinkAlpha;
				if (diff >= 256)
					diff = 512 - diff;
				float scale = 1f + ((float) diff / 1024f);

				drawSprite(gl, 639, screenWidth / 2 - 128 + slide,
						screenHeight / 2 + finalOffset + 20.0F,
						(int) (scale * spriteWidths[639]),
						(int) (scale * spriteWidths[639]), 0.0F, 255, 255, 255,
						255);
				drawSprite(gl, 640, screenWidth / 2 - 128 + slide,
						screenHeight / 2 + finalOffset + 20.0F,
						(int) (scale * spriteWidths[639]),
						(int) (scale * spriteWidths[639]), 0.0F, 255, 255, 255,
						diff);
			}
			drawSprite(gl, 639, screenWidth / 2 + 128 + slide, screenHeight
					/ 2 + finalOffset + 20.0F, -spriteWidths[639],
					spriteHeights[639], 0.0F, 255, 255, 255, 255);

			if (modeSwipe == -1.0F) {
				int diff = 512 - 2 * blinkAlpha;
				if (diff >= 256)
					diff = 512 - diff;
				float scale = 1f + ((float) diff / 1024f);

				drawSprite(gl, 639, screenWidth / 2 + 128 + slide,
						screenHeight / 2 + finalOffset + 20.0F,
						(int) (-scale * spriteWidths[639]),
						(int) (scale * spriteWidths[639]), 0.0F, 255, 255, 255,
						255);
				drawSprite(gl, 640, screenWidth / 2 + 128 + slide,
						screenHeight / 2 + finalOffset + 20.0F,
						(int) (-scale * spriteWidths[639]),
						(int) (scale * spriteWidths[639]), 0.0F, 255, 255, 255,
						diff);
			}
		}
			break;
		case 49: {
			drawSprite(gl, 538, screenWidth / 2 + slideX, screenHeight / 2
					+ finalOffset, spriteWidths[538], spriteHeights[538], 0.0F,
					255, 255, 255, 255);

			drawItems(gl, levelSelectSprites, false);

			if (game.useIpad4Art) {
				drawSprite(gl, 533, screenWidth / 2 + slideX,
						spriteHeights[533] / 2 + 18 + finalOffset,
						spriteWidths[533], spriteHeights[533], 0.0F, 255, 255,
						255, 255);
			} else {
				drawSprite(gl, 533, screenWidth / 2 + slideX,
						spriteHeights[533] / 2 + 31 + finalOffset,
						spriteWidths[533], spriteHeights[533], 0.0F, 255, 255,
						255, 255);
			}
			if (levelSwipe != 0.0F) {
				setClipRect(gl, 65, 0, screenWidth - 130, screenHeight);
			}

			if (levelSwipe == -1.0F) {
				drawSprite(gl, 648, screenWidth / 2 + levelOffsetX + slideX,
						screenHeight / 2 + finalOffset + 10.0F,
						(int) (spriteWidths[648] * rotScaleX),
						(int) (spriteHeights[648] * rotScaleX), 0.0F, 255, 255,
						255, alphaOut);

				drawSprite(gl, 648, screenWidth / 2 + levelOffsetX + 150.0F
						+ slideX, screenHeight / 2 + finalOffset + 10.0F,
						(int) (spriteWidths[648] * rotScaleY),
						(int) (spriteHeights[648] * rotScaleY), 0.0F, 255, 255,
						255, 255 - alphaOut);

				float cellWidth = 20.0F * rotScaleX;
				float cellHeight = 22.0F * rotScaleX;
				for (int i = 0; i < 6; i++) {
					for (int j = 0; j < 7; j++) {
						// Levels past levelUnlockLimit show only sprite 35 in every cell instead
						// of their grid contents.
						if (currentIndex > levelUnlockLimit) {
							drawSprite(gl, 35, screenWidth / 2 + slideX + j
									* cellWidth - 3.0F * cellWidth
									+ levelOffsetX, screenHeight / 2
									+ finalOffset + i * cellHeight - 2.0F
									* cellHeight - cellHeight / 8.0F,
									(int) (cellWidth * 1.5),
									(int) (cellWidth * 1.5), 0.0F, 255, 255,
									255, alphaOut);
						} else {
							// levelGrid2 rows hold 6x7 = 42 cells in row-major order. A cell value
							// plus 200 gives the sprite index, as with the tile types elsewhere.
							drawSprite(gl, levelGrid2[currentIndex][i * 7 + j]
									+ 200, screenWidth / 2 + slideX + j
									* cellWidth - 3.0F * cellWidth
									+ levelOffsetX, screenHeight / 2
									+ finalOffset + i * cellHeight - 2.0F
									* cellHeight - cellHeight / 8.0F,
									(int) (cellWidth * 1.5),
									(int) (cellWidth * 1.5), 0.0F, 255, 255,
									255, alphaOut);
						}
					}
				}

				float nextCellWidth = 20.0F * rotScaleY;
				float nextCellHeight = 22.0F * rotScaleY;
				for (int i = 0; i < 6; i++) {
					for (int j = 0; j < 7; j++) {
						// The next level wraps modulo 20, so from index 19 the right-hand preview
						// shows level 0.
						if ((currentIndex + 1) % 20 > levelUnlockLimit) {
							drawSprite(gl, 35, screenWidth / 2 + 150 + slideX
									+ j * nextCellWidth - 3.0F * nextCellWidth
									+ levelOffsetX, screenHeight / 2
									+ finalOffset + i * nextCellHeight - 2.0F
									* nextCellHeight - nextCellHeight / 8.0F,
									(int) (nextCellWidth * 1.5),
									(int) (nextCellWidth * 1.5), 0.0F, 255,
									255, 255, 255 - alphaOut);
						} else {
							drawSprite(gl,
									levelGrid2[(currentIndex + 1) % 20][i * 7 + j] + 200,
									screenWidth / 2 + 150 + slideX + j
											* nextCellWidth - 3.0F
											* nextCellWidth + levelOffsetX,
									screenHeight / 2 + finalOffset + i
											* nextCellHeight - 2.0F
											* nextCellHeight - nextCellHeight
											/ 8.0F,
									(int) (nextCellWidth * 1.5),
									(int) (nextCellWidth * 1.5), 0.0F, 255,
									255, 255, 255 - alphaOut);
						}
					}
				}
			} else if (levelSwipe == 1.0F) {
				drawSprite(gl, 648, screenWidth / 2 + levelOffsetX + slideX,
						screenHeight / 2 + finalOffset + 10.0F,
						(int) (spriteWidths[641] * rotScaleX),
						(int) (spriteHeights[641] * rotScaleX), 0.0F, 255, 255,
						255, alphaOut);

				// The previous level wraps the other way: from index 0 the left-hand preview shows
				// level 19.
				int prev = currentIndex - 1;
				if (prev < 0)
					prev += 20;

				drawSprite(gl, 648, screenWidth / 2 + levelOffsetX - 150.0F
						+ slideX, screenHeight / 2 + finalOffset + 10.0F,
						(int) (spriteWidths[641] * rotScaleY),
						(int) (spriteHeights[641] * rotScaleY), 0.0F, 255, 255,
						255, 255 - alphaOut);

				float cellWidth = 20.0F * rotScaleX;
				float cellHeight = 22.0F * rotScaleX;
				for (int i = 0; i < 6; i++) {
					for (int j = 0; j < 7; j++) {
						if (currentIndex > levelUnlockLimit) {
							drawSprite(gl, 35, screenWidth / 2 + slideX + j
									* cellWidth - 3.0F * cellWidth
									+ levelOffsetX, screenHeight / 2
									+ finalOffset + i * cellHeight - 2.0F
									* cellHeight - cellHeight / 8.0F,
									(int) (cellWidth * 1.5),
									(int) (cellWidth * 1.5), 0.0F, 255, 255,
									255, alphaOut);
						} else {
							drawSprite(gl, levelGrid2[currentIndex][i * 7 + j]
									+ 200, screenWidth / 2 + slideX + j
									* cellWidth - 3.0F * cellWidth
									+ levelOffsetX, screenHeight / 2
									+ finalOffset + i * cellHeight - 2.0F
									* cellHeight - cellHeight / 8.0F,
									(int) (cellWidth * 1.5),
									(int) (cellWidth * 1.5), 0.0F, 255, 255,
									255, alphaOut);
						}
					}
				}

				float prevCellWidth = 20.0F * rotScaleY;
				float prevCellHeight = 22.0F * rotScaleY;
				for (int i = 0; i < 6; i++) {
					for (int j = 0; j < 7; j++) {
						if (prev > levelUnlockLimit) {
							drawSprite(gl, 35, screenWidth / 2 - 150 + slideX
									+ j * prevCellWidth - 3.0F * prevCellWidth
									+ levelOffsetX, screenHeight / 2
									+ finalOffset + i * prevCellHeight - 2.0F
									* prevCellHeight - prevCellHeight / 8.0F,
									(int) (prevCellWidth * 1.5),
									(int) (prevCellWidth * 1.5), 0.0F, 255,
									255, 255, 255 - alphaOut);
						} else {
							drawSprite(gl, levelGrid2[prev][i * 7 + j] + 200,
									screenWidth / 2 - 150 + slideX + j
											* prevCellWidth - 3.0F
											* prevCellWidth + levelOffsetX,
									screenHeight / 2 + finalOffset + i
											* prevCellHeight - 2.0F
											* prevCellHeight - prevCellHeight
											/ 8.0F,
									(int) (prevCellWidth * 1.5),
									(int) (prevCellWidth * 1.5), 0.0F, 255,
									255, 255, 255 - alphaOut);
						}
					}
				}
			} else {
				drawSprite(gl, 648, screenWidth / 2 + slideX, screenHeight / 2
						+ finalOffset + 10.0F, spriteWidths[648],
						spriteHeights[648], 0.0F, 255, 255, 255, 255);

				// Draw primary level
				for (int i = 0; i < 6; i++) {
					for (int j = 0; j < 7; j++) {
						if (currentIndex > levelUnlockLimit) {
							drawSprite(gl, 35, screenWidth / 2 + slideX
									+ 20.0F * j - 60.0F, screenHeight / 2
									+ finalOffset + 22.0F * i - 44.0F - 2.75F,
									30, 30, 0.0F, 255, 255, 255, 255);
						} else {
							drawSprite(gl, levelGrid2[currentIndex][i * 7 + j]
									+ 200, screenWidth / 2 + slideX + 20.0F
									* j - 60.0F, screenHeight / 2
									+ finalOffset + 22.0F * i - 44.0F - 2.75F,
									30, 30, 0.0F, 255, 255, 255, 255);
						}
					}
				}
			}

			resetState(gl);

			// Draw level title and rating stars
			drawSprite(gl, 22, screenWidth / 2 + slideX, finalOffset + 78.0F,
					spriteWidths[22], spriteHeights[22], 0.0F, 255, 255, 255,
					255);
			drawText(gl, 32, "Level " + (currentIndex + 1), screenWidth / 2
					+ slideX, finalOffset + 78.0F, 16, -1);

			if (levelSwipe == 0.0F) {
				// bonusData holds a 0-3 rating per level. Earned stars are drawn opaque and
				// missing ones at alpha 100. The middle star is the last one lit.
				if (bonusData[currentIndex] == 0) {
					drawSprite(gl, 23, screenWidth / 2 + slideX, finalOffset
							+ 268.0F, spriteWidths[23], spriteHeights[23],
							0.0F, 255, 255, 255, 100);
					drawSprite(gl, 23, screenWidth / 2 + slideX - 40.0F,
							finalOffset + 268.0F, spriteWidths[23],
							spriteHeights[23], 0.0F, 255, 255, 255, 100);
					drawSprite(gl, 23, screenWidth / 2 + slideX + 40.0F,
							finalOffset + 268.0F, spriteWidths[23],
							spriteHeights[23], 0.0F, 255, 255, 255, 100);
				} else if (bonusData[currentIndex] == 1) {
					drawSprite(gl, 23, screenWidth / 2 + slideX, finalOffset
							+ 268.0F, spriteWidths[23], spriteHeights[23],
							0.0F, 255, 255, 255, 100);
					drawSprite(gl, 23, screenWidth / 2 + slideX - 40.0F,
							finalOffset + 268.0F, spriteWidths[23],
							spriteHeights[23], 0.0F, 255, 255, 255, 255);
					drawSprite(gl, 23, screenWidth / 2 + slideX + 40.0F,
							finalOffset + 268.0F, spriteWidths[23],
							spriteHeights[23], 0.0F, 255, 255, 255, 100);
				} else if (bonusData[currentIndex] == 2) {
					drawSprite(gl, 23, screenWidth / 2 + slideX, finalOffset
							+ 268.0F, spriteWidths[23], spriteHeights[23],
							0.0F, 255, 255, 255, 255);
					drawSprite(gl, 23, screenWidth / 2 + slideX - 40.0F,
							finalOffset + 268.0F, spriteWidths[23],
							spriteHeights[23], 0.0F, 255, 255, 255, 255);
					drawSprite(gl, 23, screenWidth / 2 + slideX + 40.0F,
							finalOffset + 268.0F, spriteWidths[23],
							spriteHeights[23], 0.0F, 255, 255, 255, 100);
				} else if (bonusData[currentIndex] == 3) {
					drawSprite(gl, 23, screenWidth / 2 + slideX, finalOffset
							+ 268.0F, spriteWidths[23], spriteHeights[23],
							0.0F, 255, 255, 255, 255);
					drawSprite(gl, 23, screenWidth / 2 + slideX - 40.0F,
							finalOffset + 268.0F, spriteWidths[23],
							spriteHeights[23], 0.0F, 255, 255, 255, 255);
					drawSprite(gl, 23, screenWidth / 2 + slideX + 40.0F,
							finalOffset + 268.0F, spriteWidths[23],
							spriteHeights[23], 0.0F, 255, 255, 255, 255);
				}
			}

			// Arrows
			drawSprite(gl, 639, screenWidth / 2 - 128 + slideX, screenHeight
					/ 2 + finalOffset + 20.0F, spriteWidths[639],
					spriteHeights[639], 0.0F, 255, 255, 255, 255);
			if (levelSwipe == 1.0F) {
				// The arrow pulse is a triangle wave over alphaOut. For alphaOut 255, diff is 2,
				// giving scale 1.002. For alphaOut 128, 512-256 = 256 folds to 256, giving scale
				// 1.25. For alphaOut 0, 512 folds to 0, giving scale 1.0.
				int diff = 512 - 2 * alphaOut;
				if (diff >= 256)
					diff = 512 - diff;
				float scale = 1f + ((float) diff / 1024f);

				drawSprite(gl, 639, screenWidth / 2 - 128 + slideX,
						screenHeight / 2 + finalOffset + 20.0F,
						(int) (scale * spriteWidths[639]),
						(int) (scale * spriteWidths[639]), 0.0F, 255, 255, 255,
						255);
				drawSprite(gl, 640, screenWidth / 2 - 128 + slideX,
						screenHeight / 2 + finalOffset + 20.0F,
						(int) (scale * spriteWidths[639]),
						(int) (scale * spriteWidths[639]), 0.0F, 255, 255, 255,
						diff);
			}

			drawSprite(gl, 639, screenWidth / 2 + 128 + slideX, screenHeight
					/ 2 + finalOffset + 20.0F, -spriteWidths[639],
					spriteHeights[639], 0.0F, 255, 255, 255, 255);
			if (levelSwipe == -1.0F) {
				int diff = 512 - 2 * alphaOut;
				if (diff >= 256)
					diff = 512 - diff;
				float scale = 1f + ((float) diff / 1024f);

				drawSprite(gl, 639, screenWidth / 2 + 128 + slideX,
						screenHeight / 2 + finalOffset + 20.0F,
						(int) (-scale * spriteWidths[639]),
						(int) (scale * spriteWidths[639]), 0.0F, 255, 255, 255,
						255);
				drawSprite(gl, 640, screenWidth / 2 + 128 + slideX,
						screenHeight / 2 + finalOffset + 20.0F,
						(int) (-scale * spriteWidths[639]),
						(int) (scale * spriteWidths[639]), 0.0F, 255, 255, 255,
						diff);
			}

			if (currentIndex > levelUnlockLimit && levelSwipe == 0.0F)
				drawSprite(gl, 25, screenWidth / 2 + slideX, screenHeight / 2
						+ finalOffset + 10.0F, spriteWidths[25],
						spriteHeights[25], 0.0F, 255, 255, 255, 255);
		}
			break;
		case 50: {
			drawItems(gl, achievementSprites, false);
			drawSprite(gl, 538, screenWidth / 2 + 0.0F, screenHeight / 2
					+ finalOffset, spriteWidths[538], spriteHeights[538], 0.0F,
					255, 255, 255, 255);
			if (game.useIpad4Art) {
				drawSprite(gl, 526, screenWidth / 2 + slideX,
						spriteHeights[526] / 2 + 18 + finalOffset,
						spriteWidths[526], spriteHeights[526], 0.0F, 255, 255,
						255, 255);
			} else {
				drawSprite(gl, 526, screenWidth / 2 + slideX,
						spriteHeights[526] / 2 + 31 + finalOffset,
						spriteWidths[526], spriteHeights[526], 0.0F, 255, 255,
						255, 255);
			}
			// The list is clipped to a 226-pixel band below the header, so achievementScroll can
			// move the rows without them drawing over the title.
			setClipRect(gl, 0, (int) (62.0F + finalOffset), screenWidth, 226);
			for (int i = 0; i < achievementCount; i++) {
				int alpha;
				if (achievementUnlocked[i] == 1) {
					alpha = 255;
				} else {
					alpha = 128;
				}
				// Alternating row shading
				if ((i & 1) == 0) {
					drawTexturedRect(gl, 194, 66.0F, finalOffset + 62.0F
							+ 40.0F * i + achievementScroll, 348, 40, 255, 255,
							255, 96);
				} else {
					drawTexturedRect(gl, 194, 66.0F, finalOffset + 62.0F
							+ 40.0F * i + achievementScroll, 348, 40, 255, 255,
							255, 64);
				}
				if (selectedAchievement == i) {
					// Rows 0, 8 and 9 show a single description line taken from the even text id.
					// The other rows show two lines, from ids 2n+119 and 2n+120.
					if (i != 0 && i != 8 && i != 9) {
						drawTextId(gl, 28, selectedAchievement * 2 + 119,
								screenWidth / 2 - 20, finalOffset + 62.0F
										+ 40.0F * i + 10.0F
										+ achievementScroll, 16, -1);
						drawTextId(gl, 28, selectedAchievement * 2 + 119 + 1,
								screenWidth / 2 - 20, finalOffset + 62.0F
										+ 40.0F * i + 10.0F
										+ achievementScroll + 20.0F, 16, -1);
					} else {
						drawTextId(gl, 28, selectedAchievement * 2 + 119,
								screenWidth / 2 - 20, finalOffset + 62.0F
										+ 40.0F * i + 12.0F
										+ achievementScroll + 10.0F, 16, -1);
					}
				} else {
					// The row colour is white with the alpha in the top byte, so locked
					// achievements show at half opacity (128).
					drawTextId(gl, 32, i + 99, 74.0F, finalOffset + 62.0F
							+ 40.0F * i + 20.0F + achievementScroll, 1,
							16777215 + (alpha << 24));
				}
				drawTexturedRect(gl, i + 487, 346.0F, finalOffset + 62.0F
						+ 40.0F * i + 1.0F + achievementScroll, 64, 64, 255,
						255, 255, alpha);
			}
			resetState(gl);
			drawTexturedRect(gl, 194, 62.0F, 62.0F + finalOffset, 352, 3, 54,
					32, 30, 255);
		}
			break;
		case 51: {
			if (slideX > 0.0F) {
				float slide = slideX;
				int width = screenWidth;
			}
			drawTexturedRect(gl, 194, 0.0F, 50.0F + listScroll, 480, 92, 255,
					255, 255, 150);
			drawTexturedRect(gl, 194, 0.0F, 50.0F + listScroll + 92.0F, 480,
					92, 255, 255, 255, 100);
			drawTexturedRect(gl, 194, 0.0F, 50.0F + listScroll + 92.0F
					+ 92.0F, 480, 92, 255, 255, 255, 150);
			drawTexturedRect(gl, 194, 0.0F, 50.0F + listScroll + 92.0F
					+ 92.0F + 92.0F, 480, 92, 255, 255, 255, 100);

			drawTexturedRect(gl, 27, -16.0F, 60.0F + listScroll,
					spriteWidths[27], spriteHeights[27], 255, 255, 255, 255);
			drawSprite(gl, 26, screenWidth / 2, 30.0F, spriteWidths[26],
					spriteHeights[26], 0.0F, 255, 255, 255, 255);

			drawItems(gl, buttonIds, false);
		}
			break;
		case 52: {
			drawSprite(gl, 538, screenWidth / 2 + 0.0F, screenHeight / 2
					+ finalOffset, spriteWidths[538], spriteHeights[538], 0.0F,
					255, 255, 255, 255);
			if (game.useIpad4Art) {
				drawSprite(gl, 664, screenWidth / 2 + slideX,
						spriteHeights[527] / 2 + 18 + finalOffset,
						spriteWidths[527], spriteHeights[527], 0.0F, 255, 255,
						255, 255);
			} else {
				drawSprite(gl, 664, screenWidth / 2 + slideX,
						spriteHeights[527] / 2 + 31 + finalOffset,
						spriteWidths[527], spriteHeights[527], 0.0F, 255, 255,
						255, 255);
			}
			drawSpriteAt(gl, 114, screenWidth / 2 + slideX + 14.0F,
					screenHeight / 3 + finalOffset - 30.0F, 360, 2);

			drawItems(gl, exitFrames, false);
		}
			break;
		case 57: {
			drawSpriteAt(gl, 37, screenWidth >> 1, (screenHeight >> 1) - 32,
					screenWidth / 4 * 3, 16);
			break;
		}
		default:
			break;
		}

		// Shared overlays are skipped in scenes 1, 3 and 46. The notice counts down one frame per
		// draw and resets game.requestState to 0 on the frame it reaches zero.
		if (currentScene != 3 && currentScene != 1 && currentScene != 46) {
			drawParticles(gl);
			if (countdown > 0) {
				countdown--;
				drawSprite(gl, 194, screenWidth / 2, screenHeight / 2,
						screenWidth, 64, 0.0F, 0, 0, 0, 255);
				drawText(gl, 40, "Facebook Not Available", screenWidth / 2 + 8,
						screenHeight / 2, 16, -1);
				if (countdown == 0)
					game.requestState = 0;
			}
		}

		// While a scene animation runs (animTimer non-zero) the touch controls are forced off; the
		// previous value is kept in wasTouchDown so the change can be detected below.
		if (animTimer != 0) {
			wasTouchDown = touchDown;
			touchDown = false;
		}
		// The touch controls turn on only in scene 4, in scene 3 when animTimer2 is 1, or during
		// the level-complete phase, and then only while no scene animation runs and the target
		// scene is 4 or none (-1).
		if ((currentScene == 4 || currentScene == 3 && animTimer2 == 1
				|| levelTransition > 0 && phase2 == 2)
				&& animTimer == 0 && (targetScene == 4 || targetScene == -1)) {
			wasTouchDown = touchDown;
			touchDown = true;
		}

		// The message goes out only when the touch-control flag changes value, so it fires once
		// per transition and not on every frame.
		if (touchDown != wasTouchDown) {
			sendMessage(touchDown ? 0 : 1);
		}
	}

}
