/*
 * A menu screen for a small game that draws and handles every non-race screen: the splash, the
 * sound prompt, the main and options menus, scrolling text pages, local and global score tables,
 * mode and bike selection, and the post-race scorecard. The integer screenState picks what paint
 * draws. keyPressed and confirmSelection move between states, and some paint cases are
 * pass-through states that rewrite screenState, so the next paint draws the target screen. Shared
 * objects on the game (font, scores, gameCanvas, gameTask, display, submitForm) carry data in and
 * out. A background thread fetches and parses the global scorecard, then switches the display back
 * here.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MenuCanvas extends Canvas {

	private DareDevil240 game;
	/**
	 * Filled only when the exit screen (state 16) is painted, then handed over together with the
	 * game.
	 */
	static Hashtable vservConfigHashTable;

	/**
	 * Width in pixels of the splash progress bar's filled part; it grows by 5 per paint and resets
	 * when it reaches 100.
	 */
	private int animProgress;
	/**
	 * Selects the branch of paint and of key handling. Examples: 0 splash, 1000 sound prompt, 1
	 * intro, 2 main menu, 3 options, 10 to 16 main-menu entries, 20 to 23 option entries, 100 bike
	 * select.
	 */
	int screenState;

	Player player;
	private VolumeControl volumeControl;
	private Image introImage;
	private Image menuBackground;
	private Image logoImage;
	private Image bikeImage;
	private Image rightArrow;
	private Image leftArrow;
	
	private Image bikeImage1;
	private Image bikeImage2;
	private Image bikeImage3;
	private Image lockImage;

	private Image scorecardTitle;
	private Image soundImage;
	private Image volumeOffImage;
	private Image volumeOnImage;
	private Image buttonImage;
	private Image selectBackground;
	private Image selectBikeText;
	private Image[] digitImages;
	String[] mainMenuItems;
	private String[] optionItems; 
	private String[] globalScoreNote; 
	private String[] aboutText; 
	private String[] storyText; 
	private String[] instructionsText;
	private String[] submitScoreText;
	private String[] scores;

	private String responseBody;
	private boolean fetchingScores;

	/**
	 * soundState is 0 while sound is on and 1 while it is off; it starts at 3, which matches
	 * neither branch in paint. bikeIndex wraps within 0..3, and modeIndex is 0 for practice and 1
	 * for race.
	 */
	int soundState, menuIndex, bikeIndex, modeIndex;
	/**
	 * Kept in 0..5 by the key handlers and multiplied by 20 to give the 0..100 range that
	 * VolumeControl.setLevel takes.
	 */
	private int volumeLevel;

	/**
	 * First global score row shown; the up and down keys keep it in 0..5.
	 */
	private int scoreScroll;
	/**
	 * textScroll is the vertical offset of the scrolling text pages; scoreCount is the entry count
	 * that parseScores accepted.
	 */
	private int textScroll, scoreCount;

	public MenuCanvas(DareDevil240 game) {
		this.soundState = 3;
		// Index 2 holds the sound label and index 0 the start label; both are rewritten at
		// runtime, so their position matters.
		this.mainMenuItems = new String[] { "Start Game", "Instructions", "Sound On",  "Top Score", "Global Scorecard", "About Zentrix", "Exit" };
		this.optionItems = new String[] { "Continue Game", "New Game", "Main menu", "Exit" };
		this.globalScoreNote = new String[] { "Retrieval of Global", "Scorecard will depend", "on carrier networks", "and handset compatibility" };
		this.submitScoreText = new String[] { "Submit your score to", "compete with gamers", "all round the globe.", "(This feature will", "depend on carrier ", "networks and handset", "compatibility.)" };
		this.aboutText = new String[] { "Did you know that Fugu is ", "a fatal delicacy? Now", "experience the same heart", "pounding but yet deliciously", "prepared menu of games @", 
										"www.zentrix.example.", "What are you waiting for?", "Get Hooked!" };
		this.storyText = new String[] { "Daredevil racing comes to", "Africa, a land of untold", "beauty and wonder, where", "danger meets the dust at", 
										"every turn, trick and", "table top. Score points", "for speed and complexity", 
										"of each stunt to come on", "top. So take the trip to", "wild Africa for the ride", "of your life. " };
		this.instructionsText = new String[] { "Qualify at practice to", "be able to enter the", "race. Points are awarded", "for speed and well as", "complexity of stunts", "performed. Press 5 to", 
										"start and auto accelerate.", "Use your mobile keypad", "to perform stunts as", " ndicated on the game", 
										"screen. Pressing 4 & 6",  "lets you perform 360 hoops." };
		this.digitImages = new Image[10];
		this.volumeLevel = 5;
		this.game = game;
		loadImages();
		try {
			// The player is realized here so that the volume control exists before setLevel. The
			// initial level is 5 * 20 = 100.
			this.player = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/intro.mid"), "audio/midi");
			this.player.realize();
			this.volumeControl = (VolumeControl) (this.player).getControl("VolumeControl");
			this.volumeControl.setLevel(this.volumeLevel * 20);
		} catch (IOException e) {
			System.out.println(e);
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the whole resource into bytes and passes them, with the palette, to
	 * PaletteSwap.recolor. It then decodes the result. It returns null if the resource is missing
	 * or any step throws.
	 */
	private Image loadRecoloredImage(String path, int palette[]) {
		Image img = null;
		try {
			final InputStream input = this.getClass().getResourceAsStream(path);
			if (input != null)
			{
				final byte[] buf = PaletteSwap.readAll(input);
				img = Image.createImage(PaletteSwap.recolor(buf, palette), 0, buf.length);
			}
			else
				System.out.print("null");
		} catch (Exception e) {
		}
		return img;
	}

	/**
	 * Every load sits in one try block, so an exception leaves the later image fields null.
	 */
	private void loadImages() {
		try {
			this.selectBikeText = Image.createImage("/txt_selectbike.png");
			this.volumeOffImage = Image.createImage("/vol0.png");
			this.volumeOnImage = Image.createImage("/vol1.png");
			this.soundImage = Image.createImage("/sound.png");
			this.logoImage = Image.createImage("/fuguLogo.png");
			this.selectBackground = Image.createImage("/select_bg.png");
			this.introImage = Image.createImage("/intro.png");
			this.menuBackground = Image.createImage("/menu.png");
			Image pess;
			pess = Image.createImage("/pess.png");
			this.bikeImage = Image.createImage("/bike.png");
			this.rightArrow = Image.createImage("/right.png");
			this.leftArrow = Image.createImage("/left.png");
			// The other bike colours are the same sprite decoded with different palettes.
			final int[] palette = new int[16];
			palette[0] = 16777215;
			palette[1] = 2302491;
			palette[2] = 4606281;
			palette[4] = 51914;
			palette[5] = 3355443;
			palette[6] = 14344933;
			palette[8] = 6710886;
			palette[9] = 8552208;
			palette[10] = 51914;
			palette[12] = 4341017;
			palette[13] = 10527908;
			palette[14] = 8554120;
			palette[15] = 7764088;
			this.bikeImage1 = loadRecoloredImage("/bike.png", palette);
			// Matches palette except at indices 4 and 10, so the recoloured bikes share every
			// other entry.
			final int[] palette1 = new int[16];
			palette1[0] = 16777215;
			palette1[1] = 2302491;
			palette1[2] = 4606281;
			palette1[4] = 16777215;
			palette1[5] = 3355443;
			palette1[6] = 14344933;
			palette1[8] = 6710886;
			palette1[9] = 8552208;
			palette1[10] = 16777215;
			palette1[12] = 4341017;
			palette1[13] = 10527908;
			palette1[14] = 8554120;
			palette1[15] = 7764088;
			this.bikeImage2 = loadRecoloredImage("/bike.png", palette1);
			final int[] palette2 = new int[16];
			palette2[0] = 16777215;
			palette2[1] = 2302491;
			palette2[2] = 4606281;
			palette2[4] = 458502;
			palette2[5] = 3355443;
			palette2[6] = 14344933;
			palette2[8] = 6710886;
			palette2[9] = 8552208;
			palette2[10] = 458502;
			palette2[12] = 4341017;
			palette2[13] = 10527908;
			palette2[14] = 8554120;
			palette2[15] = 7764088;
			this.bikeImage3 = loadRecoloredImage("/bike.png", palette2);
			Image lockedImage1, lockedImage2;
			lockedImage1 = Image.createImage("/qual0.png");
			lockedImage2 = Image.createImage("/qual1.png");
			this.lockImage = Image.createImage("/lock.png");
			// Index i holds the image for digit i, so case 32 can index by a digit's numeric
			// value.
			for (int i = 0; i < 10; ++i) {
				this.digitImages[i] = Image.createImage("/scorecard/b" + i + ".png");
			}
			this.scorecardTitle = Image.createImage("/scorecard/txt_scorecard.png");
			this.buttonImage = Image.createImage("/btn.png");
		} catch (Exception e) {}
	}

	/**
	 * Draws each line lineSpacing pixels below the previous one, all in font palette 0.
	 */
	private void drawCenteredLines(final Graphics graphics, final String[] lines, final int centerX, final int initialY, final int lineSpacing) 
	{
		for (int i = 0; i < lines.length; ++i) {
			this.game.font.setPalette(0);
			this.game.font.drawText(graphics, lines[i], centerX, initialY + i * lineSpacing, 17);
		}
	}

	/**
	 * Rows are 25 px apart. The selected row gets the button image 2 px above its text and palette
	 * 0, and the other rows use palette 1.
	 */
	private void drawMenuItems(final Graphics graphics, final String[] items, final int selectedIndex, final int initialY) {
		for (int i = 0; i < items.length; ++i) {
			if (i == selectedIndex) {
				graphics.drawImage(this.buttonImage, 20, initialY + selectedIndex * 25 - 2, 20);
				this.game.font.setPalette(0);
				this.game.font.drawText(graphics, items[i], 120, initialY + i * 25, 17);
			} else {
				this.game.font.setPalette(1);
				this.game.font.drawText(graphics, items[i], 120, initialY + i * 25, 17);
			}
		}
	}

	/**
	 * Several cases only change screenState or hand off the display, so those calls draw nothing
	 * and the next paint shows the new state.
	 */
	public final void paint(final Graphics graphics) {
		switch (this.screenState) {
		case 0: {
			graphics.setColor(255, 255, 255);
			graphics.fillRect(0, 0, 240, 260);
			// After 20 paints, animProgress reaches exactly 100, which fills the 100 px bar. The
			// equality test depends on the step of 5 dividing 100.
			this.animProgress += 5;
			graphics.drawImage(this.logoImage, 120, 130, 3);
			graphics.setColor(255, 0, 0);
			graphics.fillRect(70, 240, 100, 8);
			graphics.setColor(0, 0, 0);
			graphics.fillRect(70, 240, this.animProgress, 8);
			if (this.animProgress == 100) {
				this.screenState = 1000;
				this.animProgress = 0;
				break;
			}
			break;
		}
		case 1: {
			graphics.drawImage(this.introImage, 0, 0, 20);
			break;
		}
		case 2: {
			graphics.drawImage(this.menuBackground, 0, 0, 20);
			this.drawMenuItems(graphics, this.mainMenuItems, this.menuIndex, 85);
			// The volume slider appears only when sound is on and the sound row is selected. The
			// clip reveals 5 px of the "on" image per level; level 3 shows 15 px.
			if (this.soundState == 0 && this.menuIndex == 2) {
				graphics.drawImage(this.volumeOffImage, 160, 88 + this.menuIndex * 25, 20);
				graphics.setClip(169, 88 + this.menuIndex * 25 + 1, 5 * this.volumeLevel, 15);
				graphics.drawImage(this.volumeOnImage, 169, 88 + this.menuIndex * 25 + 1, 20);
				graphics.setClip(0, 0, 240, 260);
				break;
			}
			break;
		}
		case 3: {
			graphics.drawImage(this.menuBackground, 0, 0, 20);
			this.drawMenuItems(graphics, this.optionItems, this.menuIndex, 90);
			break;
		}
		case 10: {
			// When the first entry has some other label, the story is skipped and the bike select
			// screen opens instead.
			if (this.mainMenuItems[0].equals("Start Game") || this.mainMenuItems[0].equals("Play Again")) {
				graphics.drawImage(this.menuBackground, 0, 0, 20);
				graphics.setClip(22, 85, 200, 150);
				for (int i = 0; i < this.storyText.length; ++i) {
					this.game.font.setPalette(0);
					// Lines are 14 px apart and move up by one pixel per paint, inside a clip
					// spanning y 85 to 235.
					this.game.font.drawText(graphics, this.storyText[i], 120, 120 - this.textScroll + i * 14, 17);
				}
				graphics.setClip(0, 0, 240, 260);
			} else {
				this.screenState = 100;
			}
			++this.textScroll;
			// With 11 lines, the text has scrolled past once textScroll exceeds 154. Resetting to
			// -120 places the first line at y = 240, just under the clip, so it scrolls back in
			// from below.
			if (this.textScroll > this.storyText.length * 14) {
				this.textScroll = -120;
				break;
			}
			break;
		}
		case 11: {
			graphics.drawImage(this.menuBackground, 0, 0, 20);
			graphics.setClip(22, 85, 200, 150);
			for (int i = 0; i < this.instructionsText.length; ++i) {
				this.game.font.setPalette(0);
				this.game.font.drawText(graphics, this.instructionsText[i], 120, 100 - this.textScroll + i * 14, 17);
			}
			graphics.setClip(0, 0, 240, 260);
			this.game.font.setPalette(4);
			this.game.font.drawText(graphics, "Menu", 23, 240, 20);
			++this.textScroll;
			// 12 lines give a limit of 168. At -140 the first line starts at 100 + 140 = 240,
			// below the clip.
			if (this.textScroll > this.instructionsText.length * 14) {
				this.textScroll = -140;
				break;
			}
			break;
		}
		case 12: {
			// A pass-through state: it toggles the player and the label, returns to the main menu,
			// and asks for another paint to show the change.
			if (this.soundState == 0) {
				try {
					this.player.stop();
				} catch (Exception e2) {}
				this.soundState = 1;
				this.mainMenuItems[2] = "Sound Off";
				this.screenState = 2;
				this.repaint();
				break;
			} else {
				try {
					this.player.start();
				} catch (Exception e3) {}
				this.soundState = 0;
				this.mainMenuItems[2] = "Sound On";
				this.screenState = 2;
				this.repaint();
				break;
			}
		}
		case 13: {
			graphics.drawImage(this.menuBackground, 0, 0, 20);
			final String[] leftCol = { "Top5", "1", "2", "3", "4", "5" };
			// Reads the first five names and scores, so both arrays on game.scores must hold at
			// least five entries.
			final String[] rightCol = { "Name", this.game.scores.names[0], this.game.scores.names[1], this.game.scores.names[2], this.game.scores.names[3], this.game.scores.names[4] };
			final String[] scoreCol = { "Score", this.game.scores.scores[0] + "", this.game.scores.scores[1] + "", this.game.scores.scores[2] + "", this.game.scores.scores[3] + "", this.game.scores.scores[4] + "" };
			for (int k = 0; k < rightCol.length; ++k) {
				this.game.font.setPalette(0);
				this.game.font.drawText(graphics, leftCol[k], 47, 104 + k * 20, 17);
				this.game.font.drawText(graphics, rightCol[k], 110, 104 + k * 20, 17);
				this.game.font.drawText(graphics, scoreCol[k], 180, 104 + k * 20, 17);
				graphics.setColor(255, 0, 0);
				graphics.drawLine(23, 125 + k * 20, 210, 125 + k * 20);
			}
			this.game.font.setPalette(4);
			this.game.font.drawText(graphics, "Menu", 23, 243, 20);
			break;
		}
		case 14: {
			graphics.drawImage(this.menuBackground, 0, 0, 20);
			this.drawCenteredLines(graphics, this.globalScoreNote, 120, 80, 14);
			this.game.font.setPalette(4);
			this.game.font.drawText(graphics, "Back(#)", 210, 240, 24);
			this.game.font.drawText(graphics, "Continue(*)", 30, 240, 20);
			break;
		}
		case 15: {
			graphics.drawImage(this.menuBackground, 0, 0, 20);
			graphics.setClip(22, 85, 200, 150);
			for (int i = 0; i < this.aboutText.length; ++i) {
				this.game.font.setPalette(0);
				this.game.font.drawText(graphics, this.aboutText[i], 120, 100 - this.textScroll + i * 14, 17);
			}
			graphics.setClip(0, 0, 240, 320);
			this.game.font.setPalette(4);
			this.game.font.drawText(graphics, "Menu", 23, 240, 20);
			break;
		}
		case 16: {
			try {
				this.player.stop();
			} catch (Exception e4) {}
			this.game.destroyApp(false);
			// Runs after destroyApp(false). The table and the game are passed to the class
			// constructed below, whose showAtEnd is called.
			vservConfigHashTable = new Hashtable();
			vservConfigHashTable.put("showAt", "both");
			vservConfigHashTable.put("appId_end", "YOUR_APP_ID");
			vservConfigHashTable.put("categoryId", "22");
			vservConfigHashTable.put("viewMandatory_end", "true");
			new VSERV_BCI_CLASS_000(this.game, vservConfigHashTable).showAtEnd();
			break;
		}
		case 19: {
			graphics.drawImage(this.menuBackground, 0, 0, 20);
			// The highlight button's position follows modeIndex; the lock image marks Race while
			// raceUnlocked is 0.
			if (this.modeIndex == 0) {
				graphics.drawImage(this.buttonImage, 20, 118, 20);
				this.game.font.setPalette(0);
				this.game.font.drawText(graphics, "Practice", 120, 120, 17);
				this.game.font.setPalette(1);
				this.game.font.drawText(graphics, "Race", 120, 152, 17);
			} else {
				graphics.drawImage(this.buttonImage, 16, 150, 20);
				this.game.font.setPalette(1);
				this.game.font.drawText(graphics, "Practice", 120, 120, 17);
				this.game.font.setPalette(0);
				this.game.font.drawText(graphics, "Race", 120, 152, 17);
			}
			if (this.game.scores.raceUnlocked == 0) {
				graphics.drawImage(this.lockImage, 166, 155, 20);
				break;
			}
			break;
		}
		case 20: {
			this.screenState = 100;
			break;
		}
		case 21: {
			this.game.gameCanvas.gameInProgress = false;
			this.mainMenuItems[0] = "Start Game";
			this.screenState = 10;
			break;
		}
		case 22: {
			this.menuIndex = 0;
			this.screenState = 2;
			break;
		}
		case 23: {
			this.screenState = 16;
			break;
		}
		case 28: {
			graphics.drawImage(this.menuBackground, 0, 0, 20);
			this.game.font.setPalette(4);
			this.game.font.drawText(graphics, "GLOBAL SCORECARD", 120, 77, 17);
			this.game.font.setPalette(0);
			// Shows up to five entries starting at scoreScroll, and stops early when the list runs
			// out.
			for (int i = 0; i < 5 && i + this.scoreScroll < this.scores.length; ++i) {
				graphics.setColor(255, 0, 0);
				graphics.drawLine(23, 130 + i * 20, 210, 130 + i * 20);
				this.game.font.drawText(graphics, this.scores[i + this.scoreScroll], 120, 112 + i * 20, 17);
			}
			// Markers show when rows are hidden above (scoreScroll > 0) or when further scrolling
			// is allowed (scoreScroll < 5).
			if (this.scoreScroll > 0) {
				this.game.font.drawText(graphics, "{", 120, 230, 17);
			}
			if (this.scoreScroll < 5) {
				this.game.font.drawText(graphics, "}", 120, 224, 17);
			}
			this.game.font.setPalette(4);
			this.game.font.drawText(graphics, "Menu", 23, 240, 20);
			break;
		}
		case 29: {
			graphics.drawImage(this.menuBackground, 0, 0, 20);
			this.drawCenteredLines(graphics, this.submitScoreText, 120, 120, 14);
			this.game.font.setPalette(4);
			this.game.font.drawText(graphics, "No(#)", 190, 240, 17);
			this.game.font.drawText(graphics, "Yes(*)", 50, 240, 17);
			break;
		}
		case 30: {
			try {
				this.player.stop();
			} catch (Exception stopException) {}
			graphics.setColor(0, 0, 0);
			graphics.drawRect(0, 0, 240, 260);
			this.game.font.setPalette(4);
			this.game.font.drawText(graphics, "loading...", 120, 240, 17);
			// Drawing the loading text first and moving to 31 lets one frame show before the race
			// setup in state 31 runs.
			this.screenState = 31;
			break;
		}
		case 31: {
			// Hands the display to the race canvas with its task in state 1.
			this.game.gameCanvas.resetRace();
			this.game.gameTask.state = 1;
			this.game.gameCanvas.gameInProgress = false;
			this.game.display.setCurrent(this.game.gameCanvas);
			break;
		}
		case 32: {
			graphics.drawImage(this.menuBackground, 0, 0, 20);
			graphics.drawImage(this.scorecardTitle, 120, 99, 17);
			// Digits are 26 px apart and centred on x = 120. For example, 472 draws 4, 7 and 2 at
			// x 94, 120 and 146. Scores below 0 or from 10000 upward draw nothing.
			if (this.game.gameCanvas.score >= 0 && this.game.gameCanvas.score < 10) {
				graphics.drawImage(this.digitImages[this.game.gameCanvas.score], 120, 133, 17);
				break;
			} else if (this.game.gameCanvas.score >= 10 && this.game.gameCanvas.score < 100) {
				final String scoreString = this.game.gameCanvas.score + "";
				graphics.drawImage(this.digitImages[Integer.parseInt(scoreString.substring(0, 1))], 107, 133, 17);
				graphics.drawImage(this.digitImages[Integer.parseInt(scoreString.substring(1))], 133, 133, 17);
				break;
			} else if (this.game.gameCanvas.score >= 100 && this.game.gameCanvas.score < 1000) {
				final String scoreString2 = this.game.gameCanvas.score + "";
				graphics.drawImage(this.digitImages[Integer.parseInt(scoreString2.substring(0, 1))], 94, 133, 17);
				graphics.drawImage(this.digitImages[Integer.parseInt(scoreString2.substring(1, 2))], 120, 133, 17);
				graphics.drawImage(this.digitImages[Integer.parseInt(scoreString2.substring(2))], 146, 133, 17);
				break;
			} else if (this.game.gameCanvas.score >= 1000 && this.game.gameCanvas.score < 10000) {
				final String scoreString3 = this.game.gameCanvas.score + "";
				graphics.drawImage(this.digitImages[Integer.parseInt(scoreString3.substring(0, 1))], 81, 133, 17);
				graphics.drawImage(this.digitImages[Integer.parseInt(scoreString3.substring(1, 2))], 107, 133, 17);
				graphics.drawImage(this.digitImages[Integer.parseInt(scoreString3.substring(2, 3))], 133, 133, 17);
				graphics.drawImage(this.digitImages[Integer.parseInt(scoreString3.substring(3))], 159, 133, 17);
				break;
			} else {
				break;
			}
		}
		case 60: {
			this.game.submitForm.insertScore();
			// Stored as name, email and a fixed country, each followed by "::".
			this.game.scores.playerDetails = this.game.submitForm.playerName + "::" + this.game.submitForm.email + "::" + "India::";
			this.game.scores.save();
			if (this.game.submitForm.submitted) {
				this.game.gameTask.state = 3;
				this.game.scoreSubmitter.setScoreAndName(this.game.submitForm.score, this.game.submitForm.playerName);
				this.game.display.setCurrent(this.game.scoreSubmitter);
				break;
			}
			// If the race score beats any of the five stored scores, Race is unlocked. This branch
			// leaves screenState unchanged.
			if (this.game.scores.scores[0] < this.game.gameCanvas.score || this.game.scores.scores[1] < this.game.gameCanvas.score || this.game.scores.scores[2] < this.game.gameCanvas.score || this.game.scores.scores[3] < this.game.gameCanvas.score || this.game.scores.scores[4] < this.game.gameCanvas.score) {
				this.game.scores.raceUnlocked = 1;
				break;
			}
			this.screenState = 2;
			break;
		}
		case 100: {
			// With a race in progress, this state resumes that race instead of drawing the bike
			// picker; it clears the pause flag and switches the display.
			if (this.game.gameCanvas.gameInProgress) {
				try {
					this.player.stop();
				} catch (Exception e5) {}
				this.game.gameCanvas.gameInProgress = false;
				this.game.gameCanvas.paused = false;
				this.game.gameTask.state = 1;
				this.game.display.setCurrent(this.game.gameCanvas);
				break;
			}
			graphics.drawImage(this.selectBackground, 0, 0, 20);
			graphics.drawImage(this.selectBikeText, 120, 225, 17);
			switch (this.bikeIndex) {
			case 0: {
				graphics.drawImage(this.bikeImage, 120, 170, 17);
				break;
			}
			case 1: {
				graphics.drawImage(this.bikeImage1, 120, 170, 17);
				break;
			}
			case 2: {
				graphics.drawImage(this.bikeImage2, 120, 170, 17);
				break;
			}
			case 3: {
				graphics.drawImage(this.bikeImage3, 120, 170, 17);
				break;
			}
			}
			graphics.drawImage(this.rightArrow, 160, 185, 17);
			graphics.drawImage(this.leftArrow, 80, 185, 17);
			break;
		}
		// The sound prompt: fire or the star key answers Yes, and the pound key answers No.
		case 1000: {
			graphics.setColor(255, 255, 255);
			graphics.fillRect(0, 0, 240, 260);
			graphics.drawImage(this.soundImage, 120, 130, 3);
			this.game.font.setPalette(3);
			this.game.font.drawText(graphics, "Yes(*)", 20, 235, 20);
			this.game.font.drawText(graphics, "No(#)", 220, 235, 24);
			break;
		}
		}
	}

	/**
	 * Any exception thrown while handling a key is swallowed by the outer catch.
	 */
	public final void keyPressed(final int keyCode) {
		try {
			// getGameAction maps keys to the MIDP game actions: UP 1, LEFT 2, RIGHT 5, DOWN 6 and
			// FIRE 8.
			switch (this.getGameAction(keyCode)) {
			case 1:
			case 50: {
				if (this.screenState == 2) {
					// Moving up wraps from the first item to the last; in the main menu, index 0
					// becomes 0 + 6 = 6.
					this.menuIndex = ((this.menuIndex <= 0) ? (this.menuIndex + (this.mainMenuItems.length - 1)) : (this.menuIndex - 1));
				} else if (this.screenState == 3) {
					this.menuIndex = ((this.menuIndex <= 0) ? (this.menuIndex + (this.optionItems.length - 1)) : (this.menuIndex - 1));
				} else if (this.screenState == 19 && this.modeIndex == 1) {
					this.modeIndex = 0;
				} else if (this.screenState == 28 && this.scoreScroll > 0) {
					--this.scoreScroll;
				}
				break;
			}
			case 2:
			case 52: {
				if (this.screenState == 100) {
					if (this.bikeIndex == 0) {
						this.bikeIndex = 3;
					} else {
						--this.bikeIndex;
					}
				} else if (this.screenState == 2 && this.soundState == 0 && this.menuIndex == 2 && this.volumeLevel >= 1) {
					--this.volumeLevel;
					this.volumeControl.setLevel(this.volumeLevel * 20);
				}
				break;
			}
			case 5:
			case 54: {
				if (this.screenState == 100) {
					if (this.bikeIndex == 3) {
						this.bikeIndex = 0;
					} else {
						++this.bikeIndex;
					}
				} else if (this.screenState == 2 && this.soundState == 0 && this.menuIndex == 2 && this.volumeLevel <= 4) {
					++this.volumeLevel;
					this.volumeControl.setLevel(this.volumeLevel * 20);
				}
				break;
			}
			case 6:
			case 56: {
				if (this.screenState == 2) {
					this.menuIndex = ((this.menuIndex >= this.mainMenuItems.length - 1) ? 0 : (this.menuIndex + 1));
				} else if (this.screenState == 3) {
					this.menuIndex = ((this.menuIndex >= this.optionItems.length - 1) ? 0 : (this.menuIndex + 1));
				} else if (this.screenState == 19 && this.modeIndex == 0 && this.game.scores.raceUnlocked == 1) {
					this.modeIndex = 1;
				} else if (this.screenState == 28 && this.scoreScroll < 5) {
					++this.scoreScroll;
				}
				break;
			}
			case 8:
			case 53: {
				this.confirmSelection();
				break;
			}
			default:
				// Keys with no game action are matched by raw code; 42 is the star key and 35 the
				// pound key.
				switch (keyCode) {
				case -6:
				case 42: {
					// fetchingScores stops a second download from starting while one is running.
					if (this.screenState == 14 && !this.fetchingScores) {
						// the download runs on its own thread: the key event thread must not wait for the network
						this.fetchingScores = true;
						new Thread() { public void run() {
						try {
							MenuCanvas.this.responseBody = "";
							final String url = "http://www.zentrix.example/backend/globalhighscore1.asp?game=DirtBikeAfrica";
							final HttpConnection httpConnection = (HttpConnection) Connector.open(url);
							final InputStream in = httpConnection.openInputStream();
							// getLength returns -1 when the length is unknown, which leads to the
							// byte-by-byte branch below.
							final int length = (int) httpConnection.getLength();
							final int respCode = httpConnection.getResponseCode();
							if (length > 0) {
								// Reads in chunks of at most 1024 bytes, each capped at the bytes
								// still expected. For 2500 bytes, the reads ask for 1024, 1024 and
								// then 452.
								final byte[] data = new byte[Math.min(length, 1024)];
								int total = 0;
								int n;
								while (total < length && (n = in.read(data, 0, Math.min(data.length, length - total))) != -1) {
									for (int i = 0; i < n; ++i) {
										MenuCanvas.this.responseBody += (char) data[i];
									}
									total += n;
								}
							} else {
								int c;
								while ((c = in.read()) != -1) {
									MenuCanvas.this.responseBody += (char) c;
								}
							}
							// On success, parseScores switches the display to this canvas in state
							// 28.
							MenuCanvas.this.parseScores();
						} catch (Exception exception) {
							// Any failure returns to the main menu. fetchingScores is cleared
							// afterwards in either case.
							MenuCanvas.this.screenState = 2;
							exception.printStackTrace();
						}
						MenuCanvas.this.fetchingScores = false;
						} }.start();
					} else if (this.screenState == 29) {
						this.game.submitForm.submitted = true;
						this.game.display.setCurrent(this.game.submitForm);
					} else {
						this.confirmSelection();
					}
					break;
				}
				case -7:
				case 35: {
					// The pound key answers No on the sound prompt, goes back from the global
					// note, and declines submission on the submit prompt.
					if (this.screenState == 1000) {
						this.soundState = 1;
						this.screenState = 1;
						this.mainMenuItems[2] = "Sound Off";
					} else if (this.screenState == 14) {
						this.screenState = 2;
					} else if (this.screenState == 29) {
						// Declining still stores the score locally. submitted is cleared first
						// only when the score beats one of the five stored scores.
						if (this.game.scores.scores[0] < this.game.gameCanvas.score || this.game.scores.scores[1] < this.game.gameCanvas.score || this.game.scores.scores[2] < this.game.gameCanvas.score || this.game.scores.scores[3] < this.game.gameCanvas.score || this.game.scores.scores[4] < this.game.gameCanvas.score) {
							this.game.submitForm.submitted = false;
						}
						this.game.submitForm.insertScore();
						this.game.scores.playerDetails = this.game.submitForm.playerName + "::" + this.game.submitForm.email + "::" + "India::";
						this.game.scores.save();
						this.screenState = 2;
					}
					break;
				}
				default: {}
				}
			}
		} catch (Exception exception2) {}
	}

	// The response ends with '{' followed by the entry count; entries are separated by "~~".
	private void parseScores() {
		// For example, "A 10~~B 8~~{2" gives count 2 and 2 separators, so it passes the check and
		// fills scores with "A 10" and "B 8".
		try {
			// Everything after the first '{' must parse as an int; otherwise the catch below ends
			// parsing.
			final String numString = this.responseBody.substring(this.responseBody.indexOf('{') + 1, this.responseBody.length());
			final int count = Integer.parseInt(numString);
			int entries = 0;
			for (int pos = this.responseBody.indexOf("~~"); pos != -1; pos = this.responseBody.indexOf("~~", pos + 2)) {
				++entries;
			}
			// Rejects counts that are zero, negative, or larger than the number of separators,
			// leaving the previous scores as they were.
			if (count <= 0 || count > entries) {
				return;
			}
			this.scoreCount = count;
			this.scores = new String[this.scoreCount];
			int i = 0;
			// Each pass cuts the text before the next "~~" into scores[i] and drops it from
			// responseBody, so this consumes the response.
			while (this.responseBody.indexOf("~~") != -1) {
				this.scores[i] = this.responseBody.substring(0, this.responseBody.indexOf("~~"));
				this.responseBody = this.responseBody.substring(this.responseBody.indexOf("~~") + 2);
				// i advances only up to the last index. Once it gets there, the scorecard state is
				// set and this canvas is shown.
				if ((i < this.scoreCount - 1 ? ++i : i) == this.scoreCount - 1) {
					this.screenState = 28;
					this.game.display.setCurrent(this.game.menuCanvas);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the fire key, and the star key on most screens; it advances screenState according to
	 * the current screen.
	 */
	private void confirmSelection() {
		switch (this.screenState) {
		case 1: {
			this.screenState = 2;
			break;
		}
		case 2: {
			// Main-menu rows map to states 10 to 16. textScroll is reset so that the scrolling
			// pages start at the top.
			this.screenState = this.menuIndex + 10;
			this.textScroll = 0;
			break;
		}
		case 3: {
			// Options rows map to states 20 to 23: continue, new game, main menu and exit.
			this.screenState = this.menuIndex + 20;
			break;
		}
		case 10: {
			this.screenState = 100;
			break;
		}
		case 11: {
			this.screenState = 2;
			break;
		}
		case 13: {
			this.screenState = 2;
			break;
		}
		case 15: {
			this.screenState = 2;
			break;
		}
		case 19: {
			this.screenState = 30;
			break;
		}
		case 100: {
			this.screenState = 19;
			break;
		}
		case 28: {
			this.screenState = 2;
			break;
		}
		case 32: {
			// A score of 500 or more unlocks Race and saves the change before the submit prompt
			// opens.
			if (this.game.gameCanvas.score >= 500) {
				this.game.scores.raceUnlocked = 1;
				this.game.scores.save();
			}
			this.screenState = 29;
			break;
		}
		// Yes on the sound prompt marks sound as on and moves to the intro screen.
		case 1000: {
			this.soundState = 0;
			this.screenState = 1;
			this.mainMenuItems[2] = "Sound On";
			break;
		}
		}
	}
}
