/*
 * Checks three things. First, that TextAppearance applies a style resource to a TextPaint and
 * loads the style's font later, reporting to a ClickHandler whose overrides record each delivered
 * typeface or failure code in results. Second, that TextAppearanceTypefaceCallback acts only on
 * changes of typeface. Third, that CompatResources caches color state lists per context and
 * configuration, alongside the font-scale checks of TextAppearanceUtils. Font delivery waits on
 * the main looper, so the tests idle it before reading results.
 */
package app.text;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.TextPaint;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import app.compat.CompatResources;
import app.textlayout.TextLayoutFontListener;
import app.textlayout.TextLayoutHelper;
import com.mirilio.client.android.R;
import input.ClickHandler;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextAppearanceTest {
   private final Context context = RuntimeEnvironment.getApplication();
   /**
    * Holds, in arrival order, either a Typeface from onFontRetrieved or an Integer reason from
    * onFontFailed.
    */
   private final List<Object> results = new ArrayList<>();
   private final ClickHandler callback = new ClickHandler(3) {
      @Override
      public void onFontRetrieved(Typeface typeface, boolean synchronous) {
         results.add(typeface);
      }

      @Override
      public void onFontFailed(int reason) {
         results.add(reason);
      }
   };

   @Test
   public void appliesStyleToPaintAndDeliversLoadedFont() {
      TextAppearance appearance = new TextAppearance(context, R.style.TextAppearanceMono);
      TextPaint paint = new TextPaint();
      // Size, spacing and color are set at once, but the loaded font arrives only once the looper
      // runs, so results stays empty until then.
      appearance.updateDrawState(context, paint, callback);
      assertEquals(20f, paint.getTextSize(), 0f);
      assertEquals(0.1f, paint.getLetterSpacing(), 1e-6f);
      assertEquals(0xff00ff00, paint.getColor());
      // Kept to show that the paint ends up with a different typeface once the font loads.
      Typeface fallback = paint.getTypeface();
      assertTrue(results.isEmpty());
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(1, results.size());
      assertSame(appearance.font, results.get(0));
      assertSame(appearance.font, paint.getTypeface());
      assertNotSame(fallback, appearance.font);
      assertEquals(0f, paint.getTextSkewX(), 0f);
      // After a successful load, the font is cached for this context.
      assertTrue(appearance.isFontCached(context));
      // the italic a plain typeface lacks is faked on the paint
      appearance.applyFontToPaint(paint, Typeface.DEFAULT);
      assertEquals(-0.25f, paint.getTextSkewX(), 0f);
   }

   @Test
   public void failingFontReportsAndFallsBackToFamily() {
      TextAppearance appearance = new TextAppearance(context, R.style.TextAppearanceSerif);
      assertEquals("serif", appearance.fontFamilyName);
      TextPaint paint = new TextPaint();
      paint.setLetterSpacing(0.3f);
      // Letter spacing is set beforehand to show that a style failing its font leaves it at 0.3,
      // with fake bold off.
      appearance.updateMeasureState(context, paint, callback);
      shadowOf(Looper.getMainLooper()).idle();
      // Exactly one report arrives: the failure with reason -3, and no typeface.
      assertEquals(List.of(-3), results);
      // Even after the failure, the appearance counts as loaded and holds the serif family font,
      // which getFont then returns without another load.
      assertTrue(appearance.fontLoaded);
      assertSame(appearance.font, paint.getTypeface());
      assertSame(appearance.font, appearance.getFont(context));
      assertEquals(0.3f, paint.getLetterSpacing(), 0f);
      assertFalse(paint.isFakeBoldText());
   }

   @Test
   public void typefaceCallbackRecalculatesOnlyWhenTypefaceChanges() {
      TextView view = new TextView(context);
      TextLayoutHelper helper = new TextLayoutHelper(view);
      helper.typeface = Typeface.SERIF;
      // Both callbacks share one helper, and the helper's fontCallback is set to the older one.
      TextAppearanceTypefaceCallback older = new TextAppearanceTypefaceCallback(new TextLayoutFontListener(helper), Typeface.MONOSPACE);
      helper.fontCallback = older;
      TextAppearanceTypefaceCallback current = new TextAppearanceTypefaceCallback(new TextLayoutFontListener(helper), Typeface.MONOSPACE);
      // The helper already holds SERIF, so delivering SERIF does not set it on the view.
      current.onFontRetrieved(Typeface.SERIF, false);
      assertNotSame(Typeface.SERIF, view.getTypeface());
      assertTrue(older.loaded);
      // A later typeface from the older callback leaves the helper's SERIF unchanged.
      older.onFontRetrieved(Typeface.SANS_SERIF, false);
      assertSame(Typeface.SERIF, helper.typeface);
      // A failure makes the current callback apply the MONOSPACE fallback given to its
      // constructor, to both the helper and the view.
      current.onFontFailed(-3);
      assertSame(Typeface.MONOSPACE, helper.typeface);
      assertSame(Typeface.MONOSPACE, view.getTypeface());
   }

   @Test
   public void compatResourcesCacheColorListsAndResolveResources() {
      ColorStateList list = CompatResources.getColorStateList(context, R.color.text_colors);
      assertEquals(0xffff0000, list.getColorForState(new int[] {android.R.attr.state_pressed}, 0));
      // A second request with the same context returns the cached instance.
      assertSame(list, CompatResources.getColorStateList(context, R.color.text_colors));
      Context themed = new ContextThemeWrapper(context, android.R.style.Theme_Material);
      // A themed context gets its own list instead of the cached one.
      assertNotSame(list, CompatResources.getColorStateList(themed, R.color.text_colors));
      assertEquals(0xff000000, CompatResources.getColorStateList(context, android.R.color.black).getDefaultColor());
      assertFalse(TextAppearanceUtils.isLargeFontScale(context));
      // A font scale of 2 counts as both large and extra large.
      RuntimeEnvironment.setFontScale(2f);
      assertTrue(TextAppearanceUtils.isLargeFontScale(context) && TextAppearanceUtils.isExtraLargeFontScale(context));
      // the configuration changed, so the cached list is inflated again
      assertNotSame(list, CompatResources.getColorStateList(context, R.color.text_colors));
   }
}
