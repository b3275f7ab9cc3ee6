/*
 * Tests the score rules one at a time. It checks that ScoreStore round-trips names, scores, unlock
 * state and player details, and that insertScore keeps five scores in descending order with their
 * names. It checks that the global-list parser accepts a response only when its trailing count
 * matches the entries. It also checks that a failed submission offers Try Again and Cancel.
 * Reflection reaches MenuCanvas's private responseBody, parseScores and scores, so parsing is
 * tested without a network.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.StringItem;

import org.junit.Test;

// The rules the scores rest on: the record store, the top five's order, the global list, the failed connection.
public class ScoreRulesTest {
    @Test
    public void scoreStoreSavesAndLoadsNamesScoresQualificationAndThePlayer() {
        DareDevil240 game = Phone.start(false);
        game.scores.names = new String[] {"Ann", "Bo", "Cy", "Di", "Ed"};
        game.scores.scores = new int[] {900, 700, 500, 300, 100};
        game.scores.raceUnlocked = 1;
        game.scores.playerDetails = "Ann::ann@example.com::India::";
        game.scores.save();
        // Replacing the store with a new one forces a load of what save() wrote.
        game.scores = new ScoreStore();
        assertArrayEquals(new String[] {"Ann", "Bo", "Cy", "Di", "Ed"}, game.scores.names);
        assertArrayEquals(new int[] {900, 700, 500, 300, 100}, game.scores.scores);
        assertEquals(1, game.scores.raceUnlocked);
        // The form takes playerName and email from the first two "::" fields of playerDetails.
        SubmitScoreForm form = new SubmitScoreForm(game);
        assertEquals("Ann", form.playerName);
        assertEquals("ann@example.com", form.email);
    }

    @Test
    public void insertScoreKeepsTheTopFiveInOrder() {
        DareDevil240 game = Phone.start(false);
        game.scores.names = new String[] {"A", "B", "C", "D", "E"};
        game.scores.scores = new int[] {900, 700, 500, 300, 100};
        game.submitForm.playerName = "New";
        game.gameCanvas.score = 50;
        // 50 is below the lowest kept score of 100, so nothing changes.
        game.submitForm.insertScore();
        assertArrayEquals(new int[] {900, 700, 500, 300, 100}, game.scores.scores);
        game.gameCanvas.score = 600;
        // 600 goes in at index 2, before 500; entries from there shift down one, dropping 100 and
        // "E".
        game.submitForm.insertScore();
        assertArrayEquals(new int[] {900, 700, 600, 500, 300}, game.scores.scores);
        assertArrayEquals(new String[] {"A", "B", "New", "C", "D"}, game.scores.names);
        game.gameCanvas.score = 1000;
        // 1000 goes in at index 0, pushing out 100's successor 300 and "D"; names are not checked
        // for duplicates, so "New" holds two slots.
        game.submitForm.insertScore();
        assertArrayEquals(new int[] {1000, 900, 700, 600, 500}, game.scores.scores);
        assertArrayEquals(new String[] {"New", "A", "B", "New", "C"}, game.scores.names);
    }

    /**
     * Puts the menu in state 14, stores the response body, runs the parser, and returns the parsed
     * lines only if the parser moved the menu to state 28; otherwise it returns null.
     */
    private static String[] parse(MenuCanvas menu, String response) throws Exception {
        menu.screenState = 14;
        Field body = MenuCanvas.class.getDeclaredField("responseBody");
        body.setAccessible(true);
        body.set(menu, response);
        Method parse = MenuCanvas.class.getDeclaredMethod("parseScores");
        parse.setAccessible(true);
        parse.invoke(menu);
        Field scores = MenuCanvas.class.getDeclaredField("scores");
        scores.setAccessible(true);
        return menu.screenState == 28 ? (String[]) scores.get(menu) : null;
    }

    @Test
    public void parseScoresOpensTheListOfOneOrMoreEntriesAndRefusesAShortOne() throws Exception {
        MenuCanvas menu = Phone.start(false).menuCanvas;
        // Entries end with "~~", and the number after '{' gives how many there are.
        assertArrayEquals(new String[] {"Ann 900", "Bo 700", "Cy 500"}, parse(menu, "Ann 900~~Bo 700~~Cy 500~~{3"));
        assertArrayEquals(new String[] {"Ann 900"}, parse(menu, "Ann 900~~{1"));
        assertNull("a count past the entries", parse(menu, "Ann 900~~{2"));
        // A count of zero is refused too, even though it matches the empty list.
        assertNull(parse(menu, "{0"));
    }

    @Test
    public void aFailedConnectionOffersTryAgainWhichSendsAgain() throws Exception {
        // Nothing listens on this port yet, so the first submission cannot connect.
        int port = Phone.proxyToFreePort();
        DareDevil240 game = Phone.start(false);
        ScoreSubmitForm form = game.scoreSubmitter;
        game.gameTask.state = 3;
        form.setScoreAndName(700, "Al Bo");
        game.display.setCurrent(form);
        Phone.command(form, "OK");
        Phone.tick(10);
        assertEquals("Connection Failed\n", ((StringItem) form.get(0)).getText());
        // The server starts on the same port only after the failure, so Try Again reaches it.
        Process server = Phone.scoreServer(port);
        try {
            Phone.command(form, "Try Again");
            Phone.tick(10);
            Phone.waitFor(() -> game.display.getCurrent() == game.menuCanvas);
            assertEquals(2, game.menuCanvas.screenState);
            // Returning to the menu leaves the form empty.
            assertEquals(0, form.size());
            assertTrue(ScoreJobsTest.get("http://www.zentrix.example/backend/globalhighscore1.asp?game=DirtBikeAfrica").contains("Al_Bo 700~~"));
        } finally {
            // Runs even if an assertion fails, so the server process never outlives the test.
            server.destroy();
        }

        // Cancel on either form takes the menu from state 29 back to state 2.
        game.menuCanvas.screenState = 29;
        form.setScoreAndName(700, "Al Bo");
        game.display.setCurrent(form);
        Phone.command(form, "Cancel");
        assertEquals(2, game.menuCanvas.screenState);
        assertEquals(0, form.size());
        game.menuCanvas.screenState = 29;
        Phone.command(game.submitForm, "Cancel");
        assertEquals(2, game.menuCanvas.screenState);
    }
}
