import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class BitmapFontTest {
    private static BitmapFont font;

    @BeforeClass
    public static void phone() {
        font = Phone.start(false).font;
        font.setPalette(4);
    }

    // the leftmost and rightmost columns that the text drew on a black image
    private static int[] extent(String text, int x, int anchor, int clipX, int clipWidth) {
        Image image = Image.createImage(240, 20);
        Graphics g = image.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 240, 20);
        g.setClip(clipX, 0, clipWidth, 20);
        font.drawText(g, text, x, 2, anchor);
        assertEquals("the caller's clip is kept", clipX, g.getClipX());
        assertEquals(clipWidth, g.getClipWidth());
        int left = 240, right = -1;
        for (int px = 0; px < 240; px++)
            for (int py = 0; py < 20; py++)
                if (Phone.pixel(image, px, py) == 0xffffff) {
                    left = Math.min(left, px);
                    right = Math.max(right, px);
                }
        return new int[] {left, right};
    }

    @Test
    public void anchorsPlaceTheTextLeftCentredOrRightOfX() {
        int[] left = extent("MMMM", 100, Graphics.LEFT | Graphics.TOP, 0, 240);
        int width = left[1] - left[0];
        assertTrue(left[0] >= 100 && left[0] <= 102);
        int[] centre = extent("MMMM", 100, Graphics.HCENTER | Graphics.TOP, 0, 240);
        assertTrue(Math.abs((centre[0] + centre[1]) / 2 - 100) <= 1);
        assertEquals(width, centre[1] - centre[0]);
        int[] right = extent("MMMM", 100, Graphics.RIGHT | Graphics.TOP, 0, 240);
        assertTrue(right[1] <= 99 && right[1] >= 97);
        int[] clipped = extent("MMMM", 100, Graphics.LEFT | Graphics.TOP, 0, 105);
        assertTrue("nothing is drawn past the caller's clip", clipped[1] < 105);
    }
}
