/*
 * Drives the game through the Phone helpers to test the local top five, the name and email form,
 * sending a score over HTTP, reading and scrolling the global list, and remembering the player
 * across restarts. One score server process is started for the whole class on the port from
 * Phone.proxyToFreePort and destroyed after the last test, so scores submitted by earlier tests
 * stay listed for later ones. Results are read from menuCanvas.screenState numbers, from the
 * current Displayable, or by sampling pixel colours on the rendered canvas.
 */
import static org.junit.Assert.*;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Scanner;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// Jobs 11 to 15: the top five, submitting to the score server, the global scorecard, the remembered player.
public class ScoreJobsTest {
    static final int UP = -1, DOWN = -2, SELECT = -5;
    /**
     * Shared by every test in the class, so server-side entries build up across tests.
     */
    static Process server;

    @BeforeClass
    public static void startServer() {
        server = Phone.scoreServer(Phone.proxyToFreePort());
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    /**
     * The \A delimiter matches only at the start of input, so next() returns the whole body; an
     * empty body makes next() throw NoSuchElementException.
     */
    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /**
     * Checks only that the text colour appears somewhere in a 13-pixel-high band from row top
     * between left and right, not what the text reads.
     */
    static boolean hasText(Image screen, int left, int right, int top) {
        return Phone.hasColour(screen, 0xffdf00, left, top, right, top + 13);
    }

    @Test
    public void decliningPutsTheScoreIntoTheTopFiveAndSavesIt() {
        Phone.toSubmitPrompt(false);
        DareDevil240 game = Phone.game;
        // The prompt's score, 600 by the assertion below, falls between 700 and 500, so 100 drops
        // out.
        game.scores.scores = new int[] {900, 700, 500, 300, 100};
        game.menuCanvas.keyPressed(35);
        assertEquals(2, game.menuCanvas.screenState);
        // A freshly built ScoreStore reads back what was stored, so this proves the insert was
        // saved and not only held in memory.
        assertArrayEquals(new int[] {900, 700, 600, 500, 300}, new ScoreStore().scores);
    }

    @Test
    public void submittingSavesThePlayerAndSendsTheScoreToTheServer() throws Exception {
        Phone.toSubmitPrompt(false);
        DareDevil240 game = Phone.game;
        game.menuCanvas.keyPressed(42);
        Phone.waitFor(() -> game.display.getCurrent() == game.submitForm);
        Phone.command(game.submitForm, "OK");
        // Pressing OK with an empty name leaves the menu in state 29, the state the prompt was in.
        assertEquals("OK with no name does nothing", 29, game.menuCanvas.screenState);
        ((TextField) game.submitForm.get(0)).setString("Zed Zee");
        ((TextField) game.submitForm.get(1)).setString("zed@example.com");
        Phone.command(game.submitForm, "OK");
        Phone.waitFor(() -> game.display.getCurrent() == game.scoreSubmitter);
        assertEquals("Zed Zee", game.scores.names[0]);
        // Slot 1 still holding 0 shows the score went in only once, at slot 0.
        assertEquals("entered once", 0, game.scores.scores[1]);
        assertEquals(600, new ScoreStore().scores[0]);
        // Name, email and country are joined with "::", with a trailing "::".
        assertEquals("Zed Zee::zed@example.com::India::", new ScoreStore().playerDetails);
        assertEquals("Name: Zed Zee\nEmail: zed@example.com\nScore: 600\n", ((StringItem) game.scoreSubmitter.get(0)).getText());
        Phone.command(game.scoreSubmitter, "OK");
        Phone.tick(10);
        Phone.waitFor(() -> game.display.getCurrent() == game.menuCanvas);
        assertEquals(2, game.menuCanvas.screenState);
        // The server stores names as it receives them, so "Zed_Zee" shows the game sent the name
        // with its space replaced by an underscore.
        assertTrue(get("http://www.zentrix.example/backend/globalhighscore1.asp?game=DirtBikeAfrica").contains("Zed_Zee 600~~"));
    }

    @Test
    public void topScoreShowsTheFiveBestNamesAndScoresKeptBetweenRuns() {
        DareDevil240 game = Phone.toMainMenu(SELECT, false);
        game.scores.names = new String[] {"Ann", "Bo", "Cy", "Di", "Ed"};
        game.scores.scores = new int[] {900, 700, 500, 300, 100};
        game.scores.save();
        // Starting again with true still finds the saved names, so the stored scores outlive the
        // restart.
        game = Phone.toMainMenu(SELECT, true);
        assertArrayEquals(new String[] {"Ann", "Bo", "Cy", "Di", "Ed"}, game.scores.names);
        game.menuCanvas.menuIndex = 3;
        game.menuCanvas.keyPressed(SELECT);
        assertEquals(13, game.menuCanvas.screenState);
        Image screen = Phone.screen(game.menuCanvas);
        // Row 1 sits at y 124 and each later row 20 pixels lower, up to y 204; each row checks
        // three column bands: rank, name and score.
        for (int row = 1; row <= 5; row++)
            assertTrue("rank, name and score of row " + row, hasText(screen, 30, 65, 104 + row * 20)
                    && hasText(screen, 90, 130, 104 + row * 20) && hasText(screen, 165, 195, 104 + row * 20));
        game.menuCanvas.keyPressed(SELECT);
        assertEquals(2, game.menuCanvas.screenState);
    }

    @Test
    public void globalScorecardFetchesTheListAndScrollsIt() throws Exception {
        // Adds seven entries, scores 10001 to 10007, so the global list has enough lines to
        // scroll.
        for (int i = 1; i <= 7; i++)
            get("http://scores.example/backend/scoresubmission.asp?game=DirtBikeAfrica&name=P" + i + "&score=" + (10000 + i)
                    + "&series=N240&email=&country=India");
        MenuCanvas menu = Phone.toMainMenu(SELECT, false).menuCanvas;
        menu.menuIndex = 4;
        menu.keyPressed(SELECT);
        assertEquals(14, menu.screenState);
        // Key 35 leaves the state-14 screen; SELECT below reopens it because menuIndex is still 4.
        menu.keyPressed(35);
        assertEquals("Back", 2, menu.screenState);
        menu.keyPressed(SELECT);
        // This socket accepts but never answers. Pointing the proxy at it makes the fetch hang,
        // which shows that the key-42 press returns before any reply arrives.
        try (ServerSocket silent = new ServerSocket(0)) {
            String port = System.getProperty("http.proxyPort");
            System.setProperty("http.proxyPort", "" + silent.getLocalPort());
            Thread press = new Thread(() -> menu.keyPressed(42));
            press.start();
            // If the game never connects, accept throws SocketTimeoutException after 10 s and the
            // test fails.
            silent.setSoTimeout(10000);
            try (Socket request = silent.accept()) {
                // Restored as soon as the request arrives, so later fetches reach the score server
                // again.
                System.setProperty("http.proxyPort", port);
                press.join(2000);
                assertFalse("Continue returns while the server has not answered", press.isAlive());
                assertEquals(14, menu.screenState);
            }
        }
        // Closing the silent socket ends the hung fetch, and the menu then returns to state 2.
        Phone.waitFor(() -> menu.screenState == 2);
        menu.keyPressed(SELECT);
        menu.keyPressed(42);
        Phone.waitFor(() -> menu.screenState == 28);
        Image top = Phone.screen(menu);
        assertTrue(hasText(top, 60, 180, 112));
        menu.keyPressed(DOWN);
        menu.keyPressed(DOWN);
        menu.keyPressed(UP);
        // Two presses down and one up leave the list one line lower, so the first line's band must
        // change.
        assertTrue("scrolled by one", Phone.differ(top, Phone.screen(menu), 60, 112, 180, 125));
        menu.keyPressed(SELECT);
        assertEquals(2, menu.screenState);
    }

    @Test
    public void theLastPlayerIsFilledInAfterARestart() {
        Phone.toSubmitPrompt(false);
        DareDevil240 game = Phone.game;
        game.menuCanvas.keyPressed(42);
        ((TextField) game.submitForm.get(0)).setString("Mo");
        ((TextField) game.submitForm.get(1)).setString("mo@example.com");
        Phone.command(game.submitForm, "OK");
        Phone.waitFor(() -> game.display.getCurrent() == game.scoreSubmitter);
        // The restart keeps stored data, and the new form must fill both fields from the player
        // details saved by the earlier OK.
        SubmitScoreForm form = Phone.start(true).submitForm;
        assertEquals("Mo", ((TextField) form.get(0)).getString());
        assertEquals("mo@example.com", ((TextField) form.get(1)).getString());
    }
}
