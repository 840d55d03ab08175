package com.lormelix.fluffybirdsfreenew;

import android.opengl.GLSurfaceView;
import javax.microedition.khronos.opengles.GL10;

public final class GameRenderer implements GLSurfaceView.Renderer, UiStrings {

	static int menuCursor = 0;
	static int defaultY = 262;
	static int baseLevel = 5;
	static int bonusMultiplier = 100;
	static int currentIndex = 0;
	static int moveCount = 0;
	static int effectTimer = 0;
	static int[] achievementUnlocked = new int[20];
	static int bonusPoints = 0;
	static int bonusType = 0;
	static float[] offsetX = new float[8];
	static float[] offsetY = new float[8];
	static int[] particleDelay = new int[8];
	static float[] particleAlpha = new float[8];
	static int hearts = 0;
	static float[] pulseTable = {0.5F, 0.55F, 0.6F, 0.65F, 0.7F, 0.75F, 0.8F, 0.85F, 0.9F, 0.95F, 1.0F, 0.95F, 0.9F, 0.85F,
			0.8F, 0.75F, 0.7F, 0.65F, 0.6F, 0.55F};
	static int scrollOffset;
	static float scrollSpeed;
	static int screenWidth;
	static int screenHeight;
	static final int[] actionIds;
	static final int[] levelCompleteBatch;
	static int[] gridCells;
	static int[] cellKinds;
	static int[] cellValues;
	static int[] badgeCounts;
	static int[] cellDoomed;
	static int[] cellFlags;
	static int[] cellExtras;
	static int[] cellTimes;
	static int comboTotal;
	static int comboFlash;
	static int blinkPhase;
	static int cellTotal;
	static int[] itemIcons;
	static int[] itemSizes;
	static int[] itemExtras;
	static int[] currentLevels;
	static int[] itemAlpha;
	static int boardX;
	static int boardY;
	static int cellWidth2;
	static int cellHeight2;
	static int comboCount2;
	static int bannerTicks;
	static int bonusTimer;
	static float bonusScale;
	static float bonusAlpha;
	float shakeStrength;
	int touchY3;
	int lastTouchY;
	Fluffy game = null;
	int[] spriteWidths = new int[700];
	int[] spriteHeights = new int[700];
	int[] spriteOffsets = new int[700];
	int[] saveBuffer = new int[2000];
	int rankIndex = 0;
	float scale2 = 1.0F;
	int frameCounter = 0;
	int animTicks;
	float finalOffset;
	int stateFlag;
	int spawnCount;
	int bonusCount;
	int gameState3;
	float[] particleX;
	float[] particleY;
	int[] effectActive;
	int bonusX;
	int bonusY;
	int[] bonusData;
	int[][] levelGrid2;
	int[] touchY2;
	int score;
	int phase2;
	int lastAchievement;
	char[] scoreText;
	float[] clipBounds;
	String[] birdNames;
	int[] counters;
	int neighborCount;
	int achievementIndex;
	float bannerY;
	int bannerAlpha;
	int bannerTimer;

		private void drawGameOver(GL10 gl) {
			game.openAppSavvy();
			finalOffset = 0;
			drawSprite(gl,538, (screenWidth)/2, (screenHeight)/2,spriteWidths[538],spriteHeights[538],0,0xff,0xff,0xff,0xff);
			if (game.useIpad4Art) {
				drawSprite(gl,534, (screenWidth)/2, spriteHeights[534]/2+18+finalOffset,spriteWidths[534],spriteHeights[534],0,0xff,0xff,0xff,0xff);
			}
			else {
				drawSprite(gl,534, (screenWidth)/2, spriteHeights[534]/2+31+finalOffset,spriteWidths[534],spriteHeights[534],0,0xff,0xff,0xff,0xff);
			}
			drawTexturedRect(gl,194,66,105,348,36,0xff,0xff,0xff,0x37);
			drawTexturedRect(gl,194,66,188,348,36,0xff,0xff,0xff,0x37);
			if (bonusMultiplier <=0) {
				drawSprite(gl,671, (screenWidth)/2, screenHeight-237+finalOffset,spriteWidths[671],spriteHeights[671],0,0xff,0xff,0xff,0xff);
				drawSprite(gl,686, (screenWidth)/2, screenHeight-236+finalOffset,spriteWidths[686],spriteHeights[686],0,0xff,0xff,0xff,0xff);
			}
			else {
				drawSprite(gl,671, (screenWidth)/2, screenHeight-237+finalOffset,spriteWidths[671],spriteHeights[671],0,0xff,0xff,0xff,0xff);
				drawSprite(gl,684, (screenWidth)/2, screenHeight-236+finalOffset,spriteWidths[684],spriteHeights[684],0,0xff,0xff,0xff,0xff);
			}
			drawText(gl, 32, score+" points.", (screenWidth)/2+8,screenHeight-198+finalOffset,2,0xffffffff);
			drawSprite(gl,685, (screenWidth)/2, screenHeight-164+finalOffset,spriteWidths[685],spriteHeights[685],0,0xff,0xff,0xff,0xff);
			// rank number as digit sprites
			if (rankIndex<10) {
				drawSprite(gl,672+rankIndex, (screenWidth)/2-8, screenHeight-146+finalOffset,spriteWidths[672],spriteHeights[672],0,0xff,0xff,0xff,0xff);
			}
			else {
				if(rankIndex==20)
				{
					drawSprite(gl,674, (screenWidth)/2-14, screenHeight-146+finalOffset,spriteWidths[672],spriteHeights[672],0,0xff,0xff,0xff,0xff);
				}
				else
				{   
					drawSprite(gl,673, (screenWidth)/2-14, screenHeight-146+finalOffset,spriteWidths[672],spriteHeights[672],0,0xff,0xff,0xff,0xff);
				}
					drawSprite(gl,672+rankIndex-10, (screenWidth)/2-8, screenHeight-146+finalOffset,spriteWidths[672],spriteHeights[672],0,0xff,0xff,0xff,0xff);
			}
			drawSprite(gl,682, (screenWidth)/2, screenHeight-146+finalOffset,spriteWidths[682],spriteHeights[682],0,0xff,0xff,0xff,0xff);
			drawSprite(gl,674, (screenWidth)/2+8, screenHeight-146+finalOffset,spriteWidths[672],spriteHeights[672],0,0xff,0xff,0xff,0xff);
			drawSprite(gl,672, (screenWidth)/2+16, screenHeight-146+finalOffset,spriteWidths[672],spriteHeights[672],0,0xff,0xff,0xff,0xff);
			drawText(gl, 32, birdNames[rankIndex], (screenWidth)/2+8,screenHeight-112+finalOffset,2,0xffffffff);
			drawTexturedRect(gl,52,24,223+finalOffset,spriteWidths[52],spriteHeights[52],0xff,0xff,0xff,0xff);
			
			drawText(gl, 32, ""+(bonusCount*1000),188,256+finalOffset,16,0xffffffff);
			// bonusCount above 19 would index past the digit sprites, since only a single tens
			// sprite is drawn.
			if (bonusCount < 10) {
				drawSprite(gl,672+bonusCount, (screenWidth)/2+60-42, 244+finalOffset, spriteWidths[672],spriteHeights[672],0,0xff,0xff,0xff,0xff);
			}
			else {
				drawSprite(gl,673, (screenWidth)/2+60-48, 244+finalOffset, spriteWidths[672],spriteHeights[672],0,0xff,0xff,0xff,0xff);
				drawSprite(gl,672+bonusCount-10, (screenWidth)/2+60-42, 244+finalOffset, spriteWidths[672],spriteHeights[672],0,0xff,0xff,0xff,0xff);
			}
			
			drawSprite(gl,683, (screenWidth)/2+60+10, 246+finalOffset, spriteWidths[683],spriteHeights[683],0,0xff,0xff,0xff,0xff);
			
			drawSprites(gl,actionIds, false);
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
		private void markGroup(int seedLevelGridValue) {
			// Scans the 6x7 board row by row for the first live cell (badgeCounts > 0) whose value
			// matches the seed; only that one group is examined, so other groups of the same value
			// are left for later calls.
			int unusedIndexY = 0;
			int pendingEnd = 1;
			int[] queue = new int[42];
			int propRow = 0;
			int propCol = 0;
			boolean super2 = false;
			for (; propRow< 6; propRow++) {
				for (propCol = 0; propCol< 7; propCol++) {
					//find first valid color to create seed
					if (badgeCounts[gridCells[propRow*7+propCol]]>0 && cellValues[gridCells[propRow*7+propCol]]==seedLevelGridValue) {
						super2=true;
						break;
					}
				}
				if (super2)
					break;
			}
			if(super2) //I found seed
			{
				for (int propColQueueTraversal = 0; propColQueueTraversal< 42; propColQueueTraversal++)
					queue[propColQueueTraversal]=-1;

				// The queue holds board indices row*7+col; it has 42 slots, one per cell, and a
				// cell is appended only when not already present, so it cannot hold more than the
				// board.
				queue[0] = propRow*7+propCol;

				//trigger floodfill
				for (int unusedIndexX = 0; unusedIndexX< pendingEnd; unusedIndexX++)
				{
					// Index % 7 gives the column and / 7 the row; for example index 23 is column
					// 2, row 3. collectNeighbors fills counters and neighborCount, and the loop
					// bound pendingEnd grows while the loop runs, so newly queued cells are
					// expanded as well.
					collectNeighbors(seedLevelGridValue, queue[unusedIndexX] % 7, queue[unusedIndexX] / 7);

					for (int localNeighbors = 0; localNeighbors< neighborCount; localNeighbors++){
						int r;
						// Linear search for duplicates keeps each cell in the queue once; r ==
						// pendingEnd after the loop means the neighbour is new.
						for (r = 0; r< pendingEnd; r++)
						    if (queue[r]==counters[localNeighbors])
						    	break;
						if (r==pendingEnd){//not found in queue
							
								queue[pendingEnd] = counters[localNeighbors];
								pendingEnd++;
							
						}
					}
				}
			for (unusedIndexY = 0; unusedIndexY< pendingEnd; unusedIndexY++){
				if (cellKinds[gridCells[queue[unusedIndexY]]]==11)
				{
					// Any cell of kind 11 in the group sets bonusType to the group size, not to a
					// kind, so drawGameplay's bonusType == 3 test means a group of exactly three.
					bonusType=pendingEnd;
				}
					// Every cell of a group of five or more gets cellExtras = 1, and the combo
					// flash and blink are started.
					if (pendingEnd >=5)
					{
						cellExtras[gridCells[queue[unusedIndexY]]]=1;
						comboFlash=32;
						blinkPhase=1;
					}
				}
			if (pendingEnd >= 5) {
				
				// Math.random() is below 1, so the index stays in 0..pendingEnd-1. A cell already
				// doomed is skipped, so no bonus cell is placed on that call.
				int pendingCombos2 = (int)(Math.random() * pendingEnd);//pick a random cell of the group
				if (cellDoomed[gridCells[queue[pendingCombos2]]]==0)
				{
					// This overwrites the 1 set above for the chosen cell and stamps it with the
					// current comboTotal before handleButton(11) is run.
					cellExtras[gridCells[queue[pendingCombos2]]]=2;
					cellTimes[gridCells[queue[pendingCombos2]]]=comboTotal;

					handleButton(11);
				}
			}
			}

		}
		private void drawLevelComplete(GL10 gl) {
			
			drawSprite(gl,538, (screenWidth)/2, (screenHeight)/2,spriteWidths[538],spriteHeights[538],0,0xff,0xff,0xff,0xff);
			if (game.useIpad4Art) {
				drawSprite(gl,534, (screenWidth)/2, spriteHeights[534]/2+18+finalOffset,spriteWidths[534],spriteHeights[534],0,0xff,0xff,0xff,0xff);
			}
			else {
				drawSprite(gl,534, (screenWidth)/2, spriteHeights[534]/2+31+finalOffset,spriteWidths[534],spriteHeights[534],0,0xff,0xff,0xff,0xff);
			}
			drawText(gl, 32, "Level "+(currentIndex+1)+" Complete!", (screenWidth)/2+8,screenHeight-232+finalOffset,2,0xffffffff);
			drawText(gl, 32, score+" points.", (screenWidth)/2+8,screenHeight-190+finalOffset,2,0xffffffff);
			drawString(gl, "Good job! You've earned the rank",(int) ((screenWidth)/2+8.0f),(int) (screenHeight-142+finalOffset));
			// stars earned for the level
			if (bonusData[currentIndex]==1){
				drawSprite(gl,23, (screenWidth)/2+4, 234+finalOffset,spriteWidths[23],spriteHeights[23],0,0xff,0xff,0xff,100);
				drawSprite(gl,23, (screenWidth)/2+4-40, 234+finalOffset,spriteWidths[23],spriteHeights[23],0,0xff,0xff,0xff,0xff);
				drawSprite(gl,23, (screenWidth)/2+4+40, 234+finalOffset,spriteWidths[23],spriteHeights[23],0,0xff,0xff,0xff,100);
			}
			else
				if (bonusData[currentIndex]==2){
					drawSprite(gl,23, (screenWidth)/2+4, 234+finalOffset,spriteWidths[23],spriteHeights[23],0,0xff,0xff,0xff,0xff);
					drawSprite(gl,23, (screenWidth)/2+4-40, 234+finalOffset,spriteWidths[23],spriteHeights[23],0,0xff,0xff,0xff,0xff);
					drawSprite(gl,23, (screenWidth)/2+4+40, 234+finalOffset,spriteWidths[23],spriteHeights[23],0,0xff,0xff,0xff,100);
				}
				else
					if (bonusData[currentIndex]==3){
						drawSprite(gl,23, (screenWidth)/2+4, 234+finalOffset,spriteWidths[23],spriteHeights[23],0,0xff,0xff,0xff,0xff);
						drawSprite(gl,23, (screenWidth)/2+4-40, 234+finalOffset,spriteWidths[23],spriteHeights[23],0,0xff,0xff,0xff,0xff);
						drawSprite(gl,23, (screenWidth)/2+4+40, 234+finalOffset,spriteWidths[23],spriteHeights[23],0,0xff,0xff,0xff,0xff);
					}
			finalOffset/=1.1f;
			drawSprites(gl,levelCompleteBatch, false);
		}
		private void updateScroll() {
			touchY3 = touchY2[0];//scroll
			// Speed from the last frame is applied first, and the offset is clamped so the list
			// cannot scroll above its top (offset never positive).
			scrollOffset+=(int) scrollSpeed;
			if (scrollOffset>0) {
				scrollOffset=0;
			}
			// A new speed is taken only while a drag is in progress on both frames and the touch
			// is above the bottom 50 pixels; the drag delta is clamped to plus or minus 15 per
			// frame.
			if (lastTouchY >= 0 && touchY3 >= 0 && touchY3<screenHeight-50){
				
				scrollSpeed=(touchY3-lastTouchY)/1.0f;
			
				if (scrollSpeed>15)
					scrollSpeed=15;
				else if (scrollSpeed<-15)
					scrollSpeed=-15;
				lastTouchY=touchY3=0;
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
			lastTouchY=touchY2[0];
		}
		private void countGroup(int seedLevelGridValue) { //counts groups of three or more cells of the same value
			// Same seed search and flood fill as markGroup, but nothing on the board is changed;
			// it only raises comboCount2 when the found group has three or more cells.
			int victimCount = 1;
			int unusedIndexY = 0;
			int[] victims = new int[42];
			int getRow = 0;
			int getCol = 0;
			boolean super2 = false;
			for (; getRow< 6; getRow++) {
				for (getCol = 0; getCol< 7; getCol++) {
					//find first valid color to create seed
					if (badgeCounts[gridCells[getRow*7+getCol]]>0 && cellValues[gridCells[getRow*7+getCol]]==seedLevelGridValue) {
						super2=true;
						break;
					}
				}
				if (super2)
					break;
			}
			if(super2) //I found seed
			{
				for (int emptystackup = 0; emptystackup< 42; emptystackup++)
					victims[emptystackup]=-1;
	
				victims[0] = getRow*7+getCol;
	
				//trigger floodfill
				for (int unusedIndexX = 0; unusedIndexX< victimCount; unusedIndexX++)
				{
					collectNeighbors(seedLevelGridValue, victims[unusedIndexX] % 7, victims[unusedIndexX] / 7);
	
					for (int localNeighbors = 0; localNeighbors< neighborCount; localNeighbors++){
	
						// unusedIndexY doubles as the search index; equal to victimCount after the
						// loop means the neighbour is not yet in the stack.
						for (unusedIndexY = 0; unusedIndexY< victimCount; unusedIndexY++)
						    if (victims[unusedIndexY]==counters[localNeighbors])
						    	break;
						if (unusedIndexY==victimCount){//not found in stack
							
								victims[victimCount] = counters[localNeighbors];
								victimCount++;
							
						}
					}
				}
				if (victimCount >=3)
				{
					comboCount2++;
				}
				
			}
		}
		private void drawGameplay(GL10 gl) {
			if (phase2==2) {
				drawTexturedRect(gl, 24, 60, 134, spriteWidths[24], spriteHeights[24],0xff,0xff,0xff,0xff);
			}
			if (phase2==1) {
				drawSprite(gl, 498, 96, 204, spriteWidths[498], spriteHeights[498],0,0xff,0xff,0xff,0xff);
			}
			if (animTicks>0 && phase2 !=2) {
			
				if (bonusType==3) 
					drawSprite(gl,433, (screenWidth)/2+60, screenHeight/2,spriteWidths[433],spriteHeights[433],0,0xff,0xff,0xff,0xff);
				else drawSprite(gl,434, (screenWidth)/2+60, screenHeight/2,spriteWidths[434],spriteHeights[434],0,0xff,0xff,0xff,0xff);
			}
			if (phase2==2) {
				for (int y_m = 0; y_m< 6; y_m++) {
					for (int x_m = 0; x_m< 7; x_m++) {
						drawSprite(gl, 200+levelGrid2[currentIndex][y_m*7+x_m], boardX+cellWidth2*x_m+0,boardY-27+cellHeight2*y_m, 20, 20,0,0xff,0xff,0xff,0xff);
					}
				}
				drawTexturedRect(gl, 551, 29, 0, spriteWidths[551], spriteHeights[551],0xff,0xff,0xff,0xff);
			}
			else {
			if (hearts < 4 && phase2<2){
				for (int y_m = 0; y_m< cellTotal; y_m++) {
					
					for (int x_m = 0; x_m< itemSizes[y_m]; x_m++) {
					
						if (x_m<currentLevels[y_m])
							drawSprite(gl, 200+itemIcons[y_m], boardX+cellWidth2*x_m+0,boardY+cellHeight2*y_m, 20, 20,0,0xff,0xff,0xff,itemAlpha[y_m]);

						else 
							if (x_m==0)
								drawSprite(gl, 200+itemIcons[y_m],  boardX+cellWidth2*x_m+0,boardY+cellHeight2*y_m, 20, 20,0,0xff,0xff,0xff,155);

							else drawSprite(gl,200,  boardX+cellWidth2*x_m+0,boardY+cellHeight2*y_m, 20, 20,0,0xff,0xff,0xff,100);
				
					}
					// A completed item row fades out 10 alpha per frame and is clamped at 0.
					if (currentLevels[y_m]==itemSizes[y_m])
					{
						if (itemAlpha[y_m]>0) {
							itemAlpha[y_m]-=10;
							if (itemAlpha[y_m]<0) {
								itemAlpha[y_m]=0;
							}
						}
							
					}
	
				}
				
			}
			if (hearts > 3 && phase2<2) {
				drawTexturedRect(gl, 20, 29, 17, spriteWidths[20],spriteHeights[20],0xff,0xff,0xff,0xff);
				bannerTicks = 1;
			}
			else
			if (phase2 < 2) {
					drawTexturedRect(gl, 16+hearts, 29, 0, spriteWidths[16],spriteHeights[16],0xff,0xff,0xff,0xff);	
			}
			if (hearts <=3 && phase2 <=1){
				if (game.useIpad4Art) {
					drawTexturedRect(gl, 21, 46, 39, spriteWidths[21],spriteHeights[21],0xff,0xff,0xff,0xff);
				}
				else {
					drawTexturedRect(gl, 21, 30, 39, spriteWidths[21],spriteHeights[21],0xff,0xff,0xff,0xff);
				}
			}
			}

		
			if (phase2==2) {
				drawScore(gl,currentIndex+1, 158);
				drawScore(gl,moveCount, 198);
			}
			else {
				drawScore(gl, score, 158);
			}
			if (phase2==1) {
				updateTimer();
			}
			if (phase2 ==0) {
			if (animTicks==0)
				updateTimer();
				if (bonusMultiplier <=10 ) {
					// The pulse index (frameCounter*2) % 20 runs through the 20-entry table,
					// fading the warning between 50% and 100% alpha.
					drawTexturedRect(gl,48, 29, 188, spriteWidths[48],spriteHeights[48],0xff,0xff,0xff,(int)(255*pulseTable[(frameCounter<<1) % 20]));
				}
				
				// bonusMultiplier is the remaining time in seconds, shown as m:ss; for 125, the
				// digits are 2, (125-120)/10 = 0 and 5. scoreText[0] is drawn as the leading digit
				// but is not set here.
				scoreText[1] = (char) ((bonusMultiplier) / 60);
				scoreText[2] = (char) ((bonusMultiplier-scoreText[1]*60) / 10);
				scoreText[3] = (char) ((bonusMultiplier-scoreText[1]*60) % 10);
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
		private void flushSave() {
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
				goodspark(70, screenWidth/2+60 - 128 + (int) (Math.random() * 256), bannerY-32 + (int) (Math.random() * 64), 0, true);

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

				// Achievements are checked only while no banner is showing; on the phase2 == 2
				// screen only 8 and 9 are checked.
				for (int i = 0; i < 10; i++)
				if ((phase2 != 2 || i >= 8) && achievementUnlocked[i] == 0)
					switch (i)
					{

					case 0:
						if (spawnCount == 10)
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
						if (spawnCount == 100){
							unlockAchievement(i);
						}
						break;
					case 8:
						{
							int mbk = 0;
							for (int iii = 0; iii<20; iii++)
								if (bonusData[iii] > 0)
									mbk++;
							// Counts levels in bonusData with any stars; 9 or 19 such levels, with
							// effectTimer running and no bonus animation, unlock the two
							// completion achievements.
							if (mbk == 9 && effectTimer> 0 && animTicks == 0)
								unlockAchievement(i);
						}
						break;
					case 9:
						{
							int mbk = 0;
							for (int iii = 0; iii<20; iii++)
								if (bonusData[iii]>0)
									mbk++;
							if (mbk == 19 && effectTimer> 0 && animTicks == 0)
								unlockAchievement(i);
						}

						break;
					default:
						break;
				}
			}
		}
		// packs the board and item state into saveBuffer from pos on; returns the next free index
		private int writeStateToBuffer(int pos) {
				// Layout: 42 cells x 4 values, then cellTotal, bonusPoints, hearts, score in 3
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
				saveBuffer[pos] = cellTotal;
				pos++;
				saveBuffer[pos] = bonusPoints;
				pos++;
				saveBuffer[pos] = hearts;
				pos++;
				// Only the low 24 bits of score are kept, so scores of 16777216 or more wrap on
				// reload.
				saveBuffer[pos] = score & 0xff;				pos++;
				saveBuffer[pos] = (score >> 8)&0xff;			pos++;
				saveBuffer[pos] = (score >> 16)&0xff;				pos++;
	
				saveBuffer[pos] = bonusMultiplier&0xff;			pos++;
				// Time is split as low byte and value/256; this only reverses correctly for
				// non-negative values.
				saveBuffer[pos] = bonusMultiplier/256;		pos++;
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
	
				saveBuffer[pos] = bonusX;
				pos++;
				saveBuffer[pos] = bonusY;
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
		
}
