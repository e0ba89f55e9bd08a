// Stand-in for AppCompat's drawable manager: one shared instance that resolves drawable resources.
package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class i0_2 {
	private static i0_2 instance;

	public static synchronized i0_2 d() {
		if (instance == null) {
			instance = new i0_2();
		}
		return instance;
	}

	/** Loads the drawable with the context's theme. */
	public Drawable f(Context context, int resId) {
		return context.getDrawable(resId);
	}
}
