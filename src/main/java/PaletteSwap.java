import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

// Recolours an indexed PNG by rewriting its PLTE chunk, so one sprite serves several colour schemes.
public final class PaletteSwap {
    private static int[] crcTable;

    // Returns a copy of png whose first palette entries are the given 0xRRGGBB colours; same length as png.
    static byte[] recolor(byte[] png, int[] colours) {
        // This works on a copy, so every palette row recolours the same source bytes.
        byte[] out = new byte[png.length];
        System.arraycopy(png, 0, out, 0, png.length);
        // Skips the 8-byte PNG signature.
        int pos = 8;
        // Each chunk is a 4-byte length, a 4-byte type, the data and a 4-byte CRC, hence the step
        // of length + 12. With no PLTE chunk, an unchanged copy is returned.
        while (pos + 8 <= out.length) {
            int length = readInt(out, pos);
            if (out[pos + 4] == 'P' && out[pos + 5] == 'L' && out[pos + 6] == 'T' && out[pos + 7] == 'E') {
                // Colours beyond the palette's length / 3 entries are ignored, and entries beyond
                // the colours keep their values.
                int entries = Math.min(length / 3, colours.length);
                for (int i = 0; i < entries; i++) {
                    out[pos + 8 + i * 3] = (byte) (colours[i] >> 16);
                    out[pos + 9 + i * 3] = (byte) (colours[i] >> 8);
                    out[pos + 10 + i * 3] = (byte) colours[i];
                }
                // The CRC covers the type and the data, so it must be rewritten after any palette
                // change or the chunk no longer matches.
                int crc = crc(out, pos + 4, length + 4);
                out[pos + 8 + length] = (byte) (crc >>> 24);
                out[pos + 9 + length] = (byte) (crc >>> 16);
                out[pos + 10 + length] = (byte) (crc >>> 8);
                out[pos + 11 + length] = (byte) crc;
                // Only the first PLTE chunk is rewritten.
                break;
            }
            pos += length + 12;
        }
        return out;
    }

    // Reads a resource to its end: a stream's available() may tell fewer bytes than the file holds, or none.
    static byte[] readAll(InputStream input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = input.read(buffer)) != -1)
            bytes.write(buffer, 0, n);
        return bytes.toByteArray();
    }

    private static int readInt(byte[] data, int pos) {
        return ((data[pos] & 0xff) << 24) | ((data[pos + 1] & 0xff) << 16) | ((data[pos + 2] & 0xff) << 8) | (data[pos + 3] & 0xff);
    }

    // CRC-32 of a chunk's type and data, as PNG defines it
    private static int crc(byte[] data, int offset, int length) {
        // The table is built once, on first use.
        if (crcTable == null) {
            crcTable = new int[256];
            for (int n = 0; n < 256; n++) {
                int c = n;
                for (int k = 0; k < 8; k++)
                    c = (c & 1) != 0 ? 0xedb88320 ^ (c >>> 1) : c >>> 1;
                crcTable[n] = c;
            }
        }
        // PNG's CRC starts from all ones and is inverted at the end.
        int c = 0xffffffff;
        for (int i = offset; i < offset + length; i++)
            c = crcTable[(c ^ data[i]) & 0xff] ^ (c >>> 8);
        return ~c;
    }
}
