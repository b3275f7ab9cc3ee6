// Stand-in for the vserv ad SDK's VSERV_BCI_CLASS_000 (an ad service, not to be had here).
// It shows no ad: at the start it hands on to the MIDlet's own start, at the end it ends the MIDlet.
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public final class VSERV_BCI_CLASS_000 {
    private MIDlet midlet;

    public VSERV_BCI_CLASS_000(MIDlet midlet, Hashtable config) {
        this.midlet = midlet;
    }

    public final void showAtStart() {
        ((DareDevil240) midlet).VSERV_BCI_orgApp_Start_000();
        ((DareDevil240) midlet).VSERV_BCI_orgApp_Start_001();
    }

    public final void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
