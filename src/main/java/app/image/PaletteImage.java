/*
 * Image kept as one palette index byte per pixel, row-major, plus a palette and an optional ready
 * pixel array.
 */
package app.image;

public class PaletteImage {
    public int width;
    public int height;
    public byte[] indices;
    public int[] palette;
    public int[] pixelCache;

    public PaletteImage(byte[] indices, int[] palette, int width, int height) {
        this.indices = indices;
        this.palette = palette;
        this.width = width;
        this.height = height;
    }
}
