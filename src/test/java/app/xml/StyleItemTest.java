/*
 * Walks the custom_attributes XML resource and hands each CustomAttribute start tag to
 * StyleItem.parseStyleItems, which adds a typed item to one shared map keyed by name. Map state is
 * checked after the first element and again at the end. Four elements leave two items, because a
 * later element with the same name replaces the earlier item and an unnamed one adds none.
 */
package app.xml;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.mirilio.client.android.R;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class StyleItemTest {
   @Test
   public void parseStyleItemsBuildsNamedTypedItems() throws Exception {
      Context context = RuntimeEnvironment.getApplication();
      HashMap<String, StyleItem> items = new HashMap<>();
      XmlResourceParser parser = context.getResources().getXml(R.xml.custom_attributes);
      int elements = 0;
      // Every parser event is visited, but only CustomAttribute start tags are passed on, with the
      // parser positioned on that tag.
      for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
         if (event == XmlPullParser.START_TAG && parser.getName().equals("CustomAttribute")) {
            StyleItem.parseStyleItems(context, parser, items);
            // After the first element, Alpha holds a type 2 item with float 0.5. The end state
            // below shows it replaced.
            if (++elements == 1) {
               assertEquals(2, items.get("Alpha").type);
               assertEquals(0.5f, items.get("Alpha").floatValue, 0f);
            }
         }
      }
      assertEquals(4, elements);
      // the later "alpha" element replaced the float item; the unnamed one was dropped
      assertEquals(2, items.size());
      assertEquals(1, items.get("Alpha").type);
      assertEquals(7, items.get("Alpha").intValue);
      assertEquals(3, items.get("TextColor").type);
      assertEquals(0xff0000ff, items.get("TextColor").colorValue);
   }
}
