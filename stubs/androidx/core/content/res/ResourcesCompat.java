// Stand-in for AndroidX core's ResourcesCompat: its cache of colour state lists kept per resources and theme.
package androidx.core.content.res;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.Objects;
import java.util.WeakHashMap;

public final class ResourcesCompat {
	public static final ThreadLocal<TypedValue> sTempTypedValue = new ThreadLocal<>();
	public static final WeakHashMap<ColorStateListCacheKey, SparseArray<ColorStateListCacheEntry>> sColorStateCaches = new WeakHashMap<>();
	public static final Object sColorStateCacheLock = new Object();

	/** A cached list with a copy of the configuration it was inflated under. */
	public static final class ColorStateListCacheEntry {
		public final ColorStateList mValue;
		public final Configuration mConfiguration;

		public ColorStateListCacheEntry(ColorStateList list, Configuration configuration) {
			this.mValue = list;
			this.mConfiguration = new Configuration(configuration);
		}
	}

	/** The cache key: equal when both the resources and the theme are the same. */
	public static final class ColorStateListCacheKey {
		public final Resources mResources;
		public final Resources.Theme mTheme;

		public ColorStateListCacheKey(Resources resources, Resources.Theme theme) {
			this.mResources = resources;
			this.mTheme = theme;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof ColorStateListCacheKey && mResources.equals(((ColorStateListCacheKey) o).mResources)
					&& Objects.equals(mTheme, ((ColorStateListCacheKey) o).mTheme);
		}

		@Override
		public int hashCode() {
			return Objects.hash(mResources, mTheme);
		}
	}
}
