/*
 * MIDlet that owns the shared game objects: the display, the tick timer and task, both full-screen
 * canvases, the bitmap font, the score store and two score forms, which the other classes reach
 * through its package-visible fields. startApp fills a static config table and passes it with the
 * MIDlet to VSERV_BCI_CLASS_000 before calling showAtStart. VSERV_BCI_orgApp_Start_000 creates the
 * objects and VSERV_BCI_orgApp_Start_001 starts the 60 ms tick and shows the menu, so _000 must
 * run before _001.
 */
import java.io.IOException;
import java.util.Hashtable;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class DareDevil240 extends MIDlet {
    Display display;
    private Timer timer;
    GameTimerTask gameTask;
    MenuCanvas menuCanvas;
    RaceCanvas gameCanvas;
    BitmapFont font;
    private static int[][] palette =
            {
                    {0xffdf00, 0},
                    {0xaaa8a9, 0},
                    {0xff0000, 0},
                    {0x01443d, 0},
                    {0xffffff, 0}
            };
    ScoreStore scores;
    SubmitScoreForm submitForm;
    ScoreSubmitForm scoreSubmitter;
    static Hashtable vservConfigHashTable;
    public void VSERV_BCI_orgApp_Start_001(){
        // A TimerTask can be scheduled only once, so calling this a second time with the same
        // gameTask throws IllegalStateException.
        timer.schedule(gameTask, 0, 60);
        display.setCurrent(menuCanvas);
    }

    public DareDevil240() {
    }

    public void pauseApp() {}

    public void destroyApp(boolean unconditional) {}




    public void VSERV_BCI_orgApp_Start_000(){
        display = Display.getDisplay(this);

        timer = new Timer();

        gameTask = new GameTimerTask(this);
        menuCanvas = new MenuCanvas(this);
        menuCanvas.setFullScreenMode(true);
        gameCanvas = new RaceCanvas(this);
        gameCanvas.setFullScreenMode(true);

        try {
            // If loading fails, only a stack trace is printed and font stays null.
            font = BitmapFont.load("n.fnt", palette);
        } catch (IOException e) { e.printStackTrace(); }
        scores = new ScoreStore();
        submitForm = new SubmitScoreForm(this);
        scoreSubmitter = new ScoreSubmitForm(this);
    }
    protected void startApp() {
        vservConfigHashTable = new Hashtable();
        vservConfigHashTable.put("showAt", "both");
        vservConfigHashTable.put("appId_start", "YOUR_APP_ID");
        vservConfigHashTable.put("categoryId", "22");
        vservConfigHashTable.put("viewMandatory_start", "true");
        VSERV_BCI_CLASS_000 vservBCI = new VSERV_BCI_CLASS_000(this, vservConfigHashTable);
        vservBCI.showAtStart();
    }

}
