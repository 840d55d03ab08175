package com.lormelix.fluffybirdsfreenew;
import android.opengl.GLSurfaceView;
import javax.microedition.khronos.opengles.GL10;

public final class GameRenderer implements GLSurfaceView.Renderer, GameConstants {
    static int[] debrisActive = new int[32];
    static float[] debrisX = new float[32];
    static float[] debrisY = new float[32];
    static int[] debrisFrame = new int[32];
    static int[] debrisAlpha = new int[32];
    static int listEndY;
    static int screenHeight;
    static int[] gridCells;
    static int[] cellKinds;
    static int[] cellScales;
    static int[] cellScores;
    static int[] animParam;
    static int[] cellStages;
    static int[] cellAngles;
    static float[] cellSpeeds;
    static float[] cellOffsetX;
    static float[] cellOffsetY;
    static float[] itemBounce;
    static float[] cellGrowth;
    static float[] itemScaleX;
    static float[] cellAlphas;
    static int[] homeX;
    static int[] homeY;
    static int[] cellValues;
    static int[] badgeCounts;
    static int[] cellExtras;
    static int[] cellHeadings;
    static int[] blinkTimerA;
    static int[] blinkTimerB;
    static int[] itemCharges;
    Fluffy game = null;
    float scale = 1.0F;
    int renderState;
    char[][] glyphGrid;
    int glyphCursor;
    char[][] fontGrid;
    int[] glyphAdvance;
    int[] glyphBase;
    int[] buttonYTarget;
    float[] buttonScale;
    float buttonSize;
    float[] itemTapScale;
    int[] counters;
    int neighborCount;

    // Takes the first free sprite slot (0..127, or 128..255 when keepAlive) and initialises it.
    private static int packSpriteKey(int kind, float x, float y, int value, boolean keepAlive) {
        int i2 = 128;
        int i1;
        if (keepAlive) {
            i1 = 128;
            i2 = 256;
        } else {
            i1 = 0;
        }
        // Scans only its own half of the pool; a full half leaves i1 at 128 or 256, so the writes
        // below land in the other half or overrun the arrays.
        while (i1 < i2 && cellKinds[i1] != 0) {
            i1++;
        }
        cellKinds[i1] = kind;
        cellOffsetX[i1] = x;
        cellOffsetY[i1] = y;
        homeX[i1] = (int) x;
        homeY[i1] = (int) y;
        cellValues[i1] = value;
        itemBounce[i1] = 0.0f;
        cellScales[i1] = 255;
        cellGrowth[i1] = 1.0f;
        itemScaleX[i1] = 1.0f;
        cellAlphas[i1] = 1.0f;
        badgeCounts[i1] = 0;
        cellScores[i1] = 0;
        cellExtras[i1] = 0;
        cellSpeeds[i1] = 0.0f;
        animParam[i1] = 0;
        cellStages[i1] = 0;
        cellAngles[i1] = 0;
        itemCharges[i1] = 0;
        switch (kind) {
            case 9: {
                blinkTimerA[i1] = (int) (Math.random() * 160.0D);
                blinkTimerB[i1] = (int) (Math.random() * 160.0D);
                break;
            }
            case 51:
                // (10 - r) * 0.5 with r in 0..19 gives a value in -4..5, truncated toward zero.
                animParam[i1] = (int) ((10 - (int) (Math.random() * 20.0D)) * 0.5f);
                // Stage starts at 0..-9 and then drops by 4 more, so it ends in -4..-13 before the
                // sprite counts upward.
                cellStages[i1] = -((int) (Math.random() * 20.0D * 0.5000000000000000D));
                cellStages[i1] = cellStages[i1] - 4;
                break;
            case 55:
            case 58:
            case 59:
                // Starts fully transparent; these kinds must be faded in by their update code.
                cellAlphas[i1] = 0.0f;
                break;
            case 56:
                cellStages[i1] = (int) (Math.random() * 2.0D);
                // Picks a side at random and moves the start 8 units left or right before the
                // jitter below adds another -8..+8.
                if (cellStages[i1] == 0) {
                    cellOffsetX[i1] = cellOffsetX[i1] - 8.0f;
                } else {
                    cellOffsetX[i1] = cellOffsetX[i1] + 8.0f;
                }
                // Speed lands in 0.0..0.9 in steps of 0.1.
                cellSpeeds[i1] = (float) (Math.random() * 10.0D) * 0.1f;
                cellOffsetX[i1] = cellOffsetX[i1] - 8.0f + (float) (Math.random() * 16.0D);
                cellOffsetY[i1] = cellOffsetY[i1] - 8.0f + (float) (Math.random() * 16.0D);
                cellAngles[i1] = (int) (Math.random() * 360.0D);
                break;
            case 57:
                cellGrowth[i1] = 0.2f;
                break;
            case 70:
                cellHeadings[i1] = (int) (Math.random() * 360.0D);
                // Growth lands in 0.5..0.7 in steps of 0.05.
                cellGrowth[i1] = 0.5f + (float) (Math.random() * 5.0D) * 0.05f;
                break;
            default:
                break;
        }
        return i1;
    }


    private int drawSpriteAt(GL10 gl, int index, float x, float y, int wrapWidth, int color) {
        // Line height in pixels; with buttonSize 32 it is 20, and it grows as buttonSize shrinks.
        int i2 = (int) (32.0f / buttonSize * 20.0f);
        int i1;
        wrapText(texts[index], wrapWidth);
        for (i1 = 0; i1 < glyphCursor; i1++) {
            // Lines above the top or below screenHeight are skipped but still counted, so listEndY
            // reflects the full text height.
            if (i2 * i1 + y < 0.0f || i2 * i1 + y > screenHeight) {
                continue;
            }
            drawText(gl, fontGrid[i1], x, y + i2 * i1, color);
        }
        // i1 equals glyphCursor here, so this is the y just below the last wrapped line.
        listEndY = (int) (i2 * i1 + y);
        return listEndY;
    }


    private int drawTextLine(GL10 gl, String textID, int x, int y) {
        int i2 = (int) (32.0f / buttonSize * 20.0f);
        // Always wraps at 340 and always draws with colour 2.
        wrapText(textID, 340);
        int i1;
        for (i1 = 0; i1 < glyphCursor; i1++) {
            if (i2 * i1 + y < 0 || i2 * i1 + y > screenHeight) {
                continue;
            }
            drawText(gl, fontGrid[i1], x, i2 * i1 + y, 2);
        }
        listEndY = i2 * i1 + y;
        return listEndY;
    }

    private static int pickRandom(int[] table, int count) {
        // Math.random() is below 1, so the index stays in 0..count-1.
        return table[(int) (Math.random() * count)];
    }

    private static void addDebris(float x, float y, int type) {
        // With all 32 slots busy the debris is dropped silently.
        for (int i = 0; i < 32; i++) {
            if (debrisActive[i] == 0) {
                debrisActive[i] = 1;
                debrisAlpha[i] = 255;
                debrisX[i] = x - 8.0f + (float) Math.random() * 16.0f;
                debrisY[i] = y - 8.0f + (float) Math.random() * 16.0f;
                debrisFrame[i] = type;
                break;
            }
        }
    }

    // Collects the orthogonal neighbours on the 7x6 grid that hold the same cell type (below 16).
    private void collectNeighbors(int cellType, int col, int row) {
        int i1;
        int i4;
        int i3;
        int i2;
        neighborCount = 0;
        // Off-grid neighbours become -1 so the cellValues checks below skip them.
        if (col - 1 >= 0) {
            i1 = gridCells[col - 1 + row * 7];
        } else {
            i1 = -1;
        }
        if (col + 1 < 7) {
            i4 = gridCells[col + 1 + row * 7];
        } else {
            i4 = -1;
        }
        if (row - 1 >= 0) {
            i3 = gridCells[(row - 1) * 7 + col];
        } else {
            i3 = -1;
        }
        if (row + 1 < 6) {
            i2 = gridCells[(row + 1) * 7 + col];
        } else {
            i2 = -1;
        }
        // Only values below 16 count as matching; higher values never join a group even when
        // equal.
        if (i1 >= 0 && cellValues[i1] == cellType && cellValues[i1] < 16) {
            // Stores the grid position, not the sprite index, so the caller can address gridCells.
            counters[neighborCount] = col - 1 + row * 7;
            neighborCount++;
        }
        if (i4 >= 0 && cellValues[i4] == cellType && cellValues[i4] < 16) {
            counters[neighborCount] = col + 1 + row * 7;
            neighborCount++;
        }
        if (i3 >= 0 && cellValues[i3] == cellType && cellValues[i3] < 16) {
            counters[neighborCount] = (row - 1) * 7 + col;
            neighborCount++;
        }
        if (i2 >= 0 && cellValues[i2] == cellType && cellValues[i2] < 16) {
            counters[neighborCount] = (row + 1) * 7 + col;
            neighborCount++;
        }
    }

    // Breaks the text into lines no wider than maxWidth; result goes to fontGrid and glyphCursor.
    private void wrapText(String text, int maxWidth) {
        float f = 32.0f / buttonSize;
        char[] c = text.toCharArray();
        int cl = text.length();
        int t = 0;

        float fontSpace = f * buttonScale[0];
        int sx = 0;
        int i = 0;
        int lw = 0;
        int sc = 0;
        while (i < cl) {
            // Width is accumulated before the character is placed; the index pairs entries per
            // glyph, offset from ASCII space.
            lw = (int) (lw + ((glyphAdvance[(c[i] - 32 << 1) + glyphBase[0]]) * fontSpace));
            //check what we're looking at
            if (c[i] == '\n') {
                // Drops one trailing space before ending the line on a newline.
                if (sx > 0 && glyphGrid[t][sx - 1] == ' ') {
                    sx--;
                }
                glyphGrid[t][sx] = 0;
                sx = 0;
                t++;
                i++;
                lw = 0;
                sc = 0;
            } else if (c[i] == ' ') {
                //handle the space
                sc++;
                // The first space reached at or past the limit breaks the line there and the space
                // is not copied.
                if (sc == 1 && lw >= maxWidth) {
                    glyphGrid[t][sx] = 0;
                    sx = 0;
                    t++;
                    i++;
                    lw = 0;
                    sc = 0;
                } else if (lw > maxWidth) {
                    //step back to the previous space
                    while (true) {
                        // Walks back to the last copied space and restarts the next line after it;
                        // a word with no earlier space in the text would step below index 0.
                        i--;
                        sx--;
                        if (c[i] == ' ') {
                            break;
                        }
                    }
                    glyphGrid[t][sx] = 0;
                    sx = 0;
                    t++;
                    i++;
                    lw = 0;
                    sc = 0;
                } else {
                    glyphGrid[t][sx] = c[i];
                    sx++;
                    i++;
                }
            } else {
                //simply add if able to or just slip to a new line
                if (lw > maxWidth) {
                    while (true) {
                        i--;
                        sx--;
                        if (c[i] == ' ') {
                            break;
                        }
                    }
                    glyphGrid[t][sx] = 0;
                    sx = 0;
                    t++;
                    i++;
                    lw = 0;
                    sc = 0;
                } else {
                    glyphGrid[t][sx] = c[i];
                    sx++;
                    i++;
                }
            }
        }

        // Terminates the last line, even when empty, so the copy loop below can stop at the 0.
        glyphGrid[t][sx] = 0;
        t++;
        for (i = 0; i < t; i++) {
            int si;
            for (si = 0; glyphGrid[i][si] != 0; si++) {
                fontGrid[i][si] = glyphGrid[i][si];
            }
            fontGrid[i][si] = 0;

            // Finds the line length again so a single trailing space can be trimmed.
            for (si = 0; fontGrid[i][si] != 0; si++) {
            }
            if (si > 0 && fontGrid[i][si - 1] == ' ') {
                fontGrid[i][--si] = 0;
            }
        }
        glyphCursor = t;
    }

    private static void disableScissor(GL10 gl) {
        gl.glDisable(GL10.GL_SCISSOR_TEST);
    }

    // Draws text 87 centred on (x, y), tilted by a small angle.
    private void drawArcText(GL10 gl, float x, float y) {
        int cl = 32;
        // The text must contain a 0 char; the count loop below relies on it instead of the String
        // length.
        char[] c = texts[87].toCharArray();
        float f = 32.0f / buttonSize;
        if (game.useIpad4Art) {
            // Glyph sprites are drawn at 64 instead of 32 for the larger art set.
            cl = 64;
        }
        float fontSpace = f * buttonScale[0];

        int count;
        for (count = 0; c[count] != 0; count++) ;

        float totalW = 0.0f;
        for (int i = 0; i < count; i++) {
            totalW = totalW + ((glyphAdvance[(c[i] - 32 << 1) + glyphBase[0]]) * fontSpace);
        }
        float firstW = ((glyphAdvance[(c[0] - 32 << 1) + glyphBase[0]]) * fontSpace) / 2.0f;
        // About -2 degrees in radians; every advance is rotated by this angle to tilt the line.
        double len = -0.03490658503988659;
        float nextX = (float) Math.cos(len) * firstW;
        float nextY = firstW * (float) Math.sin(len);

        // Shifts the start back by half the rotated total width so the line is centred on (x, y).
        float startX = (float) (Math.cos(len) * totalW * 0.5);
        float startY = (float) (Math.sin(len) * totalW * 0.5);
        float curX = x - startX + nextX;
        float curY = y - startY + nextY;

        // Whole line is skipped when its start is off the top or bottom.
        if (curY <= -32.0f || curY >= screenHeight) {
            return;
        }

        for (int k = 0; k < count; k++) {
            int fc = c[k] - 32;
            int nextc = 0;
            if (k + 1 < count) {
                nextc = c[k + 1] - 32;
            }
            // Index 0 is space; it advances the pen but draws nothing.
            if (fc > 0) {
                drawSprite(gl, fc + 64 + buttonYTarget[0], curX, curY, cl, cl, (-2.0f), 255, 255, 255, -1);
            }
            // The step is half of this glyph plus half of the next, moving from one glyph centre
            // to the next along the tilted line.
            nextX = (float) (Math.cos(len) * (glyphAdvance[(fc << 1) + glyphBase[0]] * fontSpace) / 2.0);
            nextY = (float) (Math.sin(len) * (glyphAdvance[(fc << 1) + glyphBase[0]] * fontSpace) / 2.0);
            if (nextc > 0) {
                nextX = nextX + (float) Math.cos(len) * (glyphAdvance[(nextc << 1) + glyphBase[0]] * fontSpace) / 2.0f;
                nextY = nextY + (float) Math.sin(len) * (glyphAdvance[(nextc << 1) + glyphBase[0]] * fontSpace) / 2.0f;
            }
            curX = curX + nextX;
            curY = curY + nextY;
        }
    }
}
