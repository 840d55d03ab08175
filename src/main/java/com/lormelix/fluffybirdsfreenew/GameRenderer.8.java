package com.lormelix.fluffybirdsfreenew;

import android.opengl.GLSurfaceView;
import javax.microedition.khronos.opengles.GL10;

public final class GameRenderer implements GLSurfaceView.Renderer, UiStrings {

	static final int MAX_SPRITES = 700;
	static int traceSpriteId = -1;
	static int traceFrames = 0;
	static int screenWidth;

	Fluffy mainSimulation = null;

	final int[] spriteWidths = new int[MAX_SPRITES];
	final int[] spriteHeights = new int[MAX_SPRITES];
	float zoom = 1.0f;
	float scrollX = 0.0f;
	float offsetY;
	float offsetX;
	float markerOffsetX;
	int nextScreen;
	int transitionStep;
	int transitionDirection;
	int highlightStage;
	int secondaryState;
	int stageNumber;
	int[] alphaValues;
	float[] layerScales;
	float[] layerFades;
	int currentScreen;
	int renderFlags;
	float[] pulseScales;
	int pulseFrame;
	float[] floatParams;

	// layout[0] holds the entry count; each entry takes five ints: sprite id, label id or -1, x, y
	private void drawSprites(GL10 gl, final int[] layout, boolean drawHeader) {
		// The loop indexes eight-slot per-layer arrays by entry number, so a layout may hold at
		// most eight entries.
		int count = layout[0];
		int pos = 1;
		float[] scales = new float[8];
		int[] alphas = new int[8];
		float[] fades = new float[8];
		int activeStep;
		// A positive direction makes step 0 the settled step; otherwise step 1 is. The step that
		// matches draws at full scale and opacity and takes the whole transition offset.
		if (transitionDirection > 0) {
			activeStep = 0;
		}
		else {
			activeStep = 1;
		}

		float shiftY;
		float shiftX;
		// On the other step the screen slides in from the side. For example, with screenWidth 480
		// and offsetX 120, shiftX is 120 - 480 = -360, so the screen trails the one leaving by a
		// full width. Vertical offset is not applied on this step.
		if (transitionStep == activeStep) {
			shiftX = this.offsetX;
			shiftY = this.offsetY;
			int v0;
			for (v0 = 0; v0 < 8; ++v0) {
				scales[v0] = 1.0f;
				fades[v0] = 1.0f;
				alphas[v0] = 255;
			}
		} else {
			shiftX = 0.0f;
			if (this.offsetX > 0.0f) {
				shiftX = this.offsetX - screenWidth;
			}

			int v0;
			for (v0 = 0; v0 < 8; ++v0) {
				// Copies are taken so later entries read either the neutral values or the live
				// layer values through one path.
				scales[v0] = layerScales[v0];
				fades[v0] = layerFades[v0];
				alphas[v0] = alphaValues[v0];
			}

			shiftY = 0.0f;
		}

		if (drawHeader) {
			// The header fades with layer 0 only, so it matches the first entry's fade.
			this.drawSprite(gl, 500, screenWidth / 2, 84.0f, spriteWidths[500], spriteHeights[500], 0.0f, 255, 255, 255,
					(int) (255.0f * fades[0]));

			if (stageNumber < 5) {
				// The two art sets need the overlay placed one pixel apart.
				if (mainSimulation.useIpad4Art) {
					this.drawTexturedRect(gl, 36, 149.0f, 37.0f, spriteWidths[36], spriteHeights[36], 255, 255, 255, (int) (255.0f * fades[0]));
				} else {
					this.drawTexturedRect(gl, 36, 150.0f, 36.0f, spriteWidths[36], spriteHeights[36], 255, 255, 255, (int) (255.0f * fades[0]));
				}
			}
		}

		int v1;
		for (v1 = 0; v1 < count; ++v1) {
			if (traceFrames > 0) {
				int traced = traceSpriteId;
			}

			// An entry with -1 in the label slot is a sprite; any other value is drawn as text at
			// the same shifted position.
			if (layout[pos + 1] == -1) {
				// On screen 4, the first entry while step 0 is current pulses at half speed and
				// ignores the slide offset.
				if (this.currentScreen != 4 || v1 != 0 || this.transitionStep != 0) {
					if (this.currentScreen == 52 && v1 == 0 && this.transitionStep == 0) {
						// Each sprite is drawn as a cross-fade pair: the sprite at alpha a and
						// sprite id + 1 at 255 - a, so their opacities always sum to the layer
						// fade. With the iPad 4 art, the second image is the same sprite tinted
						// green (0, 155, 0) instead of the next id.
						this.drawSprite(gl, layout[pos], layout[pos + 2], layout[pos + 3], (int) (this.spriteWidths[layout[pos]] * this.layerScales[v1] * this.pulseScales[this.pulseFrame % 40]),
								(int) (this.spriteHeights[layout[pos]] * this.layerScales[v1] * this.pulseScales[this.pulseFrame % 40]), 0.0f, 255, 255, 255, (int) (this.alphaValues[v1] * this.layerFades[v1]));
						if (!mainSimulation.useIpad4Art) {
							this.drawSprite(gl, layout[pos] + 1, layout[pos + 2], layout[pos + 3], (int) (this.spriteWidths[layout[pos]] * this.layerScales[v1] * this.pulseScales[this.pulseFrame % 40]),
									(int) (this.spriteHeights[layout[pos]] * this.layerScales[v1] * this.pulseScales[this.pulseFrame % 40]), 0.0f, 255, 255, 255, (int) ((255 - this.alphaValues[v1]) * this.layerFades[v1]));
						}
						else {
							this.drawSprite(gl, layout[pos], layout[pos + 2], layout[pos + 3], (int) (this.spriteWidths[layout[pos]] * this.layerScales[v1] * this.pulseScales[this.pulseFrame % 40]),
									(int) (this.spriteHeights[layout[pos]] * this.layerScales[v1] * this.pulseScales[this.pulseFrame % 40]), 0.0f, 0, 155, 0, (int) ((255 - this.alphaValues[v1]) * this.layerFades[v1]));
						}
					}
					else if ((this.currentScreen == 5 || (this.transitionStep == 1 && this.nextScreen == 5)) && v1 == 0 && this.highlightStage < 2 && layout[pos] == 501) {
						this.drawSprite(gl, layout[pos], layout[pos + 2] + shiftX, layout[pos + 3], (int) (this.spriteWidths[layout[pos]] *
								this.layerScales[v1] * this.pulseScales[(this.pulseFrame >> 1) % 40] * 0.6f), (int) (this.spriteHeights[layout[pos]] * this.layerScales[v1] *
										this.pulseScales[(this.pulseFrame >> 1) % 40] * 0.6f), 0.0f, 255, 255, 255, (int) (this.alphaValues[v1] * this.layerFades[v1]));
						if (!mainSimulation.useIpad4Art) {
							this.drawSprite(gl, layout[pos] + 1, layout[pos + 2] + shiftX, layout[pos + 3], (int) (this.spriteWidths[layout[pos]] *
									this.layerScales[v1] * this.pulseScales[(this.pulseFrame >> 1) % 40] * 0.6f), (int) (this.spriteHeights[layout[pos]] * this.layerScales[v1] *
											this.pulseScales[(this.pulseFrame >> 1) % 40] * 0.6f), 0.0f, 255, 255, 255, (int) ((255 - this.alphaValues[v1]) * this.layerFades[v1]));
						}
						else {
							this.drawSprite(gl, layout[pos], layout[pos + 2] + shiftX, layout[pos + 3], (int) (this.spriteWidths[layout[pos]] *
									this.layerScales[v1] * this.pulseScales[(this.pulseFrame >> 1) % 40] * 0.6f), (int) (this.spriteHeights[layout[pos]] * this.layerScales[v1] *
											this.pulseScales[(this.pulseFrame >> 1) % 40] * 0.6f), 0.0f, 0, 155, 0, (int) ((255 - this.alphaValues[v1]) * this.layerFades[v1]));
						}
					}
					else {
						// Sprite 511 moves with the scrolled view rather than the slide. For
						// example, with scrollX 200 and zoom 2 it shifts by markerOffsetX - 100.
						if (layout[pos] == 511) {
							this.drawSprite(gl, layout[pos], layout[pos + 2] + this.markerOffsetX - this.scrollX / this.zoom, layout[pos + 3], (int) (this.spriteWidths[layout[pos]] * scales[v1]),
									(int) (this.spriteHeights[layout[pos]] * scales[v1]), 0.0f, 255, 255, 255, (int) (alphas[v1] * fades[v1]));
							if (!mainSimulation.useIpad4Art) {
								this.drawSprite(gl, layout[pos] + 1, layout[pos + 2] + this.markerOffsetX - this.scrollX / this.zoom, layout[pos + 3], (int) (this.spriteWidths[layout[pos]] * scales[v1]),
										(int) (this.spriteHeights[layout[pos]] * scales[v1]), 0.0f, 255, 255, 255, (int) ((255 - alphas[v1]) * fades[v1]));
							}
							else {
								this.drawSprite(gl, layout[pos], layout[pos + 2] + this.markerOffsetX - this.scrollX / this.zoom, layout[pos + 3], (int) (this.spriteWidths[layout[pos]] * scales[v1]),
										(int) (this.spriteHeights[layout[pos]] * scales[v1]), 0.0f, 0, 155, 0, (int) ((255 - alphas[v1]) * fades[v1]));
							}
						}
						else {
							// This is the default path: per-layer scale and alpha, plus both slide
							// offsets.
							this.drawSprite(gl, layout[pos], layout[pos + 2] + shiftX, layout[pos + 3] + shiftY, (int) (this.spriteWidths[layout[pos]] * scales[v1]),
									(int) (this.spriteHeights[layout[pos]] * scales[v1]), 0.0f, 255, 255, 255, (int) (alphas[v1] * fades[v1]));
							if (!mainSimulation.useIpad4Art) {
								this.drawSprite(gl, layout[pos] + 1, layout[pos + 2] + shiftX, layout[pos + 3] + shiftY, (int) (this.spriteWidths[layout[pos]] * scales[v1]),
										(int) (this.spriteHeights[layout[pos]] * scales[v1]), 0.0f, 255, 255, 255, (int) ((255 - alphas[v1]) * fades[v1]));
							}
							else {
								this.drawSprite(gl, layout[pos], layout[pos + 2] + shiftX, layout[pos + 3] + shiftY, (int) (this.spriteWidths[layout[pos]] * scales[v1]),
										(int) (this.spriteHeights[layout[pos]] * scales[v1]), 0.0f, 0, 155, 0, (int) ((255 - alphas[v1]) * fades[v1]));
							}
						}
					}
				}
				else {
					this.drawSprite(gl, layout[pos], layout[pos + 2], layout[pos + 3], (int) (this.spriteWidths[layout[pos]] * this.layerScales[v1] * this.pulseScales[(this.pulseFrame >> 1) % 40]),
							(int) (this.spriteHeights[layout[pos]] * this.layerScales[v1] * this.pulseScales[(this.pulseFrame >> 1) % 40]), 0.0f, 255, 255, 255, (int) (this.alphaValues[v1] * this.layerFades[v1]));
					if (!mainSimulation.useIpad4Art) {
						this.drawSprite(gl, layout[pos] + 1, layout[pos + 2], layout[pos + 3], (int) (this.spriteWidths[layout[pos]] * this.layerScales[v1] * this.pulseScales[(this.pulseFrame >> 1) % 40]),
								(int) (this.spriteHeights[layout[pos]] * this.layerScales[v1] * this.pulseScales[(this.pulseFrame >> 1) % 40]), 0.0f, 255, 255, 255, (int) ((255 - this.alphaValues[v1]) * this.layerFades[v1]));
					}
					else {
						this.drawSprite(gl, layout[pos], layout[pos + 2], layout[pos + 3], (int) (this.spriteWidths[layout[pos]] * this.layerScales[v1] * this.pulseScales[(this.pulseFrame >> 1) % 40]),
								(int) (this.spriteHeights[layout[pos]] * this.layerScales[v1] * this.pulseScales[(this.pulseFrame >> 1) % 40]), 0.0f, 0, 155, 0, (int) ((255 - this.alphaValues[v1]) * this.layerFades[v1]));
					}
				}

				if (this.currentScreen != 7 && this.currentScreen != 47 && (this.nextScreen != 7 && this.nextScreen != 47 || this.transitionStep != activeStep) || this.transitionDirection != 1 || this.transitionStep == 1) {
				}
			}
			else {
				this.drawLabel(gl, 32, layout[pos + 1], layout[pos + 2] + shiftX, layout[pos + 3] + shiftY, 16, -1);
			}

			// Entries are five ints apart whatever fields they use.
			pos += 5;
		}

		if (traceFrames > 0) {
			traceFrames++;
		}
	}

}
