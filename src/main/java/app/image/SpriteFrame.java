/*
 * Sprite frame holding a palette image plus placement offsets and padding. It produces pixels from
 * the image's indices and palette, compares equal by id and name, and prints as its id.
 */
package app.image;

public class SpriteFrame {
    public int id = -1;
    public String name = "";
    public PaletteImage image;
    public int offsetX = 0;
    public int offsetY = 0;
    public int paddingLeft = 0;
    public int paddingTop = 0;
    public boolean trimmed;

    /**
     * Each index byte is masked to 0–255 and looked up in the palette, row by row; e.g. with width
     * 4, pixel (1, 2) reads slot 9.
     */
    public int[] decodePixels(PaletteImage paletteImage)
    {
        int[] pixels = new int[paletteImage.width * paletteImage.height];

        for (int y = 0; y < paletteImage.height; y++) {
            for (int x = 0; x < paletteImage.width; x++) {
                int index = paletteImage.indices[y * paletteImage.width + x] & 0xFF;

                pixels[y * paletteImage.width + x] = paletteImage.palette[index];
            }
        }

        return pixels;
    }

    public int[] getPixels()
    {
        // With no indices, the palette array itself is returned as the pixels.
        if (image.indices == null)
        {
            return image.palette;
        }

        if (image.pixelCache != null)
        {
            return image.pixelCache;
        }

        // The result is not stored in pixelCache, so each call decodes again.
        return decodePixels(image);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof SpriteFrame) {
            SpriteFrame spriteFrame = (SpriteFrame) o;

            return spriteFrame.id == id && spriteFrame.name.equals(name);
        }

        return super.equals(o);
    }

    @Override
    public String toString()
    {
        return id + "";
    }
}
