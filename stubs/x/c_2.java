// Stand-in for AndroidX core's colour state list inflater: reads a <selector> colour resource.
package x;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public final class c_2 {
	public static ColorStateList a(Resources resources, XmlResourceParser parser, Resources.Theme theme)
			throws XmlPullParserException, IOException {
		return ColorStateList.createFromXml(resources, parser, theme);
	}
}
