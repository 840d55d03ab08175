package com.lormelix.fluffybirdsfreenew;

import android.opengl.GLSurfaceView;
import java.nio.FloatBuffer;
import javax.microedition.khronos.opengles.GL10;

// OpenGL renderer of the game.

public final class GameRenderer implements GLSurfaceView.Renderer, UiStrings {

    static int bonusTimer;
    static int bonusFrame;
    static float bonusPopScale;
    static float bonusPopAlpha;
    static int[] itemWidths;                                    // X offset per cellTimers2 value
    static int[][] slotOffsetX;                                 // overlay X offsets per item value and column
    static int[][] slotOffsetY;                                 // overlay Y offsets per item value and row
    static float[] phaseOffsets;                                // per-slot Y offset, indexed by blinkTimerB
    static float[] pulseTable = new float[] { 0.5f, 0.55f, 0.6f, 0.65f, 0.7f, 0.75f, 0.8f, 0.85f, 0.9f, 0.95f, 1.0f,
            0.95f, 0.9f, 0.85f, 0.8f, 0.75f, 0.7f, 0.65f, 0.6f, 0.55f }; // alpha table for pulsing overlays
    static int effectTimer = 0;
    static int hideTimer = 0;
    static int[] cellTimers2;
    static int[] itemCharges;
    static int[] badgeCounts;
    static int[] fadeTimers;
    static int[] cellValues;
    static int[] cellExtras;
    static int[] cellScores;
    static int[] cellScales;
    static int[] blinkTimerA;
    static int[] cellKinds;
    static int[] itemScaleBonus;
    static int[] blinkTimerB;
    static int bannerTicks;
    static int screenHeight;
    static int dragState;
    static boolean dragging = false;
    static int gridLeft;
    static int gridOriginY;

    FloatBuffer vertexBuffer;
    FloatBuffer texCoordBuffer;
    Fluffy game = null;
    int[] spriteWidths = new int[700];
    int[] spriteHeights = new int[700];
    int[] spriteOffsets = new int[700];
    int viewHeight = 0;
    float scaleX = 1.0f;
    float scaleX2 = 1.0f;
    float scale2 = 1.0f;
    float scrollOffset2 = 0.0f;
    boolean letterbox = false;
    public int[] textureIds = new int[700];
    int frameCounter = 0;
    float[] quadVertices = new float[] { 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f };
    float[] defaultTexCoords = new float[] { 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f };
    int baseY;
    int renderStage;
    int[] animOffset;
    int[] glyphAdvance;
    int[] touchX2;
    int[] touchY2;
    int phase2;
    int subPhase;
    boolean flipScissorY;
    int[] glyphBase;
    float[] buttonScale;
    float buttonSize;
    float[] clipBounds;
    int[] dropTable;
    int[] shadeR;
    int[] shadeG;
    int[] shadeB;
    int[] delays;

    private void drawScore(GL10 canvas, int value, float startY) {
        // Decompose value into decimal digits into digits[] (most-significant first)
        int[] digits = new int[10];
        int digitCount;

        if (value == 0) {
            digits[0] = 0;
            digitCount = 1;
        } else {
            digitCount = 0;
            int pow10 = 100000000; // 100,000,000
            int scored = 0; // becomes 1 once we've emitted at least one nonzero digit
            int value2 = value;

            // pow10 starts at the hundred-millions place, so at most nine digits are produced.
            // Once the first nonzero digit is emitted, scored keeps inner zeros: 305 gives digits
            // 3, 0, 5.
            while (pow10 > 0) {
                int q = value2 / pow10;
                if (q > 0 || scored > 0 || pow10 == 0) {
                    digits[digitCount] = q;
                    digitCount++;
                    scored = 1;
                    value2 -= q * pow10;
                }
                if (pow10 == 0) {
                    pow10 = -1;
                } else {
                    pow10 /= 10;
                }
            }
        }

        // Compute centering offset: total width = sum of per-digit glyph advances
        float x = 0;
        for (int i = 0; i < digitCount; i++) {
            x += delays[digits[i]];
        }
        // The summed digit advances are centred on X 91. Three digits with advances of 10 each
        // start at 76.
        x = 91.0f - x / 2.0f;
        // 91.0f = horizontal center the digits are laid out around

        // Draw each digit glyph left-to-right at this Y position
        for (int i = 0; i < digitCount; i++) {
            // Every digit uses the size of sprite 6, but its own texture at 6 + digit.
            drawTexturedRect(canvas, 6 + digits[i], x, startY, spriteWidths[6], spriteHeights[6], 255, 255, 255, 255);
            x += delays[digits[i]];
        }
    }

    private void drawItem(GL10 canvas, int position, float slotX, float slotY) {
        int xShift = itemWidths[cellTimers2[position]]; // horizontal shift for the item's animation state
        int pulseIdx = animOffset[position / 7] + position % 7;
        float yOffset = 0.0f;
        int spring;

        // Per-slot vertical bounce offset
        if (blinkTimerB[position] < 8 && cellKinds[position] == 9) {
            yOffset = phaseOffsets[blinkTimerB[position]];
        }

        slotY += dropTable[pulseIdx];

        // Count up while the item is active, down otherwise
        if ((badgeCounts[position] > 0 || fadeTimers[position] > 0) && cellKinds[position] == 9) {
            // itemCharges ramps up by one per draw to at most 9 while the item is active, and back
            // down to 0 otherwise. This gives a short transition instead of an instant switch.
            if (itemCharges[position] < 9) {
                itemCharges[position]++;
            }
        } else if (itemCharges[position] > 0) {
            itemCharges[position]--;
        }

        // Map the counter (0-9) to a sprite index offset:
        //   <= 0 -> 0
        //   1-4  -> 42
        //   >= 5 -> 10
        if (itemCharges[position] >= 5) {
            spring = 10;
        } else if (itemCharges[position] <= 0) {
            spring = 0;
        } else {
            spring = 42;
        }

        // Highlight behind the item
        if (itemScaleBonus[position] > 0 && cellScores[position] == 0 && dragging && cellTimers2[position] >= 15) {
            // The highlight is drawn only while dragging, with cellScores 0, a positive
            // itemScaleBonus and cellTimers2 at 15 or more. Its alpha is cellScales.
            drawSprite(canvas, 208, slotX + gridLeft, slotY + gridOriginY + 4.0f + yOffset, 128, 128, 0.0f, 255, 255, 255, cellScales[position]);
        }

        // Tinted pulsing glow while phase2 is 2 and effectTimer is running
        if (phase2 == 2 && effectTimer > 0) {
            // & 7 keeps the shade index in 0..7 for any cellValues value.
            int r = shadeR[cellValues[position] & 7];
            int g = shadeG[cellValues[position] & 7];
            int b = shadeB[cellValues[position] & 7];
            // frameCounter % 20 walks through pulseTable's 20 entries. Alpha rises from 127 to 255
            // and back over 20 frames.
            int alpha = (int)(pulseTable[frameCounter % 20] * 255.0f);
            drawSprite(canvas, 208, slotX + gridLeft, slotY + gridOriginY + 4.0f + yOffset, 128, 128, 0.0f, r, g, b, alpha);
        }

        // Marker under the item when cellExtras is 2
        if (cellExtras[position] == 2) {
            drawSprite(canvas, 376, slotX + gridLeft, slotY + gridOriginY + yOffset, 64, 64, 0.0f,
                    255, 255, 255, 255);
        }

        // Back layer of the item
        if (cellKinds[position] == 9)
            drawSprite(canvas, cellValues[position] + 244, slotX + gridLeft + xShift, slotY + gridOriginY + baseY,
                    spriteWidths[cellValues[position] + 210], spriteHeights[cellValues[position] + 210],
                    0.0f, 255, 255, 255, cellScales[position]);

        // Item body; kind 11 is hidden while hideTimer is positive
        if (cellKinds[position] == 11) {
            // Kind 11 ignores spring, and its body is hidden entirely while hideTimer is positive.
            if (hideTimer <= 0) {
                drawSprite(canvas, cellValues[position] + 210, slotX + gridLeft + xShift, slotY + gridOriginY + baseY + yOffset,
                        spriteWidths[cellValues[position] + 210], spriteHeights[cellValues[position] + 210],
                        0.0f, 255, 255, 255, cellScales[position]);
            }
        } else {
            drawSprite(canvas, cellValues[position] + 210 + spring, slotX + gridLeft + xShift, slotY + gridOriginY + baseY + yOffset,
                    spriteWidths[cellValues[position] + 210], spriteHeights[cellValues[position] + 210],
                    0.0f, 255, 255, 255, cellScales[position]);
        }

        // Overlay shifted toward the touch point while dragState is above 1
        if (spring == 0 && cellKinds[position] == 9) {
            int offsetX = 0;
            int offsetY = 0;
            if (dragState > 1) {
                // The touch distance from the item is shifted by 16 and divided by 4, then clamped
                // to 0..7 as an index into an eight-entry table. A distance of -16 gives 0, and 12
                // or more gives 7.
                offsetX = (int)((touchX2[0] - (slotX + gridLeft + xShift) + 16.0f) / 4.0f);
                if (offsetX < 0) {
                    offsetX = 0;
                }
                if (offsetX > 7) {
                    offsetX = 7;
                }
                offsetX = slotOffsetX[cellValues[position]][offsetX];
                offsetY = (int)((touchY2[0] - (slotY + gridOriginY + baseY) + 16.0f) / 4.0f);
                if (offsetY < 0) {
                    offsetY = 0;
                }
                if (offsetY > 7) {
                    offsetY = 7;
                }
                offsetY = slotOffsetY[cellValues[position]][offsetY];
            }
            drawSprite(canvas, 228 + cellValues[position] + spring, offsetX + (slotX + gridLeft + xShift),
                    offsetY + (slotY + gridOriginY + baseY) + yOffset, spriteWidths[cellValues[position] + 210],
                    spriteHeights[cellValues[position] + 210], 0.0f, 255, 255, 255, cellScales[position]);
        }

        // Extra overlay while blinkTimerA is below 4
        if (blinkTimerA[position] < 4 && cellKinds[position] == 9)
            if (spring > 0) {
                drawSprite(canvas, 236 + cellValues[position], slotX + gridLeft + xShift, slotY + gridOriginY + baseY - 2.0f + yOffset,
                        spriteWidths[cellValues[position] + 210], spriteHeights[cellValues[position] + 210],
                        0.0f, 255, 255, 255, cellScales[position]);
            } else {
                drawSprite(canvas, 236 + cellValues[position], slotX + gridLeft + xShift, slotY + gridOriginY + baseY + yOffset,
                        spriteWidths[cellValues[position] + 210], spriteHeights[cellValues[position] + 210],
                        0.0f, 255, 255, 255, cellScales[position]);
            }

        // Animated overlay when cellExtras is 1
        if (cellExtras[position] == 1 && bannerTicks > 0) {
            if (bannerTicks >= 8)
                drawSprite(canvas, 375, slotX + gridLeft, slotY + gridOriginY + 4.0f + yOffset, 8 * (bannerTicks - 8),
                        8 * (bannerTicks - 8), 0.0f, 255, 255, 255, 255);
            // bannerTicks % 8 cycles through the eight frames 367 to 374.
            drawSprite(canvas, 367 + bannerTicks % 8, slotX + gridLeft, slotY + gridOriginY + 4.0f + yOffset, 64, 64,
                    0.0f, 255, 255, 255, 255);
        }

        // Pulsing marker plus three growing, rotated sprites when cellExtras is 2
        if (cellExtras[position] == 2) {
            int alpha = (int)(pulseTable[frameCounter % 20] * 255.0f);
            drawSprite(canvas, 376, slotX + gridLeft, slotY + gridOriginY + yOffset, 64, 64, 0.0f, 255, 255, 255, alpha);

            // The size steps 0, 2, ..., 30 every 4 frames and wraps after 64 frames. The +24 and
            // +44 frame offsets stagger the three sprites by 6 and 11 steps.
            int scale1 = 32 * (((frameCounter + 0) >> 2) % 16) / 16;
            int oscillation = ((frameCounter + 0) >> 2) % 16;
            double angle1 = 0.7853981633974483;
            // The sprite moves outward along its angle by up to 15 pixels, in step with its
            // growth.
            float xOffset1 = (float)(Math.cos(angle1) * oscillation);
            float yOffset1 = -(float)(Math.sin(angle1) * oscillation);
            drawSprite(canvas, 377, xOffset1 + (slotX + gridLeft) - 6.0f, yOffset1 + (slotY + gridOriginY + yOffset),
                    scale1, scale1, 45.0f, 255, 255, 255, 255);

            int scale2 = 32 * (((frameCounter + 24) >> 2) % 16) / 16;
            int oscillation2 = ((frameCounter + 24) >> 2) % 16;
            double angle2 = 2.356194490192345;
            float xOffset2 = -(float)(Math.cos(angle2) * oscillation2);
            float yOffset2 = (float)(Math.sin(angle2) * oscillation2);
            drawSprite(canvas, 377, xOffset2 + (slotX + gridLeft), yOffset2 + (slotY + gridOriginY + yOffset),
                    scale2, scale2, 135.0f, 255, 255, 255, 255);

            int scale3 = 32 * (((frameCounter + 44) >> 2) % 16) / 16;
            int oscillation3 = ((frameCounter + 44) >> 2) % 16;
            double angle3 = 4.276056667386108;
            double angle4 = 4.974188368183839;
            float xOffset3 = -(float)(Math.cos(angle4) * oscillation3);
            float yOffset3 = -(float)(Math.sin(angle3) * oscillation3);
            drawSprite(canvas, 377, xOffset3 + (slotX + gridLeft) - 6.0f, yOffset3 + (slotY + gridOriginY + yOffset),
                    scale3, scale3, 245.0f, 255, 255, 255, 255);
        }

        // Extra animation layers for kind 11
        if (cellKinds[position] == 11) {
            // Frame sequence while bonusFrame is below 28
            if (bonusTimer > 0 && bonusFrame < 28) {
                drawSprite(canvas, bonusFrame + 284, slotX + gridLeft + xShift, slotY + gridOriginY + baseY, spriteWidths[284], spriteHeights[284], 0.0f, 255, 255, 255, cellScales[position]);
            }
            // Scaled, rotating and fading sprite afterwards
            if (bonusTimer > 0 && bonusFrame >= 28) {
                // The sprite rotates 4 degrees per frame, and its size and alpha follow
                // bonusPopScale and bonusPopAlpha.
                drawSprite(canvas, 260, slotX + gridLeft + xShift - 10.0f, slotY + gridOriginY + baseY - 10.0f, (int) (spriteWidths[260] * bonusPopScale), (int) (spriteHeights[260] * bonusPopScale),
                        frameCounter * 4, 255, 255, 255, (int) (255.0f * bonusPopAlpha));
            }
        }
    }

    private void drawSprite(GL10 canvas, int imgId, float cx, float cy, int width, int height, float angle, int r, int g,
                            int b, int a) {
        // A positive spriteOffsets entry halves the requested size, using integer division, so an
        // odd width of 65 becomes 32.
        if (spriteOffsets[imgId] > 0) {
            width /= 2;
            height /= 2;
        }

        // Quad centred on the origin; the GL matrix translates it to (cx, cy) and rotates it by angle
        quadVertices[0] = -(width / 2);
        quadVertices[1] = -(height / 2);
        quadVertices[2] = width / 2;
        quadVertices[3] = -(height / 2);
        quadVertices[4] = -(width / 2);
        quadVertices[5] = height / 2;
        quadVertices[6] = width / 2;
        quadVertices[7] = height / 2;
        // put() leaves the buffer position at the end of the quad, so it is reset to 0; otherwise
        // GL would read past the data and the next put() would overflow instead of overwriting
        // from the start. quadVertices and both buffers are shared by every draw call, so these
        // methods must not be interleaved.
        vertexBuffer.put(quadVertices);
        vertexBuffer.position(0);
        texCoordBuffer.put(defaultTexCoords);
        texCoordBuffer.position(0);
        canvas.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
        canvas.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
        // The matrix is reset on every call, so each sprite's translation and rotation never carry
        // over to the next draw.
        canvas.glLoadIdentity();
        canvas.glTranslatef(cx, cy, 0.0f);
        canvas.glRotatef(angle, 0.0f, 0.0f, 1.0f);
        canvas.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[imgId]);
        canvas.glColor4f(r / 255.0f, g / 255.0f, b / 255.0f, a / 255.0f);
        canvas.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
    }

    private void drawTexturedRect(GL10 canvas, int imgId, float x, float y, int width, int height, int r, int g, int b, int a) {
        if (spriteOffsets[imgId] > 0) {
            width /= 2;
            height /= 2;
        }

        // Axis-aligned quad with its top-left corner at (x, y)
        quadVertices[0] = x;
        quadVertices[1] = y;
        quadVertices[2] = width + x;
        quadVertices[3] = y;
        quadVertices[4] = x;
        quadVertices[5] = height + y;
        quadVertices[6] = width + x;
        quadVertices[7] = height + y;
        vertexBuffer.put(quadVertices);
        vertexBuffer.position(0);
        texCoordBuffer.put(defaultTexCoords);
        texCoordBuffer.position(0);
        canvas.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
        canvas.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
        // After glLoadIdentity with no translate, x and y are used directly as vertex coordinates.
        canvas.glLoadIdentity();
        canvas.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[imgId]);
        canvas.glColor4f(r / 255.0f, g / 255.0f, b / 255.0f, a / 255.0f);
        canvas.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * The image is drawn at its native size, halved when its spriteOffsets entry is positive, with
     * its top edge at Y 0 and white colour.
     */
    private void drawTextureAtX(GL10 canvas, int imgId, int x) {
        // Draw an image at an explicit X (y implied 0)
        int width = spriteWidths[imgId];
        int height = spriteHeights[imgId];
        if (spriteOffsets[imgId] > 0) {
            width /= 2;
            height /= 2;
        }

        quadVertices[0] = x;
        quadVertices[1] = 0.0f;
        quadVertices[2] = (float) x + width;
        quadVertices[3] = 0.0f;
        quadVertices[4] = x;
        quadVertices[5] = 0 + height;
        quadVertices[6] = (float) width + x;
        quadVertices[7] = 0 + height;
        vertexBuffer.put(quadVertices);
        vertexBuffer.position(0);
        texCoordBuffer.put(defaultTexCoords);
        texCoordBuffer.position(0);
        canvas.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
        canvas.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
        canvas.glLoadIdentity();
        canvas.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[imgId]);
        canvas.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        canvas.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
    }

    private void drawLabel(GL10 canvas, int fontSize, int labelIdx, float x, float y, int justify, int color) {
        drawText(canvas, fontSize, labels[labelIdx], x, y, justify, color);
    }

    private void setClipRect(GL10 canvas, int x, int y, int width, int height) {
        int cx, cy, cw, ch;
        // In letterbox mode one uniform scale is used and the horizontal scrollOffset2 is added.
        // Otherwise X and Y are scaled separately.
        if (letterbox) {
            cx = (int)(x * scale2) + (int)scrollOffset2;
            cy = (int)(y * scale2);
            cw = (int)(width * scale2);
            ch = (int)(height * scale2);
        } else {
            cx = (int)(x * scaleX);
            cy = (int)(y * scaleX2);
            cw = (int)(width * scaleX);
            ch = (int)(height * scaleX2);
        }
        // The scissor test is left enabled when this returns, and later draws stay clipped until
        // it is disabled elsewhere.
        canvas.glEnable(GL10.GL_SCISSOR_TEST);
        // With flipScissorY the scissor box has its X and Y axes swapped. Otherwise Y is converted
        // from a top-left origin to GL's bottom-left origin: viewHeight 480, cy 100, ch 50 gives a
        // bottom of 330.
        if (flipScissorY) {
            canvas.glScissor(cy, cx, ch, cw);
        } else {
            canvas.glScissor(cx, viewHeight - cy - ch, cw, ch);
        }
    }

    private void drawText(GL10 canvas, int fontSize, String text, float x, float y, int justify, int color) {
        // The glyph advance scale is fontSize / buttonSize, multiplied by buttonScale[0].
        float scale = fontSize / buttonSize;
        float totalWidth = 0.0f;

        // A null text draws nothing.
        if (text == null)
            return;

        char[] chars = text.toCharArray();
        int length = text.length();
        float fScale = scale * buttonScale[0];
        int r = (16711680 & color) >> 16;  // 0x00FF0000 -> red
        int g = (65280 & color) >> 8;      // 0x0000FF00 -> green
        int b = color & 255;               // 0x000000FF -> blue

        // Calculate total text width for centred text
        if (justify == 2 || justify == 16) {
            for (int i = 0; i < length; i++) {
                // Each character has two glyphAdvance entries, starting at glyphBase[0]: an offset
                // of (c - 32) * 2, so 'A' (65) uses offset 66. Only the first entry of each pair
                // is read here.
                totalWidth += glyphAdvance[(chars[i] - 32 << 1) + glyphBase[0]] * fScale;
            }
            totalWidth = -totalWidth / 2.0f;
        }

        float glyphX = totalWidth + glyphAdvance[(chars[0] - 32 << 1) + glyphBase[0]] * fScale / 2.0f;
        float glyphY = 0.0f + y;

        // The whole string is skipped when its Y lies outside -32..screenHeight.
        if (glyphY > -32.0f && glyphY < screenHeight) {
            for (int i = 0; i < length; i++) {
                int cur = chars[i] - 32;
                int next = 0;
                if (i + 1 < length) {
                    next = chars[i + 1] - 32;
                }
                if (cur > 0) {
                    // Glyphs are drawn at double size when game.useIpad4Art is set
                    if (game.useIpad4Art) {
                        drawSprite(canvas, 64 + cur, x + glyphX, y + 0.0f, fontSize * 2, fontSize * 2, 0.0f, r, g, b, 255);
                    } else {
                        drawSprite(canvas, 64 + cur, x + glyphX, y + 0.0f, fontSize, fontSize, 0.0f, r, g, b, 255);
                    }
                }
                // The pen moves by half the current glyph's advance and then half the next one's,
                // so each glyph is centred between its neighbours. A space (cur 0) is not drawn
                // but still advances.
                x += glyphAdvance[(cur << 1) + glyphBase[0]] * fScale / 2.0f;
                if (next > 0) {
                    x += glyphAdvance[(next << 1) + glyphBase[0]] * fScale / 2.0f;
                }
            }
        }
    }

}
