/*
 * Supplies a single constant array of user-facing texts with no keys, so an entry is reached only
 * by its position. Entries 0 to 61 cover buttons, menus, settings prompts, help and credits; from
 * index 62 a second run starts again with "ENGLISH" and continues with labels, sharing and sign-up
 * messages, game-over and bonus labels, short phrases, promotional blurbs and goal descriptions
 * such as "Collect all 12 eggs". The blank entries ("" and " ") hold their slots so that every
 * later index stays where it is.
 */
package com.lormelix.fluffybirdsfreenew;

/**
 * Declares no methods, so classes in the package can implement it or name it directly to reach
 * texts.
 */
interface UiStrings {
	
	/**
	 * As an interface field it is implicitly public, static and final: the reference cannot
	 * change, but code that can see it may still overwrite single elements. Inserting or removing
	 * an entry shifts every index after it and stales markers such as //25 and //39; index 25 is
	 * "Exit" and 39 the DEMO purchase message, and one entry added above them moves them to 26 and
	 * 40. Some goal descriptions span two adjacent entries, such as 123 "Score more than 45,000"
	 * and 124 "points in Casual mode!", while " scored" and "Waypoint " carry their own edge
	 * spaces.
	 */
	static String[] texts =

	{
		"ENGLISH",
		
		"SELECT",
		"EXIT",
		"BACK",
		"CONTINUE",
		"RETRY",
		"BUY",
		"",
		"YES",
		"Paused",
		
		"Continue",
		"Loading",
		"Game Suspended - Touch screen to continue.",
		"GAME PAUSED",
		"DEMO",
		
		"MAIN MENU",
		"DELETE",
		"PLAY",
		"Options",
		"Help",

		"Quit Game",
		"About",
		"MORE GAMES",
		"BUY FULL VERSION",
		"Exit Game",
		
		"Exit", //25
		
		"Music",
		"ENABLE SOUND?",
		"OFF",
		"",
		"ENABLE VIBRATION?",
		"VIBRATION ON",
		"VIBRATION OFF",
		"This will reset the highscores and collectables. Are you sure?",
		"Exit Game",
		"Your game has been reset.",
		"Are you sure?",
		"Are you sure you want to exit Fluffy?",
		"Thank you for playing this demo of Drift Away. Press BUY to purchase the full version of this beautiful game.",
		"Thank you for playing this DEMO.\n\nBuy the full version now from your operators games channel.",		//39
		
		"",				//40
		
		"\n\n\nCopyright 2010 Sample Studio Ltd. \nAll rights reserved.\n\nCREDITS\n\n--Designed By--\nAlex Carter\n\n--Programming--\nSam Jordan\n\n--Graphics--\nChris Morgan\n\n--Music & FX--\nSample Studio\n\n--QA Team--\nRobin Carter\nPat Quinn\nKim Ellis\nDrew Carter\n\nTM & Copyright 2010 Sample Studio Ltd. \nAll rights reserved.\n\nwww.samplestudio.example\n\nsupport@samplestudio.example",		//41
		
		" ",	//42
	
		"TUTORIAL",		//43		
	
		"VIBRATION",	//44
		
		"Difficulty",	//45
		
		"Reset",		//46
		
		"CREDITS",		//47
		
		"CANCEL",		//48
		
		"Congratulations!\nYou got a new high score playing",	//49
		
		"Scores",		// 50
		
		"How To Play",		// 51
		
		"USING MAIN MENU",
		
		"DEMO VERSION",
		
		"TUTORIAL",
		
		"USING PAUSE MENU", // 55
		
		"\n\nHOW TO PLAY\n\nMoney In The Bank\n\nA piggy bank will be displayed on screen. Coins of various denominations will drop from the top of the screen intro the piggy bank. Coins will also drop out. The aim of the game is for the player to state the amount remaining inside the piggy bank at the end of the sequence.\n\nCheck Your Balance\n\nA number of grocery bags will appear at the top of the screen with the weight of each one written on them.The player must place all the grocery bags on the seesaw making sure that when it finally rests it is balanced evenly with each side's total amounts the same.\n\nMemory Recall\n\nA number of objects will move across the screen from right to left on a conveyor belt. Once the last object has moved off screen, a grid containing the objects that appeared on the conveyor belt will appear on screen. The player must then tap the objects in the order that they appeared on the conveyor belt.\n\nFlip & Pin\n\nThe player flips differently shaped tiles around a 12 x 12 grid by tilting the handset in the direction required. One the grid there are highlighted areas which the player must cover with the available shapes. The level is complete when the area is completely covered by the shapes. The player can use pins to fix the tiles into position and prevent them from moving by tapping the tile they want to pin down. Tapping the pin again removes it from the tile. \n\nGOOD LUCK! ", // 56	
		
		" -\nExit application and go to wap page (if available)\n\n",
		" -\nExit application and purchase full version (if available)\n\n",	//58
	
		" ",
		" ",
		
		"Would you like to run the tutorial?",
		
		"ENGLISH",
		
		"Select",			
		"Exit",			
		"Back",				
		"Continue",			
		"Retry?",
		"BUY",
		"",
		"Yes",
		"Paused",		
		
		
		"Continue",
		"LOADING",
		"Game Suspended - Touch screen to continue.",		
		"You have a saved game in progress.",		
		"Ipod",		
		"FACEBOOK",
		"EMAIL",		
		"I scored",		
		" scored",
		"Do you want to publish your results ?",	
		
		"Sound",
		"Sound Off",
		"Sound On",		
		"FREE STUFF",		
		"Sign up to Sample Studio's free bulletin.",		
		
		"Please Wait",		
		"Thank you for signing up to Sample Studios iPhone Games Bulletin!",		
		"You are already registered with Sample Studios iPhone Games Bulletin!",		
		"We were unable to sign you to Sample Studios iPhone Games Bulletin at this time. Please try again later!",		
		"Invalid Email. Please enter your email address again.",

		"Unable to connect. Please try later.",
		
		"Enter Name",
		
		"Music",
			
		
		"Music",
		"Waypoint ",

		"BONUS",
		"GAME OVER",
		"Flown Away!",
		"As light as a feather!",
		"45,000 wings!",
		"80,000 x chirp,chirp!",
		
		"A full nest!",
		"11 Cuckoo kids!",
		"",		
		"Gone cuckoo!",
		"Fluffy puzzled!",
		"Puzzle king!",
		
		"Give it a go! Bubble Popp is an underwater bubble shooter game with great slingshot controls.",
		"Jungle Jewels is pure addictive fun! Form groups of 3 valuable jewels in the mysterious Asian temple.",
		"If you like card games you'll love Maya Pyramid. It's a variation of the 'Pyramid' solitaire game.",
		"Cleopatra's Pyramid is a unique Pyramid Solitaire card game. Great graphics & 212 levels!",
		"Jungle Jewels HD is a colorful match 3 puzzle game for your iPad. Enjoy the beautiful HD artwork.",
		"Are you enjoying playing Fluffy?\n\nIf so,please support us\nby rating it on the\nApp Store.",
		
		"Your highest score in",
		"Casual mode is",
		"Relaxation mode is",
		"Puzzle mode is",
		"Play Fluffy Birds 10 times!",
		
		" ",
		
		"Score more than",
		"25,000 points!",
		"Score more than 45,000",
		"points in Casual mode!",
		"Score more than 80,000",
		"points in Casual mode!",		
		"Collect all 12 eggs",
		"in one game!",
		"Collect 11 eggs",
		"in one game!",
		"Match 5 big birds",
		"in one game!",
		"Play Fluffy Birds",
		"100 times!",
		"Complete 10 puzzles!",
		" ",
		"Complete 20 puzzles!",
		" ",
		
		
				
	};
}
