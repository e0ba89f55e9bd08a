package app.compat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.content.res.ResourcesCompat.ColorStateListCacheEntry;
import androidx.core.content.res.ResourcesCompat.ColorStateListCacheKey;

import java.util.WeakHashMap;

@SuppressLint("RestrictedAPI")
public final class CompatResources {

    /**
     * Returns the {@link ColorStateList} referenced from the {@code resourceId} parameter,
     * caching lists inflated from XML per resources and theme.
     *
     * @param context         Context used to get the resources and the theme from
     * @param resourceId      A resource id of a {@link ColorStateList}
     */
    public static ColorStateList getColorStateList(Context context, int resourceId) {
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        // The cache is keyed by resources and theme together, so the same id under another theme
        // is inflated and stored separately.
        ColorStateListCacheKey cacheKey = new ColorStateListCacheKey(resources, theme);
        ColorStateList inflated = null;
        ColorStateList result = null;
        // Lookup and insertion hold the same lock, but inflation runs outside it, so two threads
        // may both inflate the same id.
        synchronized (ResourcesCompat.sColorStateCacheLock) {
            SparseArray<ColorStateListCacheEntry> entries = ResourcesCompat.sColorStateCaches.get(cacheKey);
            if (entries != null && entries.size() > 0) {
                ColorStateListCacheEntry entry = entries.get(resourceId);
                if (entry != null) {
                    // A cached entry is only valid for the configuration it was inflated with
                    if (entry.mConfiguration.equals(resources.getConfiguration())) {
                        result = entry.mValue;
                    } else {
                        // A stale entry is dropped so the inflation below stores a fresh one for
                        // the current configuration.
                        entries.remove(resourceId);
                    }
                }
            }
        }
        if (result == null) {
            // One TypedValue per thread avoids allocating on every call; it is created on the
            // first call on each thread.
            ThreadLocal<TypedValue> typedValues = ResourcesCompat.sTempTypedValue;
            TypedValue value = typedValues.get();
            if (value == null) {
                value = new TypedValue();
                typedValues.set(value);
            }
            // The final true resolves references, so an id pointing at another resource is judged
            // by the type it ends in.
            resources.getValue(resourceId, value, true);
            int type = value.type;
            // Plain color values are left to the framework; other resources are inflated from XML
            if (type < TypedValue.TYPE_FIRST_COLOR_INT || type > TypedValue.TYPE_LAST_COLOR_INT) {
                XmlResourceParser parser = resources.getXml(resourceId);
                try {
                    // Any exception leaves inflated null, which routes to the framework lookups
                    // below.
                    inflated = ColorStateList.createFromXml(resources, parser, theme);
                } catch (Exception e) {
                    Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
                }
            }
            if (inflated != null) {
                synchronized (ResourcesCompat.sColorStateCacheLock) {
                    WeakHashMap<ColorStateListCacheKey, SparseArray<ColorStateListCacheEntry>> caches = ResourcesCompat.sColorStateCaches;
                    SparseArray<ColorStateListCacheEntry> entries = caches.get(cacheKey);
                    if (entries == null) {
                        entries = new SparseArray<>();
                        caches.put(cacheKey, entries);
                    }
                    // The entry records its configuration, which the lookup above compares before
                    // reusing it.
                    entries.append(resourceId, new ColorStateListCacheEntry(inflated, cacheKey.mResources.getConfiguration()));
                    result = inflated;
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The theme-aware lookup needs API 23 or later; below that the theme is not used.
                result = resources.getColorStateList(resourceId, theme);
            } else {
                result = resources.getColorStateList(resourceId);
            }
        }
        return result;
    }

    /**
     * Returns the {@link Drawable} referenced from the {@code resId} parameter.
     *
     * @param context        Context used to fetch the drawable.
     * @param resId          A resource id of a {@link Drawable}
     */
    public static Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }


}
