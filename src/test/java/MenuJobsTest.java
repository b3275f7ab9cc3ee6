/*
 * Drives the menu by calling keyPressed on freshly started phones, then checks its fields and
 * painted pixels. It covers the sound prompt, menu wrapping and highlight colours, the sound
 * toggle and volume bar, instructions, about, exit, and the path from Start Game to the race. The
 * screen states seen are 1000 waiting for the first key, 1 sound prompt, 2 main menu, 10 story, 11
 * instructions, 15 about, 100 bike select and 19 mode select.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

// Jobs 1 to 6: start, sound, instructions, about, exit, and Start Game up to the race.
public class MenuJobsTest {
    /**
     * These are the key codes for the arrows and select as keyPressed receives them; Phone's
     * helpers send the same -5 and -2.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5;
    static final int YELLOW = 0xffdf00, GREY = 0xaaa8a9;

    // the width of the volume bar beside the Sound item: 5 pixels a level
    private static int volumeBar(MenuCanvas menu) {
        Image screen = Phone.screen(menu);
        int width = 0;
        // Counts green pixels in row 145 from x 160 to 239, so a width of 25 means five levels and
        // 15 means three.
        for (int x = 160; x < 240; x++)
            if (Phone.pixel(screen, x, 145) == 0x30d030)
                width++;
        return width;
    }

    /**
     * item must be 0..6. DOWN wraps from 6 to 0, so any such item is reached.
     */
    private static void choose(MenuCanvas menu, int item) {
        while (menu.menuIndex != item)
            menu.keyPressed(DOWN);
        menu.keyPressed(SELECT);
    }

    @Test
    public void startGoesFromSplashThroughSoundPromptAndIntroToTheMainMenu() {
        DareDevil240 game = Phone.start(false);
        MenuCanvas menu = game.menuCanvas;
        assertSame(menu, game.display.getCurrent());
        Phone.waitFor(() -> menu.screenState == 1000);
        menu.keyPressed(SELECT);
        assertEquals(1, menu.screenState);
        assertEquals(0, menu.soundState);
        menu.keyPressed(SELECT);
        assertEquals(2, menu.screenState);
        assertArrayEquals(new String[] {"Start Game", "Instructions", "Sound On", "Top Score", "Global Scorecard", "About Zentrix", "Exit"},
                menu.mainMenuItems);
        // UP from item 0 wraps to 6, then two DOWNs go 6, 0, 1.
        menu.keyPressed(UP);
        assertEquals(6, menu.menuIndex);
        menu.keyPressed(DOWN);
        menu.keyPressed(DOWN);
        assertEquals(1, menu.menuIndex);
        Image screen = Phone.screen(menu);
        // Rows sit 25 pixels apart: item 1 fills y 110..122 and item 0 fills 85..97.
        assertTrue("selected item in yellow", Phone.hasColour(screen, YELLOW, 0, 110, 240, 123));
        assertTrue("other items in grey", Phone.hasColour(screen, GREY, 0, 85, 240, 98));
        assertFalse("background only between the rows", Phone.hasColour(screen, YELLOW, 0, 85, 240, 98));
    }

    @Test
    public void soundItemTogglesMusicAndItsLabelAndSetsTheVolume() {
        // 35 is the # key, which answers the prompt with sound off.
        DareDevil240 game = Phone.toMainMenu(35, false);
        MenuCanvas menu = game.menuCanvas;
        assertEquals(1, menu.soundState);
        assertEquals("Sound Off", menu.mainMenuItems[2]);
        // Selecting Sound flips soundState, and the label follows it: 1 with "Sound Off", 0 with
        // "Sound On".
        choose(menu, 2);
        Phone.waitFor(() -> menu.screenState == 2);
        assertEquals(0, menu.soundState);
        assertEquals("Sound On", menu.mainMenuItems[2]);
        // One RIGHT from the starting volume fills the bar, and each LEFT takes away one 5-pixel
        // level.
        menu.keyPressed(RIGHT);
        assertEquals("full volume", 25, volumeBar(menu));
        menu.keyPressed(LEFT);
        menu.keyPressed(LEFT);
        assertEquals(15, volumeBar(menu));
        menu.keyPressed(SELECT);
        Phone.waitFor(() -> menu.screenState == 2);
        assertEquals(1, menu.soundState);
        assertEquals("Sound Off", menu.mainMenuItems[2]);
        assertEquals("no volume bar with sound off", 0, volumeBar(menu));
        // RIGHT is ignored while sound is off: after switching back on, the bar is still 15 wide.
        menu.keyPressed(RIGHT);
        menu.keyPressed(SELECT);
        Phone.waitFor(() -> menu.soundState == 0);
        assertEquals("volume is left alone with sound off", 15, volumeBar(menu));
    }

    @Test
    public void instructionsScrollAndSelectGoesBack() {
        MenuCanvas menu = Phone.toMainMenu(SELECT, false).menuCanvas;
        choose(menu, 1);
        assertEquals(11, menu.screenState);
        Image first = Phone.screen(menu);
        assertTrue(Phone.hasColour(first, YELLOW, 0, 85, 240, 235));
        // Two paints in a row differ inside the text box because the text moves between them.
        assertTrue("text scrolls", Phone.differ(first, Phone.screen(menu), 22, 85, 222, 235));
        menu.keyPressed(SELECT);
        assertEquals(2, menu.screenState);
    }

    @Test
    public void aboutShowsItsTextAndSelectGoesBack() {
        MenuCanvas menu = Phone.toMainMenu(SELECT, false).menuCanvas;
        choose(menu, 5);
        assertEquals(15, menu.screenState);
        assertTrue(Phone.hasColour(Phone.screen(menu), YELLOW, 0, 85, 240, 235));
        menu.keyPressed(SELECT);
        assertEquals(2, menu.screenState);
    }

    @Test
    public void exitEndsTheMidletThroughTheAdStandIn() {
        DareDevil240 game = Phone.toMainMenu(SELECT, false);
        choose(game.menuCanvas, 6);
        Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != game);
    }

    @Test
    public void startGameGoesThroughStoryBikeAndModeSelectToTheRace() {
        DareDevil240 game = Phone.toMainMenu(SELECT, false);
        MenuCanvas menu = game.menuCanvas;
        choose(menu, 0);
        assertEquals(10, menu.screenState);
        menu.keyPressed(SELECT);
        assertEquals(100, menu.screenState);
        int[] colours = new int[4];
        // Each RIGHT steps through the four bikes, each told apart by the colour at (120, 175).
        // After bike 3 it wraps to 0, and LEFT from 0 wraps to 3.
        for (int i = 0; i < 4; i++) {
            assertEquals(i, menu.bikeIndex);
            colours[i] = Phone.pixel(Phone.screen(menu), 120, 175);
            for (int j = 0; j < i; j++)
                assertNotEquals("bike " + i + " has its own colour", colours[j], colours[i]);
            menu.keyPressed(RIGHT);
        }
        assertEquals(0, menu.bikeIndex);
        menu.keyPressed(LEFT);
        assertEquals(3, menu.bikeIndex);
        menu.keyPressed(SELECT);
        assertEquals(19, menu.screenState);
        menu.keyPressed(DOWN);
        // On a new phone Race is locked, so DOWN leaves the mode at 0.
        assertEquals("Race is locked", 0, menu.modeIndex);
        menu.keyPressed(SELECT);
        Phone.waitFor(() -> game.display.getCurrent() == game.gameCanvas);
        // The race opens in gameTask state 1 on lap 1 and is not started until 5 is pressed.
        assertEquals(1, game.gameTask.state);
        assertEquals(1, game.gameCanvas.lap);
        assertFalse(game.gameCanvas.started);
    }
}
