/*
 * Builds one recoloured copy of the font strip per palette row, then draws strings by clipping the
 * selected copy to one character cell at a time. load sets the cell size, and setPalette picks the
 * copy that later drawText calls use.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// The menus' font: an indexed PNG strip of the printable ASCII characters (32..126) in equal cells,
// palette entry 0 the glyph and 1 its outline; each palette row gives a recoloured copy of the strip.
public final class BitmapFont {
    private Image[] strips;
    private Image strip;
    private int cellWidth, cellHeight;

    static BitmapFont load(String name, int[][] palettes) throws IOException {
        InputStream input = BitmapFont.class.getResourceAsStream("/" + name);
        if (input == null)
            throw new IOException(name);
        byte[] png = PaletteSwap.readAll(input);
        input.close();
        BitmapFont font = new BitmapFont();
        font.strips = new Image[palettes.length];
        for (int i = 0; i < palettes.length; i++) {
            byte[] recoloured = PaletteSwap.recolor(png, palettes[i]);
            font.strips[i] = Image.createImage(recoloured, 0, recoloured.length);
        }
        font.strip = font.strips[0];
        // The strip holds 95 cells side by side, so a strip 665 pixels wide gives cells 7 wide.
        font.cellWidth = font.strip.getWidth() / 95;
        font.cellHeight = font.strip.getHeight();
        return font;
    }

    final void setPalette(int index) {
        strip = strips[index];
    }

    /**
     * Only the horizontal anchor bits move x, and y is always the top. With cells 7 wide, "MMMM"
     * is 28 wide, so HCENTER at 100 starts drawing at 86.
     */
    final void drawText(Graphics g, String text, int x, int y, int anchor) {
        int width = text.length() * cellWidth;
        if ((anchor & Graphics.HCENTER) != 0)
            x -= width / 2;
        else if ((anchor & Graphics.RIGHT) != 0)
            x -= width;
        int clipX = g.getClipX(), clipY = g.getClipY(), clipWidth = g.getClipWidth(), clipHeight = g.getClipHeight();
        for (int i = 0; i < text.length(); i++) {
            int index = text.charAt(i) - 32;
            // The space (index 0) and characters outside 32..126 are skipped, but each still takes
            // its cell.
            if (index <= 0 || index >= 95)
                continue;
            int cellX = x + i * cellWidth;
            // Resetting the clip first keeps one cell's clip from narrowing the next, and the last
            // reset gives the caller its clip back.
            g.setClip(clipX, clipY, clipWidth, clipHeight);
            g.clipRect(cellX, y, cellWidth, cellHeight);
            // Shifting the strip left by index cells lands the wanted glyph at cellX.
            g.drawImage(strip, cellX - index * cellWidth, y, Graphics.LEFT | Graphics.TOP);
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
