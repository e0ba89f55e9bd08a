package app.xml;

import com.mirilio.client.android.R;

public final class Styleables {
   /**
    * The custom-attribute attrs of res/values/attrs.xml, in the index order parseStyleItems reads:
    * attributeName, customBoolean, customColorDrawableValue, customColorValue, customDimension,
    * customFloatValue, customIntegerValue, customPixelDimension, customStringValue.
    */
   public static final int[] CUSTOM_ATTRIBUTE = R.styleable.CustomAttribute;
}
