/*
 * Plays whole races through the Phone helpers and runs the game's ticks by hand with Phone.tick,
 * so state can be checked after exact tick counts. Keys used are 5 (53) to ride, # (35) to pause
 * and * (42) for the in-race menu.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

// Jobs 7 to 10: practice race, race mode, pause and the in-race menu, scorecard.
public class RaceJobsTest {
    static final int UP = -1, DOWN = -2, SELECT = -5;

    @Test
    public void practiceRaceRunsThreeLapsToTheGameOverPictureAndTheScorecard() {
        DareDevil240 game = Phone.toMainMenu(SELECT, false);
        RaceCanvas race = Phone.toRace(0);
        Phone.tick(5);
        // Until 5 is pressed, the background does not scroll.
        assertEquals("waits for 5", 0, race.scrollBg);
        race.keyPressed(53);
        Phone.tick(100);
        assertEquals(17, race.nitroCount);
        // 100 ticks of 60 ms make 6 seconds.
        assertEquals(6, race.seconds);
        Image screen = Phone.screen(race);
        int bar = 0;
        // Counts the row-8 pixels in the speed bar's colour; 68 of them means the bar is full.
        for (int x = 51; x < 130; x++)
            if (Phone.pixel(screen, x, 8) == Phone.colour("/speed_1.png"))
                bar++;
        assertEquals("speed bar full", 68, bar);
        Phone.finishRace();
        // Each lap adds 100 times its number: 100 + 200 + 300.
        assertEquals("laps score 100, 200 and 300", 600, race.score);
        assertEquals(Phone.colour("/go_win.png"), Phone.pixel(Phone.screen(race), 120, 85));
        race.keyPressed(53);
        Phone.tick(1);
        Phone.waitFor(() -> game.display.getCurrent() == game.menuCanvas);
        // State 32 is the scorecard, whose first item reads Play Again.
        assertEquals(32, game.menuCanvas.screenState);
        assertEquals("Play Again", game.menuCanvas.mainMenuItems[0]);
    }

    @Test
    public void raceModeRidesAgainstThreeRivalsAndShowsThePosition() {
        DareDevil240 game = Phone.toMainMenu(SELECT, false);
        // Unlocking Race directly lets the DOWN inside toRace(1) choose it.
        game.scores.raceUnlocked = 1;
        RaceCanvas race = Phone.toRace(1);
        assertEquals(1, game.menuCanvas.modeIndex);
        race.keyPressed(53);
        Phone.tick(60);
        assertTrue(race.rAi1.totalDistance > 10 && race.rAi2.totalDistance > 30 && race.ai3.totalDistance > 60);
        // The position is shown as the picture /laps/<position>.png at (180, 225).
        assertEquals(Phone.colour("/laps/" + race.position + ".png"), Phone.pixel(Phone.screen(race), 180, 225));
        Phone.finishRace();
        assertEquals(1, race.position);
        assertEquals(Phone.colour("/go_win.png"), Phone.pixel(Phone.screen(race), 120, 85));
    }

    @Test
    public void pauseAndTheInRaceMenu() {
        DareDevil240 game = Phone.toMainMenu(SELECT, false);
        MenuCanvas menu = game.menuCanvas;
        RaceCanvas race = Phone.toRace(0);
        race.keyPressed(53);
        Phone.tick(30);
        race.keyPressed(35);
        // While paused, scrollBg stands still for 10 ticks, and it moves again one tick after a
        // second #.
        int at = race.scrollBg;
        Phone.tick(10);
        assertEquals("paused", at, race.scrollBg);
        assertEquals("PAUSE box", 0x9e9e9e, Phone.pixel(Phone.screen(race), 10, 160));
        race.keyPressed(35);
        Phone.tick(1);
        assertTrue(race.scrollBg > at);

        race.keyPressed(42);
        Phone.waitFor(() -> game.display.getCurrent() == menu);
        // State 3 is the in-race menu. Select on its first item returns to the race where it
        // stopped.
        assertEquals(3, menu.screenState);
        at = race.scrollBg;
        menu.keyPressed(SELECT);
        Phone.tick(2);
        Phone.waitFor(() -> game.display.getCurrent() == race);
        assertEquals("Continue Game goes on where it was", at, race.scrollBg);

        race.keyPressed(42);
        Phone.waitFor(() -> game.display.getCurrent() == menu);
        // Two DOWNs reach the main-menu item. Its first entry then reads Continue and also resumes
        // the race.
        menu.keyPressed(DOWN);
        menu.keyPressed(DOWN);
        menu.keyPressed(SELECT);
        Phone.tick(1);
        assertEquals(2, menu.screenState);
        assertEquals("Continue", menu.mainMenuItems[0]);
        menu.keyPressed(SELECT);
        Phone.tick(2);
        Phone.waitFor(() -> game.display.getCurrent() == race);
        assertEquals(at, race.scrollBg);

        race.keyPressed(42);
        Phone.waitFor(() -> game.display.getCurrent() == menu);
        // One DOWN picks New Game, which shows the story and resets the first item to Start Game.
        menu.keyPressed(DOWN);
        menu.keyPressed(SELECT);
        Phone.tick(1);
        assertEquals("New Game: the story", 10, menu.screenState);
        assertEquals("Start Game", menu.mainMenuItems[0]);
        menu.keyPressed(SELECT);
        Phone.tick(1);
        assertEquals("bike select", 100, menu.screenState);

        menu.keyPressed(SELECT);
        menu.keyPressed(SELECT);
        Phone.tick(2);
        Phone.waitFor(() -> game.display.getCurrent() == race);
        race.keyPressed(42);
        Phone.waitFor(() -> game.display.getCurrent() == menu);
        // UP wraps to the in-race menu's last item, which ends the MIDlet.
        menu.keyPressed(UP);
        menu.keyPressed(SELECT);
        Phone.tick(2);
        Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != game);
    }

    @Test
    public void scorecardShowsTheScoreAndSavesTheQualification() {
        Phone.toScorecard(false);
        DareDevil240 game = Phone.game;
        MenuCanvas menu = game.menuCanvas;
        Image screen = Phone.screen(menu);
        // The digits 6 and 0 of the 600 score are drawn as the pictures b6 and b0.
        assertEquals(Phone.colour("/scorecard/b6.png"), Phone.pixel(screen, 94, 138));
        assertEquals(Phone.colour("/scorecard/b0.png"), Phone.pixel(screen, 146, 138));
        menu.keyPressed(SELECT);
        assertEquals("submit your score?", 29, menu.screenState);

        // Starting again with records kept shows that 600 points saved raceUnlocked as 1.
        assertEquals(1, Phone.toMainMenu(SELECT, true).scores.raceUnlocked);
        Phone.toRace(1);
        assertEquals("Race is open", 1, Phone.game.menuCanvas.modeIndex);
    }
}
