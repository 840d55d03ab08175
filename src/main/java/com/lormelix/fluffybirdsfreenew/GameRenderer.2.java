package com.lormelix.fluffybirdsfreenew;
import android.opengl.GLSurfaceView;

public final class GameRenderer implements GLSurfaceView.Renderer,UiStrings{
static int cellWidth = 42 ;
static int cellHeight = 44 ;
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
static int baseY=240,baseYSmall=160;
static int pendingState=0;
static long timeA=0L,timeB=0L,timeC=0L;
static int debugMode=255;
static int transitionTarget=0,transitionFrames=1;
static int gridStep=20;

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
static int[] particleKind=new int[256],particleLife=new int[256],particleFrame=new int[256];
static int[] particleColor=new int[256],particleSize=new int[256],particleAlpha=new int[256];
static int[] particleRot=new int[256],particleTag=new int[256];
static int lastFrameCount=0;
static long startTime=0L;
/**
 * Order matters here because these read baseY, which is declared above: midX = 240/2 = 120, rightX
 * = 240 + 120 = 360, centerX = 240. If baseY moved below this line, all three would start from 0.
 */
static int midX=baseY/2,rightX=baseY+midX,centerX=baseY;
static int rowY1=240,rowY2=300,rowY3=360,rowY4=420;

// Screen layouts: entry count, then five values per entry.
static final int[] idleFrames={4,501,-1,238,189,48,503,-1,130,273,7,505,-1,230,273,10,507,-1,330,273,50};
static final int[] overlayFrames={1,511,-1,27,297,4};
static final int[] overlayFrames2={1,511,-1,27,297,4};
static final int[] levelSelectSprites={1,511,-1,27,297,48};
static final int[] gameOverFrames={2,50,8,160,220,58,50,7,310,220,59};
static final int[] buttonIds={4,513,-1,240,100,3,521,-1,240,150,3,519,-1,240,200,47,523,-1,240,250,4};
static final int[] creditsSprites={7,537,-1,153,112,7,540,-1,361,113,7,525,-1,167,163,7,540,-1,361,163,7,517,-1,240,210,5,515,-1,240,259,9,511,-1,27,297,4};
static final int[] levelEndSprites={6,537,-1,153,112,47,540,-1,361,113,47,525,-1,167,163,47,540,-1,361,163,47,517,-1,240,210,5,511,-1,27,297,18};
/**
 * These final arrays copy screenHeight and centerX once, when the class initialises. screenHeight
 * - 24 is fixed at 296 here, and later changes to screenHeight do not move these entries.
 */
static final int[] leaderboardFrames={5,511,-1,32,screenHeight-24,33};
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
static final int[] bonusFrames={1};
static final int[] bonusHardFrames={1};
static final int[] hintSprites={1};
static final int[] retrySprites={0,50,66,270,270,10};
static final int[] levelFrames={3,50,26,centerX,rowY1,11,50,26,centerX,rowY2,11,50,65,centerX,rowY4,7};
static final int[] gameOverSprites={3,50,82,centerX,0,28,50,82,centerX,rowY1,28,50,65,centerX,rowY4,7};
static final int[] helpSprites={3,50,31,centerX,0,12,50,32,centerX,rowY1,12,50,65,centerX,rowY4,7};
static final int[] menuSpritesC={1,511,-1,27,297,4};
static final int[] exitFrames={2,662,-1,240,206,53,660,-1,240,260,48};
static final int[] aboutSprites={1,511,-1,27,297,4};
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
static int cooldown2=0;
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
static int[] cellKinds=new int[256],cellScales=new int[256],cellScores=new int[256],cellTimers=new int[256],animParam=new int[256],cellStages=new int[256],cellAngles=new int[256];
static float[] cellSpeeds=new float[256],cellOffsetX=new float[256],cellOffsetY=new float[256],cellVelX=new float[256],cellVelY=new float[256],itemBounce=new float[256],cellGrowth=new float[256],itemScaleX=new float[256],cellAlphas=new float[256];
static int[] homeX=new int[256],homeY=new int[256],cellValues=new int[256],lockX=new int[256],fadeTimers=new int[256],badgeCounts=new int[256],cellDoomed=new int[256],cellFlags=new int[256],cellExtras=new int[256],cellTimers2=new int[256],cellTimes=new int[256],cellMarks=new int[256],cellHeadings=new int[256],blinkTimerA=new int[256],blinkTimerB=new int[256],itemCharges=new int[256];
static int spawnCounter=0;
static int comboTotal=0;
static int candidateCount=0;
static int[] candidateColumns={
-1,-1,-1,-1,-1,-1,-1,-1},candidateValues={
-1,-1,-1,-1,-1,-1,-1,-1};
static int[] baseX2=new int[256],baseY3=new int[256],baseColor=new int[256],baseType=new int[256],baseFlag=new int[256],baseAux=new int[256],baseState=new int[256],baseLock=new int[256],baseScore=new int[256],baseTurn=new int[256];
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
static int boardX=57,boardY=68,cellWidth2=12,cellHeight2=16;
static int particleSteps=20,targetStage=20;
static int spawnColumn=53,spawnRow=15;
static boolean dragHorizontal=false,dragVertical=false;
static int deltaX=0,deltaY=0;
static int cascadeLevel=0,comboCount2=0;
static int bonusTimer=0,bannerTicks=0;
static float bonusScale=0.5F,bonusAlpha=0.5F;
// Stage layouts: column/row pairs ending with -1.
static int[][] stageLayouts={
{7,4,1,4,4,4,-1},{3,5,5,5,6,5,-1},{0,5,1,5,4,5,-1},{5,6,6,6,7,6,-1},{7,5,1,5,4,5,-1},{3,6,5,6,6,6,-1},{0,6,1,6,4,6,7,6,-1},{5,7,6,7,0,7,3,7,-1},{0,6,1,6,2,6,-1},{3,6,4,6,5,6,6,6,-1},{7,6,0,6,1,6,2,6,-1},{3,7,4,7,5,7,6,7,-1},{-1},{-1}};
static int[] itemWidths=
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
/**
 * Unlike the static state above, these fields belong to each renderer instance.
 */
float zoom=1.0F;
int frameIndex;
float[] scaleTable;
}
