package com.lormelix.fluffybirdsfreenew;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import javax.microedition.khronos.opengles.GL10;

/**
 * Callbacks from GLSurfaceView.Renderer run on the GL thread. The static fields below belong to
 * the class, not to one renderer, so their values outlive any single instance for as long as the
 * process lives.
 */
public final class GameRenderer implements GLSurfaceView.Renderer, UiStrings {
	static int surfaceWidth;
	static int surfaceHeight;
	static int spriteCounter = 0;
	static int defaultY = 262;
	static int baseLevel = 5;
	static int fadeTimer = 0;
	static int selectedSlot = -1;
	static int lastPressed = 0;
	static int idleFlag = 0;
	static int pendingBonus = 0;
	static int bonusMultiplier = 0;
	static int bonusMultiplierB = 100;
	static int fullAlpha = 255;
	static int currentIndex = 0;
	static int levelUnlockLimit = 2;
	static int moveCount = 0;
	static int effectTimer = 0;
	static int comboTimer = 0;
	static int cellWidth = 42;
	static int cellHeight = 44;
	static int[] gridOrigin = new int[3];
	static int cardSlotCount = 10;
	/**
	 * This array holds twice cardSlotCount entries, so a count of up to 20 still fits. Raising
	 * cardSlotCount above 20 also needs a larger array.
	 */
	static int[] cardSlots = new int[20];
	static boolean dragging = false;
	static int bonusPoints = 0;
	static int animStep = 0;
	static int bonusType = 0;
	/**
	 * The four spark arrays are parallel and sized 8. One index describes one spark, so any change
	 * of capacity must be made to all four together.
	 */
	static float[] sparkX = new float[8];
	static float[] sparkY = new float[8];
	static int[] sparkFrame = new int[8];
	static float[] sparkScale = new float[8];
	/**
	 * The particle arrays from here to particleType are parallel and sized 16. They must keep
	 * equal length, because one index addresses the same particle in each.
	 */
	static float[] particlePosX = new float[16];
	static float[] particlePosY = new float[16];
	static int[] particleFrame = new int[16];
	static int[] particleAlpha = new int[16];
	static float[] particleVelX = new float[16];
	static float[] particleVelY = new float[16];
	static float[] particleScale = new float[16];
	static float[] particleRotation = new float[16];
	static float[] particleStartX = new float[16];
	static float[] particleStartY = new float[16];
	static float[] particleEndX = new float[16];
	static float[] particleEndY = new float[16];
	static int[] particleLife = new int[16];
	static int[] particleType = new int[16];
	/**
	 * The debris arrays are parallel and sized 16, like the particle arrays, but they form a
	 * separate pool.
	 */
	static float[] debrisX = new float[16];
	static float[] debrisY = new float[16];
	static float[] debrisVelX = new float[16];
	static float[] debrisVelY = new float[16];
	static float[] debrisScale = new float[16];
	static float[] debrisAngle = new float[16];
	static int particleCount = 0;
	static int debrisCount = 0;
	static int sparkCount = 0;
	static float panelOffsetX = 50.0f;
	static float panelY = 180.0f;
	static float columnSpacing = 142.0f;
	/**
	 * Three components in red, green, blue order, each within 0..255.
	 */
	static int[] highlightColor = { 255, 155, 155 };
	static float flashX = 0.0f;
	static float flashY = 0.0f;
	/**
	 * A starting value of -1.0 lies outside the non-negative range a frame position would take.
	 */
	static float flashFrame = -1.0f;
	static int flashAlpha2 = 0;
	/**
	 * The star arrays are parallel and sized 32. One index is one star.
	 */
	static int[] starFrameIndex = new int[32];
	static float[] starX = new float[32];
	static float[] starY = new float[32];
	static int[] starAlpha = new int[32];
	static int[] starDelay = new int[32];
	/**
	 * The ring arrays are parallel and sized 8. One index is one ring.
	 */
	static float[] ringX = new float[8];
	static float[] ringY = new float[8];
	static float[] ringRadius = new float[8];
	static float[] ringGrowth = new float[8];
	static int[] ringAlpha = new int[8];
	static int[] ringLife = new int[8];
	static float pulseTimer = 0.0f;
	static int fadeAlpha2 = 255;
	static int blinkCounter = 10;
	static int blinkPhase = 0;
	static int hintIndex = -1;
	static boolean resetFlag = false;
	/**
	 * Twenty steps that rise from 0.5 to 1.0 by 0.05 and fall back to 0.55. Wrapping from the last
	 * entry to the first continues the 0.05 step, so cycling the index gives a seamless pulse. The
	 * peak sits at index 10.
	 */
	static float[] pulseTable = { 0.5f, 0.55f, 0.6f, 0.65f, 0.7f, 0.75f, 0.8f,
			0.85f, 0.9f, 0.95f, 1.0f, 0.95f, 0.9f, 0.85f, 0.8f, 0.75f, 0.7f,
			0.65f, 0.6f, 0.55f };
	static int[] rowOffsets;
	static int[] colOffsets;
	static int[] cellIds;
	static int[] cellValues;
	static int[] scoreCounts;
	static int scrollOffset;
	static int[] leftBounds;
	static int rightBound;
	static float scrollSpeed;
	static int scoreBonusA;
	static int scoreBonusB;
	static int bonusLevel;
	static boolean isHard;
	static boolean bonusFlag;
	static boolean isPuzzleMode;
	static boolean puzzleDone;
	static boolean pendingExit;
	static char[] titleBuffer;
	static char[] textBuffer;
	static char[] nameChars;
	static char[] labelChars;
	static int digitWidth;
	static int digitHeight;
	static float[] digitOffsetsX;
	static float[] digitOffsetsY;
	static long lastTickNanos;
	static boolean isReady;
	static String[] menuLabels;
	static int menuLabelCount;
	static String[] rowNames;
	static int[] rowValues;
	static String[] rowLabels;
	static int screenWidth;
	static int screenHeight;
	static int viewScale;
	static int viewOffset;
	static int spinSpeed;
	static long frameStartTime;
	static long frameEndTime;
	static long lastFrameTime;
	static int tileCount;
	static int gridWidth;
	static int gridHeight;
	static int gridSpacing;
	static int[] tileSlots;
	static int[] tileTypes;
	static int[] tileStates;
	static int[] tileTimers;
	static int[] tileFrames;
	static int[] tileOwners;
	static int floatingLimit;
	static int floatingSpawn;
	static float floatingSpeed;
	static int floatingInterval;
	static float[] floatingX;
	static float[] floatingY;
	static float[] floatingVelX;
	static float[] floatingVelY;
	static int[] floatingFrame;
	static int[] floatingAlpha;
	static int[] floatingLife;
	static int[] floatingType;
	static int[] floatingDelay;
	static int[] floatingScore;
	static int[] floatingColor;
	static int[] floatingSize;
	static int floatingCount;
	static long lastSpawnTime;
	static int hudX;
	static int hudY;
	static int hudWidth;
	static int hudHeight;
	static int hudSpacing;
	static int hudMargin;
	static int hudLines;
	static final int[] idleFrames;
	static final int[] flapFrames;
	static final int[] fallFrames;
	static final int[] hitFrames;
	static final int[] deathFrames;
	static final int[] spinFrames;
	static final int[] blinkFrames;
	static final int[] jumpFrames;
	static final int[] landFrames;
	static final int[] glowFrames;
	static final int[] coinFrames;
	static final int[] starFrames;
	static final int[] gemFrames;
	static final int[] heartFrames;
	static final int[] bombFrames;
	static final int[] fireFrames;
	static final int[] iceFrames;
	static final int[] smokeFrames;
	static final int[] splashFrames;
	static final int[] featherFrames;
	static final int[] cloudFrames;
	static final int[] waveFrames;
	static final int[] sparkleFrames;
	static final int[] burstFrames;
	static final int[] shieldFrames;
	static final int[] magnetFrames;
	static final int[] boostFrames;
	static final int[] portalFrames;
	static final int[] trophyFrames;
	static final int[] medalFrames;
	static final int[] buttonFrames;
	static final int[] arrowFrames;
	static final int[] digitFrames;
	static final int[] letterFrames;
	static final int[] iconFrames;
	static int[] levelIds;
	static int ratingCount;
	static char[][] glyphRows;
	static int glyphCount;
	static boolean soundOn;
	static boolean vibrateOn;
	static int cursorIndex;
	static float cursorX;
	static float cursorY;
	static int cursorFrame;
	static int[] enemyTypes;
	static int[] enemyStates;
	static int[][] enemyPaths;
	static int[] enemyHealth;
	static int[] enemyFrame;
	static int[] enemyTimer;
	static int[] enemyDelay;
	static int[] enemyScore;
	static int[] enemyDirection;
	static int[] enemyFlags;
	static float[] enemyX;
	static float[] enemyY;
	static float[] enemyVelX;
	static float[] enemyVelY;
	static float[] enemyScale;
	static float[] enemyAngle;
	static float[] enemyStartX;
	static float[] enemyStartY;
	static float[] enemyWobble;
	static int[] pickupType;
	static int[] pickupFrame;
	static int[] pickupX;
	static int[] pickupY;
	static int[] pickupTimer;
	static int[] pickupState;
	static int[] pickupAlpha;
	static int[] pickupValue;
	static int[] obstacleType;
	static int[] obstacleX;
	static int[] obstacleY;
	static int[] obstacleWidth;
	static int[] obstacleHeight;
	static int[] obstacleState;
	static int[] obstacleFrame;
	static int[] obstacleTimer;
	static int pickupCount;
	static int obstacleCount;
	static int enemyCount;
	static int[] projectileX;
	static int[] projectileY;
	static int[] projectileVelX;
	static int[] projectileVelY;
	static int[] projectileType;
	static int[] projectileFrame;
	static int[] projectileLife;
	static int[] projectileOwner;
	static int[] explosionX;
	static int[] explosionY;
	static int[] explosionFrame;
	static int[] explosionType;
	static int projectileCount;
	static int explosionCount;
	static int weaponType;
	static int weaponTimer;
	static int weaponLevel;
	static int ammoCount;
	static int reloadTimer;
	static int fireDelay;
	static int[][] waveTable;
	static int[] waveDelays;
	static int waveIndex;
	static int[] spawnX;
	static int[] spawnY;
	static int[] spawnType;
	static int[] spawnTime;
	static int[] spawnFlags;
	static int bossHealth;
	static int bossMaxHealth;
	static int bossX;
	static int bossY;
	static int bossState;
	static int bossTimer;
	static int bossFrame;
	static int bossPhase;
	static boolean bossActive;
	static boolean bossDefeated;
	static int playerX;
	static int playerY;
	static int playerFrame;
	static int playerState;
	static int playerLives;
	static int playerTimer;
	static float playerVelX;
	static float playerVelY;
	static int[][] levelLayouts;
	static int[] levelGoals;
	static int[] levelTimes;
	static int[] levelStars;
	static int[] levelUnlocks;
	static int[][] achievementTable;
	static int[][] achievementProgress;
	static float[] achievementScales;
	/**
	 * The byte buffers back the float buffers below. Keep each pair together so the float view
	 * stays over live native memory.
	 */
	ByteBuffer vertexByteBuffer;
	ByteBuffer texCoordByteBuffer;
	FloatBuffer vertexBuffer;
	FloatBuffer texCoordBuffer;
	FloatBuffer flippedCoordBuffer;
	float aspectRatio;
	int viewportX;
	int viewportY;
	int viewportWidth;
	int viewportHeight;
	GL10 gl;
	float globalScale;
	int textureCount;
	int boundTexture;
	int textureFilter;
	int textCursorX;
	int textCursorY;
	private boolean surfaceCreated;
	private boolean texturesLoaded;
	boolean isLocked = false;
	boolean running = true;
	/**
	 * The arrays of 700 entries (bitmaps, spriteWidths, spriteHeights, spriteOffsets, textureIds,
	 * textureSizes) are indexed by the same sprite number. They must keep the same length.
	 */
	Bitmap[] bitmaps = new Bitmap[700];
	Fluffy game = null;
	int[] spriteWidths = new int[700];
	int[] spriteHeights = new int[700];
	int[] spriteOffsets = new int[700];
	int[] saveBuffer = new int[2000];
	int rankIndex = 0;
	int frameCount = 0;
	int hintCount = 0;
	int viewHeight = 0;
	int pageIndex = 0;
	int pageCount = 0;
	/**
	 * 698 is a valid index into the 700-entry sprite arrays. firstSpriteIndex and lastSpriteIndex
	 * together bound a range inside them.
	 */
	int lastSpriteIndex = 698;
	int firstSpriteIndex = 0;
	float scaleX = 1.0f;
	float scaleY = 1.0f;
	float scale = 1.0f;
	float scrollX = 0.0f;
	float alpha = 1.0f;
	float brightness = 1.0f;
	float zoom = 1.0f;
	boolean letterbox = false;
	boolean reloadPending = false;
	boolean isPaused = false;
	int hoverIndex = 0;
	int selectedIndex = -1;
	int countdown = 0;
	int refreshFlag = 0;
	int menuPage = 0;
	int menuItemCount = 0;
	int introTicks = 0;
	float introAlpha = 0.0f;
	boolean isMenuOpen = false;
	int frameCounter = 0;
	/**
	 * The thresholds are in strictly ascending order. The last value, 9999999, is above any of the
	 * ordinary steps, so an upward scan stops at it instead of running past the end. Keep new
	 * entries in sorted order and before that final value.
	 */
	int[] scoreThresholds = { 500, 1000, 3000, 5000, 8000, 10000, 15000, 20000,
			25000, 30000, 35000, 40000, 45000, 50000, 60000, 70000, 85000,
			90000, 100000, 9999999 };
	public int[] textureIds = new int[700];
	public int[] textureSizes = new int[700];
	int loadedCount = 0;
	/**
	 * Eight floats give four 2D corners (x, y) for one quad. They start at zero and take their
	 * values per draw.
	 */
	float[] quadVertices = { 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f };
	/**
	 * Texture corners in the order (0,0), (1,0), (0,1), (1,1). This is the zigzag order a
	 * four-vertex triangle strip needs. The positions in quadVertices must follow the same corner
	 * order, or the image comes out twisted.
	 */
	float[] quadTexCoords = { 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f };
	short[] quadIndices;
	float[] vertexData;
	float[] texCoordData;
	long nextTickTime;
	long lastTickTime;
	int touchX;
	int touchY;
	int touchStartX;
	int touchStartY;
	boolean touching;
	int lives;
	int levelNumber;
	int[] tileIds;
	long timerStart;
	float cameraX;
	float cameraY;
	float cameraVelX;
	float cameraVelY;
	int gridCol;
	int gridRow;
	int[] gridCells;
	int cursorCol;
	int cursorRow;
	int matchCount;
	int comboLevel;
	int chainLength;
	int moveLimit;
	int movesLeft;
	int targetScore;
	float flashAlpha;
	float shakeX;
	float shakeY;
	int fadeStep;
	int fadeTarget;
	int fadeDelay;
	int fadeMode;
	float fadeAlpha;
	int menuIndex;
	int baseY;
	int levelTransition;
	float alphaLeft;
	float alphaRight;
	float slideX;
	float labelOffsetX;
	int blinkAlpha;
	int blinkCount;
	float rotScaleX;
	float rotScaleY;
	float rotAngle;
	float rotSpeed;
	int levelSwipe;
	int levelOffsetX;
	int alphaOut;
	int bonusCounter;
	int cooldown;
	int idleCounter;
	int bonusCount2;
	int introDone;
	int hudState;
	int hudFlag;
	int[] bestStars;
	int pieceCount;
	int blinkTimerSlow;
	int spawnCount;
	int bonusCount;
	int nextState;
	boolean animating;
	int[] animPos;
	int[] animState;
	int[] animOffset;
	float[] particleX;
	float[] particleY;
	float[] effectEndX;
	float[] effectEndY;
	float[] effectStepX;
	float[] effectStepY;
	int[] effectAge;
	int[] effectActive;
	int[] effectLife;
	int[] effectDelay;
	int bonusX;
	int bonusY;
	float gravityX;
	float gravityY;
	float[] pipeHeights;
	int[] pipeGaps;
	int[] pipeXs;
	int[] alphaValues;
	float[] ghostX;
	float[] ghostY;
	char[] textBuffer2;
	float textScale;
	char[] titleChars;
	int[][] levelGrid;
	int[] levelRow;
	String[][] labelTable;
	char[][] glyphGrid;
	int glyphCursor;
	char[][] fontGrid;
	int[] bonusData;
	int[] noteTimes;
	int[] noteTypes;
	int[][] noteTracks;
	int[][] noteLanes;
	int[] noteFlags;
	int[][] noteSequences;
	float[] physicsParams;
	float gravityScale;
	float frictionK;
	float maxSpeed;
	float frameRate;
	int lastDirection;
	int dirTimer;
	int startIndex;
	int chainCount;
	int[] chainX;
	int[] chainY;
	int dragDx;
	int dragDy;
	int[] dragPathX;
	int[] dragPathY;
	int dragStartX;
	int dragStartY;
	int difficulty;
	int levelSpeed;
	int levelBonus;
	int multiplier;
	int scrollPos;
	int trailCount;
	int comboCount;
	int deathTimer;
	int flapCooldown;
	int coinCount;
	int score;
	boolean shieldActive;
	int shieldTimer;
	int bonusCoins;
	int stepCounter;
	int screenState;
	int chosenIndex;
	int soundId;
	int musicId;
	int titleY;
	int subState;
	int creditsY;
	int lastAction;
	int buttonHover;
	int buttonPressed;
	int dialogOpen;
	char[] nameBuf;
	char[] inputBuf;
	int[] inputKeys;
	int dialogIndex;
	int countdown2;
	int idleTimer;
	int hudAlpha;
	int pauseAlpha;
	int bgIndex;
	int aimState;
	int lastSelIndex;
	int retryCount;
	int queueSize;
	int slotA;
	boolean queueFull;
	int flashTimer;
	int bufferPos;
	boolean bufferDirty;
	int bufferLen;
	boolean achievementShown;
	int lastAchievement;
	int achievementTimer;
	int achievementIndex;
	long fadeOutTime;
	long transitionTime;
	long clockMillis;
	long frameElapsed;
	long endNanos;
	long elapsedNanos;
	long pauseNanos;
	float glowPhase;
	float wobblePhase;
	float bouncePhase;
	float swayPhase;
	float spinPhase;
	float pulsePhase;
	int animFrame;
	int spinAngle;
	int iconIndex;
	int iconCount;
	int iconState;
	int fadeInTime;
	char[] timeText;
	char[] ratingText;
	char[] scoreText;
	float pipeSpawnX;
	float pipeMinY;
	int transitionFrames;
	int cameraOffsetX;
	int cameraOffsetY;
	int[] keyMap;
	int[] buttonY;
	float[] buttonScale;
	float buttonPulse;
	int[] buttonStartY;
	int[] buttonSpeed;
	int[] tileImageIds;
	int[] tileFlags;
	float[] cloudX;
	float[] cloudY;
	float[] cloudSpeed;
	float[] cloudScale;
	float[] cloudAlpha;
	int[] cloudIds;
	int cloudCount;
	int[] waveX;
	int[] waveY;
	float[] wobbleAmounts;
	float[] wobbleSpeeds;
	float[] wobbleOffsets;
	int[] wobbleFrames;
	int[] vxDeltas;
	int[] vyDeltas;
	int currentLevel;
	int effectTargetY;
	float[] pulseCurve;
	int[][] hitboxes;
	int[] laneOffsets;
	int[] zigzag;
	int[] dropTable;
	int[] hitPoints;
	int[] laneTypes;
	int[] laneSpeeds;
	int[] laneTimers;
	int[] laneStates;
	float[] clipBounds;
	int pulseIndex;
	float[] feverVel;
	float[] wavePoints;
	int[] palette;
	float[] waveOffsets;
	float[] easeCurve;
	int[] glyphBase;
	String[] letterLabels;
	int[] idleFrameList;
	int bubbleLife;
	float[] bounceCurve;
	String[] fractionLabels;
	String[] rankLabels;
	int[] medalScores;
	int[] medalIds;
	int[] rankScores;
	int[] rankIds;
	int[] bestRanks;
	int[] bestScores;
	int[] bestTimes;
	int[] unlockFlags;
	int unlockCount;
	int[] rewardTable;
	int rewardIndex;
	int rewardTimer;
	float rewardScale;
	int dropCount;
	int dropIndex;
	int[] dropSlots;
}
