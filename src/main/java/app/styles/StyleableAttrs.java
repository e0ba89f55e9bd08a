package app.styles;

import app.util.AttrIds;

public final class StyleableAttrs {
   /** The text-appearance attributes, in the index order TextAppearance reads them. */
   public static final int[] TEXT_APPEARANCE = AttrIds.ATTRS_TEXT_APPEARANCE;
   public static final int[] LETTER_SPACING = {android.R.attr.letterSpacing};
}
