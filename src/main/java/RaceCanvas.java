/*
 * Draws one motorbike race screen and turns key presses into rider state for it. The constructor
 * realizes two MIDI players and loads the shared track, HUD and rider images. resetRace then
 * zeroes the race counters and loads the bike images for the chosen menu mode and bike, so it must
 * run before any paint that draws a bike. The package-visible int and boolean fields are the
 * shared state: keyPressed and keyReleased write the throttle, tilt, trick and start flags, and
 * paint reads them to layer background, obstacles, bikes, dust and HUD from back to front.
 * Painting also changes state: finishing a trick pose adds score and clears the trick, the trick
 * banner clears itself after its star cycle, and lap 4 sets raceOver.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class RaceCanvas extends Canvas {
	/**
	 * Set when '*' or the -6 key hands the display back to the menu; this class only writes it.
	 */
	boolean gameInProgress;
	/**
	 * Toggled by '#' or -7; while it is true, paint draws only the pause bar.
	 */
	boolean paused;
	/**
	 * Set by paint once lap reaches 4 and cleared by resetRace; while it is true, paint draws only
	 * the game-over image and a 5 press sets gameOverDelay.
	 */
	boolean raceOver;
	boolean jumpReady;
	/**
	 * Gates the trick keys 1, 2, 3, 7, 8 and 9, and lets the tilt keys work outside the ramp
	 * windows; resetRace clears it.
	 */
	boolean inAir;
	boolean showDust;
	boolean started;
	boolean restartPending;
	int gameOverDelay;
	/**
	 * Subtracted from each AI racer's totalDistance to get its screen x, so an AI at distance 10
	 * with cameraX 0 is drawn at x 25 after the +15 offset.
	 */
	int cameraX;
	int tickCounter;
	int clockTick;
	/**
	 * Player dust timer; drawDust shows a frame for values 0 to 7.
	 */
	int dustFrame;
	/**
	 * Passed to drawMotoMen as the mud timer, which matters only when the rider is at y 205;
	 * values 0 to 5 show a splash.
	 */
	int mudFrame;
	/**
	 * Star flash timer for the trick banner; paint changes the star every 5 ticks, runs the
	 * three-star cycle twice and resets the timer to 0 at 30.
	 */
	int starTick;
	/**
	 * Which trick banner paint shows: drawMotoMen sets 1 to 6 when the player finishes tricks 1 to
	 * 6, and 0 hides the banner.
	 */
	int jumpText;
	int wheelTick;
	int takeOffTick;
	int rampJumped;
	/**
	 * Raised by drawMotoMen as the player finishes tricks: 20 for trick 1, rising in steps of 5 to
	 * 45 for trick 6. paint draws up to four digits.
	 */
	int score;
	/**
	 * Both minutes and seconds are drawn as two digits each, so values from 0 to 99 are shown.
	 */
	int minutes;
	int seconds;
	/**
	 * paint turns lap 4 into raceOver; resetRace starts the race at lap 1.
	 */
	int lap;
	/**
	 * Race place shown in mode 1 as place over 4; values outside 1 to 4 leave the place digit
	 * blank.
	 */
	int position;
	int speedTick;
	int stage;
	/**
	 * Crash animation timer read by paint: below 5, 5 to 9, 10 to 14, and 15 or more select the
	 * four crash frames.
	 */
	int fallTick;
	/**
	 * 0 means riding; 1 or 2 means a crash drawn in one of two mirrored layouts. Every tilt and
	 * trick key is ignored unless it is 0.
	 */
	int crashState;
	/**
	 * Track x of the left screen edge for the finish lines and obstacles. keyPressed also tests it
	 * against the three ramp windows 400-475, 2190-2265 and 4052-4150.
	 */
	int scrollBg;
	/**
	 * 0 after the throttle key, 1 after a key 4 or LEFT tilt, 2 after a key 0, key 6 or RIGHT
	 * tilt; resetRace sets -2. A tilt is refused while tiltDir holds the opposite value.
	 */
	int tiltDir;
	/**
	 * Selects the scenery paint draws: 0 is bgr2, 1 is bgr3, 2 is bgr4, and any other value draws
	 * none.
	 */
	int sceneryType;
	int sceneryX;
	/**
	 * Scroll offset of the ground strip, whose copies are 144 pixels apart.
	 */
	int groundX;
	int cloudX;
	/**
	 * Scroll offset of the hills layer, whose three copies are 240 pixels apart.
	 */
	int hillsX;
	/**
	 * 1 while the 5 or -5 key is held. keyPressed sets it only when the rider is not crashed, and
	 * keyReleased clears it.
	 */
	int throttle;
	/**
	 * Player's base x; the bike itself is drawn 10 pixels to the right, at x 50 after resetRace.
	 */
	int bikeX;
	int bikeY;
	/**
	 * 0 means no trick, and 1 to 6 are the airborne trick poses drawn by drawMotoMen. Tilting is
	 * accepted when it is 0 or 10.
	 */
	int trickType;
	/**
	 * Shared by every rider drawn in drawMotoMen: values up to 1 show the first wheel image and
	 * larger values the second, so all bikes change wheel frame together.
	 */
	int wheelFrame;
	/**
	 * Passed to drawMotoMen as the pose timer. The pose is chosen by which range it falls in, and
	 * the reward is applied once it passes the last range.
	 */
	int trickTick;
	/**
	 * Number of 4-pixel segments of the speed bar drawn full.
	 */
	int nitroCount;
	int skidCount;
	/**
	 * 0 draws the upright bike with drawMotoMen, and 1 to 35 index a rotation sprite. Key 6 starts
	 * at sprite 1 and key 4 at sprite 35, the two ends of the 36-frame set.
	 */
	int animStep;

	private Image pressStart;
	Image gameOver;
	private Image finishLine;
	private Image timeText;
	private Image mud1;
	private Image mud2;
	private Image mud3;
	private Image dust1;
	private Image dust2;
	private Image dust3;
	private Image dust4;
	private Image textJump1;
	private Image textJump2;
	private Image textJump3;
	private Image textJump4;
	private Image textJump5;
	private Image txtJump6;
	private Image txtJump7;
	private Image txtJump8;
	private Image star1;
	private Image star2;
	private Image star3;
	private Image fall1;
	private Image fall2;
	private Image starufLap1;
	private Image starufLap2;
	private Image starufLap3;
	private Image starufLap4;
	private Image lapDash;
	private Image keysImage;
	private Image textSpeed;
	private Image textScore;
	private Image over1;
	private Image over2;
	private Image over3;
	private Image over4;
	private Image obg1;
	private Image obg2;
	private Image obg3;
	private Image obg4;
	private Image bgr0;
	private Image bgr1;
	private Image bgr2;
	private Image bgr3;
	private Image bgr4;
	private Image bgr5;
	private Image timeDot;
	private Image bikeImg;
	private Image bikeWheel1;
	private Image bikeWheel2;
	private Image manDefault;
	private Image man1_1;
	private Image man1_2;
	private Image man1_3;
	private Image man2_1;
	private Image man2_2;
	private Image man2_3;
	private Image man3_1;
	private Image man3_2;
	private Image man4_1;
	private Image man4_2;
	private Image man5_1;
	private Image man5_2;
	private Image man5_3;
	private Image man6_1;
	private Image man6_2;
	private Image speedBarEmpty;
	private Image speedBarFull;
	/**
	 * Realized in the constructor from act.mid; player2 is realized from fall.mid. This class only
	 * prepares the players and does not start them.
	 */
	Player player1;
	Player player2;
	/**
	 * Digit images indexed by digit value, used for minutes and seconds; score_CountChecker plays
	 * the same role for the score.
	 */
	private Image[] timeNambers = new Image[10];
	private Image[] score_CountChecker = new Image[10];
	// rotation sprites of the bike, one array per colour scheme
	private Image[] bikeSprites = new Image[36];
	/**
	 * Filled only when modeIndex is not 0; in mode 0 the chosen scheme goes into bikeSprites
	 * instead.
	 */
	private Image[] bike1Sprites = new Image[36];
	private Image[] bike2Sprites = new Image[36];
	private Image[] bike3Sprites = new Image[36];
	DareDevil240 game;
	/**
	 * The bike1, bike2 and bike3 sets hold all three recoloured schemes at once. They are loaded
	 * only when modeIndex is not 0, so the player and each AI racer can use different sets.
	 */
	private Image bike1Img;
	private Image bike1Wheel1;
	private Image bike1Wheel2;
	private Image bike2Img;
	private Image bike2Wheel1;
	private Image bike2Wheel2;
	private Image bike3Img;
	private Image bike3Wheel1;
	private Image bike3Wheel2;
	/**
	 * The three AI racers; resetRace configures them and paint draws them only in mode 1.
	 */
	AIRacer rAi1 = new AIRacer();
	AIRacer rAi2 = new AIRacer();
	AIRacer ai3 = new AIRacer();

	/**
	 * Realizes both MIDI players, then loads every image that does not depend on the bike choice.
	 * A failure in the sound block skips the rest of that block. An exception while loading images
	 * leaves the failing image and every later one in the list null.
	 */
	public RaceCanvas(DareDevil240 pGame) {
		this.game = pGame;
		try {
			player1 = Manager.createPlayer(getClass().getResourceAsStream("/sound/act.mid"), "audio/midi");
			player1.realize();
			player2 = Manager.createPlayer(getClass().getResourceAsStream("/sound/fall.mid"), "audio/midi");
			player2.realize();
		} catch (IOException ioError) {
			System.out.println(ioError);
		} catch (MediaException mediaError) {
			mediaError.printStackTrace();
		}

		try {
			bgr0 = Image.createImage("/bg0.png");
			bgr2 = Image.createImage("/bg2.png");
			bgr1 = Image.createImage("/bg1.png");
			bgr3 = Image.createImage("/bg3.png");
			bgr4 = Image.createImage("/bg4.png");
			bgr5 = Image.createImage("/bg5.png");
			manDefault = Image.createImage("/bike/man.png");
			man1_1 = Image.createImage("/bike/man1-1.png");
			man1_2 = Image.createImage("/bike/man1-2.png");
			man1_3 = Image.createImage("/bike/man1-3.png");
			man2_1 = Image.createImage("/bike/man2-1.png");
			man2_2 = Image.createImage("/bike/man2-2.png");
			man2_3 = Image.createImage("/bike/man2-3.png");
			man3_1 = Image.createImage("/bike/man3-1.png");
			man3_2 = Image.createImage("/bike/man3-2.png");
			man4_1 = Image.createImage("/bike/man4-1.png");
			man4_2 = Image.createImage("/bike/man4-2.png");
			man5_1 = Image.createImage("/bike/man5-1.png");
			man5_2 = Image.createImage("/bike/man5-2.png");
			man5_3 = Image.createImage("/bike/man5-3.png");
			man6_1 = Image.createImage("/bike/man6-1.png");
			man6_2 = Image.createImage("/bike/man6-2.png");
			obg1 = Image.createImage("/obg1.png");
			obg2 = Image.createImage("/obg2.png");
			obg3 = Image.createImage("/obg3.png");
			obg4 = Image.createImage("/obg4.png");
			over1 = Image.createImage("/bike/over1.png");
			over2 = Image.createImage("/bike/over2.png");
			over3 = Image.createImage("/bike/over3.png");
			keysImage = Image.createImage("/keys.png");
			textSpeed = Image.createImage("/txt_speed.png");
			timeText = Image.createImage("/txt_time.png");
			timeNambers[0] = Image.createImage("/nos/0.png");
			timeNambers[1] = Image.createImage("/nos/1.png");
			timeNambers[2] = Image.createImage("/nos/2.png");
			timeNambers[3] = Image.createImage("/nos/3.png");
			timeNambers[4] = Image.createImage("/nos/4.png");
			timeNambers[5] = Image.createImage("/nos/5.png");
			timeNambers[6] = Image.createImage("/nos/6.png");
			timeNambers[7] = Image.createImage("/nos/7.png");
			timeNambers[8] = Image.createImage("/nos/8.png");
			timeNambers[9] = Image.createImage("/nos/9.png");
			timeDot = Image.createImage("/nos/dot.png");
			starufLap1 = Image.createImage("/laps/1.png");
			starufLap2 = Image.createImage("/laps/2.png");
			starufLap3 = Image.createImage("/laps/3.png");
			starufLap4 = Image.createImage("/laps/4.png");
			lapDash = Image.createImage("/laps/dash.png");
			score_CountChecker[0] = Image.createImage("/score/0.png");
			score_CountChecker[1] = Image.createImage("/score/1.png");
			score_CountChecker[2] = Image.createImage("/score/2.png");
			score_CountChecker[3] = Image.createImage("/score/3.png");
			score_CountChecker[4] = Image.createImage("/score/4.png");
			score_CountChecker[5] = Image.createImage("/score/5.png");
			score_CountChecker[6] = Image.createImage("/score/6.png");
			score_CountChecker[7] = Image.createImage("/score/7.png");
			score_CountChecker[8] = Image.createImage("/score/8.png");
			score_CountChecker[9] = Image.createImage("/score/9.png");
			textScore = Image.createImage("/score/txt_score.png");
			speedBarEmpty = Image.createImage("/speed_0.png");
			speedBarFull = Image.createImage("/speed_1.png");
			fall1 = Image.createImage("/fall1.png");
			fall2 = Image.createImage("/fall2.png");
			star1 = Image.createImage("/star1.png");
			star2 = Image.createImage("/star2.png");
			star3 = Image.createImage("/star3.png");
			textJump1 = Image.createImage("/text_imgs/jump1.png");
			textJump2 = Image.createImage("/text_imgs/jump2.png");
			textJump3 = Image.createImage("/text_imgs/jump3.png");
			textJump4 = Image.createImage("/text_imgs/jump4.png");
			textJump5 = Image.createImage("/text_imgs/jump5.png");
			txtJump6 = Image.createImage("/text_imgs/jump6.png");
			txtJump7 = Image.createImage("/text_imgs/jump7.png");
			txtJump8 = Image.createImage("/text_imgs/jump8.png");
			mud1 = Image.createImage("/mud1.png");
			mud2 = Image.createImage("/mud2.png");
			mud3 = Image.createImage("/mud3.png");
			dust1 = Image.createImage("/dust1.png");
			dust2 = Image.createImage("/dust2.png");
			dust3 = Image.createImage("/dust3.png");
			dust4 = Image.createImage("/dust4.png");
			Image.createImage("/dust5.png");
			finishLine = Image.createImage("/finish.png");
			gameOver = Image.createImage("/gameover.png");
			pressStart = Image.createImage("/press5.png");
		} catch (Exception exception) {}

	}

	// loads a PNG resource with its palette replaced by the given colours
	private Image generateColorsBike(String path, int colours[]) {
		Image image = null;
		try {
			// Returns null when the resource is missing or anything throws, and the caller stores
			// that null as it is.
			InputStream is = getClass().getResourceAsStream(path);
			if (is != null) {
				byte[] png = PaletteSwap.readAll(is);
				// The recoloured bytes are decoded using the length of the original byte array.
				image = Image.createImage(PaletteSwap.recolor(png, colours), 0, png.length);
			} else
				System.out.print("null");
		} catch (Exception e) {}

		return image;
	}

	/**
	 * Puts the race back at its start and loads the bike graphics for the current menu choice. It
	 * reads game.menuCanvas.modeIndex and bikeIndex, so those must be set first. The player starts
	 * in place 3 on lap 1.
	 */
	public final void resetRace() {
		lap = 1;
		position = 3;
		score = 0;
		minutes = 0;
		throttle = 0;
		seconds = 0;
		raceOver = false;
		started = false;
		restartPending = false;
		gameOverDelay = 0;
		sceneryType = 0;
		sceneryX = 0;
		try {
			// Any mode other than 0 loads the plain bike into the bike fields plus all three
			// recoloured sets, because in mode 1 paint draws the player and each AI racer from
			// different sets. Only the plain over4 is loaded on this path.
			if (game.menuCanvas.modeIndex != 0) {
				bikeImg = Image.createImage("/bike/bike.png");
				bikeWheel1 = Image.createImage("/bike/wheel1.png");
				bikeWheel2 = Image.createImage("/bike/wheel2.png");

				for (int i = 0; i < 36; i++)
					bikeSprites[i] = Image.createImage(new StringBuffer("/bike/sprite").append(i + 1).append(".png").toString());

				over4 = Image.createImage("/bike/over4.png");
				// The three schemes' body palettes differ only at indexes 2 and 16, which hold one
				// shared value per scheme; every other entry is the same in all three.
				int colore[] = {16777215, 0, 51914, 1184274, 2105376, 3355443, 6378496, 3355392, 13421772, 8618883, 8156416, 6250335, 6710784, 14342874, 15654400, 15461355, 51914, 11184810, 7500402, 2563840, 11176193};
				bike1Img = generateColorsBike("/bike/bike.png", colore);
				// The scheme-specific entries are indexes 7 and 14 for wheel1, 4 and 7 for wheel2,
				// and 2 and 5 for the rotation sprites.
				bike1Wheel1 = generateColorsBike("/bike/wheel1.png",
						new int[]{16777215, 2236962, 3355443, 11974163, 3815994, 6710886, 5526612, 51914, 10855845,
						8553090, 8355625, 419379, 6710886, 14606046, 51914, 2236962});
				colore = new int[]{16777215, 3355443, 2171169, 4868682, 51914, 7500402, 10132000, 51914, 6513444, 0, 11842740, 14606046, 14606046, 11974163, 5921370, 0};
				bike1Wheel2 = generateColorsBike("/bike/wheel2.png", colore);

				for (int i = 0; i < 36; i++) {
					colore = new int[]{16777215, 14279653, 51914, 9884890, 12303297, 51914, 10066329, 4821700, 7895932, 7499031, 6053214, 4474181, 4801798, 3355443, 2105112, 0};
					bike1Sprites[i] = generateColorsBike(new StringBuffer("/bike/sprite").append(i + 1).append(".png").toString(), colore);
				}

				colore = new int[]{16777215, 0, 16777215, 1184274, 2105376, 3355443, 6378496, 3355392, 13421772, 8618883, 8156416, 6250335, 6710784, 14342874, 15654400, 15461355, 16777215, 11184810, 7500402, 2563840, 11176193};
				bike2Img = generateColorsBike("/bike/bike.png", colore);
				bike2Wheel1 = generateColorsBike("/bike/wheel1.png",
						new int[]{16777215, 2236962, 3355443, 11974163, 3815994, 6710886, 5526612, 16777215, 10855845,
						8553090, 8355625, 419379, 6710886, 14606046, 16777215, 2236962});
				colore = new int[]{16777215, 3355443, 2171169, 4868682, 16777215, 7500402, 10132000, 16777215, 6513444, 0, 11842740, 14606046, 14606046, 11974163, 5921370, 0};
				bike2Wheel2 = generateColorsBike("/bike/wheel2.png", colore);

				for (int i = 0; i < 36; i++) {
					colore = new int[]{16777215, 14279653, 16777215, 9884890, 12303297, 16777215, 10066329, 4821700, 7895932, 7499031, 6053214, 4474181, 4801798, 3355443, 2105112, 0};
					bike2Sprites[i] = generateColorsBike(new StringBuffer("/bike/sprite").append(i + 1).append(".png").toString(), colore);
				}

				colore = new int[]{16777215, 0, 458502, 1184274, 2105376, 3355443, 6378496, 3355392, 13421772, 8618883, 8156416, 6250335, 6710784, 14342874, 15654400, 15461355, 458502, 11184810, 7500402, 2563840, 11176193};
				bike3Img = generateColorsBike("/bike/bike.png", colore);
				bike3Wheel1 = generateColorsBike("/bike/wheel1.png",
						new int[]{16777215, 2236962, 3355443, 11974163, 3815994, 6710886, 5526612, 458502, 10855845,
						8553090, 8355625, 419379, 6710886, 14606046, 458502, 2236962});
				colore = new int[]{16777215, 3355443, 2171169, 4868682, 458502, 7500402, 10132000, 458502, 6513444, 0, 11842740, 14606046, 14606046, 11974163, 5921370, 0};
				bike3Wheel2 = generateColorsBike("/bike/wheel2.png", colore);

				for (int i = 0; i < 36; i++) {
					colore = new int[]{16777215, 14279653, 458502, 9884890, 12303297, 458502, 10066329, 4821700, 7895932, 7499031, 6053214, 4474181, 4801798, 3355443, 2105112, 0};
					bike3Sprites[i] = generateColorsBike(new StringBuffer("/bike/sprite").append(i + 1).append(".png").toString(), colore);
				}
			} else {

				// In mode 0 only the chosen scheme is loaded, straight into the bike fields and
				// bikeSprites, so paint can draw the player with colour index 0. Index 0 loads the
				// unmodified images, and an index outside 0 to 3 loads nothing.
				switch (game.menuCanvas.bikeIndex) {
				case 0:
					bikeImg = Image.createImage("/bike/bike.png");
					bikeWheel1 = Image.createImage("/bike/wheel1.png");
					bikeWheel2 = Image.createImage("/bike/wheel2.png");
					over4 = Image.createImage("/bike/over4.png");
					for (int i = 0; i < 36; i++) {
						bikeSprites[i] = Image.createImage((new StringBuffer("/bike/sprite"))
								.append(i + 1).append(".png").toString());
					}
					break;
				case 1: {
					int[] color1 = {16777215, 0, 51914, 1184274, 2105376, 3355443, 6378496, 3355392, 13421772, 8618883, 8156416, 6250335, 6710784, 14342874, 15654400, 15461355, 51914, 11184810, 7500402, 2563840, 11176193};
					bikeImg = generateColorsBike("/bike/bike.png", color1);
					bikeWheel1 = generateColorsBike("/bike/wheel1.png",
							new int[]{16777215, 2236962, 3355443, 11974163, 3815994, 6710886, 5526612, 51914,
							10855845, 8553090, 8355625, 419379, 6710886, 14606046, 51914, 2236962});
					int[] color3 = {16777215, 3355443, 2171169, 4868682, 51914, 7500402, 10132000, 51914, 6513444, 0, 11842740, 14606046, 14606046, 11974163, 5921370, 0};
					bikeWheel2 = generateColorsBike("/bike/wheel2.png", color3);
					// The over4 palettes vary between schemes at indexes 2, 4 and 5.
					int overnull[] = {16777215, 0, 51914, 1579032, 51914, 51914, 12303291, 14737632, 3815994, 10982935, 5852184, 4868682, 6710886, 10982935, 13421772, 2631720};
					over4 = generateColorsBike("/bike/over4.png", overnull);
					for (int i = 0; i < 36; i++) {
						int pse_color[] = {16777215, 14279653, 51914, 9884890, 12303297, 51914, 10066329, 4821700, 7895932, 7499031, 6053214, 4474181, 4801798, 3355443, 2105112, 0};
						bikeSprites[i] = generateColorsBike((new StringBuffer("/bike/sprite"))
								.append(i + 1).append(".png").toString(), pse_color);
					}
					break;
				}
				case 2: {
					int[] color4 = {16777215, 0, 16777215, 1184274, 2105376, 3355443, 6378496, 3355392, 13421772, 8618883, 8156416, 6250335, 6710784, 14342874, 15654400, 15461355, 16777215, 11184810, 7500402, 2563840, 11176193};
					bikeImg = generateColorsBike("/bike/bike.png", color4);
					bikeWheel1 = generateColorsBike("/bike/wheel1.png",
							new int[]{16777215, 2236962, 3355443, 11974163, 3815994, 6710886, 5526612, 16777215,
							10855845, 8553090, 8355625, 419379, 6710886, 14606046, 16777215, 2236962});
					int[] color6 = {16777215, 3355443, 2171169, 4868682, 16777215, 7500402, 10132000, 16777215, 6513444, 0, 11842740, 14606046, 14606046, 11974163, 5921370, 0};
					bikeWheel2 = generateColorsBike("/bike/wheel2.png", color6);
					int overnul2ls[] = {16777215, 0, 16777215, 1579032, 16777215, 16777215, 12303291, 14737632, 3815994, 10982935, 5852184, 4868682, 6710886, 10982935, 13421772, 2631720};
					over4 = generateColorsBike("/bike/over4.png", overnul2ls);
					for (int i = 0; i < 36; i++) {
						int pse_color2[] = {16777215, 14279653, 16777215, 9884890, 12303297, 16777215, 10066329, 4821700, 7895932, 7499031, 6053214, 4474181, 4801798, 3355443, 2105112, 0};
						bikeSprites[i] = generateColorsBike((new StringBuffer("/bike/sprite"))
								.append(i + 1).append(".png").toString(), pse_color2);
					}
					break;
				}
				case 3: {
					int[] color7 = {16777215, 0, 458502, 1184274, 2105376, 3355443, 6378496, 3355392, 13421772, 8618883, 8156416, 6250335, 6710784, 14342874, 15654400, 15461355, 458502, 11184810, 7500402, 2563840, 11176193};
					bikeImg = generateColorsBike("/bike/bike.png", color7);
					bikeWheel1 = generateColorsBike("/bike/wheel1.png",
							new int[]{16777215, 2236962, 3355443, 11974163, 3815994, 6710886, 5526612, 458502,
							10855845, 8553090, 8355625, 419379, 6710886, 14606046, 458502, 2236962});
					int[] color9 = {16777215, 3355443, 2171169, 4868682, 458502, 7500402, 10132000, 458502, 6513444, 0, 11842740, 14606046, 14606046, 11974163, 5921370, 0};
					bikeWheel2 = generateColorsBike("/bike/wheel2.png", color9);
					int[] overnull2 = {16777215, 0, 458502, 1579032, 458502, 458502, 12303291, 14737632, 3815994, 10982935, 5852184, 4868682, 6710886, 10982935, 13421772, 2631720};
					over4 = generateColorsBike("/bike/over4.png", overnull2);
					for (int i = 0; i < 36; i++) {
						int[] color10 = {16777215, 14279653, 458502, 9884890, 12303297, 458502, 10066329, 4821700, 7895932, 7499031, 6053214, 4474181, 4801798, 3355443, 2105112, 0};
						bikeSprites[i] = generateColorsBike((new StringBuffer("/bike/sprite"))
								.append(i + 1).append(".png").toString(), color10);
					}
					break;
				}
				default:
					break;
				}

			}
			// System.gc only requests a collection; the loading above leaves many temporary byte
			// arrays behind. Any exception in the loads skips to the catch, so later images keep
			// their old values.
			System.gc();
		} catch (Exception e) {}

		// AI racers are set up only in mode 1. reset runs first so the values below override its
		// defaults. The racers start at distances 10, 30 and 60, each with scroll equal to its
		// distance and height 145, the player's bikeY, and each with its own speedCap and
		// pulseDelay.
		if (game.menuCanvas.modeIndex == 1) {
			rAi1.reset();
			rAi2.reset();
			ai3.reset();
			rAi1.totalDistance	= 10;
			rAi1.scroll			= 10;
			rAi1.height			= 145;
			rAi1.offset			= 25;
			rAi1.speedCap		= 22;
			rAi1.pulseDelay		= 7;
			rAi2.totalDistance	= 30;
			rAi2.scroll			= 30;
			rAi2.height			= 145;
			rAi2.offset			= 25;
			rAi2.speedCap		= 20;
			rAi2.pulseDelay		= 4;
			ai3.totalDistance	= 60;
			ai3.scroll			= 60;
			ai3.height			= 145;
			ai3.offset			= 25;
			ai3.speedCap		= 20;
			ai3.pulseDelay		= 5;
		}
		// bikeX 40 and bikeY 145 put the player at x 50, y 145 once paint adds its 10-pixel
		// offset. tiltDir -2 matches neither tilt value, so either tilt direction is accepted at
		// first.
		showDust = false;
		dustFrame = 0;
		cameraX = 0;
		jumpText = 0;
		bikeX = 40;
		bikeY = 145;
		trickType = 0;
		fallTick = 0;
		nitroCount = 0;
		tiltDir = -2;
		animStep = 0;
		crashState = 0;
		jumpReady = false;
		inAir = false;
		scrollBg = 0;
		takeOffTick = 0;
		rampJumped = 0;
	}

	/**
	 * Draws one rotation frame anchored top-left (20 is TOP|LEFT), from the array that colorIdx 0
	 * to 3 selects. frame must lie in 0 to 35, and any other colorIdx draws nothing.
	 */
	private void drawBikeSprite(Graphics g, int frame, int posX, int posY, int colorIdx) {
		switch (colorIdx) {
		case 0:
			g.drawImage(bikeSprites[frame], posX, posY, 20);
			break;
		case 1:
			g.drawImage(bike1Sprites[frame], posX, posY, 20);
			break;
		case 2:
			g.drawImage(bike2Sprites[frame], posX, posY, 20);
			break;
		case 3:
			g.drawImage(bike3Sprites[frame], posX, posY, 20);
			break;
		default:
			break;
		}
	}

	// bikeId 0 is the player, 1..3 are the AI racers; a finished trick rewards or resets that rider
	private void drawMotoMen(Graphics g, int motoType, int posX, int posY, Image wheel0, Image wheel1, Image mainMotoImg, int speedWheel0, int speedWheel1, int bikeId) {
		// Wheels alternate on the shared wheelFrame field, not on a parameter. They are placed 34
		// pixels apart at y+25, under the body drawn at posX+6, posY+14.
		if (wheelFrame <= 1) {
			g.drawImage(wheel0, posX, posY + 25, 20);
			g.drawImage(wheel0, posX + 34, posY + 25, 20);
		} else {
			g.drawImage(wheel1, posX, posY + 25, 20);
			g.drawImage(wheel1, posX + 34, posY + 25, 20);
		}
		g.drawImage(mainMotoImg, posX + 6, posY + 14, 20);

		// motoType picks the rider: 0 is the seated pose and 1 to 6 are trick poses. Any other
		// value draws only the wheels and body.
		switch (motoType) {
		case 0:
			g.drawImage(manDefault, posX + 16, posY, 20);
			// Mud is drawn only when the rider's y is exactly 205. speedWheel0 values 0-1, 2-3 and
			// 4-5 pick the three splashes, and 6 or more draws none.
			if (posY == 205) {
				if (speedWheel0 < 2) {
					g.drawImage(mud1, posX - 9, posY + 30, 20);
				} else if (speedWheel0 >= 2 && speedWheel0 < 4) {
					g.drawImage(mud2, posX - 16, posY + 31, 20);
				} else if (speedWheel0 >= 4 && speedWheel0 < 6) {
					g.drawImage(mud3, posX - 18, posY + 36, 20);
				}
			}

			break;
		case 1:
			// Trick 1 steps through five ranges of speedWheel1 (up to 5, 6-10, 11-25, 26-30,
			// 31-35), rising to man1_3 and back down; a value below 0 falls in the first range.
			if (speedWheel1 <= 5) {
				g.drawImage(man1_1, posX + 15, posY - 1, 20);
				break;
			}

			if (speedWheel1 > 5 && speedWheel1 <= 10) {
				g.drawImage(man1_2, posX + 10, posY + 2, 20);
				break;
			}

			if (speedWheel1 > 10 && speedWheel1 <= 25) {
				g.drawImage(man1_3, posX + 4, posY + 6, 20);
				break;
			}

			if (speedWheel1 > 25 && speedWheel1 <= 30) {
				g.drawImage(man1_2, posX + 10, posY + 2, 20);
				break;
			}

			if (speedWheel1 > 30 && speedWheel1 <= 35) {
				g.drawImage(man1_1, posX + 15, posY - 1, 20);
				break;
			}

			// Past 35 the trick is over: no rider is drawn this frame and the finisher is
			// credited. For example, the player at trickTick 36 gains 20 points, jumpText becomes
			// 1, and trickType and trickTick drop to 0, so the next paint draws the seated pose.
			// An AI racer instead has randomPick and pulseTick cleared.
			switch (bikeId) {
			case 0:
				score += 20;
				jumpText = 1;
				trickType = 0;
				trickTick = 0;
				break;

			case 1:
				rAi1.randomPick = 0;
				rAi1.pulseTick = 0;
				break;

			case 2:
				rAi2.randomPick = 0;
				rAi2.pulseTick = 0;
				break;

			case 3:
				ai3.randomPick = 0;
				ai3.pulseTick = 0;
				break;

			default:
				break;
			}
			break;
		case 2:
			// Trick 2 uses the same five ranges and pays the player 25 with banner 2.
			if (speedWheel1 <= 5) {
				g.drawImage(man2_1, posX + 14, posY + 2, 20);
				break;
			}

			if (speedWheel1 > 5 && speedWheel1 <= 10) {
				g.drawImage(man2_2, posX + 16, posY - 9, 20);
				break;
			}

			if (speedWheel1 > 10 && speedWheel1 <= 25) {
				g.drawImage(man2_3, posX + 16, posY - 15, 20);
				break;
			}

			if (speedWheel1 > 25 && speedWheel1 <= 30) {
				g.drawImage(man2_2, posX + 16, posY - 9, 20);
				break;
			}

			if (speedWheel1 > 30 && speedWheel1 <= 35) {
				g.drawImage(man2_1, posX + 14, posY + 2, 20);
				break;
			}

			switch (bikeId) {
			case 0:
				score += 25;
				jumpText = 2;
				trickType = 0;
				trickTick = 0;
				break;

			case 1:
				rAi1.randomPick = 0;
				rAi1.pulseTick = 0;
				break;

			case 2:
				rAi2.randomPick = 0;
				rAi2.pulseTick = 0;
				break;

			case 3:
				ai3.randomPick = 0;
				ai3.pulseTick = 0;
				break;

			default:
				break;
			}
			break;
		case 3:
			// Tricks 3, 4 and 6 have only three ranges (up to 5, 6-20, 21-25) and finish above 25.
			if (speedWheel1 <= 5) {
				g.drawImage(man3_1, posX + 13, posY, 20);
				break;
			}

			if (speedWheel1 > 5 && speedWheel1 <= 20) {
				g.drawImage(man3_2, posX + 6, posY, 20);
				break;
			}

			if (speedWheel1 > 20 && speedWheel1 <= 25) {
				g.drawImage(man3_1, posX + 13, posY, 20);
				break;
			}

			// A finished trick 3 pays the player 30 and shows banner 3.
			switch (bikeId) {
			default:
				break;

			case 0:
				score += 30;
				jumpText = 3;
				trickType = 0;
				trickTick = 0;
				break;

			case 1:
				rAi1.randomPick = 0;
				rAi1.pulseTick = 0;
				break;

			case 2:
				rAi2.randomPick = 0;
				rAi2.pulseTick = 0;
				break;

			case 3:
				ai3.randomPick = 0;
				ai3.pulseTick = 0;
				break;
			}
			break;
		case 4:
			if (speedWheel1 <= 5) {
				g.drawImage(man4_1, posX + 14, posY + 2, 20);
				break;
			}

			if (speedWheel1 > 5 && speedWheel1 <= 20) {
				g.drawImage(man4_2, posX + 14, posY - 7, 20);
				break;
			}

			if (speedWheel1 > 20 && speedWheel1 <= 25) {
				g.drawImage(man4_1, posX + 14, posY + 2, 20);
				break;
			}

			// A finished trick 4 pays the player 35 and shows banner 4.
			switch (bikeId) {
				case 0:
					score += 35;
					jumpText = 4;
					trickType = 0;
					trickTick = 0;
					break;

				case 1:
					rAi1.randomPick = 0;
					rAi1.pulseTick = 0;
					break;

				case 2:
					rAi2.randomPick = 0;
					rAi2.pulseTick = 0;
					break;

				case 3:
					ai3.randomPick = 0;
					ai3.pulseTick = 0;
					break;
			}

			break;

		case 5:
			// Trick 5 has the five longer ranges and pays the player 40.
			if (speedWheel1 <= 5) {
				g.drawImage(man5_1, posX + 14, posY + 3, 20);
				break;
			}

			if (speedWheel1 > 5 && speedWheel1 <= 10) {
				g.drawImage(man5_2, posX - 1, posY + 4, 20);
				break;
			}

			if (speedWheel1 > 10 && speedWheel1 <= 25) {
				g.drawImage(man5_3, posX - 5, posY - 4, 20);
				break;
			}

			if (speedWheel1 > 25 && speedWheel1 <= 30) {
				g.drawImage(man5_2, posX - 1, posY + 4, 20);
				break;
			}

			if (speedWheel1 > 30 && speedWheel1 <= 35) {
				g.drawImage(man5_1, posX + 14, posY + 3, 20);
				break;
			}
				switch (bikeId) {
				case 0:
					score += 40;
					jumpText = 5;
					trickType = 0;
					trickTick = 0;
					break;

				case 1:
					rAi1.randomPick = 0;
					rAi1.pulseTick = 0;
					break;

				case 2:
					rAi2.randomPick = 0;
					rAi2.pulseTick = 0;
					break;

				case 3:
					ai3.randomPick = 0;
					ai3.pulseTick = 0;
					break;

				}

			break;
		case 6:
			if (speedWheel1 <= 5) {
				g.drawImage(man6_1, posX + 15, posY + 2, 20);
				break;
			}

			if (speedWheel1 > 5 && speedWheel1 <= 20) {
				g.drawImage(man6_2, posX + 16, posY + 1, 20);
				break;
			}

			if (speedWheel1 > 20 && speedWheel1 <= 25) {
				g.drawImage(man6_1, posX + 15, posY + 2, 20);
				break;
			}

			// A finished trick 6 pays the player 45 and shows banner 6.
			switch (bikeId) {
			case 0:
				score += 45;
				jumpText = 6;
				trickType = 0;
				trickTick = 0;
				break;

			case 1:
				rAi1.randomPick = 0;
				rAi1.pulseTick = 0;
				break;

			case 2:
				rAi2.randomPick = 0;
				rAi2.pulseTick = 0;
				break;

			case 3:
				ai3.randomPick = 0;
				ai3.pulseTick = 0;
				break;

			default:
				break;
			}

			break;
		}
	}

	/**
	 * Redraws the whole frame in layer order on each call, unless paused or raceOver cuts it
	 * short. Anchor 20 is TOP|LEFT and anchor 17 is TOP|HCENTER.
	 */
	public final void paint(Graphics g) {
		// The pause view draws only a grey bar with PAUSE in palette 1 of game.font, then returns.
		if (paused) {
			g.setColor(158, 158, 158);
			g.fillRect(5, 150, 230, 20);
			game.font.setPalette(1);
			game.font.drawText(g, "PAUSE", 120, 150, 17);
			return;
		}

		if (raceOver) {
			g.drawImage(gameOver, 120, 80, 17);
			return;
		}

		// The sky comes first at y -34, then ground and hills, so each later image covers earlier
		// ones.
		g.drawImage(bgr0, 0, -34, 20);

		// Ground copies sit 144 pixels apart from -288 to 288; with groundX 100 they land at -388,
		// -244, -100, 44 and 188.
		g.drawImage(bgr5, -288 - groundX, 187, 20);
		g.drawImage(bgr5, -144 - groundX, 187, 20);
		g.drawImage(bgr5, 0 - groundX, 187, 20);
		g.drawImage(bgr5, 144 - groundX, 187, 20);
		g.drawImage(bgr5, 288 - groundX, 187, 20);

		// Hills copies are 240 pixels apart, the same screen width that the speed bar restores its
		// clip to.
		g.drawImage(bgr1, -240 - hillsX, 45, 20);
		g.drawImage(bgr1, 0 - hillsX, 45, 20);
		g.drawImage(bgr1, 240 - hillsX, 45, 20);

		// The finish image is placed at track x 0 and again at 4800. Every track object is drawn
		// at its fixed track x minus scrollBg.
		g.drawImage(finishLine, 0 - scrollBg, 97, 20);

		// Scenery sits at 440 - sceneryX, with bgr2 drawn 18 pixels higher than the other two.
		switch (sceneryType) {
		case 0:
			g.drawImage(bgr2, 500 - sceneryX - 60, 117, 20);
			break;

		case 1:
			g.drawImage(bgr3, 500 - sceneryX - 60, 135, 20);
			break;

		case 2:
			g.drawImage(bgr4, 500 - sceneryX - 60, 135, 20);
			break;

		default:
			break;
		}

		// The ramp windows tested in keyPressed end at 475, 2265 and 4150, close to where obg4,
		// obg2 and obg3 sit at 469, 2264 and 4122.
		g.drawImage(obg4, 469 - scrollBg, 132, 20);
		g.drawImage(obg2, 2264 - scrollBg, 124, 20);
		g.drawImage(obg4, 2423 - scrollBg, 132, 20);
		g.drawImage(obg1, 2352 - scrollBg, 132, 20);
		g.drawImage(obg3, 4122 - scrollBg, 107, 20);
		g.drawImage(finishLine, 4800 - scrollBg, 97, 20);

		// crashState 1 puts the fallen bike 10 pixels right of bikeX and the rider at bikeX;
		// crashState 2 swaps them, with the rider 20 to 30 pixels right. fallTick steps through
		// over1 and over2, then fall1 and finally fall2, with over3 under those last two.
		if (crashState == 1) {
			g.drawImage(over4, bikeX + 10, bikeY + 30, 20);
			if (fallTick < 5) {
				g.drawImage(over1, bikeX, bikeY + 10, 20);
			} else if (fallTick >= 5 && fallTick < 10) {
				g.drawImage(over2, bikeX, bikeY + 20, 20);
			} else {
				if (fallTick >= 10 && fallTick < 15) {
					g.drawImage(fall1, bikeX, bikeY - 20, 20);
				} else {
					g.drawImage(fall2, bikeX, bikeY - 20, 20);
				}
				g.drawImage(over3, bikeX, bikeY + 34, 20);
			}
		} else if (crashState == 2) {
			g.drawImage(over4, bikeX, bikeY + 30, 20);
			if (fallTick < 5) {
				g.drawImage(over1, bikeX + 20, bikeY + 10, 20);
			} else if (fallTick >= 5 && fallTick < 10) {
				g.drawImage(over2, bikeX + 25, bikeY + 20, 20);
			} else {
				if (fallTick >= 10 && fallTick < 15) {
					g.drawImage(fall1, bikeX + 30, bikeY - 20, 20);
				} else {
					g.drawImage(fall2, bikeX + 30, bikeY - 20, 20);
				}
				g.drawImage(over3, bikeX + 30, bikeY + 34, 20);
			}
		} else if (game.menuCanvas.modeIndex == 1) {
			if (animStep == 0) {
				switch (game.menuCanvas.bikeIndex) {
				case 0:
					// Passes mudFrame as the mud timer and trickTick as the pose timer, with
					// bikeId 0 so a finished trick scores.
					drawMotoMen(g, trickType, bikeX + 10, bikeY, bikeWheel1, bikeWheel2, bikeImg, mudFrame, trickTick, 0);
					break;
				case 1:
					drawMotoMen(g, trickType, bikeX + 10, bikeY, bike1Wheel1, bike1Wheel2, bike1Img, mudFrame, trickTick, 0);
					break;
				case 2:
					drawMotoMen(g, trickType, bikeX + 10, bikeY, bike2Wheel1, bike2Wheel2, bike2Img, mudFrame, trickTick, 0);
					break;
				case 3:
					drawMotoMen(g, trickType, bikeX + 10, bikeY, bike3Wheel1, bike3Wheel2, bike3Img, mudFrame, trickTick, 0);
					break;
				default:
					break;
				}
			} else {
				// A non-zero animStep draws the rotation sprite with that index instead of the
				// upright bike.
				drawBikeSprite(g, animStep, bikeX + 10, bikeY, game.menuCanvas.bikeIndex);
			}
		} else if (animStep == 0) {
			drawMotoMen(g, trickType, bikeX + 10, bikeY, bikeWheel1, bikeWheel2, bikeImg, mudFrame, trickTick, 0);
		} else {
			drawBikeSprite(g, animStep, bikeX + 10, bikeY, 0);
		}

		// an AI racer that would share the player's colours takes the default bike instead
		if (game.menuCanvas.modeIndex == 1) {
			if (game.menuCanvas.bikeIndex == 1) {
				// An AI racer's screen x is totalDistance - cameraX + 15. Its stage plays the role
				// of the player's animStep, frame the role of mudFrame, and pulseTick the role of
				// trickTick.
				if (rAi1.stage == 0) {
					drawMotoMen(g, rAi1.randomPick, rAi1.totalDistance - cameraX + 15, rAi1.height, bikeWheel1, bikeWheel2, bikeImg, rAi1.frame, rAi1.pulseTick, 1);
				} else {
					drawBikeSprite(g, rAi1.stage, rAi1.totalDistance - cameraX + 15, rAi1.height, 0);
				}
			} else if (rAi1.stage == 0) {
				drawMotoMen(g, rAi1.randomPick, rAi1.totalDistance - cameraX + 15, rAi1.height, bike1Wheel1, bike1Wheel2, bike1Img, rAi1.frame, rAi1.pulseTick, 1);
			} else {
				drawBikeSprite(g, rAi1.stage, rAi1.totalDistance - cameraX + 15, rAi1.height, 1);
			}

			if (game.menuCanvas.bikeIndex == 2) {
				if (rAi2.stage == 0) {
					drawMotoMen(g, rAi2.randomPick, rAi2.totalDistance - cameraX + 15, rAi2.height, bikeWheel1, bikeWheel2, bikeImg, rAi2.frame, rAi2.pulseTick, 2);
				} else {
					drawBikeSprite(g, rAi2.stage, rAi2.totalDistance - cameraX + 15, rAi2.height, 0);
				}
			} else if (rAi2.stage == 0) {
				drawMotoMen(g, rAi2.randomPick, rAi2.totalDistance - cameraX + 15, rAi2.height, bike2Wheel1, bike2Wheel2, bike2Img, rAi2.frame, rAi2.pulseTick, 2);
			} else {
				drawBikeSprite(g, rAi2.stage, rAi2.totalDistance - cameraX + 15, rAi2.height, 2);
			}

			if (game.menuCanvas.bikeIndex == 3) {
				if (ai3.stage == 0) {
					drawMotoMen(g, ai3.randomPick, ai3.totalDistance - cameraX + 15, ai3.height, bikeWheel1, bikeWheel2, bikeImg, ai3.frame, ai3.pulseTick, 3);
				} else {
					drawBikeSprite(g, ai3.stage, ai3.totalDistance - cameraX + 15, ai3.height, 0);
				}
			} else if (ai3.stage == 0) {
				drawMotoMen(g, ai3.randomPick, ai3.totalDistance - cameraX + 15, ai3.height, bike3Wheel1, bike3Wheel2, bike3Img, ai3.frame, ai3.pulseTick, 3);
			} else {
				drawBikeSprite(g, ai3.stage, ai3.totalDistance - cameraX + 15, ai3.height, 3);
			}
		}

		// Dust is drawn after every bike, so it shows in front of them.
		if (showDust)
			drawDust(g, dustFrame, bikeX, bikeY);

		if (game.menuCanvas.modeIndex == 1) {
			if (rAi1.bounced)
				drawDust(g, rAi1.flashTick, rAi1.totalDistance - cameraX + 15, rAi1.height);

			if (rAi2.bounced)
				drawDust(g, rAi2.flashTick, rAi2.totalDistance - cameraX + 15, rAi2.height);

			if (ai3.bounced)
				drawDust(g, ai3.flashTick, ai3.totalDistance - cameraX + 15, ai3.height);

			// Shows place over total as two lap images joined by a dash; starufLap4 is reused as
			// the total of 4 racers.
			if (position == 1) {
				g.drawImage(starufLap1, 176, 221, 20);
			} else if (position == 2) {
				g.drawImage(starufLap2, 176, 221, 20);
			} else if (position == 3) {
				g.drawImage(starufLap3, 176, 221, 20);
			} else if (position == 4) {
				g.drawImage(starufLap4, 176, 221, 20);
			}
			g.drawImage(lapDash, 195, 221, 20);
			g.drawImage(starufLap4, 210, 221, 20);
		}
		g.drawImage(keysImage, 3, 222, 20);

		g.drawImage(textSpeed, 2, 4, 20);
		g.drawImage(timeText, 9, 20, 20);

		// Minutes and seconds print as two digits: 7 gives 0 and 7, and 42 is split from its
		// string into 4 and 2. Values of 100 or more draw no digits.
		if (minutes < 10) {
			g.drawImage(timeNambers[0], 50, 20, 20);
			g.drawImage(timeNambers[minutes], 58, 20, 20);
		} else if (minutes >= 10 && minutes < 100) {
			String s1 = (new StringBuffer()).append(minutes).toString();
			g.drawImage(timeNambers[Integer.parseInt(s1.substring(0, 1))], 50, 20, 20);
			g.drawImage(timeNambers[Integer.parseInt(s1.substring(1))], 58, 20, 20);
		}

		g.drawImage(timeDot, 66, 20, 20);

		if (seconds < 10) {
			g.drawImage(timeNambers[0], 70, 20, 20);
			g.drawImage(timeNambers[seconds], 78, 20, 20);
		} else if (seconds >= 10 && seconds < 100) {
			String s2 = (new StringBuffer()).append(seconds).toString();

			g.drawImage(timeNambers[Integer.parseInt(s2.substring(0, 1))], 70, 20, 20);
			g.drawImage(timeNambers[Integer.parseInt(s2.substring(1))], 78, 20, 20);
		}

		// Score uses three digit slots at 211, 219 and 227, padded with zeros. From 1000 the label
		// and a fourth slot shift left by 8, so 1234 puts its digits at 203, 211, 219 and 227.
		// Scores of 10000 or more draw neither label nor digits.
		if (score < 10) {
			g.drawImage(textScore, 166, 246, 20);

			g.drawImage(score_CountChecker[0], 211, 246, 20);
			g.drawImage(score_CountChecker[0], 219, 246, 20);
			g.drawImage(score_CountChecker[score], 227, 246, 20);
		} else if (score >= 10 && score < 100) {
			g.drawImage(textScore, 166, 246, 20);
			String s3 = (new StringBuffer()).append(score).toString();

			g.drawImage(score_CountChecker[0], 211, 246, 20);
			g.drawImage(score_CountChecker[Integer.parseInt(s3.substring(0, 1))], 219, 246, 20);
			g.drawImage(score_CountChecker[Integer.parseInt(s3.substring(1))], 227, 246, 20);
		} else if (score >= 100 && score < 1000) {
			g.drawImage(textScore, 166, 246, 20);
			String s4 = (new StringBuffer()).append(score).toString();

			g.drawImage(score_CountChecker[Integer.parseInt(s4.substring(0, 1))], 211, 246, 20);
			g.drawImage(score_CountChecker[Integer.parseInt(s4.substring(1, 2))], 219, 246, 20);
			g.drawImage(score_CountChecker[Integer.parseInt(s4.substring(2))], 227, 246, 20);
		} else if (score >= 1000 && score < 10000) {
			g.drawImage(textScore, 158, 246, 20);
			String s5 = (new StringBuffer()).append(score).toString();

			g.drawImage(score_CountChecker[Integer.parseInt(s5.substring(0, 1))], 203, 246, 20);
			g.drawImage(score_CountChecker[Integer.parseInt(s5.substring(1, 2))], 211, 246, 20);
			g.drawImage(score_CountChecker[Integer.parseInt(s5.substring(2, 3))], 219, 246, 20);
			g.drawImage(score_CountChecker[Integer.parseInt(s5.substring(3))], 227, 246, 20);
		}

		// The trick banner stays while jumpText is set. starTick below 30 picks one of three star
		// positions in 5-tick steps, twice over, and at 30 paint itself clears the banner and its
		// timer.
		if (jumpText > 0) {
			switch (jumpText) {
			case 1:
				g.drawImage(textJump1, 120, 100, 17);
				break;

			case 2:
				g.drawImage(textJump2, 120, 100, 17);
				break;

			case 3:
				g.drawImage(textJump3, 120, 100, 17);
				break;

			case 4:
				g.drawImage(textJump4, 120, 100, 17);
				break;

			case 5:
				g.drawImage(textJump5, 120, 100, 17);
				break;

			case 6:
				g.drawImage(txtJump6, 120, 100, 17);
				break;

			case 7:
				g.drawImage(txtJump8, 120, 100, 17);
				break;

			case 8:
				g.drawImage(txtJump7, 120, 100, 17);
				break;

			default:
				break;
			}

			if (starTick < 5) {
				g.drawImage(star3, 67, 85, 17);
			} else if (starTick >= 5 && starTick < 10) {
				g.drawImage(star2, 162, 80, 17);
			} else if (starTick >= 10 && starTick < 15) {
				g.drawImage(star1, 112, 160, 17);
			} else if (starTick >= 15 && starTick < 20) {
				g.drawImage(star3, 67, 85, 17);
			} else if (starTick >= 20 && starTick < 25) {
				g.drawImage(star2, 162, 80, 17);
			} else if (starTick >= 25 && starTick < 30) {
				g.drawImage(star1, 112, 160, 17);
			} else {
				jumpText = 0;
				starTick = 0;
			}
		}

		// The bar fills left to right: for each nitro unit the clip is narrowed to a 4x9 strip and
		// the full bar drawn through it. The clip is then restored to the full 240x320 screen so
		// later drawing is not cut. nitroCount 3 fills x 51 to 62.
		g.drawImage(speedBarEmpty, 51, 5, 20);
		for (int i = 0; i < nitroCount; i++) {
			g.setClip(51 + i * 4, 5, 4, 9);
			g.drawImage(speedBarFull, 51, 5, 20);
			g.setClip(0, 0, 240, 320);
		}

		// Reaching lap 4 ends the race; the game-over view appears from the next paint.
		if (lap == 4) {
			raceOver = true;
		}

		// Until the first 5 press, a black box and the start prompt cover the scene.
		if (!started) {
			g.setColor(0, 0, 0);
			g.fillRect(63, 117, 115, 29);
			g.drawImage(pressStart, 120, 122, 17);
		}
	}

	/**
	 * Picks one of four dust images from animStrate in 2-tick steps (0-1, 2-3, 4-5, 6-7), centred
	 * at posX+10 and 30 pixels below posY. A value of 8 or more draws nothing.
	 */
	private void drawDust(Graphics g, int animStrate, int posX, int posY) {
		if (animStrate < 2) {
			g.drawImage(dust1, posX + 10, posY + 30, 17);
		} else if (animStrate >= 2 && animStrate < 4) {
			g.drawImage(dust2, posX + 10, posY + 30, 17);
		} else if (animStrate >= 4 && animStrate < 6) {
			g.drawImage(dust3, posX + 10, posY + 30, 17);
		} else if (animStrate >= 6 && animStrate < 8) {
			g.drawImage(dust4, posX + 10, posY + 30, 17);
		}
	}

	/**
	 * Number keys arrive as character codes (35 is '#', 42 is '*', 48 to 57 are '0' to '9') and
	 * are matched first, so getGameAction is only consulted for other codes. The negative codes
	 * are device keys handled alongside them.
	 */
	public final void keyPressed(int curKey) {
		switch (curKey) {
		case -7:
		case 35:
			// Toggling pause repaints at once, so the pause bar appears or goes without waiting
			// for another frame.
			paused = !paused;
			repaint();
			return;

		case -6:
		case 42:
			// Leaves the race for the menu: the first main item is renamed Continue, the menu goes
			// to state 3 with item 0 selected, game.gameTask.state is set to 0, and the menu
			// becomes the current display.
			gameInProgress = true;
			game.menuCanvas.mainMenuItems[0] = "Continue";
			game.menuCanvas.menuIndex = 0;
			game.menuCanvas.screenState = 3;
			game.gameTask.state = 0;
			game.display.setCurrent(game.menuCanvas);
			break;

		case -5:
		case 53:
			// The first press only starts the race; later presses set gameOverDelay to 15 once the
			// race is over. In either case, a rider who is not crashed gets throttle 1 and tiltDir
			// 0.
			if (!started)
				started = true;
			else if (raceOver)
				gameOverDelay = 15;

			if (crashState == 0) {
				tiltDir = 0;
				throttle = 1;
			}
			break;

		// tilting is only allowed on the ramps or while airborne
		case 48:
			// Key 0 tilts the same way as key 6 and RIGHT: tiltDir 2, with the sprite sequence
			// starting at frame 1 if the bike was upright. The tilt is refused while tiltDir is 1,
			// during a crash, or during trick poses 1 to 6.
			if ((trickType == 0 && crashState == 0 && tiltDir != 1) || (trickType == 10 && crashState == 0 && tiltDir != 1))
				if ((scrollBg > 400 && scrollBg <= 475) || (scrollBg > 2190 && scrollBg <= 2265) || (scrollBg > 4052 && scrollBg <= 4150) || inAir)
				{
					tiltDir = 2;
					if (animStep == 0)
						animStep = 1;
				}
			break;

		case 49:
			// Keys 1, 2, 3, 7, 8 and 9 start tricks 1 to 6 only in the air, with no trick running
			// and no crash. Setting animStep to 0 switches drawing back to drawMotoMen so the pose
			// shows.
			if (inAir && trickType == 0 && crashState == 0) {
				trickType = 1;
				animStep = 0;
			}
			break;

		case 50:
			if (inAir && trickType == 0 && crashState == 0) {
				trickType = 2;
				animStep = 0;
			}
			break;

		case 51:
			if (inAir && trickType == 0 && crashState == 0) {
				trickType = 3;
				animStep = 0;
			}
			break;

		case 52:
			// Key 4 and the LEFT action set tiltDir 1 and, from upright, start at sprite 35, the
			// other end of the rotation set.
			if ((trickType == 0 && crashState == 0 && tiltDir != 2) || (trickType == 10 && crashState == 0 && tiltDir != 2))
				if ((scrollBg > 400 && scrollBg <= 475) || (scrollBg > 2190 && scrollBg <= 2265) || (scrollBg > 4052 && scrollBg <= 4150) || inAir)
				{
					tiltDir = 1;
					if (animStep == 0)
						animStep = 35;
				}
			break;

		case 54:
			if ((trickType == 0 && crashState == 0 && tiltDir != 1) || (trickType == 10 && crashState == 0 && tiltDir != 1))
				if ((scrollBg > 400 && scrollBg <= 475) || (scrollBg > 2190 && scrollBg <= 2265) || (scrollBg > 4052 && scrollBg <= 4150) || inAir)
				{
					tiltDir = 2;
					if (animStep == 0)
						animStep = 1;
				}
			break;

		case 55:
			if (inAir && trickType == 0 && crashState == 0) {
				trickType = 4;
				animStep = 0;
			}
			break;

		case 56:
			if (inAir && trickType == 0 && crashState == 0) {
				trickType = 5;
				animStep = 0;
			}
			break;

		case 57:
			if (inAir && trickType == 0 && crashState == 0) {
				trickType = 6;
				animStep = 0;
			}
			break;

		default:
			// Game actions 1 (UP) and 6 (DOWN) do nothing, while 2 (LEFT) and 5 (RIGHT) repeat the
			// key 4 and key 6 tilts.
			switch (getGameAction(curKey)) {
			case 1:
				break;

			case 2:
				if ((trickType == 0 && crashState == 0 && tiltDir != 2) || (trickType == 10 && crashState == 0 && tiltDir != 2))
					if ((scrollBg > 400 && scrollBg <= 475) || (scrollBg > 2190 && scrollBg <= 2265) || (scrollBg > 4052 && scrollBg <= 4150) || inAir)
					{
						tiltDir = 1;
						if (animStep == 0)
							animStep = 35;
					}
				break;

			case 6:
				break;

			case 5:
				if ((trickType == 0 && crashState == 0 && tiltDir != 1) || (trickType == 10 && crashState == 0 && tiltDir != 1))
					if ((scrollBg > 400 && scrollBg <= 475) || (scrollBg > 2190 && scrollBg <= 2265) || (scrollBg > 4052 && scrollBg <= 4150) || inAir)
					{
						tiltDir = 2;
						if (animStep == 0)
							animStep = 1;
					}
				break;

			default:
				break;
			}
			break;
		}
	}

	/**
	 * Only releasing the throttle key matters: throttle drops to 0, so it stays 1 only while the
	 * key is held.
	 */
	public final void keyReleased(int curKey) {
		switch (curKey) {
		default:
			break;

		case -5:
		case 53:
			throttle = 0;
			break;
		}
	}
}
