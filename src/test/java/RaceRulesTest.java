/*
 * Checks the race rules by setting RaceCanvas fields directly and running single ticks. It covers
 * lap scoring and the end picture, trick points, a fall on landing mid-trick, a jump ending at low
 * speed, position from the rivals' distances, and the 500-point threshold that unlocks Race.
 */
import static org.junit.Assert.*;

import org.junit.Test;

// The rules the race rests on: laps and the end, tricks and flips, falls, position, qualification.
public class RaceRulesTest {
    /**
     * Sets raceUnlocked to the mode so that mode 1 can be chosen, then presses 5 to start riding.
     */
    private static RaceCanvas race(int mode) {
        Phone.toMainMenu(-5, false).scores.raceUnlocked = mode;
        RaceCanvas race = Phone.toRace(mode);
        race.keyPressed(53);
        return race;
    }

    @Test
    public void lapsScoreAndTheRaceEndsWithTheWinOrLosePicture() {
        RaceCanvas race = race(0);
        int[] lapScores = {100, 300, 600};
        for (int lap = 2; lap <= 4; lap++) {
            // Setting scrollBg to 4800 makes the next tick count a lap, and the total score
            // reaches 100, 300 and 600.
            race.scrollBg = 4800;
            Phone.tick(1);
            assertEquals(lap, race.lap);
            assertEquals(lapScores[lap - 2], race.score);
        }
        assertEquals(2, race.sceneryType);
        assertTrue(race.raceOver);
        assertEquals("practice ends on the win picture", Phone.colour("/go_win.png"), Phone.pixel(Phone.screen(race), 120, 85));
        race.scrollBg = 4800;
        Phone.tick(1);
        assertEquals("no lap after the last", 4, race.lap);

        race = race(1);
        // Lap 3 makes this tick the last one. With rival 1 far ahead and rival 3 at 0, the player
        // finishes second and sees the lose picture.
        race.lap = 3;
        race.scrollBg = 4800;
        race.rAi1.totalDistance = 1000;
        race.ai3.totalDistance = 0;
        Phone.tick(1);
        assertEquals(2, race.position);
        assertEquals(Phone.colour("/go_lose.png"), Phone.pixel(Phone.screen(race), 120, 85));
    }

    @Test
    public void tricksAndFlipsScoreInTheAir() {
        RaceCanvas race = race(0);
        // Pairs of key code and points: 1, 2 and 3 give 20, 25 and 30; 7, 8 and 9 give 35, 40 and
        // 45; 4 gives 50 and 6 gives 55.
        int[][] tricks = {{49, 20}, {50, 25}, {51, 30}, {55, 35}, {56, 40}, {57, 45}, {52, 50}, {54, 55}};
        for (int i = 0; i < tricks.length; i++) {
            Phone.ride(() -> race.inAir);
            int before = race.score;
            race.keyPressed(tricks[i][0]);
            while (race.inAir)
                Phone.tick(1);
            assertEquals("key " + (char) tricks[i][0], tricks[i][1], race.score - before);
        }
    }

    @Test
    public void landingDuringATrickIsAFallAfterWhichFiveRidesOn() {
        RaceCanvas race = race(0);
        Phone.ride(() -> race.inAir);
        // A trick started at bikeY 130 or lower lands mid-trick.
        while (race.bikeY < 130)
            Phone.tick(1);
        race.keyPressed(49);
        Phone.tick(3);
        assertEquals(1, race.crashState);
        assertEquals(0, race.score);
        // After 25 ticks the fall is over, the trick is cleared, and tiltDir -2 waits for 5.
        Phone.tick(25);
        assertEquals(0, race.crashState);
        assertEquals(0, race.trickType);
        assertEquals("waits for 5", -2, race.tiltDir);
        race.keyPressed(53);
        Phone.tick(10);
        assertTrue(race.nitroCount > 0);
    }

    @Test
    public void aJumpEndsWhenTheSpeedDropsInTheAir() {
        RaceCanvas race = race(0);
        Phone.ride(() -> race.takeOffTick == 20);
        // A low nitroCount in the air ends the jump. jumpReady is false after landing, and the
        // next jump comes past scrollBg 2300.
        race.nitroCount = 6;
        Phone.ride(() -> !race.inAir);
        assertFalse(race.jumpReady);
        Phone.ride(() -> race.scrollBg > 2300);
        assertTrue("the next ramp's jump", race.inAir);
    }

    @Test
    public void positionCountsTheRivalsAhead() {
        RaceCanvas race = race(1);
        int ahead = race.bikeX + 100, behind = race.bikeX - 100;
        // Rivals are placed 100 ahead of or behind bikeX. Position is one plus the rivals ahead,
        // so ahead, behind, ahead gives 3.
        int[][] rivals = {{behind, behind, behind, 1}, {ahead, behind, behind, 2}, {behind, ahead, ahead, 3},
                {ahead, behind, ahead, 3}, {ahead, ahead, behind, 3}, {ahead, ahead, ahead, 4}};
        for (int[] r : rivals) {
            race.rAi1.totalDistance = race.cameraX + r[0];
            race.rAi2.totalDistance = race.cameraX + r[1];
            race.ai3.totalDistance = race.cameraX + r[2];
            Phone.tick(1);
            assertEquals(r[3], race.position);
        }
    }

    @Test
    public void fiveHundredPointsQualifyForRace() {
        DareDevil240 game = Phone.toMainMenu(-5, false);
        // Sets the scorecard state and score by hand, then presses select. A new ScoreStore reads
        // back raceUnlocked: 0 after 499 points, 1 after 500.
        game.menuCanvas.screenState = 32;
        game.gameCanvas.score = 499;
        game.menuCanvas.keyPressed(-5);
        assertEquals(0, new ScoreStore().raceUnlocked);
        game.menuCanvas.screenState = 32;
        game.gameCanvas.score = 500;
        game.menuCanvas.keyPressed(-5);
        assertEquals(1, new ScoreStore().raceUnlocked);
    }
}
