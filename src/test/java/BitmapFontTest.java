/*
 * Checks the font that the started game loaded, measuring anchored and clipped text by where white
 * pixels land on a black image. A second test loads another copy of the font classes through a
 * class loader whose resource streams report nothing available, and checks that loading still
 * succeeds.
 */
import static org.junit.Assert.*;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class BitmapFontTest {
    private static BitmapFont font;

    @BeforeClass
    public static void phone() {
        font = Phone.start(false).font;
        // extent counts only pure white pixels, so these checks depend on palette 4 drawing some.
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
        // If nothing white was drawn, these come back as 240 and -1.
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
        // The first white column may sit up to two pixels into the first cell.
        assertTrue(left[0] >= 100 && left[0] <= 102);
        int[] centre = extent("MMMM", 100, Graphics.HCENTER | Graphics.TOP, 0, 240);
        // The middle of the drawn columns must fall within one pixel of x, with the same width as
        // the left-anchored text.
        assertTrue(Math.abs((centre[0] + centre[1]) / 2 - 100) <= 1);
        assertEquals(width, centre[1] - centre[0]);
        int[] right = extent("MMMM", 100, Graphics.RIGHT | Graphics.TOP, 0, 240);
        // Right-anchored text ends just before x, so its last white column lands on 97..99.
        assertTrue(right[1] <= 99 && right[1] >= 97);
        // A clip 105 wide from 0 ends at column 104, partway through text that starts at 100.
        int[] clipped = extent("MMMM", 100, Graphics.LEFT | Graphics.TOP, 0, 105);
        assertTrue("nothing is drawn past the caller's clip", clipped[1] < 105);
    }

    @Test
    public void theFontLoadsFromAStreamThatTellsNothingAvailable() throws Exception {
        ClassLoader parent = BitmapFont.class.getClassLoader();
        // BitmapFont and PaletteSwap again, from a class loader whose resource streams report 0 bytes available, as a phone's may
        ClassLoader phone = new ClassLoader(parent) {
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.equals("BitmapFont") && !name.equals("PaletteSwap"))
                    return super.loadClass(name, resolve);
                // Only these two classes are defined from their class files here, and every other
                // name goes to the parent. BitmapFont's resource lookups therefore pass through
                // this loader.
                try (InputStream in = parent.getResourceAsStream(name + ".class")) {
                    byte[] code = PaletteSwap.readAll(in);
                    return defineClass(name, code, 0, code.length);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
            }

            public InputStream getResourceAsStream(String name) {
                return new FilterInputStream(parent.getResourceAsStream(name)) {
                    public int available() {
                        return 0;
                    }
                };
            }
        };
        // Reflection is needed because this BitmapFont is a different class from the test's own,
        // and load is package-private.
        Method load = phone.loadClass("BitmapFont").getDeclaredMethod("load", String.class, int[][].class);
        load.setAccessible(true);
        assertNotNull(load.invoke(null, "n.fnt", new int[][] {{0xffffff, 0}}));
    }
}
