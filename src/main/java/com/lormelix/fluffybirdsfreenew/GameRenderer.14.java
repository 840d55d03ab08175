package com.lormelix.fluffybirdsfreenew;

import android.opengl.GLSurfaceView;

public final class GameRenderer implements GLSurfaceView.Renderer, UiStrings {
    static int hintTimerStart = 5;
    static int remainingMoves = 100;
    static int puzzleIndex = 0;
    static int puzzleProgress = 2;
    static int puzzleMoves = 0;
    static int scrambleMoves = 0;
    static int dragShift = 0;
    static int tileWidth = 42;
    static int tileHeight = 44;
    static int scoreSlotCount = 10;
    static int[] highScores = new int[20];
    static int currentLevel = 0;
    static int bonusCounter = 0;
    static int hintStage = 0;
    static int selectedTile = -1;
    static int modeStateSize;
    static boolean matchFound;
    static int fallingCount;
    static float dragX;
    static float dragY;
    static int dragState;
    static int[] shiftedIndex;
    static int[] tileStates;
    static int[] tileTimers;
    static int[] tileTypes;
    static int[] tileOffsetX;
    static int[] tileOffsetY;
    static int[] tileFlags;
    static int[] tileCounters;
    static int[] tileAnimFrames;
    static int[] tileAnimTimers;
    static int swipeCount;
    static int touchStartX;
    static int touchStartY;
    static int[][] tileWeights;
    static int[] tileWeightCounts;
    static int goalCount;
    static int[] goalTypes;
    static int[] goalTargets;
    static int[] goalProgress;
    static int[] goalDisplayed;
    static int[] goalAlpha;
    static int animTimer;
    static int shakeTimer;
    static int flashTimer;
    static int[][] levelGoals;
    static int[] newBoard;
    static int[] refillQueue;
    int hintX;
    int hintY;
    int hintAngle;
    int hintDistance;
    boolean firstFrame = true;
    Fluffy parentObj = null;
    int[] buf = new int[2000];
    int surfW = 0;
    int surfH = 0;
    int offsX2 = 0;
    int offsY2 = 0;
    float scaleX = 1.0F;
    float scaleY = 1.0F;
    int scoreAnim;
    int animatingCount;
    int soundSetting;
    int musicSetting;
    int boardSlideOffset;
    int tutorialShown;
    int hintTimer;
    int hintActive;
    int viewState;
    int modeStatePending;
    int[] modePlayed;
    int rateDialogState;
    int launchCount;
    boolean paused;
    float[] effectX;
    float[] effectY;
    int[] effectType;
    int effectCount;
    int effectCursor;
    int[] bestScores;
    int[] levelStars;
    int[][] puzzleSolutions;
    int[][] puzzleBoards;
    int[] selectionCol;
    int[] selectionRow;
    int lastLevel;
    int score;
    int gameMode;
    float[] tileScales;

    // Fills the save buffer and hands it to the activity for storing.
    private void saveState() {
        int idx;
        for (idx = 0; idx < 3; idx++) {
            this.buf[idx] = bestScores[idx];
        }
        this.buf[3] = lastLevel;
        // This increment is not for buf[4]; it only moves idx to 4 so the offset computed below
        // lands on slot 8.
        idx++;
        this.buf[4] = soundSetting;
        this.buf[5] = musicSetting;
        this.buf[6] = launchCount;
        this.buf[7] = rateDialogState;
        // After the first loop idx is 3 and the increment above makes it 4, so pos starts at 8,
        // just past the eight fixed header slots.
        int pos = idx + 1 + 1 + 1 + 1;
        for (int slot = 0; slot < scoreSlotCount; slot++) {
            this.buf[pos] = highScores[slot];
            pos++;
        }
        this.buf[pos] = tutorialShown;
        pos++;
        this.buf[pos] = puzzleProgress;
        int starPos = pos + 1;
        // Stars are kept for 20 levels, one slot each.
        for (int level = 0; level < 20; level++) {
            this.buf[starPos] = levelStars[level];
            starPos++;
        }
        // The mode is marked as played before the flags are copied, so the flag written below
        // already includes the current game.
        if (modeStatePending > 0) {
            modePlayed[gameMode] = 1;
        }
        this.buf[starPos] = modePlayed[0];
        starPos++;
        this.buf[starPos] = modePlayed[1];
        int flagPos = starPos + 1;
        this.buf[flagPos] = modePlayed[2];
        int modePos = flagPos + 1;
        if (modeStatePending > 0) {
            if (gameMode == 0) {
                writeModeState(modePos);
            } else if (gameMode == 1) {
                writeModeState(modePos + modeStateSize);
            } else if (gameMode == 2) {
                // Puzzle mode data sits after the two fixed-size state blocks of modes 0 and 1.
                int puzzlePos = modePos + modeStateSize * 2;
                // A drag shift still animating is settled first, so the saved tiles match the
                // board the player will see after it lands.
                if (dragShift > 0 && animatingCount > 0) {
                    settleBoard();
                }
                // In puzzle mode only the state and type of each tile are saved, two slots per
                // tile.
                for (int tile = 0; tile < 42; tile++) {
                    this.buf[puzzlePos] = tileStates[tile];
                    puzzlePos++;
                    this.buf[puzzlePos] = tileTypes[tile];
                    puzzlePos++;
                }
                this.buf[puzzlePos] = puzzleMoves;
                int indexPos = puzzlePos + 1;
                this.buf[indexPos] = puzzleIndex;
                int progressPos = indexPos + 1;
                this.buf[progressPos] = puzzleProgress;
                int scoreLowPos = progressPos + 1;
                // The score is split into three bytes, so only the low 24 bits survive. For
                // example, 70000 is stored as 112, 17 and 1.
                this.buf[scoreLowPos] = score & 0xff;
                int scoreMidPos = scoreLowPos + 1;
                this.buf[scoreMidPos] = score >> 8 & 0xff;
                this.buf[scoreMidPos + 1] = score >> 16 & 0xff;
            }
            // Clearing the pending flag means the mode block is rewritten only when new state was
            // queued.
            modeStatePending = 0;
        }
        // Storage is asked to persist only after every slot of buf has been filled.
        parentObj.saveToStorage();
    }

    // Reads the board, goals and effects from the save buffer; returns the position after them.
    private int readBoardState(int pos) {
        int effect = 0;
        // Each of the 42 board tiles takes four slots: state, type, flags and counter.
        for (int tile = 0; tile < 42; tile++) {
            tileStates[tile] = this.buf[pos];
            int typePos = pos + 1;
            tileTypes[tile] = this.buf[typePos];
            int flagPos = typePos + 1;
            tileFlags[tile] = this.buf[flagPos];
            int counterPos = flagPos + 1;
            tileCounters[tile] = this.buf[counterPos];
            pos = counterPos + 1;
        }
        goalCount = this.buf[pos];
        int levelPos = pos + 1;
        currentLevel = this.buf[levelPos];
        int stagePos = levelPos + 1;
        hintStage = this.buf[stagePos];
        int scorePos = stagePos + 1;
        score = this.buf[scorePos];
        int scoreMidPos = scorePos + 1;
        // This reassembles the three score bytes that saveState writes: low + mid*256 +
        // high*65536.
        score += this.buf[scoreMidPos] << 8;
        int scoreHighPos = scoreMidPos + 1;
        score += this.buf[scoreHighPos] << 16;
        int movesPos = scoreHighPos + 1;
        remainingMoves = this.buf[movesPos];
        int movesHighPos = movesPos + 1;
        // Remaining moves are stored as a low byte plus a high byte, so 300 reads back as 44 +
        // 1*256.
        remainingMoves += this.buf[movesHighPos] * 256;
        int goalPos = movesHighPos + 1;
        // The saved layout always holds 16 goal records of four values each, whatever goalCount
        // is.
        for (int goal = 0; goal < 16; goal++) {
            goalTypes[goal] = this.buf[goalPos];
            goalPos++;
            goalTargets[goal] = this.buf[goalPos];
            int progressPos = goalPos + 1;
            goalProgress[goal] = this.buf[progressPos];
            int shownPos = progressPos + 1;
            goalDisplayed[goal] = this.buf[shownPos];
            goalPos = shownPos + 1;
        }
        effectCount = this.buf[goalPos];
        int cursorPos = goalPos + 1;
        effectCursor = this.buf[cursorPos];
        int effectPos = cursorPos + 1;
        // The saved layout always holds 12 effect records of three values each.
        for (; effect < 12; effect++) {
            effectX[effect] = this.buf[effectPos];
            effectPos++;
            effectY[effect] = this.buf[effectPos];
            int typePos = effectPos + 1;
            effectType[effect] = this.buf[typePos];
            effectPos = typePos + 1;
        }
        return effectPos;
    }

    // Copies the solved puzzle and scrambles it with random row and column rotations.
    private void scramblePuzzle() {
        // The drag shift is cleared so the scramble starts from a board with no pending shift.
        dragShift = 0;
        for (int tile = 0; tile < 42; tile++) {
            puzzleBoards[puzzleIndex][tile] = puzzleSolutions[puzzleIndex][tile];
        }
        scrambleMoves = 0;
        // Each round adds at least one effective row-and-column scramble, so puzzle 5 gets 5/2+1 =
        // 3 rounds.
        for (int round = 0; round < puzzleIndex / 2 + 1; round++) {
            int changed = 0;
            while (changed == 0) {
                int col = (int) (Math.random() * 7.0);
                int row = (int) (Math.random() * 6.0);
                // Row and column 0 are never rotated: a random 0 becomes 1, which makes index 1
                // twice as likely as the others.
                if (col == 0) {
                    col = 1;
                }
                if (row == 0) {
                    row = 1;
                }
                // Each pass is one single-cell rotation, so this loop runs exactly once.
                for (int pass = 0; pass <= 0; pass++) {
                    int first = puzzleBoards[puzzleIndex][row * 7];
                    for (int x = 0; x < 7; x++) {
                        // This rotates the row left by one cell with wraparound. The first cell,
                        // saved above, goes into column 6.
                        puzzleBoards[puzzleIndex][row * 7 + x] = puzzleBoards[puzzleIndex][row * 7 + (x + 1) % 7];
                    }
                    puzzleBoards[puzzleIndex][row * 7 + 6] = first;
                }
                scrambleMoves++;
                for (int pass = 0; pass <= 0; pass++) {
                    int first = puzzleBoards[puzzleIndex][col + 0];
                    for (int y = 0; y < 6; y++) {
                        // This rotates the column up by one cell. The top cell, saved above, goes
                        // into row 5 (index 35 + col).
                        puzzleBoards[puzzleIndex][y * 7 + col] = puzzleBoards[puzzleIndex][(y + 1) % 6 * 7 + col];
                    }
                    puzzleBoards[puzzleIndex][col + 35] = first;
                }
                scrambleMoves++;
                int same;
                // This counts leading cells equal to the solution. A count of 42 means the
                // rotations undid each other, so the round is retried and its two moves are not
                // counted.
                for (same = 0; same < 42 && puzzleBoards[puzzleIndex][same] == puzzleSolutions[puzzleIndex][same]; same++) {}
                if (same == 42) {
                    scrambleMoves -= 2;
                    changed = 0;
                    continue;
                }
                changed = 1;
            }
        }
    }

    /**
     * Resets all per-level state, builds the starting board and the refill queue, creates the tile
     * sprites and loads the goals.
     */
    private void startLevel() {
        dragX = 0.0F;
        dragY = 0.0F;
        dragState = 0;
        fallingCount = 0;
        hintStage = 0;
        animTimer = 0;
        scoreAnim = 0;
        swipeCount = 0;
        shakeTimer = 0;
        flashTimer = 0;
        touchStartX = 0;
        touchStartY = 0;
        animatingCount = 0;
        boardSlideOffset = 0;
        bonusCounter = 0;
        puzzleMoves = 0;
        paused = false;
        // Every new level rearms the hint countdown and clears any hint on screen.
        hintTimer = hintTimerStart;
        hintActive = 0;
        selectedTile = -1;
        scramblePuzzle();
        // The activity is told about the new level after the puzzle is scrambled and before the
        // board tiles are created.
        parentObj.onNewLevel();
        // Difficulty is the level divided by 4 and capped at 2. Level 9 gives 2, and level 5 gives
        // 1.
        int difficulty = currentLevel >> 2;
        int regenerate;
        if (difficulty > 2) {
            regenerate = 1;
            difficulty = 2;
        } else {
            regenerate = 1;
        }
        // Outside puzzle mode the board is rolled again until it starts without a match.
        while (regenerate != 0) {
            // The 6x7 board is filled row by row using the weight table for the chosen difficulty.
            for (int row = 0; row < 6; row++) {
                for (int col = 0; col < 7; col++) {
                    newBoard[row * 7 + col] = randomTileType(tileWeights[difficulty], tileWeightCounts[difficulty]);
                }
            }
            // Only modes 0 and 1 reject boards that start with a match. Puzzle mode replaces
            // newBoard with the scrambled puzzle further down.
            if (gameMode < 2) {
                for (int tile = 0; tile < 42; tile++) {
                    tileTypes[tile] = newBoard[tile];
                }
                findMatches(true);
                if (matchFound) {
                    continue;
                }
            }
            regenerate = 0;
        }
        // The refill queue holds 70 tiles drawn with the same weights as the board.
        for (int slot = 0; slot < 70; slot++) {
            refillQueue[slot] = randomTileType(tileWeights[difficulty], tileWeightCounts[difficulty]);
        }
        if (gameMode == 2) {
            for (int tile = 0; tile < 42; tile++) {
                newBoard[tile] = puzzleBoards[puzzleIndex][tile];
            }
        }
        // All 256 sprite slots are cleared, so every per-tile array must hold at least 256
        // entries.
        for (int tile = 0; tile < 256; tile++) {
            tileFlags[tile] = 0;
            tileCounters[tile] = 0;
            tileStates[tile] = 0;
            tileOffsetX[tile] = 0;
            tileOffsetY[tile] = 0;
            tileTimers[tile] = 0;
            tileAnimFrames[tile] = 0;
            tileAnimTimers[tile] = 0;
        }
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 7; col++) {
                // Tiles of type 8 use sprite kind 11; every other tile uses kind 9.
                if (newBoard[row * 7 + col] == 8) {
                    spawnSprite(11, tileWidth * col, tileHeight * row, newBoard[row * 7 + col], false);
                } else {
                    spawnSprite(9, tileWidth * col, tileHeight * row, newBoard[row * 7 + col], false);
                }
            }
        }
        if (gameMode < 2) {
            loadLevelGoals();
        }
        // The board starts 320 pixels off position and slides in from there.
        boardSlideOffset = -320;
        selectionCol[0] = -1;
        selectionRow[0] = -1;
    }

    // Goal table entries are (type, target) pairs ended by -1.
    private static void loadLevelGoals() {
        goalCount = 0;
        // Each goal row must end with -1, or the scan runs past the table. Every entry is read as
        // a pair, so a goal row holds at most 16 goals.
        for (int pos = 0; levelGoals[currentLevel][pos] != -1; pos += 2) {
            goalTypes[goalCount] = levelGoals[currentLevel][pos];
            goalProgress[goalCount] = 0;
            goalDisplayed[goalCount] = 0;
            goalTargets[goalCount] = levelGoals[currentLevel][pos + 1];
            goalAlpha[goalCount] = 255;
            goalCount++;
        }
    }

    // Searches row and column shifts for a move that makes a match and stores it as the hint.
    private void findHint() {
        int[] colPairs = new int[7];
        int[] rowPairs = new int[6];
        // No hint is searched while one is shown or while tiles are falling or animating. In that
        // last case the hint timer is rearmed.
        if (hintActive != 1) {
            if (fallingCount <= 0 && animatingCount <= 0) {
                // From hint stage 3, a first search tests only cells holding type 8. If it finds a
                // match it returns early; otherwise it falls through to the search over all cells.
                if (hintStage >= 3) {
                    int hintCol = 0;
                    int hintRow = 0;
                    int shift = 0;
                    int line = 0;
                    int[] altColPairs = new int[7];
                    int[] altRowPairs = new int[6];
                    if (fallingCount <= 0 && animatingCount <= 0) {
                        hintActive = 1;
                        hintDistance = 0;
                        hintTimer = hintTimerStart;
                        matchFound = false;
                        while (!matchFound && line < 6) {
                            int cell = 0;
                            for (int r = 0; r < 6; r++) {
                                altRowPairs[r] = -1;
                            }
                            for (int c = 0; c < 7; c++) {
                                altColPairs[c] = -1;
                            }
                            for (int r = 0; r < 6; r++) {
                                for (int c = 0; c < 7; c++) {
                                    shiftedIndex[r * 7 + c] = cell;
                                    // Tiles flagged 2 lock their row and column, and the
                                    // neighbouring ones, against shifting, so the search never
                                    // suggests moving them.
                                    if (tileFlags[shiftedIndex[r * 7 + c]] == 2) {
                                        altColPairs[c] = c + 1;
                                        altRowPairs[r] = r + 1;
                                        altColPairs[c + 1] = c;
                                        altRowPairs[r + 1] = r;
                                    }
                                    cell++;
                                }
                            }
                            int counter = 0;
                            for (int r = 0; r < 6; r++) {
                                for (int c = 0; c < 7; c++) {
                                    if (line == r && altRowPairs[r] == -1) {
                                        // counter equals r*7+c, and 7r is divisible by 7, so cell
                                        // c of the tried row reads column (c+shift)%7. With shift
                                        // 2, column 6 reads column 1.
                                        shiftedIndex[r * 7 + c] = (counter + shift) % 7 + r * 7;
                                    }
                                    counter++;
                                }
                            }
                            for (int r = 0; r < 6; r++) {
                                scanRow: for (int c = 0; c < 7; c++) {
                                    if (tileTypes[shiftedIndex[r * 7 + c]] == 8) {
                                        testMatchAt(c, r);
                                        if (matchFound) {
                                            if (shift == 0 && line == 0) {
                                                line = r;
                                            } else {
                                                // This maps the matching column in the shifted view
                                                // back to the column on the real board.
                                                c = (shift + c) % 7;
                                            }
                                            hintDistance = tileWidth * shift;
                                            hintAngle = 90;
                                            if (c == 0 && shift < 4) {
                                                hintAngle = 270;
                                            }
                                            // The drag distance is cut one tile at a time until
                                            // the arrow no longer starts left of column 0.
                                            while (tileWidth * c - hintDistance < tileWidth * 0 && hintDistance > 0) {
                                                hintDistance -= tileWidth;
                                            }
                                            // Shifts of 4 to 6 are shown as the shorter opposite
                                            // drag of 7-shift cells, so shift 5 becomes a 2-cell
                                            // drag at 270 degrees.
                                            if (shift >= 4) {
                                                shift = 7 - shift;
                                                hintDistance = tileWidth * shift;
                                                hintAngle = 270;
                                                // For the opposite direction the distance is cut
                                                // until the arrow stays within column 6.
                                                while (tileWidth * c + hintDistance > tileWidth * 6) {
                                                    if (hintDistance <= 0) {
                                                        r = 6;
                                                        hintCol = c;
                                                        hintRow = line;
                                                        line = 6;
                                                        break scanRow;
                                                    }
                                                    hintDistance -= tileWidth;
                                                }
                                                r = 6;
                                                hintCol = c;
                                                hintRow = line;
                                                line = 6;
                                                break;
                                            }
                                            hintRow = line;
                                            line = 6;
                                            r = 6;
                                            hintCol = c;
                                            break;
                                        }
                                    }
                                }
                            }
                            shift++;
                            if (shift == 7) {
                                shift = 0;
                                line++;
                            }
                        }
                        int column = 0;
                        int colShift = 0;
                        while (!matchFound && column < 7) {
                            int cell = 0;
                            for (int r = 0; r < 6; r++) {
                                altRowPairs[r] = -1;
                            }
                            for (int c = 0; c < 7; c++) {
                                altColPairs[c] = -1;
                            }
                            for (int r = 0; r < 6; r++) {
                                for (int c = 0; c < 7; c++) {
                                    shiftedIndex[r * 7 + c] = cell;
                                    if (tileFlags[shiftedIndex[r * 7 + c]] == 2) {
                                        altColPairs[c] = c + 1;
                                        altRowPairs[r] = r + 1;
                                        altColPairs[c + 1] = c;
                                        altRowPairs[r + 1] = r;
                                    }
                                    cell++;
                                }
                            }
                            for (int r = 0; r < 6; r++) {
                                for (int c = 0; c < 7; c++) {
                                    if (column == c && altColPairs[c] == -1) {
                                        shiftedIndex[r * 7 + c] = (r + colShift) % 6 * 7 + c;
                                    }
                                }
                            }
                            for (int r = 0; r < 6; r++) {
                                scanColumn: for (int c = 0; c < 7; c++) {
                                    if (tileTypes[shiftedIndex[r * 7 + c]] == 8) {
                                        testMatchAt(c, r);
                                        if (matchFound) {
                                            if (column != 0 || colShift != 0) {
                                                // This maps the matching row in the shifted column
                                                // back to the real row, using (r+colShift)%6.
                                                r = (r + colShift) % 6;
                                                c = column;
                                            }
                                            hintDistance = tileHeight * colShift;
                                            hintAngle = 180;
                                            // The vertical distance is trimmed so the arrow does
                                            // not start above row 0.
                                            while (tileHeight * r - hintDistance < tileHeight * 0 && hintDistance > 0) {
                                                hintDistance -= tileHeight;
                                            }
                                            // Column shifts of 4 and 5 become upward drags of
                                            // 6-colShift cells, so a shift of 5 becomes a 1-cell
                                            // drag at 0 degrees.
                                            if (colShift > 3) {
                                                colShift = 6 - colShift;
                                                hintDistance = tileHeight * colShift;
                                                hintAngle = 0;
                                                // The distance is trimmed so the arrow does not end
                                                // below row 5.
                                                while (tileHeight * r + hintDistance > tileHeight * 5) {
                                                    if (hintDistance <= 0) {
                                                        hintRow = r;
                                                        hintCol = c;
                                                        r = 6;
                                                        break scanColumn;
                                                    }
                                                    hintDistance -= tileHeight;
                                                }
                                                hintRow = r;
                                                hintCol = c;
                                                r = 6;
                                                break;
                                            }
                                            hintRow = r;
                                            hintCol = c;
                                            r = 6;
                                            break;
                                        }
                                    }
                                }
                            }
                            colShift++;
                            if (colShift == 6) {
                                colShift = 0;
                                column++;
                            }
                        }
                        // If no shift of any row or column produces a match, the hint stays off.
                        if (!matchFound) {
                            hintActive = 0;
                        }
                        // The hint cell is turned into pixels using the tile size, so column 3
                        // gives x = 126.
                        hintX = tileWidth * hintCol;
                        hintY = tileHeight * hintRow;
                        // A distance of 0 is raised to 16 so the hint always has some travel.
                        if (hintDistance == 0) {
                            hintDistance = 16;
                        }
                        // testMatchAt leaves matchFound set, so it is cleared here and later match
                        // checks start fresh.
                        matchFound = false;
                        for (int tile = 0; tile < 42; tile++) {
                            tileOffsetX[tile] = 0;
                            tileOffsetY[tile] = 0;
                        }
                    } else {
                        hintActive = 0;
                        hintTimer = hintTimerStart;
                    }
                    // A successful restricted search ends here; otherwise the full search below
                    // runs.
                    if (hintActive > 0) {
                        return;
                    }
                }
                // The full search tries every row shift, then every column shift, and stops at the
                // first match.
                hintActive = 1;
                hintDistance = 0;
                hintTimer = hintTimerStart;
                matchFound = false;
                int line = 0;
                int shift = 0;
                int hintRow = 0;
                int hintCol = 0;
                while (!matchFound && line < 6) {
                    int cell = 0;
                    for (int r = 0; r < 6; r++) {
                        rowPairs[r] = -1;
                    }
                    for (int c = 0; c < 7; c++) {
                        colPairs[c] = -1;
                    }
                    for (int r = 0; r < 6; r++) {
                        for (int c = 0; c < 7; c++) {
                            shiftedIndex[r * 7 + c] = cell;
                            if (tileFlags[shiftedIndex[r * 7 + c]] == 2) {
                                colPairs[c] = c + 1;
                                rowPairs[r] = r + 1;
                                colPairs[c + 1] = c;
                                rowPairs[r + 1] = r;
                            }
                            cell++;
                        }
                    }
                    int counter = 0;
                    for (int r = 0; r < 6; r++) {
                        for (int c = 0; c < 7; c++) {
                            if (line == r && rowPairs[r] == -1) {
                                shiftedIndex[r * 7 + c] = (counter + shift) % 7 + r * 7;
                            }
                            counter++;
                        }
                    }
                    for (int r = 0; r < 6; r++) {
                        int c = 0;
                        // Unlike the restricted search, every cell is tested here, not only type
                        // 8.
                        scanRowAll: while (c < 7) {
                            testMatchAt(c, r);
                            if (!matchFound) {
                                c++;
                                continue;
                            }
                            if (shift == 0 && line == 0) {
                                line = r;
                            } else {
                                c = (shift + c) % 7;
                            }
                            hintDistance = tileWidth * shift;
                            hintAngle = 90;
                            if (c == 0 && shift < 4) {
                                hintAngle = 270;
                            }
                            while (tileWidth * c - hintDistance < tileWidth * 0 && hintDistance > 0) {
                                hintDistance -= tileWidth;
                            }
                            if (shift >= 4) {
                                shift = 7 - shift;
                                hintDistance = tileWidth * shift;
                                hintAngle = 270;
                                while (tileWidth * c + hintDistance > tileWidth * 6) {
                                    if (hintDistance <= 0) {
                                        r = 6;
                                        hintCol = c;
                                        hintRow = line;
                                        line = 6;
                                        break scanRowAll;
                                    }
                                    hintDistance -= tileWidth;
                                }
                                r = 6;
                                hintCol = c;
                                hintRow = line;
                                line = 6;
                                break;
                            }
                            hintRow = line;
                            line = 6;
                            r = 6;
                            hintCol = c;
                            break;
                        }
                    }
                    shift++;
                    if (shift == 7) {
                        shift = 0;
                        line++;
                    }
                }
                int column = 0;
                int colShift = 0;
                while (!matchFound && column < 7) {
                    int cell = 0;
                    for (int r = 0; r < 6; r++) {
                        rowPairs[r] = -1;
                    }
                    for (int c = 0; c < 7; c++) {
                        colPairs[c] = -1;
                    }
                    for (int r = 0; r < 6; r++) {
                        for (int c = 0; c < 7; c++) {
                            shiftedIndex[r * 7 + c] = cell;
                            if (tileFlags[shiftedIndex[r * 7 + c]] == 2) {
                                colPairs[c] = c + 1;
                                rowPairs[r] = r + 1;
                                colPairs[c + 1] = c;
                                rowPairs[r + 1] = r;
                            }
                            cell++;
                        }
                    }
                    for (int r = 0; r < 6; r++) {
                        for (int c = 0; c < 7; c++) {
                            if (column == c && colPairs[c] == -1) {
                                shiftedIndex[r * 7 + c] = (r + colShift) % 6 * 7 + c;
                            }
                        }
                    }
                    for (int r = 0; r < 6; r++) {
                        int c = 0;
                        scanColumnAll: while (c < 7) {
                            testMatchAt(c, r);
                            if (!matchFound) {
                                c++;
                                continue;
                            }
                            // A nonzero column or shift means the match was found on the shifted
                            // view, so its row is mapped back.
                            if (column != 0 || colShift != 0) {
                                r = (r + colShift) % 6;
                                c = column;
                            }
                            hintDistance = tileHeight * colShift;
                            hintAngle = 180;
                            while (tileHeight * r - hintDistance < tileHeight * 0 && hintDistance > 0) {
                                hintDistance -= tileHeight;
                            }
                            if (colShift > 3) {
                                colShift = 6 - colShift;
                                hintDistance = tileHeight * colShift;
                                hintAngle = 0;
                                while (tileHeight * r + hintDistance > tileHeight * 5) {
                                    if (hintDistance <= 0) {
                                        hintRow = r;
                                        hintCol = c;
                                        r = 6;
                                        break scanColumnAll;
                                    }
                                    hintDistance -= tileHeight;
                                }
                                hintRow = r;
                                hintCol = c;
                                r = 6;
                                break;
                            }
                            hintRow = r;
                            hintCol = c;
                            r = 6;
                            break;
                        }
                    }
                    colShift++;
                    if (colShift == 6) {
                        colShift = 0;
                        column++;
                    }
                }
                // If the full search also fails, the hint is switched off.
                if (!matchFound) {
                    hintActive = 0;
                }
                hintX = tileWidth * hintCol;
                hintY = tileHeight * hintRow;
                if (hintDistance == 0) {
                    hintDistance = 16;
                }
                matchFound = false;
                // Only the horizontal offsets are cleared after this search.
                for (int tile = 0; tile < 42; tile++) {
                    tileOffsetX[tile] = 0;
                }
            } else {
                hintActive = 0;
                hintTimer = hintTimerStart;
            }
        }
    }
}
