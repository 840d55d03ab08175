package com.lormelix.fluffybirdsfreenew;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import javax.microedition.khronos.opengles.GL10;
import java.lang.reflect.Array;
import android.util.Log;
import android.os.Message;
import app.analytics.Event;
import app.analytics.Tracker;
import android.opengl.GLUtils;
import android.os.SystemClock;
import java.nio.Buffer;
import java.nio.ByteOrder;
import javax.microedition.khronos.egl.EGLConfig;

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
	static int bonusMultiplierB = 100;
	static int fullAlpha = 255;
	static int currentIndex = 0;
	static int levelUnlockLimit = 2;
	static int moveCount = 0;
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
	static int goalStage = 0;
	static int animStep = 0;
	static int bonusType = 0;
	static int[] sparkFrame = new int[8];
	/**
	 * The particle arrays from here to particleType are parallel and sized 16. They must keep
	 * equal length, because one index addresses the same particle in each.
	 */
	static float[] particlePosX = new float[16];
	static float[] particlePosY = new float[16];
	static float[] particleVelX = new float[16];
	static float[] particleVelY = new float[16];
	static float[] particleRotation = new float[16];
	static float[] particleStartX = new float[16];
	static float[] particleStartY = new float[16];
	static float[] particleEndX = new float[16];
	static float[] particleEndY = new float[16];
	static int[] particleLife = new int[16];
	static int[] particleType = new int[16];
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
	static int flashOpacity = 0;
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
	static int pulseFrameAlpha = 255;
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
	static int[] scoreCounts;
	static int[] leftBounds;
	static int rightBound;
	static int bonusLevel;
	static boolean puzzleDone;
	static char[] titleBuffer;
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
	static int[] rowValues;
	static String[] rowLabels;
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
	static int[] flapFrames;
	static int[] fallFrames;
	static int[] hitFrames;
	static int[] deathFrames;
	static int[] spinFrames;
	static int[] blinkFrames;
	static int[] jumpFrames;
	static int[] landFrames;
	static int[] glowFrames;
	static int[] coinFrames;
	static int[] starFrames;
	static int[] gemFrames;
	static int[] heartFrames;
	static int[] bombFrames;
	static int[] fireFrames;
	static int[] iceFrames;
	static int[] smokeFrames;
	static int[] splashFrames;
	static int[] featherFrames;
	static int[] cloudFrames;
	static int[] waveFrames;
	static int[] sparkleFrames;
	static int[] burstFrames;
	static int[] shieldFrames;
	static int[] magnetFrames;
	static int[] boostFrames;
	static int[] portalFrames;
	static int[] trophyFrames;
	static int[] medalFrames;
	static int[] buttonFrames;
	static int[] arrowFrames;
	static int[] letterFrames;
	static int[] levelIds;
	static int ratingCount;
	static char[][] glyphRows;
	static int glyphCount;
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
	 * The arrays of 700 entries (bitmaps, spriteWidths, spriteHeights, spriteHalved, textureIds,
	 * textureSizes) are indexed by the same sprite number. They must keep the same length.
	 */
	Bitmap[] bitmaps = new Bitmap[MAX_SPRITES];
	volatile Fluffy game = null;
	int[] spriteWidths = new int[MAX_SPRITES];
	int[] spriteHeights = new int[MAX_SPRITES];
	int[] spriteHalved = new int[MAX_SPRITES];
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
	float scrollX = 0.0f;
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
	public int[] textureIds = new int[MAX_SPRITES];
	public int[] textureSizes = new int[MAX_SPRITES];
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
	static int touchStartX;
	static int touchStartY;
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
	int fadeTarget;
	int fadeDelay;
	int fadeMode;
	int menuIndex;
	int baseY;
	float modeScale;
	float nextModeScale;
	float slideX;
	float labelOffsetX;
	int modeAlpha;
	int modeSwipeAngle;
	float levelScale;
	float nextLevelScale;
	float rotAngle;
	float rotSpeed;
	int levelAlpha;
	int cooldown;
	int idleCounter;
	int bonusCount2;
	int introDone;
	int quitSave;
	int resumeSave;
	int[] bestStars = new int[3];
	int playCount;
	int blinkTimerSlow;
	int gamesFinished;
	int bonusCount;
	int nextState;
	boolean animating;
	int[] animPos;
	int[] animState;
	int[] animOffset;
	float[] effectEndX = new float[12];
	float[] effectEndY = new float[12];
	float[] effectStepX = new float[12];
	float[] effectStepY = new float[12];
	int[] effectAge = new int[12];
	int[] effectActive = new int[12];
	int[] effectLife = new int[12];
	int[] effectDelay = new int[12];
	int effectCount;
	int nextEffectSlot;
	float gravityX;
	float gravityY;
	float[] pipeHeights;
	int[] pipeGaps;
	int[] pipeXs;
	int[] alphaValues = new int[8];
	float[] entryScale = new float[8];
	float[] ghostY;
	char[] textBuffer2;
	float textScale;
	char[] titleChars;
	int[][] levelGrid;
	int[] levelRow;
	String[][] labelTable;
	char[][] lineBuffer;
	int wrappedLineCount;
	char[][] wrappedLines;
	int[] bonusData = new int[32];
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
	int pressX;
	int pressY;
	int startIndex;
	int chainCount;
	int[] chainX;
	int[] chainY;
	int dragDx;
	int dragDy;
	int[] dragPathX;
	int[] dragPathY;
	int difficulty;
	int musicChoice;
	int levelBonus;
	int multiplier;
	int scrollPos;
	int trailCount;
	int loadingStep;
	int deathTimer;
	int flapCooldown;
	int coinCount;
	int score;
	boolean shieldActive;
	int shieldTimer;
	int bonusCoins;
	int stepCounter;
	int chosenIndex;
	int soundId;
	int musicId;
	int titleY;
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
	static int idleTimer;
	int musicLevel;
	int soundLevel;
	int scoresMode;
	int aimState;
	int lastSelIndex = -1;
	int loadIndex;
	int queueSize;
	int slotA;
	boolean queueFull;
	static int flashTimer;
	boolean bufferDirty;
	boolean achievementShown;
	int lastAchievement;
	int achievementTimer;
	int achievementIndex = -1;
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
	float[] fontScale = {1.0F};
	float buttonPulse;
	int[] tileImageIds = new int[16];
	static int[] tileFlags = new int[16];
	float[] cloudX;
	float[] cloudSpeed;
	float[] cloudScale;
	float[] cloudAlpha;
	int[] cloudIds;
	int cloudCount;
	int[] waveX;
	int[] waveY;
	float[] wobbleAmounts;
	float[] wobbleOffsets;
	int[] wobbleFrames;
	int[] vxDeltas;
	int[] vyDeltas;
	int[][] birdPerches;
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
	int[] glyphBase = new int[1];
	String[] letterLabels;
	int[] idleFrameList;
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
	int menuBirdTimer;
	int nextMenuBirdColor;
	int[] dropSlots;
static int[] scoreGaps = {
0,42,10,42};
static int[] scoreLevels = {
0,1,2,1};
static int[] scoreSlotsA = new int[8];
static int[] scoreSlotsB = new int[8];
static int[] scoreSlotsC = new int[8];
static int scrollOffset = 0;
static int[] slotTimers = new int[12];
static int slotIndex = 0;
static float scrollSpeed = 0.0F;
static int listEndY = 0;
static int scoreBonusA = 0,scoreBonusB = 0;
static boolean isHard = false;
static boolean bonusFlag = false;
static boolean isPuzzleMode = false;
static boolean isRunning=false;
static boolean pendingExit=false;
static char[] keyBuffer=new char[8];
/**
 * The name buffers hold at most 14 characters each.
 */
static char[] textBuffer=new char[14],nameBufferA=new char[14],nameBufferB=new char[14];
static int nameIndexA=0,nameIndexB=0;
static float[] nameScaleA=new float[16],nameScaleB=new float[16];
static long deadline=0L;
static boolean hasNames=false;

static String[] playerNames={
"ACE","BEAKY","CHIRP","DASHER","EGGBERT","FLAPPY","GLIDER","HOPPER","IVY","JUNO"};
static int selectedRow=0;
static String[] rowNames={
"1","2","3","4","5","6","7","8","9","10"};

/**
 * scoreValues has 10 entries, one per row in playerNames and rowNames, and the values fall from
 * the first row to the last.
 */
static int[] scoreValues={
1000,780,640,500,440,320,280,266,240,200};
static String[] keyLabels={
"Q","W","E","R","T","Y","U","I","O","P",
"A","S","D","F","G","H","J","K","L",
"Z","X","C","V","B","N","M",""};

static int screenWidth=480,screenHeight=320;
static int layoutBaseY=240,baseYSmall=160;
static int pendingState=0;
static long timeA=0L,timeB=0L,timeC=0L;
static int fadeLevel=255;
static int transitionTarget=0,fadePhase=1;
static int fadeStep=20;

/**
 * keyMap, keyPosX, keyPosY, keyWidths and keyHeights are parallel arrays of 28 entries, one per
 * on-screen key. An index must stay valid in all five.
 */
static int[] keyMap={
16,22,4,17,19,24,20,8,14,15,0,18,3,5,6,7,9,10,11,25,23,2,21,1,13,12,99,100};
/**
 * The rows step down by about 41 pixels (96, 137, 177, 217), and the lower rows are shifted right
 * to stagger them like a keyboard.
 */
static int[] keyPosX={
0,47,96,144,191,240,288,336,384,432,23,72,119,168,216,264,311,360,408,71,120,167,216,264,312,360,414,383};
static int[] keyPosY={
96,96,96,96,96,96,96,96,96,96,137,137,137,137,137,137,137,137,137,177,177,177,177,177,177,177,177,217};
static int[] keyWidths={
48,48,48,48,48,48,48,48,48,48,48,48,48,48,48,48,48,48,48,48,48,48,48,48,48,48,67,95};
static int[] keyHeights={
37,37,37,37,37,37,37,37,37,37,37,37,37,37,37,37,37,37,37,37,37,37,37,37,37,37,37,37};
static int[] digitKeys={
49,50,51,52,53,54,55,56,57,48,100,101};
static int touchCount=0,touchIndex=0;
static float touchAnim=0.0F;
static int lastTouch=-1;

/**
 * The particle arrays are parallel and hold 256 slots. Every array must keep the same length.
 */
static float[] particleX=new float[256],particleY=new float[256];
static float[] particleVX=new float[256],particleVY=new float[256];
static int[] particleKind=new int[256];
static int[] particleColor=new int[256],particleSize=new int[256];
static int[] particleRot=new int[256],particleTag=new int[256];
static int lastFrameCount=0;
static long startTime=0L;
/**
 * Order matters here because these read layoutBaseY, which is declared above: midX = 240/2 = 120, rightX
 * = 240 + 120 = 360, centerX = 240. If layoutBaseY moved below this line, all three would start from 0.
 */
static int midX=layoutBaseY/2,rightX=layoutBaseY+midX,centerX=layoutBaseY;
static int rowY1=240,rowY2=300,rowY3=360,rowY4=420;

// Screen layouts: entry count, then five values per entry.
static final int[] idleFrames={4,501,-1,238,189,48,503,-1,130,273,7,505,-1,230,273,10,507,-1,330,273,50};
static final int[] overlayFrames={1,511,-1,27,297,4};
static final int[] pauseMenuSprites={1,511,-1,27,297,4};
static final int[] levelSelectSprites={1,511,-1,27,297,48};
static final int[] gameOverFrames={2,50,8,160,220,58,50,7,310,220,59};
static final int[] buttonIds={4,513,-1,240,100,3,521,-1,240,150,3,519,-1,240,200,47,523,-1,240,250,4};
static final int[] creditsSprites={7,537,-1,153,112,7,540,-1,361,113,7,525,-1,167,163,7,540,-1,361,163,7,517,-1,240,210,5,515,-1,240,259,9,511,-1,27,297,4};
static final int[] levelEndSprites={6,537,-1,153,112,47,540,-1,361,113,47,525,-1,167,163,47,540,-1,361,163,47,517,-1,240,210,5,511,-1,27,297,18};
/**
 * These final arrays copy screenHeight and centerX once, when the class initialises. screenHeight
 * - 24 is fixed at 296 here, and later changes to screenHeight do not move these entries.
 */
static final int[] leaderboardFrames={1,511,-1,32,screenHeight-24,33};
static final int[] titleFrames={1,511,-1,32,screenHeight-24,4};
static final int[] deathSprites={3,50,-1,centerX,250,22,50,-1,centerX,350,3,511,-1,32,screenHeight-24,33};
static final int[] helpFrames={3,50,-1,centerX,250,4,50,-1,centerX,350,18,511,-1,32,screenHeight-24,18};
static final int[] optionsFrames={2,50,-1,centerX,250,39,50,-1,centerX,350,4};
static final int[] creditsFrames={2,50,-1,centerX,250,43,50,-1,centerX,350,4};
static final int[] introSprites={1,511,-1,27,297,7};
static final int[] loadingFrames={2,50,51,centerX,rowY1,5,50,65,centerX,rowY2,4};
static final int[] menuSpritesA={2,501,-1,238,298,3,511,-1,27,297,48};
static final int[] actionIds={3,665,-1,120,290,4,669,-1,218,290,10,667,-1,340,290,54};
static final int[] levelCompleteBatch={3,665,-1,134,290,4,669,-1,242,290,10,687,-1,350,290,55};
static final int[] menuSpritesB={1,511,-1,27,297,7};
static final int[] hardTitleFrames={1,511,-1,27,297,47};
static final int[] bonusFrames={0};
static final int[] bonusHardFrames={0};
static final int[] hintSprites={0};
static final int[] retrySprites={0,50,66,270,270,10};
static final int[] levelFrames={3,50,26,centerX,rowY1,11,50,26,centerX,rowY2,11,50,65,centerX,rowY4,7};
static final int[] gameOverSprites={3,50,82,centerX,0,28,50,82,centerX,rowY1,28,50,65,centerX,rowY4,7};
static final int[] helpSprites={3,50,31,centerX,0,12,50,32,centerX,rowY1,12,50,65,centerX,rowY4,7};
static final int[] playMenuSprites={1,511,-1,27,297,4};
static final int[] exitFrames={2,662,-1,240,206,53,660,-1,240,260,48};
static final int[] pageSelectFrames={1,511,-1,27,297,4};
static final int[] dialogFrames={1,511,-1,27,297,4};
static final int[] promptFrames={1,50,66,240,290,32};
static final int[] bonusSprites={3,55,-1,240,200,3,53,-1,240,250,3,511,-1,27,297,48};
static final int[] endFrames={2,50,8,130,240,4,50,7,330,240,4};
/**
 * Each step lowers the value by 1048576, from 16777215 down to 1048575 over 16 entries.
 */
static int[] alphaColors={
16777215,15728639,14680063,13631487,12582911,11534335,10485759,9437183,8388607,7340031,
6291455,5242879,4194303,3145727,2097151,1048575};

static int comboFlash=0;
static char[][] nameRows=new char[10][32];
static int textCenterX=240;
static boolean busy=false,cascading=false;
static int clearStage=0;
static float dragOffsetX=0.0F,dragOffsetY=0.0F;
static int dragState=0;
static int[] gridCells=new int[143],gridToCell=new int[143];
/**
 * 7 columns by 6 slots, the same shape as the board bounds below and the 42-element boardLayout.
 */
static int[][] columnStacks=new int[7][6];
/**
 * The 256-element cell arrays are parallel, so one index refers to the same cell in every one of
 * them.
 */
static int[] cellKinds=new int[256],cellAlpha=new int[256],cellScores=new int[256],cellTimers=new int[256],animParam=new int[256],cellStages=new int[256],cellAngles=new int[256];
static float[] cellSpeeds=new float[256],cellOffsetX=new float[256],cellOffsetY=new float[256],cellVelX=new float[256],cellVelY=new float[256],fallDistance=new float[256],cellGrowth=new float[256],itemScaleX=new float[256],itemScaleY=new float[256];
static int[] homeX=new int[256],homeY=new int[256],cellValues=new int[256],rowDrag=new int[256],columnDrag=new int[256],badgeCounts=new int[256],cellDoomed=new int[256],cellFlags=new int[256],cellExtras=new int[256],cellSway=new int[256],cellTimes=new int[256],cellMarks=new int[256],cellHeadings=new int[256],blinkTimer=new int[256],hopTimer=new int[256],itemCharges=new int[256];
static int spawnCounter=0;
static int comboTotal=0;
static int candidateCount=0;
static int[] candidateColumns={
-1,-1,-1,-1,-1,-1,-1,-1},candidateValues={
-1,-1,-1,-1,-1,-1,-1,-1};
static int[] baseHomeX=new int[256],baseHomeY=new int[256],baseColor=new int[256],baseType=new int[256],baseFlag=new int[256],baseAux=new int[256],baseState=new int[256],baseLock=new int[256],baseScore=new int[256],baseTurn=new int[256];
static int gridLeft=180,gridOriginY=45;
// Top-left corner and far edges of the 7 x 6 board.
static int boardOriginX=gridLeft-cellWidth/2,boardOriginY=gridOriginY-cellHeight/2;
/**
 * The board spans 7 columns and 6 rows, so viewRight = 159 + 42*7 = 453 and viewBottom = 23 + 44*6
 * = 287.
 */
static int viewRight=boardOriginX+cellWidth*7,viewBottom=boardOriginY+cellHeight*6;
static int gridCursor=0,gridCursorTimer=0;
/**
 * Each spawnCols entry equals the length of the matching spawnRows row (7, 7, 8), so the two
 * arrays must be edited together.
 */
static int[][] spawnRows={
{0,1,3,4,5,6,7},{0,1,7,3,4,5,6},{0,1,2,3,4,5,6,7}};
static int[] spawnCols={
7,7,8};
static int spawnRowIndex=0;
static int[] itemIcons=new int[16],itemSizes=new int[16],itemExtras=new int[16],currentLevels=new int[16],itemAlpha=new int[16];
static int boardX=57,boardY=68,miniCellWidth=12,miniCellHeight=16;
static int particleSteps=20,targetStage=20;
static int spawnColumn=53,spawnRow=15;
static boolean dragHorizontal=false,dragVertical=false;
static int deltaX=0,deltaY=0;
static int cascadeLevel=0,groupCount=0;
static int bonusTimer=0,bannerTicks=0;
static float bonusScale=0.5F,bonusAlpha=0.5F;
// Stage layouts: column/row pairs ending with -1.
static int[][] levelGoals={
{7,4,1,4,4,4,-1},{3,5,5,5,6,5,-1},{0,5,1,5,4,5,-1},{5,6,6,6,7,6,-1},{7,5,1,5,4,5,-1},{3,6,5,6,6,6,-1},{0,6,1,6,4,6,7,6,-1},{5,7,6,7,0,7,3,7,-1},{0,6,1,6,2,6,-1},{3,6,4,6,5,6,6,6,-1},{7,6,0,6,1,6,2,6,-1},{3,7,4,7,5,7,6,7,-1},{-1},{-1}};
static int[] swayShiftX=
{0,-1,-2,-3,-2,-1,0,1,2,3,2,1,0,0,0,0,0,0};
static int[] boardLayout=new int[42];
static int[] colorCycle=new int[70];
static int[] cycleIndices=
{0,1,2,3,4,5,6,7,8};
/**
 * slotOffsetX and slotOffsetY are both 8 by 8 and are indexed together.
 */
static int[][] slotOffsetX={
{-3,-3,-3,-3,-2,-1,0,1},{-1,0,1,2,3,3,3,3},{-3,-3,-3,-3,-2,-1,0,1},{-1,0,1,2,3,3,3,3},{-3,-3,-3,-3,-2,-1,0,1},{-3,-3,-3,-3,-2,-1,0,1},{-3,-3,-3,-3,-2,-1,0,1},{-3,-3,-3,-3,-2,-1,0,1}};
static int[][] slotOffsetY={
{-3,-2,-1,0,1,2,3,3},{-3,-2,-1,0,1,2,3,3},{-3,-2,-1,0,1,2,3,3},{-3,-2,-1,0,1,2,3,3},{-3,-2,-1,0,1,2,3,3},{-3,-2,-1,0,1,2,3,3},{-3,-2,-1,0,1,2,3,3},{-3,-2,-1,0,1,2,3,3}};
static float[] phaseOffsets={
-1.0F,-2.0F,-3.0F,-4.0F,-3.0F,-2.0F,-1.0F,0.0F};
int frameIndex;
float[] scaleTable;
    float letterboxScale = 1.0F;
    short[] cellDirs;
    float[] cellDirsF;
    float[] cornerOffsets;
    long frameDelta;
    boolean surfaceReady;
    int nextGameState;
    int[] colorRgba;
    int fadeAlpha;
    int textAlpha;
    int overlayAlpha;
    int menuTimer;
    int centerY;
    float scrollY;
    int pendingSound;
    int soundTimer;
    int musicTrack;
    int musicTimer;
    float musicVolume;
    int titleAlpha;
    int titleTimer;
    int titleFrame;
    float titleOffsetX;
    float titleOffsetY;
    float titleScaleX;
    float titleScaleY;
    int logoAlpha;
    int logoTimer;
    float logoOffsetX;
    float logoOffsetY;
    float logoScaleX;
    float logoScaleY;
    int bannerAlpha;
    int bannerTimer;
    int bannerFrame;
    int displayedScore;
    int level;
    int levelTimer;
    int combo;
    int[] scoreDigits;
    int coins;
    int maxCombo;
    boolean bonusActive;
    int[] buttonState;
    int[] buttonTimer;
    int[] buttonFrame;
    int particleCursor;
    int[] cloudY;
    int[] cloudType;
    int[] hillImages;
    float textWidth;
    char[] horseWord;
    int[][] levelStats;
    int[] medalCounts;
    int nameLength;
    int[] glyphAdvance;
    int[] glyphOffsetsX;
    int[] glyphOffsetsY;
    int[][] levelMasks;
    int[] levelScores;
    float[] lightPosition;
    float nearPlane;
    float farPlane;
    float fieldOfView;
    int gridOffsetX;
    int gridOffsetY;
    int[] selectionCol;
    int[] selectionRow;
    int swapTimer;
    int swapState;
    int[] hintCellX;
    int[] hintCellY;
    int hintTimer;
    int unlockedLevel;
    int currentStage;
    int moves;
    int matches;
    int fallTimer;
    int fallState;
    int clearTimer;
    int clearCount;
    boolean levelComplete;
    int levelEndTimer;
    int draggedCell;
    int dragTimer;
    int lastTouchedCell;
    int tapCount;
    int tapTimer;
    int popupType;
    int popupTimer;
    int popupX;
    int popupY;
    char[] comboText;
    int[] tutorialSteps;
    int menuAlpha;
    int pressedButton;
    int pressTimer;
    int hoverButton;
    int releasedButton;
    int pauseTimer;
    int pauseSelection;
    int resumeTimer;
    int countdownTimer;
    boolean paused;
    int dialogType;
    int dialogTimer;
    boolean dialogVisible;
    int dialogResult;
    boolean soundEnabled;
    int vibrationLevel;
    int languageIndex;
    long sessionStart;
    long levelStartTime;
    long levelElapsed;
    long pauseStart;
    long pausedTotal;
    long lastSaveTime;
    float swipeStartX;
    float swipeStartY;
    float swipeEndX;
    float swipeEndY;
    float swipeVelX;
    float swipeVelY;
    int activeMedal;
    int musicOn;
    int soundOn;
    int hintsOn;
    int clockSeconds;
    char[] clockText;
    char[] levelNumberText;
    char[] movesText;
    float birdBaseX;
    float birdBaseY;
    int birdFrame;
    int birdTimer;
    int birdState;
    int[] birdTargetX;
    int[] birdTargetY;
    float[] birdScale;
    float birdSize;
    int[] idleAnimFrames;
    int[] flapAnimFrames;
    int[] blinkSequence;
    int[] cheerSequence;
    float[] treeX;
    float[] treeY;
    float[] hillStartX;
    int[] birdColorOrder;
    int birdColorIndex;
    int[] comboBonus;
    float[] featherX;
    float[] featherY;
    float[] featherRotation;
    int[] featherLife;
    int[] featherColor;
    int[] featherType;
    int featherSpawnRate;
    int featherCount;
    int[] spriteIndices;
    int[] emptyList;
    int[] wobbleAngles;
    int[] wobbleSpeeds;
    int[] jitterX;
    int[] jitterY;
    int[] bounceOffsets;
    int[] tabMarks;
    float[] pulseScales;
    float[] eyeOffsetX;
    float[] eyeOffsetY;
    int[] eyeDelays;
    float[] wingOffsetX;
    float[] wingOffsetY;
    int[] wingDelays;
    String[] columnLabels;
    int[] paletteValues;
    int popScaleIndex;
    String[] rankProgressLabels;
    String[] birdNames;
    static int[] swayOffsets;
    int[] colorR;
    int[] colorG;
    int[] colorB;
    int[] shadeR;
    int[] shadeG;
    int[] shadeB;
    static int[] cellStates;
    int cellCount;
    int[] counters;
    int newRank;
    float rankProgress;
    int rankTimer;
    int rankState;
    int[] delays;

    public GameRenderer() {
        // Only indices 3, 4, 6 and 7 are set, so the short array reads {0,0,0,-1,1,0,1,-1}. That
        // is the same sequence as cellDirsF on the next line, so the two tables have to be changed
        // together.
        short[] dirs = new short[8];
        dirs[3] = -1;
        dirs[4] = 1;
        dirs[6] = 1;
        dirs[7] = -1;
        cellDirs = dirs;
        cellDirsF = new float[]{0.0F, 0.0F, 0.0F, -1.0F, 1.0F, 0.0F, 1.0F, -1.0F};
        // These are four (x, y) pairs at ±1, one for each corner of a unit square centred on the
        // origin.
        cornerOffsets = new float[]{-1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F};
        lastFrameTime = 0L;
        frameDelta = 0L;
        viewportX = 0;
        viewportY = 0;
        surfaceReady = false;
        touchX = 0;
        touchY = 0;
        textureIds = new int[MAX_SPRITES];
        startTime = 0L;
        cameraX = 0.0F;
        cameraY = 0.0F;
        cameraVelX = 0.0F;
        cameraVelY = 0.0F;
        gameState = 0;
        nextGameState = 0;
        // The colour is held as four channels, R, G, B and A.
        colorRgba = new int[4];
        fadeAlpha = 0;
        textAlpha = 255;
        fadeTimer = 0;
        overlayAlpha = 255;
        menuSelection = 0;
        menuTimer = 0;
        centerX = 128;
        centerY = 128;
        scrollX = 0.0F;
        scrollY = 0.0F;
        scrollSpeed = 0.0F;
        // Here -1 means nothing is queued. Sound numbers start at 0, so 0 would be a real sound.
        pendingSound = -1;
        soundTimer = 0;
        musicTrack = 0;
        musicTimer = 0;
        musicVolume = 0.0F;
        titleAlpha = 255;
        titleTimer = 0;
        titleFrame = 0;
        titleOffsetX = 0.0F;
        titleOffsetY = 0.0F;
        titleScaleX = 1.0F;
        titleScaleY = 1.0F;
        logoAlpha = 255;
        logoTimer = 0;
        logoOffsetX = 0.0F;
        logoOffsetY = 0.0F;
        logoScaleX = 1.0F;
        logoScaleY = 1.0F;
        bannerAlpha = 255;
        bannerTimer = 0;
        bannerFrame = 0;
        score = 0;
        displayedScore = 0;
        bestScore = 0;
        level = 0;
        levelTimer = 0;
        lives = 0;
        combo = 0;
        scoreDigits = new int[3];
        coins = 0;
        maxCombo = 10;
        bonusTimer = 0;
        bonusType = 0;
        bonusCount = 0;
        bonusActive = false;
        buttonState = new int[6];
        buttonTimer = new int[6];
        buttonFrame = new int[6];
        // There are twelve particle slots, and all ten particle arrays share this index. Changing
        // the count means resizing every one of them.
        particleX = new float[12];
        particleY = new float[12];
        particleVelX = new float[12];
        particleVelY = new float[12];
        particleScale = new float[12];
        particleRotation = new float[12];
        particleLife = new int[12];
        particleType = new int[12];
        particleAlpha = new float[12];
        particleColor = new int[12];
        particleCount = 0;
        particleCursor = 0;
        shakeX = 0.0F;
        shakeY = 0.0F;
        cloudX = new float[10];
        cloudY = new int[10];
        cloudType = new int[10];
        hillImages = new int[8];
        starX = new float[8];
        starY = new float[8];
        textBuffer = new char[32];
        textLength = 0;
        textWidth = 0.0F;
        horseWord = new char[]{'H', 'O', 'R', 'S', 'E'};
        int[] levelStatsDims = {12, 100};
        // Array.newInstance with a dims array builds a rectangular array, the same as new
        // int[12][100]. All rows are allocated up front and filled with zeros.
        levelStats = (int[][]) Array.newInstance(int.class, levelStatsDims);
        medalCounts = new int[3];
        int[] highScoreNamesDims = {6, 10};
        // This builds six rows of ten String slots each. Every slot stays null until it is filled,
        // so readers must handle null names.
        labelTable = (String[][]) Array.newInstance(String.class, highScoreNamesDims);
        int[] wrappedLinesDims = {128, 128};
        wrappedLines = (char[][]) Array.newInstance(char.class, wrappedLinesDims);
        nameLength = 0;
        int[] lineBufferDims = {256, 256};
        lineBuffer = (char[][]) Array.newInstance(char.class, lineBufferDims);
        // The entries alternate, with every second value equal to 32. A reader must step through
        // the table in pairs, and adding or removing one entry would shift every pair after it.
        glyphAdvance = new int[]{20, 32, 10, 32, 12, 32, 18, 32, 17, 32, 40, 32, 40, 32, 6, 32, 12, 32, 8, 32, 14, 32, 13, 32, 12,
                32, 12, 32, 12, 32, 12, 32, 13, 32, 12, 32, 13, 32, 13, 32, 13, 32, 13, 32, 13, 32, 13, 32, 14, 32, 13,
                32, 8, 32, 7, 32, 14, 32, 18, 32, 14, 32, 20, 32, 40, 32, 19, 32, 15, 32, 16, 32, 17, 32, 15, 32, 15,
                32, 18, 32, 17, 32, 9, 32, 15, 32, 18, 32, 14, 32, 19, 32, 18, 32, 17, 32, 15, 32, 17, 32, 18, 32, 13,
                32, 16, 32, 17, 32, 18, 32, 23, 32, 17, 32, 17, 32, 15, 32, 7, 32, 6, 32, 7, 32, 7, 32, 6, 32, 9, 32,
                13, 32, 15, 32, 12, 32, 14, 32, 12, 32, 11, 32, 13, 32, 16, 32, 9, 32, 8, 32, 17, 32, 9, 32, 21, 32, 15,
                32, 14, 32, 15, 32, 15, 32, 13, 32, 11, 32, 11, 32, 15, 32, 15, 32, 22, 32, 14, 32, 15, 32, 13, 32, 7,
                32, 7, 32, 7, 32, 14, 32, 14, 32, 20, 32, 7, 32, 6, 32, 14, 32, 16, 32, 20, 32, 14, 32, 9, 32, 14, 32,
                22, 32, 10, 32, 16, 32, 9, 32, 17, 32, 12, 32, 6, 32, 16, 32, 19, 32, 17, 32, 15, 32, 16, 32, 17, 32,
                15, 32, 13, 32, 14, 32, 14, 32, 20, 32, 10, 32, 12, 32, 18, 32, 17, 32, 40, 32, 40, 32, 6, 32, 12, 32,
                8, 32, 14, 32, 13, 32, 12, 32, 32, 32, 12, 32, 12, 32, 28, 32, 16, 32, 25, 32, 26, 32, 27, 32, 26, 32,
                26, 32, 24, 32, 26, 32, 27, 32, 8, 32, 7, 32, 14, 32, 18, 32, 14, 32, 24, 32, 40, 32, 41, 32, 26, 32,
                34, 32, 33, 32, 23, 32, 21, 32, 42, 32, 31, 32, 7, 32, 18, 32, 30, 32, 19, 32, 46, 32, 37, 32, 45, 32,
                24, 32, 45, 32, 28, 32, 27, 32, 27, 32, 32, 32, 37, 32, 58, 32, 32, 32, 34, 32, 30, 32, 7, 32, 6, 32, 7,
                32, 7, 32, 6, 32, 9, 32, 28, 32, 28, 32, 23, 32, 28, 32, 26, 32, 16, 32, 28, 32, 24, 32, 9, 32, 10, 32,
                23, 32, 7, 32, 38, 32, 24, 32, 28, 32, 28, 32, 28, 32, 18, 32, 20, 32, 14, 32, 23, 32, 26, 32, 42, 32,
                30, 32, 29, 32, 27, 32, 7, 32, 7, 32, 7, 32, 14, 32, 14, 32, 20, 32, 7, 32, 6, 32, 14, 32, 16, 32, 20,
                32, 14, 32, 9, 32, 14, 32, 22, 32, 10, 32, 16, 32, 9, 32, 17, 32, 12, 32, 6, 32, 16, 32, 19, 32, 17, 32,
                15, 32, 16, 32, 17, 32, 15, 32, 13, 32, 14, 32, 14, 32};
        glyphOffsetsX = new int[32];
        glyphOffsetsY = new int[32];
        // 20 layouts of 42 cells each
        int[][] layouts = new int[20][];
        int[] layout0 = new int[42];
        layout0[2] = 1;
        layout0[3] = 1;
        layout0[4] = 1;
        layout0[9] = 1;
        layout0[10] = 1;
        layout0[11] = 1;
        layout0[14] = 1;
        layout0[15] = 1;
        layout0[16] = 1;
        layout0[17] = 1;
        layout0[18] = 1;
        layout0[19] = 1;
        layout0[20] = 1;
        layout0[21] = 1;
        layout0[22] = 1;
        layout0[23] = 1;
        layout0[24] = 1;
        layout0[25] = 1;
        layout0[26] = 1;
        layout0[27] = 1;
        layout0[30] = 1;
        layout0[31] = 1;
        layout0[32] = 1;
        layout0[37] = 1;
        layout0[38] = 1;
        layout0[39] = 1;
        layouts[0] = layout0;
        // This one is written out in full because nearly every cell is nonzero. It is a border of
        // 2s around a 5-by-4 block of 4s.
        layouts[1] = new int[]{2, 2, 2, 2, 2, 2, 2, 2, 4, 4, 4, 4, 4, 2, 2, 4, 4, 4, 4, 4, 2, 2, 4, 4, 4, 4, 4, 2, 2, 4, 4,
                4, 4, 4, 2, 2, 2, 2, 2, 2, 2, 2};
        int[] layout2 = new int[42];
        layout2[0] = 1;
        layout2[1] = 1;
        layout2[5] = 1;
        layout2[6] = 1;
        layout2[8] = 1;
        layout2[9] = 1;
        layout2[11] = 1;
        layout2[12] = 1;
        layout2[16] = 1;
        layout2[17] = 1;
        layout2[18] = 1;
        layout2[23] = 1;
        layout2[24] = 1;
        layout2[25] = 1;
        layout2[29] = 1;
        layout2[30] = 1;
        layout2[32] = 1;
        layout2[33] = 1;
        layout2[35] = 1;
        layout2[36] = 1;
        layout2[40] = 1;
        layout2[41] = 1;
        layouts[2] = layout2;
        int[] layout3 = new int[42];
        layout3[0] = 3;
        layout3[1] = 6;
        layout3[7] = 3;
        layout3[8] = 6;
        layout3[14] = 3;
        layout3[15] = 6;
        layout3[21] = 3;
        layout3[22] = 6;
        layout3[28] = 3;
        layout3[29] = 6;
        layout3[30] = 6;
        layout3[31] = 6;
        layout3[32] = 6;
        layout3[33] = 6;
        layout3[34] = 6;
        layout3[35] = 3;
        layout3[36] = 3;
        layout3[37] = 3;
        layout3[38] = 3;
        layout3[39] = 3;
        layout3[40] = 3;
        layout3[41] = 3;
        layouts[3] = layout3;
        int[] layout4 = new int[42];
        layout4[2] = 5;
        layout4[3] = 5;
        layout4[4] = 5;
        layout4[9] = 5;
        layout4[10] = 5;
        layout4[11] = 5;
        layout4[16] = 7;
        layout4[17] = 7;
        layout4[18] = 7;
        layout4[23] = 7;
        layout4[24] = 7;
        layout4[25] = 7;
        layout4[30] = 6;
        layout4[31] = 6;
        layout4[32] = 6;
        layout4[37] = 6;
        layout4[38] = 6;
        layout4[39] = 6;
        layouts[4] = layout4;
        int[] layout5 = new int[42];
        layout5[2] = 2;
        layout5[3] = 2;
        layout5[4] = 2;
        layout5[10] = 3;
        layout5[11] = 3;
        layout5[12] = 3;
        layout5[18] = 4;
        layout5[19] = 4;
        layout5[20] = 4;
        layout5[25] = 4;
        layout5[26] = 4;
        layout5[27] = 4;
        layout5[31] = 3;
        layout5[32] = 3;
        layout5[33] = 3;
        layout5[37] = 2;
        layout5[38] = 2;
        layout5[39] = 2;
        layouts[5] = layout5;
        int[] layout6 = new int[42];
        layout6[0] = 1;
        layout6[1] = 2;
        layout6[2] = 3;
        layout6[3] = 4;
        layout6[4] = 5;
        layout6[5] = 6;
        layout6[6] = 7;
        layout6[8] = 1;
        layout6[9] = 2;
        layout6[10] = 3;
        layout6[11] = 4;
        layout6[12] = 5;
        layout6[13] = 6;
        layout6[16] = 1;
        layout6[17] = 2;
        layout6[18] = 3;
        layout6[19] = 4;
        layout6[20] = 5;
        layout6[24] = 1;
        layout6[25] = 2;
        layout6[26] = 3;
        layout6[27] = 4;
        layout6[32] = 1;
        layout6[33] = 2;
        layout6[34] = 3;
        layout6[40] = 1;
        layout6[41] = 2;
        layouts[6] = layout6;
        int[] layout7 = new int[42];
        layout7[2] = 7;
        layout7[3] = 7;
        layout7[4] = 7;
        layout7[8] = 7;
        layout7[9] = 7;
        layout7[10] = 7;
        layout7[11] = 7;
        layout7[12] = 7;
        layout7[14] = 7;
        layout7[15] = 7;
        layout7[16] = 7;
        layout7[17] = 7;
        layout7[18] = 7;
        layout7[19] = 7;
        layout7[20] = 7;
        layout7[21] = 7;
        layout7[22] = 7;
        layout7[23] = 7;
        layout7[24] = 7;
        layout7[25] = 7;
        layout7[26] = 7;
        layout7[27] = 7;
        layout7[29] = 7;
        layout7[30] = 7;
        layout7[31] = 7;
        layout7[32] = 7;
        layout7[33] = 7;
        layout7[37] = 7;
        layout7[38] = 7;
        layout7[39] = 7;
        layouts[7] = layout7;
        int[] layout8 = new int[42];
        layout8[3] = 4;
        layout8[9] = 4;
        layout8[10] = 4;
        layout8[11] = 4;
        layout8[15] = 4;
        layout8[17] = 4;
        layout8[19] = 4;
        layout8[21] = 4;
        layout8[24] = 4;
        layout8[27] = 4;
        layout8[31] = 4;
        layout8[38] = 4;
        layouts[8] = layout8;
        int[] layout9 = new int[42];
        layout9[2] = 6;
        layout9[3] = 6;
        layout9[4] = 6;
        layout9[8] = 6;
        layout9[12] = 6;
        layout9[14] = 6;
        layout9[16] = 5;
        layout9[17] = 5;
        layout9[18] = 5;
        layout9[20] = 6;
        layout9[21] = 6;
        layout9[23] = 5;
        layout9[24] = 5;
        layout9[25] = 5;
        layout9[27] = 6;
        layout9[29] = 6;
        layout9[33] = 6;
        layout9[37] = 6;
        layout9[38] = 6;
        layout9[39] = 6;
        layouts[9] = layout9;
        int[] layout10 = new int[42];
        layout10[0] = 1;
        layout10[1] = 1;
        layout10[3] = 2;
        layout10[5] = 1;
        layout10[6] = 1;
        layout10[7] = 1;
        layout10[10] = 2;
        layout10[13] = 1;
        layout10[17] = 2;
        layout10[24] = 2;
        layout10[28] = 1;
        layout10[31] = 2;
        layout10[34] = 1;
        layout10[35] = 1;
        layout10[36] = 1;
        layout10[38] = 2;
        layout10[40] = 1;
        layout10[41] = 1;
        layouts[10] = layout10;
        int[] layout11 = new int[42];
        layout11[0] = 4;
        layout11[1] = 4;
        layout11[2] = 4;
        layout11[3] = 3;
        layout11[4] = 4;
        layout11[5] = 4;
        layout11[6] = 4;
        layout11[10] = 3;
        layout11[17] = 3;
        layout11[24] = 3;
        layout11[31] = 3;
        layout11[35] = 4;
        layout11[36] = 4;
        layout11[37] = 4;
        layout11[38] = 3;
        layout11[39] = 4;
        layout11[40] = 4;
        layout11[41] = 4;
        layouts[11] = layout11;
        int[] layout12 = new int[42];
        layout12[3] = 5;
        layout12[9] = 4;
        layout12[10] = 5;
        layout12[11] = 4;
        layout12[15] = 3;
        layout12[16] = 4;
        layout12[17] = 5;
        layout12[18] = 4;
        layout12[19] = 3;
        layout12[21] = 2;
        layout12[22] = 3;
        layout12[23] = 4;
        layout12[24] = 5;
        layout12[25] = 4;
        layout12[26] = 3;
        layout12[27] = 2;
        layout12[28] = 2;
        layout12[29] = 3;
        layout12[30] = 4;
        layout12[31] = 5;
        layout12[32] = 4;
        layout12[33] = 3;
        layout12[34] = 2;
        layout12[35] = 2;
        layout12[36] = 3;
        layout12[37] = 4;
        layout12[38] = 5;
        layout12[39] = 4;
        layout12[40] = 3;
        layout12[41] = 2;
        layouts[12] = layout12;
        int[] layout13 = new int[42];
        layout13[0] = 1;
        layout13[1] = 1;
        layout13[2] = 1;
        layout13[3] = 7;
        layout13[10] = 7;
        layout13[11] = 2;
        layout13[12] = 2;
        layout13[13] = 2;
        layout13[14] = 3;
        layout13[15] = 3;
        layout13[16] = 3;
        layout13[17] = 7;
        layout13[24] = 7;
        layout13[25] = 4;
        layout13[26] = 4;
        layout13[27] = 4;
        layout13[28] = 5;
        layout13[29] = 5;
        layout13[30] = 5;
        layout13[31] = 7;
        layout13[38] = 7;
        layout13[39] = 6;
        layout13[40] = 6;
        layout13[41] = 6;
        layouts[13] = layout13;
        int[] layout14 = new int[42];
        layout14[0] = 7;
        layout14[6] = 7;
        layout14[8] = 7;
        layout14[12] = 7;
        layout14[16] = 7;
        layout14[17] = 7;
        layout14[18] = 7;
        layout14[23] = 7;
        layout14[24] = 7;
        layout14[25] = 7;
        layout14[29] = 7;
        layout14[33] = 7;
        layout14[35] = 7;
        layout14[41] = 7;
        layouts[14] = layout14;
        int[] layout15 = new int[42];
        layout15[2] = 5;
        layout15[3] = 5;
        layout15[4] = 5;
        layout15[8] = 5;
        layout15[9] = 3;
        layout15[10] = 5;
        layout15[11] = 3;
        layout15[12] = 5;
        layout15[14] = 5;
        layout15[15] = 5;
        layout15[16] = 5;
        layout15[17] = 5;
        layout15[18] = 5;
        layout15[19] = 5;
        layout15[20] = 5;
        layout15[23] = 2;
        layout15[25] = 2;
        layout15[29] = 2;
        layout15[33] = 2;
        layout15[35] = 2;
        layout15[41] = 2;
        layouts[15] = layout15;
        // These are nested frames of 1, then 3, then 2, on the same six-by-seven reading as layout
        // 1.
        layouts[16] = new int[]{1, 1, 1, 1, 1, 1, 1, 1, 3, 3, 3, 3, 3, 1, 1, 3, 2, 2, 2, 3, 1, 1, 3, 2, 2, 2, 3, 1, 1, 3, 3,
                3, 3, 3, 1, 1, 1, 1, 1, 1, 1, 1};
        int[] layout17 = new int[42];
        layout17[0] = 7;
        layout17[1] = 7;
        layout17[8] = 7;
        layout17[9] = 7;
        layout17[16] = 7;
        layout17[17] = 7;
        layout17[24] = 7;
        layout17[25] = 7;
        layout17[32] = 7;
        layout17[33] = 7;
        layout17[40] = 7;
        layout17[41] = 7;
        layouts[17] = layout17;
        int[] layout18 = new int[42];
        layout18[0] = 4;
        layout18[1] = 3;
        layout18[3] = 5;
        layout18[5] = 3;
        layout18[6] = 4;
        layout18[7] = 3;
        layout18[8] = 3;
        layout18[10] = 5;
        layout18[12] = 3;
        layout18[13] = 3;
        layout18[14] = 2;
        layout18[15] = 2;
        layout18[16] = 1;
        layout18[17] = 5;
        layout18[18] = 1;
        layout18[19] = 2;
        layout18[20] = 2;
        layout18[21] = 2;
        layout18[22] = 2;
        layout18[23] = 1;
        layout18[24] = 5;
        layout18[25] = 1;
        layout18[26] = 2;
        layout18[27] = 2;
        layout18[28] = 3;
        layout18[29] = 3;
        layout18[31] = 5;
        layout18[33] = 3;
        layout18[34] = 3;
        layout18[35] = 4;
        layout18[36] = 3;
        layout18[38] = 5;
        layout18[40] = 3;
        layout18[41] = 4;
        layouts[18] = layout18;
        int[] layout19 = new int[42];
        layout19[1] = 1;
        layout19[2] = 2;
        layout19[3] = 3;
        layout19[4] = 4;
        layout19[5] = 5;
        layout19[6] = 6;
        layout19[7] = 1;
        layout19[8] = 2;
        layout19[9] = 3;
        layout19[10] = 4;
        layout19[11] = 5;
        layout19[12] = 6;
        layout19[13] = 3;
        layout19[14] = 2;
        layout19[15] = 3;
        layout19[16] = 4;
        layout19[17] = 5;
        layout19[18] = 6;
        layout19[19] = 3;
        layout19[20] = 2;
        layout19[21] = 3;
        layout19[22] = 4;
        layout19[23] = 5;
        layout19[24] = 6;
        layout19[25] = 3;
        layout19[26] = 2;
        layout19[27] = 1;
        layout19[28] = 4;
        layout19[29] = 5;
        layout19[30] = 6;
        layout19[31] = 3;
        layout19[32] = 2;
        layout19[33] = 1;
        layout19[34] = 7;
        layout19[35] = 5;
        layout19[36] = 6;
        layout19[37] = 3;
        layout19[38] = 2;
        layout19[39] = 1;
        layout19[40] = 7;
        layouts[19] = layout19;
        levelLayouts = layouts;
        // There is one mask per layout (20 of each), and every mask has 42 cells, like cellStates.
        // So a level index has to be kept the same across levelLayouts and levelMasks.
        int[][] masks = new int[20][];
        int[] mask0 = new int[42];
        mask0[2] = 1;
        mask0[3] = 1;
        mask0[4] = 1;
        mask0[5] = 1;
        mask0[6] = 1;
        mask0[9] = 1;
        mask0[10] = 1;
        mask0[11] = 1;
        mask0[12] = 1;
        mask0[13] = 1;
        mask0[16] = 1;
        mask0[17] = 1;
        mask0[18] = 1;
        mask0[23] = 1;
        mask0[24] = 1;
        mask0[25] = 1;
        mask0[28] = 1;
        mask0[29] = 1;
        mask0[30] = 1;
        mask0[31] = 1;
        mask0[32] = 1;
        mask0[35] = 1;
        mask0[36] = 1;
        mask0[37] = 1;
        mask0[38] = 1;
        mask0[39] = 1;
        masks[0] = mask0;
        // This is the only mask that differs from the rest: masks 0 and 2 to 19 all mark the same
        // 26 cells with 1. Changing the shared pattern therefore means editing every one of those
        // nineteen arrays to match.
        masks[1] = new int[]{2, 4, 4, 4, 4, 4, 2, 4, 2, 2, 4, 4, 4, 4, 2, 4, 4, 4, 4, 4, 2, 4, 4, 4, 4, 2, 2, 4, 2, 2, 2,
                2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
        int[] mask2 = new int[42];
        mask2[2] = 1;
        mask2[3] = 1;
        mask2[4] = 1;
        mask2[5] = 1;
        mask2[6] = 1;
        mask2[9] = 1;
        mask2[10] = 1;
        mask2[11] = 1;
        mask2[12] = 1;
        mask2[13] = 1;
        mask2[16] = 1;
        mask2[17] = 1;
        mask2[18] = 1;
        mask2[23] = 1;
        mask2[24] = 1;
        mask2[25] = 1;
        mask2[28] = 1;
        mask2[29] = 1;
        mask2[30] = 1;
        mask2[31] = 1;
        mask2[32] = 1;
        mask2[35] = 1;
        mask2[36] = 1;
        mask2[37] = 1;
        mask2[38] = 1;
        mask2[39] = 1;
        masks[2] = mask2;
        int[] mask3 = new int[42];
        mask3[2] = 1;
        mask3[3] = 1;
        mask3[4] = 1;
        mask3[5] = 1;
        mask3[6] = 1;
        mask3[9] = 1;
        mask3[10] = 1;
        mask3[11] = 1;
        mask3[12] = 1;
        mask3[13] = 1;
        mask3[16] = 1;
        mask3[17] = 1;
        mask3[18] = 1;
        mask3[23] = 1;
        mask3[24] = 1;
        mask3[25] = 1;
        mask3[28] = 1;
        mask3[29] = 1;
        mask3[30] = 1;
        mask3[31] = 1;
        mask3[32] = 1;
        mask3[35] = 1;
        mask3[36] = 1;
        mask3[37] = 1;
        mask3[38] = 1;
        mask3[39] = 1;
        masks[3] = mask3;
        int[] mask4 = new int[42];
        mask4[2] = 1;
        mask4[3] = 1;
        mask4[4] = 1;
        mask4[5] = 1;
        mask4[6] = 1;
        mask4[9] = 1;
        mask4[10] = 1;
        mask4[11] = 1;
        mask4[12] = 1;
        mask4[13] = 1;
        mask4[16] = 1;
        mask4[17] = 1;
        mask4[18] = 1;
        mask4[23] = 1;
        mask4[24] = 1;
        mask4[25] = 1;
        mask4[28] = 1;
        mask4[29] = 1;
        mask4[30] = 1;
        mask4[31] = 1;
        mask4[32] = 1;
        mask4[35] = 1;
        mask4[36] = 1;
        mask4[37] = 1;
        mask4[38] = 1;
        mask4[39] = 1;
        masks[4] = mask4;
        int[] mask5 = new int[42];
        mask5[2] = 1;
        mask5[3] = 1;
        mask5[4] = 1;
        mask5[5] = 1;
        mask5[6] = 1;
        mask5[9] = 1;
        mask5[10] = 1;
        mask5[11] = 1;
        mask5[12] = 1;
        mask5[13] = 1;
        mask5[16] = 1;
        mask5[17] = 1;
        mask5[18] = 1;
        mask5[23] = 1;
        mask5[24] = 1;
        mask5[25] = 1;
        mask5[28] = 1;
        mask5[29] = 1;
        mask5[30] = 1;
        mask5[31] = 1;
        mask5[32] = 1;
        mask5[35] = 1;
        mask5[36] = 1;
        mask5[37] = 1;
        mask5[38] = 1;
        mask5[39] = 1;
        masks[5] = mask5;
        int[] mask6 = new int[42];
        mask6[2] = 1;
        mask6[3] = 1;
        mask6[4] = 1;
        mask6[5] = 1;
        mask6[6] = 1;
        mask6[9] = 1;
        mask6[10] = 1;
        mask6[11] = 1;
        mask6[12] = 1;
        mask6[13] = 1;
        mask6[16] = 1;
        mask6[17] = 1;
        mask6[18] = 1;
        mask6[23] = 1;
        mask6[24] = 1;
        mask6[25] = 1;
        mask6[28] = 1;
        mask6[29] = 1;
        mask6[30] = 1;
        mask6[31] = 1;
        mask6[32] = 1;
        mask6[35] = 1;
        mask6[36] = 1;
        mask6[37] = 1;
        mask6[38] = 1;
        mask6[39] = 1;
        masks[6] = mask6;
        int[] mask7 = new int[42];
        mask7[2] = 1;
        mask7[3] = 1;
        mask7[4] = 1;
        mask7[5] = 1;
        mask7[6] = 1;
        mask7[9] = 1;
        mask7[10] = 1;
        mask7[11] = 1;
        mask7[12] = 1;
        mask7[13] = 1;
        mask7[16] = 1;
        mask7[17] = 1;
        mask7[18] = 1;
        mask7[23] = 1;
        mask7[24] = 1;
        mask7[25] = 1;
        mask7[28] = 1;
        mask7[29] = 1;
        mask7[30] = 1;
        mask7[31] = 1;
        mask7[32] = 1;
        mask7[35] = 1;
        mask7[36] = 1;
        mask7[37] = 1;
        mask7[38] = 1;
        mask7[39] = 1;
        masks[7] = mask7;
        int[] mask8 = new int[42];
        mask8[2] = 1;
        mask8[3] = 1;
        mask8[4] = 1;
        mask8[5] = 1;
        mask8[6] = 1;
        mask8[9] = 1;
        mask8[10] = 1;
        mask8[11] = 1;
        mask8[12] = 1;
        mask8[13] = 1;
        mask8[16] = 1;
        mask8[17] = 1;
        mask8[18] = 1;
        mask8[23] = 1;
        mask8[24] = 1;
        mask8[25] = 1;
        mask8[28] = 1;
        mask8[29] = 1;
        mask8[30] = 1;
        mask8[31] = 1;
        mask8[32] = 1;
        mask8[35] = 1;
        mask8[36] = 1;
        mask8[37] = 1;
        mask8[38] = 1;
        mask8[39] = 1;
        masks[8] = mask8;
        int[] mask9 = new int[42];
        mask9[2] = 1;
        mask9[3] = 1;
        mask9[4] = 1;
        mask9[5] = 1;
        mask9[6] = 1;
        mask9[9] = 1;
        mask9[10] = 1;
        mask9[11] = 1;
        mask9[12] = 1;
        mask9[13] = 1;
        mask9[16] = 1;
        mask9[17] = 1;
        mask9[18] = 1;
        mask9[23] = 1;
        mask9[24] = 1;
        mask9[25] = 1;
        mask9[28] = 1;
        mask9[29] = 1;
        mask9[30] = 1;
        mask9[31] = 1;
        mask9[32] = 1;
        mask9[35] = 1;
        mask9[36] = 1;
        mask9[37] = 1;
        mask9[38] = 1;
        mask9[39] = 1;
        masks[9] = mask9;
        int[] mask10 = new int[42];
        mask10[2] = 1;
        mask10[3] = 1;
        mask10[4] = 1;
        mask10[5] = 1;
        mask10[6] = 1;
        mask10[9] = 1;
        mask10[10] = 1;
        mask10[11] = 1;
        mask10[12] = 1;
        mask10[13] = 1;
        mask10[16] = 1;
        mask10[17] = 1;
        mask10[18] = 1;
        mask10[23] = 1;
        mask10[24] = 1;
        mask10[25] = 1;
        mask10[28] = 1;
        mask10[29] = 1;
        mask10[30] = 1;
        mask10[31] = 1;
        mask10[32] = 1;
        mask10[35] = 1;
        mask10[36] = 1;
        mask10[37] = 1;
        mask10[38] = 1;
        mask10[39] = 1;
        masks[10] = mask10;
        int[] mask11 = new int[42];
        mask11[2] = 1;
        mask11[3] = 1;
        mask11[4] = 1;
        mask11[5] = 1;
        mask11[6] = 1;
        mask11[9] = 1;
        mask11[10] = 1;
        mask11[11] = 1;
        mask11[12] = 1;
        mask11[13] = 1;
        mask11[16] = 1;
        mask11[17] = 1;
        mask11[18] = 1;
        mask11[23] = 1;
        mask11[24] = 1;
        mask11[25] = 1;
        mask11[28] = 1;
        mask11[29] = 1;
        mask11[30] = 1;
        mask11[31] = 1;
        mask11[32] = 1;
        mask11[35] = 1;
        mask11[36] = 1;
        mask11[37] = 1;
        mask11[38] = 1;
        mask11[39] = 1;
        masks[11] = mask11;
        int[] mask12 = new int[42];
        mask12[2] = 1;
        mask12[3] = 1;
        mask12[4] = 1;
        mask12[5] = 1;
        mask12[6] = 1;
        mask12[9] = 1;
        mask12[10] = 1;
        mask12[11] = 1;
        mask12[12] = 1;
        mask12[13] = 1;
        mask12[16] = 1;
        mask12[17] = 1;
        mask12[18] = 1;
        mask12[23] = 1;
        mask12[24] = 1;
        mask12[25] = 1;
        mask12[28] = 1;
        mask12[29] = 1;
        mask12[30] = 1;
        mask12[31] = 1;
        mask12[32] = 1;
        mask12[35] = 1;
        mask12[36] = 1;
        mask12[37] = 1;
        mask12[38] = 1;
        mask12[39] = 1;
        masks[12] = mask12;
        int[] mask13 = new int[42];
        mask13[2] = 1;
        mask13[3] = 1;
        mask13[4] = 1;
        mask13[5] = 1;
        mask13[6] = 1;
        mask13[9] = 1;
        mask13[10] = 1;
        mask13[11] = 1;
        mask13[12] = 1;
        mask13[13] = 1;
        mask13[16] = 1;
        mask13[17] = 1;
        mask13[18] = 1;
        mask13[23] = 1;
        mask13[24] = 1;
        mask13[25] = 1;
        mask13[28] = 1;
        mask13[29] = 1;
        mask13[30] = 1;
        mask13[31] = 1;
        mask13[32] = 1;
        mask13[35] = 1;
        mask13[36] = 1;
        mask13[37] = 1;
        mask13[38] = 1;
        mask13[39] = 1;
        masks[13] = mask13;
        int[] mask14 = new int[42];
        mask14[2] = 1;
        mask14[3] = 1;
        mask14[4] = 1;
        mask14[5] = 1;
        mask14[6] = 1;
        mask14[9] = 1;
        mask14[10] = 1;
        mask14[11] = 1;
        mask14[12] = 1;
        mask14[13] = 1;
        mask14[16] = 1;
        mask14[17] = 1;
        mask14[18] = 1;
        mask14[23] = 1;
        mask14[24] = 1;
        mask14[25] = 1;
        mask14[28] = 1;
        mask14[29] = 1;
        mask14[30] = 1;
        mask14[31] = 1;
        mask14[32] = 1;
        mask14[35] = 1;
        mask14[36] = 1;
        mask14[37] = 1;
        mask14[38] = 1;
        mask14[39] = 1;
        masks[14] = mask14;
        int[] mask15 = new int[42];
        mask15[2] = 1;
        mask15[3] = 1;
        mask15[4] = 1;
        mask15[5] = 1;
        mask15[6] = 1;
        mask15[9] = 1;
        mask15[10] = 1;
        mask15[11] = 1;
        mask15[12] = 1;
        mask15[13] = 1;
        mask15[16] = 1;
        mask15[17] = 1;
        mask15[18] = 1;
        mask15[23] = 1;
        mask15[24] = 1;
        mask15[25] = 1;
        mask15[28] = 1;
        mask15[29] = 1;
        mask15[30] = 1;
        mask15[31] = 1;
        mask15[32] = 1;
        mask15[35] = 1;
        mask15[36] = 1;
        mask15[37] = 1;
        mask15[38] = 1;
        mask15[39] = 1;
        masks[15] = mask15;
        int[] mask16 = new int[42];
        mask16[2] = 1;
        mask16[3] = 1;
        mask16[4] = 1;
        mask16[5] = 1;
        mask16[6] = 1;
        mask16[9] = 1;
        mask16[10] = 1;
        mask16[11] = 1;
        mask16[12] = 1;
        mask16[13] = 1;
        mask16[16] = 1;
        mask16[17] = 1;
        mask16[18] = 1;
        mask16[23] = 1;
        mask16[24] = 1;
        mask16[25] = 1;
        mask16[28] = 1;
        mask16[29] = 1;
        mask16[30] = 1;
        mask16[31] = 1;
        mask16[32] = 1;
        mask16[35] = 1;
        mask16[36] = 1;
        mask16[37] = 1;
        mask16[38] = 1;
        mask16[39] = 1;
        masks[16] = mask16;
        int[] mask17 = new int[42];
        mask17[2] = 1;
        mask17[3] = 1;
        mask17[4] = 1;
        mask17[5] = 1;
        mask17[6] = 1;
        mask17[9] = 1;
        mask17[10] = 1;
        mask17[11] = 1;
        mask17[12] = 1;
        mask17[13] = 1;
        mask17[16] = 1;
        mask17[17] = 1;
        mask17[18] = 1;
        mask17[23] = 1;
        mask17[24] = 1;
        mask17[25] = 1;
        mask17[28] = 1;
        mask17[29] = 1;
        mask17[30] = 1;
        mask17[31] = 1;
        mask17[32] = 1;
        mask17[35] = 1;
        mask17[36] = 1;
        mask17[37] = 1;
        mask17[38] = 1;
        mask17[39] = 1;
        masks[17] = mask17;
        int[] mask18 = new int[42];
        mask18[2] = 1;
        mask18[3] = 1;
        mask18[4] = 1;
        mask18[5] = 1;
        mask18[6] = 1;
        mask18[9] = 1;
        mask18[10] = 1;
        mask18[11] = 1;
        mask18[12] = 1;
        mask18[13] = 1;
        mask18[16] = 1;
        mask18[17] = 1;
        mask18[18] = 1;
        mask18[23] = 1;
        mask18[24] = 1;
        mask18[25] = 1;
        mask18[28] = 1;
        mask18[29] = 1;
        mask18[30] = 1;
        mask18[31] = 1;
        mask18[32] = 1;
        mask18[35] = 1;
        mask18[36] = 1;
        mask18[37] = 1;
        mask18[38] = 1;
        mask18[39] = 1;
        masks[18] = mask18;
        int[] mask19 = new int[42];
        mask19[2] = 1;
        mask19[3] = 1;
        mask19[4] = 1;
        mask19[5] = 1;
        mask19[6] = 1;
        mask19[9] = 1;
        mask19[10] = 1;
        mask19[11] = 1;
        mask19[12] = 1;
        mask19[13] = 1;
        mask19[16] = 1;
        mask19[17] = 1;
        mask19[18] = 1;
        mask19[23] = 1;
        mask19[24] = 1;
        mask19[25] = 1;
        mask19[28] = 1;
        mask19[29] = 1;
        mask19[30] = 1;
        mask19[31] = 1;
        mask19[32] = 1;
        mask19[35] = 1;
        mask19[36] = 1;
        mask19[37] = 1;
        mask19[38] = 1;
        mask19[39] = 1;
        masks[19] = mask19;
        levelMasks = masks;
        levelScores = new int[12];
        // Six tables of ten scores each, in falling order from 1000 down to 200; they match the
        // six-by-ten shape of labelTable, so a name and its score share the same indices. A
        // new entry has to be put in so that each row keeps this falling order.
        playerScores = new int[][]{{1000, 780, 640, 500, 440, 320, 280, 266, 240, 200},
                {1000, 780, 640, 500, 440, 320, 280, 266, 240, 200},
                {1000, 780, 640, 500, 440, 320, 280, 266, 240, 200},
                {1000, 780, 640, 500, 440, 320, 280, 266, 240, 200},
                {1000, 780, 640, 500, 440, 320, 280, 266, 240, 200},
                {1000, 780, 640, 500, 440, 320, 280, 266, 240, 200}};
        // In the usual OpenGL homogeneous form, w = 1.0 makes this a positional light at (50, 50,
        // 500) rather than a directional one.
        lightPosition = new float[]{50.0F, 50.0F, 500.0F, 1.0F};
        aspectRatio = 1.0F;
        // The far-to-near ratio is 1000 / 0.1 = 10000. Raising nearPlane is the way to win back
        // depth-buffer precision if depth fighting shows up.
        nearPlane = 0.1F;
        farPlane = 1000.0F;
        fieldOfView = 60.0F;
        gridWidth = 0;
        gridHeight = 0;
        gridOffsetX = 0;
        gridOffsetY = 0;
        // A value of -1 means no cell is chosen. Index 0 and index 1 keep the two cells of a
        // pending swap, and the same convention applies to hintCellX and hintCellY.
        selectionCol = new int[]{-1, -1};
        selectionRow = new int[]{-1, -1};
        swapTimer = 0;
        swapState = 0;
        hintCellX = new int[]{-1, -1};
        hintCellY = new int[]{-1, -1};
        hintTimer = 0;
        unlockedLevel = 1;
        currentStage = 1;
        moves = 0;
        movesLeft = 0;
        matches = 0;
        chainCount = 0;
        fallTimer = 0;
        fallState = 0;
        clearTimer = 0;
        clearCount = 0;
        targetScore = 0;
        levelComplete = false;
        levelEndTimer = 0;
        // Here -1 means no cell; valid cell indices start at 0, so 0 cannot serve as the none
        // value. The same convention holds for lastTouchedCell, pressedButton, hoverButton,
        // releasedButton, dialogResult, activeMedal and newRank.
        draggedCell = -1;
        dragStartX = new int[]{-1};
        dragStartY = new int[]{-1};
        dragX = 0;
        dragY = 0;
        dragTimer = 0;
        lastTouchedCell = -1;
        tapCount = 0;
        tapTimer = 0;
        popupType = 0;
        popupTimer = 0;
        popupX = 0;
        popupY = 0;
        scoreText = new char[32];
        comboText = new char[32];
        tutorialSteps = new int[24];
        menuAlpha = 255;
        musicLevel = 255;
        pressedButton = -1;
        pressTimer = 0;
        hoverButton = -1;
        releasedButton = -1;
        pauseTimer = 0;
        pauseSelection = 0;
        resumeTimer = 0;
        countdown = 0;
        countdownTimer = 0;
        paused = false;
        dialogType = 0;
        dialogTimer = 0;
        dialogVisible = false;
        dialogResult = -1;
        soundEnabled = false;
        vibrationLevel = 0;
        languageIndex = 0;
        frameCount = 0;
        sessionStart = 0L;
        levelStartTime = 0L;
        levelElapsed = 0L;
        pauseStart = 0L;
        pausedTotal = 0L;
        lastTickTime = 0L;
        lastSaveTime = 0L;
        swipeStartX = 0.0F;
        swipeStartY = 0.0F;
        swipeEndX = 0.0F;
        swipeEndY = 0.0F;
        swipeVelX = 0.0F;
        swipeVelY = 0.0F;
        activeMedal = -1;
        musicOn = 1;
        soundOn = 1;
        hintsOn = 1;
        tutorialStep = 0;
        clockSeconds = 0;
        // The array has six chars, but only five are set. Index 5 keeps the default '\0', so the
        // text reads "00:00" followed by one zero char, and whatever prints or measures it must
        // stop at five chars or skip that zero char.
        char[] clockChars = new char[6];
        clockChars[0] = '0';
        clockChars[1] = '0';
        clockChars[2] = ':';
        clockChars[3] = '0';
        clockChars[4] = '0';
        clockText = clockChars;
        // The level number text starts as the two digits "22". It has room for only two chars, so
        // a number above 99 would not fit.
        levelNumberText = new char[]{'2', '2'};
        movesText = new char[5];
        birdBaseX = 200.0F;
        birdBaseY = -100.0F;
        birdFrame = 0;
        birdTimer = 0;
        birdState = 0;
        // Only index 1 is set, so the targets are (0, 0) and (244, 400).
        int[] targetX = new int[2];
        targetX[1] = 244;
        birdTargetX = targetX;
        int[] targetY = new int[2];
        targetY[1] = 400;
        birdTargetY = targetY;
        birdScale = new float[]{1.0F, 1.0F};
        birdSize = 36.0F;
        // Each table holds sixteen frame numbers, and unset slots default to frame 0. Stepping
        // through them must wrap by 16.
        int[] idleFrames = new int[16];
        idleFrames[1] = 7;
        idleFrames[2] = 1;
        idleFrames[4] = 1;
        idleFrames[5] = 6;
        idleFrames[6] = 7;
        idleFrames[7] = 1;
        idleFrames[8] = 1;
        idleFrames[10] = 7;
        idleFrames[11] = 1;
        idleFrames[13] = 1;
        idleFrames[14] = 2;
        idleAnimFrames = idleFrames;
        int[] flapFrames = new int[16];
        flapFrames[1] = 7;
        flapFrames[2] = 8;
        flapFrames[3] = 8;
        flapFrames[4] = 1;
        flapFrames[5] = 6;
        flapFrames[6] = 7;
        flapFrames[8] = 1;
        flapFrames[10] = 7;
        flapFrames[12] = 4;
        flapFrames[13] = 1;
        flapFrames[14] = 2;
        flapFrames[15] = 3;
        flapAnimFrames = flapFrames;
        // sequences end with -1
        int[] blinkSteps = new int[14];
        blinkSteps[0] = 4;
        blinkSteps[1] = 6;
        blinkSteps[2] = 3;
        blinkSteps[4] = 3;
        blinkSteps[5] = 6;
        blinkSteps[6] = 4;
        blinkSteps[7] = 2;
        blinkSteps[8] = 4;
        blinkSteps[9] = 6;
        blinkSteps[10] = 4;
        blinkSteps[11] = 3;
        blinkSteps[12] = 4;
        blinkSteps[13] = -1;
        blinkSequence = blinkSteps;
        int[] cheerSteps = new int[14];
        cheerSteps[0] = 4;
        cheerSteps[2] = 3;
        cheerSteps[3] = 6;
        cheerSteps[4] = 3;
        cheerSteps[5] = 1;
        cheerSteps[6] = 3;
        cheerSteps[7] = 6;
        cheerSteps[8] = 4;
        cheerSteps[9] = 2;
        cheerSteps[10] = 3;
        cheerSteps[11] = 4;
        cheerSteps[12] = 5;
        cheerSteps[13] = -1;
        cheerSequence = cheerSteps;
        treeX = new float[8];
        treeY = new float[8];
        // The hill tables (hillStartX, hillStartY and hillSpeed) have eight entries each and are indexed
        // together. Every speed is negative, so all hills move the same way, some at -0.5 and some
        // at -0.75.
        hillStartX = new float[]{0.0F, 80.0F, 140.0F, 240.0F, 360.0F, 420.0F, 640.0F, 800.0F};
        hillStartY = new float[]{20.0F, 120.0F, 180.0F, 80.0F, 200.0F, 90.0F, 100.0F, 220.0F};
        hillSpeed = new float[]{-0.75F, -0.5F, -0.75F, -0.5F, -0.75F, -0.75F, -0.5F, -0.5F};
        // The nine entries come out as {0, 5, 3, 2, 0, 1, 3, 2, 5}. Unset slots give 0, which is
        // itself a valid colour value here.
        int[] colorOrder = new int[9];
        colorOrder[1] = 5;
        colorOrder[2] = 3;
        colorOrder[3] = 2;
        colorOrder[5] = 1;
        colorOrder[6] = 3;
        colorOrder[7] = 2;
        colorOrder[8] = 5;
        birdColorOrder = colorOrder;
        birdColorIndex = 0;
        // Only the first two entries are set, giving {20, 10, 0, 0, 0}. Every index from 2 upward
        // yields no bonus.
        int[] bonusValues = new int[5];
        bonusValues[0] = 20;
        bonusValues[1] = 10;
        comboBonus = bonusValues;
        // Three button rows, given as y positions from top to bottom.
        effectTargetY = new int[]{226, 257, 285};
        featherX = new float[8];
        featherY = new float[8];
        featherRotation = new float[8];
        featherLife = new int[8];
        featherColor = new int[8];
        featherType = new int[8];
        featherSpawnRate = 100;
        featherCount = 0;
        // These four phase offsets are spaced 0.5 apart, running from -1.0 to 0.5.
        waveOffsets = new float[]{-1.0F, -0.5F, 0.0F, 0.5F};
        // Each row holds nine ints; the last row is just {-1}, which marks the end of the table. A
        // loop over these rows must check the first value for -1 before reading the other eight,
        // because that last row has only one element.
        birdPerches = new int[][]{{4, 321, 84, 110, 230, 402, 230, 253, 140}, {10, 113, 22, 135, 228, 357, 228, 346, 24},
                {7, 113, 22, 145, 268, 357, 268, 346, 24}, {51, 153, 22, 105, 22, 357, 22, 390, 24},
                {9, 153, 22, 105, 22, 357, 22, 390, 24}, {50, 153, 22, 105, 22, 357, 22, 390, 24},
                {48, 153, 22, 105, 22, 357, 22, 390, 24}, {49, 153, 22, 105, 22, 357, 22, 390, 24}, {-1}};
        spriteIndices = new int[16];
        // This is a zero-length array kept in place of null, so a loop over it simply does nothing
        // and needs no null check.
        emptyList = new int[0];
        // The ten entries alternate -10 and +10, and they pair up by index with wobbleSpeeds,
        // jitterX, jitterY and bounceOffsets, each of which also has ten entries.
        wobbleAngles = new int[]{-10, 10, -10, 10, -10, 10, -10, 10, -10, 10};
        wobbleSpeeds = new int[]{2, 8, 4, 7, 4, 8, 4, 9, 5, 4};
        int[] jitterXValues = new int[10];
        jitterXValues[0] = -2;
        jitterXValues[1] = -2;
        jitterXValues[2] = 2;
        jitterXValues[4] = -3;
        jitterXValues[5] = -2;
        jitterXValues[6] = 2;
        jitterXValues[7] = -1;
        jitterXValues[8] = -3;
        jitterXValues[9] = -2;
        jitterX = jitterXValues;
        int[] jitterYValues = new int[10];
        jitterYValues[0] = -2;
        jitterYValues[1] = -5;
        jitterYValues[2] = -2;
        jitterYValues[3] = -2;
        jitterYValues[5] = -6;
        jitterYValues[6] = -2;
        jitterYValues[7] = -2;
        jitterYValues[9] = -5;
        jitterY = jitterYValues;
        bounceOffsets = new int[]{4, -2, 3, -1, 2, -2, 3, -1, 2, -3};
        // These are two blocks of nine cells. Indices 0, 4 and 8 (and 9, 13 and 17) are the main
        // diagonal of a 3-by-3 grid read row by row, so each half is a diagonal.
        int[] marks = new int[18];
        marks[0] = 1;
        marks[4] = 1;
        marks[8] = 1;
        marks[9] = 1;
        marks[13] = 1;
        marks[17] = 1;
        tabMarks = marks;
        // These 40 entries rise by 0.01 from 1.0 to a peak of 1.2 at index 20, then fall back to
        // 1.01. Unlike easeCurve, there is no end marker, so anything stepping pulseIndex must
        // wrap it by the array length to keep the pulse seamless.
        pulseScales = new float[]{1.0F, 1.01F, 1.02F, 1.03F, 1.04F, 1.05F, 1.06F, 1.07F, 1.08F, 1.09F, 1.1F, 1.11F, 1.12F, 1.13F,
                1.14F, 1.15F, 1.16F, 1.17F, 1.18F, 1.19F, 1.2F, 1.19F, 1.18F, 1.17F, 1.16F, 1.15F, 1.14F, 1.13F, 1.12F,
                1.11F, 1.1F, 1.09F, 1.08F, 1.07F, 1.06F, 1.05F, 1.04F, 1.03F, 1.02F, 1.01F};
        pulseIndex = 0;
        // There are four eye offsets, each paired by index with an entry of eyeOffsetY and
        // eyeDelays. The five wing entries likewise run alongside their own five delays.
        this.eyeOffsetX = new float[]{-64.0F, 64.0F, -64.0F, 64.0F};
        eyeOffsetY = new float[]{-4.0F, -25.0F, 5.0F, 5.0F};
        int[] eyeDelayValues = new int[4];
        eyeDelayValues[1] = 10;
        eyeDelayValues[2] = 30;
        eyeDelayValues[3] = 20;
        eyeDelays = eyeDelayValues;
        wingOffsetX = new float[]{0.0F, 64.0F, -64.0F, 64.0F, -64.0F};
        wingOffsetY = new float[]{0.0F, 6.0F, -12.0F, -20.0F, 64.0F};
        int[] wingDelayValues = new int[5];
        wingDelayValues[1] = 10;
        wingDelayValues[2] = 20;
        wingDelayValues[3] = 30;
        wingDelayValues[4] = 40;
        wingDelays = wingDelayValues;
        // There are twelve labels, the same as the twelve rows of levelStats and the twelve
        // entries of levelScores. Any index into these labels has to stay below 12.
        columnLabels = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L"};
        // There are sixteen channel values from 0 to 255. Index 5 is left at 0.
        int[] palette = new int[16];
        palette[0] = 243;
        palette[1] = 137;
        palette[2] = 184;
        palette[3] = 255;
        palette[4] = 236;
        palette[6] = 141;
        palette[7] = 255;
        palette[8] = 164;
        palette[9] = 165;
        palette[10] = 210;
        palette[11] = 255;
        palette[12] = 255;
        palette[13] = 255;
        palette[14] = 255;
        palette[15] = 255;
        paletteValues = palette;
        popScaleIndex = 0;
        // scale curve, terminated by -1
        easeCurve = new float[]{0.05F, 0.1F, 0.15F, 0.2F, 0.25F, 0.3F, 0.35F, 0.4F, 0.45F, 0.5F, 0.55F, 0.6F, 0.65F, 0.7F,
                0.75F, 0.8F, 0.85F, 0.9F, 0.95F, 1.0F, 1.05F, 1.1F, 1.15F, 1.2F, 1.25F, 1.3F, 1.35F, 1.4F, 1.35F, 1.3F,
                1.25F, 1.2F, 1.15F, 1.1F, 1.05F, 1.0F, 0.95F, 0.9F, 0.85F, 0.8F, 0.85F, 0.9F, 0.95F, 1.0F, -1.0F};
        // There are twenty labels, one for each entry of birdNames and each of the twenty level
        // layouts. The label at index i reads (i+1)/20, so index 0 is "1/20".
        rankProgressLabels = new String[]{"1/20", "2/20", "3/20", "4/20", "5/20", "6/20", "7/20", "8/20", "9/20", "10/20", "11/20",
                "12/20", "13/20", "14/20", "15/20", "16/20", "17/20", "18/20", "19/20", "20/20"};
        // The titles are indexed by rank from 0 to 19, and their order matters: rankProgressLabels
        // at the same index gives that rank's position.
        birdNames = new String[]{"Silly Goose", "Hapless Hen", "Vapid Vulture", "Egg-Warmer", "Spiteful Crow", "Wacky Warbler",
                "Obnoxious Ostrich", "Gackling Grackle", "Prissy Peacock", "Crazy Cuckoo", "Speedy Sparrow",
                "Raving Raven", "Fervent Finch", "Rapid Robin", "Wise Old Owl", "Phenomenal Pheasant", "Heroic Hawk",
                "Regal Eagle", "Shooting Starling", "Phoenix from the Ashes"};
        // This is 49 offsets, all between -4 and 3: negative at the start, zero from index 21 to
        // 28, and positive near the end. Unset slots are 0.
        int[] sway = new int[49];
        sway[0] = -2;
        sway[1] = -3;
        sway[2] = -3;
        sway[3] = -4;
        sway[4] = -4;
        sway[5] = -3;
        sway[6] = -2;
        sway[7] = -2;
        sway[8] = -2;
        sway[9] = -2;
        sway[10] = -3;
        sway[11] = -3;
        sway[12] = -3;
        sway[13] = -2;
        sway[14] = -1;
        sway[15] = -1;
        sway[16] = -1;
        sway[17] = -1;
        sway[18] = -1;
        sway[19] = -1;
        sway[20] = -1;
        sway[29] = 1;
        sway[30] = 1;
        sway[31] = 1;
        sway[32] = 1;
        sway[35] = 1;
        sway[36] = 2;
        sway[37] = 2;
        sway[38] = 3;
        sway[39] = 2;
        sway[40] = 1;
        sway[41] = 1;
        sway[42] = 1;
        sway[43] = 2;
        sway[44] = 3;
        sway[45] = 3;
        sway[46] = 3;
        sway[47] = 2;
        sway[48] = 1;
        swayOffsets = sway;
        // The three colour tables are indexed together, each with eight entries from 0 to 255.
        // Unset slots are 0, so for example entry 2 is (0, 198, 225).
        int[] red = new int[8];
        red[0] = 153;
        red[1] = 255;
        red[3] = 101;
        red[4] = 3;
        red[5] = 220;
        red[6] = 251;
        red[7] = 255;
        colorR = red;
        int[] green = new int[8];
        green[0] = 191;
        green[1] = 132;
        green[2] = 198;
        green[3] = 205;
        green[4] = 132;
        green[6] = 199;
        green[7] = 76;
        colorG = green;
        int[] blue = new int[8];
        blue[0] = 230;
        blue[2] = 225;
        blue[3] = 20;
        blue[4] = 255;
        blue[7] = 200;
        colorB = blue;
        // These eight glow colours run alongside colorR, colorG and colorB, so the four
        // sets must stay the same length.
        shadeR = new int[]{214, 255, 76, 139, 117, 234, 249, 255};
        shadeG = new int[]{233, 196, 238, 254, 180, 96, 255, 154};
        shadeB = new int[]{255, 64, 255, 115, 255, 63, 46, 219};
        // There is one state per item slot; the item drawing indexes it up to 255.
        cellStates = new int[256];
        cellCount = 0;
        counters = new int[4];
        rankIndex = 0;
        newRank = -1;
        rankProgress = 0.0F;
        rankTimer = 0;
        rankState = 0;
        // There are ten columns, each starting at 10.
        delays = new int[]{10, 10, 10, 10, 10, 10, 10, 10, 10, 10};
    }
    static int[] debrisActive = new int[32];
    static float[] debrisX = new float[32];
    static float[] debrisY = new float[32];
    static int[] debrisFrame = new int[32];
    static int[] debrisAlpha = new int[32];
    int renderState;
    int[] glyphSpriteOffset = new int[1];
    float baseFontSize;
    float[] itemTapScale;
    int neighborCount;

    // Takes the first free sprite slot (0..127, or 128..255 when keepAlive) and initialises it.
    private static int spawnSprite(int kind, float x, float y, int value, boolean keepAlive) {
        int end = 128;
        int slot;
        if (keepAlive) {
            slot = 128;
            end = 256;
        } else {
            slot = 0;
        }
        // Scans only its own half of the pool; a full half gives its last slot to the new sprite,
        // so the writes below stay in that half.
        while (slot < end && cellKinds[slot] != 0) {
            slot++;
        }
        if (slot == end) {
            slot--;
        }
        cellKinds[slot] = kind;
        cellOffsetX[slot] = x;
        cellOffsetY[slot] = y;
        homeX[slot] = (int) x;
        homeY[slot] = (int) y;
        cellValues[slot] = value;
        fallDistance[slot] = 0.0f;
        cellAlpha[slot] = 255;
        cellGrowth[slot] = 1.0f;
        itemScaleX[slot] = 1.0f;
        itemScaleY[slot] = 1.0f;
        badgeCounts[slot] = 0;
        cellScores[slot] = 0;
        cellExtras[slot] = 0;
        cellSpeeds[slot] = 0.0f;
        animParam[slot] = 0;
        cellStages[slot] = 0;
        cellAngles[slot] = 0;
        itemCharges[slot] = 0;
        switch (kind) {
            case 9: {
                blinkTimer[slot] = (int) (Math.random() * 160.0D);
                hopTimer[slot] = (int) (Math.random() * 160.0D);
                break;
            }
            case 51:
                // (10 - r) * 0.5 with r in 0..19 gives a value in -4..5, truncated toward zero.
                animParam[slot] = (int) ((10 - (int) (Math.random() * 20.0D)) * 0.5f);
                // Stage starts at 0..-9 and then drops by 4 more, so it ends in -4..-13 before the
                // sprite counts upward.
                cellStages[slot] = -((int) (Math.random() * 20.0D * 0.5000000000000000D));
                cellStages[slot] = cellStages[slot] - 4;
                break;
            case 55:
            case 58:
            case 59:
                // Starts at zero height; these kinds must be grown in by their update code.
                itemScaleY[slot] = 0.0f;
                break;
            case 56:
                cellStages[slot] = (int) (Math.random() * 2.0D);
                // Picks a side at random and moves the start 8 units left or right before the
                // jitter below adds another -8..+8.
                if (cellStages[slot] == 0) {
                    cellOffsetX[slot] = cellOffsetX[slot] - 8.0f;
                } else {
                    cellOffsetX[slot] = cellOffsetX[slot] + 8.0f;
                }
                // Speed lands in 0.0..0.9 in steps of 0.1.
                cellSpeeds[slot] = (float) (Math.random() * 10.0D) * 0.1f;
                cellOffsetX[slot] = cellOffsetX[slot] - 8.0f + (float) (Math.random() * 16.0D);
                cellOffsetY[slot] = cellOffsetY[slot] - 8.0f + (float) (Math.random() * 16.0D);
                cellAngles[slot] = (int) (Math.random() * 360.0D);
                break;
            case 57:
                cellGrowth[slot] = 0.2f;
                break;
            case 70:
                cellHeadings[slot] = (int) (Math.random() * 360.0D);
                // Growth lands in 0.5..0.7 in steps of 0.05.
                cellGrowth[slot] = 0.5f + (float) (Math.random() * 5.0D) * 0.05f;
                break;
            default:
                break;
        }
        return slot;
    }


    private int drawWrappedText(GL10 gl, int index, float x, float y, int wrapWidth, int color) {
        // Line height in pixels; with baseFontSize 32 it is 20, and it grows as baseFontSize shrinks.
        int lineHeight = (int) (32.0f / baseFontSize * 20.0f);
        int line;
        wrapText(texts[index], wrapWidth);
        for (line = 0; line < wrappedLineCount; line++) {
            // Lines above the top or below screenHeight are skipped but still counted, so listEndY
            // reflects the full text height.
            if (lineHeight * line + y < 0.0f || lineHeight * line + y > screenHeight) {
                continue;
            }
            drawText(gl, wrappedLines[line], x, y + lineHeight * line, color);
        }
        // line equals wrappedLineCount here, so this is the y just below the last wrapped line.
        listEndY = (int) (lineHeight * line + y);
        return listEndY;
    }


    private int drawWrappedString(GL10 gl, String text, int x, int y) {
        int lineHeight = (int) (32.0f / baseFontSize * 20.0f);
        // Always wraps at 340 and always draws with colour 2.
        wrapText(text, 340);
        int line;
        for (line = 0; line < wrappedLineCount; line++) {
            if (lineHeight * line + y < 0 || lineHeight * line + y > screenHeight) {
                continue;
            }
            drawText(gl, wrappedLines[line], x, lineHeight * line + y, 2);
        }
        listEndY = lineHeight * line + y;
        return listEndY;
    }

    private static int randomTileType(int[] table, int count) {
        // Math.random() is below 1, so the index stays in 0..count-1.
        return table[(int) (Math.random() * count)];
    }

    private static void spawnDebris(float x, float y, int frame) {
        // With all 32 slots busy the debris is dropped silently.
        for (int i = 0; i < 32; i++) {
            if (debrisActive[i] == 0) {
                debrisActive[i] = 1;
                debrisAlpha[i] = 255;
                debrisX[i] = x - 8.0f + (float) Math.random() * 16.0f;
                debrisY[i] = y - 8.0f + (float) Math.random() * 16.0f;
                debrisFrame[i] = frame;
                break;
            }
        }
    }

    // Collects the orthogonal neighbours on the 7x6 grid that hold the same cell type (below 16).
    private void collectNeighbors(int cellType, int col, int row) {
        int left;
        int right;
        int above;
        int below;
        neighborCount = 0;
        // Off-grid neighbours become -1 so the cellValues checks below skip them.
        if (col - 1 >= 0) {
            left = gridCells[col - 1 + row * 7];
        } else {
            left = -1;
        }
        if (col + 1 < 7) {
            right = gridCells[col + 1 + row * 7];
        } else {
            right = -1;
        }
        if (row - 1 >= 0) {
            above = gridCells[(row - 1) * 7 + col];
        } else {
            above = -1;
        }
        if (row + 1 < 6) {
            below = gridCells[(row + 1) * 7 + col];
        } else {
            below = -1;
        }
        // Only values below 16 count as matching; higher values never join a group even when
        // equal.
        if (left >= 0 && cellValues[left] == cellType && cellValues[left] < 16) {
            // Stores the grid position, not the sprite index, so the caller can address gridCells.
            counters[neighborCount] = col - 1 + row * 7;
            neighborCount++;
        }
        if (right >= 0 && cellValues[right] == cellType && cellValues[right] < 16) {
            counters[neighborCount] = col + 1 + row * 7;
            neighborCount++;
        }
        if (above >= 0 && cellValues[above] == cellType && cellValues[above] < 16) {
            counters[neighborCount] = (row - 1) * 7 + col;
            neighborCount++;
        }
        if (below >= 0 && cellValues[below] == cellType && cellValues[below] < 16) {
            counters[neighborCount] = (row + 1) * 7 + col;
            neighborCount++;
        }
    }

    // Breaks the text into lines no wider than maxWidth; result goes to wrappedLines and wrappedLineCount.
    private void wrapText(String text, int maxWidth) {
        float fontRatio = 32.0f / baseFontSize;
        char[] chars = text.toCharArray();
        int length = text.length();
        int line = 0;

        float fontSpace = fontRatio * fontScale[0];
        int col = 0;
        int i = 0;
        int lineWidth = 0;
        int spaces = 0;
        while (i < length) {
            // Width is accumulated before the character is placed; the index pairs entries per
            // glyph, offset from ASCII space.
            lineWidth = (int) (lineWidth + ((glyphAdvance[(chars[i] - 32 << 1) + glyphBase[0]]) * fontSpace));
            //check what we're looking at
            if (chars[i] == '\n') {
                // Drops one trailing space before ending the line on a newline.
                if (col > 0 && lineBuffer[line][col - 1] == ' ') {
                    col--;
                }
                lineBuffer[line][col] = 0;
                col = 0;
                line++;
                i++;
                lineWidth = 0;
                spaces = 0;
            } else if (chars[i] == ' ') {
                //handle the space
                spaces++;
                // The first space reached at or past the limit breaks the line there and the space
                // is not copied.
                if (spaces == 1 && lineWidth >= maxWidth) {
                    lineBuffer[line][col] = 0;
                    col = 0;
                    line++;
                    i++;
                    lineWidth = 0;
                    spaces = 0;
                } else if (lineWidth > maxWidth) {
                    //step back to the previous space
                    while (true) {
                        // Walks back to the last copied space and restarts the next line after it;
                        // a word with no earlier space in the text would step below index 0.
                        i--;
                        col--;
                        if (chars[i] == ' ') {
                            break;
                        }
                    }
                    lineBuffer[line][col] = 0;
                    col = 0;
                    line++;
                    i++;
                    lineWidth = 0;
                    spaces = 0;
                } else {
                    lineBuffer[line][col] = chars[i];
                    col++;
                    i++;
                }
            } else {
                //simply add if able to or just slip to a new line
                if (lineWidth > maxWidth) {
                    while (true) {
                        i--;
                        col--;
                        if (chars[i] == ' ') {
                            break;
                        }
                    }
                    lineBuffer[line][col] = 0;
                    col = 0;
                    line++;
                    i++;
                    lineWidth = 0;
                    spaces = 0;
                } else {
                    lineBuffer[line][col] = chars[i];
                    col++;
                    i++;
                }
            }
        }

        // Terminates the last line, even when empty, so the copy loop below can stop at the 0.
        lineBuffer[line][col] = 0;
        line++;
        for (i = 0; i < line; i++) {
            int si;
            for (si = 0; lineBuffer[i][si] != 0; si++) {
                wrappedLines[i][si] = lineBuffer[i][si];
            }
            wrappedLines[i][si] = 0;

            // Finds the line length again so a single trailing space can be trimmed.
            for (si = 0; wrappedLines[i][si] != 0; si++) {
            }
            if (si > 0 && wrappedLines[i][si - 1] == ' ') {
                wrappedLines[i][--si] = 0;
            }
        }
        wrappedLineCount = line;
    }

    private static void clearClipRect(GL10 gl) {
        gl.glDisable(GL10.GL_SCISSOR_TEST);
    }

    // Draws text 87 centred on (x, y), tilted by a small angle.
    private void drawTiltedText(GL10 gl, float x, float y) {
        int glyphSize = 32;
        // The count loop below stops at a 0 char instead of the String length, so one is put after
        // the text.
        char[] chars = (texts[87] + '\0').toCharArray();
        float fontRatio = 32.0f / baseFontSize;
        if (game.useIpad4Art) {
            // Glyph sprites are drawn at 64 instead of 32 for the larger art set.
            glyphSize = 64;
        }
        float fontSpace = fontRatio * fontScale[0];

        int count;
        for (count = 0; chars[count] != 0; count++) ;

        float totalW = 0.0f;
        for (int i = 0; i < count; i++) {
            totalW = totalW + ((glyphAdvance[(chars[i] - 32 << 1) + glyphBase[0]]) * fontSpace);
        }
        float firstW = ((glyphAdvance[(chars[0] - 32 << 1) + glyphBase[0]]) * fontSpace) / 2.0f;
        // About -2 degrees in radians; every advance is rotated by this angle to tilt the line.
        double angle = -0.03490658503988659;
        float nextX = (float) Math.cos(angle) * firstW;
        float nextY = firstW * (float) Math.sin(angle);

        // Shifts the start back by half the rotated total width so the line is centred on (x, y).
        float startX = (float) (Math.cos(angle) * totalW * 0.5);
        float startY = (float) (Math.sin(angle) * totalW * 0.5);
        float curX = x - startX + nextX;
        float curY = y - startY + nextY;

        // Whole line is skipped when its start is off the top or bottom.
        if (curY <= -32.0f || curY >= screenHeight) {
            return;
        }

        for (int k = 0; k < count; k++) {
            int fc = chars[k] - 32;
            int nextc = 0;
            if (k + 1 < count) {
                nextc = chars[k + 1] - 32;
            }
            // Index 0 is space; it advances the pen but draws nothing.
            if (fc > 0) {
                drawSprite(gl, fc + 64 + glyphSpriteOffset[0], curX, curY, glyphSize, glyphSize, (-2.0f), 255, 255, 255, -1);
            }
            // The step is half of this glyph plus half of the next, moving from one glyph centre
            // to the next along the tilted line.
            nextX = (float) (Math.cos(angle) * (glyphAdvance[(fc << 1) + glyphBase[0]] * fontSpace) / 2.0);
            nextY = (float) (Math.sin(angle) * (glyphAdvance[(fc << 1) + glyphBase[0]] * fontSpace) / 2.0);
            if (nextc > 0) {
                nextX = nextX + (float) Math.cos(angle) * (glyphAdvance[(nextc << 1) + glyphBase[0]] * fontSpace) / 2.0f;
                nextY = nextY + (float) Math.sin(angle) * (glyphAdvance[(nextc << 1) + glyphBase[0]] * fontSpace) / 2.0f;
            }
            curX = curX + nextX;
            curY = curY + nextY;
        }
    }
	static int sceneStep = 0;
	static int effectSpriteBase = 262;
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
	static float[] pulseCurve = { 0.5F, 0.55F, 0.6F, 0.65F, 0.7F, 0.75F, 0.8F,
			0.85F, 0.9F, 0.95F, 1.0F, 0.95F, 0.9F, 0.85F, 0.8F, 0.75F, 0.7F,
			0.65F, 0.6F, 0.55F };
	GL10 currentGl;
	float tileScale = 1.0F;
	private boolean promoVisible;
	private boolean wasTouchDown;
	boolean firstDraw = true;
	float letterboxOffsetX = 0.0F;
	float listScroll = 0.0F;
	int gameLoop = 0;
	int gameOver;
	int musicKnobX;
	int soundKnobX;
	float panelOffsetY;
	static int animTimer;
	float progressBarWidth;
	float modeOffsetX;
	int[] columnFrames = new int[37];
	int[] columnAnimation = new int[37];
	int[] columnOffsets = new int[37];
	int gameMode;

	// Draws the given scene, then the shared overlays, and updates the
	// touch-control state.
	private void drawScene(GL10 gl, int sn) {
		switch (sn) {
		case 1:
			if (game.useIpad4Art) {
				drawTexturedRect(gl, 59, -letterboxOffsetX, 0.0F, screenWidth
						+ (int) (letterboxOffsetX + letterboxOffsetX), screenHeight,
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
								255, 200, 50, pulseFrameAlpha);
						drawSprite(gl, (int) pulseTimer + 606,
								screenWidth / 2, screenHeight - 128,
								spriteWidths[435], spriteHeights[435], 0.0F,
								249, 255, 46, pulseFrameAlpha);
						drawSprite(gl, (int) pulseTimer + 618,
								screenWidth / 2, screenHeight - 128,
								spriteWidths[435], spriteHeights[435], 0.0F,
								255, 255, 255, pulseFrameAlpha);
					} else {
						drawSprite(gl, (int) pulseTimer + 467,
								screenWidth / 2, screenHeight - 128,
								spriteWidths[435], spriteHeights[435], 0.0F,
								255, 200, 50, pulseFrameAlpha);
						drawSprite(gl, (int) pulseTimer + 606,
								screenWidth / 2, screenHeight - 128,
								spriteWidths[435], spriteHeights[435], 0.0F,
								249, 255, 46, pulseFrameAlpha);
						drawSprite(gl, (int) pulseTimer + 618,
								screenWidth / 2, screenHeight - 128,
								spriteWidths[435], spriteHeights[435], 0.0F,
								255, 255, 255, pulseFrameAlpha);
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
				// Without iPad art the frame advances every fourth loadIndex tick and cycles
				// through 32 frames, e.g. loadIndex 130 gives (130>>2)%32 = 0.
				drawSprite(gl, (loadIndex >> 2) % 32 + 435, screenWidth / 2,
						screenHeight - 128, spriteWidths[435],
						spriteHeights[435], 0.0F, 255, 200, 50, 255);
				drawSprite(gl, (loadIndex >> 2) % 32 + 574, screenWidth / 2,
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

			// The progress bar width grows linearly with loadIndex. For example, 650 * 0.2523...
			// is about 164 pixels, which is twice the 82-pixel left offset used in the clip, so
			// the bar then spans its full width.
			progressBarWidth = (float) (loadIndex * 0.2523076923076923);
			// Draw Loading
			drawSprite(gl, 626, screenWidth / 2, screenHeight - 32,
					spriteWidths[626], spriteHeights[626], 0.0F, 255, 255, 255,
					fadeAlpha);
			// The bar fill (625) is revealed by clipping its drawing to progressBarWidth pixels
			// from the bar's left edge. clearClipRect must follow before anything else is drawn.
			setClipRect(gl, screenWidth / 2 - 82, 0, (int) progressBarWidth,
					screenHeight);
			drawSprite(gl, 625, screenWidth / 2, screenHeight - 32,
					spriteWidths[625], spriteHeights[625], 0.0F, 255, 255, 255,
					fadeAlpha);
			clearClipRect(gl);
			if (blinkTimerSlow < 5) {
				if (game.useIpad4Art) {
					drawTexturedRect(gl, 36, 149.0F, 37.0F, spriteWidths[36],
							spriteHeights[36], 255, 255, 255, 255);
				} else {
					drawTexturedRect(gl, 36, 150.0F, 36.0F, spriteWidths[36],
							spriteHeights[36], 255, 255, 255, 255);
				}
			}

			if (loadingStep >= 3) {
				drawSprite(gl, 691, screenWidth / 2, screenHeight - 32,
						spriteWidths[691], spriteHeights[691], 0.0F, 255, 255,
						255, 255 - fadeAlpha);
			}

			// The loading sprite fades out 5 alpha steps per frame once pulseTimer has started. At
			// the same time, sprite 691 fades in with the complementary alpha once loadingStep
			// reaches 3.
			if (pulseTimer > 0.0F && fadeAlpha > 0) {
				fadeAlpha -= 5;
			}
			break;
		case 3:
			drawTexturedRect(gl, 558, (int) (-letterboxOffsetX), 0.0F,
					spriteWidths[558] + (int) (letterboxOffsetX + letterboxOffsetX),
					spriteHeights[558], 255, 255, 255, 255);
			// Gameplay is drawn only while there is no game-over animation and no level-complete
			// transition; during level-complete only the overlay and banner are drawn.
			if ((animTicks <= 0 || gameMode != 2) && gameOver == 0) {
				for (int i = 0; i < 6; i++) {
					if (columnAnimation[i] == 1) {
						drawSlotSprite(gl, blinkSequence[columnFrames[i]] + 560,
								i * 44 + 56);
						columnOffsets[i] = blinkSequence[columnFrames[i]] * 7;
						columnFrames[i]++;
						// The frame tables end in -1. After the increment, an entry of -1 stops
						// the column's animation, so the terminator itself is never drawn.
						if (blinkSequence[columnFrames[i]] == -1) {
							columnAnimation[i] = 0;
						}
					} else if (columnAnimation[i] == 2) {
						drawSlotSprite(gl, cheerSequence[columnFrames[i]] + 560,
								i * 44 + 56);
						columnOffsets[i] = cheerSequence[columnFrames[i]] * 7;
						// Advances only every second frame
						if ((gameLoop & 1) == 0) {
							columnFrames[i]++;
						}
						if (cheerSequence[columnFrames[i]] == -1) {
							columnAnimation[i] = 0;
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
			if (animTicks > 0 && gameMode == 2) {
				drawLevelComplete(gl);
				drawAchievementBanner(gl);
			} else {
				if (gameOver == 0) {
					drawPlayfield(gl, true);
				} else {
					drawGameOver(gl);
				}
				drawArrow(gl);
				if (gameMode == 0 || gameMode == 2)
					drawAchievementBanner(gl);
				if (gameOver == 0) {
					drawEffects(gl);
				}
			}

			if (gameOver == 0) {
				// The edge overlay moves with the horizontal scroll, divided by letterboxScale so it stays
				// aligned when the view is scaled.
				drawTexturedRect(gl, 195,
						-10 - (int) (letterboxOffsetX / letterboxScale) - 1, -12.0F,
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
					+ panelOffsetY, (int) (spriteWidths[538] * 1.25),
					(int) (spriteHeights[538] * 1.1), 0.0F, 255, 255, 255, 255);
			if (game.useIpad4Art) {
				drawSprite(gl, 528, screenWidth / 2 + slideX,
						spriteHeights[528] / 2 + 7 + panelOffsetY,
						spriteWidths[528], spriteHeights[528], 0.0F, 255, 255,
						255, 255);
			} else {
				drawSprite(gl, 528, screenWidth / 2 + slideX,
						spriteHeights[528] / 2 + 20 + panelOffsetY,
						spriteWidths[528], spriteHeights[528], 0.0F, 255, 255,
						255, 255);
			}
			if (bonusCounter == 1) {
				drawItems(gl, menuSpritesA, false);
			} else {
				drawItems(gl, menuSpritesB, false);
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
			clearClipRect(gl);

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
			clearClipRect(gl);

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
			clearClipRect(gl);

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
					+ panelOffsetY, spriteWidths[538], spriteHeights[538], 0.0F,
					255, 255, 255, 255);
			if (game.useIpad4Art) {
				drawSprite(gl, 530, screenWidth / 2 + slide,
						spriteHeights[530] / 2 + 18 + panelOffsetY,
						spriteWidths[530], spriteHeights[530], 0.0F, 255, 255,
						255, 255);
			} else {
				drawSprite(gl, 530, screenWidth / 2 + slide,
						spriteHeights[530] / 2 + 31 + panelOffsetY,
						spriteWidths[530], spriteHeights[530], 0.0F, 255, 255,
						255, 255);
			}
			drawItems(gl, creditsSprites, false);
			drawSprite(gl, 539, musicKnobX + 244 + slide, creditsSprites[9]
					+ panelOffsetY, spriteWidths[539], spriteHeights[539], 0.0F,
					255, 255, 255, 255);
			drawSprite(gl, 539, soundKnobX + 244 + slide, creditsSprites[19]
					+ panelOffsetY, spriteWidths[539], spriteHeights[539], 0.0F,
					255, 255, 255, 255);
		}
			break;
		case 8:
			drawItems(gl, loadingFrames, true);
			break;
		case 9: {
			float slide = slideX;
			drawSprite(gl, 538, screenWidth / 2 + slide, screenHeight / 2
					+ panelOffsetY, spriteWidths[538], spriteHeights[538], 0.0F,
					255, 255, 255, 255);
			if (game.useIpad4Art) {
				drawSprite(gl, 527, screenWidth / 2 + slideX,
						spriteHeights[527] / 2 + 18 + panelOffsetY,
						spriteWidths[527], spriteHeights[527], 0.0F, 255, 255,
						255, 255);
			} else {
				drawSprite(gl, 527, screenWidth / 2 + slideX,
						spriteHeights[527] / 2 + 31 + panelOffsetY,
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
			drawScoreTable(gl, scoresMode);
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
			drawWrappedText(gl, 33, screenWidth >> 1, screenHeight >> 1,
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
					+ panelOffsetY, spriteWidths[538], spriteHeights[538], 0.0F,
					255, 255, 255, 255);
			drawItems(gl, buttonIds, false);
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
			drawScoreTable(gl, scoresMode);
			// A non-empty textBuffer chooses the hint layout instead of the retry layout.
			if (textBuffer[0] != '\0') {
				drawItems(gl, hintSprites, false);
			} else {
				drawItems(gl, retrySprites, false);
			}
			drawNameEntry(gl);
		}
			break;
		case 21: {
			float slide;
			// The panel slides in from the left only when heading to scene 49; otherwise it
			// follows slideX directly.
			if (nextScreen == 49 && slideX > 0.0F)
				slide = slideX - screenWidth;
			else
				slide = slideX;
			drawSprite(gl, 538, screenWidth / 2 + slide, screenHeight / 2
					+ panelOffsetY, spriteWidths[538], spriteHeights[538], 0.0F,
					255, 255, 255, 255);
			if (game.useIpad4Art) {
				drawSprite(gl, 535, screenWidth / 2 + slide,
						spriteHeights[535] / 2 + 18 + panelOffsetY,
						spriteWidths[535], spriteHeights[535], 0.0F, 255, 255,
						255, 255);
			} else {
				drawSprite(gl, 535, screenWidth / 2 + slide,
						spriteHeights[535] / 2 + 31 + panelOffsetY,
						spriteWidths[535], spriteHeights[535], 0.0F, 255, 255,
						255, 255);
			}
			drawItems(gl, bonusSprites, false);
			drawWrappedText(gl, 75, (screenWidth >> 1) + 10 + slide,
					(screenHeight >> 1) - 50 + panelOffsetY, screenWidth / 2,
					16);
		}
			break;
		case 22:
			drawTexturedRect(gl, 194, 0.0F, 0.0F, screenWidth, screenHeight,
					0, 0, 0, 0);
			break;
		case 28:
			drawItems(gl, gameOverSprites, true);
			break;
		case 31:
		case 32:
			drawTexturedRect(gl, 194, 0.0F, 0.0F, 480, 320, 0, 0, 0, 0);
			break;
		case 34:
			drawItems(gl, leaderboardFrames, false);
			break;
		case 38:
			drawItems(gl, deathSprites, false);
			break;
		case 39:
		case 43:
			drawTexturedRect(gl, 194, 0.0F, 0.0F, screenWidth, screenHeight,
					0, 0, 0, 0);
			break;
		case 45: {
			drawItems(gl, retrySprites, true);
			drawTiltedText(gl, (float) (screenWidth >> 1),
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
			if (nextScreen != 5 && (drawPass <= 0 || screenState != 5))
				slide = slideX;
			else if (slideX > 0.0F)
				slide = slideX - screenWidth;
			else
				slide = 0.0F;
			drawSprite(gl, 538, screenWidth / 2 + slide, screenHeight / 2
					+ panelOffsetY, spriteWidths[538], spriteHeights[538], 0.0F,
					255, 255, 255, 255);
			if (game.useIpad4Art) {
				drawSprite(gl, 530, screenWidth / 2 + slide,
						spriteHeights[530] / 2 + 18 + panelOffsetY,
						spriteWidths[530], spriteHeights[530], 0.0F, 255, 255,
						255, 255);
			} else {
				drawSprite(gl, 530, screenWidth / 2 + slide,
						spriteHeights[530] / 2 + 31 + panelOffsetY,
						spriteWidths[530], spriteHeights[530], 0.0F, 255, 255,
						255, 255);
			}
			drawItems(gl, levelEndSprites, false);
			drawSprite(gl, 539, musicKnobX + 244 + slide, creditsSprites[9]
					+ panelOffsetY, spriteWidths[539], spriteHeights[539], 0.0F,
					255, 255, 255, 255);
			drawSprite(gl, 539, soundKnobX + 244 + slide, creditsSprites[19]
					+ panelOffsetY, spriteWidths[539], spriteHeights[539], 0.0F,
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
					+ panelOffsetY, spriteWidths[538], spriteHeights[538], 0.0F,
					255, 255, 255, 255);
			drawItems(gl, overlayFrames, false);
			if (game.useIpad4Art) {
				drawSprite(gl, 550, screenWidth / 2 + slide,
						spriteHeights[550] / 2 + 18 + panelOffsetY,
						spriteWidths[550], spriteHeights[550], 0.0F, 255, 255,
						255, 255);
			} else {
				drawSprite(gl, 550, screenWidth / 2 + slide,
						spriteHeights[550] / 2 + 31 + panelOffsetY,
						spriteWidths[550], spriteHeights[550], 0.0F, 255, 255,
						255, 255);
			}
			// During a swipe, drawing is clipped to a band 65 pixels in from each edge so the
			// sliding panels don't spill past the frame. clearClipRect below restores full drawing.
			if (modeSwipe != 0.0F)
				setClipRect(gl, 65, 0, screenWidth - 130, screenHeight);
			if (modeSwipe == -1.0F) {
				drawSprite(gl, gameMode + 641, screenWidth / 2 + modeOffsetX
						+ slide, screenHeight / 2 + panelOffsetY + 10.0F,
						(int) (spriteWidths[641] * modeScale),
						(int) (spriteHeights[641] * modeScale), 0.0F, 255, 255,
						255, modeAlpha);

				// The incoming mode is (gameMode+1)%3. It fades in with 255-modeAlpha while the
				// current mode fades out with modeAlpha.
				drawSprite(gl, (gameMode + 1) % 3 + 641, screenWidth / 2
						+ modeOffsetX + 150.0F + slide, screenHeight / 2
						+ panelOffsetY + 10.0F,
						(int) (spriteWidths[641] * nextModeScale),
						(int) (spriteHeights[641] * nextModeScale), 0.0F, 255, 255,
						255, 255 - modeAlpha);

				drawSprite(gl, 644, screenWidth / 2 + slide, screenHeight / 2
						+ panelOffsetY + 94.0F, spriteWidths[644],
						spriteHeights[644], 0.0F, 255, 255, 255, 255);

				drawSprite(gl, (gameMode + 1) % 3 + 645, screenWidth / 2 + slide,
						screenHeight / 2 + panelOffsetY + 94.0F,
						spriteWidths[645], spriteHeights[645], 0.0F, 255, 255,
						255, 255 - modeAlpha);
			} else if (modeSwipe == 1.0F) {
				drawSprite(gl, gameMode + 641, screenWidth / 2 + modeOffsetX
						+ slide, screenHeight / 2 + panelOffsetY + 10.0F,
						(int) (spriteWidths[641] * modeScale),
						(int) (spriteHeights[641] * modeScale), 0.0F, 255, 255,
						255, modeAlpha);

				// The previous mode wraps within the three entries starting at 641, so gameMode 0
				// pairs with entry 2.
				int prev = gameMode - 1;
				if (prev < 0)
					prev += 3;

				drawSprite(gl, prev + 641, screenWidth / 2 + modeOffsetX
						- 150.0F + slide, screenHeight / 2 + panelOffsetY
						+ 10.0F, (int) (spriteWidths[641] * nextModeScale),
						(int) (spriteHeights[641] * nextModeScale), 0.0F, 255, 255,
						255, 255 - modeAlpha);

				drawSprite(gl, 644, screenWidth / 2 + slide, screenHeight / 2
						+ panelOffsetY + 94.0F, spriteWidths[644],
						spriteHeights[644], 0.0F, 255, 255, 255, 255);

				drawSprite(gl, prev + 645, screenWidth / 2 + slide,
						screenHeight / 2 + panelOffsetY + 94.0F,
						spriteWidths[645], spriteHeights[645], 0.0F, 255, 255,
						255, 255 - modeAlpha);
			} else {
				drawSprite(gl, gameMode + 641, screenWidth / 2 + slide,
						screenHeight / 2 + panelOffsetY + 10.0F,
						spriteWidths[641], spriteHeights[641], 0.0F, 255, 255,
						255, 255);
				drawSprite(gl, 644, screenWidth / 2 + slide, screenHeight / 2
						+ panelOffsetY + 94.0F, spriteWidths[644],
						spriteHeights[644], 0.0F, 255, 255, 255, 255);
			}
			clearClipRect(gl);
			drawSprite(gl, gameMode + 645, screenWidth / 2 + slide,
					screenHeight / 2 + panelOffsetY + 94.0F, spriteWidths[645],
					spriteHeights[645], 0.0F, 255, 255, 255, modeAlpha);
			// Arrows
			drawSprite(gl, 639, screenWidth / 2 - 128 + slide, screenHeight
					/ 2 + panelOffsetY + 20.0F, spriteWidths[639],
					spriteHeights[639], 0.0F, 255, 255, 255, 255);

			if (modeSwipe == 1.0F) {
				// This uses the same triangle wave as the level arrows, driven by modeAlpha. The
				// peak diff of 256 gives a 25% larger arrow and the glow sprite 640 at full alpha.
				int diff = 512 - 2 * modeAlpha;
				if (diff >= 256)
					diff = 512 - diff;
				float scale = 1f + ((float) diff / 1024f);

				drawSprite(gl, 639, screenWidth / 2 - 128 + slide,
						screenHeight / 2 + panelOffsetY + 20.0F,
						(int) (scale * spriteWidths[639]),
						(int) (scale * spriteWidths[639]), 0.0F, 255, 255, 255,
						255);
				drawSprite(gl, 640, screenWidth / 2 - 128 + slide,
						screenHeight / 2 + panelOffsetY + 20.0F,
						(int) (scale * spriteWidths[639]),
						(int) (scale * spriteWidths[639]), 0.0F, 255, 255, 255,
						diff);
			}
			drawSprite(gl, 639, screenWidth / 2 + 128 + slide, screenHeight
					/ 2 + panelOffsetY + 20.0F, -spriteWidths[639],
					spriteHeights[639], 0.0F, 255, 255, 255, 255);

			if (modeSwipe == -1.0F) {
				int diff = 512 - 2 * modeAlpha;
				if (diff >= 256)
					diff = 512 - diff;
				float scale = 1f + ((float) diff / 1024f);

				drawSprite(gl, 639, screenWidth / 2 + 128 + slide,
						screenHeight / 2 + panelOffsetY + 20.0F,
						(int) (-scale * spriteWidths[639]),
						(int) (scale * spriteWidths[639]), 0.0F, 255, 255, 255,
						255);
				drawSprite(gl, 640, screenWidth / 2 + 128 + slide,
						screenHeight / 2 + panelOffsetY + 20.0F,
						(int) (-scale * spriteWidths[639]),
						(int) (scale * spriteWidths[639]), 0.0F, 255, 255, 255,
						diff);
			}
		}
			break;
		case 49: {
			drawSprite(gl, 538, screenWidth / 2 + slideX, screenHeight / 2
					+ panelOffsetY, spriteWidths[538], spriteHeights[538], 0.0F,
					255, 255, 255, 255);

			drawItems(gl, levelSelectSprites, false);

			if (game.useIpad4Art) {
				drawSprite(gl, 533, screenWidth / 2 + slideX,
						spriteHeights[533] / 2 + 18 + panelOffsetY,
						spriteWidths[533], spriteHeights[533], 0.0F, 255, 255,
						255, 255);
			} else {
				drawSprite(gl, 533, screenWidth / 2 + slideX,
						spriteHeights[533] / 2 + 31 + panelOffsetY,
						spriteWidths[533], spriteHeights[533], 0.0F, 255, 255,
						255, 255);
			}
			if (levelSwipe != 0.0F) {
				setClipRect(gl, 65, 0, screenWidth - 130, screenHeight);
			}

			if (levelSwipe == -1.0F) {
				drawSprite(gl, 648, screenWidth / 2 + levelOffsetX + slideX,
						screenHeight / 2 + panelOffsetY + 10.0F,
						(int) (spriteWidths[648] * levelScale),
						(int) (spriteHeights[648] * levelScale), 0.0F, 255, 255,
						255, levelAlpha);

				drawSprite(gl, 648, screenWidth / 2 + levelOffsetX + 150.0F
						+ slideX, screenHeight / 2 + panelOffsetY + 10.0F,
						(int) (spriteWidths[648] * nextLevelScale),
						(int) (spriteHeights[648] * nextLevelScale), 0.0F, 255, 255,
						255, 255 - levelAlpha);

				float cellWidth = 20.0F * levelScale;
				float cellHeight = 22.0F * levelScale;
				for (int i = 0; i < 6; i++) {
					for (int j = 0; j < 7; j++) {
						// Levels past levelUnlockLimit show only sprite 35 in every cell instead
						// of their grid contents.
						if (currentIndex > levelUnlockLimit) {
							drawSprite(gl, 35, screenWidth / 2 + slideX + j
									* cellWidth - 3.0F * cellWidth
									+ levelOffsetX, screenHeight / 2
									+ panelOffsetY + i * cellHeight - 2.0F
									* cellHeight - cellHeight / 8.0F,
									(int) (cellWidth * 1.5),
									(int) (cellWidth * 1.5), 0.0F, 255, 255,
									255, levelAlpha);
						} else {
							// levelLayouts rows hold 6x7 = 42 cells in row-major order. A cell value
							// plus 200 gives the sprite index, as with the tile types elsewhere.
							drawSprite(gl, levelLayouts[currentIndex][i * 7 + j]
									+ 200, screenWidth / 2 + slideX + j
									* cellWidth - 3.0F * cellWidth
									+ levelOffsetX, screenHeight / 2
									+ panelOffsetY + i * cellHeight - 2.0F
									* cellHeight - cellHeight / 8.0F,
									(int) (cellWidth * 1.5),
									(int) (cellWidth * 1.5), 0.0F, 255, 255,
									255, levelAlpha);
						}
					}
				}

				float nextCellWidth = 20.0F * nextLevelScale;
				float nextCellHeight = 22.0F * nextLevelScale;
				for (int i = 0; i < 6; i++) {
					for (int j = 0; j < 7; j++) {
						// The next level wraps modulo 20, so from index 19 the right-hand preview
						// shows level 0.
						if ((currentIndex + 1) % 20 > levelUnlockLimit) {
							drawSprite(gl, 35, screenWidth / 2 + 150 + slideX
									+ j * nextCellWidth - 3.0F * nextCellWidth
									+ levelOffsetX, screenHeight / 2
									+ panelOffsetY + i * nextCellHeight - 2.0F
									* nextCellHeight - nextCellHeight / 8.0F,
									(int) (nextCellWidth * 1.5),
									(int) (nextCellWidth * 1.5), 0.0F, 255,
									255, 255, 255 - levelAlpha);
						} else {
							drawSprite(gl,
									levelLayouts[(currentIndex + 1) % 20][i * 7 + j] + 200,
									screenWidth / 2 + 150 + slideX + j
											* nextCellWidth - 3.0F
											* nextCellWidth + levelOffsetX,
									screenHeight / 2 + panelOffsetY + i
											* nextCellHeight - 2.0F
											* nextCellHeight - nextCellHeight
											/ 8.0F,
									(int) (nextCellWidth * 1.5),
									(int) (nextCellWidth * 1.5), 0.0F, 255,
									255, 255, 255 - levelAlpha);
						}
					}
				}
			} else if (levelSwipe == 1.0F) {
				drawSprite(gl, 648, screenWidth / 2 + levelOffsetX + slideX,
						screenHeight / 2 + panelOffsetY + 10.0F,
						(int) (spriteWidths[641] * levelScale),
						(int) (spriteHeights[641] * levelScale), 0.0F, 255, 255,
						255, levelAlpha);

				// The previous level wraps the other way: from index 0 the left-hand preview shows
				// level 19.
				int prev = currentIndex - 1;
				if (prev < 0)
					prev += 20;

				drawSprite(gl, 648, screenWidth / 2 + levelOffsetX - 150.0F
						+ slideX, screenHeight / 2 + panelOffsetY + 10.0F,
						(int) (spriteWidths[641] * nextLevelScale),
						(int) (spriteHeights[641] * nextLevelScale), 0.0F, 255, 255,
						255, 255 - levelAlpha);

				float cellWidth = 20.0F * levelScale;
				float cellHeight = 22.0F * levelScale;
				for (int i = 0; i < 6; i++) {
					for (int j = 0; j < 7; j++) {
						if (currentIndex > levelUnlockLimit) {
							drawSprite(gl, 35, screenWidth / 2 + slideX + j
									* cellWidth - 3.0F * cellWidth
									+ levelOffsetX, screenHeight / 2
									+ panelOffsetY + i * cellHeight - 2.0F
									* cellHeight - cellHeight / 8.0F,
									(int) (cellWidth * 1.5),
									(int) (cellWidth * 1.5), 0.0F, 255, 255,
									255, levelAlpha);
						} else {
							drawSprite(gl, levelLayouts[currentIndex][i * 7 + j]
									+ 200, screenWidth / 2 + slideX + j
									* cellWidth - 3.0F * cellWidth
									+ levelOffsetX, screenHeight / 2
									+ panelOffsetY + i * cellHeight - 2.0F
									* cellHeight - cellHeight / 8.0F,
									(int) (cellWidth * 1.5),
									(int) (cellWidth * 1.5), 0.0F, 255, 255,
									255, levelAlpha);
						}
					}
				}

				float prevCellWidth = 20.0F * nextLevelScale;
				float prevCellHeight = 22.0F * nextLevelScale;
				for (int i = 0; i < 6; i++) {
					for (int j = 0; j < 7; j++) {
						if (prev > levelUnlockLimit) {
							drawSprite(gl, 35, screenWidth / 2 - 150 + slideX
									+ j * prevCellWidth - 3.0F * prevCellWidth
									+ levelOffsetX, screenHeight / 2
									+ panelOffsetY + i * prevCellHeight - 2.0F
									* prevCellHeight - prevCellHeight / 8.0F,
									(int) (prevCellWidth * 1.5),
									(int) (prevCellWidth * 1.5), 0.0F, 255,
									255, 255, 255 - levelAlpha);
						} else {
							drawSprite(gl, levelLayouts[prev][i * 7 + j] + 200,
									screenWidth / 2 - 150 + slideX + j
											* prevCellWidth - 3.0F
											* prevCellWidth + levelOffsetX,
									screenHeight / 2 + panelOffsetY + i
											* prevCellHeight - 2.0F
											* prevCellHeight - prevCellHeight
											/ 8.0F,
									(int) (prevCellWidth * 1.5),
									(int) (prevCellWidth * 1.5), 0.0F, 255,
									255, 255, 255 - levelAlpha);
						}
					}
				}
			} else {
				drawSprite(gl, 648, screenWidth / 2 + slideX, screenHeight / 2
						+ panelOffsetY + 10.0F, spriteWidths[648],
						spriteHeights[648], 0.0F, 255, 255, 255, 255);

				// Draw primary level
				for (int i = 0; i < 6; i++) {
					for (int j = 0; j < 7; j++) {
						if (currentIndex > levelUnlockLimit) {
							drawSprite(gl, 35, screenWidth / 2 + slideX
									+ 20.0F * j - 60.0F, screenHeight / 2
									+ panelOffsetY + 22.0F * i - 44.0F - 2.75F,
									30, 30, 0.0F, 255, 255, 255, 255);
						} else {
							drawSprite(gl, levelLayouts[currentIndex][i * 7 + j]
									+ 200, screenWidth / 2 + slideX + 20.0F
									* j - 60.0F, screenHeight / 2
									+ panelOffsetY + 22.0F * i - 44.0F - 2.75F,
									30, 30, 0.0F, 255, 255, 255, 255);
						}
					}
				}
			}

			clearClipRect(gl);

			// Draw level title and rating stars
			drawSprite(gl, 22, screenWidth / 2 + slideX, panelOffsetY + 78.0F,
					spriteWidths[22], spriteHeights[22], 0.0F, 255, 255, 255,
					255);
			drawText(gl, 32, "Level " + (currentIndex + 1), screenWidth / 2
					+ slideX, panelOffsetY + 78.0F, 16, -1);

			if (levelSwipe == 0.0F) {
				// bonusData holds a 0-3 rating per level. Earned stars are drawn opaque and
				// missing ones at alpha 100. The middle star is the last one lit.
				if (bonusData[currentIndex] == 0) {
					drawSprite(gl, 23, screenWidth / 2 + slideX, panelOffsetY
							+ 268.0F, spriteWidths[23], spriteHeights[23],
							0.0F, 255, 255, 255, 100);
					drawSprite(gl, 23, screenWidth / 2 + slideX - 40.0F,
							panelOffsetY + 268.0F, spriteWidths[23],
							spriteHeights[23], 0.0F, 255, 255, 255, 100);
					drawSprite(gl, 23, screenWidth / 2 + slideX + 40.0F,
							panelOffsetY + 268.0F, spriteWidths[23],
							spriteHeights[23], 0.0F, 255, 255, 255, 100);
				} else if (bonusData[currentIndex] == 1) {
					drawSprite(gl, 23, screenWidth / 2 + slideX, panelOffsetY
							+ 268.0F, spriteWidths[23], spriteHeights[23],
							0.0F, 255, 255, 255, 100);
					drawSprite(gl, 23, screenWidth / 2 + slideX - 40.0F,
							panelOffsetY + 268.0F, spriteWidths[23],
							spriteHeights[23], 0.0F, 255, 255, 255, 255);
					drawSprite(gl, 23, screenWidth / 2 + slideX + 40.0F,
							panelOffsetY + 268.0F, spriteWidths[23],
							spriteHeights[23], 0.0F, 255, 255, 255, 100);
				} else if (bonusData[currentIndex] == 2) {
					drawSprite(gl, 23, screenWidth / 2 + slideX, panelOffsetY
							+ 268.0F, spriteWidths[23], spriteHeights[23],
							0.0F, 255, 255, 255, 255);
					drawSprite(gl, 23, screenWidth / 2 + slideX - 40.0F,
							panelOffsetY + 268.0F, spriteWidths[23],
							spriteHeights[23], 0.0F, 255, 255, 255, 255);
					drawSprite(gl, 23, screenWidth / 2 + slideX + 40.0F,
							panelOffsetY + 268.0F, spriteWidths[23],
							spriteHeights[23], 0.0F, 255, 255, 255, 100);
				} else if (bonusData[currentIndex] == 3) {
					drawSprite(gl, 23, screenWidth / 2 + slideX, panelOffsetY
							+ 268.0F, spriteWidths[23], spriteHeights[23],
							0.0F, 255, 255, 255, 255);
					drawSprite(gl, 23, screenWidth / 2 + slideX - 40.0F,
							panelOffsetY + 268.0F, spriteWidths[23],
							spriteHeights[23], 0.0F, 255, 255, 255, 255);
					drawSprite(gl, 23, screenWidth / 2 + slideX + 40.0F,
							panelOffsetY + 268.0F, spriteWidths[23],
							spriteHeights[23], 0.0F, 255, 255, 255, 255);
				}
			}

			// Arrows
			drawSprite(gl, 639, screenWidth / 2 - 128 + slideX, screenHeight
					/ 2 + panelOffsetY + 20.0F, spriteWidths[639],
					spriteHeights[639], 0.0F, 255, 255, 255, 255);
			if (levelSwipe == 1.0F) {
				// The arrow pulse is a triangle wave over levelAlpha. For levelAlpha 255, diff is 2,
				// giving scale 1.002. For levelAlpha 128, 512-256 = 256 folds to 256, giving scale
				// 1.25. For levelAlpha 0, 512 folds to 0, giving scale 1.0.
				int diff = 512 - 2 * levelAlpha;
				if (diff >= 256)
					diff = 512 - diff;
				float scale = 1f + ((float) diff / 1024f);

				drawSprite(gl, 639, screenWidth / 2 - 128 + slideX,
						screenHeight / 2 + panelOffsetY + 20.0F,
						(int) (scale * spriteWidths[639]),
						(int) (scale * spriteWidths[639]), 0.0F, 255, 255, 255,
						255);
				drawSprite(gl, 640, screenWidth / 2 - 128 + slideX,
						screenHeight / 2 + panelOffsetY + 20.0F,
						(int) (scale * spriteWidths[639]),
						(int) (scale * spriteWidths[639]), 0.0F, 255, 255, 255,
						diff);
			}

			drawSprite(gl, 639, screenWidth / 2 + 128 + slideX, screenHeight
					/ 2 + panelOffsetY + 20.0F, -spriteWidths[639],
					spriteHeights[639], 0.0F, 255, 255, 255, 255);
			if (levelSwipe == -1.0F) {
				int diff = 512 - 2 * levelAlpha;
				if (diff >= 256)
					diff = 512 - diff;
				float scale = 1f + ((float) diff / 1024f);

				drawSprite(gl, 639, screenWidth / 2 + 128 + slideX,
						screenHeight / 2 + panelOffsetY + 20.0F,
						(int) (-scale * spriteWidths[639]),
						(int) (scale * spriteWidths[639]), 0.0F, 255, 255, 255,
						255);
				drawSprite(gl, 640, screenWidth / 2 + 128 + slideX,
						screenHeight / 2 + panelOffsetY + 20.0F,
						(int) (-scale * spriteWidths[639]),
						(int) (scale * spriteWidths[639]), 0.0F, 255, 255, 255,
						diff);
			}

			if (currentIndex > levelUnlockLimit && levelSwipe == 0.0F)
				drawSprite(gl, 25, screenWidth / 2 + slideX, screenHeight / 2
						+ panelOffsetY + 10.0F, spriteWidths[25],
						spriteHeights[25], 0.0F, 255, 255, 255, 255);
		}
			break;
		case 50: {
			drawItems(gl, dialogFrames, false);
			drawSprite(gl, 538, screenWidth / 2 + 0.0F, screenHeight / 2
					+ panelOffsetY, spriteWidths[538], spriteHeights[538], 0.0F,
					255, 255, 255, 255);
			if (game.useIpad4Art) {
				drawSprite(gl, 526, screenWidth / 2 + slideX,
						spriteHeights[526] / 2 + 18 + panelOffsetY,
						spriteWidths[526], spriteHeights[526], 0.0F, 255, 255,
						255, 255);
			} else {
				drawSprite(gl, 526, screenWidth / 2 + slideX,
						spriteHeights[526] / 2 + 31 + panelOffsetY,
						spriteWidths[526], spriteHeights[526], 0.0F, 255, 255,
						255, 255);
			}
			// The list is clipped to a 226-pixel band below the header, so scrollOffset can
			// move the rows without them drawing over the title.
			setClipRect(gl, 0, (int) (62.0F + panelOffsetY), screenWidth, 226);
			for (int i = 0; i < achievementCount; i++) {
				int alpha;
				if (achievementUnlocked[i] == 1) {
					alpha = 255;
				} else {
					alpha = 128;
				}
				// Alternating row shading
				if ((i & 1) == 0) {
					drawTexturedRect(gl, 194, 66.0F, panelOffsetY + 62.0F
							+ 40.0F * i + scrollOffset, 348, 40, 255, 255,
							255, 96);
				} else {
					drawTexturedRect(gl, 194, 66.0F, panelOffsetY + 62.0F
							+ 40.0F * i + scrollOffset, 348, 40, 255, 255,
							255, 64);
				}
				if (selectedIndex == i) {
					// Rows 0, 8 and 9 show a single description line taken from the even text id.
					// The other rows show two lines, from ids 2n+119 and 2n+120.
					if (i != 0 && i != 8 && i != 9) {
						drawLabel(gl, 28, selectedIndex * 2 + 119,
								screenWidth / 2 - 20, panelOffsetY + 62.0F
										+ 40.0F * i + 10.0F
										+ scrollOffset, 16, -1);
						drawLabel(gl, 28, selectedIndex * 2 + 119 + 1,
								screenWidth / 2 - 20, panelOffsetY + 62.0F
										+ 40.0F * i + 10.0F
										+ scrollOffset + 20.0F, 16, -1);
					} else {
						drawLabel(gl, 28, selectedIndex * 2 + 119,
								screenWidth / 2 - 20, panelOffsetY + 62.0F
										+ 40.0F * i + 12.0F
										+ scrollOffset + 10.0F, 16, -1);
					}
				} else {
					// The row colour is white with the alpha in the top byte, so locked
					// achievements show at half opacity (128).
					drawLabel(gl, 32, i + 99, 74.0F, panelOffsetY + 62.0F
							+ 40.0F * i + 20.0F + scrollOffset, 1,
							16777215 + (alpha << 24));
				}
				drawTexturedRect(gl, i + 487, 346.0F, panelOffsetY + 62.0F
						+ 40.0F * i + 1.0F + scrollOffset, 64, 64, 255,
						255, 255, alpha);
			}
			clearClipRect(gl);
			drawTexturedRect(gl, 194, 62.0F, 62.0F + panelOffsetY, 352, 3, 54,
					32, 30, 255);
		}
			break;
		case 51: {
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

			drawItems(gl, pageSelectFrames, false);
		}
			break;
		case 52: {
			drawSprite(gl, 538, screenWidth / 2 + 0.0F, screenHeight / 2
					+ panelOffsetY, spriteWidths[538], spriteHeights[538], 0.0F,
					255, 255, 255, 255);
			if (game.useIpad4Art) {
				drawSprite(gl, 664, screenWidth / 2 + slideX,
						spriteHeights[527] / 2 + 18 + panelOffsetY,
						spriteWidths[527], spriteHeights[527], 0.0F, 255, 255,
						255, 255);
			} else {
				drawSprite(gl, 664, screenWidth / 2 + slideX,
						spriteHeights[527] / 2 + 31 + panelOffsetY,
						spriteWidths[527], spriteHeights[527], 0.0F, 255, 255,
						255, 255);
			}
			drawWrappedText(gl, 114, screenWidth / 2 + slideX + 14.0F,
					screenHeight / 3 + panelOffsetY - 30.0F, 360, 2);

			drawItems(gl, exitFrames, false);
		}
			break;
		case 57: {
			drawWrappedText(gl, 37, screenWidth >> 1, (screenHeight >> 1) - 32,
					screenWidth / 4 * 3, 16);
			break;
		}
		default:
			break;
		}

		// Shared overlays are skipped in scenes 1, 3 and 46. The notice counts down one frame per
		// draw and resets game.requestState to 0 on the frame it reaches zero.
		if (screenState != 3 && screenState != 1 && screenState != 46) {
			drawMenuBirds(gl);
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
			wasTouchDown = promoVisible;
			promoVisible = false;
		}
		// The touch controls turn on only in scene 4, in scene 3 when gameOver is 1, or during
		// the level-complete phase, and then only while no scene animation runs and the target
		// scene is 4 or none (-1).
		if ((screenState == 4 || screenState == 3 && gameOver == 1
				|| animTicks > 0 && gameMode == 2)
				&& animTimer == 0 && (nextScreen == 4 || nextScreen == -1)) {
			wasTouchDown = promoVisible;
			promoVisible = true;
		}

		// The message goes out only when the touch-control flag changes value, so it fires once
		// per transition and not on every frame.
		if (promoVisible != wasTouchDown) {
			sendMessage(promoVisible ? 0 : 1);
		}
	}
    static int hideTimer = 0;
    float heightScale = 1.0f;
    float[] defaultTexCoords = new float[] { 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f };
    int renderStage;
    int[] currentTouchX = {-1};
    int[] currentTouchY = {-1};
    int subPhase;
    boolean flipScissorY;

    private void drawScore(GL10 gl, int value, float startY) {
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
            int remaining = value;

            // pow10 starts at the hundred-millions place, so at most nine digits are produced.
            // Once the first nonzero digit is emitted, scored keeps inner zeros: 305 gives digits
            // 3, 0, 5.
            while (pow10 > 0) {
                int q = remaining / pow10;
                if (q > 0 || scored > 0 || pow10 == 0) {
                    digits[digitCount] = q;
                    digitCount++;
                    scored = 1;
                    remaining -= q * pow10;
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
            drawTexturedRect(gl, 6 + digits[i], x, startY, spriteWidths[6], spriteHeights[6], 255, 255, 255, 255);
            x += delays[digits[i]];
        }
    }

    private void drawItem(GL10 gl, int position, float slotX, float slotY) {
        int xShift = swayShiftX[cellSway[position]]; // horizontal shift for the item's animation state
        int pulseIdx = columnOffsets[position / 7] + position % 7;
        float yOffset = 0.0f;
        int spring;

        // Per-slot vertical bounce offset
        if (hopTimer[position] < 8 && cellKinds[position] == 9) {
            yOffset = phaseOffsets[hopTimer[position]];
        }

        slotY += swayOffsets[pulseIdx];

        // Count up while the item is active, down otherwise
        if ((badgeCounts[position] > 0 || columnDrag[position] > 0) && cellKinds[position] == 9) {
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
        if (badgeCounts[position] > 0 && cellScores[position] == 0 && dragging && cellSway[position] >= 15) {
            // The highlight is drawn only while dragging, with cellScores 0, a positive
            // badgeCounts and cellSway at 15 or more. Its alpha is cellAlpha.
            drawSprite(gl, 208, slotX + gridLeft, slotY + gridOriginY + 4.0f + yOffset, 128, 128, 0.0f, 255, 255, 255, cellAlpha[position]);
        }

        // Tinted pulsing glow while gameMode is 2 and solvedTimer is running
        if (gameMode == 2 && solvedTimer > 0) {
            // & 7 keeps the shade index in 0..7 for any cellValues value.
            int r = shadeR[cellValues[position] & 7];
            int g = shadeG[cellValues[position] & 7];
            int b = shadeB[cellValues[position] & 7];
            // frameCounter % 20 walks through pulseTable's 20 entries. Alpha rises from 127 to 255
            // and back over 20 frames.
            int alpha = (int)(pulseTable[frameCounter % 20] * 255.0f);
            drawSprite(gl, 208, slotX + gridLeft, slotY + gridOriginY + 4.0f + yOffset, 128, 128, 0.0f, r, g, b, alpha);
        }

        // Marker under the item when cellExtras is 2
        if (cellExtras[position] == 2) {
            drawSprite(gl, 376, slotX + gridLeft, slotY + gridOriginY + yOffset, 64, 64, 0.0f,
                    255, 255, 255, 255);
        }

        // Back layer of the item
        if (cellKinds[position] == 9)
            drawSprite(gl, cellValues[position] + 244, slotX + gridLeft + xShift, slotY + gridOriginY + baseY,
                    spriteWidths[cellValues[position] + 210], spriteHeights[cellValues[position] + 210],
                    0.0f, 255, 255, 255, cellAlpha[position]);

        // Item body; kind 11 is hidden while hideTimer is positive
        if (cellKinds[position] == 11) {
            // Kind 11 ignores spring, and its body is hidden entirely while hideTimer is positive.
            if (hideTimer <= 0) {
                drawSprite(gl, cellValues[position] + 210, slotX + gridLeft + xShift, slotY + gridOriginY + baseY + yOffset,
                        spriteWidths[cellValues[position] + 210], spriteHeights[cellValues[position] + 210],
                        0.0f, 255, 255, 255, cellAlpha[position]);
            }
        } else {
            drawSprite(gl, cellValues[position] + 210 + spring, slotX + gridLeft + xShift, slotY + gridOriginY + baseY + yOffset,
                    spriteWidths[cellValues[position] + 210], spriteHeights[cellValues[position] + 210],
                    0.0f, 255, 255, 255, cellAlpha[position]);
        }

        // Overlay shifted toward the touch point while dragState is above 1
        if (spring == 0 && cellKinds[position] == 9) {
            int offsetX = 0;
            int offsetY = 0;
            if (dragState > 1) {
                // The touch distance from the item is shifted by 16 and divided by 4, then clamped
                // to 0..7 as an index into an eight-entry table. A distance of -16 gives 0, and 12
                // or more gives 7.
                offsetX = (int)((currentTouchX[0] - (slotX + gridLeft + xShift) + 16.0f) / 4.0f);
                if (offsetX < 0) {
                    offsetX = 0;
                }
                if (offsetX > 7) {
                    offsetX = 7;
                }
                offsetX = slotOffsetX[cellValues[position]][offsetX];
                offsetY = (int)((currentTouchY[0] - (slotY + gridOriginY + baseY) + 16.0f) / 4.0f);
                if (offsetY < 0) {
                    offsetY = 0;
                }
                if (offsetY > 7) {
                    offsetY = 7;
                }
                offsetY = slotOffsetY[cellValues[position]][offsetY];
            }
            drawSprite(gl, 228 + cellValues[position] + spring, offsetX + (slotX + gridLeft + xShift),
                    offsetY + (slotY + gridOriginY + baseY) + yOffset, spriteWidths[cellValues[position] + 210],
                    spriteHeights[cellValues[position] + 210], 0.0f, 255, 255, 255, cellAlpha[position]);
        }

        // Extra overlay while blinkTimer is below 4
        if (blinkTimer[position] < 4 && cellKinds[position] == 9)
            if (spring > 0) {
                drawSprite(gl, 236 + cellValues[position], slotX + gridLeft + xShift, slotY + gridOriginY + baseY - 2.0f + yOffset,
                        spriteWidths[cellValues[position] + 210], spriteHeights[cellValues[position] + 210],
                        0.0f, 255, 255, 255, cellAlpha[position]);
            } else {
                drawSprite(gl, 236 + cellValues[position], slotX + gridLeft + xShift, slotY + gridOriginY + baseY + yOffset,
                        spriteWidths[cellValues[position] + 210], spriteHeights[cellValues[position] + 210],
                        0.0f, 255, 255, 255, cellAlpha[position]);
            }

        // Animated overlay when cellExtras is 1
        if (cellExtras[position] == 1 && comboFlash > 0) {
            if (comboFlash >= 8)
                drawSprite(gl, 375, slotX + gridLeft, slotY + gridOriginY + 4.0f + yOffset, 8 * (comboFlash - 8),
                        8 * (comboFlash - 8), 0.0f, 255, 255, 255, 255);
            // comboFlash % 8 cycles through the eight frames 367 to 374.
            drawSprite(gl, 367 + comboFlash % 8, slotX + gridLeft, slotY + gridOriginY + 4.0f + yOffset, 64, 64,
                    0.0f, 255, 255, 255, 255);
        }

        // Pulsing marker plus three growing, rotated sprites when cellExtras is 2
        if (cellExtras[position] == 2) {
            int alpha = (int)(pulseTable[frameCounter % 20] * 255.0f);
            drawSprite(gl, 376, slotX + gridLeft, slotY + gridOriginY + yOffset, 64, 64, 0.0f, 255, 255, 255, alpha);

            // The size steps 0, 2, ..., 30 every 4 frames and wraps after 64 frames. The +24 and
            // +44 frame offsets stagger the three sprites by 6 and 11 steps.
            int scale1 = 32 * (((frameCounter + 0) >> 2) % 16) / 16;
            int oscillation = ((frameCounter + 0) >> 2) % 16;
            double angle1 = 0.7853981633974483;
            // The sprite moves outward along its angle by up to 15 pixels, in step with its
            // growth.
            float xOffset1 = (float)(Math.cos(angle1) * oscillation);
            float yOffset1 = -(float)(Math.sin(angle1) * oscillation);
            drawSprite(gl, 377, xOffset1 + (slotX + gridLeft) - 6.0f, yOffset1 + (slotY + gridOriginY + yOffset),
                    scale1, scale1, 45.0f, 255, 255, 255, 255);

            int scale2 = 32 * (((frameCounter + 24) >> 2) % 16) / 16;
            int oscillation2 = ((frameCounter + 24) >> 2) % 16;
            double angle2 = 2.356194490192345;
            float xOffset2 = -(float)(Math.cos(angle2) * oscillation2);
            float yOffset2 = (float)(Math.sin(angle2) * oscillation2);
            drawSprite(gl, 377, xOffset2 + (slotX + gridLeft), yOffset2 + (slotY + gridOriginY + yOffset),
                    scale2, scale2, 135.0f, 255, 255, 255, 255);

            int scale3 = 32 * (((frameCounter + 44) >> 2) % 16) / 16;
            int oscillation3 = ((frameCounter + 44) >> 2) % 16;
            double angle3 = 4.276056667386108;
            double angle4 = 4.974188368183839;
            float xOffset3 = -(float)(Math.cos(angle4) * oscillation3);
            float yOffset3 = -(float)(Math.sin(angle3) * oscillation3);
            drawSprite(gl, 377, xOffset3 + (slotX + gridLeft) - 6.0f, yOffset3 + (slotY + gridOriginY + yOffset),
                    scale3, scale3, 245.0f, 255, 255, 255, 255);
        }

        // Extra animation layers for kind 11
        if (cellKinds[position] == 11) {
            // Frame sequence while bonusTimer is below 28
            if (bannerTicks > 0 && bonusTimer < 28) {
                drawSprite(gl, bonusTimer + 284, slotX + gridLeft + xShift, slotY + gridOriginY + baseY, spriteWidths[284], spriteHeights[284], 0.0f, 255, 255, 255, cellAlpha[position]);
            }
            // Scaled, rotating and fading sprite afterwards
            if (bannerTicks > 0 && bonusTimer >= 28) {
                // The sprite rotates 4 degrees per frame, and its size and alpha follow
                // bonusScale and bonusAlpha.
                drawSprite(gl, 260, slotX + gridLeft + xShift - 10.0f, slotY + gridOriginY + baseY - 10.0f, (int) (spriteWidths[260] * bonusScale), (int) (spriteHeights[260] * bonusScale),
                        frameCounter * 4, 255, 255, 255, (int) (255.0f * bonusAlpha));
            }
        }
    }

    private void drawSprite(GL10 gl, int imgId, float cx, float cy, int width, int height, float angle, int r, int g,
                            int b, int a) {
        // A positive spriteHalved entry halves the requested size, using integer division, so an
        // odd width of 65 becomes 32.
        if (spriteHalved[imgId] > 0) {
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
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
        // The matrix is reset on every call, so each sprite's translation and rotation never carry
        // over to the next draw.
        gl.glLoadIdentity();
        gl.glTranslatef(cx, cy, 0.0f);
        gl.glRotatef(angle, 0.0f, 0.0f, 1.0f);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[imgId]);
        gl.glColor4f(r / 255.0f, g / 255.0f, b / 255.0f, a / 255.0f);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
    }

    private void drawTexturedRect(GL10 gl, int imgId, float x, float y, int width, int height, int r, int g, int b, int a) {
        if (spriteHalved[imgId] > 0) {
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
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
        // After glLoadIdentity with no translate, x and y are used directly as vertex coordinates.
        gl.glLoadIdentity();
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[imgId]);
        gl.glColor4f(r / 255.0f, g / 255.0f, b / 255.0f, a / 255.0f);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * The image is drawn at its native size, halved when its spriteHalved entry is positive, with
     * its top edge at Y 0 and white colour.
     */
    private void drawTextureAtX(GL10 gl, int imgId, int x) {
        // Draw an image at an explicit X (y implied 0)
        int width = spriteWidths[imgId];
        int height = spriteHeights[imgId];
        if (spriteHalved[imgId] > 0) {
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
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
        gl.glLoadIdentity();
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[imgId]);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
    }

    private void drawLabel(GL10 gl, int fontSize, int labelIdx, float x, float y, int justify, int color) {
        drawText(gl, fontSize, texts[labelIdx], x, y, justify, color);
    }

    private void setClipRect(GL10 gl, int x, int y, int width, int height) {
        int cx, cy, cw, ch;
        // In letterbox mode one uniform scale is used and the horizontal letterboxOffsetX is added.
        // Otherwise X and Y are scaled separately.
        if (letterbox) {
            cx = (int)(x * letterboxScale) + (int)letterboxOffsetX;
            cy = (int)(y * letterboxScale);
            cw = (int)(width * letterboxScale);
            ch = (int)(height * letterboxScale);
        } else {
            cx = (int)(x * scaleX);
            cy = (int)(y * heightScale);
            cw = (int)(width * scaleX);
            ch = (int)(height * heightScale);
        }
        // The scissor test is left enabled when this returns, and later draws stay clipped until
        // it is disabled elsewhere.
        gl.glEnable(GL10.GL_SCISSOR_TEST);
        // With flipScissorY the scissor box has its X and Y axes swapped. Otherwise Y is converted
        // from a top-left origin to GL's bottom-left origin: viewHeight 480, cy 100, ch 50 gives a
        // bottom of 330.
        if (flipScissorY) {
            gl.glScissor(cy, cx, ch, cw);
        } else {
            gl.glScissor(cx, viewHeight - cy - ch, cw, ch);
        }
    }

    private void drawText(GL10 gl, int fontSize, String text, float x, float y, int justify, int color) {
        // The glyph advance scale is fontSize / baseFontSize, multiplied by fontScale[0].
        float scale = fontSize / baseFontSize;
        float totalWidth = 0.0f;

        // A null or empty text draws nothing.
        if (text == null || text.length() == 0)
            return;

        char[] chars = text.toCharArray();
        int length = text.length();
        float fScale = scale * fontScale[0];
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
                        drawSprite(gl, 64 + cur, x + glyphX, y + 0.0f, fontSize * 2, fontSize * 2, 0.0f, r, g, b, 255);
                    } else {
                        drawSprite(gl, 64 + cur, x + glyphX, y + 0.0f, fontSize, fontSize, 0.0f, r, g, b, 255);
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

    int animTicks;
    int renderMode;
    int[] effectStartDelay = new int[12];
    int[] effectTargetY;

    /**
     * Draws one half of a 32-row by 8-column item grid (index = row * 8 + column), rows 0-15 or
     * 16-31, so callers can draw the halves on separate passes. Every per-cell array must hold at
     * least 256 entries.
     */
    private void drawPlayfield(GL10 gl, boolean bottomHalf) {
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
                // Horizontal sway for this cell; cellSway must stay within the bounds of
                // swayOffsets. The value is reused as a frame number by the case 53 branch.
                int offset = swayOffsets[cellSway[index]];
                switch (cellKinds[index]) {
                    case 9:
                    case 11:
                        // While animTicks is positive, kinds 9, 11, 50, 51, 52 and 53 are not
                        // drawn at all.
                        if (animTicks > 0)
                            break;
                        // An item that sits above the board with no fall distance left and a positive
                        // score is skipped; otherwise it would show outside the board.
                        if (cellOffsetY[index] < 0 && fallDistance[index] == 0 && cellScores[index] > 0)
                            break;
                        if (cellKinds[index] == 9 && cellStates[index] == 1)
                            break;
                        if (cellKinds[index] == 9 && cellStates[index] == 2) {
                            // The highlight sprite 208 appears only for a timed, unscored cell
                            // during a drag, and only when its sway index is 15 or more.
                            if (badgeCounts[index] > 0 && cellScores[index] == 0 && dragging && cellSway[index] >= 15) {
                                drawSprite(gl, 208, gridLeft + cellOffsetX[index] + cellWidth / 2, gridOriginY + cellOffsetY[index] + 4 + cellHeight / 2, 256,256,0,255,255,255, cellAlpha[index]);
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
                                    // The vertical bounce comes from swayOffsets, indexed per group
                                    // of 7 cells (index / 7) plus the position within the group.
                                    // columnOffsets must hold at least 256 / 7 + 1 = 37 entries,
                                    // and each value plus 6 must stay inside swayOffsets.
                                    drawSprite(gl, 435, gridLeft + cellOffsetX[index] + offset + cellWidth / 2, gridOriginY + cellOffsetY[index] + baseY + cellHeight / 2 + swayOffsets[columnOffsets[index/7] + (index % 7)], spriteWidths[435], spriteHeights[435], 0, r, g, b, cellAlpha[index]);
                                } else {
                                    drawSprite(gl, cellAngles[index] + 435, gridLeft + cellOffsetX[index] + offset + cellWidth / 2, gridOriginY + cellOffsetY[index] + baseY + cellHeight / 2 + swayOffsets[columnOffsets[index/7] + (index % 7)], spriteWidths[435], spriteHeights[435], 0, r, g, b, cellAlpha[index]);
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
                                    drawSprite(gl, 574, gridLeft + cellOffsetX[index] + offset + cellWidth / 2, gridOriginY + cellOffsetY[index] + baseY + cellHeight / 2 + swayOffsets[columnOffsets[index/7] + (index % 7)], spriteWidths[435], spriteHeights[435], 0, r, g, b, cellAlpha[index]);
                                    drawSprite(gl, 483, gridLeft + cellOffsetX[index] + offset + cellWidth / 2, gridOriginY + cellOffsetY[index] + baseY + cellHeight / 2 + swayOffsets[columnOffsets[index/7] + (index % 7)], spriteWidths[435], spriteHeights[435], 0, 255, 255, 255, cellAlpha[index]);
                                } else {
                                    drawSprite(gl, cellAngles[index] + 574, gridLeft + cellOffsetX[index] + offset + cellWidth / 2, gridOriginY + cellOffsetY[index] + baseY + cellHeight / 2 + swayOffsets[columnOffsets[index/7] + (index % 7)], spriteWidths[435], spriteHeights[435], 0, r, g, b, cellAlpha[index]);
                                    drawSprite(gl, 483, gridLeft + cellOffsetX[index] + offset + cellWidth / 2, gridOriginY + cellOffsetY[index] + baseY + cellHeight / 2 + swayOffsets[columnOffsets[index/7] + (index % 7)], spriteWidths[435], spriteHeights[435], 0, 255, 255, 255, cellAlpha[index]);
                                }
                            }
                        } else {
                            drawItem(gl, index, cellOffsetX[index], cellOffsetY[index]);

                            // draw wrapped copies where the item crosses a board edge
                            if (cellScores[index] > 0)
                                continue;
                            // The board is 7 cells wide and 6 tall. An item that crosses one edge
                            // is drawn a second time shifted by the full board size, so it shows
                            // up again at the opposite edge. For example, with cellWidth 42 the
                            // shift is 294.
                            if (gridLeft + cellOffsetX[index] + cellWidth / 2 > viewRight) {
                                drawItem(gl, index, cellOffsetX[index] - cellWidth * 7, cellOffsetY[index]);	// right edge
                            } else if (gridLeft + cellOffsetX[index] - cellWidth / 2 < boardOriginX) {
                                drawItem(gl, index, cellOffsetX[index] + cellWidth * 7, cellOffsetY[index]);	// left edge
                            }
                            // The horizontal and vertical checks are independent, so a corner item
                            // gets at most three draws in total, never a diagonal fourth.
                            if (gridOriginY + cellOffsetY[index] + cellHeight / 2 > viewBottom)
                                drawItem(gl, index, cellOffsetX[index], cellOffsetY[index] - cellHeight * 6);   // bottom edge
                            else if (gridOriginY + cellOffsetY[index] - cellHeight / 2 < boardOriginY)
                                drawItem(gl, index, cellOffsetX[index], cellOffsetY[index] + cellHeight * 6);    // top edge
                        }
                        break;
                    case 50:
                        if( animTicks > 0 ) break;
                        // The sprite number is value + 220 but its size is taken from value + 210,
                        // so those two sprite ranges must stay paired.
                        drawSprite(gl, cellValues[index]+220,  gridLeft+cellOffsetX[index], gridOriginY+cellOffsetY[index], (int)(spriteWidths[cellValues[index]+210] * cellGrowth[index]), (int)(spriteHeights[cellValues[index]+210] * cellGrowth[index]), 0, 255, 255, 255, cellAlpha[index]);
                        break;
                    case 51:
                        if( animTicks > 0 ) break;
                        drawSprite(gl, cellValues[index]+220,  gridLeft+cellOffsetX[index], gridOriginY+cellOffsetY[index], spriteWidths[cellValues[index]+210], spriteHeights[cellValues[index]+210], cellSpeeds[index], 255, 255, 255, cellAlpha[index]);
                        break;
                    case 53:
                        if( animTicks > 0 ) break;
                        // The frame number is animParam / 4, so it advances once every 4 ticks.
                        // Frames 0-6 use sprites 467, 606 and 618 plus the frame. From frame 7 on,
                        // the sprites cycle through (frame % 6) + 473 and + 612, with a fixed
                        // overlay 624. For example, frame 9 gives sprites 476 and 615.
                        offset = animParam[index] >> 2;
                        // Both branches of the art-set check currently issue identical draws.
                        if (game.useIpad4Art) {
                            if (offset <= 6) {
                                {
                                    int r = colorR[cellValues[index] & 7];
                                    int g = colorG[cellValues[index] & 7];
                                    int b = colorB[cellValues[index] & 7];
                                    drawSprite(gl, offset + 467, gridLeft + cellOffsetX[index] + cellWidth / 2, gridOriginY + cellOffsetY[index] + cellHeight / 2, spriteWidths[435], spriteHeights[435], 0, r, g, b, cellAlpha[index]);
                                }
                                {
                                    int r = shadeR[cellValues[index] & 7];
                                    int g = shadeG[cellValues[index] & 7];
                                    int b = shadeB[cellValues[index] & 7];
                                    drawSprite(gl, offset + 606, gridLeft + cellOffsetX[index] + cellWidth / 2, gridOriginY + cellOffsetY[index] + cellHeight / 2, spriteWidths[435], spriteHeights[435], 0, r, g, b, cellAlpha[index]);
                                    drawSprite(gl, offset + 618, gridLeft + cellOffsetX[index] + cellWidth / 2, gridOriginY + cellOffsetY[index] + cellHeight / 2, spriteWidths[435], spriteHeights[435], 0, 255, 255, 255, cellAlpha[index]);
                                }
                            } else {
                                {
                                    int r = colorR[cellValues[index] & 7];
                                    int g = colorG[cellValues[index] & 7];
                                    int b = colorB[cellValues[index] & 7];
                                    drawSprite(gl, (offset % 6) + 473, gridLeft + cellOffsetX[index] + cellWidth / 2, gridOriginY + cellOffsetY[index] + cellHeight / 2, spriteWidths[435], spriteHeights[435], 0, r, g, b, cellAlpha[index]);
                                }
                                {
                                    int r = shadeR[cellValues[index] & 7];
                                    int g = shadeG[cellValues[index] & 7];
                                    int b = shadeB[cellValues[index] & 7];
                                    drawSprite(gl, (offset % 6) + 612, gridLeft + cellOffsetX[index] + cellWidth / 2, gridOriginY + cellOffsetY[index] + cellHeight / 2, spriteWidths[435], spriteHeights[435], 0, r, g, b, cellAlpha[index]);
                                    drawSprite(gl, 624, gridLeft + cellOffsetX[index] + cellWidth / 2, gridOriginY + cellOffsetY[index] + cellHeight / 2, spriteWidths[435], spriteHeights[435], 0, 255, 255, 255, cellAlpha[index]);
                                }
                            }
                        } else {
                            if (offset <= 6) {
                                {
                                    int r = colorR[cellValues[index] & 7];
                                    int g = colorG[cellValues[index] & 7];
                                    int b = colorB[cellValues[index] & 7];
                                    drawSprite(gl, offset + 467, gridLeft + cellOffsetX[index] + cellWidth / 2, gridOriginY + cellOffsetY[index] + cellHeight / 2, spriteWidths[435], spriteHeights[435], 0, r, g, b, cellAlpha[index]);
                                }
                                {
                                    int r = shadeR[cellValues[index] & 7];
                                    int g = shadeG[cellValues[index] & 7];
                                    int b = shadeB[cellValues[index] & 7];
                                    drawSprite(gl, offset + 606, gridLeft + cellOffsetX[index] + cellWidth / 2, gridOriginY + cellOffsetY[index] + cellHeight / 2, spriteWidths[435], spriteHeights[435], 0, r, g, b, cellAlpha[index]);
                                    drawSprite(gl, offset + 618, gridLeft + cellOffsetX[index] + cellWidth / 2, gridOriginY + cellOffsetY[index] + cellHeight / 2, spriteWidths[435], spriteHeights[435], 0, 255, 255, 255, cellAlpha[index]);
                                }
                            } else {
                                {
                                    int r = colorR[cellValues[index] & 7];
                                    int g = colorG[cellValues[index] & 7];
                                    int b = colorB[cellValues[index] & 7];
                                    drawSprite(gl, (offset % 6) + 473, gridLeft + cellOffsetX[index] + cellWidth / 2, gridOriginY + cellOffsetY[index] + cellHeight / 2, spriteWidths[435], spriteHeights[435], 0, r, g, b, cellAlpha[index]);
                                }
                                {
                                    int r = shadeR[cellValues[index] & 7];
                                    int g = shadeG[cellValues[index] & 7];
                                    int b = shadeB[cellValues[index] & 7];
                                    drawSprite(gl, (offset % 6) + 612, gridLeft + cellOffsetX[index] + cellWidth / 2, gridOriginY + cellOffsetY[index] + cellHeight / 2, spriteWidths[435], spriteHeights[435], 0, r, g, b, cellAlpha[index]);
                                    drawSprite(gl, 624, gridLeft + cellOffsetX[index] + cellWidth / 2, gridOriginY + cellOffsetY[index] + cellHeight / 2, spriteWidths[435], spriteHeights[435], 0, 255, 255, 255, cellAlpha[index]);
                                }
                            }
                        }

                        break;
                    case 52:
                        if( animTicks > 0 ) break;
                        if (cellStages[index] == 0) {
                            // Kinds 52, 55, 58, 59 and 70 are placed in screen coordinates without
                            // the grid origin added.
                            drawSprite(gl, 218, cellOffsetX[index], cellOffsetY[index], (int)(spriteWidths[218] * cellGrowth[index]), (int)(spriteHeights[218] * cellGrowth[index]), 0, 255, 255, 255, cellAlpha[index]);
                        } else {
                            // A variant of 1 or more selects sprite 262 + variant - 1, sized from
                            // sprite 262.
                            drawSprite(gl, cellStages[index]-1+262, cellOffsetX[index], cellOffsetY[index], (int)(spriteWidths[262] * cellGrowth[index]), (int)(spriteHeights[262] * cellGrowth[index]), 0, 255, 255, 255, cellAlpha[index]);
                        }
                        break;
                    case 55:
                        // Width and height scale independently here, using itemScaleX and
                        // itemScaleY, whereas other kinds use the single cellGrowth.
                        drawSprite(gl, 547,  cellOffsetX[index], cellOffsetY[index], (int)(spriteWidths[547] * itemScaleX[index]), (int)(spriteHeights[547] * itemScaleY[index]), 0, 255, 255, 255, cellAlpha[index]);
                        break;
                    case 58:
                        drawSprite(gl, 549,  cellOffsetX[index], cellOffsetY[index], (int)(spriteWidths[549] * itemScaleX[index]), (int)(spriteHeights[549] * itemScaleY[index]), 0, 255, 255, 255, cellAlpha[index]);
                        break;
                    case 59:
                        drawSprite(gl, 548,  cellOffsetX[index], cellOffsetY[index], (int)(spriteWidths[548] * itemScaleX[index]), (int)(spriteHeights[548] * itemScaleY[index]), 0, 255, 255, 255, cellAlpha[index]);
                        break;
                    case 57:
                        drawSprite(gl, 375,  gridLeft+cellOffsetX[index], gridOriginY+cellOffsetY[index], (int)(spriteWidths[375] * cellGrowth[index]), (int)(spriteHeights[375] * cellGrowth[index]), cellSpeeds[index], 255, 255, 255, cellAlpha[index]);
                        break;
                    case 56:	// negative width draws the sprite mirrored
                        if (cellStages[index] == 0) {
                            drawSprite(gl, cellValues[index]+ 650,  gridLeft+cellOffsetX[index], gridOriginY+cellOffsetY[index], spriteWidths[cellValues[index]+ 650], spriteHeights[cellValues[index]+ 650], 0, 255, 255, 255, cellAlpha[index]);
                        } else {
                            drawSprite(gl, cellValues[index]+ 650,  gridLeft+cellOffsetX[index], gridOriginY+cellOffsetY[index], -spriteWidths[cellValues[index]+ 650], spriteHeights[cellValues[index]+ 650], 0, 255, 255, 255, cellAlpha[index]);
                        }
                        break;
                    case 54:
                        drawSprite(gl, cellValues[index]+ 220,  gridLeft+cellOffsetX[index], gridOriginY+cellOffsetY[index], spriteWidths[cellValues[index]+ 210], spriteHeights[cellValues[index]+ 210], cellSpeeds[index], 255, 255, 255, cellAlpha[index]);
                        break;
                    case 70:
                        drawSprite(gl, 261,  cellOffsetX[index], cellOffsetY[index], (int)(spriteWidths[261] * cellGrowth[index]), (int)(spriteHeights[261] * cellGrowth[index]), 0, 255, 255, 255, cellAlpha[index]);
                        break;
                    case 60:
                        // The effect is queued only on the frame where animStep is exactly 20, so
                        // each such cell adds one effect per animation. effectCount advances with no
                        // bounds check, so the effect arrays must be large enough for every queued
                        // effect.
                        if (animStep == 20) {	// queue an effect that moves from the item to its target over 50 steps
                            float efX = gridLeft + cellOffsetX[index];
                            float efY = gridOriginY + cellOffsetY[index];
                            // The goal stage picks a target row: 4, 8 and 12 are stepped down
                            // one, then the value is divided by 4 and capped at 2. For example,
                            // 0-4 gives 0, 5-8 gives 1, and 9 or more gives 2. effectTargetY
                            // therefore needs 3 entries.
                            int eggIndex = goalStage;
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
                            effectLife[effectCount] = 80;
                            particleX[effectCount] = efX;
                            particleY[effectCount] = efY;
                            // Each queued effect lands 16 pixels to the right of the previous one,
                            // starting at x = 54.
                            effectEndX[effectCount] = (nextEffectSlot * 16) + 54;
                            effectEndY[effectCount] = effectTargetY[eggIndex];
                            // The per-step deltas reach the target in exactly 50 steps. The effect
                            // lives 80 steps, so it remains at its target for the rest of that
                            // time.
                            effectStepX[effectCount] = (effectEndX[effectCount] - particleX[effectCount]) / 50;
                            effectStepY[effectCount] = (effectEndY[effectCount] - particleY[effectCount]) / 50;
                            effectAge[effectCount] = 0;
                            effectStartDelay[effectCount] = 0;
                            effectActive[effectCount] = 1;
                            effectCount++;
                            nextEffectSlot++;
                        }
                        // Frames 378 onward play while animStep is from 1 to 53; at 54 or more the
                        // cell is cleared to kind 0. animStep 0 would use sprite 377.
                        if( animStep < 54 ) {
                            drawSprite(gl, animStep-1+378,  gridLeft+cellOffsetX[index], gridOriginY+cellOffsetY[index], spriteWidths[378], spriteHeights[378], 0, 255, 255, 255, 255);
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
        // Glyph advances are scaled relative to a base size of 32. For example, if baseFontSize is
        // 64 and fontScale[0] is 1, the scale is 0.5.
        float scale = 32.0f / baseFontSize * fontScale[0];
        int length = 0;
        while (text[length] != '\0') length++;  // find string length
        float startX = 0;
        if (alignment == 2 || alignment == 16) {
            float width = 0;
            for (int k = 0; k < length; k++) {
                width += glyphAdvance[(text[k] - 32) * 2 + glyphBase[0]] * scale;
            }
            x += -width / 2;
        }
        // x is the centre of the current glyph, so it starts half the first glyph's width in. An
        // empty string still reads the advance for '\0', which maps to slot -32 * 2 +
        // glyphBase[0].
        x += startX + glyphAdvance[(text[0] - 32) * 2 + glyphBase[0]] * scale / 2;
        // A line that falls entirely above the screen or at or below screenHeight is skipped, but
        // x is still adjusted.
        if (y > -32 && y < screenHeight) {	// skip off-screen rendering
            for (int j = 0; j < length; j++) {	// one character rendering
                int k = text[j] - 32;
                int nextGlyph = 0;
                if (j + 1 < length) {
                    nextGlyph = text[j + 1] - 32;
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
                if (nextGlyph > 0) {
                    x += glyphAdvance[(nextGlyph << 1) + glyphBase[0]] * scale / 2;
                }
            }
        }
    }

	static final int MAX_SPRITES = 700;
	static int traceSpriteId = -1;
	static int traceFrames = 0;
	int nextScreen = -1;
	int drawPass;
	int direction;
	int highlightStage;
	int secondaryState;
	int stageNumber;
	float[] fades = new float[8];
	int renderFlags;
	float[] floatParams;

	// layout[0] holds the entry count; each entry takes five ints: sprite id, label id or -1, x, y
	private void drawItems(GL10 gl, final int[] layout, boolean drawHeader) {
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
		if (direction > 0) {
			activeStep = 0;
		}
		else {
			activeStep = 1;
		}

		float shiftY;
		float shiftX;
		// On the other step the screen slides in from the side. For example, with screenWidth 480
		// and slideX 120, shiftX is 120 - 480 = -360, so the screen trails the one leaving by a
		// full width. Vertical offset is not applied on this step.
		if (drawPass == activeStep) {
			shiftX = this.slideX;
			shiftY = this.panelOffsetY;
			int i;
			for (i = 0; i < 8; ++i) {
				scales[i] = 1.0f;
				fades[i] = 1.0f;
				alphas[i] = 255;
			}
		} else {
			shiftX = 0.0f;
			if (this.slideX > 0.0f) {
				shiftX = this.slideX - screenWidth;
			}

			int i;
			for (i = 0; i < 8; ++i) {
				// Copies are taken so later entries read either the neutral values or the live
				// layer values through one path.
				scales[i] = entryScale[i];
				fades[i] = this.fades[i];
				alphas[i] = alphaValues[i];
			}

			shiftY = 0.0f;
		}

		if (drawHeader) {
			// The header fades with layer 0 only, so it matches the first entry's fade.
			this.drawSprite(gl, 500, screenWidth / 2, 84.0f, spriteWidths[500], spriteHeights[500], 0.0f, 255, 255, 255,
					(int) (255.0f * fades[0]));

			if (stageNumber < 5) {
				// The two art sets need the overlay placed one pixel apart.
				if (game.useIpad4Art) {
					this.drawTexturedRect(gl, 36, 149.0f, 37.0f, spriteWidths[36], spriteHeights[36], 255, 255, 255, (int) (255.0f * fades[0]));
				} else {
					this.drawTexturedRect(gl, 36, 150.0f, 36.0f, spriteWidths[36], spriteHeights[36], 255, 255, 255, (int) (255.0f * fades[0]));
				}
			}
		}

		int entry;
		for (entry = 0; entry < count; ++entry) {
			// An entry with -1 in the label slot is a sprite; any other value is drawn as text at
			// the same shifted position.
			if (layout[pos + 1] == -1) {
				// On screen 4, the first entry while step 0 is current pulses at half speed and
				// ignores the slide offset.
				if (this.screenState != 4 || entry != 0 || this.drawPass != 0) {
					if (this.screenState == 52 && entry == 0 && this.drawPass == 0) {
						// Each sprite is drawn as a cross-fade pair: the sprite at alpha a and
						// sprite id + 1 at 255 - a, so their opacities always sum to the layer
						// fade. With the iPad 4 art, the second image is the same sprite tinted
						// green (0, 155, 0) instead of the next id.
						this.drawSprite(gl, layout[pos], layout[pos + 2], layout[pos + 3], (int) (this.spriteWidths[layout[pos]] * this.entryScale[entry] * this.pulseScales[this.pulseIndex % 40]),
								(int) (this.spriteHeights[layout[pos]] * this.entryScale[entry] * this.pulseScales[this.pulseIndex % 40]), 0.0f, 255, 255, 255, (int) (this.alphaValues[entry] * this.fades[entry]));
						if (!game.useIpad4Art) {
							this.drawSprite(gl, layout[pos] + 1, layout[pos + 2], layout[pos + 3], (int) (this.spriteWidths[layout[pos]] * this.entryScale[entry] * this.pulseScales[this.pulseIndex % 40]),
									(int) (this.spriteHeights[layout[pos]] * this.entryScale[entry] * this.pulseScales[this.pulseIndex % 40]), 0.0f, 255, 255, 255, (int) ((255 - this.alphaValues[entry]) * this.fades[entry]));
						}
						else {
							this.drawSprite(gl, layout[pos], layout[pos + 2], layout[pos + 3], (int) (this.spriteWidths[layout[pos]] * this.entryScale[entry] * this.pulseScales[this.pulseIndex % 40]),
									(int) (this.spriteHeights[layout[pos]] * this.entryScale[entry] * this.pulseScales[this.pulseIndex % 40]), 0.0f, 0, 155, 0, (int) ((255 - this.alphaValues[entry]) * this.fades[entry]));
						}
					}
					else if ((this.screenState == 5 || (this.drawPass == 1 && this.nextScreen == 5)) && entry == 0 && this.highlightStage < 2 && layout[pos] == 501) {
						this.drawSprite(gl, layout[pos], layout[pos + 2] + shiftX, layout[pos + 3], (int) (this.spriteWidths[layout[pos]] *
								this.entryScale[entry] * this.pulseScales[(this.pulseIndex >> 1) % 40] * 0.6f), (int) (this.spriteHeights[layout[pos]] * this.entryScale[entry] *
										this.pulseScales[(this.pulseIndex >> 1) % 40] * 0.6f), 0.0f, 255, 255, 255, (int) (this.alphaValues[entry] * this.fades[entry]));
						if (!game.useIpad4Art) {
							this.drawSprite(gl, layout[pos] + 1, layout[pos + 2] + shiftX, layout[pos + 3], (int) (this.spriteWidths[layout[pos]] *
									this.entryScale[entry] * this.pulseScales[(this.pulseIndex >> 1) % 40] * 0.6f), (int) (this.spriteHeights[layout[pos]] * this.entryScale[entry] *
											this.pulseScales[(this.pulseIndex >> 1) % 40] * 0.6f), 0.0f, 255, 255, 255, (int) ((255 - this.alphaValues[entry]) * this.fades[entry]));
						}
						else {
							this.drawSprite(gl, layout[pos], layout[pos + 2] + shiftX, layout[pos + 3], (int) (this.spriteWidths[layout[pos]] *
									this.entryScale[entry] * this.pulseScales[(this.pulseIndex >> 1) % 40] * 0.6f), (int) (this.spriteHeights[layout[pos]] * this.entryScale[entry] *
											this.pulseScales[(this.pulseIndex >> 1) % 40] * 0.6f), 0.0f, 0, 155, 0, (int) ((255 - this.alphaValues[entry]) * this.fades[entry]));
						}
					}
					else {
						// Sprite 511 moves with the scrolled view rather than the slide. For
						// example, with scrollX 200 and zoom 2 it shifts by labelOffsetX - 100.
						if (layout[pos] == 511) {
							this.drawSprite(gl, layout[pos], layout[pos + 2] + this.labelOffsetX - this.scrollX / this.zoom, layout[pos + 3], (int) (this.spriteWidths[layout[pos]] * scales[entry]),
									(int) (this.spriteHeights[layout[pos]] * scales[entry]), 0.0f, 255, 255, 255, (int) (alphas[entry] * fades[entry]));
							if (!game.useIpad4Art) {
								this.drawSprite(gl, layout[pos] + 1, layout[pos + 2] + this.labelOffsetX - this.scrollX / this.zoom, layout[pos + 3], (int) (this.spriteWidths[layout[pos]] * scales[entry]),
										(int) (this.spriteHeights[layout[pos]] * scales[entry]), 0.0f, 255, 255, 255, (int) ((255 - alphas[entry]) * fades[entry]));
							}
							else {
								this.drawSprite(gl, layout[pos], layout[pos + 2] + this.labelOffsetX - this.scrollX / this.zoom, layout[pos + 3], (int) (this.spriteWidths[layout[pos]] * scales[entry]),
										(int) (this.spriteHeights[layout[pos]] * scales[entry]), 0.0f, 0, 155, 0, (int) ((255 - alphas[entry]) * fades[entry]));
							}
						}
						else {
							// This is the default path: per-layer scale and alpha, plus both slide
							// offsets.
							this.drawSprite(gl, layout[pos], layout[pos + 2] + shiftX, layout[pos + 3] + shiftY, (int) (this.spriteWidths[layout[pos]] * scales[entry]),
									(int) (this.spriteHeights[layout[pos]] * scales[entry]), 0.0f, 255, 255, 255, (int) (alphas[entry] * fades[entry]));
							if (!game.useIpad4Art) {
								this.drawSprite(gl, layout[pos] + 1, layout[pos + 2] + shiftX, layout[pos + 3] + shiftY, (int) (this.spriteWidths[layout[pos]] * scales[entry]),
										(int) (this.spriteHeights[layout[pos]] * scales[entry]), 0.0f, 255, 255, 255, (int) ((255 - alphas[entry]) * fades[entry]));
							}
							else {
								this.drawSprite(gl, layout[pos], layout[pos + 2] + shiftX, layout[pos + 3] + shiftY, (int) (this.spriteWidths[layout[pos]] * scales[entry]),
										(int) (this.spriteHeights[layout[pos]] * scales[entry]), 0.0f, 0, 155, 0, (int) ((255 - alphas[entry]) * fades[entry]));
							}
						}
					}
				}
				else {
					this.drawSprite(gl, layout[pos], layout[pos + 2], layout[pos + 3], (int) (this.spriteWidths[layout[pos]] * this.entryScale[entry] * this.pulseScales[(this.pulseIndex >> 1) % 40]),
							(int) (this.spriteHeights[layout[pos]] * this.entryScale[entry] * this.pulseScales[(this.pulseIndex >> 1) % 40]), 0.0f, 255, 255, 255, (int) (this.alphaValues[entry] * this.fades[entry]));
					if (!game.useIpad4Art) {
						this.drawSprite(gl, layout[pos] + 1, layout[pos + 2], layout[pos + 3], (int) (this.spriteWidths[layout[pos]] * this.entryScale[entry] * this.pulseScales[(this.pulseIndex >> 1) % 40]),
								(int) (this.spriteHeights[layout[pos]] * this.entryScale[entry] * this.pulseScales[(this.pulseIndex >> 1) % 40]), 0.0f, 255, 255, 255, (int) ((255 - this.alphaValues[entry]) * this.fades[entry]));
					}
					else {
						this.drawSprite(gl, layout[pos], layout[pos + 2], layout[pos + 3], (int) (this.spriteWidths[layout[pos]] * this.entryScale[entry] * this.pulseScales[(this.pulseIndex >> 1) % 40]),
								(int) (this.spriteHeights[layout[pos]] * this.entryScale[entry] * this.pulseScales[(this.pulseIndex >> 1) % 40]), 0.0f, 0, 155, 0, (int) ((255 - this.alphaValues[entry]) * this.fades[entry]));
					}
				}

				if (this.screenState != 7 && this.screenState != 47 && (this.nextScreen != 7 && this.nextScreen != 47 || this.drawPass != activeStep) || this.direction != 1 || this.drawPass == 1) {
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
	}       // board position for each grid slot (displayed at gridToCell[y*7+x])

    boolean enabled = true;
    int counter;
    float[] values;


    // Maps the cells back onto the board grid and marks squares of equal pieces
    // together with the equal pieces lined up next to them.
    private static void layoutBoard(boolean keepLayout) {
        // These arrays hold 43 entries, but only entries 0 to 41 are used, one for each of the 7x6
        // cells.
        int[] wrappedX = new int[43];
        int[] wrappedY = new int[43];

        int boardWidth = cellWidth * 7;
        int boardHeight = cellHeight * 6;

        // The busy flag is cleared at the start of every pass, so it is true afterwards only when
        // this pass found a square with at least two equal neighbours.
        busy = false;

        // Cell centres are wrapped before any slot is computed. A cell pushed past an edge while
        // sliding is then counted in the slot on the opposite side.
        for (int cell = 0; cell < 42; cell++) {
            // cell centre, wrapped around the board edges
            wrappedX[cell] = (int) cellOffsetX[cell] + cellWidth / 2;
            // A single add or subtract is only enough while an offset stays within one board size
            // beyond the board. A cell further out keeps an out-of-range centre.
            if (wrappedX[cell] < 0)
                wrappedX[cell] += boardWidth;
            else if (wrappedX[cell] >= boardWidth)
                wrappedX[cell] -= boardWidth;

            wrappedY[cell] = (int) cellOffsetY[cell] + cellHeight / 2;
            if (wrappedY[cell] < 0)
                wrappedY[cell] += boardHeight;
            else if (wrappedY[cell] >= boardHeight)
                wrappedY[cell] -= boardHeight;

            // This identity mapping is what the match scan uses when keepLayout is true and the
            // slots are not recomputed.
            gridCells[cell] = cell;
        }

        int index = 0;
        if (!keepLayout) {
            // Recompute which grid slot each cell occupies from its wrapped position.
            for (int row = 0; row < 6; row++) {
                for (int col = 0; col < 7; col++) {
                    // Dividing the wrapped centre by the cell size gives the slot; the wrap step
                    // keeps the centre in range, so % 7 and % 6 only guard against a centre
                    // exactly at the far edge. Example: width 42, centre 300 gives 300 / 42 = 7,
                    // which % 7 turns into column 0.
                    int offsetX = wrappedX[index] / cellWidth % 7;
                    int offsetY = wrappedY[index] / cellHeight % 6;

                    if (offsetX < 0)
                        offsetX = -offsetX;

                    if (offsetY < 0)
                        offsetY = -offsetY;

                    // Grid slots are filled in cell order, so slot row * 7 + col takes the
                    // position of cell number row * 7 + col; this relies on exactly 42 cells
                    // matching 6 rows of 7.
                    gridToCell[row * 7 + col] = offsetY * 7 + offsetX;
                    index++;
                }
            }

            // This must run after gridToCell is complete, because it builds the inverse mapping
            // that every board lookup below goes through.
            for (int i = 0; i < 42; i++)
                gridCells[gridToCell[i]] = i;
        }

        // Badges are cleared on every pass, so they never carry over. The cellDoomed flags are not
        // cleared here and stay set once written.
        for (int i = 0; i < 42; i++)
            badgeCounts[i] = 0;

        candidateCount = 0;

        // This loop visits each square's top left slot: rows 0 to 4 and columns 0 to 5, so that
        // row + 1 and col + 1 stay on the board.
        for (int row = 0; row < 5; row++) {
            for (int col = 0; col < 6; col++) {
                int topLeft = cellValues[gridCells[row * 7 + col]];
                int topRight = cellValues[gridCells[(col + 1) + row * 7]];
                int bottomLeft = cellValues[gridCells[(row + 1) * 7 + col]];
                int bottomRight = cellValues[gridCells[(col + 1) + (row + 1) * 7]];

                // Values of 16 and above block a square, so any square containing one is skipped
                // before its neighbours are read.
                if (topLeft < 16 && topRight < 16 && bottomLeft < 16 && bottomRight < 16) {
                    int aboveLeft = -1;
                    int aboveRight = -1;
                    int rightTop = -1;
                    int rightBottom = -1;
                    int belowLeft = -1;
                    int belowRight = -1;
                    int leftBottom = -1;
                    int leftTop = -1;
                    if (row > 0) {
                        aboveLeft = cellValues[gridCells[(row - 1) * 7 + col]];
                        aboveRight = cellValues[gridCells[(col + 1) + (row - 1) * 7]];
                    }
                    // The column right of the square, col + 2, is on the board (columns 0 to 6)
                    // only while col < 5; past it the index would spill into the next row.
                    if (col < 5) {
                        rightTop = cellValues[gridCells[(col + 2) + row * 7]];
                        rightBottom = cellValues[gridCells[(col + 2) + (row + 1) * 7]];
                    }
                    // The row below the square, row + 2, is on the board (rows 0 to 5) only
                    // while row < 4.
                    if (row < 4) {
                        belowLeft = cellValues[gridCells[(row + 2) * 7 + col]];
                        belowRight = cellValues[gridCells[(col + 1) + (row + 2) * 7]];
                    }
                    if (col > 0) {
                        leftBottom = cellValues[gridCells[(col - 1) + (row + 1) * 7]];
                        leftTop = cellValues[gridCells[(col - 1) + row * 7]];
                    }

                    // a lone square of four equal pieces, none equal around it
                    if (topLeft == topRight && topLeft == bottomLeft && topLeft == bottomRight
                            && topLeft != aboveLeft && topLeft != aboveRight && topLeft != rightTop
                            && topLeft != rightBottom && topLeft != belowLeft && topLeft != belowRight
                            && topLeft != leftBottom && topLeft != leftTop && candidateCount == 0) {
                        candidateColumns[candidateCount] = col;
                        candidateValues[candidateCount] = topLeft;
                        candidateCount++;
                    }
                }
            }
        }

        // This loop runs before the square scan below because that scan reads cellFlags. Value 2
        // marks the top left of a square.
        for (int i = 0; i < 7; i++)
            for (int j = 0; j < 6; j++)
                markMatchingTiles(i, j);

        for (int row = 0; row < 5; row++)
            for (int col = 0; col < 6; col++) {
                if (cellFlags[gridCells[row * 7 + col]] == 2) {
                    // Only the low four bits are compared, so a value of 16 or more in this slot
                    // is still compared as the piece in its low bits. Its neighbours are compared
                    // with their full values.
                    int piece = cellValues[gridCells[row * 7 + col]] & 0xf;

                    int aboveLeft1;
                    if (row > 0)
                        aboveLeft1 = cellValues[gridCells[(row - 1) * 7 + col]];
                    else
                        aboveLeft1 = -1;
                    int aboveLeft2;
                    if (row >= 2)
                        aboveLeft2 = cellValues[gridCells[(row - 2) * 7 + col]];
                    else
                        aboveLeft2 = -1;
                    int aboveRight1;
                    if (row > 0)
                        aboveRight1 = cellValues[gridCells[(col + 1) + (row - 1) * 7]];
                    else
                        aboveRight1 = -1;
                    int aboveRight2;
                    if (row >= 2)
                        aboveRight2 = cellValues[gridCells[(col + 1) + (row - 2) * 7]];
                    else
                        aboveRight2 = -1;
                    int rightTop1;
                    if (col < 5)
                        rightTop1 = cellValues[gridCells[(col + 2) + row * 7]];
                    else
                        rightTop1 = -1;
                    int rightTop2;
                    if (col < 4)
                        rightTop2 = cellValues[gridCells[(col + 3) + row * 7]];
                    else
                        rightTop2 = -1;
                    int rightBottom1;
                    if (col < 5)
                        rightBottom1 = cellValues[gridCells[(col + 2) + (row + 1) * 7]];
                    else
                        rightBottom1 = -1;
                    int rightBottom2;
                    if (col < 4)
                        rightBottom2 = cellValues[gridCells[(col + 3) + (row + 1) * 7]];
                    else
                        rightBottom2 = -1;
                    int belowLeft1;
                    if (row < 4)
                        belowLeft1 = cellValues[gridCells[(row + 2) * 7 + col]];
                    else
                        belowLeft1 = -1;
                    int belowLeft2;
                    if (row < 3)
                        belowLeft2 = cellValues[gridCells[(row + 3) * 7 + col]];
                    else
                        belowLeft2 = -1;
                    int belowRight1;
                    if (row < 4)
                        belowRight1 = cellValues[gridCells[(col + 1) + (row + 2) * 7]];
                    else
                        belowRight1 = -1;
                    int belowRight2;
                    if (row < 3)
                        belowRight2 = cellValues[gridCells[(col + 1) + (row + 3) * 7]];
                    else
                        belowRight2 = -1;
                    int leftTop1;
                    if (col > 0)
                        leftTop1 = cellValues[gridCells[(col - 1) + row * 7]];
                    else
                        leftTop1 = -1;
                    int leftTop2;
                    if (col >= 2)
                        leftTop2 = cellValues[gridCells[(col - 2) + row * 7]];
                    else
                        leftTop2 = -1;
                    int leftBottom1;
                    if (col > 0)
                        leftBottom1 = cellValues[gridCells[(col - 1) + (row + 1) * 7]];
                    else
                        leftBottom1 = -1;
                    int leftBottom2;
                    if (col >= 2)
                        leftBottom2 = cellValues[gridCells[(col - 2) + (row + 1) * 7]];
                    else
                        leftBottom2 = -1;

                    // Each direction counts one point for the first equal neighbour and a second
                    // point when the next cell in that direction also matches. Example: one equal
                    // piece above the left column and one to the right of the top row gives 2,
                    // enough to mark a match.
                    int matches = 0;
                    if (aboveLeft1 == piece)
                        matches = 1;
                    if (aboveRight1 == piece)
                        matches++;
                    if (rightTop1 == piece)
                        matches++;
                    if (rightBottom1 == piece)
                        matches++;
                    if (belowLeft1 == piece)
                        matches++;
                    if (belowRight1 == piece)
                        matches++;
                    if (leftTop1 == piece)
                        matches++;
                    if (leftBottom1 == piece)
                        matches++;
                    if (aboveLeft1 == piece && aboveLeft2 == piece)
                        matches++;
                    if (aboveRight1 == piece && aboveRight2 == piece)
                        matches++;
                    if (rightTop1 == piece && rightTop2 == piece)
                        matches++;
                    if (rightBottom1 == piece && rightBottom2 == piece)
                        matches++;
                    if (belowLeft1 == piece && belowLeft2 == piece)
                        matches++;
                    if (belowRight1 == piece && belowRight2 == piece)
                        matches++;
                    if (leftTop1 == piece && leftTop2 == piece)
                        matches++;
                    if (leftBottom1 == piece && leftBottom2 == piece)
                        matches++;

                    // A match badges the four square cells and every counted neighbour with 1. The
                    // two-step cells are badged only when the nearer neighbour matched too, the
                    // same rule used in the count.
                    if (matches >= 2) {
                        badgeCounts[gridCells[row * 7 + col]] = 1;
                        badgeCounts[gridCells[(col + 1) + row * 7]] = 1;
                        badgeCounts[gridCells[(row + 1) * 7 + col]] = 1;
                        badgeCounts[gridCells[(col + 1) + (row + 1) * 7]] = 1;
                        if (aboveLeft1 == piece)
                            badgeCounts[gridCells[(row - 1) * 7 + col]] = 1;
                        if (aboveLeft2 == piece && aboveLeft1 == piece)
                            badgeCounts[gridCells[(row - 2) * 7 + col]] = 1;
                        if (aboveRight1 == piece)
                            badgeCounts[gridCells[(col + 1) + (row - 1) * 7]] = 1;
                        if (aboveRight2 == piece && aboveRight1 == piece)
                            badgeCounts[gridCells[(col + 1) + (row - 2) * 7]] = 1;
                        if (rightTop1 == piece)
                            badgeCounts[gridCells[(col + 2) + row * 7]] = 1;
                        if (rightTop1 == piece && rightTop2 == piece)
                            badgeCounts[gridCells[(col + 3) + row * 7]] = 1;
                        if (rightBottom1 == piece)
                            badgeCounts[gridCells[(col + 2) + (row + 1) * 7]] = 1;
                        if (rightBottom1 == piece && rightBottom2 == piece)
                            badgeCounts[gridCells[(col + 3) + (row + 1) * 7]] = 1;
                        if (belowLeft1 == piece)
                            badgeCounts[gridCells[(row + 2) * 7 + col]] = 1;
                        if (belowLeft1 == piece && belowLeft2 == piece)
                            badgeCounts[gridCells[(row + 3) * 7 + col]] = 1;
                        if (belowRight1 == piece)
                            badgeCounts[gridCells[(col + 1) + (row + 2) * 7]] = 1;
                        if (belowRight1 == piece && belowRight2 == piece)
                            badgeCounts[gridCells[(col + 1) + (row + 3) * 7]] = 1;
                        if (leftTop1 == piece)
                            badgeCounts[gridCells[(col - 1) + row * 7]] = 1;
                        if (leftTop1 == piece && leftTop2 == piece)
                            badgeCounts[gridCells[(col - 2) + row * 7]] = 1;
                        if (leftBottom1 == piece)
                            badgeCounts[gridCells[(col - 1) + (row + 1) * 7]] = 1;
                        if (leftBottom1 == piece && leftBottom2 == piece)
                            badgeCounts[gridCells[(col - 2) + (row + 1) * 7]] = 1;

                        busy = true;
                    } else {
                        // A square that does not match scans the column pair below it, two to five
                        // rows down. Where only one cell of a row pair holds a 1, the other gets
                        // 2, and kind 11 there sets hintIndex to that column. A later hit
                        // overwrites an earlier one.
                        if (row < 4) {
                            if (badgeCounts[gridCells[(row + 2) * 7 + col]] == 1 && badgeCounts[gridCells[(col + 1) + (row + 2) * 7]] == 0) {
                                badgeCounts[gridCells[(col + 1) + (row + 2) * 7]] = 2;
                                if (cellKinds[gridCells[(col + 1) + (row + 2) * 7]] == 11)
                                    hintIndex = col + 1;
                            }
                            if (badgeCounts[gridCells[(col + 1) + (row + 2) * 7]] == 1 && badgeCounts[gridCells[(row + 2) * 7 + col]] == 0) {
                                badgeCounts[gridCells[(row + 2) * 7 + col]] = 2;
                                if (cellKinds[gridCells[(row + 2) * 7 + col]] == 11)
                                    hintIndex = col;
                            }
                            // These checks run after the 2-marking, so only cells already holding
                            // 1 are flagged as doomed.
                            if (badgeCounts[gridCells[(row + 2) * 7 + col]] == 1)
                                cellDoomed[gridCells[(row + 2) * 7 + col]] = 1;
                            if (badgeCounts[gridCells[(col + 1) + (row + 2) * 7]] == 1)
                                cellDoomed[gridCells[(col + 1) + (row + 2) * 7]] = 1;
                        }
                        if (row < 3) {
                            if (badgeCounts[gridCells[(row + 3) * 7 + col]] == 1 && badgeCounts[gridCells[(col + 1) + (row + 3) * 7]] == 0) {
                                badgeCounts[gridCells[(col + 1) + (row + 3) * 7]] = 2;
                                if (cellKinds[gridCells[(col + 1) + (row + 3) * 7]] == 11)
                                    hintIndex = col + 1;
                            }
                            if (badgeCounts[gridCells[(col + 1) + (row + 3) * 7]] == 1 && badgeCounts[gridCells[(row + 3) * 7 + col]] == 0) {
                                badgeCounts[gridCells[(row + 3) * 7 + col]] = 2;
                                if (cellKinds[gridCells[(row + 3) * 7 + col]] == 11)
                                    hintIndex = col;
                            }
                            if (badgeCounts[gridCells[(row + 3) * 7 + col]] == 1)
                                cellDoomed[gridCells[(row + 3) * 7 + col]] = 1;
                            if (badgeCounts[gridCells[(col + 1) + (row + 3) * 7]] == 1)
                                cellDoomed[gridCells[(col + 1) + (row + 3) * 7]] = 1;
                        }
                        if (row < 2) {
                            if (badgeCounts[gridCells[(row + 4) * 7 + col]] == 1 && badgeCounts[gridCells[(col + 1) + (row + 4) * 7]] == 0) {
                                badgeCounts[gridCells[(col + 1) + (row + 4) * 7]] = 2;
                                if (cellKinds[gridCells[(col + 1) + (row + 4) * 7]] == 11)
                                    hintIndex = col + 1;
                            }
                            if (badgeCounts[gridCells[(col + 1) + (row + 4) * 7]] == 1 && badgeCounts[gridCells[(row + 4) * 7 + col]] == 0) {
                                badgeCounts[gridCells[(row + 4) * 7 + col]] = 2;
                                if (cellKinds[gridCells[(row + 4) * 7 + col]] == 11)
                                    hintIndex = col;
                            }
                            if (badgeCounts[gridCells[(row + 4) * 7 + col]] == 1)
                                cellDoomed[gridCells[(row + 4) * 7 + col]] = 1;
                            if (badgeCounts[gridCells[(col + 1) + (row + 4) * 7]] == 1)
                                cellDoomed[gridCells[(col + 1) + (row + 4) * 7]] = 1;
                        }
                        // Each row pair is scanned only while it is on the board (rows 0 to 5), so
                        // row + 5 only for row 0.
                        if (row < 1) {
                            if (badgeCounts[gridCells[(row + 5) * 7 + col]] == 1 && badgeCounts[gridCells[(col + 1) + (row + 5) * 7]] == 0) {
                                badgeCounts[gridCells[(col + 1) + (row + 5) * 7]] = 2;
                                if (cellKinds[gridCells[(col + 1) + (row + 5) * 7]] == 11)
                                    hintIndex = col + 1;
                            }
                            if (badgeCounts[gridCells[(col + 1) + (row + 5) * 7]] == 1 && badgeCounts[gridCells[(row + 5) * 7 + col]] == 0) {
                                badgeCounts[gridCells[(row + 5) * 7 + col]] = 2;
                                if (cellKinds[gridCells[(row + 5) * 7 + col]] == 11)
                                    hintIndex = col;
                            }
                            if (badgeCounts[gridCells[(row + 5) * 7 + col]] == 1)
                                cellDoomed[gridCells[(row + 5) * 7 + col]] = 1;
                            if (badgeCounts[gridCells[(col + 1) + (row + 5) * 7]] == 1)
                                cellDoomed[gridCells[(col + 1) + (row + 5) * 7]] = 1;
                        }
                    }
                }
            }
    }
    static int initialCount = 5;
    static int pendingTap = -1;
    static float[] posX = new float[16];
    static float[] posY = new float[16];
    static int[] alpha = new int[16];
    static int[] tileKind = new int[16];
    static float[] tileHomeX = new float[16];
    static float[] tileHomeY = new float[16];
    static int[] alphaTarget = new int[16];
    static int phase = 0;
    static int phaseCounter = 0;
    static int[] colorTint = {255, 155, 155};
    float density;
    int bestScore = 0;
    int currentScore = 0;
    int alphaTimer;
    int[] bestScoreByMode = new int[3];
    int[][] playerScores;
    boolean cancelFlag;
    int tapFlag;
    float[] hillX = new float[8];
    float[] hillY = new float[8];
    float[] hillStartY;
    float[] hillSpeed;
    int[] menuBirdState = new int[8];
    int dropCount2;

    // board[0] holds the entry count; each entry then takes five ints:
    // kind at +0, x at +2, y at +3 and target screen at +4
    private void updateButtons(int[] buttons) {
        // Reads the entry count from buttons[0]; pos then walks the packed entries in steps of five,
        // starting at index 1. With three entries the loop reads indices 1 to 15.
        int count = buttons[0];
        int pos = 1;
        int entry = 0;
        // This block runs only for a forward transition that has not started sliding. Entries at
        // or above alphaTimer / 16 fade in, so a falling alphaTimer brings in one more entry every
        // two frames.
        if (direction == 1 && slideX == 0.0f && drawPass != 0) {
            pulseIndex = 0;
            for (int n = 0; n < count; ++n) {
                if (n >= (alphaTimer >> 4)) {
                    alphaValues[n] = 255;
                    fades[n] = (float) (fades[n] + 0.1);
                    if (fades[n] > 1.0f) {
                        fades[n] = 1.0f;
                    }
                    entryScale[n] = (float) (entryScale[n] + 0.1);
                    if (entryScale[n] > 1.0f) {
                        entryScale[n] = 1.0f;
                    }
                }
            }
            if (alphaTimer > 0) {
                alphaTimer -= 8;
            }
            // The fade-in counts as done when entry 0 has reached full scale and fade values.
            // Entry 0 is only touched once alphaTimer >> 4 drops to 0, so it finishes last.
            if (entryScale[0] == 1.0f && fades[0] == 1.0f) {
                screenState = nextScreen;
                drawPass = 0;
                alphaTimer = 0;
                nextScreen = -1;
                pendingTap = -1;
                direction = 0;
                touchX = -1;
                touchY = -1;
                pressX = -1;
            }
        }
        while (entry < count) {
            int btnX = buttons[pos + 2];
            int btnY = buttons[pos + 3];
            // Kind 511 entries move with the horizontal scroll. The offset is divided by letterboxScale so
            // the buttons line up with the scaled background.
            if (buttons[pos] == 511) {
                btnX -= (int) (letterboxOffsetX / letterboxScale);
            }
            // This entry was tapped earlier, so it plays its exit animation instead of hit-testing
            // again.
            if (pendingTap == entry && drawPass == 0) {
                if (alphaValues[entry] > 0) {
                    // The alpha drops by 20 per frame, so an entry at 255 is gone after 13 frames.
                    // It is then clamped to 0 so the else branch below can start.
                    alphaValues[entry] = alphaValues[entry] - 20;
                    entryScale[entry] = (float) (entryScale[entry] + 0.01);
                    if (alphaValues[entry] < 0) {
                        alphaValues[entry] = 0;
                    }
                } else {
                    if (entryScale[entry] > 0.0f) {
                        entryScale[entry] = (float) (entryScale[entry] - 0.025);
                    }
                    ++alphaTimer;
                    // The scale is held at 0.75 or above while the tapped button waits,
                    // except on screen 4.
                    if ((alphaTimer > 0 && screenState != 4 || fadeLevel != 0) && entryScale[entry] < 0.75f) {
                        entryScale[entry] = 0.75f;
                    }
                    // The action fires after 10 waiting frames. On screen 4 it only fires when
                    // fadeLevel is set, so screen 4 falls through to its own fade branch below.
                    if (alphaTimer >= 10 && screenState != 4 || fadeLevel != 0) {
                        // On screen 3, a target of 55 advances the puzzle in place instead of
                        // changing screens. All eight entries are set back to fully visible.
                        if (screenState == 3 && buttons[pos + 4] == 55) {
                            advancePuzzle();
                            pendingTap = -1;
                            for (int ai = 0; ai < 8; ++ai) {
                                alphaValues[ai] = 255;
                                fades[ai] = 1.0f;
                                entryScale[ai] = 1.0f;
                            }
                        } else if (buttons[pos + 4] != 9 && (buttons[pos + 4] != 3 || screenState != 21 || pendingTap != 1) && buttons[pos + 4] != 5 && buttons[pos + 4] != 47) {
                            requestTransition(buttons[pos + 4]);
                        } else if (buttons[pos + 4] == 3 && screenState == 21 && pendingTap == 1) {
                            // From screen 21, entry 1 changes screens directly only while gameMode
                            // is below 2. Otherwise it slides to screen 49.
                            if (gameMode < 2) {
                                requestTransition(buttons[pos + 4]);
                            } else {
                                slideX = screenWidth;
                                labelOffsetX = -64.0f;
                                nextScreen = 49;
                                alphaTimer = 0;
                                pendingTap = -1;
                            }
                        } else if (nextScreen == -1) {
                            slideX = screenWidth;
                            labelOffsetX = -64.0f;
                            nextScreen = buttons[pos + 4];
                            alphaTimer = 0;
                            pendingTap = -1;
                            resetTutorial();
                        }
                    } else if (screenState == 4) {
                        // On screen 4 the other entries fade out in turn: one more starts every
                        // four frames as alphaTimer climbs. Entry 0 keeps its scale.
                        int ai = 0;
                        while (ai < count) {
                            if (entry != ai && ai < (alphaTimer >> 2)) {
                                if (ai != 0)
                                    entryScale[ai] = (float) (entryScale[ai] - 0.025);
                                fades[ai] = (float) (fades[ai] - 0.05);
                                if (fades[ai] < 0.0f)
                                    fades[ai] = 0.0f;
                            }
                            ++ai;
                        }
                        if (fades[entry] > 0.0f) {
                            fades[entry] = (float) (fades[entry] - 0.025);
                            if (fades[entry] < 0.0f) {
                                fades[entry] = 0.0f;
                            }
                        }
                    }
                    // After 40 waiting frames with nothing queued, the fallback vertical slide
                    // starts from panelOffsetY -320.
                    if (alphaTimer > 40 && nextScreen < 0) {
                        if (fadeLevel == 0) {
                            panelOffsetY = -320.0f;
                            labelOffsetX = -64.0f;
                            nextScreen = buttons[pos + 4];
                            alphaTimer = 0;
                            if (buttons[pos + 4] == 10) {
                                menuIndex = 0;
                                flashTimer = 0;
                            }
                            // Tapping entry 0 on screen 4 with target 48 rebuilds the game state
                            // before the slide. resetRound must come before setupLevel.
                            if (buttons[pos + 4] == 48 && pendingTap == 0 && screenState == 4) {
                                initGameState();
                                resetRound();
                                setupLevel();
                                gameMode = 0;
                                ++playCount;
                                // At 15, 20, 25 and so on up to 95 the rate prompt comes first,
                                // until "rate now" sets playCount to 100.
                                if (playCount % 5 == 0 && playCount < 100 && playCount >= 15) {
                                    nextScreen = 52;
                                }
                            }
                            pendingTap = -1;
                        }
                    }
                }
            } else if (isTapInside(btnX - 64, btnY - 32, 128, 64) && pendingTap == -1 && nextScreen == -1) {
                // Tapping the entry that leads to the current screen does nothing.
                if (buttons[pos + 4] != screenState) {
                    pendingTap = entry;
                    fadeTimer = 1;
                    direction = 0;
                    tapFlag = 1;
                    touchX = -1;
                    touchY = -1;
                    // A scrolling entry that leads to screen 4 skips the tap animation. It starts
                    // the forward fade-in with alphaTimer at 80, so entries come back in over
                    // about 10 frames.
                    if (buttons[pos] == 511 && buttons[pos + 4] == 4) {
                        direction = 1;
                        nextScreen = buttons[pos + 4];
                        alphaTimer = 80;
                        pendingTap = -1;
                        for (int ai = 0; ai < count; ++ai) {
                            fades[ai] = 0.0f;
                            entryScale[ai] = 0.25f;
                        }
                    } else if (buttons[pos] == 511 && (buttons[pos + 4] == 7 || buttons[pos + 4] == 18 || buttons[pos + 4] == 47 || buttons[pos + 4] == 10 || buttons[pos + 4] == 48)) {
                        slideX = 1.0f;
                        direction = 1;
                        pendingTap = -1;
                        if (buttons[pos + 4] == 18)
                            labelOffsetX = -64.0f;
                        nextScreen = buttons[pos + 4];
                        for (int ai = 0; ai < 8; ++ai) {
                            alphaValues[ai] = 255;
                            fades[ai] = 1.0f;
                            entryScale[ai] = 1.0f;
                        }
                    }
                    pressX = -1;
                    currentTouchX[0] = -1;
                    playSound(16);
                    if (screenState == 7 || screenState == 47) {
                        saveState();
                    }
                    // For most boards the action is tracked and the loop ends here. The two shared
                    // button boards are also tracked with gameMode and reach the break below.
                    if (buttons != actionIds && buttons != buttonIds) {
                        EventTracker.getInstance().trackScreenAction(buttons, pendingTap);
                        break;
                    }
                    EventTracker.getInstance().trackScreenActionWithMode(buttons, pendingTap, gameMode);
                }
                break;
            }
            entry++;
            pos += 5;
        }
        if (drawPass > 0) {
            if (slideX != 0.0f) {
                if (slideX > 0.0f && direction == 0) {
                    // The backward slide removes a fifth of the remaining distance each frame.
                    // From 400 it goes to 320, then 256, and so on. It snaps to 0 once it falls
                    // below 1.
                    slideX = slideX - (slideX / 5.0f);
                    labelOffsetX = labelOffsetX / 1.1f;
                    if (slideX < 1.0f) {
                        slideX = 0.0f;
                        screenState = nextScreen;
                        drawPass = 0;
                        nextScreen = -1;
                        pendingTap = -1;
                        touchX = -1;
                        touchY = -1;
                        for (int ai = 0; ai < 8; ++ai) {
                            alphaValues[ai] = 255;
                            fades[ai] = 1.0f;
                            entryScale[ai] = 1.0f;
                        }
                    }
                } else if (slideX > 0.0f && direction == 1) {
                    // The forward slide closes a fifth of the gap to screenWidth each frame. It
                    // ends once it is within one pixel.
                    slideX = slideX + ((screenWidth - slideX) / 5.0f);
                    if (slideX > (screenWidth - 1)) {
                        slideX = 0.0f;
                        screenState = nextScreen;
                        drawPass = 0;
                        nextScreen = -1;
                        pendingTap = -1;
                        direction = 0;
                        touchX = -1;
                        touchY = -1;
                        for (int ai = 0; ai < 8; ++ai) {
                            alphaValues[ai] = 255;
                            fades[ai] = 1.0f;
                            entryScale[ai] = 1.0f;
                        }
                    }
                }
            } else if (direction == 1 && panelOffsetY > -320.0f) {
                // The panel eases toward -320 by a fifth of the gap each frame. The label eases
                // toward -64 by a tenth.
                panelOffsetY = panelOffsetY - ((panelOffsetY + 320.0f) / 5.0f);
                labelOffsetX = (float) (labelOffsetX - ((labelOffsetX + 64.0f) * 0.1));
            } else if (panelOffsetY < 0.0f) {
                // The panel eases back toward 0 and commits to the new screen once it is within
                // one pixel.
                panelOffsetY = panelOffsetY + (-panelOffsetY / 5.0f);
                labelOffsetX = labelOffsetX / 1.1f;
                if (panelOffsetY > -1.0f) {
                    panelOffsetY = 0.0f;
                    screenState = nextScreen;
                    drawPass = 0;
                    alphaTimer = 0;
                    nextScreen = -1;
                    pendingTap = -1;
					for (int ai = 0; ai < 8; ++ai) {
						alphaValues[ai] = 255;
						fades[ai] = 1.0f;
						entryScale[ai] = 1.0f;
					}
                }
            }
        }
        // pulseIndex is reset only by a forward transition that has not started sliding. Otherwise
        // it counts frames.
        ++this.pulseIndex;
    }

    private boolean isTouchNear(int tx, int ty) {
        return touchX >= tx - 64 && touchX < tx + 64 && touchY >= ty - 64 && touchY < ty + 64;
    }

    private boolean isTapInside(int x, int y, int w, int h) {
        // Hits use the last press position, which is -1 when there is none. The box is half-open:
        // x to x + w - 1.
        return pressX != -1 && pressY != -1
                && pressX >= x && pressX < x + w
                && pressY >= y && pressY < y + h;
    }

    private void resetTutorial() {
        this.density = 0.75f;
        phase = 0;
        phaseCounter = 0;
        int i = 0;
        // Builds the 4x4 start layout, with tiles spaced by tile size times the 0.75 density. For
        // example, column 2 lands at 42 * 2 * 0.75 = 63.
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                posX[i] = tileWidth * c * this.density;
                posY[i] = tileHeight * r * this.density;
                tileKind[i] = tileImageIds[i];
                alpha[i] = 255;
                tileHomeX[i] = tileWidth * c * this.density;
                tileHomeY[i] = tileHeight * r * this.density;
                alphaTarget[i] = tileFlags[i];
                bubbleFrame[i] = 0;
                i++;
            }
        }
        // The flash starts at tile 5, which is row 1, column 1.
        flashX = posX[5];
        flashY = posY[5];
        flashFrame = 0.0F;
        colorTint[0] = 255;
        colorTint[1] = 155;
        colorTint[2] = 155;
    }

    /**
     * The grid is 7 columns by 6 rows, in row-major order. Out-of-range neighbours read as -1 and
     * are skipped. Only values below 16 can match.
     */
    private static void markMatchingTiles(int x, int y) {
        int matchCount = 0;
        int[] matches = new int[4];
        int center = gridCells[(y * 7) + x];
        int left = x - 1 >= 0 ? gridCells[(y * 7) + (x - 1)] : -1;
        int right = x + 1 < 7 ? gridCells[(y * 7) + (x + 1)] : -1;
        int up = y - 1 >= 0 ? gridCells[((y - 1) * 7) + x] : -1;
        int down = y + 1 < 6 ? gridCells[((y + 1) * 7) + x] : -1;
        if (left >= 0 && cellValues[left] == cellValues[center] && cellValues[left] < 16 && cellValues[center] < 16) {
            matches[matchCount] = left;
            matchCount++;
        }
        if (right >= 0 && cellValues[right] == cellValues[center] && cellValues[right] < 16 && cellValues[center] < 16) {
            matches[matchCount] = right;
            matchCount++;
        }
        if (up >= 0 && cellValues[up] == cellValues[center] && cellValues[up] < 16 && cellValues[center] < 16) {
            matches[matchCount] = up;
            matchCount++;
        }
        if (down >= 0 && cellValues[down] == cellValues[center] && cellValues[down] < 16 && cellValues[center] < 16) {
            matches[matchCount] = down;
            matchCount++;
        }
        // Two or more matching neighbours mark the centre and those neighbours, and set busy.
        if (matchCount >= 2) {
            badgeCounts[center] = 1;
            for (int i = 0; i < matchCount; i++) {
                badgeCounts[matches[i]] = 1;
            }
            busy = true;
        }
    }

    private void drawBackground(GL10 gl) {
        int idx;
        int leftLimit;
        if ((this.screenState != 3) && (this.screenState != 1) && (this.screenState != 46)) {
            drawTexturedRect(gl, 558, (int) -this.letterboxOffsetX, 0.0F, this.spriteWidths[558] + (int) (this.letterboxOffsetX + this.letterboxOffsetX), this.spriteHeights[558], 255, 255, 255, 255);
            // A full cycle is 1200 half-frames. The first half moves sprite 499 left along a sine
            // wave; the second half moves sprite 34 right.
            if (((this.frameCounter >> 1) % 1200) < 600) {
                this.drawSprite(gl, 499, 520 - ((this.frameCounter >> 1) % 600), (int) (Math.sin(((this.frameCounter >> 1) % 360) * 0.017453292519943295) * 32.0) + 70, 128, 128, 0.0F, 255, 255, 255, 255);
            } else {
                this.drawSprite(gl, 34, (this.frameCounter >> 1) % 600 - 40, 90.0F, 128, 64, 0.0F, 255, 255, 255, 255);
            }
            // hillsPlaced 0 means the hills have not been placed yet, so their start positions
            // are copied in once.
            if (this.hillsPlaced == 0) {
                this.hillsPlaced = 1;
                idx = 0;
                while (idx < 8) {
                    this.hillX[idx] = this.hillStartX[idx];
                    this.hillY[idx] = this.hillStartY[idx];
                    idx++;
                }
            }
            idx = 0;
            while (idx < 8) {
                this.drawSprite(gl, this.hillImages[idx] + 552, this.hillX[idx], this.hillY[idx], this.spriteWidths[this.hillImages[idx] + 552], this.spriteHeights[this.hillImages[idx] + 552], 0.0F, 255, 255, 255, 255);
                this.hillX[idx] = this.hillX[idx] + this.hillSpeed[idx];
                leftLimit = -(this.spriteWidths[this.hillImages[idx] + 552] / 2);
                // A hill that has fully left on the left side wraps around by screenWidth plus
                // its width.
                if (this.hillX[idx] < leftLimit) {
                    this.hillX[idx] = this.hillX[idx] + (screenWidth - leftLimit * 2);
                }
                idx++;
            }
        }
        // When paused outside screen 3 and not in hard mode, the pause overlay is drawn instead of
        // the scenes. While a transition is pending, the current scene is drawn with drawPass 0
        // and the next scene with drawPass 1.
        if ((this.screenState == 3) || (isHard) || (!this.isPaused)) {
            this.drawPass = 0;
            drawScene(gl, this.screenState);
            if (this.nextScreen >= 0) {
                this.drawPass = 1;
                drawScene(gl, this.nextScreen);
            }
        } else {
            this.drawSprite(gl, 194, screenWidth / 2, screenHeight / 2, screenWidth, screenHeight, 0.0F, 0, 0, 0, 100);
            this.drawSprite(gl, 538, screenWidth / 2, screenHeight / 2, this.spriteWidths[538], this.spriteHeights[538], 0.0F, 255, 255, 255, 255);
            this.drawItems(gl, gameOverFrames, false);
            this.drawLabel(gl, 32, 34, screenWidth >> 1, 41.0F, 16, -1);
            this.drawWrappedText(gl, 37, (screenWidth >> 1) + 16, (screenHeight >> 1) - 32, screenWidth / 4 * 3, 16);
            this.drawFade(gl);
        }
        if ((this.screenState != 3) && (this.screenState != 1) && (this.screenState != 46)) {
            this.drawTextureAtX(gl, 689, 0 - (int) (this.letterboxOffsetX / this.letterboxScale) - 1);
            this.drawTextureAtX(gl, 690, screenWidth - 128 + (int) (this.letterboxOffsetX / this.letterboxScale) + 1);
        }
        this.drawFade(gl);
    }

    private void drawScoreTable(GL10 gl, int mode) {
        int y = scrollOffset + 120;
        // Each menuIndex has nine tab marks: three per mode.
        int arrayIndex = (mode * 3) + (this.menuIndex * 9);
        float slideOffset = this.slideX;
        int count = this.bestScore;
        if (this.flashTimer == 1) {
            count = this.currentScore;
        }
        // At most 10 score rows are drawn.
        if (count > 10) {
            count = 10;
        }
        // On the name-entry screen the list scrolls so the selected row stays in view, and the
        // shared scroll is reset.
        if (this.screenState == 19) {
            y -= (selectedRow * 25);
            scrollOffset = 0;
        }
        this.drawSprite(gl, 538, (screenWidth / 2) + slideOffset, (screenHeight / 2) + this.panelOffsetY, this.spriteWidths[538], this.spriteHeights[538], 0.0F, 255, 255, 255, 255);
        if (this.screenState != 19) {
            if (this.game.useIpad4Art) {
                this.drawSprite(gl, 536, (screenWidth / 2) + this.slideX, (this.spriteHeights[536] / 2) + 18 + this.panelOffsetY, this.spriteWidths[536], this.spriteHeights[536], 0.0F, 255, 255, 255, 255);
            } else {
                this.drawSprite(gl, 536, (screenWidth / 2) + this.slideX, (this.spriteHeights[536] / 2) + 31 + this.panelOffsetY, this.spriteWidths[536], this.spriteHeights[536], 0.0F, 255, 255, 255, 255);
            }
            this.drawSprite(gl, this.tabMarks[arrayIndex] + 633, ((screenWidth / 2) + slideOffset) - 116.0F, 86.0F + this.panelOffsetY, this.spriteWidths[633], this.spriteHeights[633], 0.0F, 255, 255, 255, 255);
            this.drawSprite(gl, this.tabMarks[arrayIndex + 2] + 635, ((screenWidth / 2) + slideOffset) - 14.0F, 86.0F + this.panelOffsetY, this.spriteWidths[635], this.spriteHeights[635], 0.0F, 255, 255, 255, 255);
            this.drawSprite(gl, this.tabMarks[arrayIndex + 1] + 637, ((screenWidth / 2) + slideOffset) + 102.0F, 86.0F + this.panelOffsetY, this.spriteWidths[637], this.spriteHeights[637], 0.0F, 255, 255, 255, 255);
        } else {
            this.drawSprite(gl, 486, (screenWidth / 2) + this.slideX, (this.spriteHeights[486] / 2) + 31 + this.panelOffsetY, this.spriteWidths[486], this.spriteHeights[486], 0.0F, 255, 255, 255, 255);
            this.drawText(gl, 32, "Please enter your name.", ((screenWidth / 2) + this.slideX) + 8.0F, this.panelOffsetY + 80.0F, 16, -1);
        }
        if ((this.screenState == 10) && (this.menuIndex == 1) && (!this.cancelFlag)) {
            this.drawText(gl, 32, "Getting high scores.", ((screenWidth / 2) + this.slideX) + 8.0F, ((screenHeight / 2) + this.panelOffsetY) - 32.0F, 16, -1);
            this.drawText(gl, 32, "Please wait...", ((screenWidth / 2) + this.slideX) + 8.0F, (screenHeight / 2) + this.panelOffsetY, 16, -1);
            this.drawSprite(gl, 660, (screenWidth / 2) + this.slideX, (screenHeight / 2) + this.panelOffsetY + 50.0F, this.spriteWidths[660], this.spriteHeights[660], 0.0F, 255, 255, 255, 255);
        } else if ((this.screenState == 10) && (this.menuIndex == 1) && (this.cancelFlag) && (count == 0)) {
            this.drawText(gl, 32, "No scores available", ((screenWidth / 2) + this.slideX) + 8.0F, (screenHeight / 2) + this.panelOffsetY, 16, -1);
        } else {
            // the score rows are confined to the 140 pixel band below y = 106
            this.setClipRect(gl, 0, (int) this.panelOffsetY + 106, screenWidth, 140);
            int i;
            if (this.flashTimer != 0) {
                for (i = 0; i < count; i++) {
                    // Even rows get a wide shaded band as well, giving alternate row shading.
                    if ((i & 1) == 0) {
                        this.drawTexturedRect(gl, 194, 66.0F + slideOffset, (y + this.panelOffsetY) + (i * 25) - 12.0F, 240, 25, 255, 255, 255, 64);
                        this.drawTexturedRect(gl, 194, 306.0F + slideOffset, (y + this.panelOffsetY) + (i * 25) - 12.0F, 108, 25, 255, 255, 255, 96);
                    } else {
                        this.drawTexturedRect(gl, 194, 306.0F + slideOffset, (y + this.panelOffsetY) + (i * 25) - 12.0F, 108, 25, 255, 255, 255, 64);
                    }
                    this.drawSprite(gl, 628, 96.0F + slideOffset, y + this.panelOffsetY + (i * 25), this.spriteWidths[628], this.spriteHeights[628], 0.0F, 255, 255, 255, 255);
                    this.drawText(gl, 32, rowNames[i], 96.0F + slideOffset, y + this.panelOffsetY + (i * 25), 16, -1);
                    if ((this.screenState == 19) && (i == selectedRow)) {
                        this.drawText(gl, 32, "" + this.score, 333.0F + slideOffset, y + this.panelOffsetY + (i * 25), 16, -1);
                    } else {
                        this.drawText(gl, 24, this.labelTable[mode + 3][i], 133.0F + slideOffset, y + this.panelOffsetY + (i * 25), 1, -1);
                        this.drawText(gl, 32, "" + this.playerScores[mode + 3][i], 353.0F + slideOffset, y + this.panelOffsetY + (i * 25), 16, -1);
                    }
                }
            } else {
                this.drawLabel(gl, 32, 115, ((screenWidth / 2) + this.slideX) + 8.0F, ((screenHeight / 2) + this.panelOffsetY) - 20.0F, 16, -1);
                this.drawLabel(gl, 32, this.scoresMode + 116, ((screenWidth / 2) + this.slideX) + 8.0F, (screenHeight / 2) + this.panelOffsetY + 10.0F, 16, -1);
                this.drawText(gl, 32, "" + this.bestScoreByMode[this.scoresMode], ((screenWidth / 2) + this.slideX) + 8.0F, (screenHeight / 2) + this.panelOffsetY + 50.0F, 16, -1);
                // i is set to 0 so listEndY below measures an empty list.
                i = 0;
            }
            clearClipRect(gl);
            this.drawTexturedRect(gl, 194, 62.0F + slideOffset, 106.0F + this.panelOffsetY, 352, 3, 54, 32, 30, 255);
            this.drawTexturedRect(gl, 194, 62.0F + slideOffset, 245.0F + this.panelOffsetY, 352, 3, 54, 32, 30, 255);
            listEndY = i * 25 + y + 25;
        }
    }

    private void drawSlotSprite(GL10 gl, int spriteIndex, int y) {
        int w = this.spriteWidths[spriteIndex];
        int h = this.spriteHeights[spriteIndex];
        // Sprites marked in spriteHalved are drawn at half size.
        if (this.spriteHalved[spriteIndex] > 0) {
            w = w / 2;
            h = h / 2;
        }
        // The quad is drawn at a fixed x of 48, with corners in triangle-strip order.
        this.quadVertices[0] = 48.0f;
        this.quadVertices[1] = y;
        this.quadVertices[2] = w + 48.0f;
        this.quadVertices[3] = y;
        this.quadVertices[4] = 48.0f;
        this.quadVertices[5] = y + h;
        this.quadVertices[6] = w + 48.0f;
        this.quadVertices[7] = h + y;
        this.vertexBuffer.put(this.quadVertices);
        this.vertexBuffer.position(0);
        this.texCoordBuffer.put(this.defaultTexCoords);
        this.texCoordBuffer.position(0);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, this.vertexBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.texCoordBuffer);
        gl.glLoadIdentity();
        gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textureIds[spriteIndex]);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
    }

    private boolean hitTestTouch(int leftX, int topY, int width, int height) {
        return (this.touchX >= leftX) && (this.touchX < leftX + width) && (this.touchY >= topY) && (this.touchY < topY + height);
    }

    private void resetMenuBirds() {
        for (int i = 0; i < 8; i++) {
            menuBirdState[i] = 0;
            bubbleY[i] = -32.0F;
        }
        dropCount2 = 10;
        // Picks a colour from 0 to 7. Math.random() is below 1, so the value never reaches 8.
        nextMenuBirdColor = (int) (Math.random() * 8.0);
    }
    static int keyboardX;
    static int keyboardY;
    static int loadStep = 0;
    static int layoutY = 262;
    static int lineCount = 5;
    static float[] fromX = new float[16];
    static float[] fromY = new float[16];
    static float[] stepX = new float[16];
    static float[] stepY = new float[16];
    static float[] scale = new float[16];
    static float[] scaleStep = new float[16];
    static float[] letterX = new float[16];
    static float[] letterY = new float[16];
    static float[] letterStepX = new float[16];
    static float[] letterStepY = new float[16];
    static float[] letterScale = new float[16];
    static float[] letterScaleStep = new float[16];
    static int animTick = 0;
    float shakeStrength;
    int[] textureStates = new int[700];
    int spriteCount = 0;
    int drawnCount = 0;
    int queuedCount = 0;
    int maxSprite = 698;
    int sliderMoved = 0;
    int frameTick = 0;
    int resultSent;
    int resultStep;
    float modeSwipe;
    float levelSwipe;
    float levelOffsetX;
    int levelSwipeAngle;
    int resumeSaveChosen;
    int activeTouch;
    int savedSlot;
    int[] dragStartX;
    int levelScore;
    int linkState;
    int musicSetting;
    int animScale;
    int animStep2;
    int resumeFlag;

    // Per-frame update of the current screen state.
    private void updateScreen(int screen) {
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
            touchX = -1;
            touchY = -1;
            activeTouch = -1;
            savedSlot = -1;
        } else {
            switch (screen) {
                // Entry into loading: empties the particle pool, restarts the load sequence at
                // loadingStep 0, and gives state 46 a 3000 ms window measured against clockMillis.
                case 0:
                    for (int idx = 0; idx < 8; idx++) {
                        particleAlpha2[idx] = 0.0F;
                    }
                    loadingStep = 0;
                    fadeAlpha = 255;
                    game.loadLoadingImages();
                    screenState = 46;
                    deadline = clockMillis + 3000L;
                    break;
                // Loading screen. loadingStep is a small step counter: 0 resets save data and game
                // state, 1 may spawn a particle, 2 loads menu images in batches, 3 or more waits
                // for a tap to continue.
                case 1:
                    // Loads up to ten menu image steps per frame so the screen keeps drawing
                    // during the load. loadIndex advances toward maxSprite; when it reaches it,
                    // sounds load, volumes are set from the sliders, and idx is pushed past the
                    // loop bound to leave early.
                    if (loadingStep == 2) {
                        for (int idx = 0; idx < 10; idx++) {
                            if (loadIndex < maxSprite) {
                                game.loadMenuImages();
                            }
                            if (loadIndex == maxSprite) {
                                game.loadSounds();
                                // Slider positions run 0 to 128, so doubling gives a volume value
                                // of 0 to 256.
                                musicLevel = musicKnobX * 2;
                                soundLevel = soundKnobX * 2;
                                game.setSoundVolume();
                                loadingStep = 3;
                                idx = 400;
                            } else {
                                loadIndex++;
                            }
                        }
                    }
                    if (fadeLevel == 0 && loadingStep == 0) {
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
                        loadingStep = 1;
                    } else if (loadingStep == 1) {
                        // Spawns at most one particle, only when the low seven bits of loadIndex
                        // equal 4, into the first free slot. The break leaves only the inner slot
                        // loop.
                        if ((loadIndex & 0x7f) == 4) {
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
                        loadingStep = 2;
                    } else if (loadingStep >= 3 && fadeLevel == 0 && isTapInside(0, 0, screenWidth, screenHeight)) {
                        resetRound();
                        setupLevel();
                        for (int idx = 0; idx < 12; idx++) {
                            tileFlags[idx] = 0;
                        }
                        game.networkAtGameStart = game.isNetworkAvailable();
                        resetTutorial();
                        requestTransition(4);
                        resetMenuBirds();
                        playSound(1);
                    }
                    if (loadingStep >= 3) {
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
                    if (isTapInside(0 - (int) (letterboxOffsetX / letterboxScale), 0, 50, 50) && gameOver == 0 || isPaused && gameOver == 0) {
                        isPaused = false;
                        // Pause is only entered while play can continue: moves remain, or the mode
                        // is not mode 0.
                        if (secondsLeft > 0 || gameMode != 0) {
                            // In mode 2, a running effect timer is jumped to 49 before pausing, so
                            // it finishes instead of resuming mid-effect.
                            if (gameMode == 2 && solvedTimer > 0 && solvedTimer < 49) {
                                solvedTimer = 49;
                            }
                            requestTransition(18);
                        }
                        EventTracker.getInstance().trackEvent("game", "pause");
                    }
                    if (gameOver > 0) {
                        updateButtons(actionIds);
                        // resultSent makes sure the result is recorded once per round, even though
                        // this branch runs every frame while gameOver is positive.
                        if (pendingTap >= 0 && resultSent == 0) {
                            bestStars[gameMode] = 0;
                            saveState();
                            resultSent = 1;
                            scoresMode = gameMode;
                            if (score > bestScoreByMode[scoresMode]) {
                                bestScoreByMode[scoresMode] = score;
                            }
                            // Menu: a score for the table is named on the keyboard first.
                            if (pendingTap == 0) {
                                saveHighScore();
                            }
                        }
                    }
                    // Mode 2 uses its own update routine; the other modes share update.
                    if (gameMode == 2) {
                        updateBoard();
                    } else {
                        update();
                    }
                    updateParticles2();
                    // The best score for the current mode is raised every frame, not only when the
                    // round ends.
                    if (score > bestScoreByMode[gameMode]) {
                        bestScoreByMode[gameMode] = score;
                    }
                    break;
                case 4:
                    updateButtons(idleFrames);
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
                        updateButtons(menuSpritesA);
                    } else if (isHard) {
                        updateButtons(hardTitleFrames);
                    } else {
                        updateButtons(menuSpritesB);
                    }
                    switch (phase) {
                        case 0:
                            // The script waits while the screen is still sliding in, which is
                            // while slideX is nonzero.
                            if (slideX == 0.0F) {
                                // Moves the flash toward cell 7's x, fading it in up to alpha 200
                                // in steps of 10, then lifts column cells 3, 7, 11 and 15 until
                                // posY[7] reaches 0.
                                if (flashX < posX[7]) {
                                    if (flashOpacity < 200) {
                                        flashOpacity += 10;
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
                                spawnDebris(posX[2], posY[2], 1);
                                spawnDebris(posX[7], posY[7], 1);
                                spawnDebris(posX[11], posY[11], 1);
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
                                    // With cellHeight 44 and tileScale 1.0, this places cell 7
                                    // at -92 and cells 2 and 11 at -48.
                                    posY[7] = -(cellHeight * tileScale) * 2.0F - 4.0F;
                                    posY[11] = -(cellHeight * tileScale) * 1.0F - 4.0F;
                                    posY[2] = -(cellHeight * tileScale) * 1.0F - 4.0F;
                                    tileKind[7] = 1;
                                    tileKind[2] = 6;
                                    tileKind[11] = 0;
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
                            if (posY[11] < cellHeight * tileScale) {
                                posY[11] += 2.0F;
                            }
                            break;
                        case 4:
                            // Moves the flash left back to cell 1, then pushes cells 1, 5 and 9
                            // down one cell height at 1 px per frame.
                            if (flashX > posX[1]) {
                                flashX -= 1.0F;
                                flashFrame = 0.0F;
                                break;
                            }
                            if (posY[1] < cellHeight * tileScale) {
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
                            if (flashOpacity > 0) {
                                flashOpacity -= 10;
                            }
                            if (animTick < 60) {
                                animTick++;
                                break;
                            }
                            fromX[0] = posX[1];
                            fromY[0] = posY[1];
                            fromX[1] = posX[6];
                            fromY[1] = posY[6];
                            fromX[2] = posX[10];
                            fromY[2] = posY[10];
                            for (int idx = 0; idx < 4; idx++) {
                                spawnDebris(posX[1], posY[1], 7);
                                spawnDebris(posX[6], posY[6], 7);
                                spawnDebris(posX[10], posY[10], 7);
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
                            posY[1] -= cellHeight * tileScale * 2.0F;
                            posY[6] -= cellHeight * tileScale * 3.0F;
                            posY[10] -= cellHeight * tileScale * 3.0F;
                            posY[1] -= 4.0F;
                            posY[6] -= 4.0F;
                            posY[10] -= 4.0F;
                            tileKind[10] = 4;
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
                            if (posY[9] < cellHeight * tileScale * 4.0F) {
                                posY[9] += 2.0F;
                            }
                            if (posY[1] < 0.0F) {
                                posY[1] += 2.0F;
                            }
                            if (posY[2] < cellHeight * tileScale * 2.0F) {
                                posY[2] += 2.0F;
                            }
                            if (posY[6] < 0.0F) {
                                posY[6] += 2.0F;
                            }
                            if (posY[10] < cellHeight * tileScale * 1.0F) {
                                posY[10] += 2.0F;
                            }
                            break;
                        case 7:
                            if (posY[9] < cellHeight * tileScale * 4.0F) {
                                posY[9] += 2.0F;
                            }
                            if (posY[1] < 0.0F) {
                                posY[1] += 2.0F;
                            }
                            if (posY[2] < cellHeight * tileScale * 2.0F) {
                                posY[2] += 2.0F;
                            }
                            if (posY[6] < 0.0F) {
                                posY[6] += 2.0F;
                            }
                            if (posY[10] < cellHeight * tileScale * 1.0F) {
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
                            flashX = tileHomeX[4] + columnSpacing * 2.0F - 50.0F;
                            flashY = tileHomeY[4] - 6.0F;
                            flashFrame = 0.0F;
                            break;
                        case 10:
                            // Brings the flash in, then shifts cells 4 to 7 right by up to two
                            // cell widths. phaseCounter is cleared every frame so phase 11 starts
                            // counting from 0.
                            if (flashX < tileHomeX[4] + columnSpacing * 2.0F) {
                                if (flashOpacity < 200) {
                                    flashOpacity += 10;
                                }
                                flashX += 1.0F;
                            } else if (tileHomeX[4] < cellWidth * tileScale * 2.0F) {
                                tileHomeX[4] += 1.0F;
                                tileHomeX[5] += 1.0F;
                                tileHomeX[6] += 1.0F;
                                tileHomeX[7] += 1.0F;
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
                            if (flashOpacity > 0) {
                                flashOpacity -= 10;
                            }
                            // After 100 frames of the flash fading out, resetTutorial ends the demo.
                            // phaseCounter keeps counting afterwards, so resetTutorial runs only once.
                            if (++phaseCounter == 100) {
                                resetTutorial();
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
                    updateButtons(creditsSprites);
                    if (isPointerInside(musicKnobX + 244, 113, 64, 64)) {
                        musicKnobX = currentTouchX[0] - 244;
                        if (musicKnobX < 0) {
                            musicKnobX = 0;
                        }
                        if (musicKnobX > 128) {
                            musicKnobX = 128;
                        }
                        musicLevel = musicKnobX * 2;
                        game.setSoundVolume();
                        sliderMoved = 1;
                    }
                    if (isPointerInside(soundKnobX + 244, 163, 64, 64)) {
                        soundKnobX = currentTouchX[0] - 244;
                        if (soundKnobX < 0) {
                            soundKnobX = 0;
                        }
                        if (soundKnobX > 128) {
                            soundKnobX = 128;
                        }
                        soundLevel = soundKnobX * 2;
                        game.setSoundVolume();
                        // While the second slider is dragged, a sample is played only every 32
                        // frames, so it is not triggered each frame.
                        if ((frameTick & 0x1f) == 0) {
                            playSound(16);
                        }
                        sliderMoved = 1;
                    }
                    // Settings are saved once per frame in which either slider moved.
                    if (sliderMoved == 1) {
                        sliderMoved = 0;
                        saveState();
                    }
                    break;
                case 8:
                    updateButtons(loadingFrames);
                    break;
                case 9:
                    updateScroll();
                    updateButtons(introSprites);
                    break;
                case 10:
                    if (isPuzzleMode) {
                        updateButtons(pauseMenuSprites);
                    } else {
                        updateButtons(playMenuSprites);
                    }
                    // Three score tabs laid out from screen centre, at -116, -14 and +102 px.
                    // Selecting a different tab while menuIndex is 1 and not locked clears
                    // cancelFlag and records the tab in lastSelIndex.
                    if (hitTestButton(screenWidth / 2 - 116, 86, 100, 40)) {
                        if (menuIndex == 1 && scoresMode != 0 && !isLocked) {
                            cancelFlag = false;
                            lastSelIndex = 0;
                        }
                        scoresMode = 0;
                        EventTracker.getInstance().trackEventWithValue("ss", "showscores", "casual");
                    }
                    if (hitTestButton(screenWidth / 2 - 14, 86, 100, 40)) {
                        if (menuIndex == 1 && scoresMode != 2 && !isLocked) {
                            cancelFlag = false;
                            lastSelIndex = 2;
                        }
                        scoresMode = 2;
                        EventTracker.getInstance().trackEventWithValue("ss", "showscores", "puzzle");
                    }
                    if (hitTestButton(screenWidth / 2 + 102, 86, 100, 40)) {
                        if (menuIndex == 1 && scoresMode != 1 && !isLocked) {
                            cancelFlag = false;
                            lastSelIndex = 1;
                        }
                        scoresMode = 1;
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
                    updateButtons(levelFrames);
                    // Two-button toggle: tap 0 sets the value to 1 and tap 1 sets it to 0. Work is
                    // done only when the value changes, so repeated taps do not save again.
                    if (pendingTap >= 0 && pendingTap < 2) {
                        musicChoice = 1 - pendingTap;
                        if (musicChoice != musicSetting) {
                            saveState();
                            // Outside hard mode, turning the option off stops the theme, and
                            // turning it on starts it (sound 1).
                            if (!isHard) {
                                if (musicChoice == 0) {
                                    stopTheme();
                                } else {
                                    playSound(1);
                                }
                            }
                            musicSetting = musicChoice;
                        }
                    }
                    break;
                case 12:
                    updateButtons(helpSprites);
                    if (pendingTap >= 0 && pendingTap < 2) {
                        multiplier = 1 - pendingTap;
                        if (multiplier != animStep2) {
                            saveState();
                            animStep2 = multiplier;
                        }
                    }
                    break;
                case 13:
                    updateButtons(endFrames);
                    break;
                case 18:
                    updateButtons(buttonIds);
                    // introDone makes sure only one of restart or quit runs per visit to this
                    // screen. A pause request skips the tap check and always takes the quit path.
                    if (pendingTap == 1 && introDone == 0) {
                        initGameState();
                        resetRound();
                        setupLevel();
                        introDone = 1;
                    }
                    if (pendingTap == 3 && introDone == 0 || isPaused) {
                        // quitSave is 1 only around saveState, so the save can tell it came from a
                        // quit.
                        quitSave = 1;
                        saveState();
                        scoresMode = gameMode;
                        if (score > bestScoreByMode[scoresMode]) {
                            bestScoreByMode[scoresMode] = score;
                        }
                        quitSave = 0;
                        introDone = 1;
                        if (isPaused) {
                            requestTransition(4);
                        }
                        isPaused = false;
                    }
                    break;
                case 19:
                    keyboardX = 0;
                    keyboardY = 70;
                    handleKeyboardInput();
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
                    updateButtons(bonusSprites);
                    if (pendingTap == 0) {
                        Log.v("Debug", "GO LOAD FROM MENU");
                        resumeSave = 1;
                        resumeSaveChosen = 1;
                    }
                    break;
                case 22:
                    if (bonusFlag) {
                        updateButtons(bonusHardFrames);
                    } else {
                        updateButtons(bonusFrames);
                    }
                    if (dialogOpen == 2 && pendingTap == 0) {
                        pendingTap = -1;
                    }
                    // A dialogOpen value of -1 returns to the main menu.
                    if (dialogOpen == -1) {
                        requestTransition(4);
                    }
                    break;
                case 28:
                    updateButtons(gameOverSprites);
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
                    updateButtons(leaderboardFrames);
                    if (pendingTap >= 0) {
                        scoresMode = pendingTap;
                        buttonHover = 0;
                        pendingTap = -1;
                    }
                    decayShake();
                    break;
                case 38:
                    updateButtons(deathSprites);
                    if (pendingTap == 0) {
                        bonusFlag = true;
                        pendingExit = true;
                    }
                    if (pendingTap == 1) {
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
                    updateButtons(optionsFrames);
                    if (pendingTap == 1) {
                        if (dialogOpen == 2) {
                            fadeLevel = 0;
                            startTransition(45);
                        } else {
                            saveHighScore();
                        }
                        pendingTap = -1;
                    }
                    break;
                case 42:
                    updateButtons(helpFrames);
                    if (pendingTap == 0) {
                        playSound(1);
                        pendingTap = -1;
                    }
                    break;
                case 43:
                    // Leaves when countdown2 reaches 3, clearing it and fadeLevel first.
                    if (countdown2 == 3) {
                        countdown2 = 0;
                        fadeLevel = 0;
                        requestTransition(4);
                    }
                    break;
                case 44:
                    updateButtons(creditsFrames);
                    break;
                case 45:
                    // Result sequence driven by resultStep. Step 1 selects the score board for the
                    // mode, with mode 2 leaving scoresMode unchanged. While aimState is negative it
                    // counts frames, records the selection at 30 and opens the scores screen at
                    // 50.
                    if (fadeLevel == 0) {
                        if (resultStep == 1) {
                            if (gameMode == 0) {
                                scoresMode = 0;
                            } else if (gameMode == 1) {
                                scoresMode = 1;
                            }
                            aimState = 1;
                            resultStep = 2;
                            break;
                        }
                        if (aimState < 0 && resultStep == 30) {
                            lastSelIndex = scoresMode;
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
                    if (fadeLevel == 0 && queueSize == 0) {
                        queueSize = 1;
                    }
                    // The transition waits on the deadline set in case 0, about 3 s after loading
                    // began.
                    if (deadline < clockMillis) {
                        requestTransition(1);
                        loadIndex = 0;
                        pulseTimer = 0.0F;
                    }
                    break;
                case 47:
                    updateButtons(levelEndSprites);
                    if (isPointerInside(musicKnobX + 244, 113, 64, 64)) {
                        musicKnobX = currentTouchX[0] - 244;
                        if (musicKnobX < 0) {
                            musicKnobX = 0;
                        }
                        if (musicKnobX > 128) {
                            musicKnobX = 128;
                        }
                        musicLevel = musicKnobX * 2;
                        game.setSoundVolume();
                        sliderMoved = 1;
                    }
                    if (isPointerInside(soundKnobX + 244, 163, 64, 64)) {
                        soundKnobX = currentTouchX[0] - 244;
                        if (soundKnobX < 0) {
                            soundKnobX = 0;
                        }
                        if (soundKnobX > 128) {
                            soundKnobX = 128;
                        }
                        soundLevel = soundKnobX * 2;
                        game.setSoundVolume();
                        if ((frameTick & 0x1f) == 0) {
                            playSound(16);
                        }
                        sliderMoved = 1;
                    }
                    if (sliderMoved == 1) {
                        sliderMoved = 0;
                        saveState();
                    }
                    break;
                case 48:
                    updateButtons(overlayFrames);
                    // dragStartX keeps the previous frame's touch x; a negative value means no
                    // touch.
                    dragStartX[0] = currentTouchX[0];
                    // Mode carousel input is accepted only when no slide, swipe or pending screen
                    // change is in progress, and no fade is running.
                    if (modeSwipe == 0.0F && nextScreen == -1 && fadeLevel == 0 && slideX == 0.0F) {
                        // A centre tap with under 10 px of drag starts the selected mode. The
                        // slide-in to nextScreen starts with slideX at screen width, and the
                        // destination is chosen by saved progress and mode.
                        if (isTouchNear(screenWidth / 2, screenHeight / 2 + 20) && dragDx < 10 && dragDx > -10) {
                            if (bestStars[gameMode] > 0) {
                                resetRound();
                                setupLevel();
                                resumeFlag = 1;
                                slideX = screenWidth;
                                labelOffsetX = -64.0F;
                                animTimer = 0;
                                pendingTap = -1;
                                nextScreen = 21;
                            } else if (gameMode == 2) {
                                resetRound();
                                setupLevel();
                                slideX = screenWidth;
                                labelOffsetX = -64.0F;
                                nextScreen = 49;
                                animTimer = 0;
                            } else {
                                resetRound();
                                setupLevel();
                                slideX = screenWidth;
                                labelOffsetX = -64.0F;
                                if (bonusCounter == 2) {
                                    requestTransition(3);
                                } else {
                                    nextScreen = 5;
                                    animTimer = 0;
                                    bonusCounter = 1;
                                }
                            }
                            activeTouch = -1;
                            EventTracker.getInstance().trackPlay(gameMode);
                        } else if (hitTestButton(screenWidth / 2 - 128, screenHeight / 2 + 20, 64, 64) || (isTouchNear(screenWidth / 2, screenHeight / 2 + 20) && dragDx < -10)) {
                            modeSwipe = 1.0F;
                            modeOffsetX = 0.0F;
                            modeScale = 1.0F;
                            nextModeScale = 0.75F;
                            modeSwipeAngle = 0;
                        } else if (hitTestButton(screenWidth / 2 + 128, screenHeight / 2 + 20, 64, 64) || (isTouchNear(screenWidth / 2, screenHeight / 2 + 20) && dragDx > 10)) {
                            modeSwipe = -1.0F;
                            modeOffsetX = 0.0F;
                            modeScale = 1.0F;
                            nextModeScale = 0.75F;
                            modeSwipeAngle = 0;
                        }
                    }
                    if (modeSwipe < 0.0F) {
                        // Eased swipe: modeSwipeAngle is an angle in degrees, and 0.0174533 is pi/180.
                        // Offset follows sin over 0 to 90 degrees in steps of 4, capped at 90, so
                        // it reaches 150 px (sin 90 * 150) after 23 frames.
                        float offset = (float) Math.sin(modeSwipeAngle * 0.017453292519943295) * 150.0F;
                        modeSwipeAngle += 4;
                        if (modeSwipeAngle > 90) {
                            modeSwipeAngle = 90;
                        }
                        modeOffsetX = -offset;
                        // Alpha falls from 255 as the offset grows. 0.00098 is about 0.25/255, so
                        // modeScale runs from 0.75 to 1.0 and nextModeScale is its mirror.
                        modeAlpha = (int) (255.0F - -modeOffsetX * 1.66F);
                        modeScale = 0.75F + 0.0009803922F * modeAlpha;
                        nextModeScale = 0.75F + (0.25F - 0.0009803922F * modeAlpha);
                        // At the full 150 px the mode index wraps through 0, 1, 2 and the
                        // animation resets. The comparison relies on float sin(90) * 150 reaching
                        // 150.
                        if (modeOffsetX <= -150.0F) {
                            modeOffsetX = 0.0F;
                            gameMode++;
                            gameMode %= 3;
                            modeSwipe = 0.0F;
                            modeScale = 1.0F;
                            modeAlpha = 255;
                        }
                    }
                    if (modeSwipe > 0.0F) {
                        float offset = (float) Math.sin(modeSwipeAngle * 0.017453292519943295) * 150.0F;
                        modeSwipeAngle += 4;
                        if (modeSwipeAngle > 90) {
                            modeSwipeAngle = 90;
                        }
                        modeOffsetX = offset;
                        modeAlpha = (int) (255.0F - modeOffsetX * 1.66F);
                        modeScale = 0.75F + 0.0009803922F * modeAlpha;
                        nextModeScale = 0.75F + (0.25F - 0.0009803922F * modeAlpha);
                        // Same swipe in the other direction; gameMode decrements and wraps from -1
                        // to 2.
                        if (modeOffsetX >= 150.0F) {
                            modeOffsetX = 0.0F;
                            gameMode--;
                            if (gameMode < 0) {
                                gameMode += 3;
                            }
                            modeSwipe = 0.0F;
                            modeAlpha = 255;
                            modeScale = 1.0F;
                        }
                    }
                    break;
                case 49:
                    {
                        updateButtons(levelSelectSprites);
                        // Drag delta since the last frame, or 0 when either sample is missing,
                        // which avoids a jump on the first touch frame.
                        float delta = (currentTouchX[0] < 0 || dragStartX[0] < 0) ? 0.0F : currentTouchX[0] - dragStartX[0];
                        dragStartX[0] = currentTouchX[0];
                        if (levelSwipe == 0.0F && slideX == 0.0F) {
                            if (isTouchNear(screenWidth / 2, screenHeight / 2 + 20) && delta < 5.0F && delta > -5.0F) {
                                // Levels above levelUnlockLimit cannot be started; a centre tap on
                                // them does nothing.
                                if (levelUnlockLimit >= currentIndex) {
                                    score = 0;
                                    resetRound();
                                    setupLevel();
                                    requestTransition(3);
                                }
                            } else if (hitTestButton(screenWidth / 2 - 128, screenHeight / 2 + 20, 64, 64) || (isPointerInside(screenWidth / 2, screenHeight / 2 + 20, 128, 128) && delta > 5.0F)) {
                                levelSwipe = 1.0F;
                                levelOffsetX = 0.0F;
                                levelScale = 1.0F;
                                nextLevelScale = 0.75F;
                                levelSwipeAngle = 0;
                            } else if (hitTestButton(screenWidth / 2 + 128, screenHeight / 2 + 20, 64, 64) || (isPointerInside(screenWidth / 2, screenHeight / 2 + 20, 128, 128) && delta < -5.0F)) {
                                levelSwipe = -1.0F;
                                levelOffsetX = 0.0F;
                                levelScale = 1.0F;
                                nextLevelScale = 0.75F;
                                levelSwipeAngle = 0;
                            }
                        }
                        if (levelSwipe < 0.0F) {
                            float offset = (float) Math.sin(levelSwipeAngle * 0.017453292519943295) * 150.0F;
                            levelSwipeAngle += 4;
                            if (levelSwipeAngle > 90) {
                                levelSwipeAngle = 90;
                            }
                            levelOffsetX = -offset;
                            levelAlpha = (int) (255.0 - -levelOffsetX * 1.66);
                            levelScale = 0.75F + 0.0009803922F * levelAlpha;
                            nextLevelScale = 0.75F + (0.25F - 0.0009803922F * levelAlpha);
                            if (levelOffsetX <= -150.0F) {
                                levelOffsetX = 0.0F;
                                // Level index cycles through 0 to 19. Moving to a new level
                                // reloads per-level data.
                                currentIndex = ++currentIndex % 20;
                                resetMoveCount();
                                moveCount = 0;
                                levelSwipe = 0.0F;
                                levelScale = 1.0F;
                                levelAlpha = 255;
                            }
                        }
                        if (levelSwipe > 0.0F) {
                            float offset = (float) Math.sin(levelSwipeAngle * 0.017453292519943295) * 150.0F;
                            levelSwipeAngle += 4;
                            if (levelSwipeAngle > 90) {
                                levelSwipeAngle = 90;
                            }
                            levelOffsetX = offset;
                            levelAlpha = (int) (255.0 - levelOffsetX * 1.66);
                            levelScale = 0.75F + 0.0009803922F * levelAlpha;
                            nextLevelScale = 0.75F + (0.25F - 0.0009803922F * levelAlpha);
                            if (levelOffsetX >= 150.0F) {
                                levelOffsetX = 0.0F;
                                if (--currentIndex < 0) {
                                    currentIndex += 20;
                                }
                                resetMoveCount();
                                levelSwipe = 0.0F;
                                levelAlpha = 255;
                                levelScale = 1.0F;
                            }
                        }
                        break;
                    }
                case 50:
                    {
                        updateButtons(dialogFrames);
                        updateScroll();
                        if (scrollOffset < -174) {
                            scrollOffset = -174;
                        }
                        // Touch rows are ignored while the list is still off its rest position.
                        if (panelOffsetY < -1.0F) {
                            touchX = -1;
                            touchY = -1;
                        } else {
                            for (int idx = 0; idx < cardSlotCount; idx++) {
                                // Rows are 40 px tall starting 62 px below the list origin. A
                                // touch counts as a selection only if the vertical drag stays
                                // within 32 px, so scrolls are not taken as taps. The highlight is
                                // held for 3000 ms.
                                if (hitTestTouch(66, (int) (panelOffsetY + 62.0F + idx * 40 + scrollOffset), 348, 40) && dragDy < 32 && dragDy > -32) {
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
                    updateButtons(pageSelectFrames);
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
                        touchX = -1;
                        isMenuOpen = false;
                    }
                    if (modeSwipe < 0.0F) {
                        float offset = (float) Math.sin(modeSwipeAngle * 0.017453292519943295) * 150.0F;
                        modeSwipeAngle += 4;
                        if (modeSwipeAngle > 90) {
                            modeSwipeAngle = 90;
                        }
                        modeOffsetX = -offset;
                        modeAlpha = (int) (255.0F - -modeOffsetX * 1.66F);
                        modeScale = 0.75F + 0.0009803922F * modeAlpha;
                        nextModeScale = 0.75F + (0.25F - 0.0009803922F * modeAlpha);
                        if (modeOffsetX <= -150.0F) {
                            modeOffsetX = 0.0F;
                            gameMode++;
                            // The same eased swipe as state 48, but cycling through five pages.
                            gameMode %= 5;
                            modeSwipe = 0.0F;
                            modeScale = 1.0F;
                            modeAlpha = 255;
                        }
                    }
                    if (modeSwipe > 0.0F) {
                        float offset = (float) Math.sin(modeSwipeAngle * 0.017453292519943295) * 150.0F;
                        modeSwipeAngle += 4;
                        if (modeSwipeAngle > 90) {
                            modeSwipeAngle = 90;
                        }
                        modeOffsetX = offset;
                        modeAlpha = (int) (255.0 - modeOffsetX * 1.66);
                        modeScale = 0.75F + 0.0009803922F * modeAlpha;
                        nextModeScale = 0.75F + (0.25F - 0.0009803922F * modeAlpha);
                        if (modeOffsetX >= 150.0F) {
                            modeOffsetX = 0.0F;
                            gameMode--;
                            if (gameMode < 0) {
                                gameMode += 5;
                            }
                            modeSwipe = 0.0F;
                            modeAlpha = 255;
                            modeScale = 1.0F;
                        }
                    }
                    break;
                case 52:
                    updateButtons(exitFrames);
                    break;
                case 57:
                    updateButtons(gameOverFrames);
                    break;
                default:
                    break;
            }
            // The general particle update is skipped for game, loading, wait and page-select
            // states.
            if (screenState != 3 && screenState != 1 && screenState != 46 && screenState != 51) {
                updateMenuBirds();
            }
            touchX = -1;
            touchY = -1;
        }
    }
    static int holdTimer = 0;
    static int roundScore = 0;
    static int secondsLeft = 100;
    static float[] offsetX = new float[8];
    static float[] offsetY = new float[8];
    static float[] particleAlpha = new float[8];
    static int[] iconFrames = new int[4];
    static int[] iconOffsetsY = new int[4];
    static int startTouchY;
    static int textLength;
    static boolean scoreSaved;
    static int pendingScreen;
    static int lastScreen;
    int pressedKey;
    int hitIndex;
    int hitFlash;
    boolean screenJustChanged;
    int pendingSave;
    int auxCounter;
    int gameState3;
    int savedTableIndex;
    int lastScore;
    long roundStartTime;
    long deltaNanos;
    float fxPhaseC;
    float fxPhaseD;
    int menuBirdsLeave;
    float[] menuBirdPerchY = new float[8];
    int[] menuBirdBlink = new int[8];
    int[] menuBirdColor = new int[8];
    float[] laneOffsets = new float[8];

    private void drawEffects(GL10 gl) {
        // Effect states: 0 means off, 2 means still with no animation, 3 means fast animation (a
        // frame every 2 ticks), and any other positive value means slow animation (a frame every 4
        // ticks).
        for (int i = 0; i < this.effectCount; i++) {
            if (this.effectActive[i] > 0) {
                float x = this.particleX[i];
                float y = this.particleY[i];
                if (this.effectActive[i] != 2) {
                    if (this.effectActive[i] == 3) {
                        this.iconIndex = iconFrames[(this.frameCounter >> 1) % 4];
                        y += iconOffsetsY[(this.frameCounter >> 1) % 4];
                    } else {
                        this.iconIndex = iconFrames[(this.frameCounter >> 2) % 4];
                        y += iconOffsetsY[(this.frameCounter >> 2) % 4];
                    }
                } else {
                    this.iconIndex = 0;
                }
                if (this.iconIndex == 0) {
                    drawSprite(gl, 250, x, y, this.spriteWidths[210] / 2, this.spriteHeights[210] / 2, 0.0f, 255, 255, 255, 255);
                }
                drawSprite(gl, this.iconIndex + 216, x, y, this.spriteWidths[210] / 2, this.spriteHeights[210] / 2, 0.0f, 255, 255, 255, 255);
                // The clipped draw limits the sprite-216 layer to a 34x14 band around the top.
                // clearClipRect must follow to clear the clip.
                setClipRect(gl, (int) (x - 16.0f), (int) (y - 12.0f), 34, 14);
                drawSprite(gl, 216, x, y, this.spriteWidths[210] / 2, this.spriteHeights[210] / 2, 0.0f, 255, 255, 255, 255);
                clearClipRect(gl);
                drawSprite(gl, 234, x, y, this.spriteWidths[210] / 2, this.spriteHeights[210] / 2, 0.0f, 255, 255, 255, 255);
                // Draws overlay 242 for the last 3 frames of each random 30–79 frame countdown.
                if (this.effectDelay[i] < 4) {
                    drawSprite(gl, 242, x, y, this.spriteWidths[210] / 2, this.spriteHeights[210] / 2, 0.0f, 255, 255, 255, 255);
                }
                this.effectDelay[i]--;
                if (this.effectDelay[i] <= 0) {
                    this.effectDelay[i] = ((int) (Math.random() * 50.0d)) + 30;
                }
                // Moves the effect only during its last 50 life frames. When life reaches 0, the
                // effect stays in state 2.
                if (this.effectLife[i] > 0) {
                    if (this.effectLife[i] <= 50) {
                        this.particleX[i] += this.effectStepX[i];
                        this.particleY[i] += this.effectStepY[i];
                    }
                    this.effectLife[i]--;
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
        return this.pressX >= centerX - (width / 2) && 
               this.pressX < (width / 2) + centerX &&
               this.pressY >= centerY - (height / 2) && 
               this.pressY < (height / 2) + centerY;
    }

    private void updateMenuBirds() {
        // Screens 1 and 3 have no birds. Birds are also all sent off when the fx values leave
        // ±80 or aiming starts.
        if (this.screenState == 3 || this.screenState == 1) {
            return;
        }
        if (this.fxPhaseC < -80.0f || this.fxPhaseC > 80.0f || this.fxPhaseD < -80.0f || this.fxPhaseD > 80.0f) {
            this.menuBirdsLeave = 1;
        }
        if (this.aimState >= 0) {
            this.menuBirdsLeave = 1;
        }
        this.menuBirdTimer--;
        if (this.menuBirdTimer <= 0) {
            this.menuBirdTimer = ((int) (Math.random() * 30.0d)) + 20;
            int row = 0;
            // Scans the perch rows for the current screen. The table must end with a row starting
            // with -1, or the scan runs off the array.
            while (this.birdPerches[row][0] != -1 && this.birdPerches[row][0] != this.screenState) {
                row++;
            }
            if (this.birdPerches[row][0] == this.screenState) {
                // Fills only the first free slot per spawn. Spawn X and the target Y come from the
                // row in pairs per slot.
                for (int i = 0; i < 4; i++) {
                    if (this.menuBirdState[i] == 0) {
                        this.menuBirdState[i] = 1;
                        // Cycles through 8 bird colour variants in spawn order.
                        this.menuBirdColor[i] = this.nextMenuBirdColor % 8;
                        this.bubbleY[i] = -40.0f;
                        this.bubbleX[i] = this.birdPerches[row][(i * 2) + 1];
                        this.menuBirdPerchY[i] = this.birdPerches[row][(i * 2) + 1 + 1];
                        this.nextMenuBirdColor++;
                        break;
                    }
                }
            }
        }
        for (int i2 = 0; i2 < 4; i2++) {
            if (this.menuBirdState[i2] > 0) {
                this.menuBirdBlink[i2]--;
                if (this.menuBirdBlink[i2] <= 0) {
                    this.menuBirdBlink[i2] = ((int) (Math.random() * 40.0d)) + 40;
                }
                if (this.menuBirdState[i2] == 1) {
                    // Falling birds drop at 0.5 pixels per frame times (slot + 1). Each one
                    // stops at its target Y and switches to state 2.
                    this.bubbleY[i2] = (float) (this.bubbleY[i2] + ((i2 + 1) * 0.5d));
                    if (this.bubbleY[i2] > this.menuBirdPerchY[i2]) {
                        this.bubbleY[i2] = this.menuBirdPerchY[i2];
                        this.menuBirdState[i2] = 2;
                    }
                }
                if (this.menuBirdState[i2] == 3) {
                    this.bubbleY[i2] = (float) (this.bubbleY[i2] - ((i2 * 0.5d) + 3.0d));
                    this.bubbleX[i2] += this.laneOffsets[i2];
                    // Any bird above -30 is freed, including ones that were just spawned at -40,
                    // so this check only happens while a bird is rising.
                    for (int i3 = 0; i3 < 4; i3++) {
                        if (this.bubbleY[i3] < -30.0f) {
                            this.menuBirdState[i3] = 0;
                        }
                    }
                }
            }
        }
        // Sends every slot upward together and delays the next spawn by 20 frames.
        if (this.menuBirdsLeave > 0) {
            this.menuBirdsLeave = 0;
            for (int i4 = 0; i4 < 4; i4++) {
                this.menuBirdState[i4] = 3;
            }
            this.menuBirdTimer = 20;
        }
    }

    private void sendMessage(int message) {
        Message msg = Message.obtain();
        msg.arg1 = message;
        this.game.gameHandler.sendMessage(msg);
    }

    private void drawMenuBirds(GL10 gl) {
        if (this.screenState < 4 || this.screenState == 46 || this.screenState == 51) {
            return;
        }
        for (int i = 0; i < 4; i++) {
            // Slot 2 is never drawn on these screens, although it is still updated.
            if (i != 2 && this.menuBirdState[i] > 0) {
                int color = this.menuBirdColor[i];
                float x = this.bubbleX[i];
                float y = this.bubbleY[i];
                int frame = 0;
                if (this.menuBirdState[i] != 2) {
                    if (this.menuBirdState[i] == 3) {
                        frame = iconFrames[(this.frameCounter >> 1) % 4];
                        y += iconOffsetsY[(this.frameCounter >> 1) % 4];
                    } else {
                        frame = iconFrames[(this.frameCounter >> 2) % 4];
                        y += iconOffsetsY[(this.frameCounter >> 2) % 4];
                    }
                }
                if (frame == 0) {
                    drawSprite(gl, color + 244, x, y, this.spriteWidths[210], this.spriteHeights[210], 0.0f, 255, 255, 255, 255);
                }
                drawSprite(gl, color + 210 + frame, x, y, this.spriteWidths[210], this.spriteHeights[210], 0.0f, 255, 255, 255, 255);
                setClipRect(gl, ((int) x) - 16, (int) (y - 12.0f), 34, 14);
                drawSprite(gl, color + 210, x, y, this.spriteWidths[210], this.spriteHeights[210], 0.0f, 255, 255, 255, 255);
                clearClipRect(gl);
                drawSprite(gl, color + 228, x, y, this.spriteWidths[210], this.spriteHeights[210], 0.0f, 255, 255, 255, 255);
                if (this.menuBirdBlink[i] < 4) {
                    drawSprite(gl, color + 236, x, y, this.spriteWidths[210], this.spriteHeights[210], 0.0f, 255, 255, 255, 255);
                }
            }
        }
    }

    private boolean isPointerInside(int centerX, int centerY, int width, int height) {
        return this.currentTouchX[0] >= centerX - (width / 2) && 
               this.currentTouchX[0] < (width / 2) + centerX &&
               this.currentTouchY[0] >= centerY - (height / 2) && 
               this.currentTouchY[0] < (height / 2) + centerY;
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
    private static void startTransition(int screen) {
        if (fadeLevel == 0) {
            fadePhase = 0;
            fadeLevel = 10;
            transitionTarget = screen;
        }
    }

    private void drawNameEntry(GL10 gl) {
        char[] text = textBuffer;
        float advanceScale = 32.0f / this.baseFontSize * this.fontScale[0];
        int len = 0;
        // The text must be 0-terminated inside textBuffer, or this scan runs past the end of the
        // array.
        while (text[len] != 0) {
            len++;
        }
        int totalWidth = 0;
        for (int i = 0; i < len; i++) {
            // Each character's advance comes from glyphAdvance at ((c - 32) * 2) + glyphBase[0],
            // scaled by advanceScale. Characters below space would give a negative index.
            totalWidth = (int) ((this.glyphAdvance[((text[i] - 32) << 1) + this.glyphBase[0]] * advanceScale) + totalWidth);
        }
        drawTexturedRect(gl, 484, keyboardX, keyboardY, this.spriteWidths[484], this.spriteHeights[484], 255, 255, 255, 255);
        drawText(gl, 32, new String(text, 0, len), this.slideX + 133.0f, 120.0f, 1, -1);
        // blinking cursor after the entered text
        if ((this.frameCounter & 0x1f) < 16) {
            drawText(gl, 32, "_", this.slideX + 133.0f + totalWidth + 8.0f, 120.0f, 1, -1);
        }
        if (this.hitFlash > 0) {
            // Flashes the pressed key for hitFlash frames by clipping the highlighted keyboard
            // image to that key's rectangle.
            setClipRect(gl, keyboardX + keyPosX[this.hitIndex], keyboardY + keyPosY[this.hitIndex], keyWidths[this.hitIndex], keyHeights[this.hitIndex]);
            drawTexturedRect(gl, 485, keyboardX, keyboardY, this.spriteWidths[484], this.spriteHeights[484], 255, 255, 255, 255);
            clearClipRect(gl);
            this.hitFlash--;
        }
    }

    private void resetRound() {
        roundScore = 0;
        goalStage = 0;
        secondsLeft = 360;
        nextTickTime = clockMillis + 1000L;
        dragging = false;
        animStep = 0;
    }

    private void playSound(int soundId) {
        game.playSound(soundId - 1);
    }

    // Fades to black, switches to the target screen at full opacity, then fades back in.
    private void drawFade(GL10 gl) {
        // The fade is driven by fadeLevel: 0 means idle, and it climbs by fadeStep to 255 and then
        // falls back to 0. All screen switching and state resets happen only on the frame it
        // reaches 255, while the screen is fully covered.
        if (fadeLevel != 0) {
            if (fadePhase == 0) {
                fadeLevel += fadeStep;
                if (fadeLevel >= 255) {
                    fadeLevel = 255;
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
                    // Target 53 (rate now) stops the rate prompt, saves state and is also
                    // redirected to 4, so it gets the same game-state reset further down.
                    if (transitionTarget == 53) {
                        playCount = 100;
                        saveState();
                        gameOver = 0;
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
                    // matters: initGameState clears the counters, then resetRound and setupLevel
                    // run.
                    if (screenState == 4 || transitionTarget == 4 || transitionTarget == 54) {
                        initGameState();
                        resetRound();
                        setupLevel();
                    }
                    if (transitionTarget == 58) {
                        game.finish();
                    }
                    if ((screenState == 48 || screenState == 21 || screenState == 5 || screenState == 49) && transitionTarget == 3 && this.running) {
                        gameState = 1;
                    }
                    if (screenState == 3 && transitionTarget == 18) {
                        isHard = true;
                    }
                    // From the game over, scores opens the online list of the mode just played.
                    if (screenState == 3 && transitionTarget == 10) {
                        scoresMode = this.gameMode;
                        menuIndex = 1;
                        cancelFlag = false;
                        lastSelIndex = scoresMode;
                    }
                    screenState = transitionTarget;
                    // 54 is never kept as a screen. It triggers the reset above and then lands on
                    // screen 3.
                    if (screenState == 54) {
                        screenState = 3;
                    }
                    // Per-slot visual state is reset for all 8 entries, so the arrays used here
                    // must hold at least 8 elements, and tileFlags at least 12.
                    for (int i = 0; i < 8; i++) {
                        this.alphaValues[i] = 255;
                        this.entryScale[i] = 1.0f;
                        this.fades[i] = 1.0f;
                        offsetX[i] = 0.0f;
                        offsetY[i] = 0.0f;
                        particleAlpha[i] = 1.0f;
                    }
                    for (int i = 0; i < 12; i++) {
                        tileFlags[i] = 0;
                    }
                    drawPass = 0;
                    flashTimer = 0;
                    holdTimer = 0;
                    idleTimer = 0;
                    pendingScreen = 0;
                    menuSelection = 0;
                    pressedKey = -1;
                    this.pressX = -1;
                    fadePhase = 1;
                    scrollOffset = 0;
                    // Scroll tracking restarts from the current touch Y, so the first drag on the
                    // new screen has no jump.
                    startTouchY = this.currentTouchY[0];
                    scrollSpeed = 0.0f;
                    pendingTap = -1;
                    fadeTimer = -1;
                    scoreBonusB = 0;
                    this.shakeStrength = -80.0f;
                    this.screenJustChanged = true;
                    this.gravityX = 0.0f;
                    this.bonusTimer = 0;
                    this.slideX = 0.0f;
                    this.panelOffsetY = 0.0f;
                    this.bonusCount2 = 0;
                    this.bonusCounter = 0;
                    this.labelOffsetX = 0.0f;
                    resetMenuBirds();
                    // When resuming, the state is rebuilt first and restoreState runs last, so the
                    // restored values are not wiped by the resets.
                    if (this.resumeFlag > 0) {
                        initGameState();
                        resetRound();
                        setupLevel();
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
                fadeLevel -= fadeStep;
                if (fadeLevel <= 0) {
                    fadeLevel = 0;
                }
            }
            // The black overlay is stretched by letterboxOffsetX on both sides, so it still covers
            // the screen while the view is shifted. Its alpha is the current fade level.
            drawTexturedRect(gl, 194, -this.letterboxOffsetX, 0.0f, screenWidth + (int) (this.letterboxOffsetX + this.letterboxOffsetX), screenHeight, 0, 0, 0, fadeLevel);
        }
    }

    private void handleKeyboardInput() {
        // Checks the 28 key sprites and takes the first whose centre is within 20 pixels of the
        // touch. A touch at x 0 or below, including the -1 meaning "none", is ignored.
        for (int i = 0; i < 28; i++) {
            if (this.pressX > 0) {
                int x = this.pressX;
                int y = this.pressY;
                int keyX = keyboardX + keyPosX[i] + (keyWidths[i] / 2);
                int keyY = keyboardY + keyPosY[i] + (keyHeights[i] / 2);
                if (Math.sqrt(((x - keyX) * (x - keyX)) + ((y - keyY) * (y - keyY))) < 20.0d) {
                    this.pressedKey = keyMap[i] + 1;
                    this.hitIndex = i;
                    this.hitFlash = 20;
                    break;
                }
            }
        }
        // Key code 100 deletes the last character and 101 confirms the entry. Both need at least
        // one character; 101 on empty text does nothing.
        if (this.pressedKey == 100 && textLength > 0) {
            textLength--;
            textBuffer[textLength] = 0;
            this.pressX = -1;
            this.pressedKey = 0;
        } else if (this.pressedKey == 101 && textLength > 0) {
            // Stores the typed name and the score in the row that saveHighScore opened.
            this.labelTable[this.scoresMode][selectedRow] = new String(textBuffer, 0, textLength);
            this.playerScores[this.scoresMode][selectedRow] = this.score;
            saveState();
            menuIndex = 0;
            requestTransition(10);
            this.lastScore = this.score;
            pendingTap = -1;
            fadeTimer = 0;
            isPuzzleMode = true;
            this.pressX = -1;
            this.pressedKey = 0;
        } else if (this.pressedKey > 0 && textLength < 8 && this.pressedKey != 100 && this.pressedKey != 101) {
            textBuffer[textLength] = (char) (this.pressedKey + 64);
            textLength++;
            this.pressedKey = 0;
        }
        // The touch is consumed every frame, so one tap adds at most one character.
        this.pressX = -1;
    }

    private static void spawnSparks(int col) {
        for (int i = 0; i < 6; i++) {
            spawnSprite(56, cellOffsetX[col], cellOffsetY[col], cellValues[col], true);
        }
    }

    private void drawArrow(GL10 gl) {
        if (this.hintActive == 0 || this.cooldown > 0 || this.gameMode == 2) {
            return;
        }
        if (this.game.useIpad4Art) {
            int arrowLen = this.hintDistance * 2;
            if (this.hintAngle == 0) {
                drawSprite(gl, 480, gridLeft + this.hintX, gridOriginY + this.hintY - 4, 128, 128, this.hintAngle, 255, 255, 255, 255);
                drawSprite(gl, 481, gridLeft + this.hintX, gridOriginY + this.hintY - 4 + arrowLen / 4 + 32, 128, arrowLen, this.hintAngle, 255, 255, 255, 255);
                drawSprite(gl, 482, gridLeft + this.hintX - 1, gridOriginY + this.hintY - 4 + arrowLen / 2 + 47, 128, 64, this.hintAngle + 180, 255, 255, 255, 255);
            } else if (this.hintAngle == 90) {
                drawSprite(gl, 480, gridLeft + this.hintX + 4, gridOriginY + this.hintY, 128, 128, this.hintAngle, 255, 255, 255, 255);
                drawSprite(gl, 481, gridLeft + this.hintX - arrowLen / 4 - 27, gridOriginY + this.hintY, 128, arrowLen, this.hintAngle, 255, 255, 255, 255);
                drawSprite(gl, 482, gridLeft + this.hintX - arrowLen / 2 - 27 - 16, gridOriginY + this.hintY - 1, 128, 64, this.hintAngle + 180, 255, 255, 255, 255);
            } else if (this.hintAngle == 180) {
                drawSprite(gl, 480, gridLeft + this.hintX, gridOriginY + this.hintY + 4, 128, 128, this.hintAngle, 255, 255, 255, 255);
                drawSprite(gl, 481, gridLeft + this.hintX, gridOriginY + this.hintY + 4 - arrowLen / 4 - 31, 128, arrowLen, this.hintAngle, 255, 255, 255, 255);
                drawSprite(gl, 482, gridLeft + this.hintX + 1, gridOriginY + this.hintY + 4 - arrowLen / 2 - 47, 128, 64, this.hintAngle + 180, 255, 255, 255, 255);
            } else if (this.hintAngle == 270) {
                drawSprite(gl, 480, gridLeft - 4 + this.hintX, gridOriginY + this.hintY, 128, 128, this.hintAngle, 255, 255, 255, 255);
                drawSprite(gl, 481, gridLeft + this.hintX + arrowLen / 4 + 27, gridOriginY + this.hintY, 128, arrowLen, this.hintAngle, 255, 255, 255, 255);
                drawSprite(gl, 482, gridLeft + this.hintX + arrowLen / 2 + 27 + 16, gridOriginY + this.hintY + 1, 128, 64, this.hintAngle + 180, 255, 255, 255, 255);
            }
        } else if (this.hintAngle == 0) {
            drawSprite(gl, 480, gridLeft + this.hintX, gridOriginY + this.hintY, 64, 64, this.hintAngle, 255, 255, 255, 255);
            drawSprite(gl, 481, gridLeft + this.hintX, gridOriginY + this.hintY + this.hintDistance / 2 + 32, 64, this.hintDistance, this.hintAngle, 255, 255, 255, 255);
            drawSprite(gl, 482, gridLeft + this.hintX - 1, gridOriginY + this.hintY + this.hintDistance + 32, 64, 32, this.hintAngle + 180, 255, 255, 255, 255);
        } else if (this.hintAngle == 90) {
            drawSprite(gl, 480, gridLeft + this.hintX + 4, gridOriginY + this.hintY, 64, 64, this.hintAngle, 255, 255, 255, 255);
            drawSprite(gl, 481, gridLeft + this.hintX + 4 - this.hintDistance / 2 - 32, gridOriginY + this.hintY, 64, this.hintDistance, this.hintAngle, 255, 255, 255, 255);
            drawSprite(gl, 482, gridLeft + this.hintX + 4 - this.hintDistance - 32, gridOriginY + this.hintY - 1, 64, 32, this.hintAngle + 180, 255, 255, 255, 255);
        } else if (this.hintAngle == 180) {
            drawSprite(gl, 480, gridLeft + this.hintX, gridOriginY + this.hintY + 4, 64, 64, this.hintAngle, 255, 255, 255, 255);
            drawSprite(gl, 481, gridLeft + this.hintX, gridOriginY + this.hintY + 4 - this.hintDistance / 2 - 32, 64, this.hintDistance, this.hintAngle, 255, 255, 255, 255);
            drawSprite(gl, 482, gridLeft + this.hintX + 1, gridOriginY + this.hintY + 4 - this.hintDistance - 32, 64, 32, this.hintAngle + 180, 255, 255, 255, 255);
        } else if (this.hintAngle == 270) {
            drawSprite(gl, 480, gridLeft - 4 + this.hintX, gridOriginY + this.hintY, 64, 64, this.hintAngle, 255, 255, 255, 255);
            drawSprite(gl, 481, gridLeft - 4 + this.hintX + this.hintDistance / 2 + 32, gridOriginY + this.hintY, 64, this.hintDistance, this.hintAngle, 255, 255, 255, 255);
            drawSprite(gl, 482, gridLeft - 4 + this.hintX + this.hintDistance + 32, gridOriginY + this.hintY + 1, 64, 32, this.hintAngle + 180, 255, 255, 255, 255);
        }
    }

    private void saveHighScore() {
        selectedRow = 10;
        this.scoresMode = this.gameMode;
        this.savedTableIndex = this.scoresMode;
        saveState();
        // Finds the first of the 10 rows whose score this score matches or beats. Ties place the
        // new score above the older entry. If no row qualifies, selectedRow stays 10 and no entry
        // is made.
        for (int i = 0; i < 10; i++) {
            if (this.score >= this.playerScores[this.gameMode][i]) {
                selectedRow = i;
                break;
            }
        }
        scoreSaved = true;
        isHard = false;
        if (selectedRow < 10) {
            // shift lower entries down to make room for the new score
            for (int row = 9; row > selectedRow; row--) {
                this.labelTable[this.scoresMode][row] = this.labelTable[this.scoresMode][row - 1];
                this.playerScores[this.scoresMode][row] = this.playerScores[this.scoresMode][row - 1];
            }
            // fadeLevel is forced to 0 so the transition below is never ignored, even if a fade is
            // still running.
            fadeLevel = 0;
            startTransition(19);
            isPuzzleMode = true;
            return;
        }
        requestTransition(4);
    }

    private static void spawnEdgeSparks(int col) {
        for (int i = 0; i < 6; i++) {
            // Emits the sparks at both the left and right edges of the cell, at half its height.
            // Only the low 3 bits of the cell value are used.
            spawnSprite(56, cellOffsetX[col], cellOffsetY[col] + (cellHeight / 2), cellValues[col] & 7, true);
            spawnSprite(56, cellOffsetX[col] + cellWidth, cellOffsetY[col] + (cellHeight / 2), cellValues[col] & 7, true);
        }
    }

	static int menuCursor = 0;
	static int[] particleDelay = new int[8];
	static int hearts = 0;
	static int goalCount;
	int scrollTouchY;
	int lastTouchY;
	int stateFlag;
	float bannerY;

		private void drawGameOver(GL10 gl) {
			game.openAppSavvy();
			panelOffsetY = 0;
			drawSprite(gl,538, (screenWidth)/2, (screenHeight)/2,spriteWidths[538],spriteHeights[538],0,0xff,0xff,0xff,0xff);
			if (game.useIpad4Art) {
				drawSprite(gl,534, (screenWidth)/2, spriteHeights[534]/2+18+panelOffsetY,spriteWidths[534],spriteHeights[534],0,0xff,0xff,0xff,0xff);
			}
			else {
				drawSprite(gl,534, (screenWidth)/2, spriteHeights[534]/2+31+panelOffsetY,spriteWidths[534],spriteHeights[534],0,0xff,0xff,0xff,0xff);
			}
			drawTexturedRect(gl,194,66,105,348,36,0xff,0xff,0xff,0x37);
			drawTexturedRect(gl,194,66,188,348,36,0xff,0xff,0xff,0x37);
			if (secondsLeft <=0) {
				drawSprite(gl,671, (screenWidth)/2, screenHeight-237+panelOffsetY,spriteWidths[671],spriteHeights[671],0,0xff,0xff,0xff,0xff);
				drawSprite(gl,686, (screenWidth)/2, screenHeight-236+panelOffsetY,spriteWidths[686],spriteHeights[686],0,0xff,0xff,0xff,0xff);
			}
			else {
				drawSprite(gl,671, (screenWidth)/2, screenHeight-237+panelOffsetY,spriteWidths[671],spriteHeights[671],0,0xff,0xff,0xff,0xff);
				drawSprite(gl,684, (screenWidth)/2, screenHeight-236+panelOffsetY,spriteWidths[684],spriteHeights[684],0,0xff,0xff,0xff,0xff);
			}
			drawText(gl, 32, score+" points.", (screenWidth)/2+8,screenHeight-198+panelOffsetY,2,0xffffffff);
			drawSprite(gl,685, (screenWidth)/2, screenHeight-164+panelOffsetY,spriteWidths[685],spriteHeights[685],0,0xff,0xff,0xff,0xff);
			// rank number as digit sprites
			if (rankIndex<10) {
				drawSprite(gl,672+rankIndex, (screenWidth)/2-8, screenHeight-146+panelOffsetY,spriteWidths[672],spriteHeights[672],0,0xff,0xff,0xff,0xff);
			}
			else {
				if(rankIndex==20)
				{
					drawSprite(gl,674, (screenWidth)/2-14, screenHeight-146+panelOffsetY,spriteWidths[672],spriteHeights[672],0,0xff,0xff,0xff,0xff);
				}
				else
				{   
					drawSprite(gl,673, (screenWidth)/2-14, screenHeight-146+panelOffsetY,spriteWidths[672],spriteHeights[672],0,0xff,0xff,0xff,0xff);
				}
					drawSprite(gl,672+rankIndex%10, (screenWidth)/2-8, screenHeight-146+panelOffsetY,spriteWidths[672],spriteHeights[672],0,0xff,0xff,0xff,0xff);
			}
			drawSprite(gl,682, (screenWidth)/2, screenHeight-146+panelOffsetY,spriteWidths[682],spriteHeights[682],0,0xff,0xff,0xff,0xff);
			drawSprite(gl,674, (screenWidth)/2+8, screenHeight-146+panelOffsetY,spriteWidths[672],spriteHeights[672],0,0xff,0xff,0xff,0xff);
			drawSprite(gl,672, (screenWidth)/2+16, screenHeight-146+panelOffsetY,spriteWidths[672],spriteHeights[672],0,0xff,0xff,0xff,0xff);
			drawText(gl, 32, birdNames[rankIndex], (screenWidth)/2+8,screenHeight-112+panelOffsetY,2,0xffffffff);
			drawTexturedRect(gl,52,24,223+panelOffsetY,spriteWidths[52],spriteHeights[52],0xff,0xff,0xff,0xff);
			
			drawText(gl, 32, ""+(bonusCount*1000),188,256+panelOffsetY,16,0xffffffff);
			// bonusCount above 19 would index past the digit sprites, since only a single tens
			// sprite is drawn.
			if (bonusCount < 10) {
				drawSprite(gl,672+bonusCount, (screenWidth)/2+60-42, 244+panelOffsetY, spriteWidths[672],spriteHeights[672],0,0xff,0xff,0xff,0xff);
			}
			else {
				drawSprite(gl,673, (screenWidth)/2+60-48, 244+panelOffsetY, spriteWidths[672],spriteHeights[672],0,0xff,0xff,0xff,0xff);
				drawSprite(gl,672+bonusCount-10, (screenWidth)/2+60-42, 244+panelOffsetY, spriteWidths[672],spriteHeights[672],0,0xff,0xff,0xff,0xff);
			}
			
			drawSprite(gl,683, (screenWidth)/2+60+10, 246+panelOffsetY, spriteWidths[683],spriteHeights[683],0,0xff,0xff,0xff,0xff);
			
			drawItems(gl,actionIds, false);
		}
		private void decayShake() {
			// The shake shrinks by 1.5x each call; particle offsets only start easing once its
			// integer part reaches 0.
			shakeStrength/=1.5f;
			if ((int) shakeStrength == 0) {
				for (int i = 0; i< 8; i++) {

					if (particleDelay[i] >0)
						particleDelay[i]--;
					else {
						// Once its delay has run out, each of the 8 particles drifts toward offset
						// 0 and alpha 1; alpha moves a tenth of the way, e.g. 0.5 becomes 1 -
						// 0.5/1.1, about 0.545.
						offsetX[i]/=1.1f;
						offsetY[i]/=1.1f;
						particleAlpha[i] = 1.0f-((1.0f-particleAlpha[i])/1.1f);
					}

				}

			}
		}
		// flood-fills the group of cells holding the given value, starting at the first such cell;
		// a group of five or more is flagged and may get a bonus cell
		private void markGroup(int value) {
			// Scans the 6x7 board row by row for the first live cell (badgeCounts > 0) whose value
			// matches the seed; only that one group is examined, so other groups of the same value
			// are left for later calls.
			int i = 0;
			int groupSize = 1;
			int[] queue = new int[42];
			int row = 0;
			int col = 0;
			boolean found = false;
			for (; row< 6; row++) {
				for (col = 0; col< 7; col++) {
					//find first valid color to create seed
					if (badgeCounts[gridCells[row*7+col]]>0 && cellValues[gridCells[row*7+col]]==value) {
						found=true;
						break;
					}
				}
				if (found)
					break;
			}
			if(found) //I found seed
			{
				for (int slot = 0; slot< 42; slot++)
					queue[slot]=-1;

				// The queue holds board indices row*7+col; it has 42 slots, one per cell, and a
				// cell is appended only when not already present, so it cannot hold more than the
				// board.
				queue[0] = row*7+col;

				//trigger floodfill
				for (int head = 0; head< groupSize; head++)
				{
					// Index % 7 gives the column and / 7 the row; for example index 23 is column
					// 2, row 3. collectNeighbors fills counters and neighborCount, and the loop
					// bound groupSize grows while the loop runs, so newly queued cells are
					// expanded as well.
					collectNeighbors(value, queue[head] % 7, queue[head] / 7);

					for (int n = 0; n< neighborCount; n++){
						int r;
						// Linear search for duplicates keeps each cell in the queue once; r ==
						// groupSize after the loop means the neighbour is new.
						for (r = 0; r< groupSize; r++)
						    if (queue[r]==counters[n])
						    	break;
						if (r==groupSize){//not found in queue
							
								queue[groupSize] = counters[n];
								groupSize++;
							
						}
					}
				}
			for (i = 0; i< groupSize; i++){
				if (cellKinds[gridCells[queue[i]]]==11)
				{
					// Any cell of kind 11 in the group sets bonusType to the group size, not to a
					// kind, so drawGameplay's bonusType == 3 test means a group of exactly three.
					bonusType=groupSize;
				}
					// Every cell of a group of five or more gets cellExtras = 1, and the combo
					// flash and blink are started.
					if (groupSize >=5)
					{
						cellExtras[gridCells[queue[i]]]=1;
						comboFlash=32;
						blinkPhase=1;
					}
				}
			if (groupSize >= 5) {
				
				// Math.random() is below 1, so the index stays in 0..groupSize-1. A cell already
				// doomed is skipped, so no bonus cell is placed on that call.
				int pick = (int)(Math.random() * groupSize);//pick a random cell of the group
				if (cellDoomed[gridCells[queue[pick]]]==0)
				{
					// This overwrites the 1 set above for the chosen cell and stamps it with the
					// current comboTotal before playSound(11) is run.
					cellExtras[gridCells[queue[pick]]]=2;
					cellTimes[gridCells[queue[pick]]]=comboTotal;

					playSound(11);
				}
			}
			}

		}
		private void drawLevelComplete(GL10 gl) {
			
			drawSprite(gl,538, (screenWidth)/2, (screenHeight)/2,spriteWidths[538],spriteHeights[538],0,0xff,0xff,0xff,0xff);
			if (game.useIpad4Art) {
				drawSprite(gl,534, (screenWidth)/2, spriteHeights[534]/2+18+panelOffsetY,spriteWidths[534],spriteHeights[534],0,0xff,0xff,0xff,0xff);
			}
			else {
				drawSprite(gl,534, (screenWidth)/2, spriteHeights[534]/2+31+panelOffsetY,spriteWidths[534],spriteHeights[534],0,0xff,0xff,0xff,0xff);
			}
			drawText(gl, 32, "Level "+(currentIndex+1)+" Complete!", (screenWidth)/2+8,screenHeight-232+panelOffsetY,2,0xffffffff);
			drawText(gl, 32, score+" points.", (screenWidth)/2+8,screenHeight-190+panelOffsetY,2,0xffffffff);
			drawWrappedString(gl, "Good job! You've earned the rank",(int) ((screenWidth)/2+8.0f),(int) (screenHeight-142+panelOffsetY));
			// stars earned for the level
			if (bonusData[currentIndex]==1){
				drawSprite(gl,23, (screenWidth)/2+4, 234+panelOffsetY,spriteWidths[23],spriteHeights[23],0,0xff,0xff,0xff,100);
				drawSprite(gl,23, (screenWidth)/2+4-40, 234+panelOffsetY,spriteWidths[23],spriteHeights[23],0,0xff,0xff,0xff,0xff);
				drawSprite(gl,23, (screenWidth)/2+4+40, 234+panelOffsetY,spriteWidths[23],spriteHeights[23],0,0xff,0xff,0xff,100);
			}
			else
				if (bonusData[currentIndex]==2){
					drawSprite(gl,23, (screenWidth)/2+4, 234+panelOffsetY,spriteWidths[23],spriteHeights[23],0,0xff,0xff,0xff,0xff);
					drawSprite(gl,23, (screenWidth)/2+4-40, 234+panelOffsetY,spriteWidths[23],spriteHeights[23],0,0xff,0xff,0xff,0xff);
					drawSprite(gl,23, (screenWidth)/2+4+40, 234+panelOffsetY,spriteWidths[23],spriteHeights[23],0,0xff,0xff,0xff,100);
				}
				else
					if (bonusData[currentIndex]==3){
						drawSprite(gl,23, (screenWidth)/2+4, 234+panelOffsetY,spriteWidths[23],spriteHeights[23],0,0xff,0xff,0xff,0xff);
						drawSprite(gl,23, (screenWidth)/2+4-40, 234+panelOffsetY,spriteWidths[23],spriteHeights[23],0,0xff,0xff,0xff,0xff);
						drawSprite(gl,23, (screenWidth)/2+4+40, 234+panelOffsetY,spriteWidths[23],spriteHeights[23],0,0xff,0xff,0xff,0xff);
					}
			panelOffsetY/=1.1f;
			drawItems(gl,levelCompleteBatch, false);
		}
		private void updateScroll() {
			scrollTouchY = currentTouchY[0];//scroll
			// Speed from the last frame is applied first, and the offset is clamped so the list
			// cannot scroll above its top (offset never positive).
			scrollOffset+=(int) scrollSpeed;
			if (scrollOffset>0) {
				scrollOffset=0;
			}
			// A new speed is taken only while a drag is in progress on both frames and the touch
			// is above the bottom 50 pixels; the drag delta is clamped to plus or minus 15 per
			// frame.
			if (lastTouchY >= 0 && scrollTouchY >= 0 && scrollTouchY<screenHeight-50){
				
				scrollSpeed=(scrollTouchY-lastTouchY)/1.0f;
			
				if (scrollSpeed>15)
					scrollSpeed=15;
				else if (scrollSpeed<-15)
					scrollSpeed=-15;
				lastTouchY=scrollTouchY=0;
			}
			// Friction of 0.5 per frame; a speed that is not a multiple of 0.5 keeps swinging
			// around zero instead of stopping.
			if (scrollSpeed>0) {
				scrollSpeed-=0.5f;
			}
			if (scrollSpeed<0) {
				scrollSpeed+=0.5f;
			}
			
			// Stores the raw touch for the next frame, so a negative value (no touch) stops the
			// speed from being updated.
			lastTouchY=currentTouchY[0];
		}
		private void countGroup(int value) { //counts groups of three or more cells of the same value
			// Same seed search and flood fill as markGroup, but nothing on the board is changed;
			// it only raises groupCount when the found group has three or more cells.
			int groupSize = 1;
			int search = 0;
			int[] queue = new int[42];
			int row = 0;
			int col = 0;
			boolean found = false;
			for (; row< 6; row++) {
				for (col = 0; col< 7; col++) {
					//find first valid color to create seed
					if (badgeCounts[gridCells[row*7+col]]>0 && cellValues[gridCells[row*7+col]]==value) {
						found=true;
						break;
					}
				}
				if (found)
					break;
			}
			if(found) //I found seed
			{
				for (int slot = 0; slot< 42; slot++)
					queue[slot]=-1;
	
				queue[0] = row*7+col;
	
				//trigger floodfill
				for (int head = 0; head< groupSize; head++)
				{
					collectNeighbors(value, queue[head] % 7, queue[head] / 7);
	
					for (int n = 0; n< neighborCount; n++){
	
						// search equal to groupSize after this
						// loop means the neighbour is not yet in the stack.
						for (search = 0; search< groupSize; search++)
						    if (queue[search]==counters[n])
						    	break;
						if (search==groupSize){//not found in stack
							
								queue[groupSize] = counters[n];
								groupSize++;
							
						}
					}
				}
				if (groupSize >=3)
				{
					groupCount++;
				}
				
			}
		}
		private void drawGameplay(GL10 gl) {
			if (gameMode==2) {
				drawTexturedRect(gl, 24, 60, 134, spriteWidths[24], spriteHeights[24],0xff,0xff,0xff,0xff);
			}
			if (gameMode==1) {
				drawSprite(gl, 498, 96, 204, spriteWidths[498], spriteHeights[498],0,0xff,0xff,0xff,0xff);
			}
			if (animTicks>0 && gameMode !=2) {
			
				if (bonusType==3) 
					drawSprite(gl,433, (screenWidth)/2+60, screenHeight/2,spriteWidths[433],spriteHeights[433],0,0xff,0xff,0xff,0xff);
				else drawSprite(gl,434, (screenWidth)/2+60, screenHeight/2,spriteWidths[434],spriteHeights[434],0,0xff,0xff,0xff,0xff);
			}
			if (gameMode==2) {
				for (int row = 0; row< 6; row++) {
					for (int col = 0; col< 7; col++) {
						drawSprite(gl, 200+levelLayouts[currentIndex][row*7+col], boardX+miniCellWidth*col+0,boardY-27+miniCellHeight*row, 20, 20,0,0xff,0xff,0xff,0xff);
					}
				}
				drawTexturedRect(gl, 551, 29, 0, spriteWidths[551], spriteHeights[551],0xff,0xff,0xff,0xff);
			}
			else {
			if (hearts < 4 && gameMode<2){
				for (int row = 0; row< goalCount; row++) {
					
					for (int col = 0; col< itemSizes[row]; col++) {
					
						if (col<currentLevels[row])
							drawSprite(gl, 200+itemIcons[row], boardX+miniCellWidth*col+0,boardY+miniCellHeight*row, 20, 20,0,0xff,0xff,0xff,itemAlpha[row]);

						else 
							if (col==0)
								drawSprite(gl, 200+itemIcons[row],  boardX+miniCellWidth*col+0,boardY+miniCellHeight*row, 20, 20,0,0xff,0xff,0xff,155);

							else drawSprite(gl,200,  boardX+miniCellWidth*col+0,boardY+miniCellHeight*row, 20, 20,0,0xff,0xff,0xff,100);
				
					}
					// A completed item row fades out 10 alpha per frame and is clamped at 0.
					if (currentLevels[row]==itemSizes[row])
					{
						if (itemAlpha[row]>0) {
							itemAlpha[row]-=10;
							if (itemAlpha[row]<0) {
								itemAlpha[row]=0;
							}
						}
							
					}
	
				}
				
			}
			if (hearts > 3 && gameMode<2) {
				drawTexturedRect(gl, 20, 29, 17, spriteWidths[20],spriteHeights[20],0xff,0xff,0xff,0xff);
				bannerTicks = 1;
			}
			else
			if (gameMode < 2) {
					drawTexturedRect(gl, 16+hearts, 29, 0, spriteWidths[16],spriteHeights[16],0xff,0xff,0xff,0xff);	
			}
			if (hearts <=3 && gameMode <=1){
				if (game.useIpad4Art) {
					drawTexturedRect(gl, 21, 46, 39, spriteWidths[21],spriteHeights[21],0xff,0xff,0xff,0xff);
				}
				else {
					drawTexturedRect(gl, 21, 30, 39, spriteWidths[21],spriteHeights[21],0xff,0xff,0xff,0xff);
				}
			}
			}

		
			if (gameMode==2) {
				drawScore(gl,currentIndex+1, 158);
				drawScore(gl,moveCount, 198);
			}
			else {
				drawScore(gl, score, 158);
			}
			if (gameMode==1) {
				updateTimer();
			}
			if (gameMode ==0) {
			if (animTicks==0)
				updateTimer();
				if (secondsLeft <=10 ) {
					// The pulse index (frameCounter*2) % 20 runs through the 20-entry table,
					// fading the warning between 50% and 100% alpha.
					drawTexturedRect(gl,48, 29, 188, spriteWidths[48],spriteHeights[48],0xff,0xff,0xff,(int)(255*pulseTable[(frameCounter<<1) % 20]));
				}
				
				// secondsLeft is the remaining time in seconds, shown as m:ss; for 125, the
				// digits are 2, (125-120)/10 = 0 and 5. scoreText[0] is drawn as the leading digit
				// but is not set here.
				scoreText[1] = (char) ((secondsLeft) / 60);
				scoreText[2] = (char) ((secondsLeft-scoreText[1]*60) / 10);
				scoreText[3] = (char) ((secondsLeft-scoreText[1]*60) % 10);
				drawTexturedRect(gl, 37+scoreText[0], 62, 196, spriteWidths[37],spriteHeights[37],0xff,0xff,0xff,0xff);
				drawTexturedRect(gl, 37+scoreText[1], 76, 196, spriteWidths[37],spriteHeights[37],0xff,0xff,0xff,0xff);
				drawTexturedRect(gl, 47, 86, 196, spriteWidths[37],spriteHeights[37],0xff,0xff,0xff,0xff); //colon
				drawTexturedRect(gl, 37+scoreText[2], 96, 196, spriteWidths[37],spriteHeights[37],0xff,0xff,0xff,0xff);
				drawTexturedRect(gl, 37+scoreText[3], 110, 196, spriteWidths[37],spriteHeights[37],0xff,0xff,0xff,0xff);
			}
			
			if (bannerTicks>0){
				bonusTimer++;
				// After 28 frames the bonus banner grows by 0.01 per frame up to scale 1, then
				// fades by 0.05; at 150 frames it resets to half scale and half alpha and repeats
				// while bannerTicks stays set.
				if (bonusTimer>28) {
					if (bonusScale<1.0f){
						bonusScale = (float) (bonusScale + 0.01);
						bonusAlpha = (float) (bonusAlpha + 0.01);
						if (bonusAlpha>1.0f)
							bonusAlpha = 1.0f;
					}
					else {
						if (bonusAlpha>0.0f) {
							bonusAlpha = (float) (bonusAlpha - 0.05);
							if (bonusAlpha < 0.0f) {
								bonusAlpha = 0.0f;
							}
						}
					}
				}
				if (bonusTimer ==150) {
					bonusTimer = 0;
					bonusScale = 0.5f;
					bonusAlpha = 0.5f;
				}
			}
	
		}
		private void stopTheme() {
			game.stopTheme(); 
		}
		private void unlockAchievement(int p) {
			// Also awards 50 points and saves at once, so the unlock and the bonus are stored
			// together.
			achievementUnlocked[p] = 1;
			achievementIndex = p;
			bannerAlpha = 0;
			bannerY = screenHeight;
			bannerTimer = 0;
			lastAchievement=p;
			score+=50;
			saveState();
		}
		private void drawAchievementBanner(GL10 gl) {
			if (achievementIndex >= 0) {
				drawSprite(gl, 648, (screenWidth)/2+60, bannerY-44, 112,72, 0, 0, 0, 0, bannerAlpha);
			drawSprite(gl, 487 + achievementIndex, (screenWidth)/2+60, bannerY-31, 64,64, 0, 0xff, 0xff, 0xff, bannerAlpha);
			//draw banner
			drawSprite(gl,497, (screenWidth)/2+60, bannerY,spriteWidths[497],spriteHeights[497],0,0xff,0xff,0xff,bannerAlpha);
			drawLabel(gl, 30, 99 + achievementIndex, (screenWidth)/2+60, bannerY+10, 16, 0xffffff + (bannerAlpha << 24));
			if ((frameCounter & 1) == 1)
				spawnSprite(70, screenWidth/2+60 - 128 + (int) (Math.random() * 256), bannerY-32 + (int) (Math.random() * 64), 0, true);

			// For 60 frames the banner slides a tenth of the remaining distance toward mid-screen
			// and fades in; it then fades out, and at frame 90 achievementIndex becomes -1 so
			// unlock checks resume.
			if (bannerTimer < 60) {

				bannerY = bannerY + ((screenHeight/2) - bannerY ) / 10.0f;
				if (bannerAlpha < 250)
					bannerAlpha+=10;
			}
			else 
				if (bannerAlpha > 0)
					bannerAlpha-=10;
			bannerTimer++;
			if (bannerTimer == 90)
				achievementIndex = -1;
			} else {

				// Achievements are checked only while no banner is showing; on the gameMode == 2
				// screen only 8 and 9 are checked.
				for (int i = 0; i < 10; i++)
				if ((gameMode != 2 || i >= 8) && achievementUnlocked[i] == 0)
					switch (i)
					{

					case 0:
						if (gamesFinished == 10)
							unlockAchievement(i);
						break;
						case 1:
						if (score >= 25000)
							unlockAchievement(i);
						break;
					case 2:
						if (score >= 45000)
							unlockAchievement(i);
						break;
					case 3:
						if (score>= 80000)
							unlockAchievement(i);
						break;
		
					case 4:
						if (bonusCount == 12){
							unlockAchievement(i);
						}
						break;
					case 5:
						if (bonusCount == 11){
							unlockAchievement(i);
						}
						break;
					case 6:
						if( gameState3 == 5){
							unlockAchievement(i);
	
						}
						break;
					case 7:
						if (gamesFinished == 100){
							unlockAchievement(i);
						}
						break;
					case 8:
						{
							int starredLevels = 0;
							for (int level = 0; level<20; level++)
								if (bonusData[level] > 0)
									starredLevels++;
							// Counts levels in bonusData with any stars; 9 or 19 such levels, with
							// solvedTimer running and no bonus animation, unlock the two
							// completion achievements.
							if (starredLevels == 9 && solvedTimer> 0 && animTicks == 0)
								unlockAchievement(i);
						}
						break;
					case 9:
						{
							int starredLevels = 0;
							for (int level = 0; level<20; level++)
								if (bonusData[level]>0)
									starredLevels++;
							if (starredLevels == 19 && solvedTimer> 0 && animTicks == 0)
								unlockAchievement(i);
						}

						break;
					default:
						break;
				}
			}
		}
		// packs the board and item state into saveBuffer from pos on; returns the next free index
		private int writeModeState(int pos) {
				// Layout: 42 cells x 4 values, then goalCount, goalStage, hearts, score in 3
				// low-order bytes, time in 2 bytes, 16 items x 4 values, bonus position, then 12
				// particles x 3 values: 168+3+3+2+64+2+36 = 278 entries.
				for (int r = 0; r<42; r++) {
					saveBuffer[pos] = cellKinds[r];
					pos++;
					saveBuffer[pos] = cellValues[r];
					pos++;
					saveBuffer[pos] = cellFlags[r];
					pos++;
					saveBuffer[pos] = cellExtras[r];
					pos++;
				}
				saveBuffer[pos] = goalCount;
				pos++;
				saveBuffer[pos] = goalStage;
				pos++;
				saveBuffer[pos] = hearts;
				pos++;
				// Only the low 24 bits of score are kept, so scores of 16777216 or more wrap on
				// reload.
				saveBuffer[pos] = score & 0xff;				pos++;
				saveBuffer[pos] = (score >> 8)&0xff;			pos++;
				saveBuffer[pos] = (score >> 16)&0xff;				pos++;
	
				saveBuffer[pos] = secondsLeft&0xff;			pos++;
				// Time is split as low byte and value/256; this only reverses correctly for
				// non-negative values.
				saveBuffer[pos] = secondsLeft/256;		pos++;
				for (int r = 0; r<16; r++) {
					saveBuffer[pos] = itemIcons[r];
					pos++;
					saveBuffer[pos] = itemSizes[r];
					pos++;
					saveBuffer[pos] = itemExtras[r];
					pos++;
					saveBuffer[pos] = currentLevels[r];
					pos++;
				}
	
				saveBuffer[pos] = effectCount;
				pos++;
				saveBuffer[pos] = nextEffectSlot;
				pos++;
				for (int r = 0; r<12; r++) {
					// Particle positions are truncated to int, so fractional positions are lost on
					// save.
					saveBuffer[pos] = (int) particleX[r];
					pos++;
					saveBuffer[pos] = (int) particleY[r];
					pos++;
					saveBuffer[pos] = effectActive[r];
					pos++;
				}
	
	return pos;
		}
    static int hintTimerStart = 5;
    static int scrambleMoves = 0;
    static int scoreSlotCount = 10;
    static int hillsPlaced = 0;
    static int bonusCounter = 0;
    static float dragX;
    static float dragY;
    static int[] tileOffsetX = new int[256];
    static int[] tileOffsetY = new int[256];
    static int swipeCount;
    static int shakeTimer;
    int hintX;
    int hintY;
    int hintAngle;
    int hintDistance;
    boolean firstFrame = true;
    int surfW = 0;
    int surfH = 0;
    int offsX2 = 0;
    int offsY2 = 0;
    int hintActive;
    int viewState;
    int[][] puzzleBoards = new int[20][42];
    float[] tileScales;

    // Fills the save buffer and hands it to the activity for storing.
    private void saveState() {
        int idx;
        for (idx = 0; idx < 3; idx++) {
            this.saveBuffer[idx] = bestScoreByMode[idx];
        }
        this.saveBuffer[3] = savedSetting;
        // This increment is not for saveBuffer[4]; it only moves idx to 4 so the offset computed below
        // lands on slot 8.
        idx++;
        this.saveBuffer[4] = musicKnobX;
        this.saveBuffer[5] = soundKnobX;
        this.saveBuffer[6] = gamesFinished;
        this.saveBuffer[7] = playCount;
        // After the first loop idx is 3 and the increment above makes it 4, so pos starts at 8,
        // just past the eight fixed header slots.
        int pos = idx + 1 + 1 + 1 + 1;
        for (int slot = 0; slot < scoreSlotCount; slot++) {
            this.saveBuffer[pos] = achievementUnlocked[slot];
            pos++;
        }
        this.saveBuffer[pos] = bonusCounter;
        pos++;
        this.saveBuffer[pos] = levelUnlockLimit;
        int starPos = pos + 1;
        // Stars are kept for 20 levels, one slot each.
        for (int level = 0; level < 20; level++) {
            this.saveBuffer[starPos] = bonusData[level];
            starPos++;
        }
        // The mode is marked as played before the flags are copied, so the flag written below
        // already includes the current game.
        if (quitSave > 0) {
            bestStars[gameMode] = 1;
        }
        this.saveBuffer[starPos] = bestStars[0];
        starPos++;
        this.saveBuffer[starPos] = bestStars[1];
        int flagPos = starPos + 1;
        this.saveBuffer[flagPos] = bestStars[2];
        int modePos = flagPos + 1;
        if (quitSave > 0) {
            if (gameMode == 0) {
                writeModeState(modePos);
            } else if (gameMode == 1) {
                writeModeState(modePos + blockSize);
            } else if (gameMode == 2) {
                // Puzzle mode data sits after the two fixed-size state blocks of modes 0 and 1.
                int puzzlePos = modePos + blockSize * 2;
                // A drag shift still animating is settled first, so the saved tiles match the
                // board the player will see after it lands.
                if (solvedTimer > 0 && animTicks > 0) {
                    advancePuzzle();
                }
                // In puzzle mode only the state and type of each tile are saved, two slots per
                // tile.
                for (int tile = 0; tile < 42; tile++) {
                    this.saveBuffer[puzzlePos] = cellKinds[tile];
                    puzzlePos++;
                    this.saveBuffer[puzzlePos] = cellValues[tile];
                    puzzlePos++;
                }
                this.saveBuffer[puzzlePos] = moveCount;
                int indexPos = puzzlePos + 1;
                this.saveBuffer[indexPos] = currentIndex;
                int progressPos = indexPos + 1;
                this.saveBuffer[progressPos] = levelUnlockLimit;
                int scoreLowPos = progressPos + 1;
                // The score is split into three bytes, so only the low 24 bits survive. For
                // example, 70000 is stored as 112, 17 and 1.
                this.saveBuffer[scoreLowPos] = score & 0xff;
                int scoreMidPos = scoreLowPos + 1;
                this.saveBuffer[scoreMidPos] = score >> 8 & 0xff;
                this.saveBuffer[scoreMidPos + 1] = score >> 16 & 0xff;
            }
            // Clearing the pending flag means the mode block is rewritten only when new state was
            // queued.
            quitSave = 0;
        }
        // Storage is asked to persist only after every slot of saveBuffer has been filled.
        game.saveToStorage();
    }

    // Reloads the per-level data of the level list: the picked level starts with no moves made.
    private void resetMoveCount() {
        moveCount = 0;
    }

    // Reads the board, goals and effects from the save buffer; returns the position after them.
    private int loadState(int pos) {
        int effect = 0;
        // Each of the 42 board tiles takes four slots: state, type, flags and counter.
        for (int tile = 0; tile < 42; tile++) {
            cellKinds[tile] = this.saveBuffer[pos];
            int typePos = pos + 1;
            cellValues[tile] = this.saveBuffer[typePos];
            int flagPos = typePos + 1;
            cellFlags[tile] = this.saveBuffer[flagPos];
            int counterPos = flagPos + 1;
            cellExtras[tile] = this.saveBuffer[counterPos];
            pos = counterPos + 1;
        }
        goalCount = this.saveBuffer[pos];
        int stagePos = pos + 1;
        goalStage = this.saveBuffer[stagePos];
        int heartsPos = stagePos + 1;
        hearts = this.saveBuffer[heartsPos];
        int scorePos = heartsPos + 1;
        score = this.saveBuffer[scorePos];
        int scoreMidPos = scorePos + 1;
        // This reassembles the three score bytes that saveState writes: low + mid*256 +
        // high*65536.
        score += this.saveBuffer[scoreMidPos] << 8;
        int scoreHighPos = scoreMidPos + 1;
        score += this.saveBuffer[scoreHighPos] << 16;
        int timePos = scoreHighPos + 1;
        secondsLeft = this.saveBuffer[timePos];
        int timeHighPos = timePos + 1;
        // The time left is stored as a low byte plus a high byte, so 300 reads back as 44 +
        // 1*256.
        secondsLeft += this.saveBuffer[timeHighPos] * 256;
        int goalPos = timeHighPos + 1;
        // The saved layout always holds 16 goal records of four values each, whatever goalCount
        // is.
        for (int goal = 0; goal < 16; goal++) {
            itemIcons[goal] = this.saveBuffer[goalPos];
            goalPos++;
            itemSizes[goal] = this.saveBuffer[goalPos];
            int progressPos = goalPos + 1;
            itemExtras[goal] = this.saveBuffer[progressPos];
            int shownPos = progressPos + 1;
            currentLevels[goal] = this.saveBuffer[shownPos];
            goalPos = shownPos + 1;
        }
        effectCount = this.saveBuffer[goalPos];
        int slotPos = goalPos + 1;
        nextEffectSlot = this.saveBuffer[slotPos];
        int effectPos = slotPos + 1;
        // The saved layout always holds 12 effect records of three values each.
        for (; effect < 12; effect++) {
            particleX[effect] = this.saveBuffer[effectPos];
            effectPos++;
            particleY[effect] = this.saveBuffer[effectPos];
            int typePos = effectPos + 1;
            effectActive[effect] = this.saveBuffer[typePos];
            effectPos = typePos + 1;
        }
        return effectPos;
    }

    // Copies the solved puzzle and scrambles it with random row and column rotations.
    private void scramblePuzzle() {
        // The drag shift is cleared so the scramble starts from a board with no pending shift.
        solvedTimer = 0;
        for (int tile = 0; tile < 42; tile++) {
            puzzleBoards[currentIndex][tile] = levelLayouts[currentIndex][tile];
        }
        scrambleMoves = 0;
        // Each round adds at least one effective row-and-column scramble, so puzzle 5 gets 5/2+1 =
        // 3 rounds.
        for (int round = 0; round < currentIndex / 2 + 1; round++) {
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
                    int first = puzzleBoards[currentIndex][row * 7];
                    for (int x = 0; x < 7; x++) {
                        // This rotates the row left by one cell with wraparound. The first cell,
                        // saved above, goes into column 6.
                        puzzleBoards[currentIndex][row * 7 + x] = puzzleBoards[currentIndex][row * 7 + (x + 1) % 7];
                    }
                    puzzleBoards[currentIndex][row * 7 + 6] = first;
                }
                scrambleMoves++;
                for (int pass = 0; pass <= 0; pass++) {
                    int first = puzzleBoards[currentIndex][col + 0];
                    for (int y = 0; y < 6; y++) {
                        // This rotates the column up by one cell. The top cell, saved above, goes
                        // into row 5 (index 35 + col).
                        puzzleBoards[currentIndex][y * 7 + col] = puzzleBoards[currentIndex][(y + 1) % 6 * 7 + col];
                    }
                    puzzleBoards[currentIndex][col + 35] = first;
                }
                scrambleMoves++;
                int same;
                // This counts leading cells equal to the solution. A count of 42 means the
                // rotations undid each other, so the round is retried and its two moves are not
                // counted.
                for (same = 0; same < 42 && puzzleBoards[currentIndex][same] == levelLayouts[currentIndex][same]; same++) {}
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
    private void setupLevel() {
        dragOffsetX = 0.0F;
        dragOffsetY = 0.0F;
        dragState = 0;
        clearStage = 0;
        hearts = 0;
        animTimer = 0;
        gameOver = 0;
        swipeCount = 0;
        shakeTimer = 0;
        flashTimer = 0;
        touchStartX = 0;
        touchStartY = 0;
        animTicks = 0;
        baseY = 0;
        animStep = 0;
        moveCount = 0;
        paused = false;
        // Every new level rearms the hint countdown and clears any hint on screen.
        cooldown = hintTimerStart;
        hintActive = 0;
        hintIndex = -1;
        scramblePuzzle();
        // The activity is told about the new level after the puzzle is scrambled and before the
        // board tiles are created.
        game.onNewLevel();
        // Difficulty is the level divided by 4 and capped at 2. Level 9 gives 2, and level 5 gives
        // 1.
        int difficulty = goalStage >> 2;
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
                    boardLayout[row * 7 + col] = randomTileType(spawnRows[difficulty], spawnCols[difficulty]);
                }
            }
            // Only modes 0 and 1 reject boards that start with a match. Puzzle mode replaces
            // boardLayout with the scrambled puzzle further down.
            if (gameMode < 2) {
                for (int tile = 0; tile < 42; tile++) {
                    cellValues[tile] = boardLayout[tile];
                }
                layoutBoard(true);
                if (busy) {
                    continue;
                }
            }
            regenerate = 0;
        }
        // The refill queue holds 70 tiles drawn with the same weights as the board.
        for (int slot = 0; slot < 70; slot++) {
            colorCycle[slot] = randomTileType(spawnRows[difficulty], spawnCols[difficulty]);
        }
        if (gameMode == 2) {
            for (int tile = 0; tile < 42; tile++) {
                boardLayout[tile] = puzzleBoards[currentIndex][tile];
            }
        }
        // All 256 sprite slots are cleared, so every per-tile array must hold at least 256
        // entries.
        for (int tile = 0; tile < 256; tile++) {
            cellFlags[tile] = 0;
            cellExtras[tile] = 0;
            cellKinds[tile] = 0;
            tileOffsetX[tile] = 0;
            tileOffsetY[tile] = 0;
            cellTimers[tile] = 0;
            cellTimes[tile] = 0;
            cellMarks[tile] = 0;
        }
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 7; col++) {
                // Tiles of type 8 use sprite kind 11; every other tile uses kind 9.
                if (boardLayout[row * 7 + col] == 8) {
                    spawnSprite(11, tileWidth * col, tileHeight * row, boardLayout[row * 7 + col], false);
                } else {
                    spawnSprite(9, tileWidth * col, tileHeight * row, boardLayout[row * 7 + col], false);
                }
            }
        }
        if (gameMode < 2) {
            loadLevelGoals();
        }
        // The board starts 320 pixels off position and slides in from there.
        baseY = -320;
        selectionCol[0] = -1;
        selectionRow[0] = -1;
    }

    // Goal table entries are (type, target) pairs ended by -1.
    private static void loadLevelGoals() {
        goalCount = 0;
        // Each goal row must end with -1, or the scan runs past the table. Every entry is read as
        // a pair, so a goal row holds at most 16 goals.
        for (int pos = 0; levelGoals[goalStage][pos] != -1; pos += 2) {
            itemIcons[goalCount] = levelGoals[goalStage][pos];
            itemExtras[goalCount] = 0;
            currentLevels[goalCount] = 0;
            itemSizes[goalCount] = levelGoals[goalStage][pos + 1];
            itemAlpha[goalCount] = 255;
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
            if (clearStage <= 0 && animTicks <= 0) {
                // From hint stage 3, a first search tests only cells holding type 8. If it finds a
                // match it returns early; otherwise it falls through to the search over all cells.
                if (hearts >= 3) {
                    int hintCol = 0;
                    int hintRow = 0;
                    int shift = 0;
                    int line = 0;
                    int[] altColPairs = new int[7];
                    int[] altRowPairs = new int[6];
                    if (clearStage <= 0 && animTicks <= 0) {
                        hintActive = 1;
                        hintDistance = 0;
                        cooldown = hintTimerStart;
                        busy = false;
                        while (!busy && line < 6) {
                            int cell = 0;
                            for (int r = 0; r < 6; r++) {
                                altRowPairs[r] = -1;
                            }
                            for (int c = 0; c < 7; c++) {
                                altColPairs[c] = -1;
                            }
                            for (int r = 0; r < 6; r++) {
                                for (int c = 0; c < 7; c++) {
                                    gridCells[r * 7 + c] = cell;
                                    // Tiles flagged 2 lock their row and column, and the
                                    // neighbouring ones, against shifting, so the search never
                                    // suggests moving them.
                                    if (cellFlags[gridCells[r * 7 + c]] == 2) {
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
                                        gridCells[r * 7 + c] = (counter + shift) % 7 + r * 7;
                                    }
                                    counter++;
                                }
                            }
                            for (int r = 0; r < 6; r++) {
                                scanRow: for (int c = 0; c < 7; c++) {
                                    if (cellValues[gridCells[r * 7 + c]] == 8) {
                                        markMatchingTiles(c, r);
                                        if (busy) {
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
                        while (!busy && column < 7) {
                            int cell = 0;
                            for (int r = 0; r < 6; r++) {
                                altRowPairs[r] = -1;
                            }
                            for (int c = 0; c < 7; c++) {
                                altColPairs[c] = -1;
                            }
                            for (int r = 0; r < 6; r++) {
                                for (int c = 0; c < 7; c++) {
                                    gridCells[r * 7 + c] = cell;
                                    if (cellFlags[gridCells[r * 7 + c]] == 2) {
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
                                        gridCells[r * 7 + c] = (r + colShift) % 6 * 7 + c;
                                    }
                                }
                            }
                            for (int r = 0; r < 6; r++) {
                                scanColumn: for (int c = 0; c < 7; c++) {
                                    if (cellValues[gridCells[r * 7 + c]] == 8) {
                                        markMatchingTiles(c, r);
                                        if (busy) {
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
                        if (!busy) {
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
                        // markMatchingTiles leaves busy set, so it is cleared here and later match
                        // checks start fresh.
                        busy = false;
                        for (int tile = 0; tile < 42; tile++) {
                            tileOffsetX[tile] = 0;
                            tileOffsetY[tile] = 0;
                        }
                    } else {
                        hintActive = 0;
                        cooldown = hintTimerStart;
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
                cooldown = hintTimerStart;
                busy = false;
                int line = 0;
                int shift = 0;
                int hintRow = 0;
                int hintCol = 0;
                while (!busy && line < 6) {
                    int cell = 0;
                    for (int r = 0; r < 6; r++) {
                        rowPairs[r] = -1;
                    }
                    for (int c = 0; c < 7; c++) {
                        colPairs[c] = -1;
                    }
                    for (int r = 0; r < 6; r++) {
                        for (int c = 0; c < 7; c++) {
                            gridCells[r * 7 + c] = cell;
                            if (cellFlags[gridCells[r * 7 + c]] == 2) {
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
                                gridCells[r * 7 + c] = (counter + shift) % 7 + r * 7;
                            }
                            counter++;
                        }
                    }
                    for (int r = 0; r < 6; r++) {
                        int c = 0;
                        // Unlike the restricted search, every cell is tested here, not only type
                        // 8.
                        scanRowAll: while (c < 7) {
                            markMatchingTiles(c, r);
                            if (!busy) {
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
                while (!busy && column < 7) {
                    int cell = 0;
                    for (int r = 0; r < 6; r++) {
                        rowPairs[r] = -1;
                    }
                    for (int c = 0; c < 7; c++) {
                        colPairs[c] = -1;
                    }
                    for (int r = 0; r < 6; r++) {
                        for (int c = 0; c < 7; c++) {
                            gridCells[r * 7 + c] = cell;
                            if (cellFlags[gridCells[r * 7 + c]] == 2) {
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
                                gridCells[r * 7 + c] = (r + colShift) % 6 * 7 + c;
                            }
                        }
                    }
                    for (int r = 0; r < 6; r++) {
                        int c = 0;
                        scanColumnAll: while (c < 7) {
                            markMatchingTiles(c, r);
                            if (!busy) {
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
                if (!busy) {
                    hintActive = 0;
                }
                hintX = tileWidth * hintCol;
                hintY = tileHeight * hintRow;
                if (hintDistance == 0) {
                    hintDistance = 16;
                }
                busy = false;
                // Only the horizontal offsets are cleared after this search.
                for (int tile = 0; tile < 42; tile++) {
                    tileOffsetX[tile] = 0;
                }
            } else {
                hintActive = 0;
                cooldown = hintTimerStart;
            }
        }
    }
    int[] workBuffer = new int[700];
    int[] sortBuffer = new int[700];
    int[] largeBuffer = new int[2000];
    int menuSelection = 0;
    int menuScroll = 0;
    int bufferLimit = 698;
    int inputLock = 0;
    float scaleFactor = 1.0F;
    float fadeOffset = 0.0F;
    int stateTimer;
    int bonusCleared;
    int[] dragStartY;
    int flashCount;

    // One frame of board logic: end-of-level timers, drag input, matching, falling and effect sprites.
    private void update() {
        if (animStep > 0) {
            animStep++;
            // Frame 54 of the bonus animation starts the 200-frame end-of-level timer and adds its
            // score once. Bonus type 3 adds 9000, and every other type adds 12000.
            if (animStep == 54) {
                animTicks = 1;
                if (bonusType == 3)
                    score += 9000;
                else
                    score += 12000;
            }
        }
        if (animStep == 0) {
            if (blinkPhase > 0) {
                if ((frameCounter & 1) == 1) blinkPhase++;

                if (blinkPhase == 16) blinkPhase = 0;
            }
            if (comboFlash > 0) {
                comboFlash--;
                if (comboFlash == 0) {
                    // When the flash ends, locks of type 1 are dropped, and locked cells of type 2
                    // have their score and timer state cleared.
                    for (int idx = 0; idx < 256; idx++) {
                        if (cellExtras[idx] == 1) cellExtras[idx] = 0;
                        else if (cellExtras[idx] == 2) {
                            cellScores[idx] = 0;
                            badgeCounts[idx] = 0;
                        }
                    }
                }
                // While a combo flash is counting down, the rest of the frame is skipped, so no
                // input or falling happens until it reaches zero.
                return;
            }
        }
        if (animTicks > 0) {
            animTicks++;
            if (animTicks == 200) {
                for (int idx = 0; idx < 256; idx++) cellKinds[idx] = 0;

                animTicks = 0;
                dragging = false;
                goalStage++;
                // Level counts 5 and 9 are skipped back to 4 and 8, so the counter only reaches 12
                // through the other steps.
                if (goalStage == 5) goalStage = 4;

                if (goalStage == 9) goalStage = 8;

                // At twelve or more, the run ends: the collected bonus and the time left are
                // added to the score and the result is reported. Below twelve, only the next level
                // is set up.
                if (goalStage >= 12) {
                    score += bonusCount * 1000;
                    score += secondsLeft * 100;
                    gameOver = 1;
                    gamesFinished++;
                    resultSent = 0;
                    panelOffsetY = -screenHeight;
                    int rank;
                    // Finds the first threshold the score does not exceed; the last entry of
                    // 9999999 stops the scan, so rankIndex is at most 19 for any lower score. For
                    // example, a score of 4200 passes 500, 1000 and 3000 and stops at 5000, giving
                    // rankIndex 3.
                    for (rank = 0; rank < 20 && score > scoreThresholds[rank]; rank++) ;
                    rankIndex = rank;
                    // The result string is "score,bonusCount,won", for example "45200,7,won". It
                    // is sent only when gameMode is 0 or 1.
                    String result = new StringBuilder(String.valueOf(score)).append(",").append(bonusCount).append(",won").toString();
                    if (gameMode == 0)
                        Tracker.getInstance().track(new Event("game", "casualresult", result));
                    else if (gameMode == 1)
                        Tracker.getInstance().track(new Event("game", "relaxationresult", result));
                } else setupLevel();
            }
            if (animTicks > 0) return;
        }

        // No board work runs during the bonus animation or the end-of-level result.
        if (animStep > 0 || gameOver > 0) return;
        if (baseY < 0) {
            baseY += 10;
            if (baseY >= 0) {
                for (int idx = 0; idx < 6; idx++) {
                    columnFrames[idx] = 0;
                    columnAnimation[idx] = 2;
                }
            }
        }

        if (clearStage > 0) {
            // Stage 1 of the clear sequence. Every cell with a timer is marked for scoring, and
            // each cleared lock of type 2 blasts its eight neighbours. It then moves to stage 2
            // and empties the column refill stacks.
            if (clearStage == 1) {
                int bombTarget = 0;
                for (int cell = 0; cell < 6 * 7; cell++) {
                    if (badgeCounts[cell] > 0) {
                        cellScores[cell] = 1;
                        if (cellExtras[cell] == 2) {
                            cellExtras[cell] = 0;
                            spawnSprite(57, cellOffsetX[cell], cellOffsetY[cell], cellValues[cell], true);
                            playSound(12);
                            score += 300;
                            spawnSprite(58, screenWidth / 2 + 60, screenHeight / 2, 0, true);
                            int special = 0;
                            while (special < 6 * 7) {
                                if (cellFlags[special] != 2) {
                                    special++;
                                    continue;
                                }
                                // The bomb target is two rows below the first special cell; it is
                                // -1 when that falls off the 6-row board. Cells in its 2x2 block
                                // pull their horizontal partner into the blast as well.
                                bombTarget = special + 7 * 2;
                                if (bombTarget >= 6 * 7) bombTarget = -1;
                                break;
                            }
                            int col = cell % 7;
                            int row = cell / 7;
                            int mark = 1;
                            for (int r = row - 1; r <= row + 1; r++) {
                                for (int c = col - 1; c <= col + 1; c++) {
                                    // The blast skips the centre cell, cells off the 6x7 board,
                                    // cells of kind 11 and cells that carry a flag. The mark value
                                    // still advances for skipped cells, so each neighbour keeps
                                    // its position number from 1 to 9.
                                    if ((c != col || r != row) && c >= 0 && r >= 0 && c < 7 && r < 6 && cellKinds[r * 7 + c] != 11 && cellFlags[r * 7 + c] == 0) {
                                        cellMarks[r * 7 + c] = mark;
                                        cellScores[r * 7 + c] = 1;
                                        badgeCounts[r * 7 + c] = 2;
                                        if (bombTarget >= 0 && r * 7 + c == bombTarget) badgeCounts[r * 7 + c + 1] = 2;
                                        if (bombTarget >= 0 && r * 7 + c == bombTarget + 1) badgeCounts[r * 7 + c - 1] = 2;
                                        if (bombTarget >= 0 && r * 7 + c == bombTarget + 7) badgeCounts[r * 7 + c + 1] = 2;
                                        if (bombTarget >= 0 && r * 7 + c == bombTarget + 8) badgeCounts[r * 7 + c - 1] = 2;
                                    }
                                    mark++;
                                }

                            }
                        }
                    }
                }

                clearStage = 2;
                for (int col = 0; col < 7; col++) {
                    for (int row = 0; row < 6; row++)
                        columnStacks[col][row] = -1;
                }


            } else clearStage++;
            // At targetStage, cleared cells lose their flags and every cell gets the fall distance
            // it needs. Cells still above the board, with a negative Y, all take the column's
            // total gap height.
            if (clearStage == targetStage) {
                for (int idx = 0; idx < 6 * 7; idx++) {
                    if (cellScores[idx] > 0) cellFlags[idx] = 0;
                }
                for (int col = 0; col < 7; col++) {
                    // h collects one cell height for each cleared cell, counted from the bottom
                    // up. For example, two cleared cells under a piece make it fall 2 *
                    // cellHeight.
                    int h = 0;
                    for (int cellIdx = col + 7 * 5; cellIdx >= col; cellIdx -= 7) {
                        if (cellOffsetY[cellIdx] < 0.0F) {
                            h += cellHeight;
                        } else {
                            fallDistance[cellIdx] += h;
                        }
                    }
                    for (int cellIdx = col + 7 * 5; cellIdx >= col; cellIdx -= 7) {
                        if (cellOffsetY[cellIdx] < 0.0F) fallDistance[cellIdx] = h;
                    }
                }
                int hasSpecial = 0;
                for (int cell = 0; cell < 6 * 7; cell++) {
                    if (cellFlags[cell] == 2)
                        hasSpecial = 1;
                }
                // New special pieces are placed only when none is on the board. Each candidate
                // fills up to two refill cells in its column, with the first of them flagged 2,
                // and up to two falling cells in the column to its right.
                if (hasSpecial == 0) {
                    for (int c = 0; c < candidateCount; c++) {
                        int base = candidateColumns[c];
                        int value = candidateValues[c] + 16;
                        int placed = 0;
                        for (int cellIdx = base + 7 * 5; cellIdx >= base; cellIdx -= 7) {
                            if (cellOffsetY[cellIdx] < 0.0F && placed < 2) {
                                cellFlags[cellIdx] = 1;
                                if (placed == 0) cellFlags[cellIdx] = 2;

                                cellValues[cellIdx] = value;
                                placed++;
                            }
                        }
                        base = candidateColumns[c] + 1;
                        int placedRight = 0;
                        for (int cellIdx = base + 7 * 5; cellIdx >= base; cellIdx -= 7) {
                            if (fallDistance[cellIdx] > 0.0F && placedRight < 2) {
                                cellFlags[cellIdx] = 1;
                                cellValues[cellIdx] = value;
                                placedRight++;
                            }
                        }
                    }

                }
            } else if (clearStage > targetStage) {
                // After targetStage, the stage waits until nothing is falling. Then it rebuilds
                // the grid from the pixel positions, adds any new block and refills. If another
                // match is still pending, it restarts the clear sequence as a cascade.
                int stillFalling = 0;
                for (int cell = 0; cell < 6 * 7; cell++) {
                    if (fallDistance[cell] > 0.0F)
                        stillFalling = 1;
                }
                if (stillFalling == 0) {
                    playSound(cascadeLevel + 2);
                    // The cascade sound level is capped at 6 steps above its base.
                    if (cascadeLevel < 6) cascadeLevel++;
                    for (int cell = 0; cell < 6 * 7; cell++) {
                        homeX[cell] = (int) cellOffsetX[cell];
                        homeY[cell] = (int) cellOffsetY[cell];
                    }
                    snapshotBoard();

                    int cell = 0;
                    for (int row = 0; row < 6; row++) {
                        for (int col = 0; col < 7; col++) {
                            for (int src = 0; src < 6 * 7; src++) {
                                // Finds which source cell now sits at this grid position. A
                                // settled cell sits at an exact multiple of the cell size, so the
                                // int-cast home position must match it exactly.
                                if (homeX[src] != cellWidth * col || homeY[src] != cellHeight * row)
                                    continue;

                                gridToCell[cell] = src;
                            }

                            cell++;
                        }

                    }

                    for (int idx = 0; idx < 6 * 7; idx++) {
                        cellOffsetX[idx] = baseHomeX[gridToCell[idx]];
                        cellOffsetY[idx] = baseHomeY[gridToCell[idx]];
                        homeX[idx] = baseHomeX[gridToCell[idx]];
                        homeY[idx] = baseHomeY[gridToCell[idx]];
                        cellKinds[idx] = baseType[gridToCell[idx]];
                        cellValues[idx] = baseColor[gridToCell[idx]];
                        cellFlags[idx] = baseState[gridToCell[idx]];
                        cellExtras[idx] = baseLock[gridToCell[idx]];
                        cellMarks[idx] = baseScore[gridToCell[idx]];
                        cellTimes[idx] = baseTurn[gridToCell[idx]];
                        cellScores[idx] = 0;
                        fallDistance[idx] = 0.0F;
                    }

                    clearStage = 0;
                    spawnBlock();
                    clearOrphans();
                    layoutBoard(false);
                    if (busy) {
                        cascading = true;
                        clearStage = 1;
                    } else {
                        spawnCell();
                    }
                }
            }
        }

        // Any drag or clear sequence in progress resets the idle hint timer.
        if (dragState > 0 || clearStage > 0) {
            idleCounter = 0;
            cooldown = baseLevel;
        }

        if (inputLock == 0) {
            if (dragState == 0 && clearStage == 0 && !animating) {
                // A new drag starts only when the board is idle. It must also begin at most half a
                // cell left of, or above, the grid origin.
                if (currentTouchX[0] >= 0 && currentTouchX[0] >= gridLeft - cellWidth / 2 && currentTouchY[0] >= gridOriginY - cellHeight / 2) {
                    dragStartX[0] = currentTouchX[0];
                    dragStartY[0] = currentTouchY[0];
                    dragState = 1;
                    idleCounter = 0;
                    cooldown = baseLevel;
                }

            } else if (dragState == 1) {
                hintIndex = -1;
                if (currentTouchX[0] == -1) dragState = 0;
                dragHorizontal = false;
                dragVertical = false;
                deltaX = dragStartX[0] - currentTouchX[0];
                if (deltaX < 0) deltaX = -deltaX;
                deltaY = dragStartY[0] - currentTouchY[0];
                if (deltaY < 0) deltaY = -deltaY;
                // Movement under 2 pixels on both axes is treated as no drag and cancels it.
                // Otherwise the larger axis decides whether the drag is a row or a column.
                if (deltaX < 2 && deltaY < 2) {
                    dragState = 0;
                    currentTouchX[0] = -1;
                } else if (deltaX >= deltaY) dragHorizontal = true;
                else dragVertical = true;
                if (dragHorizontal) {
                    if (currentTouchX[0] == -1 || currentTouchY[0] == -1) {
                        dragState = 0;
                        return;
                    }
                    dragging = true;
                    cascadeLevel = 0;
                    int row;
                    // Maps the touch Y to a row, clamped to 0..5, and then to that row's first
                    // cell index.
                    for (row = 0; row < 6 && currentTouchY[0] >= boardOriginY + cellHeight * (row + 1); row++) ;
                    if (row >= 6) row = 5;
                    row *= 7;
                    int adjacent = -1;
                    for (int neighbor = 0; neighbor < 7; neighbor++) {
                        int cell = row + neighbor;
                        homeX[cell] = (int) cellOffsetX[cell];
                        rowDrag[cell] = 1;
                        // The first flagged cell in the row drags a second row with it. Flag 1
                        // links the row above and any other flag links the row below; a negative
                        // index is left alone.
                        if (adjacent != -1 || cellFlags[cell] <= 0) continue;
                        if (cellFlags[cell] == 1) adjacent = row - 7;
                        else adjacent = row + 7;
                    }

                    if (adjacent >= 0) {
                        for (int neighbor = 0; neighbor < 7; neighbor++) {
                            int cell = adjacent + neighbor;
                            homeX[cell] = (int) cellOffsetX[cell];
                            rowDrag[cell] = 1;
                        }

                    }
                    if (dragState == 1) dragState = 2;
                } else if (dragVertical) {
                    cascadeLevel = 0;
                    dragging = true;
                    int col;
                    for (col = 0; col < 7 && currentTouchX[0] >= boardOriginX + cellWidth * (col + 1); col++) ;
                    if (col >= 7) col = 6;
                    int adjacent = -1;
                    for (int row = 0; row < 6; row++) {
                        int cell = row * 7 + col;
                        homeY[cell] = (int) cellOffsetY[cell];
                        columnDrag[cell] = 1;
                        if (adjacent != -1 || cellFlags[cell] <= 0) continue;
                        // As with rows, a flagged cell links the column to its left (flag 1) or to
                        // its right.
                        if (cellFlags[cell] == 1) adjacent = col - 1;
                        else adjacent = col + 1;
                    }
                    if (adjacent >= 0) {
                        for (int row = 0; row < 6; row++) {
                            int cell = row * 7 + adjacent;
                            homeY[cell] = (int) cellOffsetY[cell];
                            columnDrag[cell] = 1;
                        }
                    }
                    dragState = 3;
                }
            }
        }

        int released = 0;
        if (dragState == 2) {
            dragOffsetX = currentTouchX[0] - dragStartX[0];
            // The drag offset is clamped to one full board width or height either way.
            if (dragOffsetX > cellWidth * 7) dragOffsetX = cellWidth * 7;
            if (dragOffsetX < -cellWidth * 7) dragOffsetX = -cellWidth * 7;
            // On release, each dragged cell is marked 2, so later it snaps back to its home
            // position.
            if (currentTouchX[0] == -1) {
                dragState = 0;
                for (int cell = 0; cell < 6 * 7; cell++) {
                    if (rowDrag[cell] == 1) rowDrag[cell] = 2;
                }
                released = 1;
            }
        }

        if (dragState == 3) {
            dragOffsetY = currentTouchY[0] - dragStartY[0];
            if (dragOffsetY > cellHeight * 6) dragOffsetY = cellHeight * 6;
            if (dragOffsetY < -cellHeight * 6) dragOffsetY = -cellHeight * 6;
            if (currentTouchY[0] == -1) {
                dragState = 0;
                for (int cell = 0; cell < 6 * 7; cell++) {
                    if (columnDrag[cell] == 1) columnDrag[cell] = 2;
                }
                released = 1;
            }
        }

        // Matching runs on release, or on a cascade, and only while busy is set. Only a release by
        // the player counts toward comboTotal.
        if ((released != 0 || cascading) && busy) {
            if (released != 0 && !cascading) comboTotal++;
            cascading = false;
            groupCount = 0;
            for (int group = 0; group < 8; group++) {
                markGroup(group);
                countGroup(group);
            }

            markGroup(8);
            // Two or more groups give a 100-point bonus. Four or more give another 100.
            if (groupCount >= 2) {
                score += 100;
                spawnSprite(55, screenWidth / 2 + 60, screenHeight / 2, 0, true);
                if (groupCount >= 4) {
                    score += 100;
                    spawnSprite(55, screenWidth / 2 + 60, screenHeight / 2 + 20, 0, true);
                }
            }
            snapshotBoard();

            for (int cell = 0; cell < 6 * 7; cell++) {
                cellValues[cell] = baseColor[gridCells[cell]];
                cellKinds[cell] = baseType[gridCells[cell]];
                badgeCounts[cell] = baseFlag[gridCells[cell]];
                cellFlags[cell] = baseState[gridCells[cell]];
                cellExtras[cell] = baseLock[gridCells[cell]];
                cellMarks[cell] = baseScore[gridCells[cell]];
                cellTimes[cell] = baseTurn[gridCells[cell]];
                rowDrag[cell] = 0;
                columnDrag[cell] = 0;
            }

            // After rebuilding from the snapshot, every cell returns to its exact grid position
            // before the clear sequence starts at stage 1.
            int cell = 0;
            for (int row = 0; row < 6; row++) {
                for (int col = 0; col < 7; col++) {
                    cellOffsetX[cell] = cellWidth * col;
                    cellOffsetY[cell] = cellHeight * row;
                    homeX[cell] = cellWidth * col;
                    homeY[cell] = cellHeight * row;
                    cell++;
                }
            }

            busy = false;
            clearStage = 1;
            for (int idx = 0; idx < 6 * 7; idx++)
                if (badgeCounts[idx] > 0) score += 5;
        }

        if (dragOffsetX < -(cellWidth * 7)) dragOffsetX = -(cellWidth * 7);

        // Keep dragged special pieces inside the board by limiting the drag offset.
        for (int cell = 0; cell < 256; cell++) {
            if (cellKinds[cell] == 9 && cellFlags[cell] == 2) {
                if (rowDrag[cell] == 1) cellOffsetX[cell] = homeX[cell] + dragOffsetX;
                else if (columnDrag[cell] == 1) cellOffsetY[cell] = homeY[cell] + dragOffsetY;
                // A dragged special piece may move only within columns 0..5 and rows 0..4, since
                // it spans two cells, so the shared offset is cut back to keep it inside.
                if (cellOffsetX[cell] < 0.0F && dragOffsetX < 0.0F) dragOffsetX += -cellOffsetX[cell];
                if (cellOffsetX[cell] > 5 * cellWidth && dragOffsetX > 0.0F)
                    dragOffsetX -= cellOffsetX[cell] - 5 * cellWidth;
                if (cellOffsetY[cell] < 0.0F && dragOffsetY < 0.0F) dragOffsetY += -cellOffsetY[cell];
                if (cellOffsetY[cell] > 4 * cellHeight && dragOffsetY > 0.0F)
                    dragOffsetY -= cellOffsetY[cell] - 4 * cellHeight;
            }
        }


        flashCount = 0;

        for (int cell = 0; cell < 256; cell++) {
            if (rowDrag[cell] == 1) {
                cellOffsetX[cell] = homeX[cell] + dragOffsetX;
            } else if (columnDrag[cell] == 1) {
                cellOffsetY[cell] = homeY[cell] + dragOffsetY;
            } else if (rowDrag[cell] == 2) {
                cellOffsetX[cell] = homeX[cell];
                rowDrag[cell] = 0;
            } else if (columnDrag[cell] == 2) {
                cellOffsetY[cell] = homeY[cell];
                columnDrag[cell] = 0;
            }

            switch (cellKinds[cell]) {
                case 60:
                    if (animStep >= 53) cellKinds[cell] = 0;
                    break;
                case 9:
                case 11:
                    if (cellExtras[cell] == 2 && comboTotal - cellTimes[cell] > 2) cellExtras[cell] = 0;
                    blinkTimer[cell]--;
                    // Blink timers restart at a random value from 160 to 319 frames.
                    if (blinkTimer[cell] < 0) blinkTimer[cell] = (int) (160D * Math.random()) + 160;
                    hopTimer[cell]--;
                    if (hopTimer[cell] < 0) hopTimer[cell] = (int) (160D * Math.random()) + 160;
                    if (cellKinds[cell] == 9 && cellFlags[cell] == 2) {
                        if ((frameCounter & 1) == 1) cellAngles[cell]++;
                        // The spin frame steps every second frame and wraps at 32.
                        cellAngles[cell] &= 31;
                    }
                    if (cellScores[cell] == 1) {
                        // With three or more hearts, three or more ready cells of kind 11 start
                        // the bonus animation in place of a normal clear.
                        if (cellKinds[cell] == 11 && hearts >= 3) {
                            int readyCount = 0;
                            for (int cIdx = 0; cIdx < 6 * 7; cIdx++) {
                                if (cellKinds[cIdx] == 11 && cellScores[cIdx] > 0) readyCount++;
                            }

                            if (animStep == 0 && readyCount >= 3) {
                                int collected = 0;
                                for (int bIdx = 0; bIdx < 6 * 7; bIdx++) {
                                    if (cellScores[bIdx] > 0 && cellKinds[bIdx] == 11) {
                                        spawnSprite(60, cellOffsetX[bIdx], cellOffsetY[bIdx], cellValues[bIdx], true);
                                        collected++;
                                    }
                                }

                                bonusCount = collected + bonusCount;
                                animStep = 1;
                                nextEffectSlot = 0;
                                playSound(13);
                            }
                            break;
                        }
                        int goal;
                        if (hearts != 4) {
                            for (goal = 0; goal < goalCount; goal++) {
                                // A cleared cell flies to the first goal that is not yet full and
                                // whose icon matches, but only if its timer is exactly 1. At four
                                // hearts, goals are skipped.
                                if (itemExtras[goal] >= itemSizes[goal] || cellValues[cell] != itemIcons[goal] || badgeCounts[cell] != 1)
                                    continue;
                                int spriteIdx = spawnSprite(50, cellOffsetX[cell], cellOffsetY[cell], cellValues[cell], true);
                                // The velocity is split over particleSteps frames. Kind 50
                                // subtracts it each frame, so the sprite ends at the goal slot.
                                cellVelX[spriteIdx] = (gridLeft + cellOffsetX[spriteIdx] - (boardX + miniCellWidth * itemExtras[goal])) / particleSteps;
                                cellVelY[spriteIdx] = (gridOriginY + cellOffsetY[spriteIdx] - (boardY + miniCellHeight * goal)) / particleSteps;
                                cellTimers[spriteIdx] = particleSteps;
                                itemExtras[goal]++;
                                break;
                            }
                        } else goal = goalCount;
                        if (goal == goalCount && cellFlags[cell] == 0) {
                            if (cellMarks[cell] > 0) {
                                int debrisIdx = spawnSprite(54, cellOffsetX[cell], cellOffsetY[cell], cellValues[cell], false);
                                animParam[debrisIdx] = cellMarks[cell];
                                cellStages[debrisIdx] = -10;
                                cellMarks[cell] = 0;
                                columnFrames[cell / 7] = 0;
                                columnAnimation[cell / 7] = 1;
                            } else {
                                spawnSprite(51, cellOffsetX[cell], cellOffsetY[cell], cellValues[cell], false);
                                spawnSparks(cell);
                                columnFrames[cell / 7] = 0;
                                columnAnimation[cell / 7] = 1;
                            }
                        }
                        if (cellFlags[cell] == 2) {
                            playSound(9);
                            spawnSprite(53, cellOffsetX[cell], cellOffsetY[cell], cellValues[cell] & 127 >> 3, false);
                            spawnEdgeSparks(cell);
                            score += 300;
                            spawnSprite(59, screenWidth / 2 + 60, screenHeight / 2, 0, true);
                            bonusCleared++;
                        }
                        cellScores[cell] = 2;
                        // Queue the cleared cell above its column so it drops back in.
                        int col = cell % 7;
                        // The cleared cell is parked above its column, one cell height higher for
                        // each cell already queued there. The first goes to -cellHeight, the
                        // second to -2 * cellHeight.
                        int dropY = 0 - cellHeight;
                        for (int slot = 0; slot < 6; slot++) {
                            if (columnStacks[col][slot] == -1) {
                                columnStacks[col][slot] = cell;
                                break;
                            }
                            dropY -= cellHeight;
                        }

                        cellOffsetY[cell] = dropY;
                        // A pending hint turns the refill into a heart of kind 11. Otherwise the
                        // next value comes from the 70-entry spawn sequence.
                        if (hintIndex >= 0) {
                            cellValues[cell] = 8;
                            cellKinds[cell] = 11;
                            hintIndex = -1;
                        } else {
                            cellValues[cell] = colorCycle[spawnCounter % 70];
                            cellKinds[cell] = 9;
                        }
                        spawnCounter++;
                    }
                    // The selection glow grows by 2 per frame up to at least 15, only during a
                    // player drag. Its sound plays once, on the first step.
                    if (badgeCounts[cell] == 1 && cellSway[cell] < 15 && clearStage == 0 && !cascading && dragging) {
                        cellSway[cell] += 2;
                        if (cellSway[cell] == 2 && flashCount++ == 0) playSound(16);
                    }
                    if (badgeCounts[cell] == 0) cellSway[cell] = 0;
                    if (fallDistance[cell] > 0.0F) {
                        cellOffsetY[cell] += 10F;
                        fallDistance[cell] -= 10F;
                        // The last fall step is trimmed so the cell lands exactly on its target.
                        if (fallDistance[cell] < 0.0F) {
                            cellOffsetY[cell] += fallDistance[cell];
                            fallDistance[cell] = 0.0F;
                            columnFrames[cell / 7] = 0;
                            columnAnimation[cell / 7] = 2;
                        }
                    }
                    break;
                case 52:
                    if (cellTimers[cell] > 0) {
                        cellOffsetX[cell] += cellVelX[cell];
                        cellOffsetY[cell] += cellVelY[cell];
                        cellGrowth[cell] = (float) (cellGrowth[cell] + 0.025);
                        cellTimers[cell]--;
                        spawnSprite(70, cellOffsetX[cell] - 16.0F + (int) (Math.random() * 32.0), cellOffsetY[cell] - 16.0F + (int) (Math.random() * 32.0), 0, true);
                        spawnSprite(70, cellOffsetX[cell] - 16.0F + (int) (Math.random() * 32.0), cellOffsetY[cell] - 16.0F + (int) (Math.random() * 32.0), 0, true);
                        spawnSprite(70, cellOffsetX[cell] - 16.0F + (int) (Math.random() * 32.0), cellOffsetY[cell] - 16.0F + (int) (Math.random() * 32.0), 0, true);
                    }
                    if (cellTimers[cell] == 0) {
                        cellKinds[animParam[cell]] = 11;
                        cellValues[animParam[cell]] = 8;
                        cellStages[cell] += 2;
                        // cellStages rises by 2 per frame after the flight, so it reaches 50 only
                        // from an even start, such as the -10 given to debris.
                        if (cellStages[cell] == 50) {
                            goalStage++;
                            hearts++;
                            loadLevelGoals();
                            cellKinds[cell] = 0;
                            animating = false;
                        }
                    }
                    break;
                case 50:
                    if (cellTimers[cell] > 0) {
                        cellTimers[cell]--;
                        cellOffsetX[cell] -= cellVelX[cell];
                        cellOffsetY[cell] -= cellVelY[cell];
                        cellGrowth[cell] = (float) (cellGrowth[cell] - 0.6 / particleSteps);
                        if (cellTimers[cell] == 0) {
                            cellKinds[cell] = 0;
                            for (int goal = 0; goal < goalCount; goal++) {
                                if (cellValues[cell] == itemIcons[goal])
                                    currentLevels[goal]++;
                            }

                        }
                    }
                    break;
                case 51:
                    if (cellAlpha[cell] > 0) {
                        cellAlpha[cell] -= 5;
                        cellOffsetY[cell] += cellStages[cell];
                        cellStages[cell]++;
                        cellOffsetX[cell] += animParam[cell];
                        if (animParam[cell] < 0) cellSpeeds[cell] -= 4F;
                        else cellSpeeds[cell] += 4F;
                        if (cellAlpha[cell] <= 0) {
                            cellKinds[cell] = 0;
                            cellMarks[cell] = 0;
                        }
                    }
                    break;
                case 53:
                    animParam[cell]++;
                    if (animParam[cell] >= 18 + 6 && cellAlpha[cell] > 0) {
                        if (animParam[cell] > 18 + 30) cellAlpha[cell] -= 5;
                        cellOffsetY[cell]--;
                        if ((animParam[cell] >> 2) % 6 >= 4) cellOffsetY[cell]--;
                        if (cellAlpha[cell] <= 0) cellKinds[cell] = 0;
                    }
                    break;
                case 54:
                    if (cellAlpha[cell] > 0) {
                        cellAlpha[cell] -= 10;
                        cellOffsetY[cell] += cellStages[cell];
                        cellStages[cell]++;
                        if (animParam[cell] == 1 || animParam[cell] == 4 || animParam[cell] == 7) {
                            cellOffsetX[cell]--;
                            cellSpeeds[cell] -= 4F;
                            if (animParam[cell] == 4) cellOffsetX[cell]--;
                        }
                        if (animParam[cell] == 3 || animParam[cell] == 6 || animParam[cell] == 9) {
                            cellOffsetX[cell]++;
                            cellSpeeds[cell] += 4F;
                            if (animParam[cell] == 6) cellOffsetX[cell]++;
                        }
                        if (animParam[cell] == 2) cellOffsetY[cell]--;
                        if (cellAlpha[cell] <= 0) {
                            cellKinds[cell] = 0;
                            cellMarks[cell] = 0;
                        }
                    }
                    break;
            }
        }

        // The layout refreshes every frame unless a clear sequence is running, since that sequence
        // manages positions itself.
        if (clearStage == 0) layoutBoard(false);
    }
    static int startCount = 5;
    static int solvedTimer = 0;
    // One mode's saved game as writeModeState lays it out: 42 cells of 4 values, 8 values, 16
    // goals of 4 and 2 + 12 effects of 3, so 278 entries.
    static int blockSize = 278;
    int viewWidth = 0;
    int elapsedFrames = 0;
    float inverseScaleY = 1.0f;
    int saveLoadResult = 0;
    public int[] textureHandles = new int[MAX_SPRITES];
    int extraCount;
    int savedSetting;

    private void updateParticles2() {
        for ( int i = 0; i <256; i ++) {
            switch (cellKinds[i]) {

                case 70:
                    // Headings are in degrees. The constant is pi/180, so each frame moves one
                    // unit along the heading.
                    cellOffsetX[i] += Math.cos(cellHeadings[i] * 0.017453292519943295D);
                    cellOffsetY[i] += Math.sin(cellHeadings[i] * 0.017453292519943295D);
                    cellAlpha[i] -= 0.02D;
                    animParam[i]++;
                    if (animParam[i] == 30)
                        cellKinds[i] = 0;
                    break;

                case 56:
                    cellOffsetX[i] += Math.cos(cellAngles[i] * 0.017453292519943295D);
                    cellOffsetY[i] += cellSpeeds[i];

                    cellAngles[i] += 10;
                    cellAlpha[i] -= 5;
                    animParam[i]++;
                    if (animParam[i] == 50)
                        cellKinds[i] = 0;
                    break;

                case 55:
                case 58:
                case 59:
                    // A negative easeCurve entry ends the grow-in, and from then on the index
                    // stops advancing. Past stage 40 the particle fades out, and at stage 55 it is
                    // removed.
                    if (easeCurve[animParam[i]] < 0.0F) {
                        if (cellStages[i] <= 40)
                            itemScaleY[i] = 1.0F;
                    } else {
                        itemScaleY[i] = easeCurve[animParam[i]];
                        animParam[i]++;
                    }
                    cellOffsetY[i] -= 1.0F;
                    cellStages[i]++;
                    if (cellStages[i] == 55)
                        cellKinds[i] = 0;
                    if (cellStages[i] > 40) {
                        cellAlpha[i] -= 15;
                        itemScaleY[i] -= 0.05D;
                    }
                    break;

                case 57:
                    animParam[i]++;
                    cellGrowth[i] += 0.1D;

                    if (animParam[i] >= 32)
                        cellKinds[i] = 0;
                    cellAlpha[i] -= 8;
                    break;
            }

        }
    }


    private static void snapshotBoard() {
        for ( int i = 0; i < 42; i ++) {
            baseColor[i] = cellValues[i];
            baseType[i] = cellKinds[i];
            baseFlag[i] = badgeCounts[i];
            baseHomeX[i] = homeX[i];
            baseHomeY[i] = homeY[i];
            baseState[i] = cellFlags[i];
            baseLock[i] = cellExtras[i];
            baseScore[i] = cellMarks[i];
            baseTurn[i] = cellTimes[i];
        }
    }


    private void spawnCell() {
        if (!animating) {
            boolean full = true;
            for ( int i = 0; i < goalCount; i ++) {
                if (currentLevels[i] < itemSizes[i]) {
                    full = false;
                }
            }
            // A piece is spawned only when every item has reached its size and fewer than 4 hearts
            // are out.
            if ((full) && (hearts < 4)) {
                int c = (int)(Math.random() * 7.0D);
                int left = c - 1;
                if (left < 0) left += 7;
                int right = c + 1;
                if (right >= 7) right -= 7;
                // The target column is drawn again while it or either neighbour holds type 11, or
                // while it belongs to a block. Neighbours wrap, so column 0's left neighbour is
                // column 6.
                while ((cellKinds[c] == 11) || (cellKinds[left] == 11) || (cellKinds[right] == 11) || (cellFlags[c] > 0)) {
                    c = (int)(Math.random() * 7.0D);
                    left = c - 1;
                    if (left < 0) left += 7;

                    right = c + 1;
                    if (right >= 7) right -= 7;
                }
                int i = spawnSprite(52, spawnColumn + hearts * 26, spawnRow, 8, true);

                animParam[i] = c;
                cellTimers[i] = 20;
                // The velocity is set so the piece covers the whole distance in its 20-frame
                // duration.
                cellVelX[i] = ((gridLeft + cellOffsetX[c] - cellOffsetX[i]) / 20.0F);
                cellVelY[i] = ((gridOriginY + cellOffsetY[c] - cellOffsetY[i]) / 20.0F);
                cellGrowth[i] = 0.5F;
                playSound(10);
                score += 500;
                animating = true;
            }
        }
    }


    private void updateBoard() {
        if (baseY < 0) baseY += 10;
        // While solvedTimer runs, input is ignored. At tick 50 the stars are awarded: 3 for at
        // most par moves, 2 for at most twice par, 1 otherwise, and each star is worth 100 points.
        if ((solvedTimer > 0) && (animTicks == 0)) {
            solvedTimer += 1;
            if (solvedTimer == 50) {
                playSound(10);
                if ((moveCount <= scrambleMoves))
                    bonusData[currentIndex] = 3;
                else if (moveCount <= scrambleMoves * 2)
                    bonusData[currentIndex] = 2;
                else
                    bonusData[currentIndex] = 1;
                score += bonusData[currentIndex] * 100;

                // The unlock limit is raised only for the save, so the next puzzle is stored as
                // unlocked without changing the live value.
                levelUnlockLimit += 1;
                saveState();
                levelUnlockLimit -= 1;

                animTicks = 1;

                String param = new StringBuilder(String.valueOf(currentIndex)).append(",").append(score).append(",").append(bonusData[currentIndex]).toString();
                Tracker.getInstance().track(new Event("game", "puzzleresult", param));
            }
            return;
        }
        // After the result, the level-complete sequence plays. Board input is resumed only if
        // updateBoard resets animTicks to 0 or below.
        if (animTicks > 0) {
            animTicks += 1;
            updateButtons(levelCompleteBatch);

            if (animTicks > 0)
                return;
        }
        boolean end = false;
        if (elapsedFrames == 0) {
            if (dragState == 0) {
                if ((currentTouchX[0] >= 0) && (currentTouchX[0] >= gridLeft - cellWidth / 2) && (currentTouchY[0] >= gridOriginY - cellHeight / 2) && (currentTouchY[0] <= gridOriginY + cellHeight / 2 + cellHeight * 5)) {
                    dragStartX[0] = currentTouchX[0];
                    dragStartY[0] = currentTouchY[0];
                    dragState = 1;
                }
            } else if (dragState == 1) {
                if (currentTouchX[0] == -1) {
                    dragState = 0;
                }
                dragHorizontal = false;
                dragVertical = false;

                deltaX = (dragStartX[0] - currentTouchX[0]);
                if (deltaX < 0) deltaX = (-deltaX);
                deltaY = (dragStartY[0] - currentTouchY[0]);
                if (deltaY < 0) deltaY = (-deltaY);
                // A move under 2 pixels on both axes counts as a tap. It cancels the drag and
                // consumes the touch.
                if ((deltaX < 2) && (deltaY < 2)) {
                    dragState = 0;
                    currentTouchX[0] = -1;
                } else if (deltaX >= deltaY)
                    dragHorizontal = true;
                else {
                    dragVertical = true;
                }
                int i;
                if (dragHorizontal) {
                    if ((currentTouchX[0] == -1) || (currentTouchY[0] == -1)) {
                        dragState = 0;
                        return;
                    }
                    dragging = true;
                    cascadeLevel = 0;
                    // This finds the touched row by stepping down one cell height at a time.
                    // Touches below the sixth row are clamped to row 5, and the row index times 7
                    // gives its first cell.
                    for (i = 0; (i < 6) &&
                            (currentTouchY[0] >= boardOriginY + cellHeight * (i + 1)); i++) {
                    }
                    if (i >= 6) i = 5;
                    i *= 7;
                    int partner = -1;
                    for (int col = 0; col < 7; col++) {
                        homeX[(i + col)] = ((int)cellOffsetX[(i + col)]);
                        rowDrag[(i + col)] = 1;
                        // A block cell drags its partner row with it. Flag 1 pulls the row above,
                        // any other positive flag pulls the row below, and only the first flagged
                        // cell in the row decides.
                        if ((partner == -1) && (cellFlags[(i + col)] > 0)) {
                            if (cellFlags[(i + col)] == 1) {
                                partner = i - 7;
                            } else {
                                partner = i + 7;
                            }
                        }
                    }
                    // A negative partner index means no block was found in this row. It also skips
                    // a partner above row 0.
                    if (partner >= 0) {
                        for (int col = 0; col < 7; col++) {
                            homeX[(partner + col)] = ((int)cellOffsetX[(partner + col)]);
                            rowDrag[(partner + col)] = 1;
                        }
                    }
                    if (dragState == 1)
                        dragState = 2;
                } else if (dragVertical) {
                    cascadeLevel = 0;

                    dragging = true;
                    for (i = 0; (i < 7) &&
                            (currentTouchX[0] >= boardOriginX + cellWidth * (i + 1)); i++) {
                    }
                    if (i >= 7) {
                        i = 6;
                    }
                    int partner = -1;
                    for (int row = 0; row < 6; row++) {
                        homeY[(row * 7 + i)] = ((int)cellOffsetY[(row * 7 + i)]);
                        columnDrag[(row * 7 + i)] = 1;
                        // In a column, flag 1 pulls the column to the left and any other positive
                        // flag pulls the column to the right.
                        if ((partner == -1) && (cellFlags[(row * 7 + i)] > 0)) {
                            if (cellFlags[(row * 7 + i)] == 1) {
                                partner = i - 1;
                            } else {
                                partner = i + 1;
                            }
                        }
                    }
                    if (partner >= 0) {
                        for (int row = 0; row < 6; row++) {
                            homeY[(row * 7 + partner)] = ((int)cellOffsetY[(row * 7 + partner)]);
                            columnDrag[(row * 7 + partner)] = 1;
                        }
                    }
                    dragState = 3;
                }
            }
        }
        if (dragState == 2) {
            dragOffsetX = currentTouchX[0] - dragStartX[0];

            // The drag is clamped to one full board width or height in either direction.
            if (dragOffsetX > cellWidth * 7) dragOffsetX = (cellWidth * 7);
            if (dragOffsetX < -cellWidth * 7) dragOffsetX = (-cellWidth * 7);

            if (currentTouchX[0] == -1) {
                end = true;
                dragState = 0;
                // Release turns active row flags into flag 2 so the loop below snaps those cells
                // back on this frame.
                for (int cell = 0; cell < 42; cell++)
                    if (rowDrag[cell] == 1)
                        rowDrag[cell] = 2;
            }
        }
        if (dragState == 3) {
            dragOffsetY = currentTouchY[0] - dragStartY[0];

            if (dragOffsetY > cellHeight * 6) {
                dragOffsetY = (cellHeight * 6);
            }

            if (dragOffsetY < -cellHeight * 6) {
                dragOffsetY = (-cellHeight * 6);
            }

            if (currentTouchY[0] == -1) {
                end = true;
                dragState = 0;
                for (int cell = 0; cell < 42; cell++)
                    if (columnDrag[cell] == 1)
                        columnDrag[cell] = 2;
            }
        }
        // Drag released: rebuild the board from the snapshot in the new cell order.
        if (end) {
            busy = true;
            // The combo count only goes up for a release that does not follow a cascade.
            if ((end == true) && (!cascading)) {
                comboTotal += 1;
            }
            cascading = false;
            // The snapshot must be taken before the copy below, because that copy overwrites the
            // live arrays it reads from.
            snapshotBoard();
            layoutBoard(false);

            for ( int cell = 0; cell < 42; cell++) {
                // Each cell takes the snapshot entry that gridCells names for it, so layoutBoard
                // must fill gridCells with the post-drag order before this copy runs.
                cellValues[cell] = baseColor[gridCells[cell]];
                cellKinds[cell] = baseType[gridCells[cell]];
                badgeCounts[cell] = baseFlag[gridCells[cell]];
                cellFlags[cell] = baseState[gridCells[cell]];
                cellExtras[cell] = baseLock[gridCells[cell]];
                cellMarks[cell] = baseScore[gridCells[cell]];
                cellTimes[cell] = baseTurn[gridCells[cell]];
                rowDrag[cell] = 0;
                columnDrag[cell] = 0;
            }
            // Positions are reset to the 7x6 resting grid. For example, cell 8 (row 1, column 1)
            // lands at x 42 and y 44 with the default cell size.
            int cell = 0;
            for (int j = 0; j < 6; j++) {
                for (int i = 0; i < 7; i++) {
                    cellOffsetX[cell] = (cellWidth * i);
                    cellOffsetY[cell] = (cellHeight * j);
                    homeX[cell] = (cellWidth * i);
                    homeY[cell] = (cellHeight * j);
                    cell++;
                }
            }
            busy = false;
            // The board counts as solved only when all 42 values match the target grid for this
            // puzzle; the loop leaves cell at 42 only if no cell differs.
            for (cell = 0; cell < 42; cell++)
                if (cellValues[cell] != levelLayouts[currentIndex][cell])
                    break;
            if (cell == 42) {
                solvedTimer = 1;
                playSound(14);
            }
            moveCount += 1;
        }
        if (dragOffsetX < -(cellWidth * 7))
            dragOffsetX = (-(cellWidth * 7));
        for (int i = 0; i < 256; i++) {
            if ((cellKinds[i] == 9) &&
                    (cellFlags[i] == 2)) {
                if (rowDrag[i] == 1)
                    cellOffsetX[i] = (homeX[i] + dragOffsetX);
                else if (columnDrag[i] == 1) {
                    cellOffsetY[i] = (homeY[i] + dragOffsetY);
                }
                // While the 2x2 block is dragged, the offset is pulled back so that its top-left
                // cell stays between 0 and five cells in from the edge. This keeps the block's
                // second column and row on the board.
                if ((cellOffsetX[i] < 0.0F) && (dragOffsetX < 0.0F)) {
                    dragOffsetX += -cellOffsetX[i];
                }
                if ((cellOffsetX[i] > cellWidth * 5) && (dragOffsetX > 0.0F)) {
                    dragOffsetX -= cellOffsetX[i] - cellWidth * 5;
                }
                if ((cellOffsetY[i] < 0.0F) && (dragOffsetY < 0.0F)) {
                    dragOffsetY += -cellOffsetY[i];
                }
                if ((cellOffsetY[i] > cellHeight * 4) && (dragOffsetY > 0.0F)) {
                    dragOffsetY -= cellOffsetY[i] - cellHeight * 4;
                }
            }
        }

        flashCount = 0;
        for (int i = 0; i < 256; i++) {
            // Flag 1 follows the live drag offset. Flag 2 means the drag was just released, so the
            // cell snaps to its anchor once and the flag is cleared.
            if (rowDrag[i] == 1) {
                cellOffsetX[i] = (homeX[i] + dragOffsetX);
            } else if (columnDrag[i] == 1) {
                cellOffsetY[i] = (homeY[i] + dragOffsetY);
            } else if (rowDrag[i] == 2) {
                cellOffsetX[i] = homeX[i];
                rowDrag[i] = 0;
            } else if (columnDrag[i] == 2) {
                cellOffsetY[i] = homeY[i];
                columnDrag[i] = 0;
            }
            switch (cellKinds[i]) {

                case 9:
                case 11:
                    blinkTimer[i] -= 1;
                    if (blinkTimer[i] < 0)
                        blinkTimer[i] = ((int)(Math.random() * 160.0D) + 160);
                    hopTimer[i] -= 1;
                    if (hopTimer[i] < 0)
                        hopTimer[i] = ((int)(Math.random() * 160.0D) + 160);
                    break;
            }
        }
    }


    private void advancePuzzle() {
        for (int i = 0; i < 256; i++)
            cellKinds[i] = 0;
        animTicks = 0;
        dragging = false;
        currentIndex += 1;
        levelUnlockLimit += 1;
        // After puzzle 20 the index wraps to 0 and control moves to state 4 instead of building
        // the next board.
        if (currentIndex == 20) {
            currentIndex = 0;
            requestTransition(4);
        } else {
            currentIndex %= 20 ;
            scramblePuzzle();
            setupLevel();
        }
    }


    private void updateTimer() {
        // This runs at most once per 1000 ms of clockMillis. Mode 1 only counts the cooldown down,
        // while other modes also count secondsLeft down.
        if (nextTickTime <= clockMillis) {
            if (gameMode == 1) {
                cooldown -= 1;
                if (cooldown <= 0)
                    findHint();
            } else if (secondsLeft > 0) {
                if (animStep == 0)
                    secondsLeft -= 1;
                cooldown -= 1;
                if (cooldown <= 0)
                    findHint();
                if (secondsLeft <= 5)
                    playSound(15);
            } else {
                if (gameOver == 0) {
                    gameOver = 1;
                    gamesFinished += 1;
                    resultSent = 0;
                    panelOffsetY = (-screenHeight);

                    int i = 0;
                    // The rank is the first threshold the score does not exceed. The last entry
                    // caps the rank at 19.
                    while ((i < 20) &&
                            (score > scoreThresholds[i])) {
                        i++;
                    }
                    rankIndex = i;
                    score += bonusCount * 1000;
                    String param = new StringBuilder(String.valueOf(score)).append(",").append(bonusCount).append(",").append("time over").toString();
                    Tracker.getInstance().track(new Event("game", "casualresult", param));
                }
            }
            nextTickTime = (clockMillis + 1000L);
        }
    }


    // Flag 2 marks the top-left cell of a 2x2 block; the other three cells take its value.
    private static void spawnBlock() {
        int topLeft = -1;
        for (int i = 0; i < 42; i++) {
            if (cellFlags[i] == 2) {
                topLeft = i;
                break;
            }
        }
        // The block needs topLeft + 8 below 42, so its top-left cell can be at most 33.
        if (topLeft != -1) {
            for (int i = 0; i < 42; i++) {
                if ((cellFlags[i] > 0) &&
                        (i != topLeft) &&
                        (i != topLeft + 1) &&
                        (i != topLeft + 7) &&
                        (i != topLeft + 8)) {
                    cellFlags[i] = 0;
                    cellValues[i] &= 7;
                }
            }
            cellFlags[(topLeft + 1)] = 1;
            cellFlags[(topLeft + 7)] = 1;
            cellFlags[(topLeft + 8)] = 1;
            cellValues[(topLeft + 1)] = cellValues[topLeft];
            cellValues[(topLeft + 7)] = cellValues[topLeft];
            cellValues[(topLeft + 8)] = cellValues[topLeft];
        }
    }


    private static void clearOrphans() {
        int topLeft = -1;
        for (int i = 0; i < 42; i++) {
            if (cellFlags[i] == 2) {
                topLeft = i;
                break;
            }
        }
        // Block flags are cleared only when no top-left marker exists. An intact block is left as
        // it is.
        if (topLeft < 0)
            for (int i = 0; i < 42; i++)
                if (cellFlags[i] > 0) {
                    cellFlags[i] = 0;
                    cellValues[i] &= 7;
                }

    }


    final void restoreState() {
        if (game.loadSaveData()) {
            saveLoadResult = 2;

            // The field order here must match the order saveState writes, since the buffer is read
            // by a running offset.
            int i = 0;
            for ( int k = 0; k < 3; k++) {
                bestScoreByMode[k] = saveBuffer[i];
                i++;
            }
            savedSetting = saveBuffer[i];
            i++;
            musicKnobX = saveBuffer[i];
            i++;
            soundKnobX = saveBuffer[i];
            i++;

            gamesFinished = saveBuffer[i];
            i++;
            playCount = saveBuffer[i];
            i++;
            for ( int k = 0; k < cardSlotCount; k++) {
                achievementUnlocked[k] = saveBuffer[i];
                i++;
            }
            bonusCounter = saveBuffer[i];
            i++;
            levelUnlockLimit = saveBuffer[i];
            i++;
            for ( int k = 0; k < 20; k++) {
                bonusData[k] = saveBuffer[i];
                i++;
            }
            bestStars[0] = saveBuffer[i];
            i++;
            bestStars[1] = saveBuffer[i];
            i++;
            bestStars[2] = saveBuffer[i];
            i++;

            // Each of the three per-mode records starts blockSize entries after the previous one.
            // Mode 2 stores pairs of cell type and value, and its score is split into three bytes.
            if (resumeSave > 0) {
                if (gameMode == 0) {
                    loadState(i);
                } else if (gameMode == 1)
                    loadState(i + blockSize);
                else if (gameMode == 2) {
                    int k = i + blockSize * 2;
                    for ( int l = 0; l < 42; l++) {
                        cellKinds[l] = saveBuffer[k];
                        k++;
                        cellValues[l] = saveBuffer[k];
                        k++;
                    }
                    moveCount = saveBuffer[k];
                    k++;
                    currentIndex = saveBuffer[k];
                    k++;
                    levelUnlockLimit = saveBuffer[k];
                    k++;
                    score = saveBuffer[k];
                    k++;
                    score += (saveBuffer[k] << 8);
                    k++;
                    score += (saveBuffer[k] << 16);
                }
                resumeSave = 0;
            }

            // Knob positions outside 0 to 128 are reset to 128.
            if ((musicKnobX < 0) || (musicKnobX > 128))
                musicKnobX = 128;
            if ((soundKnobX < 0) || (soundKnobX > 128)) {
                soundKnobX = 128;
            }
        } else {
            saveState();
            saveLoadResult = 1;
        }
    }


    public final void loadTexture(int index)
    {
        // A handle of -1 means the texture is not loaded yet. Once it is uploaded, the bitmap
        // reference is dropped, so each index can be loaded only once.
        if (textureHandles[index] == -1) {
            gl.glGenTextures(1, textureIds, index);
            textureHandles[index] = textureIds[index];
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureHandles[index]);
            // These GL constants are GL_TEXTURE_2D with linear min and mag filtering,
            // clamp-to-edge on S and repeat on T.
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmaps[index], 0);
            bitmaps[index] = null;
        }
    }


    final void requestTransition(int state)
    {
        // A transition starts only when none is already running. In state 3 with a pending bonus
        // it also restarts the same state.
        if (fadeLevel == 0) {
            if (((screenState == 3) && (scoreBonusA > 0)) || ((screenState == 3) && (scoreBonusB > 0)) || (screenState != state))
            {
                fadePhase = 0;
                fadeLevel = 10;
                transitionTarget = state;
            }
        }
    }
    float inverseScaleX = 1.0F;
    float fitInverseScale = 1.0F;
    volatile int gameState = 0;

    @Override
    public final void onDrawFrame(GL10 gl10) {
        // introTicks counts the games started: the first three play at once, and from the fourth
        // on, with a network, the session is handed to the video ad first.
        if (gameState == 1) {
            if (introTicks < 3) {
                introTicks++;
            } else if (game.networkAtGameStart) {
                game.handOffMode = gameMode;
                game.handOffLoadsSave = resumeSaveChosen;
                Log.v("Debug", "loadthegame in gl = " + game.handOffLoadsSave);
                gameState = 2;
                game.runOnUiThread(new PlayHandOff(this));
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
                gl10.glDeleteTextures(MAX_SPRITES, textureIds, 0);
                for (int i = 0; i < MAX_SPRITES; i++) {
                    textureHandles[i] = -1;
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
                    pressX = -1;
                    pressY = -1;
                    screenState = 3;
                    gameMode = game.handOffMode;
                    resumeSave = game.handOffLoadsSave;
                    fadeLevel = 0;
                    initGameState();
                    resetRound();
                    setupLevel();
                    for (int i = 0; i < 8; i++) {
                        alphaValues[i] = 255;
                        entryScale[i] = 1.0F;
                        fades[i] = 1.0F;
                        offsetX[i] = 0.0F;
                        offsetY[i] = 0.0F;
                        particleAlpha[i] = 1.0F;
                    }
                    // restoreState runs only when a saved level was handed over from the game
                    // object.
                    if (resumeSave > 0) {
                        restoreState();
                        baseY = 0;
                    }
                    for (int i = 0; i < 12; i++) {
                        tileFlags[i] = 0;
                    }
                    resetTutorial();
                    resetMenuBirds();
                    playSound(1);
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
                    score = bestScoreByMode[scoresMode];
                    game.submitHighScore();
                    lastSelIndex = -1;
                }
                if (game.requestState == 0 || game.requestState == 6) {
                    drawPass = 0;
                    updateScreen(screenState);
                    // A negative nextScreen means there is no second animation to layer over the
                    // current one.
                    if (nextScreen >= 0) {
                        drawPass = 1;
                        updateScreen(nextScreen);
                    }
                    frameCounter++;
                    gl10.glClear(GL10.GL_COLOR_BUFFER_BIT);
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

    @Override
    public final void onSurfaceChanged(GL10 gl10, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        gl10.glViewport(0, 0, viewWidth, viewHeight);
        gl10.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl10.glDisable(GL10.GL_DITHER);
        gl10.glDisable(GL10.GL_DEPTH_TEST);
        gl10.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
        gl10.glLoadIdentity();
        gl10.glMatrixMode(GL10.GL_PROJECTION);
        gl10.glLoadIdentity();
        // Y runs downward, so (0,0) is the top-left corner, matching touch coordinates.
        gl10.glOrthof(0.0F, width, height, 0.0F, -1F, 1.0F);
        // scale the 480x320 design resolution to the surface
        scaleX = width / 480f;
        heightScale = height / 320f;
        inverseScaleX = 480f / width;
        inverseScaleY = 320f / height;
        // Letterbox mode keeps one uniform scale, the smaller of the two axes, and centres the
        // image horizontally. For an 800x480 surface the scales are 1.667 and 1.5, so 1.5 is used
        // and the offset is (800-720)/2 = 40.
        if (letterbox) {
            if (scaleX > heightScale) {
                letterboxScale = heightScale;
                fitInverseScale = 320f / height;
            } else {
                letterboxScale = scaleX;
                fitInverseScale = 480f / width;
            }
            letterboxOffsetX = (width - letterboxScale * 480f) / 2f;
            gl10.glTranslatef(letterboxOffsetX, 0.0F, 0.0F);
            gl10.glScalef(letterboxScale, letterboxScale, 1.0F);
            // Both inverse factors become the uniform one so that screen-to-design conversion
            // matches the drawn image.
            inverseScaleX = fitInverseScale;
            inverseScaleY = fitInverseScale;
        } else {
            gl10.glScalef(scaleX, heightScale, 1.0F);
        }
        gl10.glMatrixMode(GL10.GL_MODELVIEW);
        gl10.glLoadIdentity();
    }

    @Override
    public final void onSurfaceCreated(GL10 gl10, EGLConfig config) {
        gl = gl10;
        gl10.glEnable(GL10.GL_TEXTURE_2D);
        gl10.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl10.glEnable(GL10.GL_BLEND);
        // Busy-waits on the GL thread until the game object is assigned; every later call in this
        // renderer dereferences game, so drawing must not start before it is set.
        while (game == null) {
        }
        for (int i = 0; i < MAX_SPRITES; i++) {
            textureHandles[i] = -1;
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
        // The flipped coordinates get 32 bytes of their own, so the defaults above stay as written.
        flippedCoordBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        flippedCoordBuffer.put(cellDirsF);
        ((Buffer) flippedCoordBuffer).position(0);
        gl10.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl10.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
        gl10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        Log.v("Debug", "OnSurfaceCreated");
        gl10.glLoadIdentity();
    }
    volatile int screenState;
}
