// Stand-in for AndroidX core's resources cache: colour state lists kept per resources and theme.
package x;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.Objects;
import java.util.WeakHashMap;

public final class g_2 {
	public static final ThreadLocal<TypedValue> a = new ThreadLocal<>();
	public static final WeakHashMap<b_2, SparseArray<a_2>> b = new WeakHashMap<>();
	public static final Object c = new Object();

	/** A cached list with a copy of the configuration it was inflated under. */
	public static final class a_2 {
		public final ColorStateList a;
		public final Configuration b;

		public a_2(ColorStateList list, Configuration configuration) {
			this.a = list;
			this.b = new Configuration(configuration);
		}
	}

	/** The cache key: equal when both the resources and the theme are the same. */
	public static final class b_2 {
		public final Resources a;
		public final Resources.Theme b;

		public b_2(Resources resources, Resources.Theme theme) {
			this.a = resources;
			this.b = theme;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof b_2 && a.equals(((b_2) o).a) && Objects.equals(b, ((b_2) o).b);
		}

		@Override
		public int hashCode() {
			return Objects.hash(a, b);
		}
	}
}
