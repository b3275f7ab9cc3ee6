/*
 * Runs PaletteSwap.recolor on bundled PNGs and checks the palette bytes and chunk CRC against
 * java.util.zip.CRC32. It then decodes the result with Image.createImage to see that the new
 * colours reach the pixels.
 */
import static org.junit.Assert.*;

import java.io.IOException;
import java.util.zip.CRC32;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class PaletteSwapTest {
    @BeforeClass
    public static void phone() {
        Phone.start(false);
    }

    private static byte[] resource(String name) throws IOException {
        return PaletteSwap.readAll(PaletteSwapTest.class.getResourceAsStream(name));
    }

    @Test
    public void coloursLandInThePaletteWithItsCrcAndTheImageStillDecodes() throws IOException {
        byte[] png = resource("/bike.png");
        byte[] out = PaletteSwap.recolor(png, new int[] {0x123456, 0, 0, 0, 0x00cada});
        assertEquals(png.length, out.length);
        int pos = 8;
        // Each chunk is 4 length bytes, 4 type bytes, its data and a 4-byte CRC, hence the step of
        // 12 plus the length.
        while (!new String(out, pos + 4, 4, "ASCII").equals("PLTE"))
            pos += 12 + readInt(out, pos);
        int length = readInt(out, pos);
        // Entry 0 is 0x123456, so red 0x12 sits at pos+8 and blue 0x56 at pos+10. Entry 4's green
        // sits at pos+8+13.
        assertEquals(0x12, out[pos + 8]);
        assertEquals(0x56, out[pos + 10]);
        assertEquals((byte) 0xca, out[pos + 8 + 4 * 3 + 1]);
        assertEquals("entries past the colours stay", png[pos + 8 + 5 * 3], out[pos + 8 + 5 * 3]);
        CRC32 crc = new CRC32();
        crc.update(out, pos + 4, length + 4);
        // The CRC covers the type and the data, length+4 bytes, and is stored right after the
        // data.
        assertEquals((int) crc.getValue(), readInt(out, pos + 8 + length));
        Image image = Image.createImage(out, 0, out.length);
        assertEquals("the sprite's pixels use entry 4", 0x00cada, Phone.pixel(image, 3, 3));
    }

    @Test
    public void moreColoursThanEntriesOnlyFillThePalette() throws IOException {
        byte[] png = resource("/n.fnt");
        // With more colours than entries, recolor stops at length/3 entries and keeps the file
        // length.
        byte[] out = PaletteSwap.recolor(png, new int[] {0xff0000, 0x00ff00, 0x0000ff, 0x111111, 0x222222});
        assertEquals(png.length, out.length);
        Image image = Image.createImage(out, 0, out.length);
        int glyph = 0;
        // Columns 7..13 and rows 0..12 form the cell of '!', the strip's second character.
        for (int x = 7; x < 14; x++)
            for (int y = 0; y < 13; y++)
                if (Phone.pixel(image, x, y) == 0xff0000)
                    glyph++;
        assertTrue("the glyph of '!' takes the first colour", glyph > 0);
    }

    private static int readInt(byte[] data, int pos) {
        return ((data[pos] & 0xff) << 24) | ((data[pos + 1] & 0xff) << 16) | ((data[pos + 2] & 0xff) << 8) | (data[pos + 3] & 0xff);
    }
}
