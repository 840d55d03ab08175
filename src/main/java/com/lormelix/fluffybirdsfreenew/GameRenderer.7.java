package com.lormelix.fluffybirdsfreenew;
import android.opengl.GLSurfaceView;
import javax.microedition.khronos.opengles.GL10;

public final class GameRenderer implements GLSurfaceView.Renderer, UiStrings {

    static int cellWidth = 42, cellHeight = 44;
    static boolean dragging = false;
    static int bonusPoints = 0;
    static int animStep = 0;
    static int screenHeight;

    static int[] cellKinds;
    static int[] cellAlphas;
    static int[] cellScores;
    static int[] animParam;
    static int[] cellVariants;
    static int[] cellAngles;
    static float[] cellRotations;
    static float[] cellSpeedScales;     // item x positions
    static float[] cellOffsets;         // item y positions
    static float[] cellOffsets2;
    static float[] cellScaleFactors;
    static float[] cellSizeScales;      // width scale factors
    static float[] cellAlphaRates;      // height scale factors
    static int[] cellValues;
    static int[] cellTimers;
    static int[] cellStates;
    static int[] cellWidthScales2;

    static int gridLeft;           // board X origin
    static int gridOriginY;        // board Y origin
    static int boardOriginX;       // left clip boundary of game board
    static int boardOriginY;       // top clip boundary of game board
    static int viewRight;          // right clip boundary of game board
    static int viewBottom;         // bottom clip boundary of game board

    static int[] swayOffsets;

    Fluffy game = null;
    int[] spriteWidths = new int[700];
    int[] spriteHeights = new int[700];

    float scale2 = 1.0f;

    int animTicks;
    int itemOffsetY;
    int renderMode;

    int[] cellAnimOffsets;
    float[] particleX;
    float[] particleY;
    float[] effectEndX;
    float[] effectEndY;
    float[] effectStepX;
    float[] effectStepY;
    int[] effectAge;
    int[] effectActive;
    int[] effectLife;
    int[] effectStartDelay;
    int bonusX;           // next free effect slot
    int bonusY;
    int[] glyphAdvance;   // character width table
    int[] glyphBase;
    float[] buttonScale;
    float buttonSize;
    int[] effectTargetY;
    int[] dropTable;
    int[] colorR;
    int[] colorG;
    int[] colorB;
    int[] shadeR;
    int[] shadeG;
    int[] shadeB;

    /**
     * Draws one half of a 32-row by 8-column item grid (index = row * 8 + column), rows 0-15 or
     * 16-31, so callers can draw the halves on separate passes. Every per-cell array must hold at
     * least 256 entries.
     */
    private void drawItems(GL10 gl, boolean bottomHalf) {
        int startY;
        int endY;

        if (bottomHalf) {
            startY = 16;
            endY = 32;
        } else {
            startY = 0;
            endY = 16;
        }

        for (int j = startY; j < endY; j++) {
            for (int i = 0; i < 8; i++) {
                int index = j * 8 + i;
                // Horizontal sway for this cell; cellWidthScales2 must stay within the bounds of
                // swayOffsets. The value is reused as a frame number by the case 53 branch.
                int scale = swayOffsets[cellWidthScales2[index]];
                switch (cellKinds[index]) {
                    case 9:
                    case 11:
                        // While animTicks is positive, kinds 9, 11, 50, 51, 52 and 53 are not
                        // drawn at all.
                        if (animTicks > 0)
                            break;
                        // An item that sits above the board with no second offset and a positive
                        // score is skipped; otherwise it would show outside the board.
                        if (cellOffsets[index] < 0 && cellOffsets2[index] == 0 && cellScores[index] > 0)
                            break;
                        if (cellKinds[index] == 9 && cellStates[index] == 1)
                            break;
                        if (cellKinds[index] == 9 && cellStates[index] == 2) {
                            // The highlight sprite 208 appears only for a timed, unscored cell
                            // during a drag, and only when its sway index is 15 or more.
                            if (cellTimers[index] > 0 && cellScores[index] == 0 && dragging && cellWidthScales2[index] >= 15) {
                                drawSprite(gl, 208, gridLeft + cellSpeedScales[index] + cellWidth / 2, gridOriginY + cellOffsets[index] + 4 + cellHeight / 2, 256,256,0,255,255,255, cellAlphas[index]);
                            }
                            {
                                // Only the low three bits of cellValues pick the tint, so the
                                // colour and shade tables need at least 8 entries.
                                int r = colorR[cellValues[index] & 7];
                                int g = colorG[cellValues[index] & 7];
                                int b = colorB[cellValues[index] & 7];
                                // The larger art set uses one fixed base sprite. The other set
                                // offsets it by cellAngles, so cellAngles plus 435 and plus 574
                                // must be valid sprite numbers.
                                if (game.useIpad4Art) {
                                    // The vertical bounce comes from dropTable, indexed per group
                                    // of 7 cells (index / 7) plus the position within the group.
                                    // cellAnimOffsets must hold at least 256 / 7 + 1 = 37 entries,
                                    // and each value plus 6 must stay inside dropTable.
                                    drawSprite(gl, 435, gridLeft + cellSpeedScales[index] + scale + cellWidth / 2, gridOriginY + cellOffsets[index] + itemOffsetY + cellHeight / 2 + dropTable[cellAnimOffsets[index/7] + (index % 7)], spriteWidths[435], spriteHeights[435], 0, r, g, b, cellAlphas[index]);
                                } else {
                                    drawSprite(gl, cellAngles[index] + 435, gridLeft + cellSpeedScales[index] + scale + cellWidth / 2, gridOriginY + cellOffsets[index] + itemOffsetY + cellHeight / 2 + dropTable[cellAnimOffsets[index/7] + (index % 7)], spriteWidths[435], spriteHeights[435], 0, r, g, b, cellAlphas[index]);
                                }
                            }
                            {
                                // Three layers are drawn in order: a colour tint, a shade tint,
                                // and an untinted overlay (483). Changing the order changes which
                                // layer ends up on top.
                                int r = shadeR[cellValues[index] & 7];
                                int g = shadeG[cellValues[index] & 7];
                                int b = shadeB[cellValues[index] & 7];
                                if (game.useIpad4Art) {
                                    // All layers are sized from sprite 435, so the layers stay
                                    // aligned even if the other sprites have different sizes.
                                    drawSprite(gl, 574, gridLeft + cellSpeedScales[index] + scale + cellWidth / 2, gridOriginY + cellOffsets[index] + itemOffsetY + cellHeight / 2 + dropTable[cellAnimOffsets[index/7] + (index % 7)], spriteWidths[435], spriteHeights[435], 0, r, g, b, cellAlphas[index]);
                                    drawSprite(gl, 483, gridLeft + cellSpeedScales[index] + scale + cellWidth / 2, gridOriginY + cellOffsets[index] + itemOffsetY + cellHeight / 2 + dropTable[cellAnimOffsets[index/7] + (index % 7)], spriteWidths[435], spriteHeights[435], 0, 255, 255, 255, cellAlphas[index]);
                                } else {
                                    drawSprite(gl, cellAngles[index] + 574, gridLeft + cellSpeedScales[index] + scale + cellWidth / 2, gridOriginY + cellOffsets[index] + itemOffsetY + cellHeight / 2 + dropTable[cellAnimOffsets[index/7] + (index % 7)], spriteWidths[435], spriteHeights[435], 0, r, g, b, cellAlphas[index]);
                                    drawSprite(gl, 483, gridLeft + cellSpeedScales[index] + scale + cellWidth / 2, gridOriginY + cellOffsets[index] + itemOffsetY + cellHeight / 2 + dropTable[cellAnimOffsets[index/7] + (index % 7)], spriteWidths[435], spriteHeights[435], 0, 255, 255, 255, cellAlphas[index]);
                                }
                            }
                        } else {
                            drawItem(gl, index, cellSpeedScales[index], cellOffsets[index]);

                            // draw wrapped copies where the item crosses a board edge
                            if (cellScores[index] > 0)
                                continue;
                            // The board is 7 cells wide and 6 tall. An item that crosses one edge
                            // is drawn a second time shifted by the full board size, so it shows
                            // up again at the opposite edge. For example, with cellWidth 42 the
                            // shift is 294.
                            if (gridLeft + cellSpeedScales[index] + cellWidth / 2 > viewRight) {
                                drawItem(gl, index, cellSpeedScales[index] - cellWidth * 7, cellOffsets[index]);	// right edge
                            } else if (gridLeft + cellSpeedScales[index] - cellWidth / 2 < boardOriginX) {
                                drawItem(gl, index, cellSpeedScales[index] + cellWidth * 7, cellOffsets[index]);	// left edge
                            }
                            // The horizontal and vertical checks are independent, so a corner item
                            // gets at most three draws in total, never a diagonal fourth.
                            if (gridOriginY + cellOffsets[index] + cellHeight / 2 > viewBottom)
                                drawItem(gl, index, cellSpeedScales[index], cellOffsets[index] - cellHeight * 6);   // bottom edge
                            else if (gridOriginY + cellOffsets[index] - cellHeight / 2 < boardOriginY)
                                drawItem(gl, index, cellSpeedScales[index], cellOffsets[index] + cellHeight * 6);    // top edge
                        }
                        break;
                    case 50:
                        if( animTicks > 0 ) break;
                        // The sprite number is value + 220 but its size is taken from value + 210,
                        // so those two sprite ranges must stay paired.
                        drawSprite(gl, cellValues[index]+220,  gridLeft+cellSpeedScales[index], gridOriginY+cellOffsets[index], (int)(spriteWidths[cellValues[index]+210] * cellScaleFactors[index]), (int)(spriteHeights[cellValues[index]+210] * cellScaleFactors[index]), 0, 255, 255, 255, cellAlphas[index]);
                        break;
                    case 51:
                        if( animTicks > 0 ) break;
                        drawSprite(gl, cellValues[index]+220,  gridLeft+cellSpeedScales[index], gridOriginY+cellOffsets[index], spriteWidths[cellValues[index]+210], spriteHeights[cellValues[index]+210], cellRotations[index], 255, 255, 255, cellAlphas[index]);
                        break;
                    case 53:
                        if( animTicks > 0 ) break;
                        // The frame number is animParam / 4, so it advances once every 4 ticks.
                        // Frames 0-6 use sprites 467, 606 and 618 plus the frame. From frame 7 on,
                        // the sprites cycle through (frame % 6) + 473 and + 612, with a fixed
                        // overlay 624. For example, frame 9 gives sprites 476 and 615.
                        scale = animParam[index] >> 2;
                        // Both branches of the art-set check currently issue identical draws.
                        if (game.useIpad4Art) {
                            if (scale <= 6) {
                                {
                                    int r = colorR[cellValues[index] & 7];
                                    int g = colorG[cellValues[index] & 7];
                                    int b = colorB[cellValues[index] & 7];
                                    drawSprite(gl, scale + 467, gridLeft + cellSpeedScales[index] + cellWidth / 2, gridOriginY + cellOffsets[index] + cellHeight / 2, spriteWidths[435], spriteHeights[435], 0, r, g, b, cellAlphas[index]);
                                }
                                {
                                    int r = shadeR[cellValues[index] & 7];
                                    int g = shadeG[cellValues[index] & 7];
                                    int b = shadeB[cellValues[index] & 7];
                                    drawSprite(gl, scale + 606, gridLeft + cellSpeedScales[index] + cellWidth / 2, gridOriginY + cellOffsets[index] + cellHeight / 2, spriteWidths[435], spriteHeights[435], 0, r, g, b, cellAlphas[index]);
                                    drawSprite(gl, scale + 618, gridLeft + cellSpeedScales[index] + cellWidth / 2, gridOriginY + cellOffsets[index] + cellHeight / 2, spriteWidths[435], spriteHeights[435], 0, 255, 255, 255, cellAlphas[index]);
                                }
                            } else {
                                {
                                    int r = colorR[cellValues[index] & 7];
                                    int g = colorG[cellValues[index] & 7];
                                    int b = colorB[cellValues[index] & 7];
                                    drawSprite(gl, (scale % 6) + 473, gridLeft + cellSpeedScales[index] + cellWidth / 2, gridOriginY + cellOffsets[index] + cellHeight / 2, spriteWidths[435], spriteHeights[435], 0, r, g, b, cellAlphas[index]);
                                }
                                {
                                    int r = shadeR[cellValues[index] & 7];
                                    int g = shadeG[cellValues[index] & 7];
                                    int b = shadeB[cellValues[index] & 7];
                                    drawSprite(gl, (scale % 6) + 612, gridLeft + cellSpeedScales[index] + cellWidth / 2, gridOriginY + cellOffsets[index] + cellHeight / 2, spriteWidths[435], spriteHeights[435], 0, r, g, b, cellAlphas[index]);
                                    drawSprite(gl, 624, gridLeft + cellSpeedScales[index] + cellWidth / 2, gridOriginY + cellOffsets[index] + cellHeight / 2, spriteWidths[435], spriteHeights[435], 0, 255, 255, 255, cellAlphas[index]);
                                }
                            }
                        } else {
                            if (scale <= 6) {
                                {
                                    int r = colorR[cellValues[index] & 7];
                                    int g = colorG[cellValues[index] & 7];
                                    int b = colorB[cellValues[index] & 7];
                                    drawSprite(gl, scale + 467, gridLeft + cellSpeedScales[index] + cellWidth / 2, gridOriginY + cellOffsets[index] + cellHeight / 2, spriteWidths[435], spriteHeights[435], 0, r, g, b, cellAlphas[index]);
                                }
                                {
                                    int r = shadeR[cellValues[index] & 7];
                                    int g = shadeG[cellValues[index] & 7];
                                    int b = shadeB[cellValues[index] & 7];
                                    drawSprite(gl, scale + 606, gridLeft + cellSpeedScales[index] + cellWidth / 2, gridOriginY + cellOffsets[index] + cellHeight / 2, spriteWidths[435], spriteHeights[435], 0, r, g, b, cellAlphas[index]);
                                    drawSprite(gl, scale + 618, gridLeft + cellSpeedScales[index] + cellWidth / 2, gridOriginY + cellOffsets[index] + cellHeight / 2, spriteWidths[435], spriteHeights[435], 0, 255, 255, 255, cellAlphas[index]);
                                }
                            } else {
                                {
                                    int r = colorR[cellValues[index] & 7];
                                    int g = colorG[cellValues[index] & 7];
                                    int b = colorB[cellValues[index] & 7];
                                    drawSprite(gl, (scale % 6) + 473, gridLeft + cellSpeedScales[index] + cellWidth / 2, gridOriginY + cellOffsets[index] + cellHeight / 2, spriteWidths[435], spriteHeights[435], 0, r, g, b, cellAlphas[index]);
                                }
                                {
                                    int r = shadeR[cellValues[index] & 7];
                                    int g = shadeG[cellValues[index] & 7];
                                    int b = shadeB[cellValues[index] & 7];
                                    drawSprite(gl, (scale % 6) + 612, gridLeft + cellSpeedScales[index] + cellWidth / 2, gridOriginY + cellOffsets[index] + cellHeight / 2, spriteWidths[435], spriteHeights[435], 0, r, g, b, cellAlphas[index]);
                                    drawSprite(gl, 624, gridLeft + cellSpeedScales[index] + cellWidth / 2, gridOriginY + cellOffsets[index] + cellHeight / 2, spriteWidths[435], spriteHeights[435], 0, 255, 255, 255, cellAlphas[index]);
                                }
                            }
                        }

                        break;
                    case 52:
                        if( animTicks > 0 ) break;
                        if (cellVariants[index] == 0) {
                            // Kinds 52, 55, 58, 59 and 70 are placed in screen coordinates without
                            // the grid origin added.
                            drawSprite(gl, 218, cellSpeedScales[index], cellOffsets[index], (int)(spriteWidths[218] * cellScaleFactors[index]), (int)(spriteHeights[218] * cellScaleFactors[index]), 0, 255, 255, 255, cellAlphas[index]);
                        } else {
                            // A variant of 1 or more selects sprite 262 + variant - 1, sized from
                            // sprite 262.
                            drawSprite(gl, cellVariants[index]-1+262, cellSpeedScales[index], cellOffsets[index], (int)(spriteWidths[262] * cellScaleFactors[index]), (int)(spriteHeights[262] * cellScaleFactors[index]), 0, 255, 255, 255, cellAlphas[index]);
                        }
                        break;
                    case 55:
                        // Width and height scale independently here, using cellSizeScales and
                        // cellAlphaRates, whereas other kinds use the single cellScaleFactors.
                        drawSprite(gl, 547,  cellSpeedScales[index], cellOffsets[index], (int)(spriteWidths[547] * cellSizeScales[index]), (int)(spriteHeights[547] * cellAlphaRates[index]), 0, 255, 255, 255, cellAlphas[index]);
                        break;
                    case 58:
                        drawSprite(gl, 549,  cellSpeedScales[index], cellOffsets[index], (int)(spriteWidths[549] * cellSizeScales[index]), (int)(spriteHeights[549] * cellAlphaRates[index]), 0, 255, 255, 255, cellAlphas[index]);
                        break;
                    case 59:
                        drawSprite(gl, 548,  cellSpeedScales[index], cellOffsets[index], (int)(spriteWidths[548] * cellSizeScales[index]), (int)(spriteHeights[548] * cellAlphaRates[index]), 0, 255, 255, 255, cellAlphas[index]);
                        break;
                    case 57:
                        drawSprite(gl, 375,  gridLeft+cellSpeedScales[index], gridOriginY+cellOffsets[index], (int)(spriteWidths[375] * cellScaleFactors[index]), (int)(spriteHeights[375] * cellScaleFactors[index]), cellRotations[index], 255, 255, 255, cellAlphas[index]);
                        break;
                    case 56:	// negative width draws the sprite mirrored
                        if (cellVariants[index] == 0) {
                            drawSprite(gl, cellValues[index]+ 650,  gridLeft+cellSpeedScales[index], gridOriginY+cellOffsets[index], spriteWidths[cellValues[index]+ 650], spriteHeights[cellValues[index]+ 650], 0, 255, 255, 255, cellAlphas[index]);
                        } else {
                            drawSprite(gl, cellValues[index]+ 650,  gridLeft+cellSpeedScales[index], gridOriginY+cellOffsets[index], -spriteWidths[cellValues[index]+ 650], spriteHeights[cellValues[index]+ 650], 0, 255, 255, 255, cellAlphas[index]);
                        }
                        break;
                    case 54:
                        drawSprite(gl, cellValues[index]+ 220,  gridLeft+cellSpeedScales[index], gridOriginY+cellOffsets[index], spriteWidths[cellValues[index]+ 210], spriteHeights[cellValues[index]+ 210], cellRotations[index], 255, 255, 255, cellAlphas[index]);
                        break;
                    case 70:
                        drawSprite(gl, 261,  cellSpeedScales[index], cellOffsets[index], (int)(spriteWidths[261] * cellScaleFactors[index]), (int)(spriteHeights[261] * cellScaleFactors[index]), 0, 255, 255, 255, cellAlphas[index]);
                        break;
                    case 60:
                        // The effect is queued only on the frame where animStep is exactly 20, so
                        // each such cell adds one effect per animation. bonusX advances with no
                        // bounds check, so the effect arrays must be large enough for every queued
                        // effect.
                        if (animStep == 20) {	// queue an effect that moves from the item to its target over 50 steps
                            float efX = gridLeft + cellSpeedScales[index];
                            float efY = gridOriginY + cellOffsets[index];
                            // The bonus points pick a target row: 4, 8 and 12 are stepped down
                            // one, then the value is divided by 4 and capped at 2. For example,
                            // 0-4 gives 0, 5-8 gives 1, and 9 or more gives 2. effectTargetY
                            // therefore needs 3 entries.
                            int eggIndex = bonusPoints;
                            if (eggIndex == 4) {
                                eggIndex = 3;
                            }
                            if (eggIndex == 8) {
                                eggIndex = 7;
                            }
                            if (eggIndex == 12) {
                                eggIndex = 11;
                            }
                            if ((eggIndex >>= 2) > 2) {
                                eggIndex = 2;
                            }
                            effectLife[bonusX] = 80;
                            particleX[bonusX] = efX;
                            particleY[bonusX] = efY;
                            // Each queued effect lands 16 pixels to the right of the previous one,
                            // starting at x = 54.
                            effectEndX[bonusX] = (bonusY * 16) + 54;
                            effectEndY[bonusX] = effectTargetY[eggIndex];
                            // The per-step deltas reach the target in exactly 50 steps. The effect
                            // lives 80 steps, so it remains at its target for the rest of that
                            // time.
                            effectStepX[bonusX] = (effectEndX[bonusX] - particleX[bonusX]) / 50;
                            effectStepY[bonusX] = (effectEndY[bonusX] - particleY[bonusX]) / 50;
                            effectAge[bonusX] = 0;
                            effectStartDelay[bonusX] = 0;
                            effectActive[bonusX] = 1;
                            bonusX++;
                            bonusY++;
                        }
                        // Frames 378 onward play while animStep is from 1 to 53; at 54 or more the
                        // cell is cleared to kind 0. animStep 0 would use sprite 377.
                        if( animStep < 54 ) {
                            drawSprite(gl, animStep-1+378,  gridLeft+cellSpeedScales[index], gridOriginY+cellOffsets[index], spriteWidths[378], spriteHeights[378], 0, 255, 255, 255, 255);
                        } else {
                            cellKinds[index] = 0;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Draws a zero-terminated string; the text must contain a '\0' or the length scan runs off the
     * array. Characters are mapped from code 32, with each glyph taking two slots in glyphAdvance
     * starting at glyphBase[0]. Alignment 2 or 16 centres the text on x; any other value starts it
     * at x.
     */
    private void drawText(GL10 gl, char[] text, float x, float y, int alignment) {
        // Glyph advances are scaled relative to a base size of 32. For example, if buttonSize is
        // 64 and buttonScale[0] is 1, the scale is 0.5.
        float scale = (float) 32 / buttonSize * buttonScale[0];
        int textIndex = 0;
        while (text[textIndex] != '\0') textIndex++;  // find string length
        float startX = 0;
        if (alignment == 2 || alignment == 16) {
            float sw = 0;
            for (int k = 0; k < textIndex; k++) {
                sw += glyphAdvance[(text[k] - 32) * 2 + glyphBase[0]] * scale;
            }
            x += -sw / 2;
        }
        // x is the centre of the current glyph, so it starts half the first glyph's width in. An
        // empty string still reads the advance for '\0', which maps to slot -32 * 2 +
        // glyphBase[0].
        x += startX + glyphAdvance[(text[0] - 32) * 2 + glyphBase[0]] * scale / 2;
        // A line that falls entirely above the screen or at or below screenHeight is skipped, but
        // x is still adjusted.
        if (y > -32 && y < screenHeight) {	// skip off-screen rendering
            for (int j = 0; j < textIndex; j++) {	// one character rendering
                int k = text[j] - 32;
                int k2 = 0;
                if (j + 1 < textIndex) {
                    k2 = text[j + 1] - 32;
                }
                // Code 0 is the space, which only advances x. Characters below 32 would produce
                // negative glyph and sprite numbers.
                if (k > 0) {	// skip rendering in the case of space
                    if (game.useIpad4Art) {
                        drawSprite(gl, k + 64, x, y + 0, 64, 64, 0, 255, 255, 255, 255);
                    } else {
                        drawSprite(gl, k + 64, x, y + 0, 32, 32, 0, 255, 255, 255, 255);
                    }
                }
                // The cursor moves by half of this glyph plus half of the next, so consecutive
                // glyphs sit centre to centre.
                x += glyphAdvance[(k << 1) + glyphBase[0]] * scale / 2;	// shift to the next character rendering position
                if (k2 > 0) {
                    x += glyphAdvance[(k2 << 1) + glyphBase[0]] * scale / 2;
                }
            }
        }
    }
}
