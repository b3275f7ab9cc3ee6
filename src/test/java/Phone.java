import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts DareDevil240 in MicroEmulator, in-process and window-less, as the phone starts it.
final class Phone {
    static DareDevil240 game;

    // keepRecords false: a new phone with no record stores; true: the same phone started again
    static DareDevil240 start(boolean keepRecords) {
        // The old game's timer is stopped so that two games never tick at once.
        if (game != null)
            game.gameTask.cancel();
        File home = new File("target/phone-home");
        // The file record stores live under this folder, so deleting it gives a phone with no
        // records.
        if (!keepRecords)
            delete(home);
        home.mkdirs();
        // user.home must be set before the emulator starts, so that its file record stores land in
        // the folder above.
        System.setProperty("user.home", home.getAbsolutePath());
        // The previous MIDlet is remembered so that the wait does not return it again.
        final Object previous = game;
        // The emulator runs on its own thread while this one polls for the new MIDlet.
        new Thread(() -> Headless.main(new String[] {"--usesystemclassloader", "--rms", "file",
                "--resizableDevice", "240", "320", "DareDevil240"})).start();
        // This waits for scoreSubmitter too, so callers get a MIDlet whose fields are set.
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != previous && MIDletBridge.getCurrentMIDlet() instanceof DareDevil240
                && ((DareDevil240) MIDletBridge.getCurrentMIDlet()).scoreSubmitter != null);
        game = (DareDevil240) MIDletBridge.getCurrentMIDlet();
        return game;
    }

    // starts the game and answers the sound prompt with select (sound on) or # (off), then leaves the intro
    static DareDevil240 toMainMenu(int soundKey, boolean keepRecords) {
        start(keepRecords);
        waitFor(() -> game.menuCanvas.screenState == 1000);
        game.menuCanvas.keyPressed(soundKey);
        // Key -5 is select, which leaves the intro.
        game.menuCanvas.keyPressed(-5);
        return game;
    }

    static void waitFor(BooleanSupplier condition) {
        // The limit is 10 seconds, polled every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    // from the main menu through Start Game, story, bike and mode select (1 Race) to the race
    static RaceCanvas toRace(int mode) {
        MenuCanvas menu = game.menuCanvas;
        // The three selects pick Start Game, leave the story and take the bike. DOWN then moves to
        // Race, which must be unlocked.
        menu.keyPressed(-5);
        menu.keyPressed(-5);
        menu.keyPressed(-5);
        if (mode == 1)
            menu.keyPressed(-2);
        menu.keyPressed(-5);
        // The switch to the race happens on a game tick.
        tick(2);
        waitFor(() -> game.display.getCurrent() == game.gameCanvas);
        return game.gameCanvas;
    }

    // rides with 5 held until the condition holds, pressing 5 again after each fall
    static void ride(BooleanSupplier until) {
        RaceCanvas race = game.gameCanvas;
        // tiltDir -2 with no crash means the bike waits for key 5 (code 53). The loop gives up
        // after 5000 ticks.
        for (int i = 0; i < 5000 && !until.getAsBoolean(); i++) {
            if (race.tiltDir == -2 && race.crashState == 0)
                race.keyPressed(53);
            tick(1);
        }
        if (!until.getAsBoolean())
            throw new AssertionError("rode the whole race");
    }

    static void finishRace() {
        game.gameCanvas.keyPressed(53);
        ride(() -> game.gameCanvas.raceOver);
    }

    // races a practice race (600 points) and presses 5 on the game-over picture: the scorecard
    static void toScorecard(boolean keepRecords) {
        toMainMenu(-5, keepRecords);
        toRace(0);
        finishRace();
        // Key 5 on the game-over picture leads to the scorecard.
        game.gameCanvas.keyPressed(53);
        tick(1);
        waitFor(() -> game.display.getCurrent() == game.menuCanvas);
    }

    // from the scorecard on to the "submit your score?" prompt
    static void toSubmitPrompt(boolean keepRecords) {
        toScorecard(keepRecords);
        game.menuCanvas.keyPressed(-5);
    }

    // chooses the command with that label on a form, as its soft key would
    static void command(Displayable form, String label) {
        try {
            // Displayable's commands are reachable only through its non-public getCommands.
            Method commands = Displayable.class.getDeclaredMethod("getCommands");
            commands.setAccessible(true);
            for (Object command : (Vector) commands.invoke(form))
                if (((Command) command).getLabel().equals(label)) {
                    ((CommandListener) form).commandAction((Command) command, form);
                    return;
                }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no command " + label);
    }

    // points the game's HTTP at a free port on this machine, as the README's -Dhttp.proxyHost/-Dhttp.proxyPort do
    static int proxyToFreePort() {
        // Port 0 picks a free port. The socket closes on return so the server can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "" + socket.getLocalPort());
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    // the score server stand-in, started as the README starts it
    static Process scoreServer(int port) {
        Process server;
        try {
            // The server is run from its single source file by this JVM's java launcher.
            server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/scoreserver/ScoreServer.java", "" + port)
                    .inheritIO().start();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // The server counts as ready once a connection is accepted.
        waitFor(() -> {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return true;
            } catch (IOException e) {
                return false;
            }
        });
        return server;
    }

    // the flat colour of a placeholder picture
    static int colour(String resource) {
        try {
            // Placeholder pictures are one flat colour, so pixel (0, 0) stands for the whole
            // picture.
            return pixel(Image.createImage(resource), 0, 0);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    // stops the game's 60 ms timer and runs its ticks here, each with the paint it asks for
    static void tick(int ticks) {
        // With the timer cancelled, ticks run only here and in step with the test.
        game.gameTask.cancel();
        for (int i = 0; i < ticks; i++) {
            game.gameTask.run();
            if (game.display.getCurrent() instanceof Canvas)
                ((Canvas) game.display.getCurrent()).serviceRepaints();
        }
    }

    static Image screen(Canvas canvas) {
        // 240 x 320 is the emulated screen size.
        Image image = Image.createImage(240, 320);
        if (canvas instanceof MenuCanvas)
            ((MenuCanvas) canvas).paint(image.getGraphics());
        else
            ((RaceCanvas) canvas).paint(image.getGraphics());
        return image;
    }

    // whether the colour is in the rectangle from (left, top) to (right, bottom)
    static boolean hasColour(Image image, int colour, int left, int top, int right, int bottom) {
        for (int y = top; y < bottom; y++)
            for (int x = left; x < right; x++)
                if (pixel(image, x, y) == colour)
                    return true;
        return false;
    }

    static boolean differ(Image one, Image other, int left, int top, int right, int bottom) {
        for (int y = top; y < bottom; y++)
            for (int x = left; x < right; x++)
                if (pixel(one, x, y) != pixel(other, x, y))
                    return true;
        return false;
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Alpha is dropped so the result compares with 0xRRGGBB colours.
        return rgb[0] & 0xffffff;
    }

    private static void delete(File file) {
        // listFiles returns null for a plain file or a missing folder.
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                delete(child);
        file.delete();
    }
}
