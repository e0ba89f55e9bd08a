package app.fonts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.FontsContract;
import android.util.LruCache;
import android.util.TypedValue;

/**
 * Loads font resources (a font file or font-family XML under res/font) and keeps each loaded
 * typeface, so that a later cached-only query finds it.
 */
public final class FontLoader {
   public static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();
   private static final LruCache<String, Typeface> cache = new LruCache<>(16);

   /** Loads the font now; null when it cannot be loaded. A missing resource throws. */
   public static Typeface loadSync(Context context, int id) throws Resources.NotFoundException {
      if (context.isRestricted()) {
         return null;
      }
      TypedValue value = typedValueCache.get();
      if (value == null) {
         value = new TypedValue();
         typedValueCache.set(value);
      }
      return fetch(context, id, value, 0, null, null, false, false);
   }

   /**
    * Reads the resource into value and gives its typeface in the given style. A cached-only query
    * never loads. When a callback is given, the result, or failure -3 for a resource that is no
    * font file or does not load, is also posted to it on the handler (the main thread for null).
    */
   public static Typeface fetch(Context context, int id, TypedValue value, int style, ResultCallback callback,
         Handler handler, boolean fromLayoutInflater, boolean cachedOnly) {
      Resources resources = context.getResources();
      resources.getValue(id, value, true);
      if (value.string == null) {
         throw new Resources.NotFoundException("Resource \"" + resources.getResourceName(id) + "\" ("
               + Integer.toHexString(id) + ") is not a Font: " + value);
      }
      String file = value.string.toString();
      if (!file.startsWith("res/")) {
         if (callback != null) {
            callback.failAsync(FontsContract.FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR, handler);
         }
         return null;
      }
      String key = file + "-" + value.assetCookie + "-" + style;
      Typeface typeface = cache.get(key);
      if (typeface == null && !cachedOnly) {
         try {
            // Font resources load through the framework from API 26; below that the family is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
               typeface = resources.getFont(id);
            }
            if (typeface != null && style != 0) {
               typeface = Typeface.create(typeface, style);
            }
         } catch (RuntimeException e) {
            typeface = null;
         }
         if (typeface != null) {
            cache.put(key, typeface);
         }
      }
      if (callback != null) {
         if (typeface != null) {
            final Typeface result = typeface;
            ResultCallback.handlerOf(handler).post(() -> callback.onRetrieved(result));
         } else if (!cachedOnly) {
            callback.failAsync(FontsContract.FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR, handler);
         }
      }
      return typeface;
   }

   public abstract static class ResultCallback {
      public abstract void onRetrieved(Typeface typeface);

      public abstract void onFailed(int reason);

      public final void failAsync(int reason, Handler handler) {
         handlerOf(handler).post(() -> this.onFailed(reason));
      }

      static Handler handlerOf(Handler handler) {
         return handler != null ? handler : new Handler(Looper.getMainLooper());
      }
   }
}
